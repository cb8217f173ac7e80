/*
 * Fronts the document's session for callers. Reads such as readiness, lock state, status, entries
 * and currency symbol query the session directly, and listeners are registered on the session
 * itself. refresh, flush, setText, save and setCurrencySymbol are instead each sent as an action
 * through the document's execute, with a codec of their own.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger2.CurrencySymbol;
import com.meltalor.ledger2.TagSet;
import com.meltalor.ledger.view.codec.FlushCodec;
import com.meltalor.ledger.view.codec.RefreshCodec;
import com.meltalor.ledger.view.codec.StringCommandCodec;
import com.meltalor.util.ChangeListener;

import java.util.List;

public class SessionFacade {

	private final Document context;

	public SessionFacade(Document context) {
		this.context = context;
	}

	public boolean isReady() {
		return context.getSession().isReady();
	}

	public boolean isLocked() {
		return context.getSession().isLocked();
	}

	public void refresh() {
		RefreshAction command = new RefreshAction();
		context.execute(command, new RefreshCodec());
	}

	public void flush() {
		FlushAction command = new FlushAction();
		context.execute(command, new FlushCodec());
	}

	public void addListener(ChangeListener listener) {
		context.getSession().addListener(listener);
	}

	public void removeListener(ChangeListener listener) {
		context.getSession().removeListener(listener);
	}

	public String getStatus() {
		return context.getSession().getStatus();
	}

	public String getMessage() {
		return context.getSession().getMessage();
	}

	public void setText(String text) {
		// The text travels in a StringCommand, which adds it to the session's tags when applied.
		StringCommand command = new StringCommand(text);
		context.execute(command, new StringCommandCodec());
	}

	public List getEntries() {
		return context.getSession().getEntries();
	}

	public TagSet getCurrent() {
		return context.getSession().getCurrent();
	}

	public int getCount() {
		return context.getSession().getCount();
	}

	public void save() {
		// Each call builds a new action and codec pair rather than reusing one.
		context.execute(new SaveAction(), new SaveActionCodec());
	}

	public void setCurrencySymbol(CurrencySymbol currencySymbol) {
		SetCurrencySymbolAction command = new SetCurrencySymbolAction(currencySymbol);
		context.execute(command, new SetCurrencySymbolCodec());
	}

	public CurrencySymbol getCurrencySymbol() {
		return context.getSession().getCurrencySymbol();
	}
}
