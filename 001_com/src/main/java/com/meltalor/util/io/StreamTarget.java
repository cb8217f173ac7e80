package com.meltalor.util.io;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Destination written through openOutputStream; the data is finalized only by commit.
 */
public interface StreamTarget {
    /**
     * Opens the stream for writing.
     * 
     * @return the output stream
     */
    OutputStream openOutputStream();
    
    /**
     * Commits the written data.
     * 
     * @throws IOException when there is a problem while committing the data
     */
    void commit() throws IOException;
    
    String getFileName();
    File getFile();
}
