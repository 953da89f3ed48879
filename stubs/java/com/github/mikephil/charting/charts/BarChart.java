// A small stand-in for MPAndroidChart (not served), written from the project's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** Bars from the base line; several data sets stand side by side in each x slot. */
public class BarChart extends Chart<BarData> {

    /** Free space on each side of a bar group, as a share of the slot width. */
    private static final float GROUP_SPACE = 0.1f;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float barWidth() {
        return mSlotWidth * (1 - 2 * GROUP_SPACE) / Math.max(1, mData.getDataSetCount());
    }

    @Override
    protected void drawData(Canvas canvas) {
        float barWidth = barWidth();
        mPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSets().get(s);
            int j = 0;
            for (BarEntry e : set.getYVals()) {
                float left = slotLeft(e.getXIndex()) + mSlotWidth * GROUP_SPACE + s * barWidth;
                mPaint.setColor(set.getColor(j++));
                canvas.drawRect(left, yPixel(e.getVal()), left + barWidth, mContent.bottom, mPaint);
            }
        }
    }

    @Override
    protected int dataSetIndexAt(float x, int xIndex) {
        float offset = x - slotLeft(xIndex) - mSlotWidth * GROUP_SPACE;
        if (offset < 0)
            return -1;
        return (int) (offset / barWidth());
    }
}
