package com.meltalor.a.editors;

import java.text.MessageFormat;

import org.apache.commons.lang.Validate;

/**
 * The messages of a settlement type. {0} in noAllocationsMessage is the chosen contact, in
 * unknownContactPattern the typed name (a MessageFormat pattern: apostrophes are doubled).
 */
public class MessageFormats {

    public final MessageFormat noAllocationsMessage;

    public final String unknownContactPattern;

    MessageFormats(MessageFormat noAllocationsMessage, String unknownContactPattern) {
        this.noAllocationsMessage = noAllocationsMessage;
        this.unknownContactPattern = unknownContactPattern;
    }

    /**
     * A settlement editor reads every message without a null check.
     */
    public void validate() {
        Validate.notNull(noAllocationsMessage);
        Validate.notNull(unknownContactPattern);
    }
}
