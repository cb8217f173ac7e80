/*
 * Collects values row by row under named columns and renders them as a String[][] whose first row
 * holds the header names. The headers list is itself the first section, so removing a column from
 * every section also removes its header, and indices stay aligned. startSection must come before
 * addValue, and rows may be shorter than the header row. toArray first drops columns left blank in
 * every data row, then maps null to "" and normalises newlines. It changes the table, so later
 * calls see the reduced columns.
 */
package com.meltalor.importexport;

import com.meltalor.util.CsvUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RowTable
{
   private List sections = new ArrayList();
   private List currentSection = null;
   private ArrayList headers = new ArrayList();

   public RowTable()
   {
      super();
      sections.add (headers);
   }

   public String[][] toArray()
   {
      // This drops every column that is blank in all sections, ignoring the header row.
      removeEmptyColumns();
      String[][] allRows = new String [sections.size()][];
      for (int i = 0; i < sections.size(); i++)
      {
         List row = (List) sections.get (i);
         allRows[i] = new String [row.size()];
         for (int j = 0; j < row.size(); j++)
         {
            String column = (String) row.get (j);
            if (column == null)
            {
               column = "";
            }
            allRows[i][j] = column;
         }
      }
      CsvUtils.toUnixNewlines (allRows);
      return allRows;
   }

   private void removeEmptyColumns()
   {
      int i = 0;
      // i is not advanced after a removal because the next column shifts into position i.
      while (i < headers.size())
      {
         if (isEmptyColumn (i))
         {
            removeColumn (i);
         }
         else
         {
            i++;
         }
      }
   }

   private void removeColumn (int col)
   {
      Iterator sectionIt = sections.iterator();
      while (sectionIt.hasNext())
      {
         List section = (List) sectionIt.next();
         if (col >= section.size())
            continue;
         section.remove (col);
      }
   }

   private boolean isEmptyColumn (int idx)
   {
      for (int i = 1; i < sections.size(); i++)
      {
         List section = (List) sections.get (i);
         if (idx >= section.size())
            continue;
         String cell = (String) section.get (idx);
         if (cell == null)
            continue;
         if (!cell.equals (""))
            return false;
      }
      return true;
   }

   public void startSection()
   {
      currentSection = new ArrayList();
      sections.add (currentSection);
   }

   /**
    * Example: with headers {"A","B"}, calling addValue("B", x) on a new row gives the row {null,
    * x}.
    */
   public void addValue (String colName, String value)
   {
      if (currentSection == null)
         throw new IllegalStateException();

      int idx = columnIndex (colName);
      while (idx >= currentSection.size())
      {
         currentSection.add (null);
      }
      currentSection.set (idx, value);
   }

   /**
    * Matches names exactly, with case mattering; an unknown name is appended as a new header.
    */
   private int columnIndex (String colName)
   {
      for (int i = 0; i < headers.size(); i++)
      {
         if (((String) headers.get (i)).equals (colName))
            return i;
      }
      headers.add (colName);

      return headers.size() - 1;
   }
}
