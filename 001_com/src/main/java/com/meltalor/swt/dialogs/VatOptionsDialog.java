/*
 * Dialog titled VAT Options that requires a non-null LockHolder, builds its shell in the
 * constructor with create() so getShell() is usable, copies the parent's icons and sets a fixed
 * 450 by 350 size.
 */
package com.meltalor.swt.dialogs;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

import com.meltalor.a.editors.LockHolder;

public class VatOptionsDialog extends Dialog {

    private final LockHolder options;

    public VatOptionsDialog(Shell parentShell, LockHolder options) {
        super(parentShell);
        Validate.notNull(options);
        this.options = options;
        create();
        getShell().setText("VAT Options");
        getShell().setImages(parentShell.getImages());
        getShell().setSize(450, 350);
    }

}
