/*
 * Draws a translucent full ring, a blue arc over it and a centered percentage, sized to the
 * smaller side of the view; setProgress clamps the value and redraws.
 */
package com.eldero.android.gnribao.activity.product.components.independent.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度圈：a ring that fills clockwise with the progress (0-100), the percentage in its middle.
 */
public class ReaderTasksCompletedView extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ReaderTasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(4 * density);
        text.setColor(0xFFFFFFFF);
        text.setTextSize(12 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progressnum) {
        // Clamped to 0..100: 150 shows 100 and -5 shows 0.
        progress = Math.max(0, Math.min(100, progressnum));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the ring inside the view instead of clipped.
        float inset = ring.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        ring.setColor(0x66FFFFFF);
        canvas.drawOval(bounds, ring);
        ring.setColor(0xFF3BA3E8);
        // Starts at -90 degrees, the top, and sweeps clockwise: progress 25 gives 90 degrees.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, ring);
        // Ascent is negative, so subtracting half of descent plus ascent centers the text
        // vertically.
        canvas.drawText(progress + "%", size / 2, size / 2 - (text.descent() + text.ascent()) / 2, text);
    }
}
