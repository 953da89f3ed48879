/*
 * Each test seeds rows through MyDrugsFixture's helpers, opens a My Drugs list and then inspects
 * either the dialog a tap opens or row views built straight from the adapter. This checks position
 * mapping and convertView reuse without scrolling.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.dialogView;
import static com.b2f.patientsdiary.Fixtures.idle;
import static com.b2f.patientsdiary.Fixtures.shown;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.b2f.patientsdiary.Utils.DateTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Rules the My Drugs lists rest on: row positions map to the shown records; recycled rows show their own drugs. */
@RunWith(RobolectricTestRunner.class)
public class RecordListRulesTest extends MyDrugsFixture {

    /** B0.1: after the day is picked, a short drug list must not make a tap on the filtered vaccination list open another record. */
    @Test
    public void tapAfterPickingDayOpensTheShownRecord() {
        addVaccination("V1", "2020-01-01", "");
        addVaccination("V2", "2020-01-02", "");
        addVaccination("V3", "2020-01-03", "");
        // Dated a year ahead, so picking today filters it out and leaves three rows.
        addVaccination("Future", DateTimeUtils.formatIsoDate(DateTimeUtils.addYears(DateTimeUtils.now(), 1)), "");
        openMyDrugs(R.id.vaccination_btn);
        Calendar today = Calendar.getInstance();
        // The month is passed as Calendar returns it, zero-based.
        activity.setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        idle();
        assertEquals(3, list().getCount());
        // Newest first: V3 leads the filtered list, so position 0 must open V3.
        assertEquals("V3", shown(list().getChildAt(0), R.id.vaccination_name_tv));
        tapRow(0);
        assertEquals("V3", shown(dialogView(activity, "AddVaccinationDialogFragment"), R.id.vaccination_name_et));
    }

    /** B0.4: a recycled vaccination or allergy row of a record without drugs shows no drug names. */
    @Test
    public void recycledRowsShowOnlyTheirOwnDrugs() {
        int drugId = addDrug("Paralen", "2020-01-01");
        // The drug link is stored as a bracketed list of drug ids.
        addVaccination("Linked", "2020-01-02", "[" + drugId + "]");
        addVaccination("Plain", "2020-01-01", "");
        addAllergy("Linked", "2020-01-02", "[" + drugId + "]");
        addAllergy("Plain", "2020-01-01", "");
        for (int button : new int[]{R.id.vaccination_btn, R.id.allergy_btn}) {
            openMyDrugs(button);
            ListView lv = list();
            ListAdapter adapter = lv.getAdapter();
            // A null convertView makes the adapter build a fresh row for the linked record at the
            // top.
            View row = adapter.getView(0, null, lv);
            assertEquals("Paralen", shown(row, R.id.medications_tv));
            // Handing back the row that showed the drug name as convertView forces reuse, so the
            // adapter must clear the field for a record without drugs.
            row = adapter.getView(1, row, lv);
            assertEquals("", shown(row, R.id.medications_tv));
        }
    }
}
