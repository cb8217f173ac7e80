/*
 * Exposes a transaction document's title, date, posting state, user, description and lines, and
 * applies it to a company given the earlier balances.
 */
package com.meltalor.invoicing;

import com.meltalor.util.ObservableMap;

import java.util.Date;
import java.util.List;

public interface TransactionDocument {

  String getTitle();

  Date getDate();

  boolean isPosted();

  String getUserName();

  String getDescription();

  List getLines();

  Object applyAndGetResult(Company db, ObservableMap oldBalance);

  void applyTo(Company db, ObservableMap oldBalance);

}
