/*
 * Chains to exactly one earlier handler, captured when the object is built. The constructor only
 * reads the current default; the caller must install this object with
 * Thread.setDefaultUncaughtExceptionHandler. On a crash, the report is logged and written before
 * the earlier handler runs.
 */
package com.alvatia.utils;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * Writes an error report (time and stack trace) for an uncaught exception with
 * Constant.writeAFile, then hands the exception on to the handler that was the default before.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

    /**
     * Never an UnCaughtException, because the constructor unwraps one; it is null when no default
     * handler was set.
     */
    private final Thread.UncaughtExceptionHandler previousHandler;

    public UnCaughtException(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The push service installs a new handler for every message: hand on past the earlier ones.
        previousHandler = current instanceof UnCaughtException
                ? ((UnCaughtException) current).previousHandler : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter stack = new StringWriter();
        // printStackTrace into a StringWriter captures the trace and all its causes as text.
        ex.printStackTrace(new PrintWriter(stack));
        String report = "Error Report collected on : " + new Date() + "\n\n"
                + "Informations :\n\n\n"
                + "Stack:\n" + stack + "\n"
                + "**** End of current Report ***";
        Log.e(UnCaughtException.class.getName(), "Error while sendErrorMail" + report);
        Constant.writeAFile(report);
        // With no earlier handler, the report is written and nothing more happens here.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
