// A small stand-in for MPAndroidChart (not served), written from the project's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

/**
 * Shared part of LineChart and BarChart: holds the data, lays out one x slot per x index over the
 * content area, and draws the left axis labels, the x labels below and the legend inside the right
 * edge around the data the subclass draws. A tap calls the selection listener with the entry under
 * it. The project turns off the grid background, the description, the selection marker, dragging
 * and zooming, which this chart does not have: those setters do nothing.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /**
     * This axis is never drawn, even when enabled, while MPAndroidChart draws the right axis
     * unless it is disabled.
     */
    private final YAxis mAxisRight = new YAxis();
    private boolean mTouchEnabled = true;
    private float mVisibleXRange;
    private OnChartValueSelectedListener mSelectionListener;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mContent = new RectF();
    protected float mSlotWidth;
    private float mYMax;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
        mTextPaint.setColor(Color.BLACK);
    }

    public void setData(T data) {
        mData = data;
    }

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }

    /** At most this many x values are shown; the rest lie to the right, out of view. */
    public void setVisibleXRange(float range) { mVisibleXRange = range; }

    public void setDrawGridBackground(boolean enabled) { }
    public void setDescription(String desc) { }
    public void setHighlightEnabled(boolean enabled) { }
    public void setHighlightIndicatorEnabled(boolean enabled) { }
    public void setDragEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }

    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }

    /** Draws the data sets inside mContent. */
    protected abstract void drawData(Canvas canvas);

    /** Index of the data set under this x inside the slot of xIndex. */
    protected int dataSetIndexAt(float x, int xIndex) {
        return 0;
    }

    protected float slotLeft(int xIndex) {
        return mContent.left + xIndex * mSlotWidth;
    }

    protected float yPixel(float value) {
        return mContent.bottom - value / mYMax * mContent.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data or no x values this draws nothing, while MPAndroidChart draws a no-data
        // message in the empty chart.
        if (mData == null || mData.getXValCount() == 0)
            return;
        float textH = mTextPaint.getTextSize();
        mYMax = Math.max(1, mData.getYMax() * 1.1f);
        int n = mData.getXValCount();
        int slots = mVisibleXRange > 0 && mVisibleXRange < n ? (int) Math.ceil(mVisibleXRange) : n;

        // Room for the y labels on the left and the x labels below.
        mContent.set(getPaddingLeft() + textH + mTextPaint.measureText(mAxisLeft.getFormattedLabel(mYMax)),
                getPaddingTop() + textH, getWidth() - getPaddingRight() - textH / 2, getHeight() - getPaddingBottom() - textH * 2);
        mSlotWidth = mContent.width() / slots;

        // Left axis: five evenly spaced labels.
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= 4; i++) {
            float value = mYMax * i / 4;
            canvas.drawText(mAxisLeft.getFormattedLabel(value), mContent.left - textH / 2, yPixel(value) + textH / 3, mTextPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);

        // X labels, one per slot, skipped where they would come closer than the set space.
        List<String> xVals = mData.getXVals();
        float space = mXAxis.getSpaceBetweenLabels() * mTextPaint.measureText("x");
        float lastEnd = -Float.MAX_VALUE;
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < slots && i < xVals.size(); i++) {
            String label = xVals.get(i);
            float w = mTextPaint.measureText(label);
            float x = slotLeft(i) + mSlotWidth / 2 - w / 2;
            if (mXAxis.isAvoidFirstLastClippingEnabled())
                x = Math.max(0, Math.min(x, getWidth() - w));
            if (x < lastEnd + space)
                continue;
            canvas.drawText(label, x, mContent.bottom + textH * 1.2f, mTextPaint);
            lastEnd = x + w;
        }

        canvas.save();
        canvas.clipRect(mContent.left, 0, mContent.right, getHeight());
        drawData(canvas);
        canvas.restore();

        // Legend: a colour square and the label of each data set, one per row.
        if (mLegend.isEnabled()) {
            float y = mContent.top + textH * 1.2f;
            mPaint.setStyle(Paint.Style.FILL);
            for (DataSet<? extends Entry> set : mData.getDataSets()) {
                float x = mContent.right - textH * 1.5f - mTextPaint.measureText(set.getLabel());
                mPaint.setColor(set.getColor(0));
                canvas.drawRect(x, y - textH * 0.8f, x + textH * 0.8f, y, mPaint);
                canvas.drawText(set.getLabel(), x + textH, y, mTextPaint);
                y += textH * 1.4f;
            }
        }
    }

    /** On a tap, calls the listener with the entry under the point, or onNothingSelected. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mSelectionListener == null)
            return false;
        if (event.getAction() != MotionEvent.ACTION_UP)
            return true;
        Entry entry = null;
        int dataSetIndex = -1;
        if (mSlotWidth > 0 && mContent.contains(event.getX(), event.getY())) {
            int xIndex = (int) ((event.getX() - mContent.left) / mSlotWidth);
            dataSetIndex = dataSetIndexAt(event.getX(), xIndex);
            if (dataSetIndex >= 0 && dataSetIndex < mData.getDataSetCount())
                entry = mData.getDataSets().get(dataSetIndex).getEntryForXIndex(xIndex);
        }
        if (entry == null)
            mSelectionListener.onNothingSelected();
        else
            mSelectionListener.onValueSelected(entry, dataSetIndex, new Highlight());
        return true;
    }
}
