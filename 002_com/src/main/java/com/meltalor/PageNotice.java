/*
 * Immutable holder of a title, message and URL; a null in any of them is rejected at construction.
 */
package com.meltalor;

import org.apache.commons.lang.Validate;

class PageNotice {

	public final String title;
	public final String message;
	public final String url;

	/**
	 * The argument order is message, title, url, which differs from the field order.
	 */
	public PageNotice(final String message, final String title, final String url) {
		Validate.notNull(message);
		Validate.notNull(title);
		Validate.notNull(url);
		this.message = message;
		this.title = title;
		this.url = url;
	}

	@Override
	public String toString() {
		return "URL = ["+url+"], title=["+title+"], message=["+message+"]";
	}
}
