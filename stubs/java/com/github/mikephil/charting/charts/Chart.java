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
 * Shared part of LineChart and BarChart: holds the data and the axis/legend settings, lays out x
 * slots (one per x index) over the content area, and draws axes, labels and legend around the data
 * the subclass draws. A tap selects the entry under it.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private String mDescription;
    private boolean mTouchEnabled = true;
    private boolean mDrawGridBackground = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mHighlightEnabled = true;
    private boolean mHighlightIndicatorEnabled = true;
    private float mVisibleXRange;
    private OnChartValueSelectedListener mSelectionListener;
    protected Highlight mHighlight;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mContent = new RectF();
    protected float mYMin, mYMax, mSlotWidth;
    protected int mSlotCount;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
        mTextPaint.setColor(Color.BLACK);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setDescription(String desc) { mDescription = desc; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }
    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
    public void setHighlightIndicatorEnabled(boolean enabled) { mHighlightIndicatorEnabled = enabled; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }

    /** At most this many x values are shown; the rest lie to the right, out of view. */
    public void setVisibleXRange(float range) {
        mVisibleXRange = range;
        invalidate();
    }

    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }

    protected boolean isHighlightIndicatorEnabled() {
        return mHighlightIndicatorEnabled;
    }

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
        return mContent.bottom - (value - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    protected String formatValue(float value) {
        return mAxisLeft.getFormattedLabel(value);
    }

    private List<? extends DataSet<? extends Entry>> sets() {
        return mData.getDataSets();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textH = mTextPaint.getTextSize();
        if (mData == null || mData.getXValCount() == 0) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }

        mYMin = mData.getYMin();
        mYMax = mData.getYMax() * 1.1f;
        if (mYMax <= mYMin)
            mYMax = mYMin + 1;
        int n = mData.getXValCount();
        mSlotCount = mVisibleXRange > 0 && mVisibleXRange < n ? (int) Math.ceil(mVisibleXRange) : n;

        // Room for the y labels on the left, x labels top or bottom, legend and description below.
        float left = getPaddingLeft() + textH / 2;
        if (mAxisLeft.isEnabled())
            left += Math.max(mTextPaint.measureText(formatValue(mYMax)), mTextPaint.measureText(formatValue(mYMin))) + textH / 2;
        float right = getWidth() - getPaddingRight() - textH / 2;
        if (mAxisRight.isEnabled())
            right -= mTextPaint.measureText(formatValue(mYMax)) + textH / 2;
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float top = getPaddingTop() + textH * (xTop ? 2 : 1);
        float bottom = getHeight() - getPaddingBottom() - textH * (xTop ? 1 : 2);
        boolean legendBelow = mLegend.isEnabled() && mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_LEFT;
        if (legendBelow || (mDescription != null && mDescription.length() > 0))
            bottom -= textH * 1.5f;
        mContent.set(left, top, right, Math.max(top + 1, bottom));
        mSlotWidth = mContent.width() / mSlotCount;

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }

        // Y axes: five evenly spaced labels, with optional horizontal grid lines.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        for (int i = 0; i <= 4; i++) {
            float value = mYMin + (mYMax - mYMin) * i / 4;
            float y = yPixel(value);
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            if (mAxisLeft.isEnabled()) {
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(formatValue(value), mContent.left - textH / 2, y + textH / 3, mTextPaint);
            }
            if (mAxisRight.isEnabled()) {
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(mAxisRight.getFormattedLabel(value), mContent.right + textH / 2, y + textH / 3, mTextPaint);
            }
        }
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);

        // X labels, one per slot, skipped where they would come closer than the set space.
        if (mXAxis.isEnabled()) {
            List<String> xVals = mData.getXVals();
            float space = mXAxis.getSpaceBetweenLabels() * mTextPaint.measureText("x");
            float lastEnd = -Float.MAX_VALUE;
            float y = xTop ? mContent.top - textH / 2 : mContent.bottom + textH * 1.2f;
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < mSlotCount && i < xVals.size(); i++) {
                float center = slotLeft(i) + mSlotWidth / 2;
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(center, mContent.top, center, mContent.bottom, mPaint);
                }
                String label = xVals.get(i);
                float w = mTextPaint.measureText(label);
                float x = center - w / 2;
                if (mXAxis.isAvoidFirstLastClippingEnabled())
                    x = Math.max(0, Math.min(x, getWidth() - w));
                if (x < lastEnd + space)
                    continue;
                canvas.drawText(label, x, y, mTextPaint);
                lastEnd = x + w;
            }
        }

        canvas.save();
        canvas.clipRect(mContent.left, 0, mContent.right, getHeight());
        drawData(canvas);
        canvas.restore();

        // Legend: a colour square and the label of each data set.
        if (mLegend.isEnabled()) {
            float x = legendBelow ? mContent.left : mContent.right;
            float y = legendBelow ? getHeight() - getPaddingBottom() - textH / 2 : mContent.top + textH * 1.2f;
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            for (DataSet<? extends Entry> set : sets()) {
                String label = set.getLabel() == null ? "" : set.getLabel();
                float w = textH + textH / 3 + mTextPaint.measureText(label);
                if (!legendBelow) {
                    x = mContent.right - textH / 2 - w;
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(0));
                canvas.drawRect(x, y - textH * 0.8f, x + textH * 0.8f, y, mPaint);
                canvas.drawText(label, x + textH + textH / 3, y, mTextPaint);
                if (legendBelow)
                    x += w + textH;
                else
                    y += textH * 1.4f;
            }
        }

        if (mDescription != null && mDescription.length() > 0) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - textH / 2, getHeight() - getPaddingBottom() - textH / 2, mTextPaint);
        }
    }

    /** Draws the value text above a point, when the data set wants its values drawn. */
    protected void drawValue(Canvas canvas, DataSet<? extends Entry> set, Entry e, float x, float y) {
        if (!set.isDrawValuesEnabled())
            return;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(formatValue(e.getVal()), x, y - mTextPaint.getTextSize() / 3, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null)
            return false;
        if (event.getAction() == MotionEvent.ACTION_UP && mHighlightEnabled)
            selectAt(event.getX(), event.getY());
        return true;
    }

    /** Calls the listener with the entry under the point, or onNothingSelected. */
    private void selectAt(float x, float y) {
        Entry entry = null;
        int dataSetIndex = -1;
        if (mSlotWidth > 0 && mContent.contains(x, y)) {
            int xIndex = (int) ((x - mContent.left) / mSlotWidth);
            dataSetIndex = dataSetIndexAt(x, xIndex);
            if (dataSetIndex >= 0 && dataSetIndex < mData.getDataSetCount())
                entry = sets().get(dataSetIndex).getEntryForXIndex(xIndex);
        }
        if (entry == null) {
            mHighlight = null;
            if (mSelectionListener != null)
                mSelectionListener.onNothingSelected();
        } else {
            mHighlight = new Highlight(entry.getXIndex(), dataSetIndex);
            if (mSelectionListener != null)
                mSelectionListener.onValueSelected(entry, dataSetIndex, mHighlight);
        }
        invalidate();
    }
}
