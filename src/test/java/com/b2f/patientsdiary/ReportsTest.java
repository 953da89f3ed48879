/*
 * Robolectric tests open the hub's medical reports tab on a fresh patient and drive its list and
 * report dialog. They add, edit and delete reports, attach camera and gallery pictures, open and
 * delete an attachment, and e-mail a report. Attachments are DAO rows keyed by report id, where -1
 * marks those of a report not saved yet. Several tests insert such rows directly and then check
 * that saving, cancelling or recreating the activity moves, drops or keeps them.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.click;
import static com.b2f.patientsdiary.Fixtures.contextMenu;
import static com.b2f.patientsdiary.Fixtures.idle;
import static com.b2f.patientsdiary.Fixtures.shown;
import static com.b2f.patientsdiary.Fixtures.tapRow;
import static com.b2f.patientsdiary.Fixtures.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.b2f.patientsdiary.database.DiaryDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Medical reports tab (issue 6, jobs 1-3): list, add, edit, delete; attachments; e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    DiaryDao dao;
    /**
     * Passed to the hub and to every per-patient DAO call.
     */
    int patientId = 1;
    MyDataActivity activity;

    @Before
    public void setUp() {
        dao = Fixtures.addPatient();
        activity = Fixtures.startHub(patientId);
    }

    /** Opens the tab through its button and returns the report list. */
    ListView openTab() {
        activity.findViewById(R.id.medrep_btn).performClick();
        // Idling lets the tab switch finish before its list is looked up.
        idle();
        return (ListView) activity.findViewById(R.id.medrep_lv);
    }

    View dialogView() {
        return Fixtures.dialogView(activity, "MedicalReportDialog");
    }

    /**
     * Inserts a report with a fixed diagnosis code and doctor -1, then returns the id at position
     * 0. Callers insert in rising date order, so that id is always the new report's.
     */
    int insertReport(String name, String date) {
        Map r = new HashMap();
        r.put("spec", "1");
        r.put("type", "0");
        r.put("doctor", "-1");
        r.put("name", name);
        r.put("date", date);
        r.put("diagnosisCode", "J45");
        r.put("note", "");
        dao.insertMedicalReport(r, patientId);
        return (int) dao.findMedicalReportIdBefore(0, patientId, "");
    }

    /**
     * Creates an empty file in the app's external attachments directory, where the app looks up
     * attachment documents by file name.
     */
    File attachmentFile(String name) throws Exception {
        File dir = activity.getExternalFilesDir("attachments");
        dir.mkdirs();
        File f = new File(dir, name);
        new FileOutputStream(f).close();
        return f;
    }

    @Test
    public void job1_tabListsAddsEditsDeletesReports() {
        ListView list = openTab();
        // The tab's container becomes visible once opened; listFollowsSinceDate checks that it
        // hides again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.medrep_ll).getVisibility());
        assertEquals(0, list.getCount());

        activity.findViewById(R.id.add_medrep_btn).performClick();
        View v = dialogView();
        type(v, R.id.medrep_name_et, "Blood test");
        click(v, R.id.done_btn);
        assertEquals(1, list.getCount());
        // The adapter's item id is the report's row id.
        int id = (int) list.getAdapter().getItemId(0);
        assertEquals("Blood test", dao.getMedicalReport(id, patientId).get("name"));

        tapRow(list, 0);
        v = dialogView();
        assertEquals("Blood test", shown(v, R.id.medrep_name_et));
        type(v, R.id.medrep_name_et, "X-ray");
        click(v, R.id.done_btn);
        assertEquals(1, list.getCount());
        assertEquals("X-ray", dao.getMedicalReport(id, patientId).get("name"));

        contextMenu(list, 0, 1); // Edit, Delete
        assertEquals(0, list.getCount());
        assertEquals(0, dao.countMedicalReportsBefore(patientId, ""));
    }

    @Test
    public void job2_attachCameraAndGalleryImagesThenOpenAndDeleteOne() throws Exception {
        // Android hands a legacy app's file:// EXTRA_OUTPUT to the media scanner before the
        // camera starts; the host has no media provider, so a stand-in hands the file uri back.
        Fixtures.addCamera(activity);
        // The shadow records started activities and delivers their results back to the activity.
        ShadowActivity sa = shadowOf(activity);
        openTab();
        activity.findViewById(R.id.add_medrep_btn).performClick();
        View v = dialogView();
        ListView attachments = (ListView) v.findViewById(R.id.list_lv);

        v.findViewById(R.id.photo_btn).performClick();
        ShadowActivity.IntentForResult photo = sa.getNextStartedActivityForResult();
        // Low 16 bits, since the support library keeps a fragment's index in the upper bits of the
        // request code.
        assertEquals(202, photo.requestCode & 0xffff);
        // The camera intent carries a file uri in EXTRA_OUTPUT. The test writes an empty file
        // there in place of the photo and returns an empty result intent, since the picture is
        // read from that path.
        Uri output = photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new FileOutputStream(output.getPath()).close(); // the camera writes the photo
        sa.receiveResult(photo.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(1, attachments.getCount());

        v.findViewById(R.id.gallery_btn).performClick();
        ShadowActivity.IntentForResult gallery = sa.getNextStartedActivityForResult();
        assertEquals(201, gallery.requestCode & 0xffff);
        // A gallery pick returns a content uri. The resolver is primed to serve a real 20 by 20
        // PNG for it, so the app can read an image from the stream.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        sa.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        assertEquals(2, attachments.getCount());

        type(v, R.id.medrep_name_et, "Scan");
        click(v, R.id.done_btn);
        // Saving moves both pending attachments from -1 to the new report's id, so none stay
        // pending.
        int id = (int) dao.findMedicalReportIdBefore(0, patientId, "");
        assertEquals(2, dao.countAttachmentsForReport(id));
        assertEquals(0, dao.countAttachmentsForReport(-1));

        // Reopening the saved report lists its two attachments from the database.
        tapRow((ListView) activity.findViewById(R.id.medrep_lv), 0);
        attachments = (ListView) dialogView().findViewById(R.id.list_lv);
        assertEquals(2, attachments.getCount());
        tapRow(attachments, 0);
        // Tapping an attachment starts ACTION_VIEW on a file uri that points at the stored copy.
        Intent view = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File first = new File(view.getData().getPath());
        assertTrue(first.exists());

        contextMenu(attachments, 0, 0); // Delete only
        assertEquals(1, attachments.getCount());
        // Deleting removes both the row and its file.
        assertFalse(first.exists());
    }

    @Test
    public void job3_emailsReportWithItsAttachments() throws Exception {
        int id = insertReport("Cardiology", "2024-03-04");
        File file = attachmentFile("attachment_2024-03-04-1.jpg");
        Map att = new HashMap();
        // Only the file name is stored; the send intent must resolve it to the full path in the
        // attachments directory.
        att.put("document", file.getName());
        att.put("medicalReport", String.valueOf(id));
        dao.insertAttachment(att);

        tapRow(openTab(), 0);
        dialogView().findViewById(R.id.export_btn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Cardiology"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("J45"));
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        assertEquals(file.getAbsolutePath(), streams.get(0).getPath());
    }

    /** The tab lists reports up to the chosen day; a later day shows later reports. */
    @Test
    public void listFollowsSinceDate() {
        insertReport("Old", "2001-05-06");
        insertReport("Future", "2999-01-01");
        ListView list = openTab();
        // The Future report lies after the current since date, so only Old is listed.
        assertEquals(1, list.getCount());
        // A since date past the Future report brings it into the list without reopening the tab.
        activity.applySinceDate(com.b2f.patientsdiary.Utils.DateTimeUtils.createDate(2999, 0, 2));
        assertEquals(2, list.getCount());
        activity.findViewById(R.id.my_data_btn).performClick();
        idle();
        // Leaving for My Data hides the tab's container.
        assertEquals(View.GONE, activity.findViewById(R.id.medrep_ll).getVisibility());
    }

    /** A report without a name is not saved; cancelling a new report drops its pending photos. */
    @Test
    public void unnamedReportIsRefusedAndCancelDropsPendingAttachments() throws Exception {
        openTab();
        activity.findViewById(R.id.add_medrep_btn).performClick();
        View v = dialogView();
        // An unnamed report is refused with the input_name toast, and nothing is stored.
        click(v, R.id.done_btn);
        assertEquals(0, dao.countMedicalReportsBefore(patientId, ""));
        assertEquals(activity.getString(R.string.input_name), ShadowToast.getTextOfLatestToast());

        File pending = attachmentFile("attachment_pending.jpg");
        Map att = new HashMap();
        att.put("document", pending.getName());
        // -1 marks an attachment of a report not yet saved, the way the dialog stores pending
        // photos.
        att.put("medicalReport", "-1");
        dao.insertAttachment(att);
        click(v, R.id.cancel_btn);
        assertEquals(0, dao.countAttachmentsForReport(-1));
        // Cancel removes both the pending row and its file.
        assertFalse(pending.exists());
    }

    /** Recreating the hub while a new report is open keeps the photos attached to it. */
    @Test
    public void pendingAttachmentsSurviveRecreation() throws Exception {
        // The controller is kept so that the activity can be recreated later in the test.
        ActivityController<MyDataActivity> hub = Fixtures.buildHub(patientId).setup();
        activity = hub.get();
        openTab();
        activity.findViewById(R.id.add_medrep_btn).performClick();
        idle();
        Map att = new HashMap();
        att.put("document", attachmentFile("attachment_kept.jpg").getName());
        att.put("medicalReport", "-1");
        dao.insertAttachment(att);
        // Recreation destroys and rebuilds the activity and its dialog, yet the pending row stays.
        hub.recreate();
        assertEquals(1, dao.countAttachmentsForReport(-1));
    }

    /** Each report's dialog lists only its own attachments. */
    @Test
    public void attachmentsBelongToTheirReport() throws Exception {
        int a = insertReport("A", "2020-01-01");
        int b = insertReport("B", "2020-01-02");
        // One attachment for a and two for b; nanoTime keeps the file names distinct.
        for (int report : new int[]{a, b, b}) {
            Map att = new HashMap();
            att.put("document", attachmentFile("attachment_" + report + "_" + System.nanoTime() + ".jpg").getName());
            att.put("medicalReport", String.valueOf(report));
            dao.insertAttachment(att);
        }
        ListView list = openTab();
        // Finds the position of report a from the adapter ids instead of assuming an order.
        int posA = list.getAdapter().getItemId(0) == a ? 0 : 1;
        tapRow(list, posA);
        // Report a's dialog lists its single attachment, not b's two.
        assertEquals(1, ((ListView) dialogView().findViewById(R.id.list_lv)).getCount());
    }
}
