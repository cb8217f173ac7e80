package com.meltalor.importer;

public interface RowCallback {
    /**
     * Implementations receive a row number and the progress total on each call.
     */
    public void accept(int row, int total);
}
