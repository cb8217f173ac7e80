package com.meltalor.importer;

import com.meltalor.util.CsvUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds a table with named fields and then exports the table as a 2D string array.
 */
public class TableBuilder {
    /** Create a table. */
    public TableBuilder() {
        // The header list is always element 0 of columns, so toArray emits it first and
        // isEmptyColumn skips it.
        this.columns.add(this.header);
    }

    /** Get table as a 2D array, the header first, with fields that have no values dropped. */
    public String[][] toArray() {
        dropEmptyColumns();
        // Inner arrays can differ in length: a column ends at the last field it set. Null cells
        // become empty strings.
        String[][] result = new String[columns.size()][];
        for (int i = 0; i < columns.size(); i++) {
            List list = (List) columns.get(i);
            result[i] = new String[list.size()];
            for (int j = 0; j < list.size(); j++) {
                String s = (String) list.get(j);
                result[i][j] = s == null ? "" : s;
            }
        }
        CsvUtils.toUnixNewlines(result);
        return result;
    }

    private void dropEmptyColumns() {
        int i = 0;
        // Advances only when nothing was removed, since a removal shifts later fields down into
        // index i.
        while (i < this.header.size()) {
            if (isEmptyColumn(i))
                removeColumn(i);
            else
                ++i;
        }
    }

    private void removeColumn(int i) {
        for (Iterator it = this.columns.iterator(); it.hasNext();) {
            // note that columns may be different lengths, so check for this
            List l = (List) it.next();
            // A column shorter than i has no cell there and is left unchanged.
            if (i < l.size())
                l.remove(i);
        }
    }

    private boolean isEmptyColumn(int i) {
        // index 0 is the header, which is not checked
        for (int j = 1; j < this.columns.size(); j++) {
            List list = (List) this.columns.get(j);
            // A missing, null or empty cell all count as empty.
            if (i < list.size()) {
                String value = (String) list.get(i);
                if (value != null && !value.equals(""))
                    return false;
            }
        }
        return true;
    }

    /** Start a column in the table. */
    public void startColumn() {
        this.currentColumn = new ArrayList();
        this.columns.add(this.currentColumn);
    }

    /** Put a value into the current column under a named cell. */
    public void put(String field, String value) {
        // startColumn must be called before the first put.
        if (this.currentColumn == null)
            throw new IllegalStateException();
        int index = columnIndex(field);
        // Pads with nulls so fields never set in this column stay empty.
        while (index >= this.currentColumn.size())
            this.currentColumn.add(null);
        this.currentColumn.set(index, value);
    }

    /**
     * Exact, first-match lookup; an unknown field is appended to the header, giving it the next
     * index.
     */
    private int columnIndex(String field) {
        int result = -1;
        for (int i = 0; i < this.header.size(); i++) {
            if (((String) this.header.get(i)).equals(field)) {
                result = i;
                break;
            }
        }
        if (result == -1) {
            this.header.add(field);
            result = this.header.size() - 1;
        }
        return result;
    }

    private List columns = new ArrayList();

    private List currentColumn = null;

    private ArrayList header = new ArrayList();
}
