/*
 * setValue clamps the value and requests a redraw; onDraw centres one square arc box in the view
 * and draws the full track, then the value arc over it with the same box.
 */
package com.welmeria.tougoaonline.view.custom.speedtest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A 270-degree arc gauge: the grey track, filled in blue up to the value (0..1000). */
public class GaugeView extends View {
    private static final int MAX = 1000;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int value;

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 12dp, converted to pixels.
        float stroke = 12 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{trackPaint, valuePaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
        }
        trackPaint.setColor(Color.LTGRAY);
        valuePaint.setColor(Color.rgb(0x19, 0x76, 0xD2));
    }

    public void setValue(int value) {
        // Out-of-range input is clamped, so 1500 draws as 1000 and -5 as 0.
        this.value = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The box is inset by half the stroke so the thick line is not clipped at the view edge.
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        arc.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawArc(arc, 135, 270, false, trackPaint);
        // Both arcs start at 135 degrees, measured clockwise from three o'clock, which is
        // bottom-left; a value of 500 sweeps 135 of the 270 degrees.
        canvas.drawArc(arc, 135, 270f * value / MAX, false, valuePaint);
    }
}
