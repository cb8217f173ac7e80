/*
 * Edits one report cell's text and style, using a multi-line text box and an Options drop-down for
 * font, color, size, alignment, group, variable insertion and variable configuration. The
 * constructor captures the cell's text, font group and font, and calls create() to build the
 * widgets through createDialogArea. It then fills the text box and wraps it in a TextStyleBinder,
 * which holds the font, color and alignment chosen through the menu actions. The menu actions
 * receive this dialog, and applyGroup lets them change the group. After OK, callers read
 * getEnteredText, getResult, the alignment getters and getSelectedGroup.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.document.JournalEntryRef;
import com.meltalor.documents.FieldLabel;
import com.meltalor.documents.FontId;
import com.meltalor.layout.Alignment;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.ReportFont;
import com.meltalor.layout.VerticalAlign;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.DropDownToolAction;
import com.meltalor.swt.ui.DynamicActionItem2;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.ImageResource;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class EditFieldDialog extends Dialog {

    // Text component containing field text
    Text textField;

    /**
     * Created at the end of the constructor, so it is still null while create() and
     * createDialogArea run.
     */
    TextStyleBinder fieldRenderer;

    /**
     * Set only in okPressed, so it stays null if the dialog is cancelled.
     */
    private String enteredText;
    /**
     * Non-null list of FieldLabel entries that fill the Insert Variable submenu.
     */
    private final List variables;
    /**
     * Built in createConfigureMenu and attached to the text box in createText.
     */
    private ModifyListener modifyListener;
    final Map fieldMap;

    final JournalEntryRef fieldType;

    // True if the field text refers to the business name or details
    private boolean businessField;

    /**
     * Maps each FontId group to its ReportFont; setGroup reads the group's style from this map.
     */
    private Map valueMap;

    /**
     * The current font group, where null means no group; setGroup compares it by identity.
     */
    FontId selectedGroup;

    protected EditFieldDialog(Shell parentShell, CellSpec currentSpec, Map valueMap, List variables, Map fieldMap, JournalEntryRef fieldType) {
        super(parentShell);
        // Validate.notNull throws IllegalArgumentException for a null argument. currentSpec and
        // valueMap are not checked here.
        Validate.notNull(variables);
        Validate.notNull(fieldMap);
        Validate.notNull(fieldType);

        this.valueMap = valueMap;
        this.selectedGroup = (FontId) currentSpec.getFontId();
        ReportFont reportFont = currentSpec.getFont(valueMap);
        this.fieldType = fieldType;
        this.variables = variables;
        this.fieldMap = fieldMap;
        String initialText = currentSpec.getText();
        // Must be computed before create(), because createDialogArea reads it for the bottom
        // margin and for the extra link row.
        this.businessField = initialText.contains(FieldLabel.BUSINESS_NAME.getBracketedLabel())
                || initialText.contains(FieldLabel.BUSINESS_DETAILS.getBracketedLabel());
        // The shell style takes effect only if it is set before create() builds the shell.
        setShellStyle(super.getShellStyle() | SWT.RESIZE);
        create();
        getShell().setImages(parentShell.getImages());
        // Packs to the size given by the text box hints, before any text is set.
        getShell().pack();
        getShell().setText("Edit Field");
        // setText fires the modify listener that createText attached.
        textField.setText(initialText);
        textField.forceFocus();
        // Places the caret after the last character.
        textField.setSelection(textField.getText().length());
        setButtonFonts();

        // Built only once the widgets exist, because it is bound to textField.
        fieldRenderer = new TextStyleBinder(textField, reportFont, currentSpec.getAlignment(), currentSpec.getVerticalAlign());

    }

    /**
     * Update the button fonts to our specified text style.
     */
    private void setButtonFonts() {
        // Runs after create(), when the OK and Cancel buttons exist.
        final Font buttonFont = Fonts.getButtonFont();
        getButton(IDialogConstants.CANCEL_ID).setFont(buttonFont);
        getButton(IDialogConstants.OK_ID).setFont(buttonFont);
    }

    protected void okPressed() {
        // Read before super.okPressed closes the dialog and disposes the text box.
        this.enteredText = textField.getText();
        super.okPressed();
    }

    public String getEnteredText() {
        return enteredText;
    }

    public ReportFont getResult() {
        return fieldRenderer.getReportFont();
    }

    protected Control createDialogArea(Composite parent) {
        final Composite area = (Composite) super.createDialogArea(parent);

        // Two columns: the Text label and the options toolbar share the first row, and the text
        // box and the optional link row below span both columns.
        final GridLayout layout = new GridLayout(2, false);

        layout.marginHeight = 0;
        layout.marginWidth = 15;
        layout.horizontalSpacing = 5;
        // The larger bottom margin leaves room under the business link row.
        layout.marginBottom = businessField ? 10 : 5;
        layout.marginTop = 10;

        area.setLayout(layout);

        Label textLabel = new Label(area, SWT.NONE);
        textLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        textLabel.setText("Text:");
        textLabel.setFont(Fonts.getDialogFont());

        ToolBarManager tbm = new ToolBarManager(SWT.FLAT | SWT.RIGHT | SWT.HORIZONTAL);
        DropDownToolAction optionsMenuItem = new DropDownToolAction();
        optionsMenuItem.setText("&Options");
        // macOS gets its own options icon.
        optionsMenuItem.setImageDescriptor(WidgetUtils.getIconDescriptor(SwtHackUtils.isMac ? ImageResource.MAC_OPTIONS : ImageResource.OPTIONS));
        MenuManager optionsMenu = new MenuManager();

        optionsMenu.add(createFontAction());
        optionsMenu.add(createColorAction());
        optionsMenu.add(createSizeMenu());
        optionsMenu.add(createAlignmentMenu());
        optionsMenu.add(createGroupMenu());
        optionsMenu.add(new Separator());

        optionsMenu.add(createInsertMenu());
        // createConfigureMenu must run before createText below, because it creates modifyListener,
        // which createText attaches to the text box. In the reverse order, SWT's addModifyListener
        // would be given null and throw.
        optionsMenu.add(createConfigureMenu());
        optionsMenuItem.setDropDownMenu(optionsMenu);

        tbm.add(WidgetUtils.createContributionItem(optionsMenuItem));
        tbm.createControl(area).setFont(Fonts.getDialogFont());

        // Create entry field
        createText(area, SWT.LEFT);

        // Only fields that refer to the business name or details show the information icon and a
        // link handled by HelpLinkListener.
        if (businessField) {

            final Composite messageArea = new Composite(area, SWT.NONE);
            final GridLayout messageLayout = new GridLayout(2, false);
            messageLayout.marginWidth = 0;
            messageLayout.marginHeight = 0;
            messageArea.setLayout(messageLayout);

            GridData messageAreaData = new GridData(SWT.FILL, SWT.CENTER, true, false);
            // Spans both grid columns, like the text box above it.
            messageAreaData.horizontalSpan = 2;
            messageArea.setLayoutData(messageAreaData);

            // Uses JFace's display-wide resource manager, where createImageWithDefault falls back
            // to a default image if the descriptor cannot be loaded.
            ResourceManager resourceManager = JFaceResources.getResources(parent.getDisplay());
            Label icon = new Label(messageArea, SWT.NONE);
            final ImageDescriptor infoImage = WidgetUtils.getIconDescriptor(ImageResource.INFORMATION);
            icon.setImage(resourceManager.createImageWithDefault(infoImage));

            final Link detailsLink = new Link(messageArea, SWT.NONE);
            detailsLink.setText("<a>Click here to edit business name and details</a>");
            detailsLink.addSelectionListener(new HelpLinkListener(this, detailsLink));
            detailsLink.setFont(Fonts.getMessageFont());
        }

        return area;
    }

    private IContributionItem createGroupMenu() {
        DropDownToolAction groupMenuItem = new DropDownToolAction();
        groupMenuItem.setText("Group");
        MenuManager groupMm = new MenuManager();
        groupMenuItem.setDropDownMenu(groupMm);

        // Adds one action per FontId constant in declaration order, then a separator and an action
        // with a null group that clears the grouping.
        final FontId[] values = FontId.values();
        for (int x = 0; x < values.length; x++) {
            groupMm.add(new GroupMenuAction(this, values[x]));
        }

        groupMm.add(new Separator());
        groupMm.add(new GroupMenuAction(this, null));
        return new DynamicActionItem2(groupMenuItem);
    }

    private void setGroup(FontId group) {
        // Choosing the same group again, null to null included, does nothing.
        if (group == selectedGroup) {
            return;
        }
        selectedGroup = group;
        // Choosing no group keeps the present style; choosing a real group applies that group's
        // stored ReportFont through the renderer.
        if (group != null) {
            fieldRenderer.setStyle((ReportFont) valueMap.get(group));
        }
    }

    private IContributionItem createConfigureMenu() {
        DropDownToolAction configureMenuItem = new DropDownToolAction();
        configureMenuItem.setText("Configure Variable");
        MenuManager subMm = new MenuManager();
        configureMenuItem.setDropDownMenu(subMm);

        // Adds one entry per type in ConfigureVariableDialog.SUPPORTED_TYPES, each an
        // OpenReportAction wrapped in a DynamicActionItem2.
        for (Iterator it = ConfigureVariableDialog.SUPPORTED_TYPES.iterator(); it.hasNext();) {
            FieldLabel variable = (FieldLabel) it.next();
            subMm.add(new DynamicActionItem2(new OpenReportAction(this, variable)));
        }

        modifyListener = new MenuFilterListener(this, subMm, configureMenuItem);
        return new DynamicActionItem2(configureMenuItem);
    }

    private IAction createInsertMenu() {
        final DropDownToolAction insertMenuItem = new DropDownToolAction();
        insertMenuItem.setText("Insert Variable");
        final MenuManager subMm = new MenuManager();

        Iterator it;
        // Each variable becomes an InsertTextAction whose label and inserted text are both the
        // variable's bracketed label.
        for (it = variables.iterator(); it.hasNext();) {
            FieldLabel var = (FieldLabel) it.next();
            final String label = var.getBracketedLabel();
            subMm.add(new InsertTextAction(this, label, label));
        }
        insertMenuItem.setDropDownMenu(subMm);
        return insertMenuItem;
    }

    private IAction createAlignmentMenu() {
        DropDownToolAction alignmentMenuItem = new DropDownToolAction();
        alignmentMenuItem.setText("Alignment");
        MenuManager subMm = new MenuManager();

        VerticalAlign verticals[] = VerticalAlign.valuesCopy();

        // Groups the actions by vertical position: every horizontal alignment for one vertical
        // value, then a separator. The last group is also followed by a separator.
        for (int p = 0; p < verticals.length; p++) {
            Alignment[] hori = Alignment.copyValues();
            for (int i = 0; i < hori.length; i++) {
                subMm.add(createAlignmentAction(verticals[p], hori[i]));
            }
            subMm.add(new Separator());
        }
        alignmentMenuItem.setDropDownMenu(subMm);
        return alignmentMenuItem;
    }

    Action createAlignmentAction(VerticalAlign verticalAlign, Alignment alignment) {
        String name = horizontalLabel(alignment);
        // Center rows keep only the horizontal name. For example, TOP with LEFT gives "Top-Left",
        // while CENTER with RIGHT gives "Right".
        if (verticalAlign != VerticalAlign.CENTER) {
            name = verticalLabel(verticalAlign) + "-" + name;
        }
        return new OptionToggleAction(this, name, IAction.AS_RADIO_BUTTON, alignment, verticalAlign);
    }

    private String verticalLabel(VerticalAlign verticalAlign) {
        switch (verticalAlign) {
        case TOP:
            return "Top";
        case CENTER:
            return "Center";
        case BOTTOM:
            return "Bottom";
        default:
            // Any constant other than the three listed throws, so a new enum value needs its own
            // case here.
            throw new RuntimeException();
        }
    }

    private String horizontalLabel(Alignment alignment) {
        switch (alignment) {
        case LEFT:
            return "Left";
        case CENTER:
            return "Center";
        case RIGHT:
            return "Right";
        default:
            // As in verticalLabel, an unlisted constant throws a RuntimeException.
            throw new RuntimeException();
        }
    }

    private void createText(final Composite parent, int style) {
        // Combines SWT.MULTI, WRAP and a vertical scrollbar with the caller's style, which here
        // adds SWT.LEFT.
        textField = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | style);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // The hints set an initial size of 250 by 60 pixels. FILL with grab lets the box grow when
        // the resizable shell is enlarged.
        gridData.widthHint = 250;
        gridData.heightHint = 60;
        gridData.horizontalSpan = 2;
        textField.setLayoutData(gridData);
        textField.addModifyListener(modifyListener);
    }

    private Action createColorAction() {
        return new ColorPickerAction(this, "Color...");
    }

    private Action createFontAction() {
        return new DelegateAction(this, "Font...");
    }

    private IAction createSizeMenu() {
        DropDownToolAction sizeMenuItem = new DropDownToolAction();
        sizeMenuItem.setText("Size");
        MenuManager subMm = new MenuManager();

        // Thirteen preset point sizes, each a radio action carrying its size; the "Other..." entry
        // after the separator is a NamedAction.
        int sizes[] = new int[] { 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 26, 36, 48 };
        for (int i = 0; i < sizes.length; i++) {
            subMm.add(new FontSizeAction(this, Integer.toString(sizes[i]), IAction.AS_RADIO_BUTTON, sizes[i]));
        }

        subMm.add(new Separator());
        NamedAction other = new NamedAction(this, "Other...");
        subMm.add(other);
        sizeMenuItem.setDropDownMenu(subMm);
        return sizeMenuItem;
    }

    /**
     * Prompt user via operating system font dialog for name, size and style of
     * font.
     */
    final void chooseFont() {

        FontDialog fontDialog = new FontDialog(getShell(), SWT.NONE);

        fontDialog.setText("Select Font");

        // The font dialog opens on the renderer's current font and color.
        FontData fontData = fieldRenderer.getFontData();
        fontDialog.setFontList(new FontData[] { fontData });
        fontDialog.setRGB(fieldRenderer.getColor());

        FontData chosen = fontDialog.open();

        // open returns null on cancel, which leaves the style unchanged. Otherwise the font and
        // the color are applied together.
        if (chosen != null) {
            fieldRenderer.setFontAndColor(chosen, fontDialog.getRGB());
        }
    }

    /**
     * The alignment getters read the renderer, so they work only after the constructor has
     * finished.
     */
    public Alignment getAlignmentHorizontal() {
        return fieldRenderer.getAlignment();
    }

    public VerticalAlign getAlignmentVertical() {
        return fieldRenderer.getVerticalPosition();
    }

    public Map getFieldMap() {
        return fieldMap;
    }

    public FontId getSelectedGroup() {
        return selectedGroup;
    }

    // Lets the group menu actions change the selected group
    static void applyGroup(EditFieldDialog dialog, FontId group) {
        dialog.setGroup(group);
    }
}
