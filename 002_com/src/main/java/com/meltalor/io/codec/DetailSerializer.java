package com.meltalor.io.codec;

import com.meltalor.layout.Mode;
import com.meltalor.layout.Rect;
import com.meltalor.template.ReceiptBody;
import com.meltalor.util.io.VersionedDataInput;

import java.util.Set;

/**
 * Receipt bodies have no data beyond the shared bounds and modes header. readBody reads nothing,
 * which matches the inherited empty writeBody.
 */
public class DetailSerializer extends ItemSetSerializer 
{
    @Override
    public int[] getSupportedVersions()
    {
        return new int[] {
            213
        };
    }

    @Override
    public int getVersion()
    {
        return 213;
    }

    @Override
    public Class getValueClass()
    {
        return ReceiptBody.class;
    }

    @Override
    protected ReceiptBody readBody(VersionedDataInput reader, int version, 
        Rect bounds, Set<Mode> modes)
    {
        return new ReceiptBody(bounds, modes);
    }
}
