/*
 * Defines a drag-and-drop transfer type with no payload; TableReorder gives one instance to both
 * drag source and drop target so they accept the same type.
 */
package com.meltalor.swt.reorder;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class ReorderTransfer extends ByteArrayTransfer {
    private static int instanceCount = 0;
    
    private final String typeName = "reorder-transfer_"+instanceCount + "_" + System.currentTimeMillis();
    /**
     * registerType asks SWT for the platform id of this name, which getTypeIds returns.
     */
    private final int typeId = registerType(typeName);

    @Override
    protected int[] getTypeIds() {
        return new int[] { typeId };
    }

    @Override
    protected String[] getTypeNames() {
        return new String[] { typeName };
    }

    @Override
    public void javaToNative(Object object, TransferData transferData) {
        // No data is carried; the dragged row is taken from the table's selection.
    }

    @Override
    public Object nativeToJava(TransferData transferData) {
        return new Object();
    }
}
