/*
 * Callback that receives a ReportTemplate through its single accept method.
 */
package com.meltalor.report;

public interface ReportConsumer {

    void accept(ReportTemplate report);
}
