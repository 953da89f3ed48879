/*
 * Shows a heading and a bundled HTML page in a WebView, chosen by an index passed through
 * newInstance's arguments. onCreate reads the index, and onCreateView inflates the layout and then
 * calls showContent, which needs both views bound first.
 */
package com.b2f.patientsdiary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

public class InfoFragment extends Fragment {
    private int contentIndex;
    private TextView titleView;
    private WebView contentView;

    public InfoFragment() {
    }

    public static InfoFragment newInstance(int contentIndex) {
        Bundle args = new Bundle();
        args.putInt("content", contentIndex);
        InfoFragment fragment = new InfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the index stays 0, which selects the first page.
            contentIndex = getArguments().getInt("content");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_generic_webview, container, false);
        titleView = rootView.findViewById(R.id.title_heading_tv);
        contentView = rootView.findViewById(R.id.content_wv);
        showContent(contentIndex);
        return rootView;
    }

    private void showContent(int index) {

        String url = "";

        // Scrolls back to the top so the new page is not shown at the old page's offset.
        contentView.scrollTo(0, 0);
        // Index 0 or 1 picks a title and an asset page; any other index leaves the title as
        // inflated and url as initialized above.
        switch (index) {
            case 0:
                titleView.setText(getResources().getString(R.string.alergoinfo));
                url = "file:///android_asset/pylovy_kalendar/pylovy_kalendar.html";
                break;
            case 1:
                titleView.setText(getResources().getString(R.string.doktorfone));
                url = "file:///android_asset/doktorfone/doktorfone.html";
                break;
        }
        contentView.loadUrl(url);
    }
}
