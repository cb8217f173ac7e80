/*
 * Each test starts from a fresh default ledger and checks how adding, editing and deleting
 * accounts and groups moves opening balances, the balancing account and the current earnings
 * account. The tests also cover batches of balance changes, delete restrictions, id reuse and the
 * ordering of accounts.
 */
package com.meltalor.account;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.invoicing.Pair;
import com.meltalor.util.ObservableMap;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class LedgerTest {

    private final Ledger ledger = Ledger.createDefault();

    private static Amount amt(String s) {
        return new Amount(s, true);
    }

    @Test
    void addEditAndDeleteAnAccountKeepsTheBooksBalanced() {
        Account assets = ledger.getRoot(Classification.ASSET);
        MoneyAccount bank = ledger.addMoneyAccount(ledger.allocateId(), "Bank", assets, amt("100"));
        // Lookup by name ignores case: "BANK" finds the account named "Bank".
        assertSame(bank, ledger.findAccountByName("BANK"));
        // A root's opening balance includes its children's, so the assets root shows Bank's 100.
        assertEquals(amt("100"), assets.getOpeningBalance());
        // The balancing account holds the negation of every opening balance, so a new 100 asset
        // shows there as -100.
        assertEquals(amt("-100"), ledger.getBalancingAccount().getOpeningBalance());

        ledger.updateMoneyAccount(bank, "Current Account", assets, amt("150"), "main bank");
        assertEquals("Current Account", bank.getName());
        assertEquals("main bank", bank.getDescription());
        // After the edit to 150 the balancing figure is -150, replacing the old amount rather than
        // adding to it.
        assertEquals(amt("-150"), ledger.getBalancingAccount().getOpeningBalance());

        ledger.deleteAccount(bank, new ObservableMap(), false);
        assertFalse(ledger.hasAccount(bank.getId()));
        assertTrue(assets.getChildren().isEmpty());
        // Deleting the account removes its opening balance from the balancing account, bringing it
        // back to zero.
        assertTrue(ledger.getBalancingAccount().getOpeningBalance().isZero());
    }

    @Test
    void profitAndLossOpeningBalanceGoesToTheEarningsAccount() {
        Account income = ledger.getRoot(Classification.INCOME);
        ledger.addMoneyAccount(ledger.allocateId(), "Sales", income, amt("-200"));
        // An income opening balance of -200 appears on the current earnings account, and its
        // negation, 200, on the balancing account.
        assertEquals(amt("-200"), ledger.getCurrentEarningsAccount().getOpeningBalance());
        assertEquals(amt("200"), ledger.getBalancingAccount().getOpeningBalance());
    }

    @Test
    void addEditAndDeleteAnAccountGroup() {
        Account assets = ledger.getRoot(Classification.ASSET);
        ObservableMap om = new ObservableMap();
        Account group = ledger.addAccount(ledger.allocateId(), "Fixed", assets);
        MoneyAccount van = ledger.addMoneyAccount(ledger.allocateId(), "Van", group, amt("40"));
        assertEquals(amt("40"), assets.getOpeningBalance());
        // The van sits in the group, and its 40 still counts in the assets root's opening balance.
        assertSame(group, ledger.getParent(van));

        ledger.updateAccount(group, "Fixed Assets", assets, "long lived", om);
        assertEquals("Fixed Assets", group.getName());

        // deleting a group moves its children up to its parent
        ledger.deleteAccount(group, om, false);
        assertSame(assets, ledger.getParent(van));
        assertEquals(Arrays.asList(van), assets.getChildren());
        // The moved child keeps its 40 in the assets total.
        assertEquals(amt("40"), assets.getOpeningBalance());
    }

    @Test
    void groupRejectsChildOfAnotherClassificationAndDuplicateIds() {
        Account assets = ledger.getRoot(Classification.ASSET);
        Account liabilities = ledger.getRoot(Classification.LIABILITY);
        Account group = ledger.addAccount(ledger.allocateId(), "Current", assets);
        // The six-argument form also takes child accounts; an asset group cannot be made a child
        // of a liabilities account, so the call throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> ledger.addAccount(ledger.allocateId(), "Loans", liabilities,
                        Arrays.asList(group), "", new ObservableMap()));
        // Reusing an id that is already taken throws AccountingException.
        assertThrows(AccountingException.class,
                () -> ledger.addAccount(group.getId(), "Again", assets));
    }

    @Test
    void balancesAndCreditTotalsByClassification() {
        Account assets = ledger.getRoot(Classification.ASSET);
        Account income = ledger.getRoot(Classification.INCOME);
        MoneyAccount bank = ledger.addMoneyAccount(ledger.allocateId(), "Bank", assets, amt("100"));
        MoneyAccount sales = ledger.addMoneyAccount(ledger.allocateId(), "Sales", income, Amount.ZERO);

        // entries the register posts before the period start move the opening balances
        ledger.applyChanges(Arrays.asList(
                AccountChange.currentChange(bank, amt("50")),
                AccountChange.currentChange(sales, amt("-50"))), new ObservableMap());
        // later entries move the current balances only
        ledger.applyChanges(Arrays.asList(
                AccountChange.openingChange(bank, amt("30")),
                AccountChange.openingChange(sales, amt("-30"))), new ObservableMap());

        // Bank opened at 100: the +50 pair ends up in the opening balance (150), while the +30
        // pair reaches only the current balance (180).
        assertEquals(amt("150"), assets.getOpeningBalance());
        assertEquals(amt("180"), assets.getBalance());
        // Income mirrors Bank, at -50 opening and -80 current, and the current earnings account
        // shows the same two figures.
        assertEquals(amt("-50"), income.getOpeningBalance());
        assertEquals(amt("-80"), income.getBalance());
        MoneyAccount earnings = ledger.getCurrentEarningsAccount();
        assertEquals(amt("-50"), earnings.getOpeningBalance());
        assertEquals(amt("-80"), earnings.getBalance());
    }

    @Test
    void unbalancedChangesAreRefusedBeforeAnythingIsApplied() {
        MoneyAccount bank = ledger.addMoneyAccount(ledger.allocateId(), "Bank",
                ledger.getRoot(Classification.ASSET), Amount.ZERO);
        MoneyAccount sales = ledger.addMoneyAccount(ledger.allocateId(), "Sales",
                ledger.getRoot(Classification.INCOME), Amount.ZERO);
        // Each account's amounts sum to zero overall, but they are of different kinds, so the
        // batch as a whole is rejected.
        List mixed = Arrays.asList(AccountChange.currentChange(bank, amt("50")),
                AccountChange.openingChange(sales, amt("-50")));
        assertThrows(IllegalArgumentException.class,
                () -> ledger.applyChanges(mixed, new ObservableMap()));
        // Bank's balance is still zero, so nothing from the rejected batch was applied.
        assertTrue(bank.getBalance().isZero());
    }

    @Test
    void accountsWithARestrictionOrRootsCannotBeDeleted() {
        MoneyAccount balancing = ledger.getBalancingAccount();
        // The restriction is a Pair whose first element is the AccountFlag that blocks the delete.
        Pair restriction = ledger.getDeleteRestriction(balancing);
        assertEquals(AccountFlag.IS_BALANCING_ACCOUNT, restriction.first);
        assertThrows(CannotDeleteAccountException.class,
                () -> ledger.deleteAccount(balancing, new ObservableMap(), false));
        assertEquals(AccountFlag.IS_CURRENT_EARNINGS_ACCOUNT,
                ledger.getDeleteRestriction(ledger.getCurrentEarningsAccount()).first);
        // A classification root is refused with IllegalArgumentException, not with
        // CannotDeleteAccountException.
        assertThrows(IllegalArgumentException.class, () -> ledger.deleteAccount(
                ledger.getRoot(Classification.EXPENSE), new ObservableMap(), false));
        assertTrue(ledger.hasAccount(balancing.getId()));
    }

    @Test
    void deletingANewAccountReleasesItsId() {
        int id = ledger.allocateId();
        Account a = ledger.addAccount(id, "Temp", ledger.getRoot(Classification.EXPENSE));
        // With true the deleted account's id goes back to the ledger, so the next allocateId
        // returns the same number.
        ledger.deleteAccount(a, new ObservableMap(), true);
        assertEquals(id, ledger.allocateId());
    }

    @Test
    void accountOrderIsByClassificationThenName() {
        Account b = ledger.addAccount(ledger.allocateId(), "b", ledger.getRoot(Classification.ASSET));
        Account a = ledger.addAccount(ledger.allocateId(), "a", ledger.getRoot(Classification.EXPENSE));
        Account z = ledger.addAccount(ledger.allocateId(), "Z", ledger.getRoot(Classification.ASSET));
        // Classification comes before name: the asset "b" sorts before the expense "a". Within
        // assets "Z" is expected before "b", as in a plain character comparison where capitals
        // come first.
        assertTrue(Ledger.ACCOUNT_ORDER.compare(b, a) < 0);
        assertTrue(Ledger.ACCOUNT_ORDER.compare(z, b) < 0);
        // The expense classification turns 25 into the code 6025.
        assertEquals(6025, Classification.EXPENSE.toCode(25));
    }
}
