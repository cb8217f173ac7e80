/*
 * Kinds of custom field that can be added, each paired with a display name and a thumbnail image.
 */
package com.meltalor.a.editors;

import com.meltalor.ui.ImageResource;

public enum CustomFieldType
{
	TEXT_FIELD("Text field",
			ImageResource.TEXT_FIELD_THUMBNAIL),
	TEXT_FIELD_BORDERED ("Text field with border",
			ImageResource.TEXT_FIELD_BORDERED_THUMBNAIL),
	TEXT_FIELD_TITLED("Text field with border and title",
			ImageResource.TEXT_FIELD_TITLED_THUMBNAIL),
	LOGO_FIELD ("Additional logo field",
			ImageResource.LOGO_FIELD_THUMBNAIL);

	public final String displayName;
	public final ImageResource actionType;

	/**
	 * Returns a fresh copy of the constants in declaration order, so changing the array leaves the
	 * enum itself untouched.
	 */
	public static final CustomFieldType[] getAll(){
		return values().clone();
	}

	CustomFieldType(String name, ImageResource iT)
	{
		displayName = name;
		actionType = iT;
	}
}
