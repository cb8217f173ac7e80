/*
 * Edits a VatTreatment for one transaction. The direction, supply kind and region are fixed from
 * the starting detail, while the scheme choice, the selected rate and an optional custom rate can
 * change. The constructor fills vatChoice with the schemes valid for that trade and selects the
 * detail's handling. createDetail builds a new VatTreatment from the current choices, and apply
 * fires it to the listeners returned by getEventSource. The help text and help page depend on the
 * direction, region and supply kind and, for EU service purchases, on the selected scheme.
 */
package com.meltalor.a.editors;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.invoicing.SupplyKind;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.invoicing.VatScheme;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ui.Formats;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

public class VatTreatmentEditor {

	/**
	 * Receives the VatTreatment built from the current choices each time apply runs.
	 */
	private ListenerSet listeners = new ListenerSet();

	/**
	 * Initialized before the constructor body, so the constructor can fill and select it.
	 */
	public final SelectableList vatChoice = new ContactLabelList(this);

	public VatTreatmentEditor(VatTreatment detail, TaxRate defaultCode) {
		// Only the direction is required; the supply kind, region and rates may be null.
		Validate.notNull(detail.direction);
		this.businessType = detail.direction;
		this.supplyType = detail.tradeType;
		this.region = detail.location;
		// The custom-rate switch starts on only when the detail already has a flat rate. Its text
		// comes from defaultCode, not from the flat rate.
		this.customEnabled = detail.flatRate != null;
		this.hasDefaultCode = defaultCode != null;
		this.customCodeText = hasDefaultCode ? Formats.formatRate(defaultCode) : "";
		// computeOptions reads businessType, supplyType and region, so those fields must be
		// assigned before this call.
		vatChoice.setItems(computeOptions(detail));
		vatChoice.setSelected(detail.handling);
		// With no rate on the detail, the standard rate is selected.
		this.selectedCode = detail.custVatRate;
		if (selectedCode == null)
			selectedCode = TaxRate.standard();
	}

	private List computeOptions(VatTreatment detail) {
		// An EU service purchase already set to supplier-collects is offered only that scheme,
		// whatever the validity checks below would allow.
		if (detail.direction == TransactionDirection.PURCHASE && detail.handling == VatScheme.SUPPLIER_COLLECTS_VAT
				&& detail.tradeType == SupplyKind.SERVICE && detail.location == TaxRegion.EU) {
			return Arrays.asList(new VatScheme[] { VatScheme.SUPPLIER_COLLECTS_VAT });
		}

		List list = new ArrayList();
		// Supplier-collects is listed before customer-accounts; the list is empty when neither
		// check passes.
		if (VatTreatment.isValidForSupplierCollects(businessType, supplyType, region))
			list.add(VatScheme.SUPPLIER_COLLECTS_VAT);

		if (VatTreatment.isValidForCustomerAccounting(businessType, supplyType, region))
			list.add(VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT);
		return list;
	}

	private final TransactionDirection businessType;

	private final TaxRegion region;

	private final SupplyKind supplyType;

	public VatTreatment createDetail(VatScheme treatment) {
		// The selected rate is kept only when VatTreatment.isValid rejects this scheme with both
		// rates null; otherwise the rate is null.
		TaxRate rate = this.isVatAllowed(treatment) ? selectedCode : null;
		return new VatTreatment(businessType, supplyType, region, treatment, rate, getCustomCode());
	}

	private TaxRate getCustomCode() {
		// A custom rate is returned only while the switch is on and the text parses to a nonzero
		// rate; text that tryParseRate turns into null, or a zero rate, gives null.
		if (!customEnabled)
			return null;
		TaxRate customCode = Formats.tryParseRate(customCodeText);
		if (customCode == null || customCode.isZero())
			return null;
		return customCode;
	}

	private TaxRate selectedCode;

	public String getCodeText() {
		return Formats.formatRate(this.selectedCode);
	}

	public void setCode(String code) {
		try {
			// parseRate does not declare its ParseException; this lets the catch compile
			if (false)
				throw (ParseException) null;
			// If parsing fails, the previous selected rate stays and nothing is reported.
			selectedCode = Formats.parseRate(code);
		} catch (ParseException e) {
		}
	}

	public boolean isVatAllowed(VatScheme treatment) {
		return !VatTreatment.isValid(businessType, supplyType, region, treatment, null, null);
	}

	public String getRuleDescription() {
		return VatTreatment.describeTrade(businessType, supplyType, region);
	}

	public String getHelpText() {
		if (businessType == TransactionDirection.SALE) {
			if (region == TaxRegion.UK) {
				return "VAT-registered businesses should collect VAT on sales of goods and services within the UK. For more information, call the HMRC National Advice Service on 0845 010 9000.";
			} else if (region == TaxRegion.EU) {
				if (supplyType == SupplyKind.GOODS) {
					return "In general, if your customer has supplied an EU VAT Registration Number and you have evidence the goods were removed from the UK, your customer should pay any VAT directly to their VAT Authority. Otherwise you should collect VAT on the goods at the usual rate. If in doubt, call the HMRC National Advice Service on 0845 010 9000.";
				} else if (supplyType == SupplyKind.SERVICE) {
					return "In general, when providing a service to an EU customer the 'Place of Supply' determines whether you collect VAT.  If the Place of Supply is in the UK, you should collect VAT on the service at the usual rate. Otherwise your customer should pay any VAT directly to their VAT Authority. If in doubt, call the HMRC National Advice Service on 0845 010 9000.";
				}
			} else if (region == TaxRegion.OUTSIDE_EU) {
				if (supplyType == SupplyKind.SERVICE) {
					return "In general, when providing a service to a customer outside the EU the 'Place of Supply' determines whether you collect VAT. If the Place of Supply is outside the EU, your customer does not pay VAT. Otherwise, you should collect VAT on the service at the usual rate. If in doubt, call the HMRC National Advice Service on 0845 010 9000.";
				} else {
					return "In general, the sale of goods to a customer outside the EU does not attract VAT as long as you can provide evidence the goods were removed from the EU. For more information, call the HMRC National Advice Service on 0845 010 9000.";
				}
			}
		} else {
			if (region == TaxRegion.UK) {
				return "For purchases within the UK, you must pay any applicable VAT to your supplier. For more information, call the HMRC National Advice Service on 0845 010 9000.";
			} else if (region == TaxRegion.EU) {
				if (supplyType == SupplyKind.GOODS) {
					return "Usually, when acquiring goods from another EU country your supplier will not charge VAT - instead you must pay VAT directly to HM Revenue and Customs at the usual rate for the goods.  (If your supplier does charge VAT, see help topic <a>How to Reclaim EU VAT</a>).";
				} else if (supplyType == SupplyKind.SERVICE) {
					// This is the only case where the chosen scheme changes the help text;
					// getHelpPage looks for this exact message.
					if (this.vatChoice.getSelected() == VatScheme.SUPPLIER_COLLECTS_VAT)
						return "This VAT Treatment type results in EU VAT being incorrectly recovered from your UK VAT return.  For details on how to correct this, <a>click here</a>.";
					else
						return "Usually, your EU supplier will not collect VAT on services - instead you must pay VAT directly to HM Revenue and Customs at the usual rate for the service.  (If your supplier does charge VAT, see the help topic <a>How to Reclaim EU VAT</a>).";
				}
			} else if (region == TaxRegion.OUTSIDE_EU) {
				if (supplyType == SupplyKind.SERVICE) {
					return "In general, when receiving a service from a supplier outside the EU you should not pay VAT to your supplier. If the 'Place of Supply' is inside the EU you should pay VAT directly to HM Revenue and Customs at the usual rate for the services.  If the Place of Supply is outside the EU, no VAT is due. If in doubt, call the HMRC National Advice Service on 0845 010 9000.";
				}

				else
					return "In general, when importing goods from a country outside the EU you must pay VAT at the time the goods are imported.  This VAT is normally collected by your shipping agent.   For more information, call the HMRC National Advice Service on 0845 010 9000.";
			}
		}
		// Reached for any mix that no branch covers, such as an EU sale whose supply kind is
		// neither goods nor a service.
		return null;
	}

	public VatScheme getSelectedTreatment() {
		return (VatScheme) this.vatChoice.getSelected();
	}

	public void apply() {
		listeners.fire(createDetail(getSelectedTreatment()));
	}

	public ListenerRegistry getEventSource() {
		return listeners;
	}

	/**
	 * Fixed when only one scheme is offered and the selected scheme passes the validity check with
	 * no rate.
	 */
	public boolean isFixedTreatment() {
		return vatChoice.getItems().size() == 1 && !isVatAllowed((VatScheme) this.vatChoice.getSelected());
	}

	public boolean isStandardOnly() {
		// Additionally requires that no default rate was supplied to the constructor.
		return isFixedTreatment() && !this.isDefaultCode();
	}

	private boolean customEnabled;

	private String customCodeText;

	public boolean isCustomEnabled() {
		return customEnabled;
	}

	public String getCustomCodeText() {
		return customCodeText;
	}

	public boolean isCustomCodeAllowed() {
		return customEnabled;
	}

	public void setCustomEnabled(boolean enabled) {
		customEnabled = enabled;
	}

	public void setCustomCodeText(String code) {
		// Throws while the custom-rate switch is off; a null code is rejected by Validate.
		if (!isCustomCodeAllowed())
			throw new IllegalStateException();
		Validate.notNull(code);
		try {
			// parseRate does not declare its ParseException; this lets the catch compile
			if (false)
				throw (ParseException) null;
			// Stores the formatted parsed rate rather than the raw input; unparseable input leaves
			// the previous text in place.
			customCodeText = Formats.formatRate(Formats.parseRate(code));
		} catch (ParseException e) {
		}
	}

	public boolean isReverseCharge() {
		// Reverse charge is exactly the customer-accounts-for-VAT scheme being selected.
		return this.vatChoice.getSelected() == VatScheme.CUSTOMER_ACCOUNTS_FOR_VAT;
	}

	public String getFlatRateHelp() {
		if (businessType == TransactionDirection.SALE)
			return "The Flat Rate is used to calculate your VAT liability. Note that some sales of capital goods fall outside this scheme.";
		else
			return "Under this scheme, VAT on purchases cannot be reclaimed. Note that some purchases of capital goods fall outside this scheme.";
	}

	private final boolean hasDefaultCode;

	public boolean isDefaultCode() {
		return hasDefaultCode;
	}

	public String getHelpPage() {
		// Only the EU-service supplier-collects message leads to the reclaiming page; every other
		// help text maps to the EU reclaim page.
		if (getHelpText().equals(
				"This VAT Treatment type results in EU VAT being incorrectly recovered from your UK VAT return.  For details on how to correct this, <a>click here</a>."))
			return "help/reclaiming-vat-on-existing-eu-purchases.html";
		else
			return "help/how-to-reclaim-eu-vat.html";
	}
}
