package com.meltalor.importer;

public interface RowCallback {
    /**
     * Implementations receive a row number and finalByte on each call.
     */
    public void accept(int row, int finalByte);
}
