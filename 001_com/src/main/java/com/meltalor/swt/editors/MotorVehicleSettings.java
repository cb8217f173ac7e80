package com.meltalor.swt.editors;

import com.meltalor.swt.smartcombo.ComboItemData;

import org.eclipse.swt.widgets.Display;

/**
 * Preset {@link ComboOptions} for picking an account, with the edit button and no delete. allowNew adds the
 * "New ..." entry, which the model must then allow.
 */
public class MotorVehicleSettings extends ComboOptions {
    public boolean allowNew = false;

    public MotorVehicleSettings() {
        primaryLabel = "Motor Vehicle Expenses";
        showDeleteButton = false;
    }

    @Override
    public ComboItemData createModel(Display display) {
        readOnly = allowNew;
        return super.createModel(display);
    }
}
