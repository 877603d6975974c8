/* Receives YearMonthToggleHandler's reports through a method whose name is hidden; only the class it names. */
package com.pelretia;

public final class ReportSender {
}
