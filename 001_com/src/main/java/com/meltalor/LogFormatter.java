/*
 * Formats each log record as one line of timestamp and message, followed by the stack trace of any
 * attached throwable.
 */
package com.meltalor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats log events as a very simple text file.
 */
public class LogFormatter extends Formatter {

    /**
     * Gives the year, month and day run together, a space, then a 24-hour time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    private String lineSeparator = System.getProperty("line.separator");

    public LogFormatter() {
    }

    @Override
    public String format(LogRecord record) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(dateFormat.format(new Date(record.getMillis())));
        buffer.append(" ");
        buffer.append(formatMessage(record));
        buffer.append(lineSeparator);

        if (record.getThrown() != null) {
          // The trace is printed to a string first; any failure there is dropped so the message
          // line is still returned.
          try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            record.getThrown().printStackTrace(printWriter);
            printWriter.close();
            buffer.append(writer.toString());
          } catch (Exception e) {}
        }
        return buffer.toString();
    }
}
