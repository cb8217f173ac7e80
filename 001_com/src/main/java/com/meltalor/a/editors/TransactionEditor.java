/*
 * Edits a double-entry transaction as two lists of line editors, 'From' and 'To', together with
 * date text, a memo field, ID text and a job. Every edit ends in revalidate, which recomputes a
 * single StatusMessage and fires an empty event to lineChanges listeners. save runs only while
 * that status is valid; it turns the lines into Posting objects and passes them to the ExportMode,
 * along with the parsed date, memo, ID and job. In single-line mode only the first line of each
 * side counts, and the To posting is the negated From amount. In multi-line mode every filled line
 * counts, and the two sides must balance.
 */
package com.meltalor.a.editors;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.Posting;
import com.meltalor.ledger2.BoxMapping;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.ui.AccountSelectionPanel;
import com.meltalor.ui.Formats;
import com.meltalor.ui.JobEdit;
import com.meltalor.ui.NamedItem;
import com.meltalor.ui.Severity;
import com.meltalor.ui.StatusMessage;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class TransactionEditor {
	private final ExportMode mode;
	private final List fromLines;
	private final List toLines;
	private StatusMessage status;
	/**
	 * While true, the status is a prompt instead of an error. revalidate clears it once the first
	 * From and first To lines are both filled, and this class never sets it back to true.
	 */
	boolean newEntry;
	private String dateText;
	private NamedItem memoField;
	private String idText;
	final ServiceBinder context;
	/**
	 * Handed to the job selector and fired by clearChanges; lineChanges, by contrast, fires on
	 * every revalidate.
	 */
	final ListenerSet changes;
	private ListenerSet lineChanges;
	private boolean multiLine;
	private final BoxMapping source;
	private final DialogBinder jobSelector;

	private TransactionEditor(ServiceBinder context, ExportMode mode,
			boolean newEntry, CalendarDate date, String memo, String idText,
			BoxMapping source, Job job) {
		changes = new ListenerSet();
		lineChanges = new ListenerSet();
		multiLine = false;
		context.registerTypes(AccountEditModel.class, JobModel.class, JobEdit.class);
		Validate.notNull(mode);
		Validate.notNull(date);
		Validate.notNull(memo);
		Validate.notNull(idText);
		this.context = context;
		this.mode = mode;
		fromLines = new ArrayList();
		toLines = new ArrayList();
		this.newEntry = newEntry;
		this.source = source;
		jobSelector = new DialogBinder(context, job, changes, lineChanges);
		memoField = new ChangeHandlingField(this, context.session, memo);
		dateText = Formats.formatDate(date);
		this.idText = idText;
		// One line per side must exist before revalidate, because the status checks read index 0
		// of each list.
		addLine(fromLines);
		addLine(toLines);
		revalidate();
	}

	/**
	 * When the mode supports it, the given text is treated as a transaction number, and a matching
	 * transaction's accounts are copied in without amounts.
	 */
	final void onAccountChanged(String s) {
		if (mode.isSupported())
			selectById(s);

		revalidate();
	}

	// Copies the lines of the most recent transaction whose number matches.
	protected void selectById(String s) {
		List list = context.session.getTransactions().sortedByDate();
		// Reversing the date order puts the newest transactions first, so the most recent match
		// wins.
		Collections.reverse(list);
		Iterator iterator = list.iterator();

		do {
			if (!iterator.hasNext())
				break;

			DocumentBase document = (DocumentBase) iterator.next();

			// The exact class is compared, so subclasses of BalancedTransaction are skipped.
			if (document.getClass() == BalancedTransaction.class) {
				BalancedTransaction transaction = (BalancedTransaction) document;

				if (transaction.getNumber().compareToIgnoreCase(s) == 0) {
					applyTransaction(transaction, false);
					break;
				}
			}
		} while (true);
	}

	/**
	 * Precondition: the list is non-empty. A new line is appended only when the last line is not
	 * empty, which keeps a blank line ready for entry.
	 */
	private void ensureLastLine(List list) {
		if (!((ContactNameEditor) list.get(list.size() - 1)).isEmpty())
			addLine(list);
	}

	final void ensureLastLines() {
		ensureLastLine(fromLines);
		ensureLastLine(toLines);
	}

	private void addLine(List list) {
		list.add(new ContactNameEditor(this));
	}

	final void revalidate() {
		if (hasFirstLinesFilled())
			newEntry = false;

		status = computeStatus();
		lineChanges.fireEmpty();
	}

	private boolean hasFirstLinesFilled() {
		return ((ContactNameEditor) fromLines.get(0)).isFilled()
				&& ((ContactNameEditor) toLines.get(0)).isFilled();
	}

	/**
	 * Checks run in this order, and the first failure wins: lines, balance, empty date, empty ID,
	 * then unparseable date. For example, an invalid amount together with an empty date reports
	 * only the amount.
	 */
	private StatusMessage computeStatus() {
		if (newEntry)
			return new StatusMessage(
					"Enter a From and To account and amount", Severity.NORMAL,
					false);

		StatusMessage accountStatus = checkAccounts();
		if (accountStatus != null)
			return accountStatus;

		// Single-line mode skips this check, because its two postings are built from one amount.
		if (isMultiLine() && !isBalanced())
			return new StatusMessage(unbalancedMessage(), Severity.ERROR);

		if (dateText.equals(""))
			return new StatusMessage("Date must be entered", Severity.ERROR);

		if (idText.equals(""))
			return new StatusMessage("ID must be entered", Severity.ERROR);

		if (parseDate() == null)
			return new StatusMessage("Invalid date: \"" + dateText + "\"",
					Severity.ERROR);

		return new StatusMessage("Edit transaction details below",
				Severity.NORMAL);
	}

	private StatusMessage checkAccounts() {
		StatusMessage lineStatus = checkLines(fromLines, "From");

		if (lineStatus != null)
			return lineStatus;

		lineStatus = checkLines(toLines, "To");

		if (lineStatus != null)
			return lineStatus;
		else
			return null;
	}

	private StatusMessage checkLines(List list, String side) {
		if (!isMultiLine())
			return checkLine((ContactNameEditor) list.get(0), null, side);

		int i = 1;
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			ContactNameEditor line = (ContactNameEditor) iterator.next();
			StatusMessage lineStatus = checkLine(line, "line " + i, side);
			if (lineStatus != null)
				return lineStatus;
			i++;
		}

		return null;
	}

	private StatusMessage checkLine(ContactNameEditor line, String lineLabel, String side) {
		// Blank lines are allowed in multi-line mode, such as the trailing line kept for entry.
		if (isMultiLine() && line.isEmpty())
			return null;
		
		if (line.amountText.equals(""))
			return new StatusMessage(missingAmountMessage(lineLabel), Severity.ERROR);
		
		Amount amount = Formats.tryParseMoney(line.amountText, true);
		if (amount == null)
			return new StatusMessage(invalidAmountMessage(line, lineLabel),
					Severity.ERROR);
		
		// Zero is rejected as well as negative amounts.
		if (!amount.isStrictlyPositive())
			return new StatusMessage("Amount must be positive", Severity.ERROR);
		
		if (line.getAccountName().equals(""))
			return new StatusMessage(missingAccountMessage(lineLabel, side), Severity.ERROR);
		
		if (line.getAccountModel().getRecord() == null)
			return new StatusMessage("Unknown account: \""
					+ line.getAccountName() + "\"", Severity.ERROR);

		return null;
	}

	private String invalidAmountMessage(ContactNameEditor line, String lineLabel) {
		if (isMultiLine())
			return "Invalid amount on " + lineLabel + ": " + line.amountText;
		else
			return "Invalid amount";
	}

	private String missingAccountMessage(String lineLabel, String side) {
		if (isMultiLine())
			return "Missing account on " + lineLabel;
		else
			return "Missing '" + side + "' account";
	}

	private String missingAmountMessage(String lineLabel) {
		if (isMultiLine())
			return "Missing amount on " + lineLabel;
		else
			return "Missing amount";
	}

	private CalendarDate parseDate() {
		try {
			return Formats.parseDateStrict(dateText);
		} catch (ParseException parseexception) {
			return null;
		}
	}

	private String unbalancedMessage() {
		// The difference is From minus To. For example, From 100 and To 60 give 40, which reports
		// that 'From' exceeds 'To'. A zero difference never reaches here, because this runs only
		// when the sides are unbalanced.
		Amount difference = getDifference();

		if (difference.isNonNegative())
			return "Transaction is unbalanced: 'From' amounts exceed 'To' amounts by "
					+ Formats.formatMoney(difference, true);
		else
			return "Transaction is unbalanced: 'To' amounts exceed 'From' amounts by "
					+ Formats.formatMoney(difference, false);
	}

	private boolean isBalanced() {
		return getDifference().isZero();
	}

	private Amount getDifference() {
		return sumAmounts(fromLines).subtract(sumAmounts(toLines));
	}

	private Amount sumAmounts(List list) {
		// Lines whose getAmount returns null add nothing, so half-typed lines do not affect the
		// balance. No lines give Amount.ZERO.
		Amount total = Amount.ZERO;

		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			ContactNameEditor line = (ContactNameEditor) iterator.next();
			Amount lineAmount = line.getAmount(true);

			if (lineAmount != null)
				total = total.add(lineAmount);
		}

		return total;
	}

	public static TransactionEditor forTransaction(ServiceBinder context,
			BalancedTransaction transaction) {
		// Built like a new editor but marked as not new. The transaction's number becomes the memo
		// text, and its lines are then loaded with amounts.
		TransactionEditor editor = create(context, transaction.getNumber(), transaction.getJob(), false);
		editor.loadTransaction(transaction);
		return editor;
	}

	public static TransactionEditor forNew(ServiceBinder context) {
		// The memo starts empty, the job comes from the current selection, and newEntry starts the
		// status as a prompt.
		return create(context, "", context.session.getSelectionActions().getSelection(), true);
	}

	/**
	 * The memo starts from the given text, the ID from the account store's name, and the date from
	 * the selection's default date.
	 */
	private static TransactionEditor create(ServiceBinder context, String memo,
			Job job, boolean newEntry) {
		String id = context.session.getAccountStore().getNextReference();
		CalendarDate date = context.session.getSelectionActions().getSelectionDate();
		return new TransactionEditor(context, ExportMode.createDefault(), newEntry,
				date, memo, id, null, job);
	}

	public static TransactionEditor forCopy(ServiceBinder context, BalancedTransaction transaction) {
		// Keeps the transaction's date and job, and takes an ExportMode made for it. The memo
		// comes from the transaction's number, the ID from its description, and the source from
		// its annotation. Each of date, memo and ID must be non-null, or Validate throws
		// IllegalArgumentException.
		TransactionEditor editor = new TransactionEditor(context, ExportMode.createFor(transaction),
				false, transaction.getDate(), transaction.getNumber(), transaction.getDescription(),
				transaction.getAnnotation(), transaction.getJob());
		editor.loadTransaction(transaction);
		return editor;
	}

	private void applyTransaction(BalancedTransaction transaction, boolean withAmounts) {
		fillLines(fromLines, true, transaction, withAmounts);
		fillLines(toLines, false, transaction, withAmounts);

		// More than two postings switch on multi-line mode, for example a three-way split. Nothing
		// here switches it back off.
		if (transaction.getLines().size() > 2)
			multiLine = true;
	}

	private void loadTransaction(BalancedTransaction transaction) {
		applyTransaction(transaction, true);
		revalidate();
	}

	// Non-negative postings fill the 'From' lines, negative ones the 'To' lines.
	private void fillLines(List list, boolean fromSide, BalancedTransaction transaction,
			boolean withAmounts) {
		// The current first line object is reused for the first matching posting, and each later
		// posting gets a new ContactNameEditor.
		ContactNameEditor line = (ContactNameEditor) list.get(0);
		
		list.clear();
		
		for (Iterator iterator = transaction.getLines().iterator(); iterator.hasNext();) {
			Posting posting = (Posting) iterator.next();
			Amount amount = posting.getAmount();
			
			if ((amount.isNonNegative()) != fromSide)
				continue;
			
			list.add(line);
			MoneyAccount account = posting.getAccount();
			line.accountField.getOwner().setName(account.getName());
			// With withAmounts false, only accounts are copied and amounts stay blank, which is
			// how selectById copies a transaction.
			line.amountText = withAmounts ? Formats.formatMoney(amount, amount.isNonNegative())
					: "";
			line = new ContactNameEditor(this);
		}
		
		// Adds a blank trailing line to each side if its last line is filled.
		ensureLastLines();
	}

	public String getTitle() {
		return mode.getLabel();
	}

	public String getDisplayName() {
		String s = mode.getName();

		// For example, a mode name with a job gives "name (job name)".
		if (getJob() != null)
			s = s + " (" + getJob().getName() + ")";

		return s;
	}

	private Job getJob() {
		return jobSelector.getSelected();
	}

	public String getStatusText() {
		return status.getText();
	}

	public void setId(String id) {
		Validate.notNull(id);
		idText = id;
		revalidate();
	}

	public boolean isStatusOk() {
		return status.isValid();
	}

	public Severity getStatusType() {
		return status.getSeverity();
	}

	public String getDateText() {
		return dateText;
	}

	public NamedItem getMemoField() {
		return memoField;
	}

	public void setDateText(String text) {
		Validate.notNull(text);
		dateText = Formats.formatDateText(text);
		revalidate();
	}

	public void save() {
		// Precondition: a valid status. It guarantees that parseDate returns a date and that the
		// lines that were checked resolve to accounts.
		if (!isStatusOk())
			throw new IllegalStateException(getStatusText());
		else
			mode.apply(context.session.getAccountStore(), parseDate(),
					getMemoField().getName(), getId(),
					buildTransactionParts(), getJob());
	}

	private List buildTransactionParts() {
		List list = new ArrayList();

		// To postings are listed before From postings in both branches.
		if (isMultiLine()) {
			list.addAll(buildParts(toLines, false));
			list.addAll(buildParts(fromLines, true));
		} else {
			// In single-line mode the To posting gets the negated From amount, so an amount of 50
			// gives To -50 and From +50, which sum to zero.
			Amount amount = ((ContactNameEditor) fromLines.get(0)).getAmount(true);
			list.add(createSplit((ContactNameEditor) toLines.get(0),
					amount.negate()));
			list.add(createSplit((ContactNameEditor) fromLines.get(0), amount));
		}

		return list;
	}

	private List buildParts(List list, boolean fromSide) {
		List list1 = new ArrayList();

		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			ContactNameEditor line = (ContactNameEditor) iterator.next();

			// Unfilled lines, such as the trailing blank one, produce no posting.
			if (line.isFilled())
				list1.add(buildPart(fromSide, line));
		}

		return list1;
	}

	private Posting buildPart(boolean fromSide, ContactNameEditor line) {
		return createSplit(line, line.getAmount(fromSide));
	}

	private Posting createSplit(ContactNameEditor line, Amount amount) {
		MoneyAccount account = line.getAccountModel().getRecord();
		return new Posting(account, amount);
	}

	public String getId() {
		return idText;
	}

	public void clearChanges() {
		changes.fireEmpty();
	}

	public ListenerRegistry getLineChanges() {
		return lineChanges;
	}

	/**
	 * Read-only views backed by the editor's own lists, so callers see later line changes but
	 * cannot add or remove lines.
	 */
	public List getFromLines() {
		return Collections.unmodifiableList(fromLines);
	}

	public List getToLines() {
		return Collections.unmodifiableList(toLines);
	}

	public void setMultiLine(boolean multiLine) {
		this.multiLine = multiLine;
		// Switching modes changes which lines are validated and how postings are built, so the
		// status is recomputed straight away.
		revalidate();
	}

	public boolean isMultiLine() {
		return multiLine;
	}

	public AccountSelectionPanel getFromAccount() {
		return ((ContactNameEditor) getFromLines().get(0)).accountField;
	}

	public AccountSelectionPanel getToAccount() {
		return ((ContactNameEditor) getToLines().get(0)).accountField;
	}

	public String getFromAmount() {
		return ((ContactNameEditor) getFromLines().get(0)).amountText;
	}

	/**
	 * The same text goes to the first line of both sides, which is what single-line mode expects.
	 */
	public void setAmount(String text) {
		((ContactNameEditor) getFromLines().get(0)).applyAmountText(text);
		((ContactNameEditor) getToLines().get(0)).applyAmountText(text);
		revalidate();
	}

	public BoxMapping getSource() {
		return source;
	}

	public boolean hasSource() {
		return source != null;
	}

	public void chooseJob() {
		// The job is chosen through the DialogBinder, which was given both listener sets at
		// construction.
		jobSelector.open();
	}
}
