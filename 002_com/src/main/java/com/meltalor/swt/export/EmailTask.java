/*
 * Runnable handed to the progress dialog that labels the task and calls EmailExporter.writeAndOpen
 * with the stored report and shell.
 */
package com.meltalor.swt.export;

import com.meltalor.email.EmailLaunchException;
import com.meltalor.a.report.BaseReport;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

class EmailTask implements IRunnableWithProgress {
  final BaseReport emailExporter;
  final Shell shell;
  final EmailExporter exporter;

  EmailTask(EmailExporter exporter, final BaseReport emailExporter, final Shell shell) {
    this.exporter = exporter;
    this.emailExporter = emailExporter;
    this.shell = shell;
  }
  
   public void run(final IProgressMonitor pm) throws InvocationTargetException {
      pm.setTaskName("Launching Email Client...");
      // Both checked failures are wrapped in InvocationTargetException, the exception
      // IRunnableWithProgress.run declares for failures of the work itself, so they reach the
      // caller of the progress run.
      try {
        exporter.writeAndOpen(emailExporter, shell);
      } catch (final IOException e) {
        throw new InvocationTargetException(e);
      } catch (final EmailLaunchException e) {
        throw new InvocationTargetException(e);
      }
    }
}
