/*
 * Contract for an undoable change kept in History: apply and undo run against an EditContext
 * within a Session, and the other methods describe the change.
 */
package com.meltalor.ledger2;

import com.meltalor.util.Session;

import java.util.Date;
import java.util.List;

public interface Posting 
{
 Object apply(EditContext context, Session episode);
 
 void undo(EditContext context, Session episode);
 
 String getLabel();
 
 Date getDate();
 
 boolean isLocked();
 
 String getDescription();
 
 String getCategory();

 List getLines();
}
