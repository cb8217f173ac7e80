/*
 * Region serializer for type id 213. createRegion builds a ContinuationPage from the bounds and
 * modes it is given and ignores the reader and version.
 */
package com.meltalor.io.codec;

import com.meltalor.documents.ContinuationPage;
import com.meltalor.layout.Rect;
import com.meltalor.serialization.AbstractRegionSerializer;
import com.meltalor.util.io.VersionedDataInput;

import java.util.Set;

public class DetailSerializer extends AbstractRegionSerializer 
{
    @Override
    public int[] getTypeIds()
    {
        return new int[] {
            213
        };
    }

    @Override
    public int getTypeId()
    {
        return 213;
    }

    @Override
    public Class getType()
    {
        return ContinuationPage.class;
    }

    @Override
    protected ContinuationPage createRegion(VersionedDataInput reader, int version, 
        Rect bounds, Set modes)
    {
        return new ContinuationPage(bounds, modes);
    }
}
