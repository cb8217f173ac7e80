/*
 * Resolves a row's required "Name" to a job: a known name gives an ExistingJob for that job, and
 * an unknown one gives UnknownJob.create so the job can be created.
 */
package com.meltalor.importexport;

import com.meltalor.ledger2.Posting;
import com.meltalor.ledger2.settings.ExistingJob;
import com.meltalor.ledger2.settings.UnknownJob;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.Job;

public class JobImporter extends ImportHelper
{
   public static Posting importJob (String[] cols, String[] headers,
         EditContext readState) throws ImportException
   {
      String name = (String) getParsedValue (headers, cols, "Name", true,
            FieldParser.STRING);
      Job job = readState.jobs.findByName (name);
      if (job == null)
      {
         return UnknownJob.create (name, "");
      }
      return new ExistingJob (job, name, "");
   }
}
