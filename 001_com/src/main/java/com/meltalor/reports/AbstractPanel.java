/*
 * Base for panels that hold a context, a title and a panel image, plus a map of actions keyed by
 * ActionKey. The constructor validates its arguments and the context, then registers a
 * print-preview action and four print or export actions over that context. Subclasses add their
 * own actions through putAction, and can push one layout selection to those five actions through
 * addReportAction or applyOptions.
 */
package com.meltalor.reports;

import com.meltalor.document.DocumentSession;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ChangeObserver;
import com.meltalor.ui.ContextConfig;
import com.meltalor.ui.ImageResource;
import com.meltalor.actions.Action2;
import com.meltalor.actions.PrintExportAction;
import com.meltalor.actions.PrintExportOption;
import com.meltalor.actions.PrintPreviewAction;
import com.meltalor.report.LayoutSelection;
import com.meltalor.report.ReportTemplate;
import com.meltalor.util.ListenerRegistry;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

public abstract class AbstractPanel {

	public final ContextConfig context;

	public final String title;

	public final ImageResource panelType;

	private final Map actions = new HashMap();

	public AbstractPanel(ContextConfig context, String title,
			ImageResource panelType) {
		Validate.notNull(context);
		Validate.notNull(title);
		Validate.notNull(panelType);
		context.validate();
		this.panelType = panelType;
		this.title = title;
		this.context = context;
		// These run in the base constructor, before any subclass constructor body, so an
		// overriding putAction would run before the subclass's own fields are set.
		addPreviewAction();
		addExportAction(ActionKey.PRINT, PrintExportOption.PRINT);
		addExportAction(ActionKey.EMAIL_AS_PDF, PrintExportOption.EMAIL);
		addExportAction(ActionKey.EXPORT_TO_XLS, PrintExportOption.EXPORT_TO_XLS);
		addExportAction(ActionKey.EXPORT_TO_PDF, PrintExportOption.EXPORT_TO_PDF);
	}

	private void addExportAction(ActionKey key, PrintExportOption option) {
		putAction(key, new PrintExportAction(option, context));
	}

	@Override
	public String toString() {
		return "[panel = " + title + "]";
	}

	public abstract String getTitle();

	public abstract ListenerRegistry getChangeEvents();

	/**
	 * The integer fills the {0} placeholder: formatMessage(3, "{0} rows") gives "3 rows".
	 * MessageFormat applies number formatting, so 1234 may come out with a grouping separator.
	 */
	protected String formatMessage(int i, String s) {
		return MessageFormat.format(s, new Integer(i));
	}

	public void refresh() {
	}

	public Map getActions() {
		return Collections.unmodifiableMap(actions);
	}

	protected void putAction(ActionKey key, Action2 action) {
		actions.put(key, action);
	}

	private void addPreviewAction() {
		putAction(ActionKey.PRINT_PREVIEW,
				new PrintPreviewAction(context));
	}

	protected final void addReportAction(DocumentSession session,
			ReportTemplate template) {
		applyOptions(template == null ? null : LayoutSelection.forLayout(
				session, template));
	}

	/**
	 * Each of the five keys must hold a PrintExportAction, or the cast in getAction throws. A null
	 * selection is handed on unchanged to every action.
	 */
	public final void applyOptions(LayoutSelection selection) {
		getAction(ActionKey.PRINT_PREVIEW).applyLayouts(selection);
		getAction(ActionKey.PRINT).applyLayouts(selection);
		getAction(ActionKey.EMAIL_AS_PDF).applyLayouts(selection);
		getAction(ActionKey.EXPORT_TO_XLS).applyLayouts(selection);
		getAction(ActionKey.EXPORT_TO_PDF).applyLayouts(selection);
	}

	private PrintExportAction getAction(ActionKey key) {
		return ((PrintExportAction) getActions().get(key));
	}

	public ChangeObserver getPermission() {
		return ChangeObserver.NONE;
	}
}
