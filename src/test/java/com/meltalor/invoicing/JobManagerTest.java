/*
 * Exercises JobManager's job list through the shared jobs field, which JUnit recreates for each
 * test method, so every test starts with no jobs. Jobs are made by the add helper, then found by
 * name and id, listed in sorted order, renamed, deleted, refused for duplicate names, and
 * protected from deletion by a rule.
 */
package com.meltalor.invoicing;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.account.AccountingException;
import com.meltalor.util.ObservableMap;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class JobManagerTest {

    private final JobManager jobs = new JobManager();

    /**
     * Each job gets the id getNextId reports at that moment and its own fresh ObservableMap to
     * collect changes.
     */
    private Job add(String name) {
        return jobs.createJob(jobs.getNextId(), name, new ObservableMap());
    }

    @Test
    void addRenameAndDeleteAJob() {
        Job kitchen = add("Kitchen");
        Job bathroom = add("bathroom");
        // Name lookup ignores case, so "KITCHEN" finds the job named "Kitchen".
        assertSame(kitchen, jobs.findJob("KITCHEN"));
        assertSame(bathroom, jobs.getJobById(bathroom.getId()));
        // Sorting ignores case too: "bathroom" comes before "Kitchen", where a case-sensitive
        // order would put the capital K first.
        assertEquals(Arrays.asList(bathroom, kitchen), jobs.getSortedJobs());

        jobs.renameJob(kitchen, "Loft", new ObservableMap());
        assertEquals("Loft", kitchen.getName());
        assertNull(jobs.findJob("Kitchen"));

        jobs.deleteJob(bathroom, new ObservableMap(), false);
        assertFalse(jobs.containsJob(bathroom));
        assertEquals(1, jobs.getJobs().size());
    }

    @Test
    void jobNamesAreUniqueAndRulesCanBlockADelete() {
        Job kitchen = add("Kitchen");
        Job loft = add("Loft");
        // "kitchen" clashes with "Kitchen" whatever the case, so adding it throws; the rename
        // below fails the same way and leaves the old name.
        assertThrows(AccountingException.class, () -> add("kitchen"));
        assertThrows(AccountingException.class, () -> jobs.renameJob(loft, "KITCHEN", new ObservableMap()));
        assertEquals("Loft", loft.getName());

        // A rule returns a Pair holding a reason to block the delete, or null to allow it; a
        // blocked delete throws IllegalArgumentException and keeps the job.
        jobs.addRule(job -> job == kitchen ? new Pair("has transactions") : null);
        assertThrows(IllegalArgumentException.class, () -> jobs.deleteJob(kitchen, new ObservableMap(), false));
        assertTrue(jobs.containsJob(kitchen));
    }
}
