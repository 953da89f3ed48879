/*
 * Shows a screen that switches among three views: an image, a list of titles and a web view. It
 * starts on the image. A tap on the root view goes to MomeRootClickListener, and a tap on a list
 * row goes through MomeClickListener to showWebContent, which renders that row's HTML text.
 * showImage, showList and showWebContent each leave exactly one of the three visible.
 */
package com.b2f.patientsdiary.ui.info;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.adapter.TitleTextAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MomeFragment extends Fragment {
    private TextView contentEnTv;
    DownloadManager downloadManager;
    private LinearLayout momeMainLl;
    private ImageView imageView;
    private WebView webView;
    private ListView listView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_mome, container, false);
		v.setOnClickListener(new MomeRootClickListener(this));
        contentEnTv = v.findViewById(R.id.content_en_tv);
        momeMainLl = v.findViewById(R.id.mome_main_ll);
        imageView = v.findViewById(R.id.imageView);
        webView = v.findViewById(R.id.webView);
        listView = v.findViewById(R.id.listView);
        // One entry per title of R.array.mome_titles, with the HTML page of R.array.mome_texts.
        String[] titles = getResources().getStringArray(R.array.mome_titles);
        String[] texts = getResources().getStringArray(R.array.mome_texts);
        // texts must have at least as many items as titles, or texts[i] throws
        // ArrayIndexOutOfBoundsException; extra texts are ignored.
        List entries = new ArrayList();
        for (int i = 0; i < titles.length; i++) {
            // Each entry gets its index twice, as an int and as its decimal string, for example 2
            // and "2", followed by the title and the text.
            entries.add(new ListEntry(i, String.valueOf(i), titles[i], texts[i]));
        }
        listView.setAdapter(new TitleTextAdapter(getActivity(), R.layout.title_text_list, entries));
        listView.setOnItemClickListener(new MomeClickListener(this));
        showImage();
        Locale defLoc = Locale.getDefault();
        String lang = defLoc.getLanguage();
        // contentEnTv is hidden for a Czech default language, meaning any locale whose language
        // code is "cs".
        if (lang.equals("cs")) {
        	contentEnTv.setVisibility(View.GONE);
        }
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		return v;
	}

	private void showImage() {
		listView.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Keeps exactly one of image, list and web view visible, here the list.
	 */
	void showList() {
		imageView.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			return super.onOptionsItemSelected(item);
	}

	/**
	 * Package-private so MomeClickListener can call it with the text of the tapped row.
	 */
	void showWebContent(String text) {
		listView.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// With a null base URL, relative links in the text have nothing to resolve against; the
		// text is passed as UTF-8 HTML, matching the default encoding set just above.
		webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
	}

}
