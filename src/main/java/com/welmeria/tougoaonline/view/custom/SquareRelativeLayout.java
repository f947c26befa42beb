/*
 * A RelativeLayout that measures itself and its children as a square by using the width spec for
 * both dimensions.
 */
package com.welmeria.tougoaonline.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 设定结构体为正方型
 */
public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设定高宽度为同样的值
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored: an exact width of 300px gives a 300x300 layout, whatever
        // height the parent requested.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
