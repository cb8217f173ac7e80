package com.meltalor.account;

import com.meltalor.invoicing.Pair;
import com.meltalor.util.Action2;
import com.meltalor.util.ArgumentChecks;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * The Ledger contains the {@link Account}s and their hierarchy.
 */
public class Ledger {

    /** 
     * Orders accounts by classification, then by name.
     */
    public static final Comparator ACCOUNT_ORDER = new AccountComparator();

    /**
     * The set passed to the constructor is stored without copying, so the caller shares it with
     * this ledger.
     */
    private final Set accounts;
    
    /**
     * A Map whose keys are Accounts, and whose values are the parents of
     * those accounts.  In other words, EVERY account has an entry in this
     * Map (except for the roots), and nothing else is in this map.  Every
     * account in this map is in accounts.  
     */
    private final Map parentsByChild;
    
    /**
     * Checked in order by getDeleteRestriction; the first restriction found wins.
     */
    private final List rules;
    
    private final ListenerSet transactionLog;
    
    private final ListenerSet deletedAccounts;

    final MoneyAccount balancingAccount;
    /**
     * Static, so every Ledger files its transaction-log changes in om under this same key.
     */
    private static final Object changeKey = new Object();
    
    /**
     * Records the earnings balance for the current accounting period.
     */
    final MoneyAccount currentEarningsAccount;
    
    // INVARIANT:
    //   accounts have unique IDs - there will never be two accounts in the same
    //   ledger with the same ID.
    //
    // RI:
    //   accounts contains balancingAccount and currentEarningsAccount
    //   there is one root for each classification
    //   currentEarningsAccount is the only leaf account
    //   the opening balances of the heading accounts sum to zero
    //   the earnings opening balance equals the opening profit
    //   let cur = 0
    //   for all x in accounts:
    //     cur = max(cur, x.getId())
    //   cur < nextId
    private int nextId; 
    /**
     * Returns 0 for an empty set. Ids 0 to 6 give 6, so nextId must be at least 7.
     */
    private int maxAccountId() {
        int max = 0;
        for(Iterator i = accounts.iterator(); i.hasNext(); ) {
            Account acc = (Account)i.next();
            max = Math.max(acc.getId(), max);
        }
        return max;
    }

    /**
     * @REQUIRES:
     *   accounts consists of a complete set of valid {@link Account}s.
     *   accounts cannot be null.
     * @EFFECTS:
     *   constructs a new Ledger
     */
    public Ledger(final int nextId, final Set accounts, final MoneyAccount balancingAccount, 
                  final MoneyAccount currentEarningsAccount) {
        Validate.isTrue(accounts.contains(balancingAccount));
        Validate.isTrue(accounts.contains(currentEarningsAccount));
        Validate.isTrue(balancingAccount.getClassification() == Classification.EQUITY);
        Validate.isTrue(currentEarningsAccount.getClassification() == Classification.EQUITY);
        this.nextId = nextId;
        this.accounts = accounts;
        this.balancingAccount = balancingAccount;
        this.currentEarningsAccount = currentEarningsAccount;
        rules = createRules();
        parentsByChild = buildParentMap();
        transactionLog = new ListenerSet(); 
        deletedAccounts = new ListenerSet();

        // checkRoots calls isRoot, which reads parentsByChild, so these checks must come after the
        // parent map is built.
        checkRoots();
        checkEarningsAccount();
        checkInvariants();
    }

    /**
     * The earnings account must be the only leaf; every other account, including the balancing
     * account, must be a non-leaf.
     */
    private void checkEarningsAccount() {
        Validate.isTrue(currentEarningsAccount.isLeaf());
        for(Iterator i = accounts.iterator(); i.hasNext(); ) {
        	Account acc = (Account)i.next();
        	Validate.isTrue(acc == currentEarningsAccount || !acc.isLeaf());
        }
    }
    
    /**
     * Returns the current value, then advances: with nextId 7 this returns 7 and leaves 8.
     */
    public int allocateId() {
    	return nextId++;
    }
    
    /**
     * Roots never become keys, so getParent returns null for them.
     */
    private HashMap buildParentMap() { 
        HashMap result = new HashMap();
        for(Iterator i = accounts.iterator(); i.hasNext(); ) {
            final Account acc = (Account)i.next();
            for(Iterator j = acc.getChildren().iterator(); j.hasNext(); ) {
                Account child = (Account)j.next();
                result.put(child, acc);
            }
        }
        return result;
    }
    
    private List createRules() {
        List result = new ArrayList();
        result.add(new BalancingAccountRule(this));
        result.add(new EarningsAccountRule(this));
        return result;
    }
    
    private void checkRoots() {
        List roots = new ArrayList(Classification.ALL);
        for(Iterator i = accounts.iterator(); i.hasNext(); ) {
            Account a = (Account)i.next();
            if(isRoot(a)) {
                // remove returns false when this classification's root was already matched,
                // meaning a second root.
                boolean ok = roots.remove(a.getClassification());
                if (!ok) 
                    throw new IllegalArgumentException("Too many roots for " + 
                    		                           a.getClassification());
            }
        }
        if (!roots.isEmpty()) 
            throw new IllegalArgumentException("No root found for: " + roots);
    }
    
    /*
     * Check the basic rep invariants that should always hold.
     */
    private void checkInvariants() {
        // Every mutation calls this after changing state, so when it throws the change has already
        // been applied.
        if (!accounts.contains(balancingAccount))
            throw new RuntimeException("Class invariant failed - " + 
                                       "no balancing account");  
        if (!accounts.contains(currentEarningsAccount))
            throw new RuntimeException("Class invariant failed - " + 
                                       "no earnings account");
        if (maxAccountId() >= nextId) throw new RuntimeException(
            "Class invariant failed - next id is too small.  It is " + 
            nextId + " but the max account id is " + maxAccountId());
        
        // Only heading accounts count; the earnings account is a leaf and stays out of this sum.
        Amount balAccs = sumBalanceAccounts();
        if (!balAccs.isZero()) throw new RuntimeException(
             "Class invariant failed - out of balance: " + balAccs);
        
        
        // the opening balance in the earnings account must match the opening
        // balance in all the P&L accounts.
        Amount openingProfit = openingProfit();
        // The earnings account's opening balance must equal the summed opening balances of the P&L
        // heading accounts.
        Amount earningsOpeningProfit = currentEarningsAccount.getOpeningBalance();
        if(!openingProfit.equals(earningsOpeningProfit)) throw new RuntimeException(
            "Class invariant failed - earnings opening balance = " +
            earningsOpeningProfit + ", opening profit = " + openingProfit);
    }

    // Note that the "Current Earnings Account" is a leaf, so it is not included
    // in this aggregation.
    private Amount openingProfit() {
        Amount result = Amount.ZERO;
        for(Iterator i = accounts.iterator(); i.hasNext(); ) {
            Account a = (Account)i.next();
            if (a.isHeading() && a.getClassification().isProfitAndLoss()) 
                result = result.add(a.getOpeningBalance());
        }
        return result;
    }
    
    /**
     * Adds together the opening balances of all heading accounts.  According
     * to double entry bookkeeping, this sum should always be zero.
     */
    private Amount sumBalanceAccounts() {
        Amount result = Amount.ZERO;
        for(Iterator i = accounts.iterator(); i.hasNext(); ) {
            final Account account = (Account)i.next();
            if (account.isHeading()) 
                result = result.add(account.getOpeningBalance());
        }
        return result;
    }
    
    /**
     * Constructs the default ledger.  Has a root for each classification,
     * plus the balancing and earnings accounts.
     */
    public static Ledger createDefault() {
        // Ids follow the order of Classification.ALL: with five classifications the roots take 0
        // to 4, balancing 5, earnings 6, and nextId is 7. Both open at zero, so the balance
        // invariants hold.
        Set accounts = new HashSet();
        int id = 0;
        for(Iterator i = Classification.ALL.iterator(); i.hasNext(); ) {
        	Classification cls = (Classification)i.next();
            accounts.add(new Account(id++, cls, cls.getPluralName()));
        }
        MoneyAccount balAcc = createEquityAccount(
            id++, accounts, "Balancing", true, "");
        MoneyAccount curEarnings = createEquityAccount(
            id++, accounts, "Earnings", false, "");
        
        // need these in the list before we create the Ledger
        accounts.add(balAcc);
        accounts.add(curEarnings);
        return new Ledger(id, accounts, balAcc, curEarnings);
    }
    
    public static MoneyAccount createEquityAccount(int id, final Set accounts, 
    		final String name, boolean balancing, final String desc) {
        // The parent is the first EQUITY account met in set order; that is the EQUITY root only
        // while no other EQUITY account is in the set. Throws when none exists.
        for(Iterator i = accounts.iterator(); i.hasNext(); ) {
        	Account acc = (Account)i.next();
            if (acc.getClassification() == Classification.EQUITY)  
                return new MoneyAccount(id, acc, name, Amount.ZERO, balancing, desc); 
        } 
        throw new IllegalArgumentException("Equity root not found");
    }
    

    /**
     * Returns an ArrayList 
     */
    public List getAccountList() {
        // A fresh list each call, in set iteration order rather than ACCOUNT_ORDER.
        return new ArrayList(accounts);
    }
        
    public Account addAccount(int newId, final String n, final Account parent) {
        return addAccount(newId, n, parent, "");
    }
    
    /**
     * REQUIRES:
     *   parent is not null and is part of this ledger, newId is unique
     * EFFECTS:
     *   creates an account with the specified name and parent
     */
    public Account addAccount(int newId, final String accountName, final Account parent,
                                               final String description) {
        // Changes are collected in om and fired once, after the account is fully added.
        ObservableMap om = new ObservableMap();
        Account result = addAccount(newId, accountName, parent, description, om);
        om.fireListeners();
        return result;
    }
    
    /**
     * Adds an account with the given id, name and parent, description, adding the
     * given changes to the given ObservableMap.
     */
    public Account addAccount(int newId, final String accountName, final Account parent,
            final String description, ObservableMap om) {
    	return addAccount(newId, accountName, parent, Collections.EMPTY_LIST, description, om);
    }
    
    

    /**
     * Adds an account with the given id, name, description and parent, adding
     * the given changes to the given om.  Moves each account in newChildren 
     * to be a child of the new account.
     *  
     * @param newId the unique Id for this new account.
     * @param accountName the user visible name, eg "Office Expenses"
     * @param parent the parent of this new account
     */
    public Account addAccount(int newId, final String accountName, 
    		final Account parent, final List newChildren, 
            final String description, ObservableMap om) {
        
        // Both checks run before the new account is inserted, so a duplicate id or foreign child
        // adds nothing to accounts.
        checkIdFree(newId);
        
        validateChildren(parent.getClassification(), newChildren);
        
        if (accountName.equals("XPJ2779297QVPOSUZOSYOWZP"))
            throw new RuntimeException("for testing");
        
        Account result = new Account(newId, parent, accountName, description);
        insertAccount(result, parent, om);
        // Children move after insertion, so checkInvariants inside insertAccount sees them still
        // under their old parents.
        for(Iterator i = newChildren.iterator(); i.hasNext(); )
        	reparent((Account)i.next(), result);
        
        return result;
    }

    /**
     * Each child must already belong to this ledger and share the parent's classification; an
     * empty list passes.
     */
    private void validateChildren(Classification cls, List newChildren) {
        for(Iterator i = newChildren.iterator(); i.hasNext(); ) {
        	Account child = (Account)i.next();
        	if (!accounts.contains(child)) throw new IllegalArgumentException();
        	if (child.getClassification() != cls) 
        		throw new IllegalArgumentException();
        }
    }

    /**
     * State is changed before checkInvariants and notification, so listeners only hear about a
     * change that passed the checks.
     */
    private void insertAccount(Account result, Account parent, ObservableMap om) {
        accounts.add(result);
        parentsByChild.put(result, parent);
        checkInvariants();
        om.record(transactionLog, changeKey, Action2.forItem(result));
    }

    public MoneyAccount addMoneyAccount(int newId, final String accountName, 
            final Account parent, final Amount openingBalance) {
        return addMoneyAccount(newId, accountName, parent, openingBalance, "");
    }
    
    /**
     * REQUIRES:
     *   parent must be part of this ledger.
     */
    public MoneyAccount addMoneyAccount(int newId, final String accountName, 
    		final Account parent, final Amount openingBalance, 
    		final String description) {
        ObservableMap om = new ObservableMap();
        MoneyAccount result = addMoneyAccount(newId, accountName, parent, openingBalance, 
        		                              description, om);
        om.fireListeners();
        return result;
    }
    
    /**
     * REQUIRES:
     *   parent must be part of this ledger.
     */
    public MoneyAccount addMoneyAccount(int newId, final String accountName, 
    		final Account parent, final Amount openingBalance, 
    		final String description, ObservableMap om) {
        checkIdFree(newId);
        MoneyAccount result = new MoneyAccount(newId, parent, accountName, openingBalance, description);
        // Offsets the new opening balance so heading balances still sum to zero. Opening at 100
        // puts -100 on the balancing account and, for a P&L account, +100 on the earnings account.
        // Must run before insertAccount, whose checkInvariants would otherwise fail.
        adjustBalances(openingBalance.negate(), result.getClassification().isProfitAndLoss());
        insertAccount(result, parent, om);
        return result;
    }

    private void checkIdFree(int newId) {
        // Only rejects ids already in use; an id at or above nextId passes here but then fails the
        // nextId invariant in checkInvariants.
        if(hasAccount(newId))
            throw new AccountingException("Account already exists with id " + newId); 
    }
    
    public boolean hasAccount(int id) {
       Account sa = findAccount(id);
       return sa != null;
    }
    
    public Account getAccount(int id) {
        Account result = findAccount(id);
        if(result == null) throw new IllegalArgumentException(
            "Could not find account: " + id);
        return result;
    }
    
    public Account findAccount(int accountId) {
        // Linear scan over every account; returns null when absent, unlike getAccount which
        // throws.
        for(Iterator i = accounts.iterator(); i.hasNext(); ) {
        	Account row = (Account)i.next();
            int id = row.getId();
            if (id == accountId) return row;
        }
        return null;
    }
    
    /** Obtains a root account for the given Classification.
     * 
     * REQUIRES:
     *    c is not null
     * 
     * @return an {@link Account} which is the root for the given 
     *    Classification object.  
     */
    public Account getRoot(final Classification c) { 
        if (c == null) throw new IllegalArgumentException();
        for(Iterator i = accounts.iterator(); i.hasNext(); ) {
        	Account a = (Account)i.next();
            if(isRoot(a) && a.getClassification() == c)
                return a;
        }
        throw new RuntimeException("Class invariant failed: " + 
                                   "expected root for " + c);
    }
    
    public boolean isRoot(final Account a) {
    	// Any account with no entry in parentsByChild counts as a root, including one that is not
    	// in this ledger.
    	return getParent(a) == null;
    }
    
    public Account getParent(final Account a) {
        return (Account)parentsByChild.get(a);
    }
    
    public void updateAccount(Account acc, final String updatedName, final Account newParentAcc, 
    		                  final String updatedDesc, ObservableMap om) {
        
        validateChange(acc, newParentAcc, acc.getOpeningBalance());
        // Captured before any change and sent to listeners alongside the account.
        AccountKey old = new AccountKey(acc);
        
        // Must run before renameAccount: when the new parent sits below acc, lifting acc's
        // children to its current parent takes the new parent out of acc's subtree, so no cycle
        // forms.
        detachIfDescendant(acc, newParentAcc);
        
        // moves the accounts around in the heirarchy
        renameAccount(acc, updatedName, newParentAcc, updatedDesc);
        
        // this has to happen after renameAccount, because that call looks up
        // the old parent in this map.
        parentsByChild.put(acc, newParentAcc);
    
        checkInvariants();
        om.record(transactionLog, changeKey, Action2.forPair(acc, old));
    }

    private void detachIfDescendant(final Account node, final Account newParentAcc) {
        if (newParentAcc != null) {
            if (isDescendant(node, newParentAcc)) {
                // the new parent is below node, so move node's children
                // up to node's current parent
                moveChildren(node, getParent(node));
            }
        }
    }
    
    /**
     * Depth-first search of a1's subtree; a1 itself is not counted as its own descendant.
     */
    private boolean isDescendant(final Account a1, final Account a2) {
        for(Iterator i = a1.getChildren().iterator(); i.hasNext(); ) {
        	Account ac = (Account)i.next();
            if(ac.equals(a2) || isDescendant(ac, a2)) return true; 
        }
        return false;
    }
    
    private void moveChildren(Account source, Account destination) {
        for(Iterator i = source.getChildren().iterator(); i.hasNext(); ) {
        	Account ac = (Account)i.next();
            reparent(ac, destination);
        }
    }
    
    
    public void updateMoneyAccount(MoneyAccount acc, final String updatedName, 
            final Account newParentAcc, final Amount updatedBalance, 
            final String updatedDesc) {
        ObservableMap om = new ObservableMap();
        updateMoneyAccount(acc, updatedName, newParentAcc, updatedBalance, updatedDesc, om);
        om.fireListeners();
    }
    
    /**
     * REQUIRES:
     *   acc is already part of this ledger.
     *   new parent acc must also be part of this same ledger.
     */
    public void updateMoneyAccount(MoneyAccount acc, final String updatedName, 
            final Account newParentAcc, final Amount updatedBalance, 
            final String updatedDesc, ObservableMap om) {
        
        validateChange(acc, newParentAcc, updatedBalance);
        AccountKey old = new AccountKey(acc);
        
        applyMoneyUpdate(acc, updatedName, newParentAcc, updatedBalance,
                         updatedDesc);
        // this has to happen after applyMoneyUpdate because that call
        // looks up the old parent in this map
        parentsByChild.put(acc, newParentAcc);
        
        checkInvariants();
        om.record(transactionLog, changeKey, Action2.forPair(acc, old));
    }

    private void applyMoneyUpdate(MoneyAccount acc, final String updatedName, 
            final Account newParentAcc, final Amount updatedBalance, 
            final String updatedDesc) {
        // most of this stuff could happen for any account type.
        Amount oldOpeningBalance = acc.getOpeningBalance();
        // Requires acc to have a parent; for a root getParent returns null and this call throws.
        getParent(acc).removeChild(acc);
        acc.setName(updatedName);
        acc.setOpeningBalance(updatedBalance);
        acc.setDescription(updatedDesc);
        newParentAcc.addChild(acc);
        // Delta is old minus new: raising the opening from 100 to 150 puts -50 on the balancing
        // account and, for P&L, +50 on earnings.
        adjustBalances(oldOpeningBalance.subtract(updatedBalance), acc.getClassification().isProfitAndLoss());
    }
    
    /**
     * The balancing account always absorbs the delta; the earnings account takes its negation only
     * for P&L accounts, keeping the earnings invariant.
     */
    private void adjustBalances(Amount openingBalanceDelta, boolean isProfitAndLoss) {
        balancingAccount.addToOpeningBalance(openingBalanceDelta);
        if(isProfitAndLoss) 
            currentEarningsAccount.addToOpeningBalance(openingBalanceDelta.negate());
    }
   
    /** Checks that we haven't been given any crazy data to work with. */
    private void validateChange(Account acc, final Account newParentAcc,
            final Amount updatedBalance) {
        if (!accounts.contains(acc)) throw new IllegalArgumentException(
            "Not in this account list: " + acc);
        if(acc.equals(newParentAcc)) throw new IllegalArgumentException(
            "Account cannot be its own parent");
        if(acc == balancingAccount && !acc.getOpeningBalance().equals(updatedBalance)) 
            throw new IllegalArgumentException(
                    "Cannot change balancing account opening balance");
        if(acc == currentEarningsAccount && !acc.getOpeningBalance().equals(updatedBalance)) 
            throw new IllegalArgumentException(
                    "Cannot change current earnings account opening balance");
        // Roots stay roots: a root may only be updated with a null parent.
        if (isRoot(acc) && newParentAcc != null) 
            throw new IllegalArgumentException("Root cannot have a parent");
    }

    private void renameAccount(Account acc, final String updatedName, 
                               final Account newParentAcc, final String updatedDesc) {
        acc.setName(updatedName);
        acc.setDescription(updatedDesc);
        if(!isRoot(acc)) {
            getParent(acc).removeChild(acc);
            newParentAcc.addChild(acc);
        }
    }
    
    /**
     * REQUIRES:
     *   acc is in this ledger and is not a root
     * EFFECTS:
     *   removes acc, moving its children up to its parent, raising an exception
     *   if a rule forbids the deletion.  If isNew, the id of acc is released
     *   so that it can be allocated again.
     */
    public void deleteAccount(Account acc, ObservableMap om, boolean isNew) {
        
        // Parent is read first: a root or an account not in this ledger has none and is refused.
        Account p = getParent(acc);
        if (p == null) throw new IllegalArgumentException(
            "Cannot delete root account");
        // Rules are checked before the id is released, so a refused deletion keeps nextId
        // unchanged.
        if(!canDelete(acc)) throw new CannotDeleteAccountException(acc);
        
        // Only the most recently allocated id can be released; see removeLastId.
        if (isNew) removeLastId(acc.getId());
        
        p.removeChild(acc);
        moveChildren(acc, p);
        
        accounts.remove(acc);
        parentsByChild.remove(acc);
        // Reverses the adjustment made when the account was added: an opening of 100 returns +100
        // to the balancing account.
        if(acc instanceof MoneyAccount) 
            adjustBalances(((MoneyAccount)acc).getOpeningBalance(), acc.getClassification().isProfitAndLoss());
        checkInvariants();
        deletedAccounts.fire(acc);
        om.record(transactionLog, changeKey, Action2.forValue(acc));
    }
    
    public boolean canDelete(final Account acc) {
        return getDeleteRestriction(acc) == null;
    }
    
    public Pair getDeleteRestriction(final Account acc) {
        // Returns the first restriction from the rules in order, or null when no rule objects.
        for(Iterator i = rules.iterator(); i.hasNext(); ) {
        	AccountRule rule = (AccountRule) i.next();
            Pair r = rule.resolve(acc);
            if(r != null) return r;
        }
        return null;
    }

    private void reparent(Account acc, Account p) {
        // acc must have a parent; for a root getParent returns null and removeChild throws.
        getParent(acc).removeChild(acc);
        p.addChild(acc);
        parentsByChild.put(acc, p);
    }

    /** A rule can prevent deletion of accounts (eg, the earnings account).  If 
     * any rule gives a restriction for an account, the delete will fail. */
    public void addRule(AccountRule r) {
        // Appended after the built-in rules; the same rule may be added twice.
        rules.add(r);
    }
    
    public void removeRule(AccountRule r) {
        rules.remove(r);
    }

    /**
     * Applies a balanced list of changes to the accounts, then rebalances
     * the current earnings account.
     */
    public void applyChanges(final List changes, ObservableMap om) {
        // Checked before anything is applied, so an unbalanced list leaves every account
        // unchanged.
        AccountChange.checkBalanced(changes);
        for(Iterator i = changes.iterator(); i.hasNext(); ) {
        	AccountChange ch = (AccountChange)i.next();
            ch.apply();
        }
        rebalanceOpening();
        checkInvariants();
        om.addListeners(transactionLog);
    }
    
    /**
     * Sets the earnings opening balance to the P&L headings' opening total and its balance to
     * their total balance. Opening must change first, since getBalance includes it. For
     * example, headings open at 40 and stand at 70, earnings at 30 and 30: opening moves by 10 to
     * 40, then the adjustment by 30 to reach 70.
     */
    private void rebalanceOpening() {
        Amount cur = Amount.ZERO;
        Amount opening = Amount.ZERO;
        for(Iterator i = accounts.iterator(); i.hasNext(); ) {
            Account acc = (Account)i.next(); 
            if (acc.isHeading() && acc.getClassification().isProfitAndLoss()) {
                cur = cur.add(acc.getBalance()); 
                opening = opening.add(acc.getOpeningBalance());
            }
        }
        Amount openingChange = opening.subtract(currentEarningsAccount.getOpeningBalance());
        currentEarningsAccount.addToOpeningBalance(openingChange);
        Amount curChange = cur.subtract(currentEarningsAccount.getBalance());
        currentEarningsAccount.adjustBalance(curChange);
    }

    public MoneyAccount getBalancingAccount() {
        return balancingAccount;
    }
    
    public MoneyAccount getCurrentEarningsAccount() {
        return currentEarningsAccount;
    }

    public static void addListener(Object listener, Visitor visitor) {
        Action2.dispatch(listener, visitor, changeKey);
    }

    public ListenerRegistry getTransactionLog() {
        return transactionLog;
    }

    public List getRootAccounts() {
        List result = new ArrayList();
        for(Iterator i = Classification.ALL.iterator(); i.hasNext(); ) {
            result.add(getRoot((Classification)i.next()));
        }
        return result;
    }

    public Set copyAccounts() {
        // A new set each call; the Account objects in it are shared with this ledger.
        return new HashSet(accounts);
    }
    
    /**
     * Returns the listener set that is notified with Account instances when
     * they are deleted.
     */
    public ListenerSet getDeletedAccounts() {
        return deletedAccounts;
    }
    
    public int getNextId() {
        return nextId;
    }
    
    // Adds an income money account that collects gains or losses due to
    // Flat Rate VAT.
    public MoneyAccount addVatGainAccount(int newId) {
        // Opens at zero, so no balances shift; newId must be free and below nextId.
        final String name = "Gain (or Loss) due to Flat Rate VAT";
        return addMoneyAccount(newId, name, getRoot(Classification.INCOME), Amount.ZERO);
    }
    
    /**
     * Releases the last allocated id, which must equal id, so that it can be
     * allocated again.
     */
    public void removeLastId(int id) {
        // nextId-1 must equal id: with nextId 9 only id 8 passes, leaving nextId at 8.
        ArgumentChecks.requireEqual(nextId-1, id);
        nextId--;
    }
    
    public Account findAccountByName(String name) {
        return findAccountByName(name, (Account)null);
    }
    
    /**
     * Obtains an {@link Account} by english case insensitive name.  A given
     * account may be excluded.
     *
     * <p>REQUIRED:
     * <br>For all accounts, getName is not null.
     * <br>name is not null.
     * 
     * @param name the english case insensitive name
     * @param excluding an account to exclude, or null to consider all accounts
     * @return an {@link Account} whose name matches name ignoring case, other
     * than excluding, or null if there is none.
     */
    public Account findAccountByName(String name, Account excluding) {
        Validate.notNull(name);
        // Iterates a copy; excluding is compared by identity, and with several case-insensitive
        // matches the first in set order is returned.
        for(Iterator i = copyAccounts().iterator(); i.hasNext(); ) {
            Account acc = (Account)i.next();
            if(acc == excluding) continue;
            if (acc.getName().equalsIgnoreCase(name)) return acc;
        }
        return null;
    }

    public MoneyAccount findMoneyAccountByName(String name) {
        // A null name matches nothing, since equalsIgnoreCase returns false for null.
        for(Iterator a = copyAccounts().iterator(); a.hasNext(); ) {
            Account acc = (Account)a.next();
            if (acc instanceof MoneyAccount && acc.getName().equalsIgnoreCase(name)) {
                return (MoneyAccount)acc;
            }
        }
        return null;
    }
}
