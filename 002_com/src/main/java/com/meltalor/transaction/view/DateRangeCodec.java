/*
 * Codec for DateRange under type code 0xa1. It writes start and then end as millisecond longs and
 * reads them back in the same order. The version argument is ignored.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger.view.codec.TypeCodec;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;
import java.util.Date;

public class DateRangeCodec implements TypeCodec
{
    public int[] typeCodes()
    {
        return new int[]{0xa1};
    }

    public DateRange read(SectionReader reader, int version) throws IOException
    {
        // Start is read before end to match write; reading them the other way round would swap the
        // two dates. For example, a start of 1000 ms and an end of 2000 ms are written as those
        // two longs.
        Date start = new Date(reader.readLong());
        Date end = new Date(reader.readLong());
        return new DateRange(start, end);
    }

    public int typeCode()
    {
        return 0xa1;
    }

    public Class getType()
    {
        return DateRange.class;
    }

    public void write(SectionWriter writer, DateRange value) throws IOException
    {
        writer.writeLong(value.start.getTime());
        writer.writeLong(value.end.getTime());
    }

    public void write(SectionWriter writer, Object value) throws IOException
    {
        write(writer, (DateRange)value);
    }
}
