/*
 * Runs a step-by-step allergy questionnaire shown as a list. Each row is either an answer already
 * picked or the prompt for the next choice, and a parallel list records the screen mode of each
 * row. A caller gets the choices for a tapped row from getOptionValues and getOptionLabels, then
 * passes the chosen value and that row to select. select drops the rows after it, writes the
 * answer into the row and appends the next prompt rows. fillResult reads the mode of the last row
 * to put the finished allergy or reminder text into a Bundle.
 */
package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b2f.patientsdiary.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Allergy Adapter
 */
public class AllergyBuilderAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the mode given to the latest setState call, which can differ from the last entry of
     * states: after TherapyLabel it holds TherapyLabel while the list ends in Therapy. getView and
     * buildOptions test it for NoAllergy.
     */
    private ScreenMode state;
    /**
     * Row texts in display order. Each case of select adds as many rows as setState adds modes, so
     * this list and states keep the same length and index i of both describes row i.
     */
    private LinkedList items;
    private String filterText;
    private LinkedList states;
    /**
     * Kind picked by the latest Drugs, Food, Other or treatment-form choice, turned into the name
     * and note text by fillResult.
     */
    private AllergyKind pendingOption;
    private int slot;


    /**
     * Starts with two rows: a heading in Start mode and a prompt in Allergy mode, so row 1 is the
     * first question, with Yes and No. Before any selection getState returns Allergy while the
     * state field holds Start.
     */
    public AllergyBuilderAdapter(Context context, int slot, String filterText) {
        this.context = context;
        this.slot = slot;
        this.items = new LinkedList();
        this.items.add(context.getString(R.string.allergy_builder_allergy));
        this.items.add(context.getString(R.string.allergy_builder_choose));
        this.states = new LinkedList();
        this.states.add(ScreenMode.Start);
        this.states.add(ScreenMode.Allergy);
        this.state = ScreenMode.Start;
        this.setFilterText(filterText);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Label written into an answer row; a kind with no case here yields an empty string.
     */
    private String optionText(AllergyKind option) {
        String str = "";

        switch (option) {
            case Yes:
                str = context.getString(R.string.allergy_builder_yes);
                break;
            case No:
                str = context.getString(R.string.allergy_builder_no);
                break;
            case Grass:
                str = context.getString(R.string.allergy_builder_grass);
                break;
            case Trees:
                str = context.getString(R.string.allergy_builder_trees);
                break;
            case Mites:
                str = context.getString(R.string.allergy_builder_mites);
                break;
            case Sagebrush:
                str = context.getString(R.string.allergy_builder_sagebrush);
                break;
            case Animals:
                str = context.getString(R.string.allergy_builder_animals);
                break;
            case Bees:
                str = context.getString(R.string.allergy_builder_bees);
                break;
            case Drugs:
                str = context.getString(R.string.allergy_builder_drugs);
                break;
            case Food:
                str = context.getString(R.string.allergy_builder_food);
                break;
            case Other:
                str = context.getString(R.string.allergy_builder_other);
                break;
            case Immunotherapy:
                str = context.getString(R.string.allergy_builder_immunotherapy);
                break;
            case Symptomatic:
                str = context.getString(R.string.allergy_builder_symptomatic);
                break;
            case Injections:
                str = context.getString(R.string.allergy_builder_injections);
                break;
            case Tablets:
                str = context.getString(R.string.allergy_builder_tablets);
                break;
            case Drops:
                str = context.getString(R.string.allergy_builder_drops);
                break;
            case PrescriptionDrugs:
                str = context.getString(R.string.allergy_builder_prescription_drugs);
                break;
            case FreeSaleDrugs:
                str = context.getString(R.string.allergy_builder_free_sale_drug);
                break;
            case Therapy:
                str = context.getString(R.string.allergy_builder_therapy);
                break;
            case Delete:
                str = context.getString(R.string.allergy_builder_delete);
                break;
        }

        return str;
    }

    /**
     * Reads the mode of the last row, not the state field; fillResult switches on this value.
     */
    public ScreenMode getState() {
        return (ScreenMode) this.states.getLast();
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
        this.notifyDataSetChanged();
    }

    /**
     * Note text for fillResult: the drug, food and other allergies and the five treatment forms
     * each have a string, and any other kind gives an empty string.
     */
    private String reminderText(AllergyKind option) {
        String str = "";

        switch (option) {
            case Drugs:
                str = context.getString(R.string.allergy_builder_drug_allergy);
                break;
            case Food:
                str = context.getString(R.string.allergy_builder_food_allergy);
                break;
            case Other:
                str = context.getString(R.string.allergy_builder_other_allergy);
                break;
            case Injections:
                str = context.getString(R.string.allergy_builder_injections_reminder);
                break;
            case Tablets:
                str = context.getString(R.string.allergy_builder_tablets_reminder);
                break;
            case Drops:
                str = context.getString(R.string.allergy_builder_drops_reminder);
                break;
            case PrescriptionDrugs:
                str = context.getString(R.string.allergy_builder_prescription_drugs_reminder);
                break;
            case FreeSaleDrugs:
                str = context.getString(R.string.allergy_builder_free_sale_drugs_reminder);
                break;
        }

        return str;
    }

    /**
     * Only Drugs, Food and Other have a name, the same kinds that lead select into AddAllergy
     * mode.
     */
    private String allergyText(AllergyKind option) {
        String text = "";

        switch (option) {
            case Drugs:
                text = context.getString(R.string.allergy_builder_drug);
                break;
            case Food:
                text = context.getString(R.string.allergy_builder_foodstuff);
                break;
            case Other:
                text = context.getString(R.string.allergy_builder_other);
                break;
        }

        return text;
    }

    /**
     * Writes nothing unless the last row is in AddAllergy or AddReminder mode. Example: Yes at row
     * 1, Grass at row 2, Immunotherapy at row 4 and Injections at row 5 leave seven rows. The
     * reminder branch then reads the Injections label from row 5, and is_yearly is true because
     * row 5 is in Immunotherapy mode; Symptomatic at row 4 instead makes it false.
     */
    public void fillResult(Bundle result) {
        switch (this.getState()) {
            case AddAllergy:
                if (this.items.size() >= 2) {
                    result.putString("allergy_name", allergyText(pendingOption));
                    result.putString("note", reminderText(pendingOption));
                }
                break;
            case AddReminder:
                if (this.items.size() >= 5) {
                    // In the flow offered by buildOptions, the treatment-form answer sits at row
                    // 5, after the heading, Yes, allergen, therapy heading and therapy-type rows.
                    result.putString("reminder_name", (String) this.items.get(5));
                    result.putBoolean("is_yearly", this.states.get(5) == ScreenMode.Immunotherapy);
                    result.putString("note", reminderText(pendingOption));
                }
                break;
            default:
                break;
        }
    }

    private void addProperty(String property) {
        this.items.add(property);
    }

    /**
     * Allergy and NoAllergy overwrite the final entry, TherapyLabel appends two entries (the
     * heading row and its prompt row), and every other mode appends one.
     */
    private void setState(ScreenMode state) {
        this.state = state;
        switch (state) {
            case Allergy:
                this.states.set(this.states.size() - 1, state);
                break;
            case NoAllergy:
                this.states.set(this.states.size() - 1, state);
                break;
            // The row being answered goes back to Allergy mode so it keeps offering Yes and No,
            // then control falls through to default and appends Allergen for the new prompt row.
            case Allergen:
                this.states.set(this.states.size() - 1, ScreenMode.Allergy);
            default:
                this.states.add(state);
                break;
            case TherapyLabel:
                this.states.add(ScreenMode.TherapyLabel);
                this.states.add(ScreenMode.Therapy);
                break;
        }
    }

    /**
     * Removes rows from the end of both lists until row i is last. Example: with 5 rows and i = 2
     * the loop runs for j = 4 and 3, leaving rows 0 to 2.
     */
    private void truncateTo(int i) {
        for (int j = this.getCount() - 1; j > i; j--) {
            this.items.removeLast();
            this.states.removeLast();
        }
    }

    /**
     * Changes only the text list. On an empty list the text is added and then set again, which
     * leaves one row.
     */
    private void replaceLast(String property) {
        if (this.items.size() == 0) {
            this.items.add(property);
        }
        this.items.set(this.items.size() - 1, property);
    }

    /**
     * Example from the start: Yes at row 1 gives the rows heading, Yes, choose-allergen with modes
     * Start, Allergy, Allergen. Grass at row 2 then gives heading, Yes, Grass, therapy, choose
     * with modes Start, Allergy, Allergen, TherapyLabel, Therapy.
     */
    public void select(String option, int position) {
        // valueOf throws IllegalArgumentException for a name that is not an AllergyKind constant,
        // so option must come from getOptionValues.
        AllergyKind allergyKind = AllergyKind.valueOf(option);

        truncateTo(position);

        // Delete turns the row back into a prompt instead of a label. At row 2 it shows the
        // allergen prompt again. At row 1 the mode is reset to Allergy, which also clears a
        // NoAllergy state field.
        if (allergyKind != AllergyKind.Delete) {
            replaceLast(optionText(allergyKind));
        } else if (position == 2) {
            replaceLast(context.getString(R.string.allergy_builder_choose_allergen));
        } else if (position == 1) {
            this.setState(ScreenMode.Allergy);
            replaceLast(context.getString(R.string.allergy_builder_choose));
        } else {
            replaceLast(context.getString(R.string.allergy_builder_choose));
        }

        // Delete has no case here, so it adds no rows and the list ends at the reset prompt.
        switch (allergyKind) {
            case Yes:
                this.setState(ScreenMode.Allergen);
                this.addProperty(context.getString(R.string.allergy_builder_choose_allergen));
                break;
            case No:
                this.setState(ScreenMode.NoAllergy);
                break;
            case Grass:
            case Trees:
            case Mites:
            case Sagebrush:
            case Animals:
            case Bees:
                // These allergens add a therapy heading row in TherapyLabel mode and a prompt row
                // in Therapy mode, which offers immunotherapy or symptomatic treatment.
                this.setState(ScreenMode.TherapyLabel);
                this.addProperty(context.getString(R.string.allergy_builder_therapy));
                this.addProperty(context.getString(R.string.allergy_builder_choose));
                break;
            case Drugs:
            case Food:
            case Other:
                this.setState(ScreenMode.AddAllergy);
                this.addProperty(context.getString(R.string.allergy_builder_add_allergy));
                this.pendingOption = allergyKind;
                break;
            case Immunotherapy:
                this.setState(ScreenMode.Immunotherapy);
                this.addProperty(context.getString(R.string.allergy_builder_choose));
                break;
            case Symptomatic:
                this.setState(ScreenMode.Symptomatic);
                this.addProperty(context.getString(R.string.allergy_builder_choose));
                break;
            case Injections:
            case Tablets:
            case Drops:
            case PrescriptionDrugs:
            case FreeSaleDrugs:
                this.setState(ScreenMode.AddReminder);
                this.addProperty(context.getString(R.string.allergy_builder_add_reminder));
                this.pendingOption = allergyKind;
                break;
            case Therapy:
                this.setState(ScreenMode.Therapy);
                this.addProperty(context.getString(R.string.allergy_builder_choose));
                break;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns two parallel arrays chosen by the row's mode: enum names at index 0 and labels at
     * index 1. Example: in the starting list, row 1 (last, Allergy mode) gives Yes and No, while
     * row 0 (Start mode, no case) gives only Delete because it is not last.
     */
    private String[][] buildOptions(int position) {

        List values = new LinkedList();
        List labels = new LinkedList();

        ScreenMode sm = (this.states.size() > position ? (ScreenMode) this.states.get(position) : this.state);

        switch (sm) {
            case Allergen:
                values.addAll(Arrays.asList(
                        AllergyKind.Grass.name(),
                        AllergyKind.Trees.name(),
                        AllergyKind.Mites.name(),
                        AllergyKind.Sagebrush.name(),
                        AllergyKind.Animals.name(),
                        AllergyKind.Bees.name(),
                        AllergyKind.Drugs.name(),
                        AllergyKind.Food.name(),
                        AllergyKind.Other.name()));
                labels.addAll(Arrays.asList(
                        context.getString(R.string.allergy_builder_grass),
                        context.getString(R.string.allergy_builder_trees),
                        context.getString(R.string.allergy_builder_mites),
                        context.getString(R.string.allergy_builder_sagebrush),
                        context.getString(R.string.allergy_builder_animals),
                        context.getString(R.string.allergy_builder_bees),
                        context.getString(R.string.allergy_builder_drugs),
                        context.getString(R.string.allergy_builder_food),
                        context.getString(R.string.allergy_builder_other)));
                break;
            case Allergy:
            case NoAllergy:
                values.addAll(Arrays.asList(
                        AllergyKind.Yes.name(),
                        AllergyKind.No.name()));
                labels.addAll(Arrays.asList(
                        context.getString(R.string.allergy_builder_yes),
                        context.getString(R.string.allergy_builder_no)));
                break;
            case TherapyLabel:
                values.addAll(Arrays.asList(
                        AllergyKind.Therapy.name()));
                labels.addAll(Arrays.asList(
                        context.getString(R.string.allergy_builder_therapy)));
                break;
            case Therapy:
                values.addAll(Arrays.asList(
                        AllergyKind.Immunotherapy.name(),
                        AllergyKind.Symptomatic.name()));
                labels.addAll(Arrays.asList(
                        context.getString(R.string.allergy_builder_immunotherapy),
                        context.getString(R.string.allergy_builder_symptomatic)));
                break;
            case Immunotherapy:
                values.addAll(Arrays.asList(
                        AllergyKind.Injections.name(),
                        AllergyKind.Tablets.name(),
                        AllergyKind.Drops.name()));
                labels.addAll(Arrays.asList(
                        context.getString(R.string.allergy_builder_injections),
                        context.getString(R.string.allergy_builder_tablets),
                        context.getString(R.string.allergy_builder_drops)));
                break;
            case Symptomatic:
                values.addAll(Arrays.asList(
                        AllergyKind.PrescriptionDrugs.name(),
                        AllergyKind.FreeSaleDrugs.name()));
                labels.addAll(Arrays.asList(
                        context.getString(R.string.allergy_builder_prescription_drugs),
                        context.getString(R.string.allergy_builder_free_sale_drug)));
                break;
            default:
                break;
        }
        // Delete goes on every row but the last, and on every row once No was chosen, so the No
        // answer in the last row can still be taken back.
        if ((position < this.getCount() - 1) || (this.state == ScreenMode.NoAllergy)) {
            values.add(AllergyKind.Delete.name());
            labels.add(context.getString(R.string.allergy_builder_delete));
        }
        return new String[][]{
                (String[]) values.toArray(new String[values.size()]),
                (String[]) labels.toArray(new String[labels.size()])
        };
    }

    /**
     * Each call rebuilds the options; getOptionLabels returns the matching labels in the same
     * order.
     */
    public String[] getOptionValues(int position) {
        return this.buildOptions(position)[0];
    }

    public String[] getOptionLabels(int position) {
        return this.buildOptions(position)[1];
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    /**
     * Ids are positions, so they shift whenever select cuts rows.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The last row shows its text in the second text view and every other row in the first. The
     * exception is NoAllergy, where no prompt follows the No answer and the last row uses the
     * first view too.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // A recycled view is reused as is; both visibilities are set again below.
            convertView = this.inflater.inflate(R.layout.allergy_builder, null);
        }

        TextView propertyView = convertView.findViewById(R.id.allergy_builder_property_tv);
        TextView lastPropertyView = convertView.findViewById(R.id.allergy_builder_last_property_tv);

        if ((i != this.getCount() - 1) || (this.state == ScreenMode.NoAllergy)) {
            propertyView.setVisibility(TextView.VISIBLE);
            lastPropertyView.setVisibility(TextView.GONE);
            propertyView.setText((String) this.getItem(i));
        } else {
            propertyView.setVisibility(TextView.GONE);
            lastPropertyView.setVisibility(TextView.VISIBLE);
            lastPropertyView.setText((String) this.getItem(i));
        }

        return convertView;
    }
}
