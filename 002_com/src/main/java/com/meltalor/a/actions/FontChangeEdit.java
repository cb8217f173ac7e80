/*
 * Undoable font change on one page. apply puts the new font set on the page and the new font under
 * the normal font id in the editor's document; revert puts back the old set and font the same way.
 */
package com.meltalor.a.actions;

import java.util.Set;

import com.meltalor.layout.Element;
import com.meltalor.layout.FontSpec;
import com.meltalor.layout.Mode;
import com.meltalor.template.DocumentPage;
import com.meltalor.template.FontId;

/** Undoable edit that changes a page's fonts and the normal font. */
class FontChangeEdit extends ElementEdit {
    
    FontChangeEdit(PageEditor owner, Element element, Mode mode
        , boolean fieldSelected, DocumentPage page, Set newGroup, FontSpec newRate
        , Set oldGroup, FontSpec oldRate) {
        super(owner, element, mode, fieldSelected);
        editor = owner;
        this.page = page;
        // The FontSpec arguments are the ones named newRate and oldRate; the Set arguments are the
        // font groups.
        newFonts = newGroup;
        newFont = newRate;
        oldFonts = oldGroup;
        oldFont = oldRate;
    }

    @Override
    void apply() {
        page.setFonts(newFonts);
        // Both directions set the page fonts first and the normal font second.
        editor.document.setFont(FontId.NORMAL_FONT_ID,newFont);
    }

    @Override
    void revert() {
        page.setFonts(oldFonts);
        editor.document.setFont(FontId.NORMAL_FONT_ID, oldFont);
    }

    final FontSpec newFont;
    final FontSpec oldFont;
    final PageEditor editor;
    final Set oldFonts;
    final DocumentPage page;
    final Set newFonts;
}
