/*
 * An empty package-private class with no fields or methods.
 */
package com.meltalor.report;

class ReportKey {
}
