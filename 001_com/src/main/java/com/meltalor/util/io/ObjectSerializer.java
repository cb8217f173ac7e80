package com.meltalor.util.io;

import java.io.IOException;

public interface ObjectSerializer {
    /**
     * Writes the object
     */
    public void write(SnapshotWriter out, Object obj) throws IOException;

    /** Returns the type id written before the object */
    public int getTypeId();

    /** Returns the type that this serialiser will write */
    public Class getType();

}
