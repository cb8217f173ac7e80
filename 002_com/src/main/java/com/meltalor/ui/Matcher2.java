/*
 * Matching contract with a shared EMPTY_MATCHER, a NullRequest, for use as a default.
 */
package com.meltalor.ui;

public interface Matcher2 {

    public static final Matcher2 EMPTY_MATCHER = new NullRequest();

    void reset();

    boolean matches(Matcher2 request);

}
