/*
 * Opens, holds and saves a document kept in a SnapshotStore whose object is a Company, and exposes
 * that document through a set of facades built once per session. Changes run as Task objects
 * passed to the store's execute together with an ObjectSerializer. invoke and fetchRecord are the
 * main path, and invoke refuses to run anything once Registration reports expiry. Static helpers
 * read the leading version number from a file, compare it to the version constants, upgrade or
 * restore older files, and pick backup file names that don't clash with existing files.
 */
package com.meltalor.document;

import app.calendar.CalendarDate;
import com.meltalor.AppLog;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.serialization.DeferredActionSerializer;
import com.meltalor.serialization.DelegatingSerializer;
import com.meltalor.serialization.TransactionDocumentListSerializer;
import com.meltalor.serialization.EmptyRecordCodec;
import com.meltalor.serialization.LedgerSnapshotSerializer;
import com.meltalor.serialization.VoidResultHandlerSerializer;
import com.meltalor.serialization.ProtocolSerializer;
import com.meltalor.serialization.NoteUpdateTaskSerializer;
import com.meltalor.ui.Formats;
import com.meltalor.util.FileUtils;
import com.meltalor.util.Registration;
import com.meltalor.util.SystemClock;
import com.meltalor.util.UnexpectedStateException;
import com.meltalor.util.io.FileLockedException;
import com.meltalor.util.io.FileStorage;
import com.meltalor.util.io.ObjectSerializer;
import com.meltalor.util.io.SnapshotConfig;
import com.meltalor.util.io.SnapshotStore;
import com.meltalor.util.io.Storage;
import com.meltalor.util.io.Task;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.Validate;

/**
 * This class manages the transaction activity taking place on a particular
 * document.
 */
public final class DocumentSession
{
    /**
     * The store holding the Company; getDocument reads through it, and execute, save and
     * closeWriter act on it.
     */
    private SnapshotStore state;

    // File format version identifiers.
    public static long VERSION_1 = 75938744398335L;

    /**
     * Many later constants are assigned from the one before, so several names share one value, and
     * the distinct values rise by one each time; the range checks below compare values only.
     */
    public static long VERSION_2 = VERSION_1;

    public static long VERSION_3 = 75938744398336L;

    public static long VERSION_4 = 75938744398337L;

    public static long VERSION_5 = VERSION_4;

    public static long VERSION_6 = 75938744398338L;

    public static long VERSION_7 = VERSION_6;

    public static long VERSION_8 = VERSION_7;

    public static long VERSION_9 = 75938744398339L;

    public static long VERSION_10 = VERSION_9;

    public static long VERSION_11 = VERSION_10;

    public static long VERSION_12 = VERSION_11;

    public static long VERSION_13 = 75938744398340L;

    public static long VERSION_14 = VERSION_13;

    public static long VERSION_15 = 75938744398341L;

    public static long VERSION_16 = 75938744398342L;

    public static long VERSION_17 = VERSION_16;

    public static long VERSION_18 = 75938744398343L;

    public static long VERSION_19 = VERSION_18;

    public static long VERSION_20 = 75938744398344L;

    public static long VERSION_21 = VERSION_20;

    public static long VERSION_22 = VERSION_21;

    public static long VERSION_23 = VERSION_22;

    public static long VERSION_24 = VERSION_23;

    public static long VERSION_25 = 75938744398345L;

    public static long VERSION_26 = VERSION_25;

    public static long VERSION_27 = 75938744398346L;

    public static long VERSION_28 = 75938744398347L;

    public static long VERSION_29 = VERSION_28;

    public static long VERSION_30 = 75938744398348L;

    public static long VERSION_31 = VERSION_30;

    public static long VERSION_32 = VERSION_31;

    public static long VERSION_33 = 75938744398349L;

    public static long VERSION_34 = VERSION_33;

    public static long VERSION_35 = 75938744398350L;

    public static long VERSION_36 = VERSION_35;

    public static long VERSION_37 = 75938744398351L;

    public static long VERSION_38 = 75938744398352L;

    public static long VERSION_39 = 75938744398353L;

    public static long VERSION_40 = VERSION_39;

    public static long VERSION_41 = 75938744398354L;

    public static long VERSION_42 = 75938744398355L;

    public static long VERSION_43 = VERSION_42;

    public static long VERSION_44 = 75938744398356L;

    public static long VERSION_45 = VERSION_44;

    public static long VERSION_46 = 75938744398357L;

    public static long VERSION_47 = 75938744398358L;

    public static long VERSION_48 = VERSION_47;

    public static long VERSION_49 = 75938744398359L;

    public static long VERSION_50 = VERSION_49;

    public static long VERSION_51 = 75938744398360L;

    public static long VERSION_52 = VERSION_51;

    public static long VERSION_53 = 75938744398361L;

    /**
     * Passed as the target version by openStream, openWithMode and saveWithTimestamp, and the
     * exclusive upper end of isInRange.
     */
    public static long VERSION_CEILING = VERSION_53;

    public static long VERSION_FLOOR = VERSION_1;

    /**
     * Upper bound for versions newer than VERSION_CEILING that are still
     * recognised.
     */
    public static long VERSION_MAX = VERSION_FLOOR + 10000L;

    private final LedgerStore preferences;

    private final BatchFacade accountStore;

    private final TransactionBatch transactions;

    private final ListingFacade contacts;

    private final JournalEntryRef companyInfo;

    private final ContextHolder scheduler;

    private final EntryFacade tagStore;

    private final ReportService defaultAccounts;

    private final JournalService journal;

    private final ScheduleActions dates;

    private final AccountService ledger;

    private final ContactService reports;

    private final LedgerFacade attachments;

    private final UserSettings userSettings;

    private final SelectionStore sorter;

    private TransactionActions2 selection;

    private final LabelFacade numbering;

    private final TransactionActions actions;

    private final SelectionActions selectionActions;

    /**
     * Checked for null in the constructor; facades pass it into the change records they build.
     */
    private final String userName;

    /**
     * Builds every facade against this session, except TransactionBatch, which is given the
     * Company's register directly.
     */
    public DocumentSession(SnapshotStore state, String userName)
    {
        Validate.notNull(userName);
        this.userName = userName;
        this.state = state;

        // Read here only to supply the register; the other facades fetch the document through
        // getDocument themselves.
        Company w = (Company) state.getObject();

        // userName and state are assigned first because facades such as ScheduleActions and
        // TransactionActions read getDocument and getUserName in their constructors.
        selection = new TransactionActions2(this);
        preferences = new LedgerStore(this);
        transactions = new TransactionBatch(w.register);
        accountStore = new BatchFacade(this);
        contacts = new ListingFacade(this);

        companyInfo = new JournalEntryRef(this);
        scheduler = new ContextHolder(this);
        tagStore = new EntryFacade(this);
        defaultAccounts = new ReportService(this);
        journal = new JournalService(this);
        dates = new ScheduleActions(this);
        ledger = new AccountService(this);
        numbering = new LabelFacade(this);
        reports = new ContactService(this);
        attachments = new LedgerFacade(this);
        userSettings = new UserSettings(this);
        sorter = new SelectionStore(this);
        actions = new TransactionActions(this);
        selectionActions = new SelectionActions(this);
    }

    /**
     * Logs the path and opens a FileStorage on it through openStream, which hands the given
     * Company to SnapshotStore.writeAndOpen.
     */
    public static DocumentSession openFileWithPath(String path,
        Company doc, String userName) throws FileLockedException,
        IOException
    {
        AppLog.logInfo("New File: " + path);

        return openStream(new FileStorage(new File(path)),
            doc, userName);
    }

    public static DocumentSession openStream(Storage storage,
        Company doc, String userName)
        throws FileLockedException, IOException
    {
        // Unlike openWithMode, this config takes its writers from SnapshotConfig.newHashSet
        // instead of createDefaultTypes and never skips failed tasks.
        SnapshotConfig config = new SnapshotConfig();

        config.version = VERSION_CEILING;
        config.reader = new LedgerSnapshotSerializer();
        config.serializer = new LedgerSnapshotSerializer();
        config.storage = storage;
        config.skipFailedTasks = false;
        config.writers = SnapshotConfig.newHashSet();

        // writeAndOpen receives the supplied Company, whereas SnapshotStore.open in openWithMode
        // reads the object from storage.
        SnapshotStore state = SnapshotStore.writeAndOpen(doc, config);

        return new DocumentSession(state, userName);
    }

    /**
     * Logs the file's size and modification time before opening, opens with skipFailedTasks set to
     * true, then logs the number of register items.
     */
    public static DocumentSession openAndLog(String filePath, String userName)
        throws FileLockedException, IOException
    {
        logOpening(filePath);

        DocumentSession tx =
            openWithMode(
                new FileStorage(new File(filePath)),
                userName, true);

        logSummary(tx);

        return tx;
    }

    private static void logSummary(DocumentSession tx)
    {
        List list = tx.getDocument().register.getItems();

        AppLog.logInfo(list.size() + " transaction(s)");
    }

    private static void logOpening(String filePath)
    {
        AppLog.logInfo("Opening File: " + filePath);

        File file = new File(filePath);

        // Size and timestamp are logged only when the file exists; a missing path logs only the
        // opening line.
        if (file.exists())
        {
            long last = file.length();
            String when = Formats.formatTimestamp(
                new Date(file.lastModified()));

            AppLog.logInfo("File is " + last + " byte(s); last modified " + when);
        }
    }

    /**
     * Opens an existing store with every serializer from createDefaultTypes registered;
     * skipFailedTasks is passed through to the config unchanged.
     */
    public static DocumentSession openWithMode(Storage storage,
        String userName, boolean skipFailedTasks)
        throws FileLockedException, IOException
    {
        SnapshotConfig config = new SnapshotConfig();

        config.storage = storage;
        config.version = VERSION_CEILING;
        config.reader = new LedgerSnapshotSerializer();
        config.serializer = new LedgerSnapshotSerializer();
        config.writers = createDefaultTypes();
        config.skipFailedTasks = skipFailedTasks;

        SnapshotStore state = SnapshotStore.open(config);

        return new DocumentSession(state, userName);
    }

    public LedgerStore getPreferences()
    {
        return preferences;
    }

    public ListingFacade getContacts()
    {
        return contacts;
    }

    public BatchFacade getAccountStore()
    {
        return accountStore;
    }

    public TransactionBatch getTransactions()
    {
        return transactions;
    }

    public EntryFacade getTagStore()
    {
        return tagStore;
    }

    public ReportService getDefaultAccounts()
    {
        return defaultAccounts;
    }

    public LedgerFacade getAttachments()
    {
        return attachments;
    }

    /**
     * Passes false, so this takes the closeWriter branch, not state.save.
     */
    public void saveDocument() throws IOException
    {
        commitOrRollback(false);
    }


    /**
     * True calls the store's save and false calls closeWriter; either may throw IOException to the
     * caller.
     */
    public void commitOrRollback(boolean success) throws IOException
    {
        if (success)
        {
            this.state.save();
        }
        else
        {
            this.state.closeWriter();
        }
    }

    public UserSettings getUserSettings()
    {
        return userSettings;
    }

    public JournalEntryRef getCompanyInfo()
    {
        return companyInfo;
    }

    public JournalService getJournal()
    {
        return journal;
    }

    public TransactionActions2 getSelection()
    {
        return selection;
    }

    public ScheduleActions getDates()
    {
        return dates;
    }

    public AccountService getLedger()
    {
        return ledger;
    }

    public LabelFacade getNumbering()
    {
        return numbering;
    }

    public ContactService getReports()
    {
        return reports;
    }

    public SelectionActions getSelectionActions()
    {
        return selectionActions;
    }

    public TransactionActions getTransactionActions()
    {
        return actions;
    }

    /**
     * Casts on each call, so callers see the store's current object rather than a reference held
     * in this class.
     */
    public Company getDocument()
    {
        return (Company) this.state.getObject();
    }

    public String getUserName()
    {
        return this.userName;
    }

    /**
     * Wraps the record in a RecordLookupTask and the serializer in a DelegatingSerializer, then
     * runs both through invoke, so the registration check and the IOException handling apply here
     * too.
     */
    public Object fetchRecord(TransactionDocument record,
        ProtocolSerializer serializer)
    {
        Task task = new RecordLookupTask(record);

        return invoke(task, new DelegatingSerializer(serializer));
    }

    /**
     * Every task submitted this way first passes the Registration check; an expired registration
     * throws UnexpectedStateException before the store is touched. An IOException from execute is
     * rethrown unchecked, so callers such as the facades need not declare it.
     */
    Object invoke(Task task, ObjectSerializer serializer)
    {
        if (Registration.isExpired())
        {
            throw new UnexpectedStateException();
        }

        try
        {
            return state.execute(task, serializer);
        }

        catch (IOException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Creates the set of serializers for the supported task types.
     */
    public static Set createDefaultTypes()
    {
        // A HashSet, so iteration order is unspecified, and serializers that compare equal
        // collapse into one entry.
        Set result = new HashSet();

        result.add(new CommitTaskCodec());
        result.add(new EmptyRecordCodec());
        result.add(new VoidResultHandlerSerializer());
        result.add(new DateRangeSerializer());
        result.add(new ReferenceSerializer());
        result.add(new NoteUpdateTaskSerializer());
        result.add(new com.meltalor.serialization.NoteRemoveTaskSerializer());
        result.add(new DeferredActionSerializer());
        result.add(new FlaggedStringSerializer());
        result.add(new SelectionSerializer());

        // Each protocol serializer is wrapped in a DelegatingSerializer, the same wrapper that
        // fetchRecord applies to its serializer argument.
        for (Iterator i = TransactionDocumentListSerializer.serializers.iterator(); i.hasNext();)
        {
            ProtocolSerializer infoSerializer
                = (ProtocolSerializer) i.next();

            result.add(wrap(infoSerializer));
        }

        return result;
    }

    private static DelegatingSerializer wrap(ProtocolSerializer infoSerializer)
    {
        return new DelegatingSerializer(infoSerializer);
    }

    /**
     * Hands the file, its current version cv and VERSION_CEILING to SnapshotStore.upgrade, along
     * with the default task serializers.
     */
    public static void saveWithTimestamp(File f, long cv)
        throws FileLockedException, IOException
    {
        SnapshotStore.upgrade(f, cv,
            VERSION_CEILING,
            new LedgerSnapshotSerializer(),
            createDefaultTypes(),
            new LedgerSnapshotSerializer());
    }

    /**
     * Restores the Company from the file at the given version with the default serializers;
     * loadFromFile supplies the version from readTimestamp.
     */
    public static Company loadDocument(File f, long version)
        throws FileLockedException, IOException
    {
        return (Company) SnapshotStore.restore(f, version,
            new LedgerSnapshotSerializer(),
            createDefaultTypes());
    }

    /**
     * Floor inclusive, ceiling exclusive: VERSION_1 and VERSION_52 give true, while VERSION_53,
     * the ceiling itself, gives false.
     */
    public static boolean isInRange(long version)
    {
        return version < VERSION_CEILING && version >= VERSION_FLOOR;
    }

    public String getDocumentFilePath()
    {
        return this.state.getFileName();
    }

    /**
     * Ceiling exclusive, VERSION_MAX inclusive. VERSION_MAX is measured from VERSION_FLOOR and the
     * ceiling sits 26 above the floor, so this accepts values from 1 to 9974 above the ceiling.
     */
    public static boolean isAfterCeiling(long v)
    {
        return (v > VERSION_CEILING) && (v <= VERSION_MAX);
    }

    /**
     * Reads the first eight bytes as a big-endian long after FileStorage.lockOrThrow has checked
     * the channel; loadFromFile treats this value as the file's version. A file shorter than eight
     * bytes makes readLong throw EOFException.
     */
    public static long readTimestamp(String fname)
        throws FileLockedException, IOException
    {
        FileInputStream fis = new FileInputStream(fname);
        final DataInputStream dis = new DataInputStream(fis);

        try
        {
            FileStorage.lockOrThrow(fis.getChannel(), true, fname);

            return dis.readLong();
        }
        finally
        {
            // Closing the DataInputStream also closes the FileInputStream and its channel on both
            // the success and failure paths, which releases any lock held on it.
            dis.close();
        }
    }

    /**
     * Copies the store to f via backupTo, then records a DateRange from now to now.
     */
    public void saveAs(File f)
        throws FileLockedException, IOException
    {
        state.backupTo(f);
        saveNow();
    }

    private void saveNow() throws IOException
    {
        Date now = SystemClock.now();
        writeDates(now, now);
    }

    /**
     * Runs the task directly on the store rather than through invoke, so it skips the Registration
     * check and lets IOException propagate.
     */
    private void writeDates(Date from, Date to) throws IOException
    {
        DateRange task = new DateRange(from, to);
        DateRangeSerializer serializer = new DateRangeSerializer();
        state.execute(task, serializer);
    }

    /**
     * Starting from the source name, applies nextBackupName until the result names a file that
     * does not exist, then copies the source there. The copy is returned only when the source's
     * own name already contains backup; otherwise the source is returned. Example: for Books.slr,
     * the first candidate is Books (Backup).slr, and if that exists the next is Books (Backup
     * 2).slr.
     */
    public static File backUpFile(final File source) throws IOException
    {
        // A source with no parent directory gives null here, and new File(null, name) then treats
        // the name as a path relative to the working directory.
        final File parent = source.getParentFile();
        String nextName;
        File selectedFile = source;

        do
        {
            nextName = nextBackupName(selectedFile.getName());
            selectedFile = new File(parent, nextName);
        }
        while (selectedFile.exists());

        AppLog.logInfo("File being upgraded was last modified: " +
            new Date(source.lastModified()));
        AppLog.logInfo("Copying upgrade backup from [" + source + "] to [" +
            selectedFile + "]");

        FileUtils.copyFile(source, selectedFile);

        return (isBackupFile(source)) ? selectedFile : source;
    }

    public static boolean isBackupFile(File source)
    {
        return (source.getName().toLowerCase(Locale.ENGLISH).indexOf("backup")
            != -1);
    }

    /**
     * Tries four rules in order, each applied to the first case-insensitive match: a numbered
     * backup is incremented (Backup 3 becomes Backup 4), a bare backup word becomes Backup 2, the
     * .slr pattern becomes (Backup).slr, and otherwise (Backup) is appended.
     */
    public static String nextBackupName(String s)
    {
        // Test for an appended number
        {
            String backup = "backup (\\d+)";

            Pattern p0 = Pattern.compile(backup, Pattern.CASE_INSENSITIVE);
            Matcher m0 = p0.matcher(s);

            if (m0.find())
            {
                String match = m0.group(1);

                int next = nextBackupNumber(match);

                // The whole matched text, word and number together, is replaced, so a lower-case
                // backup 7 comes back as Backup 8.
                return m0.replaceFirst("Backup " + next);
            }
        }

        // Test for the word "backup"
        {
            String backup = "backup";

            Pattern p0 = Pattern.compile(backup, Pattern.CASE_INSENSITIVE);
            Matcher m0 = p0.matcher(s);

            if (m0.find())
            {
                return m0.replaceFirst("Backup 2");
            }
        }

        // Test for the file extension
        {
            Pattern p0 = Pattern.compile(".slr", Pattern.CASE_INSENSITIVE);
            Matcher m0 = p0.matcher(s);

            if (m0.find())
            {
                return m0.replaceFirst(" (Backup).slr");
            }
        }

        // Just append to back of name
        {
            return (s + " (Backup)");
        }
    }

    /**
     * Integer.MAX_VALUE wraps to 1 instead of overflowing, and digit runs too long for an int,
     * such as 99999999999, fail to parse and also give 1.
     */
    private static int nextBackupNumber(String match)
    {
        try
        {
            int next = Integer.parseInt(match);

            return (next == Integer.MAX_VALUE) ? 1 : (next + 1);
        }
        catch (NumberFormatException nfx)
        {
            return 1;
        }
    }

    public File getFile()
    {
        return this.state.getFile();
    }

    /**
     * Writes only when at least 14 calendar days have passed since the document's end date and at
     * least 5 since its start date; the written range runs from that end date to now. Example: an
     * end date 20 days ago and a start date 30 days ago writes and returns true, while an end date
     * 10 days ago returns false without checking the start.
     */
    public boolean maybeAutoSave(Date now) throws IOException
    {
        if (daysSince(now) >= 14)
        {
            if (daysSinceCreation(now) >= 5)
            {
                writeDates(getLastSavedDate(), now);
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Counts calendar days in the default time zone from the document's start date to now, using
     * CalendarDate.daysUntil.
     */
    private int daysSinceCreation(Date now)
    {
        TimeZone tz = TimeZone.getDefault();

        CalendarDate start = new CalendarDate(tz,
            getDocument().getStartDate());
        CalendarDate end = new CalendarDate(tz, now);

        return start.daysUntil(end);
    }

    /**
     * The same count as daysSinceCreation, but measured from the document's end date, which
     * getLastSavedDate supplies.
     */
    public int daysSince(Date now)
    {
        TimeZone tz = TimeZone.getDefault();

        CalendarDate start = new CalendarDate(tz, getLastSavedDate());
        CalendarDate end = new CalendarDate(tz, now);

        return start.daysUntil(end);
    }

    private Date getLastSavedDate()
    {
        return getDocument().getEndDate();
    }

    public SelectionStore getSorter()
    {
        return sorter;
    }

    /**
     * Reads the version from the file's first eight bytes, then restores at that version; a lock
     * failure in either step becomes a plain IOException with no message or cause.
     */
    public static Company loadFromFile(File f) throws IOException
    {
        try
        {
            return DocumentSession.loadDocument(f,
                readTimestamp(f.getPath()));
        }
        catch (FileLockedException fx)
        {
            throw new IOException();
        }
    }
}
