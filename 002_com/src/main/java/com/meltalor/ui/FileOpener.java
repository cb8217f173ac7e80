/*
 * Opens, creates and closes ledger document files, reports each step through a ProgressReporter
 * and turns low-level failures into FileOpenException. openFile closes any open document and
 * checks that the file exists and can be read and written. openUpgradedFile then refuses
 * newer-format files, may offer to switch to a more recent known file, and upgrades older files
 * through a backup copy before opening. Opening and creating both end in openSession, which hands
 * the session to the UI thread. closeFile takes a snapshot of the session and force-closes it if
 * that fails.
 */
package com.meltalor.ui;

import com.meltalor.AppLog;
import com.meltalor.invoicing.Company;
import com.meltalor.document.DocumentSession;
import com.meltalor.util.io.LineBreakConstants;
import com.meltalor.util.io.FileLockedException;
import com.meltalor.util.io.WrappedIoException;
import com.meltalor.util.io.CorruptSnapshotException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import lombok.SneakyThrows;

final class FileOpener
{
	private FileOpener()
	{
		/* prohibit */
	}

	private static void openUpgradedFile(DocumentController context, String filePath, ProgressReporter progress)
		throws FileOpenException, FileLockedException, IOException
	{
		File file = new File(filePath);
		// The version is read before anything is opened, so a newer format is refused without
		// opening the file.
		long      origVer  = DocumentSession.readVersion(filePath);

		/* test if we are opening more-recent file version */
		final boolean isTooNew = DocumentSession.isNewerVersion(origVer);

		if (isTooNew) {
			throw new FileOpenException(ErrorMessage.FILE_TOO_NEW, new File(filePath).getName());
		}

		final FileResolver fileStore = context.getRecentFiles();

		// Only files that the recent-files store doesn't know are checked against it for a newer
		// copy.
		if (! fileStore.isKnownFile(file)) {
			progress.setStatus("Checking for more recent file...");
			AppLog.logInfo("File " + file + " is not a most recent file");
			final RecentFileCheck switchDialog = new RecentFileCheck(file, fileStore);

			if (switchDialog.outOfDate) {
				AppLog.logInfo("File is out of date");
				final FileOpenChoice choice = progress.askSwitchToRecent(
					switchDialog.currentEntry, switchDialog.recentEntry);

				AppLog.logInfo("Switch response = " + choice);
				if (choice == FileOpenChoice.CANCEL) {
					// Cancelling returns without opening anything and without throwing.
					return;
				} else if (choice == FileOpenChoice.SWITCH_TO_RECENT_FILE) {
					// Switching repeats the newer-version check, because that test must hold for
					// whichever file is actually opened.
					file = switchDialog.recentEntry.file;

					filePath = file.getPath();
					origVer  = DocumentSession.readVersion(filePath);
					if (DocumentSession.isNewerVersion(origVer)) {
						throw new FileOpenException(ErrorMessage.FILE_TOO_NEW, file.getName());
					}
				}
			}
		}

		/* test if we need to upgrade the file */
		final boolean needsUpgrade = DocumentSession.needsUpgrade(origVer);

		if (needsUpgrade) {
			final boolean isConfirmed = confirmUpgrade(filePath, progress);

			if (! isConfirmed) {
				return;
			}

			progress.setStatus("Backing Up File...");
			/* filePath is overwritten with new file path */

			final File backupFile = DocumentSession.backup(file);

			filePath = backupFile.getPath();

			progress.setStatus("Upgrading File...");
			// The upgrade runs on the backup and starts from origVer, which was read above or
			// taken from the switched-to file.
			DocumentSession.upgrade(backupFile, origVer);
		}

		final DocumentSession document = DocumentSession.open(filePath, context.getSettings());

		openSession(context, filePath, progress, document);
	}

	private static void openSession(DocumentController context, final String filePath, ProgressReporter progress,
		DocumentSession document)
	{
		progress.setStatus("Opening \"" + new File(filePath).getName() + "\"...");
		// The session is applied to the UI only through runOnUiThread. Apart from the status text,
		// this method does no UI work itself.
		progress.runOnUiThread(new ApplyBankRunnable(context, document));
	}

	private static boolean confirmUpgrade(String filePath, ProgressReporter progress)
	{
		final String message = upgradeMessage(filePath);

		return progress.confirm(message, "Confirm File Upgrade");
	}

	private static String upgradeMessage(String filePath)
	{
		final StringBuilder sb = new StringBuilder();

		final boolean isBackup = DocumentSession.isBackupFile(
			new File(filePath));

		// Backup files get a different message: they are copied to another backup that is
		// upgraded, while an ordinary file is backed up and then upgraded.
		if (isBackup) {
			sb.append("The backup file \"").
				append(new File(filePath).getName()).
				append("\"");
			sb.append(" was created with an older version of ");
			sb.append("Ledgerbook and cannot be directly opened.").
				append(LineBreakConstants.LINE_BREAK).append(LineBreakConstants.LINE_BREAK);
			sb.append("Instead, this file will be copied to another ");
			sb.append("backup file and that copy will be upgraded and opened.").
				append(LineBreakConstants.LINE_BREAK).append(LineBreakConstants.LINE_BREAK);
			sb.append("Press OK to copy and upgrade your file now.");
		} else {
			sb.append("File \"").
				append(new File(filePath).getName()).
				append("\" was created with an older version of ");
			sb.append("Ledgerbook and will be backed up and upgraded before being opened.").
				append(LineBreakConstants.LINE_BREAK).append(LineBreakConstants.LINE_BREAK);
			sb.append("This means older versions of Ledgerbook will no longer be ");
			sb.append("able to read this file.").append(LineBreakConstants.LINE_BREAK).
				append(LineBreakConstants.LINE_BREAK);
			sb.append("Press OK to back up and upgrade your file now.");
		}

		return sb.toString();
	}

	@SneakyThrows
	static void openFile(final DocumentController context, final String filePath, ProgressReporter progress)
	{
		// An open document is closed first, snapshot included, before the new path is checked.
		if (context.isOpen()) {
			closeFile(context, progress);
		}

		final File file = new File(filePath);

		progress.setStatus("Reading \"" + file.getName() + "\"...");

		if (! file.exists()) {
			throw new FileOpenException(ErrorMessage.FILE_NOT_FOUND, filePath);
		}

		// Write access is required as well as read access, and both failures share the
		// NO_WRITE_PERMISSION message.
		if (! file.canRead() || ! file.canWrite()) {
			throw new FileOpenException(ErrorMessage.NO_WRITE_PERMISSION, filePath);
		}

		// CorruptSnapshotException and FileLockedException become FileOpenException. Other
		// IOExceptions are rethrown unchanged, which the SneakyThrows annotation allows without a
		// throws clause.
		try {
			openUpgradedFile(context, filePath, progress);
		} catch (CorruptSnapshotException e) {
			AppLog.logInfo("Invalid File");
			throw new FileOpenException(ErrorMessage.FILE_INVALID, filePath);
		} catch (final IOException e) {
			if (e instanceof FileNotFoundException) {
				AppLog.logInfo("Caught FileNotFoundException despite prior checks");
			}
			throw e;
		} catch (final FileLockedException e) {
			AppLog.logInfo("File Locked: " + e.path);
			throw new FileOpenException(ErrorMessage.FILE_LOCK_FAILED, e.path);
		}
	}

	static final void closeFile(DocumentController context, ProgressReporter progress)
	{
		AppLog.logInfo("Closing file");
		progress.setStatus("Closing file...");

		final DocumentSession session = context.getDocument();

		// If the snapshot fails with either exception type, the session is closed directly and
		// only logged. The UI refresh below runs in every case.
		try {
			session.takeSnapshot(true);
		} catch (WrappedIoException e) {
			AppLog.logInfo("Lockdown exception when taking snapshot");
			forceClose(session);
		} catch (IOException e) {
			AppLog.logInfo("IOException when taking snapshot", e);
			forceClose(session);
		}

		progress.runOnUiThread(new RefreshRunnable(context));
	}

	private static void forceClose(DocumentSession sessionToClose)
	{
		try {
			sessionToClose.close();
		} catch (final IOException ex) {
			AppLog.logInfo("IOException when forcing close of session", ex);
		}
	}

	static void createNewFile(String path, final Company editContext,
		final DocumentController context, final ProgressReporter progress)
		throws FileOpenException, IOException
	{
		if (context.isOpen()) {
			closeFile(context, progress);
		}

		final DocumentSession newSession;

		progress.setStatus("Creating new file \"" + new File(path).getName() + "\"...");

		try {
			// The extension test ignores case: "Books" becomes "Books.slr", while "books.SLR" is
			// kept as typed.
			final String extension = ".slr";

			if (! path.toLowerCase().endsWith(extension)) {
				path = path + extension;
			}

			newSession = DocumentSession.create(path, editContext, context.getSettings());
		} catch (final FileNotFoundException e1) {
			// A FileNotFoundException during creation is reported as a write failure on the path
			// with the extension already added.
			throw new FileOpenException(ErrorMessage.FILE_WRITE_FAILED, path);
		} catch (final FileLockedException e) {
			final File trouble = new File(e.path);

			// A lock failure reports only the file name from the exception's path, whereas
			// openFile reports the full path.
			throw new FileOpenException(ErrorMessage.FILE_LOCK_FAILED, trouble.getName());
		}

		openSession(context, path, progress, newSession);
	}
}
