/*
 * Draws a horizontally centred row of dots, one per page of the attached ViewPager's adapter,
 * filling the current page's dot and outlining the others. setViewPager registers this view as the
 * pager's page-change listener and then resyncs. The page count is read from the adapter at every
 * measure and draw. The current page comes from the pager in notifyDataSetChanged and from
 * onPageSelected afterwards, and adapter changes need notifyDataSetChanged so the width is
 * measured again.
 */
package com.garsator.widgets.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the ViewPager, with the current page's dot filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled to pixels, so at density 2 the radius is 6 px, the gap 12 px and
        // the stroke 2 px.
        radius = 3 * density;
        gap = 6 * density;
        fillPaint.setColor(0xFFFFFFFF);
        strokePaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
    }

    public void setViewPager(ViewPager viewPager) {
        // When the pager changes, this listener is removed from the old pager so that pager no
        // longer moves the filled dot.
        if (this.viewPager != viewPager) {
            if (this.viewPager != null) {
                this.viewPager.removeOnPageChangeListener(this);
            }
            this.viewPager = viewPager;
            viewPager.addOnPageChangeListener(this);
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        currentPage = viewPager == null ? 0 : viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // The width covers every diameter and the gaps between dots, plus 2 px. For example, 3
        // pages at density 1 give 3*2*3 + 2*6 + 2 = 32 px before padding, and with 0 pages the gap
        // term stays 0.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap + 2);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        float rowWidth = count * 2 * radius + Math.max(0, count - 1) * gap;
        float x = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == currentPage ? fillPaint : strokePaint);
            x += 2 * radius + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
