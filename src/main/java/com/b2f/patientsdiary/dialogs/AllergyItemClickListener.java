package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.AdapterView;

class AllergyItemClickListener implements AdapterView.OnItemClickListener{

    final AllergyBuilderDialog fragment;

    AllergyItemClickListener(AllergyBuilderDialog dialog) {
        fragment = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The result is delivered before dismissing. The position indexes both options and
        // enum_options.
        fragment.selectItem(position);
        fragment.dismiss();
    }
}
