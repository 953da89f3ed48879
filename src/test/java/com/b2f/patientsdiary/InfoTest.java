/*
 * Robolectric tests of the info section reached from the hub. The private click helper presses a
 * hub button, idles the main looper and returns the view of the fragment that has become the
 * content. One test follows the link list, the logo link, a list-and-web toggle and a bundled web
 * page. The other adds, edits and deletes a bookmark through its dialog, checking both the adapter
 * and the DAO.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.content;
import static com.b2f.patientsdiary.Fixtures.contextItem;
import static com.b2f.patientsdiary.Fixtures.idle;
import static com.b2f.patientsdiary.Fixtures.openHub;
import static com.b2f.patientsdiary.Fixtures.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.b2f.patientsdiary.database.DiaryDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    private View click(MyDataActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Idling lets the fragment transaction started by the button commit before the new content
        // is read.
        idle();
        return content(activity).getView();
    }

    @Test
    public void infoPagesAndLinksOpenFromMyInfo() {
        MyDataActivity activity = openHub(Fixtures.addPatient(Fixtures.dao(), Fixtures.patient("Anna", "")), R.id.my_info_btn);

        ListView medlinks = (ListView) click(activity, R.id.medlink_btn).findViewById(R.id.list_lv);
        assertTrue(medlinks.getAdapter().getCount() > 0);
        // A null view is passed, so the item click must work from position and id alone.
        medlinks.performItemClick(null, 0, medlinks.getAdapter().getItemId(0));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The first link opens as an ACTION_VIEW intent whose data is a web address.
        assertTrue(link.getDataString().startsWith("http"));

        click(activity, R.id.linkos_btn).findViewById(R.id.linkos_logo_tv).performClick();
        // Tapping the logo opens the URL held in the string resource.
        assertEquals(activity.getString(R.string.linkos_url), shadowOf(activity).getNextStartedActivity().getDataString());

        View mome = click(activity, R.id.mome_btn);
        // Clicking the view shows its list, and picking a row then shows the web view.
        mome.performClick();
        ListView momeList = (ListView) mome.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, momeList.getVisibility());
        momeList.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, mome.findViewById(R.id.webView).getVisibility());

        WebView alergoinfo = (WebView) click(activity, R.id.alergoinfo_btn).findViewById(R.id.content_wv);
        // The shadow records the last URL the WebView loaded, here a page from the app's assets.
        assertEquals("file:///android_asset/pylovy_kalendar/pylovy_kalendar.html", shadowOf(alergoinfo).getLastLoadedUrl());
    }

    private void fillBookmark(String name, String url) {
        // The newest dialog is taken to be the bookmark form that was just opened.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.bookmark_name_et)).setText(name);
        ((EditText) d.findViewById(R.id.url_et)).setText(url);
        d.findViewById(R.id.done_btn).performClick();
        idle();
    }

    @Test
    public void bookmarksAreAddedEditedAndDeleted() {
        DiaryDao dao = Fixtures.dao();
        int patientId = Fixtures.addPatient(dao, Fixtures.patient("Anna", ""));
        MyDataActivity activity = openHub(patientId, R.id.my_info_btn);
        ListView list = (ListView) click(activity, R.id.bookmarks_btn).findViewById(R.id.list_lv);
        Fragment bookmarks = content(activity);

        // The add item goes straight to the fragment's handler as a RoboMenuItem, without going
        // through the options menu.
        bookmarks.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_bookmark));
        idle();
        fillBookmark("Clinic", "https://clinic.example");
        assertEquals(1, list.getAdapter().getCount());

        tapRow(list, 0);
        fillBookmark("My clinic", "https://clinic.example");
        // The edit keeps a single link and renames it in storage; userLinkIdAt(0, ...) yields that
        // link's id.
        assertEquals("My clinic", dao.getUserLink((int) dao.userLinkIdAt(0, patientId)).get("name"));

        bookmarks.onContextItemSelected(contextItem(R.id.item_delete, 0));
        // The delete empties both storage and the list adapter.
        assertEquals(0, dao.countUserLinks(patientId));
        assertEquals(0, list.getAdapter().getCount());
    }
}
