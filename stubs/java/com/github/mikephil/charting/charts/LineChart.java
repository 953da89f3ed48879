// A small stand-in for MPAndroidChart (not served), written from the project's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** One polyline per data set through the slot centres, with a circle at every entry. */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = mData.getDataSets().get(s);
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getYVals()) {
                float x = slotLeft(e.getXIndex()) + mSlotWidth / 2;
                float y = yPixel(e.getVal());
                if (first)
                    path.moveTo(x, y);
                else
                    path.lineTo(x, y);
                first = false;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2 * density);
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(path, mPaint);
            mPaint.setStrokeWidth(1);

            int j = 0;
            for (Entry e : set.getYVals()) {
                float x = slotLeft(e.getXIndex()) + mSlotWidth / 2;
                float y = yPixel(e.getVal());
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor(j++));
                canvas.drawCircle(x, y, 4 * density, mPaint);
                if (mHighlight != null && isHighlightIndicatorEnabled() && mHighlight.getDataSetIndex() == s
                        && mHighlight.getXIndex() == e.getXIndex()) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(Color.BLACK);
                    canvas.drawCircle(x, y, 6 * density, mPaint);
                }
                drawValue(canvas, set, e, x, y - 4 * density);
            }
        }
    }
}
