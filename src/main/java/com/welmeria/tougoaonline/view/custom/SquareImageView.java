/*
 * An image view that, after normal measuring, sets both sides to the larger of the measured width
 * and height.
 */
package com.welmeria.tougoaonline.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 设置结构体高宽度为正方型
 */
public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设定结构体正方型。高宽度同样长
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // For example, a measurement of 120x80 becomes 120x120; the result is set without checking
        // the parent's measure specs.
        int max = width > height ? width : height;
        setMeasuredDimension(max, max);
    }
}
