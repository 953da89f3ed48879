/*
 * Installs a single CrashReporter as the process-wide default uncaught exception handler, keeping
 * the handler it replaces and the activity passed to install. When a thread dies,
 * uncaughtException builds a JSON report from that activity with device, application and exception
 * data, including the cause chain and stack traces. It writes the report as a timestamped file
 * under a logs folder in the app's external files directory, then passes the throwable to the
 * previous handler. install must run before a crash: with no activity, buildCrashReport returns
 * null and saveReport returns at once.
 */
package com.b2f.patientsdiary.Utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter implements Thread.UncaughtExceptionHandler
{
    /**
     * Supplies the package manager, system services and files directory used for the report; while
     * it is null, no report is built or saved.
     */
    private static Activity currentActivity;
    /**
     * Handler that was the default before install; uncaughtException passes every crash on to it
     * after saving.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashReporter instance;
    /**
     * Wall-clock time of the latest install, used for the report's elapsed_time.
     */
    private static long startTimeMillis;

    /**
     * Start the crash reporter using the given activity in order to get some information.
     */
    public static void install(Activity activity)
    {
        // Initialization
        currentActivity = activity;
        // The previous handler must be read before it is replaced so uncaughtException can still
        // pass crashes on.
        // A second install (the activity created again) must not make the reporter its own
        // previous handler.
        if (Thread.getDefaultUncaughtExceptionHandler() != getInstance()) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(getInstance());

        // Save current time
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Get the singleton instance of the crash reporter.
     * @return The singleton instance of the crash reporter
     */
    public static CrashReporter getInstance()
    {
        // Creates the instance on the first call only, so both calls in install get the same
        // object and the identity check there works.
        if (instance == null)
        {
            instance = new CrashReporter();
        }

        return instance;
    }

    /**
     * Receive and handle an uncaught exception.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        // Save report
        saveReport(buildCrashReport(thread, throwable));

        // Call default handler
        defaultHandler.uncaughtException(thread, throwable);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static JSONObject buildCrashReport(Thread thread, Throwable throwable)
    {
        // Stays null when no activity is known, which makes saveReport skip writing.
        JSONObject response = null;
        if (currentActivity != null)
        {
            response = new JSONObject();

            // Device model
            String model = Build.MODEL;
            // Example: manufacturer "Maker" with model "Z1" gives "Maker Z1", while a model
            // already written as "Maker Z1" is left unchanged.
            if (!model.startsWith(Build.MANUFACTURER))
            {
                model = Build.MANUFACTURER + " " + model;
            }

            // Get application package information
            PackageManager pm = currentActivity.getPackageManager();
            // Stays null when the lookup fails, and the three package fields below then hold the
            // string "(null)".
            PackageInfo pi = null;
            try
            {
                pi = pm.getPackageInfo(currentActivity.getPackageName(), 0);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // nothing to do
            }

            // Get memory information
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) currentActivity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);

            // A JSONException skips every put after the failing one; response then holds neither
            // status nor data, and it is saved as an empty object.
            try
            {
                // Exception Json
                JSONObject exception = new JSONObject();
                exception.put("class", throwable.getClass());
                // JSONObject.put with a null value removes the key, so a throwable without a
                // message has no message field.
                exception.put("message", throwable.getMessage());
                exception.put("stack_trace", buildStackTrace(throwable));

                // Causes Json
                JSONArray causes = new JSONArray();
                // Walks outward from the direct cause and adds one entry per cause; the top
                // throwable is described above, not in this array.
                Throwable cause = throwable.getCause();
                while (cause != null)
                {
                    JSONObject causeJson = new JSONObject();
                    causeJson.put("class", cause.getClass());
                    causeJson.put("message", cause.getMessage());
                    causeJson.put("stack_trace", buildStackTrace(cause));
                    // Moves to the next cause before storing this one, so the loop ends at the
                    // first throwable that has no cause.
                    cause = cause.getCause();

                    causes.put(causeJson);
                }
                exception.put("causes", causes);

                // Java current timestamp
                long timestamp = System.currentTimeMillis();
                // Milliseconds since the epoch, taken when the report is built.
                exception.put("throwed_at", timestamp);

                // Application Json
                JSONObject application = new JSONObject();
                application.put("name", currentActivity.getApplicationInfo().loadLabel(currentActivity.getPackageManager()).toString());
                // The ternary boxes either the int code or the string, so the field holds a number
                // or "(null)".
                application.put("version_code", (pi == null) ? "(null)" : pi.versionCode);
                application.put("version_name", (pi == null) ? "(null)" : pi.versionName);
                application.put("package_name", (pi == null) ? "(null)" : pi.packageName);
                application.put("heap_memory_total", Runtime.getRuntime().totalMemory());
                application.put("heap_memory_free", Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
                application.put("heap_memory_max", Runtime.getRuntime().maxMemory());
                application.put("heap_native_allocated", Debug.getNativeHeapAllocatedSize());

                // Milliseconds since the latest install, not since process start.
                long elapsed = System.currentTimeMillis() - startTimeMillis;
                application.put("elapsed_time", elapsed);

                // Device json
                JSONObject device = new JSONObject();
                device.put("model", model);
                device.put("id", Build.SERIAL);
                device.put("android_version", Build.VERSION.SDK_INT);
                // Milliseconds since boot, including time spent in deep sleep.
                device.put("system_elapsed_time", SystemClock.elapsedRealtime());
                device.put("memory_available", memoryInfo.availMem);
                // Available memory level at which the system treats the device as low on memory.
                device.put("memory_threshold", memoryInfo.threshold);
                if (Environment.getExternalStorageDirectory() != null)
                {
                    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    // Both factors are cast to long before multiplying so the product cannot
                    // overflow int; for example, 4096-byte blocks times 1,000,000 blocks is
                    // 4,096,000,000, above int's maximum of 2,147,483,647.
                    long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
                    long bytesTotal = (long) stat.getBlockSize() * (long) stat.getBlockCount();
                    device.put("storage_external_available", bytesAvailable);
                    device.put("storage_external_total", bytesTotal);
                }
                if (Environment.getDataDirectory() != null)
                {
                    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
                    long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
                    long bytesTotal = (long) stat.getBlockSize() * (long) stat.getBlockCount();
                    device.put("storage_internal_available", bytesAvailable);
                    device.put("storage_internal_total", bytesTotal);
                }

                // build response
                JSONObject data = new JSONObject();
                // The report nests the three sections under data, next to a fixed status of 200.
                data.put("device", device);
                data.put("application", application);
                data.put("exception", exception);

                // fill response
                response.put("status", 200);
                response.put("data", data);

            }
            catch (JSONException e)
            {
                // nothing to do
            }
        }

        return response;
    }

    /**
     * Build a Json with the stack trace from the given throwable.
     * @param throwable The throwable that will be processed
     * @return The Json with the stack trace from the given throwable
     * @throws JSONException Executing {@link JSONObject#put(String, Object)}
     */
    private static JSONArray buildStackTrace(Throwable throwable) throws JSONException
    {
        JSONArray stackTraceArray = new JSONArray();
        // One entry per frame, in the throwable's order with the innermost frame first.
        StackTraceElement[] elements = throwable.getStackTrace();
        if (elements != null)
        {
            for (int i = 0; i < elements.length; i++)
            {
                JSONObject stackTraceElement = new JSONObject();
                stackTraceElement.put("class", elements[i].getClassName());
                // A frame with no file name has no file key, because a null value removes it.
                stackTraceElement.put("file", elements[i].getFileName());
                // Negative when the line is unknown, for example for native frames.
                stackTraceElement.put("line", elements[i].getLineNumber());
                stackTraceElement.put("method", elements[i].getMethodName());
                stackTraceArray.put(stackTraceElement);
            }
        }
        return stackTraceArray;
    }

    /**
     * Save the Json report to a file in the logs folder.
     * @param report The log to store
     */
    public static void saveReport(JSONObject report)
    {
        // Check params
        if (currentActivity == null || report == null)
        {
            // A null report comes from buildCrashReport when no activity was installed.
            return;
        }

        // Create log folder
        File folder = currentActivity.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable, and then no report is
        // written.
        if (folder == null)
        {
            return;
        }
        File logFolder = new File(folder, "logs");
        // The result of mkdirs is ignored; if the folder cannot be made, the FileWriter below
        // throws and the failure is dropped.
        logFolder.mkdirs();

        // Generate file name
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        // Gives a 14-digit local-time stamp, so file names sort in time order; two crashes in the
        // same second share a stamp.
        String fileBase = simpleDateFormat.format(date);
        // File joins parent and child, so the leading slash still places the file inside
        // logFolder.
        File logFile = new File(logFolder, "/log_" + fileBase + ".json");

        // Add counter
        int count = 0;
        // Trace: if log_S.json exists, the loop tries log_S_0.json, then log_S_1.json, and so on;
        // after 100 tries it keeps log_S_99.json whether or not that file exists, and FileWriter
        // replaces its contents.
        while (logFile.exists() && count < 100)
        {
            logFile = new File(logFolder, "/log_" + fileBase + "_" + count + ".json");
            count++;
        }

        // try-with-resources closes the writer, which flushes the buffer; an IOException is
        // dropped so the crash still reaches the previous handler.
        try (Writer output = new BufferedWriter(new FileWriter(logFile)))
        {
            // Save json
            output.write(report.toString());
        }
        catch (IOException e)
        {
            // nothing to do
        }
    }
}
