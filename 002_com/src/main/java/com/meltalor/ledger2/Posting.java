package com.meltalor.ledger2;


import com.meltalor.invoicing.Company;
import com.meltalor.util.ObservableMap;

import java.util.Date;
import java.util.List;

/**
 * The items kept in History. getLabel supplies the undo and redo labels.
 */
public interface Posting 
{
 Object apply(Company context, ObservableMap episode);
 
 void undo(Company context, ObservableMap episode);
 
 String getLabel();
 
 Date getDate();
 
 boolean isLocked();
 
 String getDescription();
 
 String getCategory();

 List getLines();
}
