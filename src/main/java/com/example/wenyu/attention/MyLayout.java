/*
 * A LinearLayout that always ends up square, its side taken from the width the parent allows; the
 * parent's height spec does not affect the final size.
 */
package com.example.wenyu.attention;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 自定义View，默认与parent一样宽高，高度与其宽度相同
 */
public class MyLayout extends LinearLayout {

    public MyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns 0 for an UNSPECIFIED spec, so an unconstrained width collapses
        // the layout to zero.
        int actualWidth = getDefaultSize(0, widthMeasureSpec);
        int actualHeight = getDefaultSize(0, heightMeasureSpec);
        this.setMeasuredDimension(actualWidth, actualHeight);
        int childWidthSize = this.getMeasuredWidth();
        //高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Both specs are now EXACTLY the width, so the superclass remeasures children and
        // overwrites the earlier dimensions; e.g. a 300 by 500 slot yields 300 by 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
