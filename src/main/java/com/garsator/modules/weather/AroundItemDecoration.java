/*
 * Draws grid separator lines over a RecyclerView's visible children. For each child, onDraw draws
 * a vertical line at its right edge and a horizontal line at its bottom, both shortened by spacing
 * at their ends, with a stroke paint colored from white_20. The column is found from the child's
 * index among the visible children modulo numColumns. In a partly filled last row, the bottom line
 * runs all the way to the right edge.
 */
package com.garsator.modules.weather;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garsator.R;

public  class AroundItemDecoration extends RecyclerView.ItemDecoration{
    /**
     * Defaults are three columns and a spacing of 30, used directly as pixel insets. The
     * one-argument constructor keeps the default spacing.
     */
    private int numColumns = 3;
    private int spacing = 30;
    Paint localPaint;
    public AroundItemDecoration(int numColumns) {
        this.numColumns = numColumns;
        localPaint = new Paint();
        localPaint.setStyle(Paint.Style.STROKE);
    }

    public AroundItemDecoration(int numColumns, int spacing) {
        this.numColumns = numColumns;
        this.spacing = spacing;
        localPaint = new Paint();
        localPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // ItemDecoration.onDraw runs before the children are drawn, so these lines sit beneath the
        // item views.
        dispatchDrawTest(parent, c);
        super.onDraw(c, parent, state);
    }


    private void  dispatchDrawTest(RecyclerView parent, Canvas c){
        // The color is looked up from resources again on every draw pass.
        localPaint.setColor(parent.getContext().getResources().getColor(R.color.white_20));
        int childCount = parent.getChildCount();
        View cellView;
        for (int i = 0; i < childCount; i++) {
            cellView = parent.getChildAt(i);
            // Columns follow visible-child order, not adapter position. Example with numColumns 3
            // and childCount 7: indices 2 and 5 take this last-column branch. The threshold is 7 -
            // 1 = 6, so only index 6 (7 > 6) reaches the partial-row branch. When childCount is a
            // multiple of numColumns, the threshold equals childCount and that branch is never
            // taken.
            if((i+1) % numColumns==  0){//最后一列
                c.drawLine(cellView.getRight(), cellView.getTop()+spacing,
                        cellView.getRight(), cellView.getBottom()-spacing, localPaint);
                c.drawLine(cellView.getLeft()+spacing, cellView.getBottom(),
                        cellView.getRight()-spacing, cellView.getBottom(), localPaint);
            } else if(i+1 > childCount-(childCount % numColumns)){//未排满的最后一行，底线画到右边缘
                c.drawLine(cellView.getRight(), cellView.getTop()+spacing,
                        cellView.getRight(), cellView.getBottom()-spacing, localPaint);
                // Unlike the other branches, the bottom line ends at getRight with no inset.
                c.drawLine(cellView.getLeft()+spacing, cellView.getBottom(),
                        cellView.getRight(), cellView.getBottom(), localPaint);
            } else {
                c.drawLine(cellView.getRight(), cellView.getTop()+spacing,
                        cellView.getRight(), cellView.getBottom()-spacing, localPaint);
                c.drawLine(cellView.getLeft()+spacing, cellView.getBottom(),
                        cellView.getRight()-spacing, cellView.getBottom(), localPaint);
            }
        }

    }
    /**
     * Draws a black four-sided outline around every visible child except index 0. It uses getX and
     * getY, which include any translation, together with the child's width and height.
     */
    private void defalut(RecyclerView parent, Canvas c){
        Paint p = new Paint();
        p.setColor(parent.getContext().getResources().getColor(android.R.color.black));
        View childView;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i == 0) {
                continue;
            }
            childView = parent.getChildAt(i);
            float x = childView.getX();
            float y = childView.getY();
            int w = childView.getWidth();
            int h = childView.getHeight();
            c.drawLine(x, y, x + w, y, p);
            c.drawLine(x, y, x, y + h, p);
            c.drawLine(x + w, y, x + w, y + h, p);
            c.drawLine(x, y + h, x +w, y + h, p);
        }
    }
}
