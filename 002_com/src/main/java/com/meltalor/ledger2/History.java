/*
 * Undo/redo list of Posting items with a cursor. Items before the cursor count as done, items from
 * the cursor onward can be redone, and undo stops at mark. Pushing a new item first discards
 * anything that could still be redone.
 */
package com.meltalor.ledger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class History 
{
 private final List items;

 /**
  * Position below which undo is not allowed, ranging from 0.	 
  */	 
 private int mark;

 private int cursor;
 
 public History()
  {
   this(Collections.emptyList(), 0);	  
  }
 
 public History(List items, int mark)
  {
   super();
   this.items=new ArrayList(items);
   this.mark=mark;
   // A new history treats every supplied item as done.
   cursor=this.items.size();
  } 
 public boolean canUndo()
  {
   return cursor>getMark();	  
  }
 
 public int getMark()
  {
   return mark;	  
  }

 public void clear2()
  {
   items.clear();
   this.cursor=0;
   this.mark=0;
  }
 
 public boolean canRedo()
  {
   return cursor<items.size(); 
  }
 
 public void push(Posting item)
  {
   // Cutting off the items past the cursor before adding keeps the history linear; e.g. with four
   // items and cursor 2, push leaves three items and cursor 3.
   truncateRedo();
   items.add(item);
   cursor++;
  }
 
 private void truncateRedo()
 {
  items.subList(cursor, items.size()).clear();  
 }
 
 public Posting redo()
  {
   final Posting item=(Posting)items.get(cursor);
   cursor++;
   return item;
  }
 
 public String getUndoLabel()
  {
   if (!canUndo()) {throw new IllegalStateException();}
   return ((Posting)items.get(cursor-1)).getLabel();
  }
 
 public String getRedoLabel()
  {
   if (!canRedo()) {throw new IllegalStateException();}
   return ((Posting)items.get(cursor)).getLabel();
  }

 /**
  * Return all items currently in history up to the cursor.
  */	 
 public List getItems()
 {
  return Collections.unmodifiableList(items.subList(0, cursor));
 }
  
 public int getCursor()
  {
   return cursor;	  
  }
 
 /**
  * Callers must check canUndo first, because undo itself does not compare the cursor against mark.
  */
 public Posting undo()
  {
   cursor--;
   return (Posting)items.get(cursor); 
  }
}
