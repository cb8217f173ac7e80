package com.meltalor.importer;

import com.meltalor.importexport.ImportHelper;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.Job;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.journal.JobChange;
import com.meltalor.journal.JobChange2;

/**
 * Code to import a single {@code Job} row and return
 * either a {@link JobChange} or {@link JobChange2} to execute.
 */
public class JobRowParser extends ImportHelper {


	/**
	 * Name is required. A job found by that name is updated through JobChange2; otherwise
	 * JobChange creates one.
	 */
	public static TransactionDocument parseJobRow(String[] values, String[] names, Company company) throws ImportException {
		String name = (String) parseValue(names, values, "Name", true, ValueParser.TEXT);

		Job job = company.jobs.findJob(name);

		if (job == null) {
			return JobChange.create(name, "");
		}
		return new JobChange2(job, name, "");
	}
}
