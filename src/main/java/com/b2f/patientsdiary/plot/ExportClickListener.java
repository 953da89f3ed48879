/*
 * Shares the current plot by email. It hides the close and export buttons, then saves a screenshot
 * as the single attachment. It sends the mail with a subject made of the app name and a title
 * chosen by drug type, plus the heading indexed by plotType. The fragment is dismissed afterwards.
 */
package com.b2f.patientsdiary.plot;

import android.view.View;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.CommunicationUtils;

import java.util.ArrayList;
import java.util.List;

class ExportClickListener implements View.OnClickListener {

    final RsPlotFragment plotFragment;

    ExportClickListener(RsPlotFragment plotFragment) {
        this.plotFragment = plotFragment;
    }

    @Override
    public void onClick(View v) {

        // Hidden before saveScreenshot runs; they are never shown again, since the dialog is
        // dismissed at the end.
        plotFragment.closeButton.setVisibility(View.INVISIBLE);
        plotFragment.exportView.setVisibility(View.INVISIBLE);

        String attachment = plotFragment.saveScreenshot();

        List attachments = new ArrayList();
        attachments.add(attachment);

        String message = plotFragment.getResources().getString(R.string.app_name);

        String title = plotFragment.getResources().getString(R.string.avonex_plots_export);

        // Type 1 picks the second title; 0 and any other value keep the default set just above.
        if (plotFragment.drugType == 0) {
            title = plotFragment.getResources().getString(R.string.avonex_plots_export);
        } else if (plotFragment.drugType == 1) {
            title = plotFragment.getResources().getString(R.string.tecfidera_plots_export);
        }

        CommunicationUtils.sendEmail(plotFragment.getActivity(), "", message + ": " + title, plotFragment.headings[plotFragment.plotType], attachments);

        // Ends with dismiss() on the fragment, the same call the dismiss button makes.
        plotFragment.dismiss();
    }
}
