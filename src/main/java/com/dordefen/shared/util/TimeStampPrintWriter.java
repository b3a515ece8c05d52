/*
 * PrintWriter counterpart of TimeStampPrintStream. It appends " (HH:mm:ss)" before every line end,
 * and each typed println prints its value, then calls println(). Text is encoded with the default
 * charset of PrintWriter(OutputStream).
 */
package com.dordefen.shared.util;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeStampPrintWriter extends PrintWriter {

    public TimeStampPrintWriter(OutputStream os) {

        super(os);

    }

    private void writeTimeStamp() {

        String timestamp_format = "HH:mm:ss";

        writeTimeStamp(timestamp_format);

    }

    private void writeTimeStamp(String timestamp_format) {

        SimpleDateFormat formatter = new SimpleDateFormat(timestamp_format);

        String datetime = formatter.format(new Date());

        super.print(" (" + datetime + ")");

    }

    public void println() {

        writeTimeStamp();

        super.println();

        // Without this flush, lines would stay in the writer's buffer, because this constructor
        // turns autoflush off.
        super.flush();

    }

    public void println(boolean x) {

        super.print(x);

        println();

    }

    public void println(char x) {

        super.print(x);

        println();

    }

    public void println(int x) {

        super.print(x);

        println();

    }

    public void println(long x) {

        super.print(x);

        println();

    }

    public void println(float x) {

        super.print(x);

        println();

    }

    public void println(double x) {

        super.print(x);

        println();

    }

    /**
     * As with PrintWriter.print(char[]), a null array throws NullPointerException before any stamp
     * is written.
     */
    public void println(char x[]) {

        super.print(x);

        println();

    }

    public void println(String x) {

        super.print(x);

        println();

    }

    public void println(Object x) {

        super.print(x);

        println();

    }

}
