/*
 * Stores boolean settings through a ToggleTagTask run by session.invoke, and answers permission
 * checks from the document's tag set.
 */
package com.meltalor.document;

public class UserSettings {

    private final DocumentSession session;

    public UserSettings(DocumentSession session) {
        this.session = session;
    }

    public void saveSetting(String setting, boolean value) {
        session.invoke(new ToggleTagTask(setting, value), new FlaggedStringSerializer());
    }

    public boolean isAllowed(String key) {
        // A key is allowed only while it is absent from tags, so any key never tagged counts as
        // allowed.
        return !session.getDocument().tags.contains(key);
    }
}
