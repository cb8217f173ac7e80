/*
 * Describes one report column by title, alignment, emphasis and width, rejecting a null name and
 * any width of zero or less. Equality and hashing both cover all four fields, so equal columns
 * always hash alike.
 */
package com.meltalor.report;

import org.apache.commons.lang.Validate;

public class ReportColumn {
    public final String name;
    public final boolean rightAligned;
    public final boolean emphasised;
    public final int width;

    /**
     * The short form gives a left-aligned, unemphasised column.
     */
    public ReportColumn(final String name, final int width)
    {
        this(name, false, false, width);
    }

    public ReportColumn(final String name, final boolean rightAligned,
            final boolean emphasised, final int width)
	{
		Validate.notNull(name);
		Validate.isTrue(width > 0);
		this.name = name;
		this.rightAligned = rightAligned;
		this.emphasised = emphasised;
        this.width = width;
    }

    @Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
        // Booleans hash to 1231 or 1237, the same values Boolean.hashCode uses, so columns
        // differing only in a flag usually hash apart.
        result = prime * result + (rightAligned ? 1231 : 1237);
        result = prime * result + (emphasised ? 1231 : 1237);
		result = prime * result + (name == null ? 0 : name.hashCode());
        result = prime * result + width;
		return result;
	}

    @Override
	public boolean equals(final Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ReportColumn other = (ReportColumn) obj;
		if (rightAligned != other.rightAligned) {
			return false;
		}
		if (emphasised != other.emphasised) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
        if (width != other.width) {
			return false;
		}
		return true;
	}
}
