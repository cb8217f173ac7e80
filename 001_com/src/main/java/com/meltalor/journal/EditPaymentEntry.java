/*
 * Payment allocation edit whose applyTo resolves a stored target template against the current
 * company and passes the result to the transaction manager's updateCredit. The public constructor
 * builds the edit from live documents and passes null for one superclass argument. The package
 * constructor takes the stored form that EditPaymentEntryFactory rebuilds. applyTo looks up the
 * credit note line by the template's group id and the contact by its contact id, then resolves the
 * job, source account, rows and base document and forwards them together with the change map.
 */
package com.meltalor.journal;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.RecurringTemplate;
import com.meltalor.util.ObservableMap;

import java.util.Date;
import java.util.List;

public class EditPaymentEntry
extends PaymentAllocation {

    public EditPaymentEntry(CreditNoteLine sourceDocument,
                            Contact2 targetContact, String targetName,
                            CalendarDate date, String typeCode,
                            Job job, MoneyAccount bankAccount, List sourceRows,
                            PaidItem targetDocument,
                            String reference, Date eventDate) {
        super(sourceDocument, targetContact, targetName,
              date, typeCode, job, bankAccount, null, sourceRows,
              targetDocument, reference, eventDate);
    }

    EditPaymentEntry(Date date, String parentAccountName,
                     RecurringTemplate sourceTemplate,
                     RecurringTemplate targetTemplate, String sourceName,
                     ContactType sourceType, String targetName,
                     ContactType targetType, String referenceCode,
                     String moneyAccountCode, List moneyAccounts,
                     List sourceRows, SequenceSettings sequenceSettings) {
        super(date, parentAccountName, sourceTemplate, targetTemplate, sourceName, sourceType,
              targetName, targetType, referenceCode, moneyAccountCode,
              moneyAccounts, sourceRows, sequenceSettings);
    }

    @Override
    protected void applyTo(Company company, ObservableMap changedValues, RecurringTemplate targetTemplate) {
        // The register lookup is cast to CreditNoteLine, so the template's group id must identify
        // a credit note line, or a ClassCastException follows.
        CreditNoteLine source = (CreditNoteLine) company.register.findById(targetTemplate.groupId);
        Contact2 handle = company.getContacts().findById(targetTemplate.contactId);
        Ledger ledger = company.getLedger();
        Job job = targetTemplate.findJob(company.jobs);
        // Each template field is resolved against the company state when the edit is applied, not
        // when the edit was built.
        company.transactionManager.updateCredit(source, handle,
                targetTemplate.label, targetTemplate.date,
                targetTemplate.description, job,
                targetTemplate.resolveSource(ledger),
                targetTemplate.resolveRows(company.register),
                targetTemplate.lookupBase(company.register),
                changedValues
        );
    }
}
