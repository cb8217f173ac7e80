/*
 * Action that resets the edited page to its built-in layout after the user confirms. It captures
 * the current page, styles and fonts, together with the defaults for the selected document type,
 * in one TotalsEdit so the reset can be undone.
 */
package com.meltalor.a.actions;

import com.meltalor.layout.PageLayout;
import com.meltalor.template.DocumentTemplate;
import com.meltalor.documents.DocumentType;
import com.meltalor.ui.IconKey;
import com.meltalor.actions.BaseAction;

import java.util.Map;

class ResetPageAction extends BaseAction
{
    final PageEditor editor;

    ResetPageAction( PageEditor editor, String title )
    {
        super( title );
        this.editor = editor;
    }

    @Override
    public IconKey getIcon()
    {
        return IconKey.RESET;
    }

    @Override
    public IconKey getSmallIcon()
    {
        return null;
    }

    @Override
    public String getCategory()
    {
        return getName();
    }

    @Override
    public String getTooltip()
    {
        return "Reset page to default layout";
    }

    @Override
    protected void execute()
    {
        // Declining the prompt leaves the page untouched.
        if( !editor.context.prompts.confirm( "This will reset the page to the 'factory default' layout.", "Confirm Reset" ) )
        {
            return;
        }

        PageLayout page = editor.getCurrentPage();
        Map styles = editor.getStyleMap();
        Map fonts = editor.getFontMap();
        // The type selected in the editor decides which default page is built.
        DocumentType find = (DocumentType)editor.selection.getValue();
        PageLayout replace = DocumentTemplate.buildPage( find );
        Map replaceStyles = DocumentTemplate.defaultStyles();
        Map replaceFonts = DocumentTemplate.defaultFonts();
        TotalsEdit edit = new TotalsEdit( editor, find, page, replace, styles, replaceStyles, fonts, replaceFonts );
        // The edit is first offered to the undo history for merging; only if that fails is it
        // applied as a new edit.
        if( !editor.undoHistory.tryMerge( edit ) )
        {
            editor.applyEdit( edit );
        }
    }
}
