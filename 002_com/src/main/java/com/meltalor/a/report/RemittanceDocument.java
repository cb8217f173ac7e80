/*
 * Builds the report data for a receipt or payment notice from one selected taxable item.
 * buildDocument decides between receipt and payment notice from the sign of the item's amount. For
 * a TaxLiabilityLine it turns the allocations into date-sorted table rows, then fills a field map
 * from the document's active template. Subclasses supply the source Document and the selected
 * item, and the title, report name, document type and email entries all read them through
 * getSource and selectedDocuments. getFontNames adds an email subject, recipient and body built
 * from EmailTemplates placeholders.
 */
package com.meltalor.a.report;

import com.meltalor.layout.PageLayout;
import com.meltalor.layout.Rect;
import com.meltalor.layout.ReportOptions;
import com.meltalor.layout.ReportRow;
import com.meltalor.ledger2.CompanyInfo;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ItemAmount;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.ledger2.TaxableItem;
import com.meltalor.account.Amount;
import com.meltalor.settings2.EmailTemplates;
import com.meltalor.sort.AscendingDateComparator;
import com.meltalor.template.DefaultLabel;
import com.meltalor.template.DocumentTemplate;
import com.meltalor.documents.DocumentType;
import com.meltalor.template.FieldKey;
import com.meltalor.ledger.transaction.BusinessProfile;
import com.meltalor.ledger.transaction.Document;
import com.meltalor.ui.IconKey;
import com.meltalor.ui.MoneyDateFormats;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
    Receipt or payment notice for the selected payment. Contains transaction
    details and the items the payment is applied against.
*/
public abstract class RemittanceDocument
    extends BaseReport
{
    /**
     * Takes the columns from the page layout that buildDocument stored in result.engine, so it
     * depends on that assignment having happened; the renderer argument is not used.
     */
    @Override
    protected List createColumns(
        ReportData result, ReportOptions renderer)
    {
        return result.engine.getTable().getColumns();
    }

    /**
        @param includeDescription whether the document type's style is applied
    */
    public static ReportData buildDocument(Document doc,
        TaxableItem selection, boolean includeDescription)
    {
        BusinessProfile info=
            doc.getBusinessProfile();
        Contact2 customer=selection.getContact();

        List components;
        boolean isOutgoing;

        // True when the amount is zero or positive; it sets the sign flag for the applied,
        // outstanding and total cells, and the header amount below uses the inverse.
        boolean receivedByUs=isReceipt(selection);

        // Only a TaxLiabilityLine yields table rows; any other item gets an empty table,
        // isOutgoing false and, further down, applyFormatting false.
        if(selection instanceof TaxLiabilityLine)
        {
            TaxLiabilityLine tx=(TaxLiabilityLine)selection;

            // Sorting acts on this new list, so the order of the line's own allocation list is
            // left as it was.
            components=
                new ArrayList(tx.getAllocations());

            // Rows are appended in this sorted order, so the printed table runs from the earliest
            // allocated item to the latest.
            Collections.sort(components,sortComparator());

            isOutgoing=tx.isOutputDirection();

            List subRecords=new ArrayList();

            for(Iterator itr=components.iterator();itr.hasNext();)
            {
                ItemAmount ia=(ItemAmount)itr.next();

                Amount result=ia.amount;
                Contact source=ia.target;

                Amount total=source.getTotal();
                Amount originalBalance=source.getOriginalBalance();
                // The balance left after this payment: a current balance of 100 with 40 applied
                // gives an outstanding 60.
                Amount outstandingBalance=source.getBalance().subtract(result);
                String memo=
                    source.getMemo();
                String id=
                    source.getId();

                String date=MoneyDateFormats.formatDateTime(source.getDate());
                // Unlike the other money cells, the original balance takes its sign flag from its
                // own negativity rather than from receivedByUs.
                String originalBalanceStr=MoneyDateFormats.formatMoney(originalBalance,originalBalance.isNegative());
                String appliedStr=
                    MoneyDateFormats.formatMoney(result,receivedByUs);
                String outstandingBalanceStr=MoneyDateFormats.formatMoney(outstandingBalance,receivedByUs);
                String totalStr=
                    MoneyDateFormats.formatMoney(total,receivedByUs);
                // Cell order is memo, date, id, original balance, applied, outstanding, total, and
                // the template's table columns are read in this order.
                String[] columns=new String[]{memo,date,id,originalBalanceStr, appliedStr,
                    outstandingBalanceStr,totalStr};

                ReportRow rr=new ReportRow(
                    Arrays.asList(columns));

                subRecords.add(rr);
            }
            // From here on, components holds ReportRow objects instead of ItemAmount entries.
            components=subRecords;
        }
        else
        {
            components=Collections.EMPTY_LIST;
            isOutgoing=false;
        }
        DocumentTemplate lf=doc.getTemplates().getActive();
        ReportData result=new ReportData(null, components,
            lf.getLogos(), null);
        DocumentType documentType=documentType(selection);
        // The page layout is looked up in the active template by the same DocumentType that
        // getDocumentType reports.
        result.engine=(com.meltalor.layout.Document)lf.getPages().
            get(documentType);
        result.options=lf.getFontOverrides();
        Map labels=lf.getLabels();
        // createReportData passes its newlineRows flag through as includeDescription, so that flag
        // alone decides whether the type's style is applied.
        if(includeDescription)
        {
            result.setStyle(documentType);
        }
        Map fields=new HashMap();
        fields.put(FieldKey.ID.key,selection.getId());
        fields.put(FieldKey.BUSINESS_NAME.key,
            info.getName());
        fields.put(FieldKey.BUSINESS_DETAILS.key,
            info.formatDetails(
                mapContactLabels(lf.getLabels())));
        fields.put(FieldKey.DATE.key,
            MoneyDateFormats.formatDateTime(selection.getDate()));
        // The counterparty block is the formatted address, a line separator, then the name.
        fields.put(FieldKey.COUNTERPARTY_DETAILS.key,
            customer.getFormattedAddress()+LineBreakConstants.LINE_SEPARATOR+
            customer.getName());
        fillCounterpartyFields(fields,customer,true);
        Job job=selection.getJob();
        // A missing job becomes an empty string, and the same value fills both JOB and DEPARTMENT.
        String jobName=job==null ? "" : job.getName();
        fields.put(FieldKey.JOB.key,
            jobName);
        fields.put(FieldKey.DEPARTMENT.key,jobName);
        fields.put(FieldKey.MEMO.key,
            selection.getMemo());
        fields.put(FieldKey.AMOUNT.key,
            MoneyDateFormats.formatMoney(selection.getAmount(),!receivedByUs));
        // With a divider label of "of" the field reads "$PAGE_NUM of $TOTAL_PAGES"; the two tokens
        // are stored literally.
        String pageTag="$PAGE_NUM "+labels.get(
            DefaultLabel.PAGE_NUM_DIVIDER)+
            " $TOTAL_PAGES";

        fields.put(FieldKey.PAGE.key,pageTag);
        result.applyFormatting=
            selection instanceof TaxLiabilityLine;

        if(result.applyFormatting)
        {
            // Outgoing lines use the credit-note labels for the heading, id column and total
            // column; all others use the invoice labels.
            DefaultLabel allocateTo=isOutgoing ? DefaultLabel.APPLIED_TO_CREDIT_NOTES
                : DefaultLabel.APPLIED_TO_INVOICES;
            DefaultLabel idColumnLabel=
                isOutgoing ? DefaultLabel.ID_COLUMN_FOR_CREDIT_NOTES :
                DefaultLabel.ID_COLUMN_FOR_INVOICES;
            DefaultLabel totalColumnLabel=isOutgoing ?
                DefaultLabel.TOTAL_COLUMN_FOR_CREDIT_NOTES :
                DefaultLabel.TOTAL_COLUMN_FOR_INVOICES;

            fields.put(FieldKey.ALLOCATE_TO.key,
                labels.get(allocateTo));
            fields.put(FieldKey.ID_COLUMN.key,
                labels.get(idColumnLabel));
            fields.put(FieldKey.TOTAL_COLUMN.key,
                labels.get(totalColumnLabel));
        }
        else
        {
            // Without allocations only ALLOCATE_TO is set, to empty; ID_COLUMN and TOTAL_COLUMN
            // are absent from the map.
            fields.put(FieldKey.ALLOCATE_TO.key,"");
        }
        result.variables=
            fields;
        return result;
    }

    private static Comparator sortComparator()
    {
        AscendingDateComparator comparator=new AscendingDateComparator();

        return new ComparatorAdapter(
            comparator);
    }

    /**
     * A zero amount counts as non-negative, so it yields RECEIPT.
     */
    public static DocumentType documentType(TaxableItem selection)
    {
        if(isReceipt(selection))
        {
            return DocumentType.RECEIPT;
        }
        return DocumentType.PAYMENT_NOTICE;
    }

    protected static String templateName(TaxableItem selection,
        DocumentTemplate lf)
    {
        return lf.findTitle(documentType(selection));
    }

    public static boolean isReceipt(TaxableItem tx)
    {
        return !tx.getAmount().isNegative();
    }

    @Override
    protected Rect getContentBounds()
    {
        return new Rect(150,1170,1800,700);
    }

    @Override
    public void populateLayout(ReportData template, PageLayout pageLayout)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTitle()
    {
        return "Receipt or Payment Notice";
    }

    @Override
    public String getErrorMessage()
    {
        // The only error reported is the lack of a selection; createReportData and getReportName
        // assume this check has passed.
        return selectedDocuments()==null ?  "No payment is selected in list"
            : null;
    }

    public static String buildTitle(DocumentTemplate layout,
        TaxableItem selection)
    {
        // Produces, for example, the template's receipt title, a space, the item id, " - " and the
        // contact's formatted address.
        return templateName(selection,layout)+" "+selection.getId()+
            " - "+selection.getContact().getFormattedAddress();
    }

    @Override
    public IconKey getPageOrientation()
    {
        return IconKey.REMITTANCE;
    }

    @Override
    public ReportData createReportData(boolean newlineRows)
    {
        return buildDocument(
            getSource(), selectedDocuments(), newlineRows);
    }

    abstract protected Document getSource();

    /**
     * May return null; getErrorMessage and getDocumentType test for that case.
     */
    abstract public TaxableItem selectedDocuments();

    @Override
    public String getReportName()
    {
        return buildTitle(this.getSource().getTemplates().getActive(),
            selectedDocuments());
    }
    @Override
    public DocumentType getDocumentType()
    {
        TaxableItem doc=selectedDocuments();
        // No selection gives no document type rather than a default.
        if(doc==null)
        {
            return null;
        }
        return documentType(doc);
    }
    /**
        Add subject, recipient and body
    */
    @Override
    public Map getFontNames()
    {
        // Starts from the base map and adds SUBJECT, TO and BODY entries, so entries under those
        // keys from the base map are replaced.
        Map result=super.getFontNames();

        TaxableItem documents=
            selectedDocuments();

        String subject=EmailTemplates.getSubject();
        String body=
            EmailTemplates.getBody();
        CompanyInfo company=getSource().getBusinessProfile().getCompany();
        Contact2 customer=documents.getContact();
        // The address is formatted from the contact details, and the same details supply the
        // company name that fills the customer-name placeholder.
        String formattedAddress=InvoiceEmail.formatAddress(
            customer.getContactDetails());
        String companyName=
            customer.getContactDetails().companyName;
        String subjectText=formatEmailText(subject,documents,
            company,formattedAddress,companyName);
        result.put(EmailField.SUBJECT,subjectText);
        // The recipient is whatever the contact's getNotes returns.
        result.put(EmailField.TO,customer.getNotes());
        String bodyText=formatEmailText(body,documents,
            company,formattedAddress,companyName);
        result.put(EmailField.BODY,bodyText);
        return result;
    }

    private String formatEmailText(String template,TaxableItem docs,
        CompanyInfo company,String customerAddress,String customerName)
    {
        // Subject and body share this fill, so both get the same title, id, company name, address
        // and customer name.
        return EmailTemplates.fillPlaceholders(template,
            templateName(docs,getSource().getTemplates().getActive()),
            docs.getId(),
            company.getName(),
            customerAddress,
            customerName,
            "");
    }
}
