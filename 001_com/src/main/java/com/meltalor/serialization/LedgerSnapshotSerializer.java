/*
 * Reads and writes a whole company snapshot as one stream of nested parts, each handled by its own
 * serializer in a fixed order. readObject accepts any listed version, skipping parts that older
 * versions lack and building defaults in their place, while writeSnapshot always produces the
 * newest layout. For a version 222 stream the read and write sequences must visit the parts in the
 * same order; the logo and the old report definitions are only ever read, never written. Before
 * writing, migrateLegacyData uses the display flags set during reading to update older data and
 * works out the document count to store. Later readers are given the ledger, register, numbering
 * and jobs read earlier, so those must come first.
 */
package com.meltalor.serialization;

import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.documents.DocumentType;
import com.meltalor.documents.FontId;
import com.meltalor.documents.LayoutTag;
import com.meltalor.documents.ReportLabel;
import com.meltalor.invoicing.AccountMappings;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.invoicing.DateResolver;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.DisplayFlags;
import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.NamedItemList;
import com.meltalor.invoicing.DocumentTemplate;
import com.meltalor.invoicing.EditHistory;
import com.meltalor.invoicing.EncodedImage;
import com.meltalor.invoicing.Font2;
import com.meltalor.invoicing.JobManager;
import com.meltalor.invoicing.JournalService;
import com.meltalor.invoicing.PrintLabel;
import com.meltalor.invoicing.PrintSection;
import com.meltalor.invoicing.StringSet;
import com.meltalor.invoicing.TaxCodeRegistry;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.invoicing.TransactionFactory;
import com.meltalor.ledger2.ChangeTracker;
import com.meltalor.invoicing.TransactionManager;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.invoicing.TransactionService;
import com.meltalor.invoicing.YearEndBuilder;
import com.meltalor.journal.FinancialYearStart;
import com.meltalor.journal.InvoiceCustomisation;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.Color2;
import com.meltalor.layout.FormFieldElement;
import com.meltalor.layout.GridTable;
import com.meltalor.layout.ImageElement;
import com.meltalor.layout.LayoutElement;
import com.meltalor.layout.Rect;
import com.meltalor.layout.Report;
import com.meltalor.layout.ReportFont;
import com.meltalor.layout.Section;
import com.meltalor.util.SystemClock;
import com.meltalor.io.codec.AccountMappingWriter;
import com.meltalor.io.codec.AccountsSerializer;
import com.meltalor.io.codec.ValueMapCodec;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

//================================================================================================================
// LedgerSnapshotSerializer is responsible for reading and writing the company snapshot. A snapshot
// contains the ledger, the journal, the registry of contacts and their supporting documents, together with
// numbering and configuration.
//
public class LedgerSnapshotSerializer implements ProtocolSerializer
{
   //--------------------------------------------------------------------------------------------------------------
   // Snapshot versions this serializer can read. Depending on the version being read:
   //   before 147 there is no document count,
   //   before 160 there are no start and end dates,
   //   up to 169 there is no tag set,
   //   before 202 default document templates are used and the old report settings are read,
   //   plus a logo image except in version 108,
   //   before 222 there is no job manager and no date resolver.
   //
   // Snapshots are always written in version 222.
   //
   private static final int VERSION_108 = 108;
   /**
    * Each constant names a snapshot version whose layout readObject and migrateLegacyData test
    * against; comparisons use both < and <=, so moving a boundary means checking every use.
    */
   private static final int VERSION_125 = 125;
   private static final int VERSION_147 = 147;
   private static final int VERSION_151 = 151;
   private static final int VERSION_157 = 157;
   private static final int VERSION_160 = 160;
   private static final int VERSION_168 = 168;
   private static final int VERSION_169 = 169;
   private static final int VERSION_199 = 199;
   private static final int VERSION_200 = 200;
   private static final int VERSION_202 = 202;
   /**
    * The only version writeSnapshot produces; getTypeId reports it.
    */
   private static final int VERSION_222 = 222;

   // All supported versions
   //
   private static final int[] CODEC_VERSIONS =
   {
      VERSION_108,
      VERSION_125,
      VERSION_147,
      VERSION_151,
      VERSION_157,
      VERSION_160,
      VERSION_168,
      VERSION_169,
      VERSION_199,
      VERSION_200,
      VERSION_202,
      VERSION_222
   };

   //----------------------------------------------------------------------------------------------------------------
   // Reads a company snapshot written in the given version. Parts that older versions do not hold are given
   // defaults, and the display flags record which legacy data still has to be migrated.
   //
   public Company readObject(VersionedDataInput input, int snapshotVersion) throws IOException
   {
      // Logo was held in the snapshot until version 202
      //
      EncodedImage logo;

      // Named item list read with HandlerSetSerializer, later passed to TransactionReader and kept
      // by the Company.
      NamedItemList documentRegistry;

      // Raw set of strings; readStringSet and writeStringSet cast each member to String.
      Set tags;

      // Document templates are in the snapshot from version 202 on
      //
      DocumentTemplates documentTemplates;

      // Report document definitions were in snapshot until version 202
      //
      DocumentTemplate documentTemplate;

      // Templates sit at the very front of a version 202+ stream, so they must be read before the
      // logo check and the registry. For older streams defaults are built here, and
      // migrateLegacyData later replaces them when showTotals is set.
      documentTemplates = snapshotVersion < VERSION_202 ? DocumentTemplates.createDefault()
                                                        : (DocumentTemplates) input.readVersionedObject(new DocumentSerializer());
      // For version 222 this reads nothing, which keeps the stream aligned with writeSnapshot,
      // which never writes a logo.
      logo = readOptionalLogo(input, snapshotVersion);

      documentRegistry = (NamedItemList) input.readVersionedObject(new HandlerSetSerializer());
      // The tag set appears from version 170 on; for 169 and below an empty set stands in so the
      // Company always gets a non-null set.
      tags = snapshotVersion <= VERSION_169 ? new HashSet() : readStringSet(input);

      // The ledger is read early because the tax liability lookup, register, journal, transaction
      // readers, mappings and index all take it as input.
      Ledger ledger = (Ledger) input.readVersionedObject(new GroupSerializer());
      ContactBook contacts = (ContactBook) input.readVersionedObject(new BatchSerializer());
      DocumentNumbers numbering = (DocumentNumbers) input.readVersionedObject(new DocumentNumberingSerializer());

      ContactDetails contactDetails = (ContactDetails) input.readVersionedObject(new ContactRecordCodec());
      StringSet stringSet = (StringSet) input.readVersionedObject(new StringListSerializer());
      // The document list read here is the one migrateLegacyData later walks by index when it
      // moves the count.
      List documents = (List) input.readVersionedObject(new TransactionDocumentListSerializer());
      
      DisplayFlags displayFlags = new DisplayFlags();
      // Versions before 147 hold no count, so 0 is used; migrateLegacyData then recomputes it
      // because showTaxCodes is set for those same versions.
      int documentCount = snapshotVersion < VERSION_147 ? 0 : input.readInt();
      EditHistory history = new EditHistory(documents, documentCount);
      // Each flag is true only when the snapshot predates the named version, so a version 150
      // stream sets every flag except showTaxCodes. migrateLegacyData acts on each flag that is
      // set before the next write.
      displayFlags.showTaxCodes = snapshotVersion < VERSION_147;
      displayFlags.showNotes = snapshotVersion < VERSION_157;
      displayFlags.showDueDates = snapshotVersion < VERSION_168;
      displayFlags.showBankDetails = snapshotVersion < VERSION_169;
      displayFlags.showLogo = snapshotVersion < VERSION_200;
      displayFlags.showTotals = snapshotVersion < VERSION_202;

      // Jobs must be read before the register, journal and transaction readers, which all receive
      // them; versions before 222 get an empty JobManager.
      JobManager jobs = snapshotVersion < VERSION_222 ? new JobManager() : (JobManager) input.readVersionedObject(new JobManagerSerializer());

      TotalsSerializer taxSerializer = new TotalsSerializer();
      // The serializer instance is kept because reading fills its ownerKey, which the next line
      // needs.
      TaxCodeRegistry taxCodes = (TaxCodeRegistry) input.readVersionedObject(taxSerializer);
      // Resolves the key gathered while reading the tax codes against the ledger, giving the
      // account passed to TransactionReader, SessionReader and AccountMapCodec.
      MoneyAccount taxLiabilityAccount = (MoneyAccount) taxSerializer.ownerKey.findAccount(ledger);

      // The register is read after the ledger and jobs and is handed to every later reader that
      // links entries to it, so this order cannot change.
      TransactionRegister register = (TransactionRegister) input.readVersionedObject(new TransactionRegisterReader(ledger, jobs));
      JournalService journal = (JournalService) input.readVersionedObject(new LedgerCodec(ledger, register, numbering, jobs));
      TransactionService transactionService = (TransactionService) input.readVersionedObject(
         new TransactionReader(ledger, register, contacts, taxCodes, documentRegistry, numbering, taxLiabilityAccount, jobs));
      TransactionManager transactionManager = (TransactionManager) input.readVersionedObject(
         new DocumentSerializer2(ledger, register, contacts, numbering, transactionService, jobs));
      TransactionFactory transactionFactory = (TransactionFactory) input.readVersionedObject(
         new SessionReader(ledger, register, contacts, numbering, taxCodes, taxLiabilityAccount, jobs));

      // Account mappings are read after the transaction parts but before the year end builder,
      // which is given them.
      AccountMappings accountMappings = (AccountMappings) input.readVersionedObject(new AccountMapCodec(ledger, taxLiabilityAccount));
      YearEndBuilder yearEndBuilder = (YearEndBuilder) input.readVersionedObject(new YearEndBuilderReader(ledger, register, accountMappings));
      // Only streams before 202 hold the old report definitions here; migrateLegacyData reads
      // their styles and labels when showTotals is set. Newer streams store null.
      documentTemplate = snapshotVersion < VERSION_202 ? (DocumentTemplate) input.readVersionedObject(new ValueMapCodec()) : null;

      ChangeTracker transactionIndex = (ChangeTracker) input.readVersionedObject(new MappingSerializer(ledger));

      // Built before the version test even though older streams never use it; reading takes jobs
      // and history so the resolver links to the same objects as the Company.
      CategoryRecordCodec dateResolverCodec = new CategoryRecordCodec(jobs, history);
      // Versions before 222 have no stored resolver, so one is built fresh from the jobs and edit
      // history read above.
      DateResolver dateResolver = snapshotVersion < VERSION_222 ? new DateResolver(jobs, history)
                                                                : (DateResolver) input.readVersionedObject(dateResolverCodec);

      // Start and end dates close the stream; each call reads its own long, so the order start
      // then end must match writeSnapshot.
      Date startDate = readDate(input, snapshotVersion);
      Date endDate = readDate(input, snapshotVersion);

      // Hands every part to the Company, including the display flags that drive migration on the
      // next write.
      return new Company(ledger,
                         register,
                         journal,
                         contacts,
                         contactDetails,
                         taxCodes,
                         transactionFactory,
                         transactionService,
                         accountMappings,
                         transactionManager,
                         numbering,
                         yearEndBuilder,
                         stringSet,
                         history,
                         documentRegistry,
                         documentTemplate,
                         transactionIndex,
                         logo,
                         documentCount,
                         displayFlags,
                         startDate,
                         endDate,
                         tags,
                         documentTemplates,
                         jobs,
                         dateResolver);
   }

   /**
    * Returns null, reading nothing, for version 108 and for 202 and later. Only versions 125 to
    * 200 carry an image, read with ContentBlockSerializer.
    */
   private EncodedImage readOptionalLogo(VersionedDataInput input, int snapshotVersion) throws IOException
   {
      if(snapshotVersion == VERSION_108 ||
         snapshotVersion >= VERSION_202)
      {
         return null;
      }
      return (EncodedImage) input.readVersionedObject(new ContentBlockSerializer());
   }
   
   /**
    * The count comes first, then that many strings; a count of 0 yields an empty set, and repeated
    * strings collapse into one entry.
    */
   private Set readStringSet(VersionedDataInput input) throws IOException
   {
      Set s = new HashSet();
      int count = input.readInt();
      for(int i = 0; i < count; i++)
      {
         s.add(input.readString());
      }
      return s;
   }
   
   /**
    * Writes the size, then each member in iteration order, which is the layout readStringSet
    * expects; a HashSet gives no fixed order.
    */
   private void writeStringSet(Set s, SnapshotWriter output) throws IOException
   {
      output.writeInt(s.size());
      for(Iterator i = s.iterator(); i.hasNext();)
      {
         String str = (String) i.next();
         output.writeString(str);
      }
   }
   
   /**
    * Snapshots before 160 hold no dates and nothing is read; the current time from SystemClock is
    * used instead. Start and end are taken by two separate calls, so they can differ slightly.
    */
   private Date readDate(VersionedDataInput input, int snapshotVersion) throws IOException
   {
      return snapshotVersion < VERSION_160 ? SystemClock.now() : new Date(input.readLong());
   }

   /**
    * Writes the version 222 layout in the order readObject consumes it, leaving out the logo and
    * the old report definitions.
    */
   public void writeSnapshot(SnapshotWriter output, Company company) throws IOException
   {
      // Migration must run first because it can change the templates, ledger, mappings and string
      // set written below, and it yields the count written after the document list.
      int count = migrateLegacyData(company);
      output.writeObject(new DocumentSerializer(), company.getTemplates());
      output.writeObject(new HandlerSetSerializer(), company.documentRegistry);
      writeStringSet(company.tags, output);
      output.writeObject(new GroupSerializer(), company.ledger);
      output.writeObject(new BatchSerializer(), company.contacts);
      output.writeObject(new DocumentNumberingSerializer(), company.numbering);
      output.writeObject(new ContactRecordCodec(), company.getContactDetails());
      output.writeObject(new StringListSerializer(), company.stringSet);
      // The document list precedes the count, matching the readInt that follows the list in
      // readObject.
      output.writeObject(new TransactionDocumentListSerializer(), company.getDocuments());
      output.writeInt(count);
      // Jobs are written right after the count so that a version 222 read finds them before the
      // tax codes.
      output.writeObject(new JobManagerSerializer(), company.jobs);
      // The tax liability account is taken from the current mappings and passed to the codec
      // writing the tax codes.
      MoneyAccount taxLiabilityAccount = company.accountMappings.getTaxLiabilityAccount();
      output.writeObject(new EntryListCodec(taxLiabilityAccount), company.taxCodes);
      output.writeObject(new TransactionRegisterWriter(), company.register);
      output.writeObject(new ListingsSerializer(company.register), company.journal);
      output.writeObject(new TypeListWriter(company.register), company.transactionService);
      output.writeObject(new AccountsSerializer(company.register), company.transactionManager);
      output.writeObject(new EntityListWriter(company.register), company.transactionFactory);
      output.writeObject(new AccountDefaultsSerializer(), company.accountMappings);
      output.writeObject(new AccountMappingWriter(company.register), company.yearEndBuilder);
      output.writeObject(new MemberSetSerializer(), company.transactionIndex);
      // The resolver is written with the same jobs and edit history the reader rebuilds it with.
      output.writeObject(new CategoryRecordCodec(company.jobs, company.editHistory), company.dateResolver);
      // Dates are stored as millisecond longs, which readDate turns back with new Date(long).
      output.writeLong(company.getStartDate().getTime());
      output.writeLong(company.getEndDate().getTime());
   }
   
   //---------------------------------------------------------------------------------------------------
   // Brings data read from an older snapshot version up to date, as recorded by the display flags,
   // and returns the document count to be written.
   //
   private int migrateLegacyData(Company company)
   {
      // The stored count is the starting value; each migration step that runs may overwrite it, so
      // the last step wins.
      int count = company.getDocumentCount();
      DisplayFlags flags = company.getDisplayFlags();

      // With showTaxCodes set, suppliers are renumbered and the count is reset to the full
      // document list size.
      if(flags.showTaxCodes)
      {
         company.contacts.renumberSuppliers();
         count = company.getDocuments().size();
      }
      
      if(flags.showNotes)
      {
         // Both default accounts are looked up from the current mappings and passed in the same
         // order to the transaction manager and service; a missing key gives null.
         Map map = company.accountMappings.getMappings();
         MoneyAccount indicativeSales = (MoneyAccount) map.get(DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES);
         MoneyAccount indicativePurchases = (MoneyAccount) map.get(DefaultAccount.ACCOUNTS_PAYABLE_FOR_INVOICES);
         company.transactionManager.reassignSupplier(indicativeSales, indicativePurchases);
         company.transactionService.reassignSupplier(indicativeSales, indicativePurchases);
         count = company.getDocuments().size();
      }
      
      // Only a non-empty website is added to the string set, and only then is the count reset.
      if(flags.showDueDates)
      {
         String homepage = company.getContactDetails().getWebsite();
         if(!homepage.equals(""))
         {
            company.getStringSet().add(homepage);
            count = company.getDocuments().size();
         }
      }
 
      if(flags.showBankDetails)
      {
         // Looked up by exact name, so an existing account with this name is reused rather than
         // duplicated.
         String defaultExpenseName = "Uncategorised Expenses";
         
         // Find an existing uncategorised expenses account or create one
         //
         Ledger ledger = company.getLedger();
         MoneyAccount uncategorTransAccount = ledger.findMoneyAccountByName(defaultExpenseName);
         if(uncategorTransAccount == null)
         {
            // A fresh id from the ledger is used for the new account, placed under the expense
            // root with a zero opening amount.
            int id = ledger.allocateId();
            uncategorTransAccount = ledger.addMoneyAccount(id,
                                                           defaultExpenseName,
                                                           ledger.getRoot(Classification.EXPENSE),
                                                           Amount.ZERO);
         }
         
         // Make it the default expense account for supplier balances
         //
         Map map = new HashMap(company.accountMappings.getMappings());
         map.put(DefaultAccount.DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE, uncategorTransAccount);
         company.accountMappings.setMappings(map);
         count = company.getDocuments().size();
      }

      // Move the count past the last start-only financial year document
      //
      if(flags.showLogo)
      {
         List documents = company.getDocuments();
         // The scan starts at the current count and keeps the last match, leaving count one past
         // the last start-only year start. Example: count 3, six documents, start-only entries at
         // indexes 3 and 4: count becomes 5.
         for(int i = count; i < documents.size(); i++)
         {
            TransactionDocument document = (TransactionDocument) documents.get(i);
            if(document instanceof FinancialYearStart)
            {
               if(((FinancialYearStart) document).isStartOnly())
               {
                  count = i + 1;
               }
            }
         }
      }
      
      if(flags.showTotals)
      {
         // Convert the old report styles into fonts of new default document templates
         //
         DocumentTemplate template = company.documentTemplate;
         // The old styles map is keyed by PrintSection; a missing style yields null, which
         // toPrintFont would dereference.
         Map oldStyles = template.getStyles();
         
         DocumentTemplates newTemplates = DocumentTemplates.createDefault();
         newTemplates.putFont(FontId.TITLE_FONT_ID, toPrintFont((Font2) oldStyles.get(PrintSection.TITLE)));
         newTemplates.putFont(FontId.BALANCE_FONT_ID, toPrintFont((Font2) oldStyles.get(PrintSection.BALANCE)));
         newTemplates.putFont(FontId.COMMENT_FONT_ID, toPrintFont((Font2) oldStyles.get(PrintSection.COMMENT)));
         newTemplates.putFont(FontId.NAME_FONT_ID, toPrintFont((Font2) oldStyles.get(PrintSection.COMPANY_NAME)));
         newTemplates.putFont(FontId.ADDRESS_FONT_ID, toPrintFont((Font2) oldStyles.get(PrintSection.COMPANY_ADDRESS)));
         newTemplates.putFont(FontId.HEADER_FONT_ID, toPrintFont((Font2) oldStyles.get(PrintSection.FIELD_NAMES)));
         newTemplates.putFont(FontId.NORMAL_FONT_ID, toPrintFont((Font2) oldStyles.get(PrintSection.FIELD_VALUES)));

         // Transcribe the old label set to the new one
         //
         Map layouts = newTemplates.getLayouts();
         // One map is reused for every document type, and only changed entries are replaced before
         // each report. Each report therefore gets the invoice labels plus every change made
         // before it, so reordering the blocks changes the result.
         Map newKeys = new HashMap();
         Map oldKeys = template.getLabels();
         newKeys.put(LayoutTag.TITLE, oldKeys.get(PrintLabel.INVOICE_TITLE));
         newKeys.put(LayoutTag.ID_LABEL, oldKeys.get(PrintLabel.INVOICE_ID));
         newKeys.put(LayoutTag.DATE_LABEL, oldKeys.get(PrintLabel.INVOICE_DATE));
         newKeys.put(LayoutTag.PAGE_LABEL, oldKeys.get(PrintLabel.INVOICE_PAGE));
         newKeys.put(LayoutTag.COUNTERPARTY_ADDRESS_LABEL, oldKeys.get(PrintLabel.INVOICE_ADDRESS));
         newKeys.put(LayoutTag.COUNTERPARTY_REF_LABEL, oldKeys.get(PrintLabel.INVOICE_CUSTOMER_REF));
         newKeys.put(LayoutTag.CREDIT_TERMS_LABEL, oldKeys.get(PrintLabel.INVOICE_TERMS));
         newKeys.put(LayoutTag.QUANTITY_COL, oldKeys.get(PrintLabel.INVOICE_QUANTITY_COLUMN));
         newKeys.put(LayoutTag.DESCRIPTION_COL, oldKeys.get(PrintLabel.INVOICE_DESCRIPTION_COLUMN));
         newKeys.put(LayoutTag.UNIT_PRICE_COL, oldKeys.get(PrintLabel.INVOICE_PRICE_COLUMN));
         newKeys.put(LayoutTag.TOTAL_COL, oldKeys.get(PrintLabel.INVOICE_LINE_TOTAL_COLUMN));
         newKeys.put(LayoutTag.TAX_COL, oldKeys.get(PrintLabel.INVOICE_TAX_COLUMN));
         newKeys.put(LayoutTag.SUBTOTAL_LABEL, oldKeys.get(PrintLabel.INVOICE_SUBTOTAL));
         newKeys.put(LayoutTag.TAX_TOTAL_LABEL, oldKeys.get(PrintLabel.INVOICE_TAX_TOTAL));
         newKeys.put(LayoutTag.TOTAL_LABEL, oldKeys.get(PrintLabel.INVOICE_TOTAL));
         newKeys.put(LayoutTag.PAID_LABEL, oldKeys.get(PrintLabel.INVOICE_PAID_TO_DATE));
         newKeys.put(LayoutTag.BALANCE_LABEL, oldKeys.get(PrintLabel.INVOICE_BALANCE_DUE));
         newKeys.put(LayoutTag.CONTINUED_NEXT_PAGE, oldKeys.get(PrintLabel.INVOICE_PAGE_CONTINUED));
         
         // Process the template
         //
         Report report = (Report) layouts.get(DocumentType.INVOICE);
         // The invoice report gets the full base mapping; the blocks below rely on it staying in
         // newKeys.
         report.applyFieldValues(newKeys);

         // Do the same for each of the remaining documents. Specify changes from invoice.
         //
         newKeys.put(LayoutTag.TITLE, oldKeys.get(PrintLabel.DELIVERY_NOTE_TITLE));
         newKeys.put(LayoutTag.COUNTERPARTY_ADDRESS_LABEL, oldKeys.get(PrintLabel.DELIVERY_NOTE_SHIP_TO));

         report = (Report) layouts.get(DocumentType.DELIVERY_NOTE);
         report.applyFieldValues(newKeys);

         // These supplier address and reference labels carry over to the purchase order block,
         // which does not set them again.
         newKeys.put(LayoutTag.TITLE, oldKeys.get(PrintLabel.PURCHASE_INVOICE_TITLE));
         newKeys.put(LayoutTag.ID_LABEL, oldKeys.get(PrintLabel.PURCHASE_INVOICE_ID));
         newKeys.put(LayoutTag.COUNTERPARTY_ADDRESS_LABEL, oldKeys.get(PrintLabel.SUPPLIER_ADDRESS));
         newKeys.put(LayoutTag.COUNTERPARTY_REF_LABEL, oldKeys.get(PrintLabel.PURCHASE_SUPPLIER_REF));

         report = (Report) layouts.get(DocumentType.PURCHASE_INVOICE);
         report.applyFieldValues(newKeys);

         newKeys.put(LayoutTag.TITLE, oldKeys.get(PrintLabel.PURCHASE_ORDER_TITLE));
         newKeys.put(LayoutTag.ID_LABEL, oldKeys.get(PrintLabel.PURCHASE_ORDER_ID));
         // The paid and balance labels are blanked for purchase orders; the credit note block
         // below must restore them.
         newKeys.put(LayoutTag.PAID_LABEL, "");
         newKeys.put(LayoutTag.BALANCE_LABEL, "");

         report = (Report) layouts.get(DocumentType.PURCHASE_ORDER);
         report.applyFieldValues(newKeys);

         newKeys.put(LayoutTag.TITLE, oldKeys.get(PrintLabel.CREDIT_NOTE_TITLE));
         newKeys.put(LayoutTag.ID_LABEL, oldKeys.get(PrintLabel.CREDIT_NOTE_ID));
         newKeys.put(LayoutTag.COUNTERPARTY_REF_LABEL, oldKeys.get(PrintLabel.CREDIT_NOTE_CUSTOMER_REF));
         newKeys.put(LayoutTag.COUNTERPARTY_ADDRESS_LABEL, oldKeys.get(PrintLabel.CREDIT_NOTE_ADDRESS));
         // The credit note takes the invoice paid and balance labels again, undoing the blanks
         // left by the purchase order block.
         newKeys.put(LayoutTag.PAID_LABEL, oldKeys.get(PrintLabel.INVOICE_PAID_TO_DATE));
         newKeys.put(LayoutTag.BALANCE_LABEL, oldKeys.get(PrintLabel.INVOICE_BALANCE_DUE));

         report = (Report) layouts.get(DocumentType.CREDIT_NOTE);
         report.applyFieldValues(newKeys);

         // The quote block after this one resets the address and reference labels, so these
         // supplier values reach only the purchase credit note.
         newKeys.put(LayoutTag.TITLE, oldKeys.get(PrintLabel.PURCHASE_CREDIT_NOTE_TITLE));
         newKeys.put(LayoutTag.ID_LABEL, oldKeys.get(PrintLabel.PURCHASE_CREDIT_NOTE_ID));
         newKeys.put(LayoutTag.COUNTERPARTY_ADDRESS_LABEL, oldKeys.get(PrintLabel.SUPPLIER_ADDRESS));
         newKeys.put(LayoutTag.COUNTERPARTY_REF_LABEL, oldKeys.get(PrintLabel.PURCHASE_SUPPLIER_REF));

         report = (Report) layouts.get(DocumentType.PURCHASE_CREDIT_NOTE);
         report.applyFieldValues(newKeys);

         newKeys.put(LayoutTag.TITLE, oldKeys.get(PrintLabel.QUOTE_TITLE));
         newKeys.put(LayoutTag.ID_LABEL, oldKeys.get(PrintLabel.QUOTE_ID));
         newKeys.put(LayoutTag.COUNTERPARTY_ADDRESS_LABEL, oldKeys.get(PrintLabel.QUOTE_ADDRESS));
         newKeys.put(LayoutTag.COUNTERPARTY_REF_LABEL, oldKeys.get(PrintLabel.QUOTE_CUSTOMER_REF));
         // Quotes blank paid and balance again; nothing later restores them, so the statement,
         // receipt and payment notice inherit the blanks.
         newKeys.put(LayoutTag.PAID_LABEL, "");
         newKeys.put(LayoutTag.BALANCE_LABEL, "");

         report = (Report) layouts.get(DocumentType.QUOTE);
         report.applyFieldValues(newKeys);

         newKeys.put(LayoutTag.TITLE, oldKeys.get(PrintLabel.STATEMENT_TITLE));
         // The statement goes back to the invoice address label and adds its own columns and
         // overdue bands, which the receipt and payment notice inherit.
         newKeys.put(LayoutTag.COUNTERPARTY_ADDRESS_LABEL, oldKeys.get(PrintLabel.INVOICE_ADDRESS));
         newKeys.put(LayoutTag.DATE_COL, oldKeys.get(PrintLabel.STATEMENT_INVOICE_DATE));
         newKeys.put(LayoutTag.ID_COL, oldKeys.get(PrintLabel.STATEMENT_INVOICE_NO));
         newKeys.put(LayoutTag.DESCRIPTION_COL, oldKeys.get(PrintLabel.STATEMENT_INVOICE_DESC));
         newKeys.put(LayoutTag.TOTAL_COL, oldKeys.get(PrintLabel.STATEMENT_INVOICE_TOTAL));
         newKeys.put(LayoutTag.PAID_COL, oldKeys.get(PrintLabel.STATEMENT_INVOICE_PAID));
         newKeys.put(LayoutTag.BALANCE_COL, oldKeys.get(PrintLabel.STATEMENT_INVOICE_BALANCE));
         newKeys.put(LayoutTag.TOTAL_LABEL, oldKeys.get(PrintLabel.STATEMENT_TOTAL_DUE));
         newKeys.put(LayoutTag.ABOVE_90_DAYS_OVERDUE_LABEL, oldKeys.get(PrintLabel.STATEMENT_ABOVE_90_DAYS_OVERDUE));
         newKeys.put(LayoutTag.TO_90_DAYS_OVERDUE_LABEL, oldKeys.get(PrintLabel.STATEMENT_TO_90_DAYS_OVERDUE));
         newKeys.put(LayoutTag.TO_60_DAYS_OVERDUE_LABEL, oldKeys.get(PrintLabel.STATEMENT_TO_60_DAYS_OVERDUE));
         newKeys.put(LayoutTag.TO_30_DAYS_OVERDUE_LABEL, oldKeys.get(PrintLabel.STATEMENT_TO_30_DAYS_OVERDUE));
         newKeys.put(LayoutTag.NOT_OVERDUE_LABEL, oldKeys.get(PrintLabel.STATEMENT_NOT_OVERDUE));

         report = (Report) layouts.get(DocumentType.CUSTOMER_STATEMENT);
         report.applyFieldValues(newKeys);

         newKeys.put(LayoutTag.TITLE, oldKeys.get(PrintLabel.RECEIPT_TITLE));
         newKeys.put(LayoutTag.ID_LABEL, oldKeys.get(PrintLabel.RECEIPT_ID));
         newKeys.put(LayoutTag.AMOUNT_LABEL, oldKeys.get(PrintLabel.RECEIPT_AMOUNT));
         newKeys.put(LayoutTag.COUNTERPARTY_ADDRESS_LABEL, oldKeys.get(PrintLabel.RECEIPT_ADDRESS));
         newKeys.put(LayoutTag.MEMO_LABEL, oldKeys.get(PrintLabel.RECEIPT_DESCRIPTION));
         // The receipt drops the statement id and total columns by mapping those tags to null.
         newKeys.put(LayoutTag.ID_COL, null);
         newKeys.put(LayoutTag.TOTAL_COL, null);
         newKeys.put(LayoutTag.DATE_COL, oldKeys.get(PrintLabel.PAYMENT_DATE_COLUMN));
         newKeys.put(LayoutTag.COUNTERPARTY_REF_COL, oldKeys.get(PrintLabel.PAYMENT_CONTACT_REF_COLUMN));
         newKeys.put(LayoutTag.APPLIED_COL, oldKeys.get(PrintLabel.PAYMENT_APPLIED_COLUMN));
         newKeys.put(LayoutTag.OTHER_PAYMENTS_COL, oldKeys.get(PrintLabel.PAYMENT_OTHER_COLUMN));
         newKeys.put(LayoutTag.BALANCE_COL, oldKeys.get(PrintLabel.PAYMENT_BALANCE_COLUMN));

         report = (Report) layouts.get(DocumentType.RECEIPT);
         report.applyFieldValues(newKeys);

         newKeys.put(LayoutTag.TITLE, oldKeys.get(PrintLabel.PAYMENT_NOTICE_TITLE));
         // The payment notice changes only title, id and address, so it keeps all receipt column
         // labels.
         newKeys.put(LayoutTag.ID_LABEL, oldKeys.get(PrintLabel.PAYMENT_NOTICE_ID));
         newKeys.put(LayoutTag.COUNTERPARTY_ADDRESS_LABEL, oldKeys.get(PrintLabel.PAYMENT_NOTICE_ADDRESS));

         report = (Report) layouts.get(DocumentType.PAYMENT_NOTICE);
         report.applyFieldValues(newKeys);

         // Shift the layout elements; the offsets depend on whether there is a logo
         //
         EncodedImage logo = company.getLogo();
         // Layouts are shifted after the labels are applied; logo is null for version 108 streams,
         // so those take the no-logo offsets.
         adjustSectionPositions(layouts, logo != null);

         // Set the report labels from the old label set
         //
         Map headings = new HashMap();
         headings.put(ReportLabel.VAT_SUMMARY_TITLE, oldKeys.get(PrintLabel.INVOICE_VAT_SUMMARY_TITLE));
         headings.put(ReportLabel.VAT_SUMMARY_LINE, oldKeys.get(PrintLabel.INVOICE_VAT_SUMMARY_LINE));
         headings.put(ReportLabel.FAX_LABEL, oldKeys.get(PrintLabel.CONTACT_FAX));
         headings.put(ReportLabel.EMAIL_LABEL, oldKeys.get(PrintLabel.CONTACT_EMAIL));
         headings.put(ReportLabel.PHONE_LABEL, oldKeys.get(PrintLabel.CONTACT_PHONE));
         headings.put(ReportLabel.VAT_REG_NUM_LABEL, oldKeys.get(PrintLabel.CONTACT_VAT_REG_NO));
         headings.put(ReportLabel.COMPANY_NUM_LABEL, oldKeys.get(PrintLabel.CONTACT_COMPANY_NO));
         headings.put(ReportLabel.APPLIED_TO_INVOICES, oldKeys.get(PrintLabel.PAYMENT_INVOICES_TABLE));
         headings.put(ReportLabel.APPLIED_TO_CREDIT_NOTES, oldKeys.get(PrintLabel.PAYMENT_CREDIT_TABLE));
         headings.put(ReportLabel.ID_COLUMN_FOR_INVOICES, oldKeys.get(PrintLabel.PAYMENT_INVOICE_ID_COLUMN));
         headings.put(ReportLabel.ID_COLUMN_FOR_CREDIT_NOTES, oldKeys.get(PrintLabel.PAYMENT_CREDIT_ID_COLUMN));
         headings.put(ReportLabel.TOTAL_COLUMN_FOR_INVOICES, oldKeys.get(PrintLabel.PAYMENT_INVOICE_TOTAL_COLUMN));
         headings.put(ReportLabel.TOTAL_COLUMN_FOR_CREDIT_NOTES, oldKeys.get(PrintLabel.PAYMENT_CREDIT_TOTAL_COLUMN));
         headings.put(ReportLabel.PAGE_NUM_DIVIDER, oldKeys.get(PrintLabel.INVOICE_PAGE_NUMBER_DIVIDER));
         // The report labels replace whatever label set the default templates held.
         newTemplates.setLabels(headings);
         // The old logo, which may be null, becomes the first page of the new templates.
         newTemplates.setFirstPage(logo);

         // Install the new templates and move the count past the last invoice customisation document
         //
         company.setTemplates(newTemplates);
         company.refresh();
         List documents = company.getDocuments();
         // As with the year start scan, count ends one past the last invoice customisation at or
         // after the current count; with no match it stays unchanged.
         for(int i = count; i < documents.size(); i++)
         {
            TransactionDocument document = (TransactionDocument) documents.get(i);
            if(document instanceof InvoiceCustomisation)
            {
               count = i + 1;
            }
         }
      }
      return count;
   }

   // Shifts every layout element of every document type vertically. Fixed items move by -25, the others by 25
   // when there is a logo, otherwise images by 457 and everything else by -125.
   //
   private void adjustSectionPositions(Map layouts, boolean hasLogo)
   {
      // Every DocumentType is visited, so layouts must hold a Report for each; a missing one gives
      // null and fails on getElements.
      DocumentType[] types = DocumentType.copyValues();
      for(int i = 0, len = types.length; i < len; i++)
      {
         Report report = (Report) layouts.get(types[i]);
         List reportItems = report.getElements();
         for(Iterator j = reportItems.iterator(); j.hasNext();)
         {
            LayoutElement item = (LayoutElement) j.next();

            // Fixed items move up 25 whatever the logo. Example without a logo: text at y 200 goes
            // to 75, an image at y 0 goes to 457, and a fixed table at y 100 goes to 75.
            if(isFixedItem(item))
            {
               shiftItem(item, -25);
            }
            else
            {
              if(hasLogo)
              {
                  shiftItem(item, 25);
              }
              else
              {
              if(item instanceof ImageElement)
              {
                  shiftItem(item, 457);
              }
              else
              {
              shiftItem(item, -125);
              }
              }
            }
         }
      }
   }
   
   private void shiftItem(LayoutElement item, int offset)
   {
      // A new Rect is built and set rather than the old one being edited; only y changes, by
      // offset.
      Rect oldLocation = item.getBounds();
      
      item.setBounds(new Rect(oldLocation.x,
                                  oldLocation.y + offset,
                                  oldLocation.width,
                                  oldLocation.height));
   }

   private boolean isFixedItem(LayoutElement item)
   {
      // Tables and sections always count as fixed.
      if(item instanceof GridTable || item instanceof Section)
      {
         return true;
      }
      if(item instanceof FormFieldElement)
      {
         // A form field counts when its first cell carries the title or the payment table label tag.
         //
         FormFieldElement fieldElement = (FormFieldElement) item;
         // Assumes at least one cell; an empty item list makes get(0) throw
         // IndexOutOfBoundsException.
         CellSpec first = (CellSpec) fieldElement.getItems().get(0);
         Object tag = first.getTag();
         // Tags are compared by identity, so only these exact tag objects qualify.
         return tag == LayoutTag.TITLE || tag == LayoutTag.PAYMENT_TABLE_LABEL;
      }
      return false;

   }
   
   private static ReportFont toPrintFont(Font2 font)
   {
      // Keeps family and colour and the style's int value, and triples the size, so size 10
      // becomes 30.
      return new ReportFont(font.family, font.size * 3, font.style.value, toPrintColour(font.color));
   }
   
   /**
    * Copies the red, green and blue parts from the ledger2 colour type into the layout colour
    * type.
    */
   private static Color2 toPrintColour(com.meltalor.ledger2.Color2 c)
   {
      return new Color2(c.red, c.green, c.blue);
   }

   public int getTypeId()
   {
      // This is the version that writeSnapshot produces.
      return VERSION_222;
   }

   public int[] getTypeIds()
   {
      // Returns a copy, so callers cannot change the versions this serializer reports.
      return CODEC_VERSIONS.clone();
   }

   public Class getType()
   {
      return Company.class;
   }

   public void write(SnapshotWriter output, Object value) throws IOException
   {
      // Any value that is not a Company fails with ClassCastException before anything is written.
      writeSnapshot(output, (Company) value);
    }
}
