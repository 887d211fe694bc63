/*
 * Stacks three full-size frames in this FrameLayout (left menu, right menu, content on top) and
 * moves them by translationX. The field open records the wanted side and offset the content's
 * current shift. setOffset turns an offset into translations and visibility, and onLayout
 * recomputes it from open, because the open positions depend on the width. onInterceptTouchEvent
 * decides whether a gesture is a drag; onTouchEvent follows the drag and settles on the nearest
 * state when the finger lifts.
 */
package com.eldero.android.platform.widget.slidingMenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单层（左边的主菜单、右边的第二菜单）在下，内容层在上。打开菜单时内容层移开，露出菜单，
 * 只留下 behindOffset 宽的一条内容；点这条内容或把它拖回去就关上菜单。mode 决定哪一边有菜单：
 * LEFT 只有左边，RIGHT 只有右边（第二菜单），LEFT_RIGHT 两边都有。
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    /** Dragging opens a menu only when it starts at the content's edge. */
    public static final int TOUCHMODE_MARGIN = 0;

    private static final int MARGIN_DP = 48;

    /**
     * The content frame is added last, so it draws above both menus.
     */
    private final FrameLayout menu, secondaryMenu, content;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean slidingEnabled = true;
    /**
     * The default of 0 keeps the menus fixed while the content moves.
     */
    private float behindScrollScale;
    private Drawable shadow, secondaryShadow;
    private int shadowWidth;
    /** Where the content stands: 0 shown, &gt;0 moved right (left menu), &lt;0 moved left (right menu). */
    private int offset;
    /** The side asked for: -1 left menu, 1 right menu, 0 content. */
    private int open;
    /**
     * These are recorded at ACTION_DOWN, and each drag is measured from them.
     */
    private float downX, downY, downOffset;
    private boolean dragging;
    private final int touchSlop;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The menus start hidden; only setOffset shows them.
        menu = frame(context, GONE);
        secondaryMenu = frame(context, GONE);
        content = frame(context, VISIBLE);
    }

    private FrameLayout frame(Context context, int visibility) {
        FrameLayout f = new FrameLayout(context);
        f.setVisibility(visibility);
        addView(f, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return f;
    }

    public void setContent(int layoutRes) {
        inflate(content, layoutRes);
    }

    public void setMenu(int layoutRes) {
        inflate(menu, layoutRes);
    }

    public void setSecondaryMenu(int layoutRes) {
        inflate(secondaryMenu, layoutRes);
    }

    private static void inflate(FrameLayout frame, int layoutRes) {
        frame.removeAllViews();
        LayoutInflater.from(frame.getContext()).inflate(layoutRes, frame, true);
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Closing on a mode change keeps the offset from staying on a side the new mode lacks.
        showContent();
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    /** The width of content left in sight beside the open left menu. */
    public void setBehindOffsetRes(int dimenRes) {
        ((LayoutParams) menu.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(dimenRes);
        // The relayout runs onLayout, which reapplies the offset using the new margin.
        requestLayout();
    }

    /** The width of content left in sight beside the open right menu. */
    public void setSecondaryMenuOffsetRes(int dimenRes) {
        ((LayoutParams) secondaryMenu.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(dimenRes);
        requestLayout();
    }

    /** How far the menu moves along with the content while dragged (0: the menu stays put). */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    public void setShadowWidthRes(int dimenRes) {
        shadowWidth = getResources().getDimensionPixelSize(dimenRes);
    }

    public void setShadowDrawable(int drawableRes) {
        shadow = getResources().getDrawable(drawableRes);
    }

    public void setSecondaryShadowDrawable(int drawableRes) {
        secondaryShadow = getResources().getDrawable(drawableRes);
    }

    /** Opens the left menu, or the right one where the mode has only that. */
    public void showMenu() {
        // In RIGHT mode this opens the right menu (open = 1); in the other modes it opens the left
        // one.
        open = mode == RIGHT ? 1 : -1;
        setOffset(openOffset(open));
    }

    /** Opens the right menu; without one (mode LEFT) nothing changes. */
    public void showSecondaryMenu() {
        if (mode != LEFT) {
            open = 1;
            setOffset(openOffset(open));
        }
    }

    public void showContent() {
        open = 0;
        setOffset(0);
    }

    public boolean isMenuShowing() {
        return open != 0;
    }

    private boolean hasLeft() {
        return mode != RIGHT;
    }

    private boolean hasRight() {
        return mode != LEFT;
    }

    /**
     * For example, with a width of 1080 and margins of 120, this gives 960 for the left menu and
     * -960 for the right. Before the first layout getWidth() is 0, which is why onLayout reapplies
     * the offset.
     */
    private int openOffset(int side) {
        if (side < 0) {
            return getWidth() - ((LayoutParams) menu.getLayoutParams()).rightMargin;
        }
        return side > 0 ? -(getWidth() - ((LayoutParams) secondaryMenu.getLayoutParams()).leftMargin) : 0;
    }

    private void setOffset(int value) {
        offset = value;
        content.setTranslationX(value);
        menu.setVisibility(value > 0 ? VISIBLE : GONE);
        secondaryMenu.setVisibility(value < 0 ? VISIBLE : GONE);
        // A fully open menu sits at 0. With scale 0.25 and the content at 0, the left menu is at
        // (0 − 960) × 0.25 = −240 and the right at +240, so each slides in as the content moves.
        menu.setTranslationX((value - openOffset(-1)) * behindScrollScale);
        secondaryMenu.setTranslationX((value - openOffset(1)) * behindScrollScale);
        // The redraw moves the shadow, drawn in dispatchDraw, to the content's new edge.
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Skipping this during a drag keeps a layout pass from snapping the content back to the
        // open state.
        if (!dragging) {
            setOffset(openOffset(open));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A drag that starts from an open menu continues from the content's current
                // position.
                downOffset = offset;
                dragging = false;
                // A touch on the content beside an open menu belongs to the menu (it closes it).
                return open != 0 && onContent(downX);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag must go past the touch slop and be more horizontal than vertical, so
                // vertical scrolling inside the content still reaches the children.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) && mayDrag(dx)) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    private boolean onContent(float x) {
        // With offset 960 and width 1080, x from 960 to 2040 counts as on the content, so only the
        // visible strip counts.
        return x >= offset && x <= offset + getWidth();
    }

    private boolean mayDrag(float dx) {
        if (open != 0) {
            return onContent(downX);
        }
        // When closed, the margin is 48 dp (144 px at density 3). A rightward drag needs a left
        // menu and must start within 144 px of the left edge; a leftward one needs a right menu
        // near the right edge. Any other touch mode accepts the full width.
        float margin = touchModeAbove == TOUCHMODE_MARGIN ? MARGIN_DP * getResources().getDisplayMetrics().density : getWidth();
        return dx > 0 ? hasLeft() && downX <= margin : hasRight() && downX >= getWidth() - margin;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag can start here too, when no child consumed the touch; here only the slop
                // is checked, not the vertical movement.
                if (!dragging && Math.abs(dx) > touchSlop && mayDrag(dx)) {
                    dragging = true;
                }
                if (dragging) {
                    // The clamp stops at each open position, or at 0 on a side without a menu; for
                    // example, downOffset 960 with dx −300 gives 660.
                    int max = hasLeft() ? openOffset(-1) : 0;
                    int min = hasRight() ? openOffset(1) : 0;
                    setOffset((int) Math.max(min, Math.min(max, downOffset + dx)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A release settles past the halfway point: offset > 480 opens the left menu,
                    // offset < −480 opens the right, and anything else shows the content.
                    if (hasLeft() && offset > openOffset(-1) / 2) {
                        showMenu();
                    } else if (hasRight() && offset < openOffset(1) / 2) {
                        showSecondaryMenu();
                    } else {
                        showContent();
                    }
                } else if (open != 0) {
                    showContent();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the shadow lies on top. The left shadow ends at the
        // content's left edge and the right shadow starts at its right edge (width + offset).
        if (offset > 0 && shadow != null) {
            shadow(shadow, canvas, offset - shadowWidth);
        } else if (offset < 0 && secondaryShadow != null) {
            shadow(secondaryShadow, canvas, getWidth() + offset);
        }
    }

    private void shadow(Drawable d, Canvas canvas, int left) {
        d.setBounds(left, 0, left + shadowWidth, getHeight());
        d.draw(canvas);
    }
}
