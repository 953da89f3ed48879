// A small stand-in for MPAndroidChart (not served), written from the project's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** One polyline per data set through the slot centres, with a circle at every entry. */
public class LineChart extends Chart<LineData> {

    /**
     * Only the layout-inflation constructor exists in this stub, whereas MPAndroidChart's
     * LineChart also has a constructor taking just a Context.
     */
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        for (LineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getYVals()) {
                float x = slotLeft(e.getXIndex()) + mSlotWidth / 2;
                if (first)
                    path.moveTo(x, yPixel(e.getVal()));
                else
                    path.lineTo(x, yPixel(e.getVal()));
                first = false;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2 * density);
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(path, mPaint);
            mPaint.setStrokeWidth(1);

            mPaint.setStyle(Paint.Style.FILL);
            int j = 0;
            for (Entry e : set.getYVals()) {
                mPaint.setColor(set.getCircleColor(j++));
                canvas.drawCircle(slotLeft(e.getXIndex()) + mSlotWidth / 2, yPixel(e.getVal()), 4 * density, mPaint);
            }
        }
    }
}
