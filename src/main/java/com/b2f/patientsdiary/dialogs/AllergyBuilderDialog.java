package com.b2f.patientsdiary.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.b2f.patientsdiary.R;

import java.util.Arrays;
import java.util.List;

/**
 * List dialog without a title that reports the chosen option to its target fragment through
 * onActivityResult. Arguments: options (labels shown), enum_options (values returned, same order),
 * item_index and is_last_item_highlighted.
 */
public class AllergyBuilderDialog extends DialogFragment {
    private Context context;
    private ListView listView;
    private List options;
    private List enumOptions;
    private int itemIndex;
    private boolean lastItemHighlighted = false;

    void selectItem(int position) {
        Intent data = new Intent();
        // Uses the position of the tapped label, so enum_options needs at least as many entries as
        // options.
        data.putExtra("SELECTED_VALUE", (String) this.enumOptions.get(position));
        // item_index goes out as the result code, so the target can tell which item this choice is
        // for.
        getTargetFragment().onActivityResult(getTargetRequestCode(), itemIndex, data);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The only reason you might override this method when using onCreateView() is
        // to modify any dialog characteristics. For example, the dialog includes a
        // title by default, but your custom layout might not need it. So here you can
        // remove the dialog title, but you must call the superclass to get the Dialog.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is set, so it is called right after
        // creation.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        options = Arrays.asList(getArguments().getStringArray("options"));
        enumOptions = Arrays.asList(getArguments().getStringArray("enum_options"));
        itemIndex = getArguments().getInt("item_index");
        lastItemHighlighted = getArguments().getBoolean("is_last_item_highlighted");

        View view = inflater.inflate(R.layout.allergy_builder_dialog, container, false);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        context = getActivity().getApplicationContext();

        listView = view.findViewById(R.id.allergy_builder_dialog_list);
        listView.setOnItemClickListener(new AllergyItemClickListener(this));
        ListAdapter adapter = new AllergyListAdapter(context, options, lastItemHighlighted);
        listView.setAdapter(adapter);
    }


}
