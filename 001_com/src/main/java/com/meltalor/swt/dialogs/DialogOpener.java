/*
 * Opens a job editor for a Job. It builds a JobModel from the session's transaction actions and
 * the controller settings, subscribes the caller's listener to payee changes, then hands the model
 * to the handler registered for JobModel.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.invoicing.Job;
import com.meltalor.document.TransactionActions;
import com.meltalor.ui.HandlerFactory;
import com.meltalor.ui.JobEdit;
import com.meltalor.a.editors.JobModel;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.util.Listener2;

public final class DialogOpener {

    /**
     * Static helper only, so it is never instantiated.
     */
    private DialogOpener() {
    }

    public static void openJobPicker(
	    ServiceBinder controller,
	    Job target, Listener2 listener) {

	HandlerFactory modelFactory = controller.binder.getHandler(JobModel.class);
	HandlerFactory dialogFactory = controller.binder.getHandler(JobEdit.class);
	
	TransactionActions transactionActions =
	    controller.session.getTransactionActions();
	
	JobModel model = new JobModel(
		transactionActions, target,
		controller.settings, dialogFactory, false);
	
	// Subscribing before show lets the listener hear payee changes made while the editor is open.
	model.getPayeeChanged().addListener(listener);
	modelFactory.show(model);
    }
}
