/*
 * With no patients, a newly started MainActivity shows a one-cell grid whose add button is
 * visible, and the insurance name list is already non-empty, so startup fills it.
 */
package com.b2f.patientsdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsGridWithAddCellAndSeedsInsurances() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.patients_gv);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.add_btn).getVisibility());
        assertTrue(activity.repository.listInsuranceNames().size() > 0);
    }
}
