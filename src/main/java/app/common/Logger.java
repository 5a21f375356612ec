/*
 * Debug-only logging helpers: each log method does work only when
 * PointClickOfferwallMainActivity.isDebuggable is true. In that case it hands the message to
 * injectCodeLocation, which appends the class, method and line number of one frame from the
 * current thread's stack trace.
 */
package app.common;

import kr.co.cyvevia.sdk.offerwall.ui.activities.PointClickOfferwallMainActivity;

abstract public class Logger
{
    public static String injectCodeLocation(String msg)
    {
        // Index 4 counts from getStackTrace itself, so which frame is picked depends on the exact
        // call depth through these wrappers.
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        return msg + " @" + element.getClassName() + "." + element.getMethodName() + " in " + element.getLineNumber() + " line.";

    }

    public static void logDebug(String msg)
    {
        if (PointClickOfferwallMainActivity.isDebuggable)
        {
            injectCodeLocation(msg);
        }
    }

    public static void logWarning(String e)
    {
        if (PointClickOfferwallMainActivity.isDebuggable)
        {
            injectCodeLocation(e);
        }
    }

    public static void logInfo(String msg)
    {
        if (PointClickOfferwallMainActivity.isDebuggable)
        {
            injectCodeLocation(msg);
        }
    }

    public static void logError(String msg, Exception e)
    {
        if (PointClickOfferwallMainActivity.isDebuggable)
        {
            injectCodeLocation(msg);
        }
    }
}
