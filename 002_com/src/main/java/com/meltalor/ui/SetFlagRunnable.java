/*
 * When run, sets the stored flag on the total amount of the document in the controller's
 * workspace.
 */
package com.meltalor.ui;

class SetFlagRunnable implements Runnable {
    final boolean value;
    final DocumentController owner;

    SetFlagRunnable(final DocumentController main, final boolean data){
        owner = main;
    value=data;
}public void run(){
    owner.workspace.document.getTotalAmount().setFlag(value);
}

}
