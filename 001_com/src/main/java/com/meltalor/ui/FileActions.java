/*
 * Opens, creates and closes document files for a DocumentController and reports progress through
 * UserPrompts. openFile closes any open document, checks the file and calls loadFile, which
 * rejects files newer than supported, may offer a more recent copy, and backs up and upgrades old
 * files before opening. Opening and closing both finish by scheduling work through prompts rather
 * than updating the controller directly. Library failures are logged and turned into
 * MessageExceptions carrying an ErrorMessage for the user.
 */
package com.meltalor.ui;

import static com.meltalor.util.io.LineBreakConstants.lineSeparator;

import com.meltalor.AppLog;
import com.meltalor.invoicing.Company;
import com.meltalor.document.DocumentSession;
import com.meltalor.util.io.CorruptSnapshotException;
import com.meltalor.util.io.FileLockedException;
import com.meltalor.util.io.WrappedIoException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

final class FileActions {

	private FileActions() {}

	/**
	 * @throws IOException on failure
	 */
	private static void  loadFile(DocumentController destination, String name, UserPrompts prompts)
	throws MessageException, FileLockedException, IOException {
		File file = new File(name);

		long version = DocumentSession.readTimestamp(name);

		// Checked before anything else, so a file that is too new is never handed to the revision
		// check or the upgrade.
		if (DocumentSession.isAfterCeiling(version)) throw new MessageException(ErrorMessage.NEWER_VERSION, new File(name).getName());

		FileResolver recentFiles = destination.getRecentFiles();

		// This only runs when the recent files say this is not the most recent file. The user is
		// asked only if the revision check finds a newer copy.
		if (!recentFiles.isKnownFile(file)) {
			prompts.showStatus("Checking for more recent file...");

			AppLog.logInfo("File " + file + " is not a most recent file");

			FileRevision fileState = new FileRevision(file, recentFiles);

			if (fileState.isNewer) {
				AppLog.logInfo("File is out of date");

				FileOpenChoice response = prompts.askSwitchFile(fileState.localState, fileState.recentState);

				AppLog.logInfo("Switch response = " + response);

				// Cancel returns without an exception, so the caller sees a normal return and
				// nothing is opened.
				if (response == FileOpenChoice.CANCEL) return;

				if (response == FileOpenChoice.SWITCH_TO_RECENT_FILE) {
					file = fileState.recentState.file;
					name = file.getPath();
					// The version is read again and checked against the ceiling, because the
					// switched-to file may have been saved by a newer version.
					version = DocumentSession.readTimestamp(name);

					if (DocumentSession.isAfterCeiling(version)) throw new MessageException(ErrorMessage.NEWER_VERSION, file.getName());
				}
			}
		}

		if (DocumentSession.isInRange(version)) { // Requires upgrade
			if (!confirmUpgrade(name, prompts)) return;

			prompts.showStatus("Backing Up File...");

			File backup = DocumentSession.backUpFile(file);
			// From here the backup's path is used, so the backup copy is the file that gets
			// upgraded and opened.
			name = backup.getPath();

			prompts.showStatus("Upgrading File...");

			DocumentSession.saveWithTimestamp(backup, version);
		}

		openDocument(destination, name, prompts, DocumentSession.openAndLog(name, destination.getTitle()));
	}

	private static void openDocument(DocumentController destination, String name, UserPrompts prompts,
			DocumentSession session) {
		prompts.showStatus("Opening \"" + new File(name).getName() + "\"...");

		// The session is not attached here; a DeferredUpdate is scheduled through prompts to do
		// it.
		prompts.schedule(new DeferredUpdate(destination, session));
	}

	private static boolean confirmUpgrade(String name, UserPrompts prompts) {
		String message = upgradeMessage(name);

		return prompts.confirm(message, "Confirm File Upgrade");
	}

	private static String upgradeMessage(String name) {
		// A backup file gets a different message, because it is copied again before the upgrade.
		if (DocumentSession.isBackupFile(new File(name))) return "The backup file \"" + new File(name).getName() + "\"" + lineSeparator +
		"was created with an older version of " + lineSeparator + "Solar Accounts and cannot be directly opened." + lineSeparator +
		"Instead, this file will be copied to another" + lineSeparator +
		"backup file and that copy will be upgraded and " + lineSeparator +
		"opened." + lineSeparator + lineSeparator +
		"Press OK to copy and upgrade your file now.";

		return "File \"" + new File(name).getName() + "\" was created with an older version of " + lineSeparator +
		"Solar Accounts and will be backed up and upgraded before being opened." + lineSeparator +
		"This means older versions of Solar Accounts will no longer be" + lineSeparator +
		"able to read this file." + lineSeparator + lineSeparator +
		"Press OK to back up and upgrade your file now.";
	}

	/**
	 * @throws MessageException {@link ErrorMessage#FILE_NOT_FOUND} or {@link ErrorMessage#NO_WRITE_PERMISSION} or {@link ErrorMessage#FILE_LOCKED}
	 * or {@link ErrorMessage#INVALID_FILE} or {@link ErrorMessage#NEWER_VERSION}
	 */
	static void openFile(DocumentController destination, String name, UserPrompts prompts)
	throws MessageException, IOException {
		// Any open document is closed first, even when the new file then fails its checks.
		if (destination.isOpen()) closeFile(destination, prompts);

		File file = new File(name);
		prompts.showStatus("Reading \"" + file.getName() + "\"...");

		if (!file.exists()) throw new MessageException(ErrorMessage.FILE_NOT_FOUND, name);

		// Both read and write access are needed; a read-only file is reported as
		// NO_WRITE_PERMISSION.
		if (!file.canRead() || !file.canWrite()) throw new MessageException(ErrorMessage.NO_WRITE_PERMISSION, name);

		try {
			loadFile(destination, name, prompts);
		}
		catch (CorruptSnapshotException e) {
			AppLog.logInfo("Invalid File");
			throw new MessageException(ErrorMessage.INVALID_FILE, name);
		}
		catch (IOException e) {
			if (e instanceof FileNotFoundException)
				AppLog.logInfo("Caught FileNotFoundException despite prior checks");

			throw e;
		}
		catch (FileLockedException e2) {
			AppLog.logInfo("File Locked: " + e2.path);
			// The full path from the exception goes into the message here, while createFile passes
			// only the file name.
			throw new MessageException(ErrorMessage.FILE_LOCKED, e2.path);
		}
	}

	static final void closeFile(DocumentController controller, UserPrompts prompts) {
		AppLog.logInfo("Closing file");
		prompts.showStatus("Closing file...");

		DocumentSession session = controller.getDocument();

		try {
			// If this fails, forceClose tries a plain save, and any IOException from that save is
			// only logged.
			session.commitOrRollback(true);
		}
		catch (WrappedIoException e1) {
			AppLog.logInfo("Lockdown exception when taking snapshot");

			forceClose(session);
		}
		catch (IOException e1) {
			AppLog.logInfo("IOException when taking snapshot", e1);

			forceClose(session);
		}

		// Scheduled on every path, so the controller is closed even when the snapshot failed.
		prompts.schedule(new SessionCloser(controller));
	}

	private static void forceClose(DocumentSession session) {
		try {
			session.saveDocument();
		}
		catch (IOException e) {
			AppLog.logInfo("IOException when forcing close of session", e);
		}
	}

	static void createFile(String name, Company company, DocumentController controller, UserPrompts prompts)
	throws MessageException, IOException {
		if (controller.isOpen()) {
			closeFile(controller, prompts);
		}

		prompts.showStatus("Creating new file \"" + new File(name).getName() + "\"...");

		DocumentSession session;

		try {
			// The suffix check ignores case: "Books" becomes "Books.slr" and "Books.SLR" stays as
			// it is. The status message above still shows the name as typed.
			if (!name.toLowerCase().endsWith(".slr"))
				name += ".slr";

			session = DocumentSession.openFileWithPath(name, company, controller.getTitle());
		}
		catch (FileNotFoundException e) {
			// A FileNotFoundException while creating is reported as WRITE_FAILED, not
			// FILE_NOT_FOUND.
			throw new MessageException(ErrorMessage.WRITE_FAILED, name);
		}
		catch (FileLockedException e) {
			File file = new File(e.path);
			throw new MessageException(ErrorMessage.FILE_LOCKED, file.getName());
		}

		openDocument(controller, name, prompts, session);
	}
}
