/*
 * Holds a document session, a list of candidate report layouts and a preferred subset, and picks
 * the layout to use. The constructor copies both lists. It then checks that the session and
 * preferred list are non-null, that at least one layout has no error, that every preferred layout
 * is among the layouts, and that none of the layouts is null. getPrimaryLayout returns the first
 * error-free preferred layout, or else the first error-free layout in the full list.
 */
package com.meltalor.report;

import com.meltalor.document.DocumentSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public final class LayoutSelection {

	public final DocumentSession source;

	public final List layouts;

	public final List preferredLayouts;

	public String label = null;

	public LayoutSelection(DocumentSession source, List preferredLayouts, ReportTemplate... layouts) {
		this(source, preferredLayouts, Arrays.asList(layouts));
	}

	public LayoutSelection(DocumentSession source, List preferredLayouts, List layouts) {
		Validate.notNull(source);
		this.source = source;
		// Both lists are copied, so later changes to the caller's lists do not affect this
		// selection.
		this.layouts = new ArrayList(layouts);
		this.preferredLayouts = new ArrayList(preferredLayouts);
		Validate.notNull(preferredLayouts);
		Validate.notNull(findValidLayout(this.layouts));
		Validate.isTrue(this.layouts.containsAll(preferredLayouts));
		Validate.isTrue(!this.layouts.contains(null));
	}

	private static ReportTemplate findValidLayout(List layouts) {
		Iterator i = layouts.iterator();
		while (i.hasNext()) {
			ReportTemplate layout = (ReportTemplate) i.next();
			if (layout.hasNoError()) return layout;
		}
		return null;
	}

	public boolean isSingleLayout() {
		return layouts.size() == 1;
	}

	public ReportTemplate getPrimaryLayout() {
		ReportTemplate layout = findValidLayout(preferredLayouts);
		// Falls back to the whole list when no preferred layout is free of errors. Because the
		// constructor required at least one valid layout, this returns null only if validity
		// changed since construction.
		if (layout == null) layout = findValidLayout(layouts);
		return layout;
	}

	public static LayoutSelection forLayout(DocumentSession source, ReportTemplate layout) {
		return new LayoutSelection(source, Arrays.asList(new ReportTemplate[] { layout }), layout);
	}

	public static LayoutSelection forLayouts(DocumentSession source, ReportTemplate layout1,
			ReportTemplate layout2) {
		// With exactly two layouts, the second is the preferred one.
		return new LayoutSelection(source, Arrays.asList(new ReportTemplate[] { layout2 }), layout1, layout2);
	}

	public static LayoutSelection forLayouts(DocumentSession source, ReportTemplate layout1,
			ReportTemplate... layouts) {
		// layout1 is only marked as preferred and is not added to the layouts. The constructor's
		// containsAll check therefore requires it to appear among the varargs.
		return new LayoutSelection(source, Arrays.asList(new ReportTemplate[] { layout1 }), layouts);
	}

	public static LayoutSelection forLayoutList(DocumentSession source, List preferredLayouts,
			ReportTemplate... layouts) {
		return new LayoutSelection(source, preferredLayouts, layouts);
	}

}
