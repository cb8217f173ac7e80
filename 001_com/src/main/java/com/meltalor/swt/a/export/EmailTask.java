/*
 * Adapts EmailSender.composeEmail to a JFace progress runnable, holding the sender, document and
 * shell given at construction.
 */
package com.meltalor.swt.a.export;

import com.meltalor.mail.MailException;
import com.meltalor.report.ReportTemplate;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

class EmailTask implements IRunnableWithProgress {
	final ReportTemplate document;
	final Shell shell;
	final /* synthetic */ EmailSender sender;
	
	EmailTask(EmailSender sender, ReportTemplate document, Shell shell) {
		this.sender = sender;
		this.document = document;
		this.shell = shell;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException {
		monitor.setTaskName("Launching Email Client...");
		// run declares only InvocationTargetException, so IOException and MailException are
		// wrapped in it. Unchecked exceptions pass through unwrapped.
		try {
			sender.composeEmail(document, shell);
		} catch (IOException e) {
			throw new InvocationTargetException(e);
		} catch (MailException e) {
			throw new InvocationTargetException(e);
		}
	}
}
