/*
 * Works out a corrective VAT entry by replaying, in the constructor, every register item through a
 * DelegatingVisitor tied to this builder. Each record method takes the postings and VAT box
 * amounts an item has now and those it would have under a corrected treatment, then hands both
 * sets to appendSummary. appendSummary adds the corrected values and subtracts the current ones in
 * two running maps, one per account and one per VAT box, and logs each change in the liability
 * account. Once construction ends, hasAdjustment, buildCorrection and getAdjustmentLines read the
 * totals.
 */
package com.meltalor.ledger2;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Posting;
import com.meltalor.invoicing.DefaultAccount;



import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.Company;
import com.meltalor.ui.Formats;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;
import com.meltalor.util.io.LineBreakConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class VatCorrectionBuilder {
	/**
	 * VAT box totals, each the corrected amounts minus the current amounts added up over all
	 * items.
	 */
	private final Map vatTotals = new HashMap();
	/**
	 * Account balances, each the corrected postings minus the current postings. The liability
	 * account's entry gives the net adjustment.
	 */
	private Map pendingLines = new HashMap();
	/**
	 * One line per item that changed the liability, each line starting with a newline.
	 */
	private String adjustmentLog = "";
	private MoneyAccount flatRateIncomeAccount;
	private MoneyAccount taxLiabilityAccount;
	
	public VatCorrectionBuilder( final Company ctx ) {
		final Map accountsByRole = ctx.accountMappings.getMappings();
		flatRateIncomeAccount = (MoneyAccount)accountsByRole.get( DefaultAccount.VAT_FLAT_RATE_INCOME );
		taxLiabilityAccount = (MoneyAccount)accountsByRole.get( DefaultAccount.TAX_LIABILITY );
		for ( final Iterator i = ctx.register.getItems().iterator(); i.hasNext(); ) {
			final DocumentBase item = (DocumentBase)i.next();
			item.accept( new DelegatingVisitor( this ) );
		}
	}
	
	/**
	 * Only items carrying an annotation are handled. Their postings and box amounts count as
	 * current with nothing in their place, so the replay takes them out in full.
	 */
	void recordFromInvoice( final BalancedTransaction item ) {
		final BoxMapping mapping = item.getAnnotation();
		if ( mapping != null ) {
			final Map incorrect = mapping.mappings;
			final Map correct = Collections.emptyMap();
			final List incorrectAccounts = item.getLines();
			final List correctAccounts = Collections.emptyList();
			appendSummary( item.getDescription(), incorrectAccounts, correctAccounts, incorrect, correct );
		}
	}
	
	/**
	 * The flat-rate and tax-inclusive cases are tested on their own, so one credit note can add
	 * two summaries. The tax-inclusive pass compares postings only, which leaves box totals
	 * unchanged.
	 */
	void recordCreditNote( final PaidItem item ) {
		final VatTreatment incorrect = item.getVatTreatment();
		if ( incorrect.isFlatRateSpecialCase() ) {
			final List incorrectAccounts = item.getLines();
			final DocumentData correction = item.copyState();
			final VatTreatment correctTreatment = copyWithFlagOff( incorrect );
			correction.vatTreatment = correctTreatment;
			final List correctAccounts = PaidItem.computeLines( correction );
			// Credits and debits are turned into signed decimals to feed the box calculation.
			final BigDecimal net = item.sumCredits().signedValue( true );
			final BigDecimal tax = item.sumOfDebits().signedValue( true );
			final Map incorrectTotals = incorrect.computeBoxes( tax, net );
			final Map correctTotals = correctTreatment.computeBoxes( tax, net );
			appendSummary( item.getDescription(), incorrectAccounts, correctAccounts, incorrectTotals, correctTotals );
		}
		if ( item.isTaxInclusive() ) {
			final List incorrectAccounts = item.getLines();
			final DocumentData correction = item.copyState();
			correction.taxInclusive = false;
			final List correctAccounts = PaidItem.computeLines( correction );
			final Map incorrectTotals = Collections.emptyMap();
			final Map correctTotals = Collections.emptyMap();
			appendSummary( item.getDescription(), incorrectAccounts, correctAccounts, incorrectTotals, correctTotals );
		}
	}
	
	/**
	 * Rebuilds the postings from the item's line items, using the last line's account, the
	 * liability and flat-rate income accounts, and the corrected treatment. The box totals use the
	 * net and tax of those line items.
	 */
	protected void recordPurchaseVat( final InvoiceTransaction2 p ) {
		final VatTreatment incorrect = p.getVatTreatment();
		if ( incorrect.isFlatRateSpecialCase() ) {
			final List incorrectAccounts = p.getLines();
			final List correctLines = p.getLineItems();
			final VatTreatment correctTreatment = copyWithFlagOff( incorrect );
			final List correctAccounts = InvoiceTransaction2.buildLines(
					p.getLastLineAccount(),
					taxLiabilityAccount, correctTreatment,
					flatRateIncomeAccount, correctLines );
			final BigDecimal net = InvoiceTransaction2.sumNet( correctLines ).signedValue( true );
			final BigDecimal tax = InvoiceTransaction2.sumTax( correctLines ).signedValue( true );
			final Map incorrectTotals = incorrect.computeBoxes( net, tax );
			final Map correctTotals = correctTreatment.computeBoxes( net, tax );
			appendSummary( p.getDescription(), incorrectAccounts, correctAccounts, incorrectTotals, correctTotals );
		}
	}
	
	private void appendSummary(
			final String description,
			final List incorrectAccounts,
			final List correctAccounts,
			final Map incorrect,
			final Map correct ) {
		// Taking the liability before and after isolates this item's share. For example, if the
		// current posting is -100 and the corrected one is -80, the difference is +20 and gets
		// logged.
		final Amount before = netLiability();
		recordLines( incorrectAccounts, true );
		recordLines( correctAccounts, false );
		final Amount difference = netLiability().subtract( before );
		if ( !difference.isZero() ) {
			final String moneyText = Formats.formatMoney( difference.signedValue( true ) );
			adjustmentLog += LineBreakConstants.NEWLINE + description + ": " + moneyText;
		}
		recordEntries( incorrect, true );
		recordEntries( correct, false );
	}
	
	private void recordEntries( final Map map, final boolean image ) {
		for ( final Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
			final Map.Entry e = (Map.Entry)i.next();
			final VatBox box = (VatBox)e.getKey();
			// When image is true the sign is flipped, which takes the current amounts out of the
			// total.
			final BigDecimal amount = image ? ((BigDecimal)e.getValue()).negate() : (BigDecimal)e.getValue();
			addToTotal( box, amount );
		}
	}
	
	private void addToTotal( final VatBox box, final BigDecimal amount ) {
		BigDecimal total = (BigDecimal)vatTotals.get( box );
		// A box seen for the first time starts from zero.
		if ( total == null ) {
			total = BigDecimal.ZERO;
		}
		vatTotals.put( box, total.add( amount ) );
	}
	
	private VatTreatment copyWithFlagOff( final VatTreatment item ) {
		// Copies every field and passes false as the last constructor argument.
		return new VatTreatment( item.direction, item.tradeType, item.location, item.handling, item.custVatRate, item.flatRate, false );
	}
	
	private void recordLines( final List postings, final boolean image ) {
		for ( final Iterator i = postings.iterator(); i.hasNext(); ) {
			final Posting posting = (Posting)i.next();
			// Same sign rule as recordEntries: current postings are negated and corrected ones are
			// added as they are.
			final Amount amount = image ? posting.getAmount().negate() : posting.getAmount();
			recordBalance( posting.getAccount(), amount );
		}
	}
	
	private void recordBalance( final MoneyAccount acc, final Amount amount ) {
		final Amount currentBalance = balanceOf( acc );
		pendingLines.put( acc, currentBalance.add( amount ) );
	}
	
	private Amount balanceOf( final MoneyAccount acc ) {
		Amount ret = (Amount)pendingLines.get( acc );
		// An account not seen yet counts as zero.
		if ( ret == null ) {
			ret = Amount.ZERO;
		}
		return ret;
	}
	
	public boolean hasAdjustment() {
		// Only the liability account decides this. Changes confined to other accounts or to VAT
		// boxes don't count.
		return !netLiability().isZero();
	}
	
	private Amount netLiability() {
		return balanceOf( taxLiabilityAccount );
	}
	
	public BoxMapping buildCorrection() {
		final String description = 
				"The VAT liability was previously recorded incorrectly for some Flat Rate VAT transactions." +
				" This transaction corrects the VAT liability, calculated as follows:" + adjustmentLog +
				LineBreakConstants.lineSeparator + "Net Adjustment: " + Formats.formatMoney( netLiability(), true );
		// vatTotals is passed straight to the mapping, not copied here.
		return new BoxMapping( vatTotals, description );
	}
	
	public List getAdjustmentLines() {
		final List ret = new ArrayList();
		// Accounts whose changes cancelled to zero are left out. Order follows HashMap iteration,
		// so it is not fixed.
		for ( final Iterator i = pendingLines.entrySet().iterator(); i.hasNext(); ) {
			final Map.Entry e = (Map.Entry)i.next();
			final Amount balance = (Amount)e.getValue();
			if ( !balance.isZero() ) {
				ret.add( new Posting( (MoneyAccount)e.getKey(), balance ) );
			}
		}
		return ret;
	}
	
}
