/*
 * Immutable font description made of family, size, style and colour, used as a value object whose
 * equality compares all four fields.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.Color2;
import com.meltalor.ledger2.FontStyle;

import static org.apache.commons.lang.Validate.isTrue;
import static org.apache.commons.lang.Validate.notNull;

public final class Font2
{
    public final int size;

    public final FontStyle style;

    public final String family;

    public final Color2 color;

    public Font2(String fontName, int size, FontStyle style)
    {
        this(fontName, size, style, new Color2(0,0,0));
    }
    
    /**
     * Family, style and colour must be non-null and size non-negative, with zero accepted.
     */
    public Font2(String fontName, int size, FontStyle style, Color2 color)
    {
        notNull(fontName);
        notNull(style);
        notNull(color);
        isTrue(size >= 0);

        this.size = size;
        this.style = style;
        this.family = fontName;
        this.color = color;
    }

    @Override
    public String toString()
    {
        return "Font["+family+", "+size+", "+style+", "+color+"]";
    }

    @Override
    public boolean equals(Object obj)
    {
        // Any argument that is not a Font2, including null, gives false.
        if (obj instanceof Font2)
        {
            Font2 f = (Font2) obj;
            return size == f.size
                && style == f.style
                && family.equals(f.family)
                && color.equals(f.color);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Colour is left out of the hash, so fonts that differ only in colour share a hash, while
        // equal fonts still hash alike as equals requires.
        int result = size;
        result = 31 * result + style.hashCode();
        result = 31 * result + family.hashCode();
        return result;
    }
}
