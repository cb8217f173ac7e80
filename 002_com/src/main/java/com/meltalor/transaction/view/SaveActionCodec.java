/*
 * Codec for SaveAction under type code 189. SaveAction holds no fields, so write emits nothing and
 * read ignores the reader and version and returns a new instance.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger.view.codec.TypeCodec;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

public class SaveActionCodec implements TypeCodec 
{
    public int[] typeCodes()
    {
        return new int[]{189};
    }

    public SaveAction read(SectionReader sectionReader, int i) 
    {
        return new SaveAction();
    }

    public int typeCode() 
    {
        return 189;
    }

    public Class getType() 
    {
        return SaveAction.class;
    }

    /**
     * No bytes are written, which matches read consuming none.
     */
    public void write(SectionWriter sectionWriter, SaveAction saveAction) 
    {
    }

    public void write(SectionWriter sectionWriter, Object value)
    {
        write(sectionWriter, (SaveAction)value);
    }
}
