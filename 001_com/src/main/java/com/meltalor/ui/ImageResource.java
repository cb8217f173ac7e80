/*
 * Named constants, each holding the image file name for one icon or picture. Callers choose a
 * constant and read its path, and BackAction, for one, picks between an enabled and a disabled
 * constant. There is no equals override, so two constants are equal only when they are the same
 * object. A few constants near the end reuse earlier instances instead of naming their own files.
 */
package com.meltalor.ui;

/**
 * Class intended to map symbols for the path of an image to be
 * rendered.
 */
public class ImageResource {
	/**
	 * A bare file name with no folder part; for NO_IMAGE it is null.
	 */
	public final String path;

	/**
	 * Package-private and without a null check, so only this package can create instances, and
	 * NO_IMAGE can carry a null path.
	 */
	ImageResource(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		// Used for debugging text only; NO_IMAGE prints as "[Image: null]".
		return "[Image: " + path + "]";
	}

	/**
	 * Many constants come in pairs, a plain one and one with a _DISABLED suffix whose file name
	 * ends in "_Disabled.png", as LEFT and LEFT_DISABLED show.
	 */
	public static final ImageResource LEFT = new ImageResource("Left.png");
	public static final ImageResource LEFT_DISABLED = new ImageResource("Left_Disabled.png");
	public static final ImageResource RIGHT = new ImageResource("Right.png");
	public static final ImageResource RIGHT_DISABLED = new ImageResource("Right_Disabled.png");
	public static final ImageResource UP = new ImageResource("Up.png");
	public static final ImageResource UP_DISABLED = new ImageResource("Up_Disabled.png");
	public static final ImageResource DOWN = new ImageResource("Down.png");
	public static final ImageResource DOWN_DISABLED = new ImageResource("Down_Disabled.png");
	/**
	 * Several names come with a _LARGE, _BANNER or _64X64 variant, and the file name follows the
	 * constant name in each case.
	 */
	public static final ImageResource NEW_ENTITY = new ImageResource("New_Entity.png");
	public static final ImageResource NEW_ENTITY_LARGE = new ImageResource("New_Entity_Large.png");
	public static final ImageResource NEW_ENTITY_LARGE_DISABLED = new ImageResource(
			"New_Entity_Large_Disabled.png");
	public static final ImageResource FIRST = new ImageResource("First.png");
	public static final ImageResource LAST = new ImageResource("Last.png");
	public static final ImageResource FIRST_DISABLED = new ImageResource("First_Disabled.png");
	public static final ImageResource LAST_DISABLED = new ImageResource("Last_Disabled.png");
	/**
	 * Some pairs have no disabled form, for example PASTE and CUT. Any caller that picks a
	 * disabled image must handle that gap itself, as BackAction does by returning null.
	 */
	public static final ImageResource DELETE = new ImageResource("Delete.png");
	public static final ImageResource DELETE_DISABLED = new ImageResource("Delete_Disabled.png");
	public static final ImageResource COPY = new ImageResource("Copy.png");
	public static final ImageResource COPY_DISABLED = new ImageResource("Copy_Disabled.png");
	public static final ImageResource PASTE = new ImageResource("Paste.png");
	public static final ImageResource CUT = new ImageResource("Cut.png");
	public static final ImageResource PRINT = new ImageResource("Print.png");
	public static final ImageResource PRINT_DISABLED = new ImageResource("Print_Disabled.png");
	public static final ImageResource PRINT_PREVIEW = new ImageResource("Print_Preview.png");
	public static final ImageResource TAX_CODE = new ImageResource("Tax_Code.png");
	public static final ImageResource TAX_CODE_LARGE = new ImageResource("Tax_Code_Large.png");
	public static final ImageResource TAX_CODE_BANNER = new ImageResource("Tax_Code_Banner.png");
	public static final ImageResource USER = new ImageResource("User.png");
	public static final ImageResource USER_ACTIVITY = new ImageResource("User_Activity.png");
	public static final ImageResource CUSTOMER = new ImageResource("Customer.png");
	public static final ImageResource CUSTOMER_BANNER = new ImageResource("Customer_Banner.png");
	public static final ImageResource ASSET = new ImageResource("Asset.png");
	public static final ImageResource LIABILITY = new ImageResource("Liability.png");
	public static final ImageResource EQUITY = new ImageResource("Equity.png");
	public static final ImageResource INCOME = new ImageResource("Income.png");
	public static final ImageResource EXPENSE = new ImageResource("Expense.png");
	public static final ImageResource ASSET_BANNER = new ImageResource("Asset_Banner.png");
	public static final ImageResource LIABILITY_BANNER = new ImageResource("Liability_Banner.png");
	public static final ImageResource EQUITY_BANNER = new ImageResource("Equity_Banner.png");
	public static final ImageResource INCOME_BANNER = new ImageResource("Income_Banner.png");
	public static final ImageResource EXPENSE_BANNER = new ImageResource("Expense_Banner.png");
	public static final ImageResource ACCOUNTS = new ImageResource("Accounts.png");
	public static final ImageResource ACCOUNT_ACTIVITY = new ImageResource("Account_Activity.png");
	public static final ImageResource INVOICE = new ImageResource("Invoice.png");
	public static final ImageResource INVOICE_DISABLED = new ImageResource("Invoice_Disabled.png");
	public static final ImageResource INVOICE_PAID = new ImageResource("Invoice_Paid.png");
	public static final ImageResource CREDIT_NOTE = new ImageResource("Credit_Note.png");
	public static final ImageResource CREDIT_NOTE_PAID = new ImageResource("Credit_Note_Paid.png");
	public static final ImageResource QUOTE = new ImageResource("Quote.png");
	public static final ImageResource QUOTE_TO_INVOICE = new ImageResource("Quote_To_Invoice.png");
	public static final ImageResource PURCHASE_ORDER = new ImageResource("Purchase_Order.png");
	public static final ImageResource PURCHASE_ORDER_TO_INVOICE = new ImageResource(
			"Purchase_Order_To_Invoice.png");
	public static final ImageResource INVOICE_BANNER = new ImageResource("Invoice_Banner.png");
	public static final ImageResource PURCHASE_INVOICE_BANNER = new ImageResource(
			"Purchase_Invoice_Banner.png");
	public static final ImageResource CREDIT_NOTE_BANNER = new ImageResource("Credit_Note_Banner.png");
	public static final ImageResource QUOTE_BANNER = new ImageResource("Quote_Banner.png");
	public static final ImageResource PURCHASE_ORDER_BANNER = new ImageResource(
			"Purchase_Order_Banner.png");
	public static final ImageResource UNDO = new ImageResource("Undo.png");
	public static final ImageResource UNDO_DISABLED = new ImageResource("Undo_Disabled.png");
	public static final ImageResource REDO = new ImageResource("Redo.png");
	public static final ImageResource REDO_DISABLED = new ImageResource("Redo_Disabled.png");
	public static final ImageResource MONEY_IN = new ImageResource("Money_In.png");
	public static final ImageResource MONEY_IN_DISABLED = new ImageResource("Money_In_Disabled.png");
	public static final ImageResource MONEY_IN_LARGE = new ImageResource("Money_In_Large.png");
	public static final ImageResource MONEY_OUT = new ImageResource("Money_Out.png");
	public static final ImageResource MONEY_OUT_DISABLED = new ImageResource("Money_Out_Disabled.png");
	public static final ImageResource MONEY_OUT_LARGE = new ImageResource("Money_Out_Large.png");
	public static final ImageResource TRANSACTIONS = new ImageResource("Transactions.png");
	public static final ImageResource MONEY_IN_BANNER = new ImageResource("Money_In_Banner.png");
	public static final ImageResource MONEY_OUT_BANNER = new ImageResource("Money_Out_Banner.png");
	public static final ImageResource GENERAL_TRANSACTION = new ImageResource("General_Transaction.png");
	public static final ImageResource GENERAL_TRANSACTION_BANNER = new ImageResource(
			"General_Transaction_Banner.png");
	public static final ImageResource EDIT_LOOKUP = new ImageResource("Edit_Lookup.png");
	public static final ImageResource EDIT_LOOKUP_DISABLED = new ImageResource("Edit_Lookup_Disabled.png");
	public static final ImageResource CREDIT_ALLOCATION = new ImageResource("Credit_Allocation.png");
	public static final ImageResource CREDIT_ALLOCATION_BANNER = new ImageResource(
			"Credit_Allocation_Banner.png");
	public static final ImageResource PURCHASE_CREDIT_ALLOCATION = new ImageResource(
			"Purchase_Credit_Allocation.png");
	public static final ImageResource PURCHASE_CREDIT_ALLOCATION_BANNER = new ImageResource(
			"Purchase_Credit_Allocation_Banner.png");

	/**
	 * BACK has no small disabled file, which is why BackAction.selectIcon returns null for a
	 * disabled button without text.
	 */
	public static final ImageResource BACK = new ImageResource("Back.png");
	public static final ImageResource FORWARD = new ImageResource("Forward.png");

	/**
	 * BackAction uses these two when the button shows text.
	 */
	public static final ImageResource BACK_LARGE = new ImageResource("Back_Large.png");
	public static final ImageResource BACK_LARGE_DISABLED = new ImageResource("Back_Large_Disabled.png");
	public static final ImageResource FORWARD_LARGE = new ImageResource("Forward_Large.png");
	public static final ImageResource FORWARD_LARGE_DISABLED = new ImageResource(
			"Forward_Large_Disabled.png");
	public static final ImageResource END_OF_YEAR = new ImageResource("End_Of_Year.png");
	public static final ImageResource FINANCIAL_YEAR = new ImageResource("Financial_Year.png");
	public static final ImageResource FINANCIAL_YEAR_LARGE = new ImageResource("Financial_Year_Large.png");
	public static final ImageResource INFORMATION = new ImageResource("Information.png");
	public static final ImageResource INFORMATION_LARGE = new ImageResource("Information_Large.png");
	public static final ImageResource INFORMATION_BANNER = new ImageResource("Information_Banner.png");
	public static final ImageResource COMPANY = new ImageResource("Company.png");
	public static final ImageResource COMPANY_BANNER = new ImageResource("Company_Banner.png");
	public static final ImageResource RECONCILE = new ImageResource("Reconcile.png");
	public static final ImageResource RECONCILE_LARGE = new ImageResource("Reconcile_Large.png");
	public static final ImageResource RECONCILE_BANNER = new ImageResource("Reconcile_Banner.png");
	public static final ImageResource ZOOM_OUT = new ImageResource("Zoom_Out.png");
	public static final ImageResource ZOOM_OUT_DISABLED = new ImageResource("Zoom_Out_Disabled.png");
	public static final ImageResource ZOOM_IN = new ImageResource("Zoom_In.png");
	public static final ImageResource ZOOM_IN_DISABLED = new ImageResource("Zoom_In_Disabled.png");
	public static final ImageResource PAGE_LIST_THUMBNAIL = new ImageResource("Page_List_Thumbnail.png");
	public static final ImageResource PAGE_LIST_LANDSCAPE_THUMBNAIL = new ImageResource(
			"Page_List_Landscape_Thumbnail.png");
	public static final ImageResource PAGE_RECEIPT_THUMBNAIL = new ImageResource(
			"Page_Receipt_Thumbnail.png");
	public static final ImageResource PAGE_SELECTED_ITEM_THUMBNAIL = new ImageResource(
			"Page_Selected_Item_Thumbnail.png");
	public static final ImageResource PAGE_DELIVERY_NOTE_THUMBNAIL = new ImageResource(
			"Page_Delivery_Note_Thumbnail.png");
	public static final ImageResource PAGE_MULTIPLE_TRANSACTIONS_THUMBNAIL = new ImageResource(
			"Page_Multiple_Transactions_Thumbnail.png");
	public static final ImageResource TEXT_FIELD_THUMBNAIL = new ImageResource("Text_Field_Thumbnail.png");
	public static final ImageResource TEXT_FIELD_BORDERED_THUMBNAIL = new ImageResource(
			"Text_Field_Bordered_Thumbnail.png");
	public static final ImageResource TEXT_FIELD_TITLED_THUMBNAIL = new ImageResource(
			"Text_Field_Titled_Thumbnail.png");
	public static final ImageResource LOGO_FIELD_THUMBNAIL = new ImageResource("Logo_Field_Thumbnail.png");
	public static final ImageResource ABOUT_BANNER = new ImageResource("About_Banner.png");
	public static final ImageResource APPLICATION_ICON_SMALL = new ImageResource(
			"Application_Icon_Small.png");
	public static final ImageResource APPLICATION_ICON_LARGE = new ImageResource(
			"Application_Icon_Large.png");
	public static final ImageResource APPLICATION_ICON_64X64 = new ImageResource(
			"Application_Icon_64x64.png");
	public static final ImageResource HOME = new ImageResource("Home.png");
	public static final ImageResource HOME_LARGE = new ImageResource("Home_Large.png");
	public static final ImageResource HOME_LARGE_DISABLED = new ImageResource("Home_Large_Disabled.png");

	public static final ImageResource BACKGROUND = new ImageResource("Background.png");
	public static final ImageResource INVOICE_LARGE = new ImageResource("Invoice_Large.png");
	public static final ImageResource SOMETHING_ELSE_LARGE = new ImageResource("Something_Else_Large.png");
	public static final ImageResource ASK_QUESTION_LARGE = new ImageResource("Ask_Question_Large.png");
	public static final ImageResource ASK_QUESTION_SMALL = new ImageResource("Ask_Question_Small.png");
	public static final ImageResource NEW_COMPANY_LARGE = new ImageResource("New_Company_Large.png");
	public static final ImageResource OPEN_COMPANY_LARGE = new ImageResource("Open_Company_Large.png");
	/**
	 * A separate file from BACK_LARGE and a separate object, so comparing it with BACK_LARGE gives
	 * false.
	 */
	public static final ImageResource BACK_LARGE_2 = new ImageResource("Back_Large_2.png");
	public static final ImageResource OFFICE_BUILDING_LARGE = new ImageResource("Office_Building_Large.png");
	public static final ImageResource SAMPLE_COMPANY_LARGE = new ImageResource("Sample_Company_Large.png");
	public static final ImageResource EXIT_LARGE = new ImageResource("Exit_Large.png");
	public static final ImageResource ERROR = new ImageResource("Error.png");
	public static final ImageResource WARNING = new ImageResource("Warning.png");
	public static final ImageResource OK = new ImageResource("Ok.png");
	public static final ImageResource REPORT = new ImageResource("Report.png");
	public static final ImageResource EDIT_PARAMETERS = new ImageResource("Edit_Parameters.png");
	public static final ImageResource EDIT_PARAMETERS_DISABLED = new ImageResource(
			"Edit_Parameters_Disabled.png");
	public static final ImageResource REFRESH = new ImageResource("Refresh.png");
	public static final ImageResource RIGHT_POINTER = new ImageResource("Right_Pointer.png");
	public static final ImageResource RIGHT_POINTER_DISABLED = new ImageResource("Right_Pointer_Disabled.png");
	public static final ImageResource KEY = new ImageResource("Key.png");
	public static final ImageResource KEY_LARGE = new ImageResource("Key_Large.png");
	public static final ImageResource KEY_64X64 = new ImageResource("Key_64x64.png");
	public static final ImageResource SUPPLIER = new ImageResource("Supplier.png");
	public static final ImageResource SUPPLIER_BANNER = new ImageResource("Supplier_Banner.png");
	public static final ImageResource PURCHASE_INVOICE = new ImageResource("Purchase_Invoice.png");
	public static final ImageResource PURCHASE_INVOICE_PAID = new ImageResource("Purchase_Invoice_Paid.png");
	public static final ImageResource SPREADSHEET_LARGE = new ImageResource("Spreadsheet_Large.png");
	public static final ImageResource EMAIL = new ImageResource("Email.png");
	public static final ImageResource EMAIL_LARGE = new ImageResource("Email_Large.png");
	public static final ImageResource WINDOW_LOCKED = new ImageResource("Window_Locked.png");
	public static final ImageResource RESET = new ImageResource("Reset.png");
	public static final ImageResource SAVE = new ImageResource("Save.png");
	public static final ImageResource NOTEPAD_EDIT = new ImageResource("Notepad_Edit.png");
	/**
	 * Holds a null path rather than a file name, so code that reads path must allow for null.
	 */
	public static final ImageResource NO_IMAGE = new ImageResource(null);
	public static final ImageResource SPREADSHEET_GREEN = new ImageResource("Spreadsheet_Green.png");
	public static final ImageResource IMPORT_LARGE = new ImageResource("Import_Large.png");
	public static final ImageResource CSV_IMPORT = new ImageResource("Csv_Import.png");
	public static final ImageResource CSV_EXPORT = new ImageResource("Csv_Export.png");
	public static final ImageResource CSV_IMPORT_LARGE = new ImageResource("Csv_Import_Large.png");
	public static final ImageResource CSV_EXPORT_LARGE = new ImageResource("Csv_Export_Large.png");
	public static final ImageResource CALENDAR = new ImageResource("Calendar.png");
	public static final ImageResource CALENDAR_WITH_TICK = new ImageResource("Calendar_With_Tick.png");
	public static final ImageResource CALENDAR_LARGE = new ImageResource("Calendar_Large.png");
	public static final ImageResource CALENDAR_64X64 = new ImageResource("Calendar_64x64.png");
	public static final ImageResource CONTINUED_NEXT_PAGE = new ImageResource("Continued_Next_Page.png");
	public static final ImageResource OPTIONS = new ImageResource("Options.png");
	public static final ImageResource CONNECTED = new ImageResource("Connected.png");
	public static final ImageResource COINS_LARGE = new ImageResource("Coins_Large.png");
	public static final ImageResource LOGO_LARGE = new ImageResource("Logo_Large.png");
	public static final ImageResource DEFAULT_ACCOUNTS_LARGE = new ImageResource("Default_Accounts_Large.png");
	public static final ImageResource INVOICE_TEMPLATE_LARGE = new ImageResource(
			"Invoice_Template_Large.png");
	public static final ImageResource GENERATED_IDS_LARGE = new ImageResource("Generated_Ids_Large.png");
	/**
	 * The MAC_ constants name their own files and do not share instances with the similarly named
	 * constants above them.
	 */
	public static final ImageResource MAC_NEW = new ImageResource("Mac_New.png");
	public static final ImageResource MAC_NEW_SMALL = new ImageResource("Mac_New_Small.png");
	public static final ImageResource MAC_EDIT_SMALL = new ImageResource("Mac_Edit_Small.png");
	public static final ImageResource MAC_DELETE = new ImageResource("Mac_Delete.png");
	public static final ImageResource MAC_DELETE_SMALL = new ImageResource("Mac_Delete_Small.png");
	public static final ImageResource MAC_COPY = new ImageResource("Mac_Copy.png");
	public static final ImageResource MAC_PRINT = new ImageResource("Mac_Print.png");
	public static final ImageResource MAC_EMAIL = new ImageResource("Mac_Email.png");
	public static final ImageResource MAC_BANK = new ImageResource("Mac_Bank.png");
	public static final ImageResource MAC_NEW_PAYMENT = new ImageResource("Mac_New_Payment.png");
	public static final ImageResource MAC_NEW_INVOICE = new ImageResource("Mac_New_Invoice.png");
	public static final ImageResource MAC_UP = new ImageResource("Mac_Up.png");
	public static final ImageResource MAC_DOWN = new ImageResource("Mac_Down.png");
	public static final ImageResource MAC_UNDO = new ImageResource("Mac_Undo.png");
	public static final ImageResource MAC_REDO = new ImageResource("Mac_Redo.png");
	public static final ImageResource MAC_HOME = new ImageResource("Mac_Home.png");
	public static final ImageResource MAC_ZOOM_IN = new ImageResource("Mac_Zoom_In.png");
	public static final ImageResource MAC_ZOOM_OUT = new ImageResource("Mac_Zoom_Out.png");
	public static final ImageResource MAC_SHOW_CONTINUED = new ImageResource("Mac_Show_Continued.png");
	public static final ImageResource MAC_OPTIONS = new ImageResource("Mac_Options.png");
	public static final ImageResource MAC_OPTIONS_GRAY = new ImageResource("Mac_Options_Gray.png");
	public static final ImageResource EDIT_PEN = new ImageResource("Edit_Pen.png");
	public static final ImageResource EDIT_PEN_DISABLED = new ImageResource("Edit_Pen_Disabled.png");
	public static final ImageResource CONTACT_CARD_64X64 = new ImageResource("Contact_Card_64x64.png");
	public static final ImageResource CONTACT_CARD_LARGE = new ImageResource("Contact_Card_Large.png");
	public static final ImageResource CLOCK_LARGE = new ImageResource("Clock_Large.png");
	// The background of the button strip (ButtonStripCanvas).
	public static final ImageResource CLOCK = CLOCK_LARGE;
	// The icons of the customer and supplier invoice lists (RegisterDataModel).
	public static final ImageResource CUSTOMER_INVOICES = INVOICE;
	/**
	 * Same object as PURCHASE_INVOICE, so both render "Purchase_Invoice.png".
	 */
	public static final ImageResource SUPPLIER_INVOICES = PURCHASE_INVOICE;
}
