/*
 * Base for reports whose parameter is a list of dates, edited in a DateFieldGroup and stored under
 * a fixed cache key. The list is written as a count followed by each date, or as -1 when it equals
 * defaultValue. Reading -1 gives null, which getValue replaces with a freshly computed default.
 */
package com.meltalor.reports;

import app.calendar.CalendarDate;
import com.meltalor.document.DocumentSession;
import com.meltalor.a.editors.DateFieldGroup;
import com.meltalor.serialization.DateSerializer;
import com.meltalor.ui.ComponentRegistry;
import com.meltalor.util.Listener2;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class ListParamReport extends CachedReport {

	private final String cacheKey;

	public ListParamReport(String refsName, String title, ReportCategory category, String cacheKey) {
		super(refsName, title, category);
		this.cacheKey = cacheKey;
	}

	boolean isPrintable() {
		return true;
	}

	void execute(ComponentRegistry registry, DocumentSession session, Listener2 refresher) {
		// The refresher must be non-null; it is added to the editor's model so edits to the dates
		// reach it.
		Validate.notNull(refresher);
		DateFieldGroup params = new DateFieldGroup((List<CalendarDate>) getValue());
		params.getModel().addListener(refresher);
		registry.getHandler(DateFieldGroup.class).show(params);
	}

	@Override
	protected String getCacheKey() {
		return cacheKey;
	}

	@Override
	protected List<CalendarDate> readValue(VersionedDataInput in) throws IOException {
		int tag = in.readInt();
		if (tag == -1) return null;
		DateSerializer serializer = new DateSerializer();
		List<CalendarDate> dates = new ArrayList<CalendarDate>();
		for (int i = 0; i < tag; i++) {
			dates.add((CalendarDate) in.readVersionedObject(serializer));
		}
		return dates;
	}

	protected void writeList(List<CalendarDate> dates, SnapshotWriter out) throws IOException {
		// Storing -1 for the default keeps the default relative. For example, a trial balance left
		// at today's date is saved as -1 and, when reopened on a later day, shows that day's date
		// rather than the saved one.
		if (dates.equals(defaultValue())) {
			out.writeInt(-1); // special case - null value
		}
		else {
			DateSerializer serializer = new DateSerializer();
			out.writeInt(dates.size());
			for (CalendarDate date : dates) {
				out.writeObject(serializer, date);
			}
		}
	}

	@Override
	protected void writeValue(Object value, SnapshotWriter out) throws IOException {
		List<CalendarDate> dates = (List<CalendarDate>) value;
		writeList(dates, out);
	}

}
