/*
 * Hands out one string id per object. Each id is made once by the subclass's createId and then
 * cached, keyed by the object's equals and hashCode, so repeated getId calls return the same id.
 */
package com.meltalor.swt.dialogs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

abstract class IdRegistry {
    private Map idsByObject = new HashMap();
    private Set usedIds = new HashSet();
    
    protected abstract String createId(Object obj);

    public String getId(Object obj) {
        String id = (String) idsByObject.get(obj);
        if (id == null) {
            id = createId(obj);
            idsByObject.put(obj, id);
            // For example, if createId returns "x" for two different objects, the map holds two
            // entries but the set holds one, and Validate.isTrue throws IllegalArgumentException.
            usedIds.add(id);
            // every object must get a distinct id
            Validate.isTrue(idsByObject.size() == usedIds.size());
        }
        return id;
    }

    /**
     * Lets a subclass test a candidate id against those already handed out.
     */
    protected boolean isIdUsed(String id) {
        return usedIds.contains(id);
    }
    
    /**
     * Unlike getId, this never creates an id; it throws for any object not yet passed to getId.
     */
    public String getExistingId(Object obj) {
        String id = (String) idsByObject.get(obj);
        if (id == null) throw new IllegalArgumentException("ID not created for: " +
                obj);
        return id;
    }
}
