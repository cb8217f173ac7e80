/*
 * Models an account as a node in a tree, holding an id, a classification, a name, a description
 * and a list of child accounts. The four-argument constructor gives the child its parent's
 * classification, and the child adds itself to the parent's child list from inside the
 * constructor, so the tree grows only as children are constructed. Balances are summed recursively
 * through getChildren, which returns a copy sorted with NameComparator.
 */
package com.meltalor.account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

public class Account {
    private final Classification classification;
    private String name;
    private final int id;
    /**
     * Holds child accounts in the order they were added; getChildren sorts a copy, so this list
     * itself is never reordered.
     */
    private final List children = new ArrayList();
    private String description;
    
    public Account(int id, Classification classification, String name) {
        this(id, classification, name, null, "");
    }
    
    public Account(int id, Account parent, String name, String description) {
        this(id, parent.getClassification(), name, parent, description);
    }

    /**
     * Every public constructor delegates here. Name, id, classification and description are
     * checked before any field is set, and the parent link is made only after all checks pass, so
     * invalid input never leaves a child in the parent's list.
     */
    private Account(int id, Classification classification, String name, Account parent, String description){
        validateName(name);
        validateId(id);
        validateClassification(classification, parent);
        Validate.notNull(description);
        this.id = id;
        this.classification = classification;
        this.name = name;
        this.description = description;
        if (parent != null)
            parent.addChild(this);
    }

    /**
     * Zero is accepted; only negative ids throw.
     */
    private static void validateId(int id) {
        if (id < 0)
            throw new IllegalArgumentException();
    }

    void addChild(Account child){
        children.add(child);
    }
    
    void removeChild(Account child){
        children.remove(child);
    }
    
    private static void validateName(String name) {
        if (name == null || name.length() == 0)
            throw new IllegalArgumentException();
    }
    
    public Classification getClassification(){
        return classification;
    }
    
    public String getName(){
        return name;
    }

    public int getId() {
        return id;
    }

    void setName(String name) {
        Validate.notNull(this.name);
        this.name = name;        
    }
    
    void setDescription(String description) {
        Validate.notNull(description);
        this.description = description;
    }

    private static void validateClassification(Classification classification, Account parent) {
        if (classification == null)
            throw new IllegalArgumentException();
        // Compares by identity, which works because Classification's constructor is private and
        // the only instances shown are its constants.
        if (parent != null && classification != parent.getClassification())
            throw new IllegalArgumentException("Classification must be same as parent");
    }

    @Override
    public String toString() {
        return getName() + " (" + classification.getName() + ", id = " + getId() + ")";
    }

    public List getChildren() {
        // Sorts a copy, so callers never see the internal list or its insertion order, and
        // changing the returned list does not change the tree.
        final List result = new ArrayList(children);
        Collections.sort(result, new NameComparator(this));
        return result;
    }

    /**
     * Sums the opening balances of all descendants; an account with no children gives Amount.ZERO.
     */
    public Amount getOpeningBalance() {
        Amount total = Amount.ZERO;
        // The recursion ends at accounts with no children, which contribute Amount.ZERO.
        for(final Object o : getChildren()){
            final Account a = (Account) o;
            total = total.add(a.getOpeningBalance());
        }
        return total;
    }

    /**
     * Sums the balances of all descendants, like getOpeningBalance.
     */
    public Amount getBalance() {
        Amount total = Amount.ZERO;
        for(final Object o : getChildren()){
            final Account a = (Account) o;
            total = total.add(a.getBalance());
        }
        return total;
    }
    
    public boolean isHeading(){
        return false;
    }
    
    /**
     * Human readable text that describes the current account. The content of
     * this description is unstructured and can be edited.
     */
    public String getDescription() {
        return description;
    }

    public boolean isLeaf() {
        return false;
    }
}
