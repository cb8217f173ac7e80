/*
 * Selection model for an account register. It builds its rows with RegisterRowSet and hands
 * documents to the book's transfer service. applyRow starts a transfer of one row's document on
 * the query's account. moveSelection gathers the documents from the selected row to a target row,
 * reorders them so the selected one moves to the target end, and starts a batch. The static
 * helpers label the two amount columns from the reversed flag and the account's classification.
 */
package com.meltalor.a.transactions;

import java.util.ArrayList;
import java.util.List;

import com.meltalor.AppLog;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;

/**
 * Model for register / ledger views.
 *
 */
public class RegisterModel extends SelectionModel {

	private final boolean reversed;

	public RegisterModel(DocumentSession ledger, boolean reversed) {
		super(ledger);
		this.reversed = reversed;
	}

	public boolean isReversed() {
		return reversed;
	}

	@Override
	protected TransactionSet createSet(RowFilter filter) {
		return new RegisterRowSet(getBook(), filter, reversed);
	}

	public boolean canApply(RegisterRow row) {
		return row.matchesRow();
	}

	public void applyRow(final RegisterRow row) {
		DocumentBase doc = row.getDocument();
		MoneyAccount account = getQuery().getAccount();
		getBook().getTransferService().startTransfer(account, doc);
	}

	public void moveSelectionTo(final int newRowIdx) {
		moveSelection(newRowIdx, 0, 0);
	}

	public void moveSelection(final int newRowIdx, int selIndex, int dragIndex) {
		final int selIdx = getSelectedIndex();
		// A row must be selected and the register must be reversed; otherwise
		// IllegalStateException is thrown.
		if (selIdx == -1) throw new IllegalStateException();
		if (!isReversed()) throw new IllegalStateException();
		int numRows = getItems().size();
		// A target that is out of range or equal to the selection is logged with the OS details
		// and all indexes, then rejected.
		if (newRowIdx < 0 || newRowIdx == selIdx || newRowIdx >= numRows) {
			StringBuffer buf = new StringBuffer("Bad Index: ");
			buf.append("OS: " + System.getProperty("os.name"));
			buf.append(", ver: " + System.getProperty("os.version"));
			buf.append(", newRowIdx: " + newRowIdx);
			buf.append(", selIndex: " + selIndex);
			buf.append(", dragIndex: " + dragIndex);
			buf.append(", numRows: " + numRows);
			buf.append(", selIdx: " + selIdx);
			AppLog.logInfo(buf.toString());
			throw new IllegalArgumentException(buf.toString());
		}
		final List list = new ArrayList();
		// the smaller of the selected row index and the drag row index:
		int min = Math.min(selIdx, newRowIdx);
		// the bigger of the selected row index and the drag row index:
		int max = Math.max(selIdx, newRowIdx);
		for (int i = min; i <= max; i++) {
			ColumnSource row = (ColumnSource) getItems().get(i);
			list.add(row.getDocument());
		}
		DocumentBase doc = getSelectedItem();
		// List.remove takes out the first element equal to the selected document.
		list.remove(doc);
		// Example: selected 2 and target 5 collects documents 2 to 5, removes 2 and appends it,
		// giving 3,4,5,2. Selected 5 and target 2 gives 5,2,3,4.
		if (selIdx == min) {
			list.add(doc);
		} else {
			list.add(0, doc);
		}
		getBook().getTransferService().startBatch(getQuery().getAccount(), list);
	}

	public String getDepositLabel() {
		return depositLabel(getQuery().getAccount(), isReversed());
	}

	public String getWithdrawalLabel() {
		return withdrawalLabel(getQuery().getAccount(), isReversed());
	}

	public static String depositLabel(MoneyAccount accountRef, boolean reversed) {
		if (reversed)
			return "Deposits";
		// Reversed registers use fixed labels. Otherwise a credit-normal account shows Decrease
		// for deposits, and a null account counts as not credit-normal, so it shows Increase.
		return isDebitAccount(accountRef) ? "Decrease" : "Increase";
	}

	private static boolean isDebitAccount(MoneyAccount accountRef) {
		// True only for a non-null account whose classification is credit-normal.
		return accountRef != null
				&& accountRef.getClassification().isCreditNormal();
	}

	public static String withdrawalLabel(MoneyAccount accountRef, boolean reversed) {
		if (reversed)
			return "Withdrawals";
		// Mirrors depositLabel, so the two columns always get opposite labels when the register is
		// not reversed.
		return isDebitAccount(accountRef) ? "Increase" : "Decrease";
	}
}
