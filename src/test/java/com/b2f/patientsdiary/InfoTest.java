package com.b2f.patientsdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    private MyDataActivity openMyInfo(int patientId) {
        MyDataActivity activity = Robolectric.buildActivity(MyDataActivity.class,
                new Intent().putExtra("patient_id", patientId)).setup().get();
        activity.findViewById(R.id.my_info_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private View click(MyDataActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_fl).getView();
    }

    @Test
    public void infoPagesAndLinksOpenFromMyInfo() {
        MyDataActivity activity = openMyInfo(BackupTest.addPatient("Anna"));

        ListView medlinks = (ListView) click(activity, R.id.medlink_btn).findViewById(R.id.list_lv);
        assertTrue(medlinks.getAdapter().getCount() > 0);
        medlinks.performItemClick(null, 0, medlinks.getAdapter().getItemId(0));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("http"));

        click(activity, R.id.linkos_btn).findViewById(R.id.linkos_logo_tv).performClick();
        assertEquals(activity.getString(R.string.linkos_url), shadowOf(activity).getNextStartedActivity().getDataString());

        View mome = click(activity, R.id.mome_btn);
        mome.performClick();
        ListView momeList = (ListView) mome.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, momeList.getVisibility());
        momeList.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, mome.findViewById(R.id.webView).getVisibility());

        WebView alergoinfo = (WebView) click(activity, R.id.alergoinfo_btn).findViewById(R.id.content_wv);
        assertEquals("file:///android_asset/pylovy_kalendar/pylovy_kalendar.html", shadowOf(alergoinfo).getLastLoadedUrl());
    }

    private void fillBookmark(String name, String url) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.bookmark_name_et)).setText(name);
        ((EditText) d.findViewById(R.id.url_et)).setText(url);
        d.findViewById(R.id.done_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookmarksAreAddedEditedAndDeleted() {
        int patientId = BackupTest.addPatient("Anna");
        DiaryDao dao = new DiaryDao(RuntimeEnvironment.getApplication(), new DatabaseHelper(RuntimeEnvironment.getApplication()));
        MyDataActivity activity = openMyInfo(patientId);
        ListView list = (ListView) click(activity, R.id.bookmarks_btn).findViewById(R.id.list_lv);
        Fragment bookmarks = activity.getSupportFragmentManager().findFragmentById(R.id.content_fl);

        bookmarks.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_bookmark));
        shadowOf(Looper.getMainLooper()).idle();
        fillBookmark("Clinic", "https://clinic.example");
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        shadowOf(Looper.getMainLooper()).idle();
        fillBookmark("My clinic", "https://clinic.example");
        assertEquals("My clinic", dao.getUserLink((int) dao.userLinkIdAt(0, patientId)).get("name"));

        bookmarks.onContextItemSelected(AlarmsTest.contextItem(R.id.item_delete, 0));
        assertEquals(0, dao.countUserLinks(patientId));
        assertEquals(0, list.getAdapter().getCount());
    }
}
