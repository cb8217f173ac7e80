/*
 * Declares a single callback that receives a BaseReport to act on.
 */
package com.meltalor.a.report;

public interface ReportVisitor {
   void accept(BaseReport report);
}
