/*
 * Callback that receives a processed-line count and a total.
 */
package com.meltalor.importexport;

public interface ProgressListener
{
   void report (int numLines, int totalLines);
}
