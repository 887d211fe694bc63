/*
 * init picks the clear icon once and keeps it in deleteDrawable. updateClearIcon places or removes
 * it as the right compound drawable on each focus or text change, keeping the left, top and bottom
 * drawables. onTouchEvent treats an up event inside the icon's column as a tap on it, but only
 * while that icon is actually shown.
 */
package com.eldero.android.platform.mydefinedview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：while it has focus and holds text, a clear icon is shown as its right
 * compound drawable (the XML drawableRight if one is given, else a drawn grey circle with a cross).
 * Tapping the icon empties the field and then calls OnDeleteListener.delete().
 */
public class EditTextWithDelete extends EditText {

    /** 点击清除按钮后回调（文字已清空） */
    public interface OnDeleteListener {
        void delete();
    }

    private Drawable deleteDrawable;
    private OnDeleteListener onDeleteListener;

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Index 2 of getCompoundDrawables is the right drawable, here the one set in XML.
        Drawable right = getCompoundDrawables()[2];
        if (right == null) {
            // 20 dp rounded to pixels; at density 2.0 this gives 40.5, truncated to 40.
            int size = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
            right = new ClearDrawable(size);
        }
        // setCompoundDrawables uses a drawable's bounds as they are, so the bounds are set once
        // here.
        right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        deleteDrawable = right;
        // At construction the field normally has no focus, so this removes an XML icon until it is
        // needed.
        updateClearIcon();
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from the EditText constructor too, before init has run.
        if (deleteDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Comparing against deleteDrawable makes the tap count only while the clear icon, not some
        // other right drawable, is on display. Only the x coordinate is tested.
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()
                && getCompoundDrawables()[2] == deleteDrawable && deleteDrawable != null) {
            // The icon sits just inside the right padding. With width 300, right padding 10 and a
            // 40 px icon, x from 250 to 290 clears the field.
            int right = getWidth() - getPaddingRight();
            int left = right - deleteDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= right) {
                // setText triggers onTextChanged, which hides the icon again because the length is
                // now 0.
                setText("");
                if (onDeleteListener != null) {
                    onDeleteListener.delete();
                }
                // Consuming the up event keeps the EditText from handling this tap itself.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /** 有焦点且有内容时显示清除按钮 */
    private void updateClearIcon() {
        // A disabled field never shows the icon.
        boolean visible = hasFocus() && isEnabled() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        Drawable want = visible ? deleteDrawable : null;
        // Setting the drawables only when they change avoids resetting them on every keystroke.
        if (d[2] != want) {
            setCompoundDrawables(d[0], d[1], want, d[3]);
        }
    }

    /** 灰色圆底白色叉 */
    private static class ClearDrawable extends Drawable {
        private final int size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClearDrawable(int size) {
            this.size = size;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            // The circle fills the shorter side of the bounds. The cross arms reach 0.45 r from
            // the centre with a stroke of r/4; for example, r = 20 gives arms of ±9 and a 5 px
            // line.
            float r = Math.min(b.width(), b.height()) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#BBBBBB"));
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(r / 4f);
            float a = r * 0.45f;
            canvas.drawLine(cx - a, cy - a, cx + a, cy + a, paint);
            canvas.drawLine(cx - a, cy + a, cx + a, cy - a, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners outside the circle are left transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
