/*
 * Keeps the jobs in a named-entity registry and guards their deletion with pluggable rules. Jobs
 * are created, renamed and removed through the registry, with change events sent through the
 * supplied dispatcher. Before a job is removed, each Resolver registered with addRule is asked
 * about it, and any non-null answer stops the deletion.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.Resolver;
import com.meltalor.ledger2.NamedEntityRegistry;

import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class JobManager
{
    private final NamedEntityRegistry jobStore;
    /**
     * Deletion rules in the order they were registered; each DateResolver adds one when it is
     * constructed.
     */
    private List blockers = new ArrayList();

    public JobManager(int firstId)
    {
        // lock is static, so it is initialised before any instance exists and is shared by every
        // manager.
        jobStore = new JobSortKey(this, firstId, lock);
    }

    public JobManager()
    {
        // Ids start at 1 by default.
        this(1);
    }

    public int getCount()
    {
        return jobStore.peekId();
    }

    public List getJobs()
    {
        return jobStore.getEntries();
    }

    public int getNextId()
    {
        return jobStore.allocateId();
    }

    public Job getJobById(int id)
    {
        return (Job)jobStore.findById(id);
    }

    public Job createJob(int id, String name, ObservableMap dispatcher)
    {
        Job j = new Job(id, name);
        jobStore.add(j, dispatcher);
        return j;
    }

    public void deleteJob(Job j, ObservableMap dispatcher, boolean allowDelete)
    {
        for (Iterator ri = blockers.iterator(); ri.hasNext();)
        {
            Resolver r = (Resolver)ri.next();

            // The first rule that returns a pair aborts the deletion, with the pair's first
            // element in the message, before the registry is touched.
            Pair p = r.resolve(j);
            if (p != null)
            {
                throw new IllegalArgumentException("Cannot delete job "+j+":"+p.first);
            }
        }

        jobStore.remove(j, dispatcher, allowDelete);
    }

    public void renameJob(Job actual, String newName, ObservableMap dispatcher)
    {
        jobStore.rename(actual, newName, new DeferredNameUpdate(this, actual, newName), dispatcher);
    }

    public List getSortedJobs()
    {
        // Sorts a copy, so the registry's own list keeps its order.
        ArrayList jobs = new ArrayList(jobStore.getEntries());
        Collections.sort(jobs, new ContactNameComparator(this));
        return jobs;
    }

    public void addRule(Resolver r)
    {
        blockers.add(r);
    }

    public boolean isNameTaken(Job j, String name)
    {
        return jobStore.isNameTakenByOther(j, name);
    }

    public boolean hasName(String name)
    {
        return jobStore.isNameTaken(name);
    }

    public boolean containsJob(Job j)
    {
        return getJobs().contains(j);
    }

    public Job findJob(String name)
    {
        return (Job) jobStore.findByName(name);
    }

    public ListenerRegistry getEventBus()
    {
        return jobStore.getDispatcher();
    }

    public static final Object lock = new Object();
}
