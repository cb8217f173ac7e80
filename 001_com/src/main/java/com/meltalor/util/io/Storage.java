package com.meltalor.util.io;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public interface Storage {

    public OutputStream openOutputStream() throws FileNotFoundException;

    /**
     * Replaces the file with its shadow copy by deleting the file and renaming the shadow.
     */
    public void commitShadow() throws IOException;

    /**
     * Opens a write stream to file 
     */
    public StreamTarget openOutput(boolean append) throws FileLockedException, IOException;

    public StorageInput openInput(boolean writable) throws FileLockedException, IOException;
}
