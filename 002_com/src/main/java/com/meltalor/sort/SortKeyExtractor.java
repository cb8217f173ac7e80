package com.meltalor.sort;

/**
 * Interface for extracting sort keys from objects.
 */
public interface SortKeyExtractor {
    /**
     * Keys returned by one extractor must be non-null and comparable with each other, because
     * OrderedComparator calls compareTo on them directly.
     */
    Comparable extractKey(Object listElement);
}
