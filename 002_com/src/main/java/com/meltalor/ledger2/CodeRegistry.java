package com.meltalor.ledger2;

/**
 * The numbered store of a ContactBook's contacts, found by id and by name.
 */
class CodeRegistry extends NamedEntityRegistry {

  final ContactBook owner;

  CodeRegistry(ContactBook owner, int id, Object key) {
    super(id, key);
    this.owner = owner;
  }

  @Override
  protected int getId(Object item) {
    return ((Contact2) item).getId();
  }

  @Override
  protected String getName(Object item) {
    return ((Contact2) item).getName();
  }
}
