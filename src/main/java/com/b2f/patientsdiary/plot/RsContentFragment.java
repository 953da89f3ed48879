/*
 * Shows one of six static content images in a WebView under a fixed title. The first page comes
 * from the "contents" argument at creation. The options menu inherited from RsFragment then calls
 * showContent with other numbers, which reloads the same WebView in place.
 */
package com.b2f.patientsdiary.plot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

public class RsContentFragment extends RsFragment {

    private TextView titleView;
    private WebView contentWebView;

    private DatabaseHelper dbHelper;
    private DiaryDao diaryDao;

    private int patientId;

    /**
     * Values 1 to 6 each pick one image asset; any other value matches no case and leaves imageUrl
     * unset.
     */
    private int contentsType;

    public RsContentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Missing keys give patient -1 and contents 1. If getArguments() is null, both stay 0, and no
            // case in showContent matches contents 0.
            patientId = getArguments().getInt("patient_id", -1);
            contentsType = getArguments().getInt("contents", 1);
        }

        // Opens its own store and DAO because the parent's copies are private. super.onCreate has already
        // set up the parent's copies for the menu.
        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        diaryDao = new DiaryDao(getActivity(), dbHelper);

        // Required so the inherited onCreateOptionsMenu and onOptionsItemSelected are called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_rs_main, container, false);

        titleView = rootView.findViewById(R.id.title_heading_tv);
        contentWebView = rootView.findViewById(R.id.rs_content_wv);

        titleView.setText(getResources().getString(R.string.rs));

        // Must come after both views are looked up, because showContent uses contentWebView.
        showContent(contentsType);

        return rootView;
    }

    @Override
    protected void showContent(int contentType) {

        // Resets the scroll first, so a page switched from the menu starts at the top instead of
        // keeping the previous offset.
        contentWebView.scrollTo(0,0);

        String imageUrl = "";

        switch (contentType) {
            case 1:
                imageUrl = "file:///android_asset/avonex/rs_contents_about_rs.png";
                break;
            case 2:
                imageUrl = "file:///android_asset/avonex/rs_contents_about_avonex.png";
                break;
            case 3:
                imageUrl = "file:///android_asset/avonex/rs_contents_avonex_injection.png";
                break;
            case 4:
                imageUrl = "file:///android_asset/avonex/rs_contents_avonex_pen.png";
                break;
            case 5:
                imageUrl = "file:///android_asset/avonex/rs_contents_about_tecfidera.png";
                break;
            case 6:
                imageUrl = "file:///android_asset/avonex/rs_contents_tecfidera_prevention.png";
                break;
        }

        // Wraps the image in a minimal HTML page at 100% width with automatic height, so it scales
        // to the WebView's width; the asset folder is the base URL.
        contentWebView.loadDataWithBaseURL("file:///android_asset/avonex/", "<html><body> <img src=\"" + imageUrl + "\" width=\"100%\" height=\"auto\"></body></html>", "text/html", "utf-8", null);
    }

}
