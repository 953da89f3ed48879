/*
 * Runs a server restore for the backup screen. First, on the UI thread, it shows a progress dialog
 * that the user cannot cancel. In the background it then asks the server for a download URL, using
 * the user name and password passed in as the two task parameters. It downloads that URL into
 * backup.zip in the app's external files directory and passes the file to BackupHelper.restore.
 * The result string carries the outcome: the download URL on success, an empty string on any
 * failure. Back on the UI thread, that string decides the last-restore text, the "RestoreDate"
 * preference and how MainActivity is reopened.
 */
package com.b2f.patientsdiary.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.b2f.patientsdiary.MainActivity;
import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.BackupHelper;
import com.b2f.patientsdiary.Utils.DateTimeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

/**
 * Downloads the backup in the background and restores it.
 */
class BackupDownloadTask extends AsyncTask<String, Integer, String> {
  /**
   * Supplies the Activity, resources, the restartOnRestore flag and the last-restore views, and is
   * read from both the background and UI threads.
   */
  final BackupRestoreFragment fragment;
  /**
   * Created in onPreExecute and dismissed in onRestoreResult.
   */
  private ProgressDialog progressDialog;

  BackupDownloadTask(BackupRestoreFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected String doInBackground(String... params) {
    // params must hold the user name first and the password second, as downloadBackup reads them.
    return downloadBackup(params);
  }

  @Override
  protected void onPostExecute(String downloadUrl) {
    onRestoreResult(downloadUrl);
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    updateProgress(values);
  }

  @Override
  protected void onPreExecute() {
    // create progress dialog
    progressDialog = new ProgressDialog(fragment.getActivity());
    progressDialog.setTitle(R.string.restore_in_progress);
    progressDialog.setMessage(this.fragment.getResources().getString(R.string.restore_in_progress));
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setProgress(0);
    progressDialog.setMax(100);
    // A null number format hides the numeric counter, so the dialog shows only the percentage.
    progressDialog.setProgressNumberFormat(null);

    // Because it cannot be cancelled, the dialog stays up until onRestoreResult dismisses it.
    progressDialog.setCancelable(false);
    progressDialog.show();
  }

  /**
   * Download the backup.
   */
  protected String downloadBackup(String... params) {
    // set the progress dialog to initial value
    publishProgress(0);
    // find out file path
    String downloadUrl = "";
    try {
      // requestDownloadUrl returns an empty string on its own failures, and a URISyntaxException
      // leaves downloadUrl empty, so both cases end the task at the check below.
      downloadUrl = requestDownloadUrl(params[0], params[1]);
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
    if (downloadUrl.isEmpty())
      return downloadUrl;
    // do rest of the stuff
    InputStream input = null;
    OutputStream output = null;
    HttpURLConnection connection = null;
    // An earlier backup.zip is deleted so that a stale file never passes the length check after
    // the download.
    File f = new File(this.fragment.getActivity().getExternalFilesDir(null), "backup.zip");
    if (f.exists())
      f.delete();
    try {
      URL url = new URL(downloadUrl);
      connection = (HttpURLConnection) url.openConnection();
      connection.connect();
      // expect HTTP 200 OK, so we don't mistakenly save error report
      // instead of the file
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        // Any status other than 200 counts as a failure.
        return "";
      }
      // this will be useful to display download percentage
      // might be -1: server did not report the length
      int fileLength = connection.getContentLength();
      // download the file
      input = connection.getInputStream();
      output = new FileOutputStream(f,false);

      // Progress example: with fileLength 200000 and total 50000, the published value is
      // 50000*100/200000 = 25; total is a long, so total*100 cannot overflow.
      byte[] data = new byte[4096];
      long total = 0;
      int count;
      while ((count = input.read(data)) != -1) {
        // allow canceling with back button
        if (isCancelled()) {
          input.close();
          // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so this
          // null never reaches onRestoreResult.
          return null;
        }
        total += count;
        // publishing the progress....
        if (fileLength > 0) // only if total length is known
          publishProgress((int) (total * 100 / fileLength));
        output.write(data, 0, count);
      }
    } catch (Exception e) {
      // Any exception while connecting or copying yields an empty string; the finally block still
      // closes both streams and disconnects.
      return "";
    } finally {
      try {
        if (output != null)
          output.close();
        if (input != null)
          input.close();
      } catch (IOException ignored) {
      }
      if (connection != null)
        connection.disconnect();
    }
    // check the file
    if (f.exists() && f.length() > 0L) {
      // restore DB
      String restorePath = f.getAbsolutePath();
      // The restore runs only on a non-empty file, and a failed restore is reported as an empty
      // result.
      if (!BackupHelper.restore(this.fragment.getActivity(),restorePath))
        return "";
      return downloadUrl;
    } else
      return "";
  }

  /**
   * Shows the result of the restore and restarts the application after a successful one.
   */
  protected void onRestoreResult(String downloadUrl) {
    progressDialog.dismiss();

    // A non-empty string means download and restore both succeeded.
    if (!downloadUrl.isEmpty()) {
      this.fragment.setLastRestoreText(downloadUrl);
      this.fragment.setLastRestoreDate(DateTimeUtils.formatDateTime(DateTimeUtils.now()));

      SharedPreferences settings = this.fragment.getActivity().getSharedPreferences("BackupRestore", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = settings.edit();
      // Stored in minute format; the failure branch reads it back with parseDateMinute.
      editor.putString("RestoreDate", DateTimeUtils.formatDateMinute(DateTimeUtils.now()));
      editor.apply();

      Toast.makeText(this.fragment.getActivity(), R.string.restore_successfull, Toast.LENGTH_LONG).show();

      if (this.fragment.restartOnRestore) {
        // schedule a new start of the application and close the current activity
        Intent intent = new Intent(this.fragment.getActivity(), MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this.fragment.getActivity().getApplicationContext(), 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) this.fragment.getActivity().getSystemService(Context.ALARM_SERVICE);
        // The alarm launches MainActivity about one second from now (RTC, current time + 1000 ms),
        // after the current Activity has finished.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000L, pendingIntent);
        this.fragment.getActivity().finish();
      } else {
        Intent intent = new Intent(this.fragment.getActivity(), MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity in the task and removes the activities above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.fragment.startActivity(intent);
      }
    } else {
      Toast.makeText(this.fragment.getActivity(), R.string.restore_error, Toast.LENGTH_LONG).show();
      // update the last restore information
      SharedPreferences settings = this.fragment.getActivity().getSharedPreferences("BackupRestore", Context.MODE_PRIVATE);
      // On failure, the label goes back to the previous successful restore, or to "not done" when
      // none is stored.
      String restoreDate = settings.getString("RestoreDate", "");

      if (restoreDate.isEmpty())
        this.fragment.lastRestoreView.setText(R.string.restore_not_done);
      else
        this.fragment.lastRestoreView.setText(DateTimeUtils.formatDateTime(DateTimeUtils.parseDateMinute(restoreDate)));
    }
  }

  /**
   * Update the progress dialog.
   */
  protected void updateProgress(Integer... values) {
    super.onProgressUpdate(values);
    // values[0] is a percentage from 0 to 100, matching setMax(100).
    progressDialog.setProgress(values[0]);
  }

  /**
   * Sends a request to the server to get the download URL of the backup file.
   */
  protected String requestDownloadUrl(String user, String password) throws URISyntaxException {
    HttpClient httpClient = new DefaultHttpClient();
    HttpParams httpParams = httpClient.getParams();
    httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
    // The server's address is a setting ("Server" in the BackupRestore preferences), by default
    // the backup server.
    Uri server = Uri.parse(this.fragment.getActivity().getSharedPreferences("BackupRestore", Context.MODE_PRIVATE)
        .getString("Server", "https://www.backup-server.example"));
    // Only the scheme and authority come from the Server preference, and any path in it is
    // dropped. The path is always inc/api.php, with action, username, the md5 of the password, os
    // and version as query parameters.
    Uri uri = new Uri.Builder()
        .scheme(server.getScheme())
        .encodedAuthority(server.getEncodedAuthority())
        .appendPath("inc")
        .appendPath("api.php")
        .appendQueryParameter("action", "binDownload")
        .appendQueryParameter("username", user)
        .appendQueryParameter("password", BackupHelper.md5(password))
        .appendQueryParameter("os", "Android")
        .appendQueryParameter("version", String.valueOf(15))
        .build();
    try {
      URL url = new URL(uri.toString());
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      conn.setRequestMethod("GET");
      // getResponseCode sends the request; for an error status, getInputStream throws and the
      // catch returns an empty string.
      conn.getResponseCode();
      conn.getResponseMessage();
      // get stream as a string
      BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
      // The whole body is joined line by line, each line followed by the platform line separator,
      // so a one-line body comes back as the URL plus a trailing separator.
      StringBuffer buffer = new StringBuffer("");
      String str;
      String NL = System.getProperty("line.separator");
      while ((str = reader.readLine()) != null) {
        buffer.append(str + NL);
      }
      reader.close();
      // the response is the download URL
      return buffer.toString();
    } catch (MalformedURLException e) {
    } catch (Exception e) {
    }
    // Reached only after an exception.
    return "";
  }

}
