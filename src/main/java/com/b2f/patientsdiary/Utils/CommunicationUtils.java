/*
 * Wraps Android intents and SmsManager for email, phone calls and text messages, and checks for
 * telephony first where a phone line is needed.
 */
package com.b2f.patientsdiary.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.b2f.patientsdiary.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommunicationUtils {

    public static boolean hasTelephony(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean hasGps(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    /**
     * Opens a chooser for a multi-attachment email. Each file name becomes a file URI in
     * EXTRA_STREAM, and a null list adds no attachment extra.
     */
    public static void sendEmail(Context ctx, String email, String subject, String body, List fileNames) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        ArrayList attachmentUris = new ArrayList();
        if (fileNames != null) {
            for (Object _fileName : fileNames) {
                String fileName = (String) _fileName;
                File fileIn = new File(fileName);
                Uri attachmentUri = Uri.fromFile(fileIn);
                attachmentUris.add(attachmentUri);
            }
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachmentUris);
        }
        try {
            ctx.startActivity(Intent.createChooser(sendIntent, ctx.getResources().getString(R.string.send_email)));
        } catch (ActivityNotFoundException e) {
            // If no activity can be started for the chooser, a short toast reports that no email
            // client is available.
            Toast.makeText(ctx.getApplicationContext(), R.string.no_email_client, Toast.LENGTH_SHORT).show();
        }
    }

    public static void dial(Context ctx, String phoneNumber) {
        // Without telephony the call is skipped silently; ACTION_CALL places the call directly
        // rather than opening the dialer.
        if (hasTelephony(ctx)) {
            String uri = "tel:" + phoneNumber;
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
            ctx.startActivity(intent);
        }
    }

    public static void sendSms(Context ctx, String phoneNumber, String label, String message) {
        if (hasTelephony(ctx))
            try {
                SmsManager sms = SmsManager.getDefault();
                // The text is the label, a colon and the message, so label "Pulse" with message
                // "72" sends "Pulse: 72". With null sent and delivery intents, no outcome is
                // reported back.
                sms.sendTextMessage(phoneNumber, null, label + ": " + message, null, null);
                Toast.makeText(ctx.getApplicationContext(), R.string.sms_sent, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // Any exception from getting SmsManager or sending shows the failure toast; the
                // success toast means only that the message was handed off.
                Toast.makeText(ctx.getApplicationContext(), R.string.sms_failed, Toast.LENGTH_LONG).show();
            }
    }

}
