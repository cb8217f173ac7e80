package com.meltalor.util.io;

import java.io.IOException;

public interface ObjectReader {

    /**
     * Reads an object of the given type
     */
    public Object readObject(VersionedDataInput in, int objectType) throws IOException;

    /** Lists the object type IDs that this reader handles */
    public int[] getTypeIds();
}
