/*
 * Lower-cases both names on every comparison, so jobs named "Acme" and "ACME" compare equal; both
 * names must be non-null.
 */
package com.meltalor.invoicing;

import java.util.Comparator;

/**
 * Orders jobs by lower-cased name, for JobManager.getSortedJobs.
 */
class ContactNameComparator implements Comparator
{
    final JobManager owner;

    ContactNameComparator(JobManager owner)
    {
        this.owner = owner;
    }

    public int compare(Object a, Object b)
    {
        return ((Job)a).getName().toLowerCase().compareTo(((Job)b).getName().toLowerCase());
    }
}
