package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.AdapterView;

class AllergyItemClickListener implements AdapterView.OnItemClickListener{

    final AllergyBuilderDialog fragment;

    AllergyItemClickListener(AllergyBuilderDialog allergybuilderdialog) {
        fragment = allergybuilderdialog;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The result is delivered before dismissing. Position i indexes both options and
        // enum_options.
        fragment.selectItem(i);
        fragment.dismiss();
    }
}
