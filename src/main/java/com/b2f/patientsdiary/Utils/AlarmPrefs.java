/*
 * Keeps one flag, ActiveAlarm, in the private PDPrefs preferences file, and logs each read and
 * write under the DD tag; the flag reads as false until setAlarmActive stores a value.
 */
package com.b2f.patientsdiary.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AlarmPrefs {

    public static boolean isAlarmActive(Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                "PDPrefs", Context.MODE_PRIVATE);
        Log.v("DD", "Alarm is active: " + sharedPrefs.getBoolean("ActiveAlarm", false));
        return sharedPrefs.getBoolean("ActiveAlarm", false);
    }

    public static void setAlarmActive(Context context, boolean active){
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                "PDPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("ActiveAlarm", active);
        Log.v("DD","Setting alarm active: " + active);
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        editor.apply();
    }

}
