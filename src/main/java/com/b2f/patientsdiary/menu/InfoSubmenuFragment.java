/*
 * Shows eight info-menu buttons, keeps at most one with its active icon and reports each choice to
 * the host activity. onCreateView inflates the layout, caches the buttons and gives each one a
 * listener object built with this fragment; MedLinkClickListener, for example, calls
 * highlight(MainMenuItem.MedLink). highlight resets all icons to their inactive drawables,
 * activates the chosen one and forwards the item through the OnMenuItemClickListener captured in
 * onAttach and cleared in onDetach. Unlike the drugs submenu, there is no icon-only variant: every
 * case of highlight also notifies the listener.
 */
package com.b2f.patientsdiary.menu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.b2f.patientsdiary.R;

public class InfoSubmenuFragment extends Fragment {

    /**
     * Host activity cast in onAttach; null before attach and after detach, while highlight
     * dereferences it in every case.
     */
    private OnMenuItemClickListener listener;

    private Button medLinkButton;
    private Button bookmarksButton;
    private Button vaccInfoButton;
    private Button moMeButton;
    private Button mcKenzieButton;
    private Button linkosButton;
    private Button alergoinfoButton;
    private Button doktorfoneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager inserts the returned view into the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_info_submenu, container, false);

        medLinkButton = v.findViewById(R.id.medlink_btn);
        bookmarksButton = v.findViewById(R.id.bookmarks_btn);
        vaccInfoButton = v.findViewById(R.id.vaccinfo_btn);
        moMeButton = v.findViewById(R.id.mome_btn);
        mcKenzieButton = v.findViewById(R.id.mckenzie_btn);
        linkosButton = v.findViewById(R.id.linkos_btn);
        alergoinfoButton = v.findViewById(R.id.alergoinfo_btn);
        doktorfoneButton = v.findViewById(R.id.doktorfone_btn);

        // Must follow all eight lookups, because setListeners calls setOnClickListener on the
        // cached button fields.
        setListeners();

        return v;
    }

    /**
     * Each listener receives this fragment; e.g. a tap on the Linkos button runs
     * LinkosClickListener.onClick, which calls highlight(MainMenuItem.Linkos).
     */
    private void setListeners(){
        medLinkButton.setOnClickListener(new MedLinkClickListener(this));
        bookmarksButton.setOnClickListener(new BookmarksClickListener(this));
        vaccInfoButton.setOnClickListener(new VaccInfoClickListener(this));
        moMeButton.setOnClickListener(new MoMeClickListener(this));
        mcKenzieButton.setOnClickListener(new McKenzieClickListener(this));
        linkosButton.setOnClickListener(new LinkosClickListener(this));
        alergoinfoButton.setOnClickListener(new AlergoinfoClickListener(this));
        doktorfoneButton.setOnClickListener(new DoktorfoneButtonListener(this));
    }

    // Highlights the clicked button and notifies the hosting activity
    void highlight(MainMenuItem item){
        // Clearing all eight icons first means switching from MedLink to Bookmarks restores
        // icon_medlink_inactive before icon_bookmarks is set.
        resetIcons();
        // An item with no case here leaves every icon inactive and sends no callback.
        switch (item){
            case MedLink:
                medLinkButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_medlink, 0, 0);
                listener.onMenuItemSelected(MainMenuItem.MedLink);
                break;
            case Bookmarks:
                bookmarksButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_bookmarks, 0, 0);
                listener.onMenuItemSelected(MainMenuItem.Bookmarks);
                break;
            case VaccInfo:
                vaccInfoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_vaccinfo, 0, 0);
                listener.onMenuItemSelected(MainMenuItem.VaccInfo);
                break;
            case MoMe:
                moMeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mome, 0, 0);
                listener.onMenuItemSelected(MainMenuItem.MoMe);
                break;
            case McKenzie:
                mcKenzieButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mckenzie, 0, 0);
                listener.onMenuItemSelected(MainMenuItem.McKenzie);
                break;
            case Linkos:
                linkosButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_linkos, 0, 0);
                listener.onMenuItemSelected(MainMenuItem.Linkos);
                break;
            case Alergoinfo:
                alergoinfoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_alergoinfo, 0, 0);
                listener.onMenuItemSelected(MainMenuItem.Alergoinfo);
                break;
            case Doktorfone:
                doktorfoneButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_doktorfone, 0, 0);
                listener.onMenuItemSelected(MainMenuItem.Doktorfone);
                break;
        }
    }

    /**
     * Puts each button's inactive drawable in the top slot; the zero arguments leave the left,
     * right and bottom slots empty.
     */
    private void resetIcons(){
        medLinkButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_medlink_inactive, 0, 0);
        bookmarksButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_bookmarks_inactive, 0, 0);
        vaccInfoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_vaccinfo_inactive, 0, 0);
        moMeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mome_inactive, 0, 0);
        mcKenzieButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mckenzie_inactive, 0, 0);
        linkosButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_linkos_inactive, 0, 0);
        alergoinfoButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_alergoinfo_inactive, 0, 0);
        doktorfoneButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_doktorfone_inactive, 0, 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement OnMenuItemClickListener fails here with a
            // ClassCastException whose message starts with the activity's toString.
            listener = (OnMenuItemClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnInfoSubmenuButtonClickListener");
        }
    }

    @Override
    public void onDetach(){
        super.onDetach();
        // Releasing the reference stops the detached fragment from holding on to the activity.
        listener = null;
    }
}
