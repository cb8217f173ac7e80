/*
 * An immutable triple of message, title and URL, each of which must be non-null. Note that the
 * constructor takes the message before the title.
 */
package com.meltalor;

import org.apache.commons.lang.Validate;

class UrlMessage {
    public final String title;
    public final String message;
    public final String url;

    public UrlMessage(String message, String title,
            String url) {
        // A null argument throws IllegalArgumentException before any field is set.
        Validate.notNull(message);
        Validate.notNull(title);
        Validate.notNull(url);
        this.message = message;
        this.title = title;
        this.url = url;
    }

    @Override
    public String toString() {
        return "URL = [" + this.url + "], title=[" + this.title
                + "], message=[" + this.message + "]";
    }
}
