/*
 * Encodes a Period as one int: -1 for a CustomPeriod followed by its date ranges, or otherwise the
 * position of a preset in PERIODS. Reading reverses this, looking a preset up by index or
 * rebuilding the CustomPeriod from start and end dates nested through DateSerializer.
 */
package com.meltalor.serialization;

import app.calendar.CalendarDate;
import com.meltalor.report2.CustomPeriod;
import com.meltalor.report2.DateRange;
import com.meltalor.report2.Period;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PeriodSerializer implements ProtocolSerializer
{
  /**
   * Lies outside the valid index range of PERIODS, so it cannot collide with a preset's code.
   */
  private static final int CUSTOM_PERIOD = -1;

  /**
   * The twelve presets in the order that defines their stored codes, from 0 for thisMonth to 11
   * for last12Months; appending keeps old snapshots readable, reordering does not.
   */
  public static final List PERIODS = createPeriods();

  private static List createPeriods() {
    return Arrays.asList(Period.thisMonth(), Period.lastMonth(), Period.last3Months(), Period.yearToDate(),
        Period.thisFinancialYear(),
        Period.thisMonthVsLastMonth(), Period.last5Months(),
        Period.monthToDateVsMonthAgo(), Period.last3MonthsVsPrevious3Months(),
        Period.yearToDateVsYearAgo(), Period.financialYearVsYearAgo(),
        Period.last12Months());
  }

  public int[] getTypeIds() {
    return new int[] {getTypeId()};
  }

  @Override
  public int getTypeId() {
    return 171;
  }

  public Period readObject(VersionedDataInput in, int snapshotVersion) throws IOException {
    int periodCode = in.readInt();
    if (periodCode == CUSTOM_PERIOD) {
      // Custom layout: a count of ranges, then for each a start date and an end date, matching
      // writeRange.
      int numRanges = in.readInt();
      List<DateRange> ranges = new ArrayList<DateRange>();
      for (int i = 0; i < numRanges; i++) {
        CalendarDate fromDate = (CalendarDate) in.readVersionedObject(new DateSerializer());
        CalendarDate toDate = (CalendarDate) in.readVersionedObject(new DateSerializer());
        ranges.add(new DateRange(fromDate, toDate));
      }
      return new CustomPeriod(ranges);
    } else {
      return (Period) SerializationUtil.itemAt(periodCode, PERIODS);
    }
  }
  
  @Override
  public Class getType() {
    return Period.class;
  }
  
  public void writePeriod(SnapshotWriter sw, Period period) throws IOException {
    if (period instanceof CustomPeriod) {
      sw.writeInt(CUSTOM_PERIOD);
      CustomPeriod p = (CustomPeriod)period;
      // The size goes first so the reader knows how many date pairs follow.
      sw.writeInt(p.getItems().size());
      for (Object o : p.getItems()) {
        DateRange range = (DateRange) o;
        writeRange(sw, range);
      }
    } else {
      int index = SerializationUtil.indexOf(period, PeriodSerializer.PERIODS);
      sw.writeInt(index);
    }
  }

  private void writeRange(SnapshotWriter sw, DateRange range) throws IOException {
    sw.writeObject(new DateSerializer(), range.start);
    sw.writeObject(new DateSerializer(), range.end);
  }
  
  @Override
  public void write(SnapshotWriter sw, Object o) throws IOException {
    writePeriod(sw, (Period) o);
  }
}
