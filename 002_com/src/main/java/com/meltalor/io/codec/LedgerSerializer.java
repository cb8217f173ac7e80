/*
 * Saves and restores the whole ledger editing state, an EditContext, as an ordered run of sections
 * through SectionReader and SectionWriter, for file versions from 108 to 242. Reading uses the
 * version to decide whether each section is present in the stream or replaced by a default. It
 * also records in LoadFlags the upgrades that older data still needs. Writing first applies those
 * upgrades to the in-memory context through applyVersionFixes and gets the revision to store. It
 * then writes every section in the current layout. Read and write share one section order, and
 * later readers are built from objects decoded earlier, so that order is also a dependency order.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger2.ConfigValues;
import com.meltalor.ledger.Preferences;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.DocumentController;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger.LoadFlags;
import com.meltalor.ledger.TransactionGroup;
import com.meltalor.ledger2.UndoableJournal;
import com.meltalor.ledger2.ListHolder;
import com.meltalor.ledger2.PrintLabel;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.ledger2.LedgerService;
import com.meltalor.ledger.FontSpec;
import com.meltalor.ledger2.ChangeTracker;
import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.CompanyInfo;
import com.meltalor.ledger2.TagSet;
import com.meltalor.ledger2.NamedItemList;
import com.meltalor.ledger2.CurrencySymbol;
import com.meltalor.ledger2.History;
import com.meltalor.ledger2.TaxCodeRegistry;
import com.meltalor.ledger2.Ledger;
import com.meltalor.ledger2.TransactionFactory;
import com.meltalor.ledger2.DefaultJobHolder;
import com.meltalor.ledger2.ImageBytes;
import com.meltalor.ledger2.AccountRole;
import com.meltalor.ledger2.PrintField;
import com.meltalor.ledger2.AccountMapping;
import com.meltalor.ledger.BalanceAdjustment;
import com.meltalor.ledger2.Posting;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.ledger.Color2;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.ledger.account.Account;
import com.meltalor.ledger.account.AccountType;
import com.meltalor.ledger.account.Money;
import com.meltalor.template.DocumentTemplate;
import com.meltalor.template.DocumentType;
import com.meltalor.template.FieldTag;
import com.meltalor.template.FontId;
import com.meltalor.template.DefaultLabel;
import com.meltalor.settings.FinancialYearStart;
import com.meltalor.settings.EditInvoiceTemplate;
import com.meltalor.settings2.CurrencySettings;
import com.meltalor.layout.Document;
import com.meltalor.layout.Element;
import com.meltalor.layout.PageNumber;
import com.meltalor.layout.Rect;
import com.meltalor.layout.Mode;
import com.meltalor.layout.Frame;
import com.meltalor.layout.Grid;
import com.meltalor.layout.ItemTable;
import com.meltalor.layout.TextStyle;
import com.meltalor.layout.LayoutColor;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;
import com.meltalor.util.Clock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no fields, so each read or write builds its own section serializers. The version passed to
 * readLedger selects which sections exist in the stream, while writing always produces the layout
 * of currentVersion.
 */
public class LedgerSerializer implements VersionedCodec {

    /**
     * Sections are consumed strictly in stream order. Each version test either reads the next
     * section or supplies a default without touching the stream, so a wrong bound shifts every
     * later section out of alignment. For example, a version 200 file has no currency section and
     * gets a default template, but it does contain a logo section here and a print-config section
     * further on.
     */
    @Override
    public EditContext readLedger(SectionReader in, int version) throws IOException {
        // The bound is inclusive here, while the list holder below uses version < 240. A version
        // 240 file therefore carries a list holder but no currency symbol, and takes the symbol
        // from CurrencySettings.
        CurrencySymbol currencySymbol = ((version <= 240)
            ? CurrencySettings.currencySymbol()
            : (CurrencySymbol) in.readSection(new CurrencySymbolSerializer()));
        DocumentTemplate documentTemplate = (
                version < 202 ? DocumentTemplate.createDefault() : (DocumentTemplate) in.readSection(new DocumentTemplateSerializer()));
        // A logo section exists only for versions other than 108 and below 202. From 202 on, the
        // logo variable stays null, and writeLedger writes no such section.
        ImageBytes logo = (
                version == 108 || version >= 202
                ? null : (ImageBytes) in.readSection(new ImageBytesSerializer()));
        NamedItemList namedItemList = (NamedItemList) in.readSection(new NamedItemListSerializer());
        // Files up to version 169 have no string set, and an empty mutable HashSet is used
        // instead.
        Set<String> stringSet = (
                version <= 169 ? new HashSet<String>() : readStringSet(in));
        // Read early because later steps resolve accounts against it, including the
        // opening-balance lookup and most of the readers constructed below.
        AccountBook accountBook = (AccountBook) in.readSection(new AccountBookSerializer());
        ContactBook contactBook = (ContactBook) in.readSection(new AllocationSerializer());
        DocumentNumbers documentNumbers = (DocumentNumbers) in.readSection(new DocumentNumbersSerializer());
        CompanyInfo companyInfo = (CompanyInfo) in.readSection(new BusinessSerializer());
        TagSet tagSet = (TagSet) in.readSection(new StringListCodec());
        List<Posting> entries = (List<Posting>) in.readSection(new PostingListSerializer());
        
        LoadFlags loadFlags = new LoadFlags();
        // Files older than 147 store no revision, so the count starts at 0. applyVersionFixes may
        // raise it when the context is next saved.
        int revision = version < 147 ? 0 : in.readInt();
        History history = new History(
                entries, revision);
        // Each flag marks an upgrade the loaded data still needs. Nothing is fixed while reading;
        // applyVersionFixes acts on the flags when the context is written. A version 199 file sets
        // fixRevertable, fixPrintFonts and fixTemplates, and none of the four flags before them.
        loadFlags.fixContactBalances = version < 147;
        loadFlags.fixInvoiceAccounts = version < 157;
        loadFlags.fixCompanyName = version < 168;
        loadFlags.addUncategorisedAccount = version < 169;
        loadFlags.fixRevertable = version < 200;
        loadFlags.fixPrintFonts = version < 202;
        loadFlags.fixTemplates = version < 240;
        ListHolder listHolder = (version < 240 ? null : (ListHolder) in.readSection(new ListHolderSerializer()));
        // Preferences are decoded before the ledger because LedgerCodec and most readers after it
        // take them as a constructor argument. Files older than 222 get a fresh Preferences object
        // instead.
        Preferences prefs = (version < 222 ? new Preferences() : (Preferences) in.readSection(new ConfigSerializer()));
        // OpeningBalanceReader fills its account field as a side effect of decoding the tax-code
        // section, so that field can be used only after readSection returns. findAccount then
        // resolves it against the account book read earlier.
        OpeningBalanceReader openingBalanceReader = new OpeningBalanceReader();
        TaxCodeRegistry taxCodeRegistry = (TaxCodeRegistry) in.readSection(openingBalanceReader);
        Account accountForOpeningBalance = (Account) openingBalanceReader.account.findAccount(accountBook);
        // From here on, each reader is built from objects decoded before it. The ledger must exist
        // before the transaction group, invoice list, ledger service, transaction factory and
        // undoable journal readers that receive it.
        Ledger ledger = (Ledger) in.readSection(new LedgerCodec(
                accountBook,
                prefs));
        TransactionGroup transactionGroup = (TransactionGroup) in.readSection(new TransactionGroupReader(
            accountBook, ledger, documentNumbers, prefs));
        DocumentController invoiceList = (DocumentController) in.readSection(new LedgerReader(
            accountBook, ledger, contactBook, taxCodeRegistry,
            namedItemList, documentNumbers, accountForOpeningBalance, prefs));
        // This reader also receives the invoice list decoded just before, so the two sections
        // cannot change places.
        LedgerService ledgerService = (LedgerService) in.readSection(new LedgerServiceSerializer(
            accountBook, ledger, contactBook, documentNumbers, invoiceList, prefs));
        TransactionFactory transactionFactory = (TransactionFactory) in.readSection(
            new TransactionSetReader(accountBook, ledger, contactBook, documentNumbers, taxCodeRegistry, accountForOpeningBalance, prefs));
        AccountMapping accountMapping = (AccountMapping) in.readSection(
            new AccountSettingsReader(accountBook, accountForOpeningBalance));
        // Depends on the account mapping decoded in the previous section.
        UndoableJournal undoableJournal = (UndoableJournal) in.readSection(
            new UndoableJournalSerializer(accountBook, ledger, accountMapping));
        // Present only in files older than 202, the same versions that set fixPrintFonts.
        // applyVersionFixes rebuilds a document template from its fonts and labels; the value is
        // null for newer files.
        ConfigValues printConfig = (version < 202 ?
            (ConfigValues) in.readSection(new ValueMapCodec()) : null);
        ChangeTracker changeTracker = (ChangeTracker) in.readSection(
            new AccountSetReader(accountBook));
        DefaultJobHolderSerializer defaultJobHolderSerializer = new DefaultJobHolderSerializer(prefs, history);
        // Files older than 222 have no default-job section, so the holder is constructed directly
        // from the preferences and history.
        DefaultJobHolder defaultJobHolder = (version < 222 ?
            new DefaultJobHolder(prefs, history) : (DefaultJobHolder) in.readSection(defaultJobHolderSerializer));
        // Start and end dates are the last two values in the stream.
        Date start = readDate(in, version);
        Date end = readDate(in, version);
        // The load flags travel inside the context, which is how the pending upgrades reach
        // applyVersionFixes when this context is saved.
        return new EditContext(accountBook,
                ledger,
                transactionGroup,
                contactBook,
                companyInfo,
                taxCodeRegistry,
                transactionFactory,
                invoiceList,
                accountMapping,
                ledgerService,
                documentNumbers,
                undoableJournal,
                tagSet,
                history,
                namedItemList,
                printConfig,
                changeTracker,
                logo,
                loadFlags,
                start,
                end,
                stringSet,
                documentTemplate,
                prefs,
                defaultJobHolder,
                listHolder,
                currencySymbol);
    }

    /**
     * Reads a count followed by that many strings. Repeated strings collapse into one entry, so
     * the set can be smaller than the count. A count of zero or less reads nothing more and
     * returns an empty set.
     */
    private Set<String> readStringSet(SectionReader in) throws IOException {
        Set<String> result = new HashSet<String>();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            result.add(in.readString());
        }
        return result;
    }
    
    /**
     * Writes the same count-then-strings layout that readStringSet expects, without a section
     * wrapper. The iteration order carries no meaning, because the reader collects the strings
     * into a set.
     */
    private void writeStringSet(Set<String> set, SectionWriter out) throws IOException {
        out.writeInt(set.size());
        for (String item : set) out.writeString(item);
    }
    
    /**
     * Files before version 160 store no dates, so the current time from Clock is returned without
     * consuming input. Otherwise a long millisecond timestamp is read and turned into a Date.
     */
    private Date readDate(SectionReader in, int version) throws IOException {
        return version < 160 ? Clock.now() : new Date(in.readLong());
    }

    /**
     * Upgrades run before anything is written, so sections the upgrades may replace, such as the
     * document template and list holder, go out in their fixed state. The order below must match
     * what readLedger consumes for currentVersion.
     */
    public void writeLedger(SectionWriter out,
            EditContext editContext) throws IOException {
        int revision = applyVersionFixes(editContext);
        // Always written, since the current version is above 240. No logo section follows the
        // template, because readLedger skips that section from version 202 on.
        out.writeSection(new CurrencySymbolSerializer(), editContext.getCurrencySymbol());
        out.writeSection(new DocumentTemplateSerializer(), editContext.getDocumentTemplate());
        out.writeSection(new NamedItemListSerializer(), editContext.namedItemList);
        // Written inline rather than as a section, matching readStringSet.
        writeStringSet(editContext.stringSet, out);
        out.writeSection(new AccountBookSerializer(), editContext.accountBook);
        out.writeSection(new AllocationSerializer(), editContext.contactBook);
        out.writeSection(new DocumentNumbersSerializer(), editContext.documentNumbers);
        out.writeSection(new BusinessSerializer(), editContext.getCompanyInfo());
        out.writeSection(new StringListCodec(), editContext.tagSet);
        out.writeSection(new PostingListSerializer(), editContext.getPostings());
        // The revision returned by applyVersionFixes goes right after the postings, where
        // readLedger reads it for versions from 147.
        out.writeInt(revision);
        out.writeSection(new ListHolderSerializer(), editContext.getListHolder());
        out.writeSection(new ConfigSerializer(), editContext.preferences);
        // The tax liability account is handed to the serializer for the tax-code section.
        // readLedger decodes this same section with OpeningBalanceReader and recovers an account
        // reference from it.
        Account taxLiabilityAccount = editContext.accountMapping.getTaxLiabilityAccount();
        out.writeSection(new AccountMapSerializer(taxLiabilityAccount), editContext.taxCodeRegistry);
        
        // The ledger section precedes the writers that are given the ledger, as on the read side
        // where those readers need it while decoding.
        out.writeSection(new EntryCodec(), editContext.ledger);
        out.writeSection(new EntriesSerializer(editContext.ledger), editContext.transactionGroup);
        
        out.writeSection(new AccountsSerializer(editContext.ledger), editContext.invoiceList);
        out.writeSection(new BalanceSerializer(editContext.ledger), editContext.ledgerService);
        out.writeSection(new TransactionFactoryWriter(editContext.ledger), editContext.transactionFactory);
        out.writeSection(new AccountSettingsCodec(), editContext.accountMapping);
        out.writeSection(new AccountMappingWriter(editContext.ledger), editContext.undoableJournal);
        // Sits where readLedger reads the change tracker. No print-config section comes before it,
        // because files at the current version have none.
        out.writeSection(new OptionsSerializer(), editContext.changeTracker);
        out.writeSection(new DefaultJobHolderSerializer(
                editContext.preferences, editContext.history), editContext.defaultJobHolder);
        // Both dates are written as millisecond timestamps, the two final longs that readDate
        // reads back.
        out.writeLong(editContext.getStartDate().getTime());
        out.writeLong(editContext.getEndDate().getTime());
    }
    
    // Upgrades data loaded from older file versions and returns the revision to store.
    private int applyVersionFixes(EditContext editContext) {
        // Each block below may raise the revision, and later blocks see the value earlier blocks
        // left. For example, the fixRevertable scan starts from whatever revision the blocks
        // before it produced.
        int revision = editContext.getRevision();
        LoadFlags loadFlags = editContext.getLoadFlags();
        // Recomputes each contact's balance by summing the amounts of the Contact and
        // TaxLiabilityLine entries in the ledger, then applies only the difference. For example, a
        // stored balance of 100 against entries summing to 130 gives an adjustment of 30. The
        // BalanceAdjustment then records 100 as the old balance and the balance read back after
        // adjusting as the new one.
        if (loadFlags.fixTemplates) {
            Map<Contact2, Money> balances = new HashMap<Contact2, Money>();
            List<BalanceAdjustment> contactLinks = new ArrayList<BalanceAdjustment>();
            for (LedgerEntity entry: editContext.getLedger().getEntries()) {
                if (entry instanceof Contact) {
                    Contact contactEntry = (Contact) entry;
                    accumulateBalance(balances, 
                            contactEntry.getContact(), contactEntry.getLine().getAmount());
                }
                if (entry instanceof TaxLiabilityLine) {
                    TaxLiabilityLine taxLine = (TaxLiabilityLine) entry;
                    accumulateBalance(balances,
                            taxLine.getContact(), taxLine.getLine().getAmount());
                }
                
            }
            // Contacts without any qualifying ledger entry never enter the map and keep their
            // stored balance.
            for (Map.Entry<Contact2, Money> mapping: balances.entrySet()) {
                Contact2 contact = mapping.getKey();
                Money oldBalance = contact.getBalance();
                Money adjustment = mapping.getValue().subtract(oldBalance);
                if (!adjustment.isZero()) {
                    contact.adjustBalance(adjustment);
                    Money balance = contact.getBalance();
                    BalanceAdjustment link = new BalanceAdjustment(
                            contact.getPhone(), contact.getContactType(), oldBalance, balance);
                    contactLinks.add(link);
                }
            }
            // The list holder is replaced only when at least one balance changed; otherwise the
            // loaded one is left untouched.
            if (!contactLinks.isEmpty()) {
                editContext.setListHolder(new ListHolder(contactLinks));
            }
        }
        // After the contact book is refreshed, the revision moves to the end of the posting list.
        // The next three upgrades do the same whenever they change data.
        if (loadFlags.fixContactBalances) {
            ContactBook contactBook = editContext.contactBook;
            contactBook.refresh();
            revision = editContext.getPostings().size();
        }
        // Copies the invoice receivable and payable accounts from the account mapping into both
        // the ledger service and the invoice list. A role with no entry in the map yields null,
        // which is passed on as it is.
        if (loadFlags.fixInvoiceAccounts) {
            Map<AccountRole,Account> mapping = editContext.accountMapping.getMapping();
            Account accountsReceivableForSales = mapping.get(AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES);
            Account accountsPayableForPurchases = mapping.get(AccountRole.ACCOUNTS_PAYABLE_FOR_INVOICES);
            editContext.ledgerService.setAccounts(
                    accountsReceivableForSales, accountsPayableForPurchases);
            editContext.invoiceList.setAccounts(
                    accountsReceivableForSales, accountsPayableForPurchases);
            revision = editContext.getPostings().size();
        }
        // Only a non-empty company name is copied into the contact book's default name and raises
        // the revision. An empty name leaves both unchanged.
        if (loadFlags.fixCompanyName) {
            CompanyInfo companyInfo = editContext.getCompanyInfo();
            String companyName = companyInfo.getName();
            if (!companyName.equals("")) {
                editContext.getContactBook().setDefaultName(companyName);
                revision = editContext.getPostings().size();
            }
        }
        // An existing account found by this exact name is reused; otherwise one is created with
        // the next id, the next expense number and a zero amount. Either way it becomes the
        // default expense account for supplier balances.
        if (loadFlags.addUncategorisedAccount) {
            String uncategorisedExpenses = "Uncategorised Expenses";
            AccountBook accountBook = editContext.getAccountBook();
            Account expenseAccount = accountBook.findAccount(uncategorisedExpenses);
            if (expenseAccount == null) {
                expenseAccount = accountBook.createAccount(
                        accountBook.nextId(),
                        uncategorisedExpenses,
                        accountBook.nextNumberFor(AccountType.EXPENSE),
                        Money.ZERO);
            }
            // The mapping is copied into a new HashMap before the put, and the whole map is handed
            // back through setMapping rather than edited in place.
            Map<AccountRole, Account> map = new HashMap<AccountRole, Account>(
                    editContext.accountMapping.getMapping());
            map.put(AccountRole.DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE, expenseAccount);
            editContext.accountMapping.setMapping(map);
            revision = editContext.getPostings().size();
        }
        // Walks the postings from the current revision to the end and leaves the revision just
        // past the last revertable FinancialYearStart. With revision 4 and revertable year starts
        // at indexes 5 and 8, the result is 9. If none is found, the revision is unchanged.
        if (loadFlags.fixRevertable ) {
            List<Posting> entries = editContext.getPostings();
            for (int i = revision; i < entries.size(); i++) {
                Posting entry = entries.get(i);
                if (entry instanceof FinancialYearStart) {
                    FinancialYearStart yearStart =
                        (FinancialYearStart) entry;
                    if (yearStart.isRevertable()) {
                        revision = i + 1;
                    }
                }
            }
        }
        // Builds a fresh default template and fills it from the print configuration loaded from
        // the old file. Fonts become font overrides, print labels become per-document field values
        // and template labels, and the logo is moved into the template.
        if (loadFlags.fixPrintFonts) {
            ConfigValues printConfig = editContext.printConfig;
            Map<PrintField,FontSpec> fonts = printConfig.getFonts();
            DocumentTemplate documentTemplate = DocumentTemplate.createDefault();
            documentTemplate.setFontOverride(FontId.TITLE_FONT_ID, toTextStyle(fonts.get(PrintField.TITLE)));
            documentTemplate.setFontOverride(FontId.BALANCE_FONT_ID, toTextStyle(fonts.get(PrintField.BALANCE)));
            documentTemplate.setFontOverride(FontId.COMMENT_FONT_ID, toTextStyle(fonts.get(PrintField.COMMENT)));
            documentTemplate.setFontOverride(FontId.NAME_FONT_ID, toTextStyle(fonts.get(PrintField.COMPANY_NAME)));
            documentTemplate.setFontOverride(FontId.ADDRESS_FONT_ID, toTextStyle(fonts.get(PrintField.COMPANY_ADDRESS)));
            documentTemplate.setFontOverride(FontId.HEADER_FONT_ID, toTextStyle(fonts.get(PrintField.FIELD_NAMES)));
            documentTemplate.setFontOverride(FontId.NORMAL_FONT_ID, toTextStyle(fonts.get(PrintField.FIELD_VALUES)));
            Map<DocumentType,Document> documents = documentTemplate.getPages();
            // One map is filled and passed to each document type in turn, so keys not put again
            // before a call still hold the previous type's value at that call. The delivery note
            // call, for example, still has the invoice's ID, date and column labels, with only the
            // title and address label replaced. The purchase order and quote calls get empty paid
            // and balance labels, which the credit note step sets back.
            Map<FieldTag,String> map = new HashMap<FieldTag,String>();
            Map<PrintLabel,String> printLabels = printConfig.getLabels();
            map.put(FieldTag.TITLE, printLabels.get(PrintLabel.INVOICE_TITLE));
            map.put(FieldTag.ID_LABEL, printLabels.get(PrintLabel.INVOICE_ID));
            map.put(FieldTag.DATE_LABEL, printLabels.get(PrintLabel.INVOICE_DATE));
            map.put(FieldTag.PAGE_LABEL, printLabels.get(PrintLabel.INVOICE_PAGE));
            map.put(FieldTag.COUNTERPARTY_ADDRESS_LABEL, printLabels.get(PrintLabel.INVOICE_ADDRESS));
            map.put(FieldTag.COUNTERPARTY_REF_LABEL, printLabels.get(PrintLabel.INVOICE_CUSTOMER_REF));
            map.put(FieldTag.CREDIT_TERMS_LABEL, printLabels.get(PrintLabel.INVOICE_TERMS));
            map.put(FieldTag.QUANTITY_COL, printLabels.get(PrintLabel.INVOICE_QUANTITY_COLUMN));
            map.put(FieldTag.DESCRIPTION_COL, printLabels.get(PrintLabel.INVOICE_DESCRIPTION_COLUMN));
            map.put(FieldTag.UNIT_PRICE_COL, printLabels.get(PrintLabel.INVOICE_PRICE_COLUMN));
            map.put(FieldTag.TOTAL_COL, printLabels.get(PrintLabel.INVOICE_LINE_TOTAL_COLUMN));
            map.put(FieldTag.TAX_COL, printLabels.get(PrintLabel.INVOICE_TAX_COLUMN));
            map.put(FieldTag.SUBTOTAL_LABEL, printLabels.get(PrintLabel.INVOICE_SUBTOTAL));
            map.put(FieldTag.TAX_TOTAL_LABEL, printLabels.get(PrintLabel.INVOICE_TAX_TOTAL));
            map.put(FieldTag.TOTAL_LABEL, printLabels.get(PrintLabel.INVOICE_TOTAL));
            map.put(FieldTag.PAID_LABEL, printLabels.get(PrintLabel.INVOICE_PAID_TO_DATE));
            map.put(FieldTag.BALANCE_LABEL, printLabels.get(PrintLabel.INVOICE_BALANCE_DUE));
            map.put(FieldTag.CONTINUED_NEXT_PAGE, printLabels.get(PrintLabel.INVOICE_PAGE_CONTINUED));
            documents.get(DocumentType.INVOICE).setFieldValues(map);
            map.put(FieldTag.TITLE, printLabels.get(PrintLabel.DELIVERY_NOTE_TITLE));
            map.put(FieldTag.COUNTERPARTY_ADDRESS_LABEL, printLabels.get(PrintLabel.DELIVERY_NOTE_SHIP_TO));
            documents.get(DocumentType.DELIVERY_NOTE).setFieldValues(map);
            map.put(FieldTag.TITLE, printLabels.get(PrintLabel.PURCHASE_INVOICE_TITLE));
            map.put(FieldTag.ID_LABEL, printLabels.get(PrintLabel.PURCHASE_INVOICE_ID));
            map.put(FieldTag.COUNTERPARTY_ADDRESS_LABEL, printLabels.get(PrintLabel.SUPPLIER_ADDRESS));
            map.put(FieldTag.COUNTERPARTY_REF_LABEL, printLabels.get(PrintLabel.PURCHASE_SUPPLIER_REF));
            documents.get(DocumentType.PURCHASE_INVOICE).setFieldValues(map);
            map.put(FieldTag.TITLE, printLabels.get(PrintLabel.PURCHASE_ORDER_TITLE));
            map.put(FieldTag.ID_LABEL, printLabels.get(PrintLabel.PURCHASE_ORDER_ID));
            map.put(FieldTag.PAID_LABEL, "");
            map.put(FieldTag.BALANCE_LABEL, "");
            documents.get(DocumentType.PURCHASE_ORDER).setFieldValues(map);
            map.put(FieldTag.TITLE, printLabels.get(PrintLabel.CREDIT_NOTE_TITLE));
            map.put(FieldTag.ID_LABEL, printLabels.get(PrintLabel.CREDIT_NOTE_ID));
            map.put(FieldTag.COUNTERPARTY_REF_LABEL, printLabels.get(PrintLabel.CREDIT_NOTE_CUSTOMER_REF));
            map.put(FieldTag.COUNTERPARTY_ADDRESS_LABEL, printLabels.get(PrintLabel.CREDIT_NOTE_ADDRESS));
            map.put(FieldTag.PAID_LABEL, printLabels.get(PrintLabel.INVOICE_PAID_TO_DATE));
            map.put(FieldTag.BALANCE_LABEL, printLabels.get(PrintLabel.INVOICE_BALANCE_DUE));
            documents.get(DocumentType.CREDIT_NOTE).setFieldValues(map);
            map.put(FieldTag.TITLE, printLabels.get(PrintLabel.PURCHASE_CREDIT_NOTE_TITLE));
            map.put(FieldTag.ID_LABEL, printLabels.get(PrintLabel.PURCHASE_CREDIT_NOTE_ID));
            map.put(FieldTag.COUNTERPARTY_ADDRESS_LABEL, printLabels.get(PrintLabel.SUPPLIER_ADDRESS));
            map.put(FieldTag.COUNTERPARTY_REF_LABEL, printLabels.get(PrintLabel.PURCHASE_SUPPLIER_REF));
            documents.get(DocumentType.PURCHASE_CREDIT_NOTE).setFieldValues(map);
            map.put(FieldTag.TITLE, printLabels.get(PrintLabel.QUOTE_TITLE));
            map.put(FieldTag.ID_LABEL, printLabels.get(PrintLabel.QUOTE_ID));
            map.put(FieldTag.COUNTERPARTY_ADDRESS_LABEL, printLabels.get(PrintLabel.QUOTE_ADDRESS));
            map.put(FieldTag.COUNTERPARTY_REF_LABEL, printLabels.get(PrintLabel.QUOTE_CUSTOMER_REF));
            map.put(FieldTag.PAID_LABEL, "");
            map.put(FieldTag.BALANCE_LABEL, "");
            documents.get(DocumentType.QUOTE).setFieldValues(map);
            map.put(FieldTag.TITLE, printLabels.get(PrintLabel.STATEMENT_TITLE));
            map.put(FieldTag.COUNTERPARTY_ADDRESS_LABEL, printLabels.get(PrintLabel.INVOICE_ADDRESS));
            map.put(FieldTag.DATE_COL, printLabels.get(PrintLabel.STATEMENT_INVOICE_DATE));
            map.put(FieldTag.ID_COL, printLabels.get(PrintLabel.STATEMENT_INVOICE_NO));
            map.put(FieldTag.DESCRIPTION_COL, printLabels.get(PrintLabel.STATEMENT_INVOICE_DESC));
            map.put(FieldTag.TOTAL_COL, printLabels.get(PrintLabel.STATEMENT_INVOICE_TOTAL));
            map.put(FieldTag.PAID_COL, printLabels.get(PrintLabel.STATEMENT_INVOICE_PAID));
            map.put(FieldTag.BALANCE_COL, printLabels.get(PrintLabel.STATEMENT_INVOICE_BALANCE));
            map.put(FieldTag.TOTAL_LABEL, printLabels.get(PrintLabel.STATEMENT_TOTAL_DUE));
            map.put(FieldTag.ABOVE_90_DAYS_OVERDUE_LABEL, printLabels.get(PrintLabel.STATEMENT_ABOVE_90_DAYS_OVERDUE));
            map.put(FieldTag.TO_90_DAYS_OVERDUE_LABEL, printLabels.get(PrintLabel.STATEMENT_TO_90_DAYS_OVERDUE));
            map.put(FieldTag.TO_60_DAYS_OVERDUE_LABEL, printLabels.get(PrintLabel.STATEMENT_TO_60_DAYS_OVERDUE));
            map.put(FieldTag.TO_30_DAYS_OVERDUE_LABEL, printLabels.get(PrintLabel.STATEMENT_TO_30_DAYS_OVERDUE));
            map.put(FieldTag.NOT_OVERDUE_LABEL, printLabels.get(PrintLabel.STATEMENT_NOT_OVERDUE));
            documents.get(DocumentType.CUSTOMER_STATEMENT).setFieldValues(map);
            map.put(FieldTag.TITLE, printLabels.get(PrintLabel.RECEIPT_TITLE));
            map.put(FieldTag.ID_LABEL, printLabels.get(PrintLabel.RECEIPT_ID));
            map.put(FieldTag.AMOUNT_LABEL, printLabels.get(PrintLabel.RECEIPT_AMOUNT));
            map.put(FieldTag.COUNTERPARTY_ADDRESS_LABEL, printLabels.get(PrintLabel.RECEIPT_ADDRESS));
            map.put(FieldTag.MEMO_LABEL, printLabels.get(PrintLabel.RECEIPT_DESCRIPTION));
            // The receipt sets the ID and total column entries to null rather than keeping the
            // statement's column labels put just before.
            map.put(FieldTag.ID_COL, null);
            map.put(FieldTag.TOTAL_COL, null);
            map.put(FieldTag.DATE_COL, printLabels.get(PrintLabel.PAYMENT_DATE_COLUMN));
            map.put(FieldTag.COUNTERPARTY_REF_COL, printLabels.get(PrintLabel.PAYMENT_CONTACT_REF_COLUMN));
            map.put(FieldTag.APPLIED_COL, printLabels.get(PrintLabel.PAYMENT_APPLIED_COLUMN));
            map.put(FieldTag.OTHER_PAYMENTS_COL, printLabels.get(PrintLabel.PAYMENT_OTHER_COLUMN));
            map.put(FieldTag.BALANCE_COL, printLabels.get(PrintLabel.PAYMENT_BALANCE_COLUMN));
            documents.get(DocumentType.RECEIPT).setFieldValues(map);
            map.put(FieldTag.TITLE, printLabels.get(PrintLabel.PAYMENT_NOTICE_TITLE));
            map.put(FieldTag.ID_LABEL, printLabels.get(PrintLabel.PAYMENT_NOTICE_ID));
            map.put(FieldTag.COUNTERPARTY_ADDRESS_LABEL, printLabels.get(PrintLabel.PAYMENT_NOTICE_ADDRESS));
            documents.get(DocumentType.PAYMENT_NOTICE).setFieldValues(map);
            // Element positions depend on whether the old file had a logo, which for these
            // versions was read as its own section.
            ImageBytes logo = editContext.getLogo();
            boolean hasLogo = logo != null;
            adjustPositions(documents, hasLogo);
            Map<DefaultLabel,String> docLabels = new HashMap<DefaultLabel, String>();
            docLabels.put(DefaultLabel.VAT_SUMMARY_TITLE, printLabels.get(PrintLabel.INVOICE_VAT_SUMMARY_TITLE));
            docLabels.put(DefaultLabel.VAT_SUMMARY_LINE, printLabels.get(PrintLabel.INVOICE_VAT_SUMMARY_LINE));
            docLabels.put(DefaultLabel.FAX_LABEL, printLabels.get(PrintLabel.CONTACT_FAX));
            docLabels.put(DefaultLabel.EMAIL_LABEL, printLabels.get(PrintLabel.CONTACT_EMAIL));
            docLabels.put(DefaultLabel.PHONE_LABEL, printLabels.get(PrintLabel.CONTACT_PHONE));
            docLabels.put(DefaultLabel.VAT_REG_NUM_LABEL, printLabels.get(PrintLabel.CONTACT_VAT_REG_NO));
            docLabels.put(DefaultLabel.COMPANY_NUM_LABEL, printLabels.get(PrintLabel.CONTACT_COMPANY_NO));
            docLabels.put(DefaultLabel.APPLIED_TO_INVOICES, printLabels.get(PrintLabel.PAYMENT_INVOICES_TABLE));
            docLabels.put(DefaultLabel.APPLIED_TO_CREDIT_NOTES, printLabels.get(PrintLabel.PAYMENT_CREDIT_TABLE));
            docLabels.put(DefaultLabel.ID_COLUMN_FOR_INVOICES, printLabels.get(PrintLabel.PAYMENT_INVOICE_ID_COLUMN));
            docLabels.put(DefaultLabel.ID_COLUMN_FOR_CREDIT_NOTES, printLabels.get(PrintLabel.PAYMENT_CREDIT_ID_COLUMN));
            docLabels.put(DefaultLabel.TOTAL_COLUMN_FOR_INVOICES, printLabels.get(PrintLabel.PAYMENT_INVOICE_TOTAL_COLUMN));
            docLabels.put(DefaultLabel.TOTAL_COLUMN_FOR_CREDIT_NOTES, printLabels.get(PrintLabel.PAYMENT_CREDIT_TOTAL_COLUMN));
            docLabels.put(DefaultLabel.PAGE_NUM_DIVIDER, printLabels.get(PrintLabel.INVOICE_PAGE_NUMBER_DIVIDER));
            documentTemplate.setLabels(docLabels);
            documentTemplate.setLogo(logo);
            editContext.setDocumentTemplate(documentTemplate);
            editContext.updateDocuments();
            // Like the fixRevertable scan, this loop moves the revision just past the last
            // EditInvoiceTemplate posting found at or after the current revision.
            List<Posting> entries = editContext.getPostings();
            for (int i = revision; i < entries.size(); i++) {
                Posting entry = entries.get(i);
                if (entry instanceof EditInvoiceTemplate) {
                    revision = i+1;
                }
            }
        }
        return revision;
    }
    
    /**
     * Adds the value to the running total for the contact, starting from Money.ZERO the first time
     * the contact is seen. For example, amounts of 50 and then -20 for one contact leave 30.
     * Entries are grouped by the equality and hashing of Contact2.
     */
    private void accumulateBalance(Map<Contact2, Money> balances, Contact2 contact, Money value) {
        Money balance = balances.get(contact);
        if (balance == null) balance = Money.ZERO;
        balances.put(contact, balance.add(value));
    }
    
    // Moves every element vertically, depending on its kind and on whether a logo is present.
    private void adjustPositions(Map<DocumentType,Document> pages, boolean hasLogo) {
        // Every type returned by DocumentType.all() needs a page in the map, because the lookup
        // result is used without a null check. Without a logo, a non-header element at y 300 moves
        // to 175 and a page number at y 300 moves to 757. With a logo, the element moves to 325.
        // Header components move by -25 in both cases.
        for (DocumentType documentType : DocumentType.all()) {
            Document document = pages.get(documentType);
            for (Element component : document.getElements()) {
                if (isHeaderComponent(component)) {
                    shiftComponent(component, -25);
                }
                else if (hasLogo) {
                    shiftComponent(component, 25);
                }
                else {
                    if (component instanceof PageNumber) {
                        shiftComponent(component, 457);
                    }
                    else {
                        shiftComponent(component, -125);
                    }
                }
            }
        }
    }
    
    /**
     * Installs a new Rect that keeps x, width and height and adds dy to y, so a negative dy lowers
     * y.
     */
    private void shiftComponent(Element component, int dy) {
        Rect bounds = component.getBounds();
        component.setBounds(new Rect(
                bounds.x, bounds.y + dy, bounds.width, bounds.height));
    }
    
    /**
     * Grids and item tables always count as header components. A Frame counts only if its first
     * child, which the cast requires to be a Mode, has the TITLE or PAYMENT_TABLE_LABEL key.
     * Comparing the keys by identity is valid because they are enum constants.
     */
    private boolean isHeaderComponent(Element component) {
        if (component instanceof Grid) return true;
        if (component instanceof ItemTable) return true;
        if (component instanceof Frame) {
            Frame frame = (Frame) component;
            Mode mode = (Mode) frame.getElements().get(0);
            Enum key = mode.getKey();
            return key == FieldTag.TITLE || key == FieldTag.PAYMENT_TABLE_LABEL;
        }
        return false;
    }
    
    /**
     * Converts a legacy font spec into a layout text style, multiplying the size by 3, so size 10
     * becomes 30. The name, style value and colour pass through unchanged.
     */
    private static TextStyle toTextStyle(FontSpec fontSpec) {
        return new TextStyle(
                fontSpec.name,
                fontSpec.size * 3,
                fontSpec.style.value,
                toLayoutColor(fontSpec.color));
    }
    
    /**
     * Copies the red, green and blue components one to one.
     */
    private static LayoutColor toLayoutColor(Color2 color) {
        return new LayoutColor(color.red, color.green, color.blue);
    }

    @Override
    public int currentVersion() {
        // The layout writeLedger produces; it is also the last entry of supportedVersions.
        return 242;
    }

    @Override
    public int[] supportedVersions() {
        // readLedger tests versions as ranges, so each listed version selects one fixed
        // combination of present sections and load flags.
        return new int[] {108, 125, 147, 151, 157, 160, 168, 169, 199, 200, 202, 222, 240, 242};
    }

    @Override
    public Class getTargetClass() {
        // Reports EditContext as the handled type, matching the cast in write.
        return EditContext.class;
    }

    @Override
    public void write(SectionWriter out, Object object) throws IOException {
        // Delegates to writeLedger after the cast; any argument that is not an EditContext fails
        // with a ClassCastException before anything is written.
        writeLedger(out, (EditContext) object);
    }

}
