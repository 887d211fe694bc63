/*
 * Turns a fully expanded grid into one whose items can be dragged into a new order. A long press
 * in edit mode stores the pressed cell in dragPosition. From then on onTouchEvent handles every
 * event itself instead of passing it to the grid. Each move over another cell has the adapter move
 * the dragged item there and makes that cell the new drag position, so the item follows the finger
 * one cell at a time. Lifting or cancelling ends the drag. Changing edit mode clears any drag,
 * redraws the items and tells the listener.
 */
package com.eldero.android.gnribao.activity.product.view.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.eldero.android.gnribao.activity.product.view.MyGridView;

/**
 * 可拖动排序的栏目表格 (fully expanded, for use in a ScrollView). In edit mode a long press picks an
 * item up; moving the finger over another cell moves the item there (the adapter reorders its
 * items), and lifting it drops it. The adapter's column count sets the grid's columns.
 */
public class DynamicGridView extends MyGridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {
        void onActionDrop();
    }

    public interface OnEditModeChangeListener {
        void onEditModeChanged(boolean inEditMode);
    }

    private OnDragListener dragListener;
    private OnDropListener dropListener;
    private OnEditModeChangeListener editModeChangeListener;
    private boolean editMode;
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // This listener is where a drag starts. Outside edit mode it returns false and
                // leaves the long press to the grid's normal handling.
                if (!editMode) {
                    return false;
                }
                dragPosition = position;
                // The drag keeps the finger's moves from the scrolling parent.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (dragListener != null) {
                    dragListener.onDragStarted(position);
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    /**
     * The column count comes from a BaseDynamicGridAdapter. Any other adapter leaves the grid's
     * current columns unchanged.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof BaseDynamicGridAdapter) {
            setNumColumns(((BaseDynamicGridAdapter) adapter).getColumnCount());
        }
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        dropListener = listener;
    }

    public void setOnEditModeChangeListener(OnEditModeChangeListener listener) {
        editModeChangeListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void startEditMode() {
        setEditMode(true);
    }

    public void stopEditMode() {
        setEditMode(false);
    }

    private void setEditMode(boolean on) {
        editMode = on;
        // Switching mode in either direction drops a drag in progress, so the next touch goes to
        // the grid's own handling again.
        dragPosition = INVALID_POSITION;
        // The items redraw for the mode (e.g. delete marks).
        if (getAdapter() instanceof BaseDynamicGridAdapter) {
            ((BaseDynamicGridAdapter) getAdapter()).notifyDataSetChanged();
        }
        if (editModeChangeListener != null) {
            editModeChangeListener.onEditModeChanged(on);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // pointToPosition gives INVALID_POSITION between or outside cells, and then the
                // drag stays where it is. Example: dragging from 2 over cell 5 calls
                // reorderItems(2, 5). The item lands at 5, items 3 to 5 shift back one place, and
                // dragPosition becomes 5.
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != dragPosition) {
                    ((BaseDynamicGridAdapter) getAdapter()).reorderItems(dragPosition, target);
                    if (dragListener != null) {
                        dragListener.onDragPositionsChanged(dragPosition, target);
                    }
                    // The listener sees the old and new positions before this update. The next
                    // move is then measured from the new cell.
                    dragPosition = target;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end the drag and let the scrolling parent intercept touches
                // again. The drop listener is told in either case.
                dragPosition = INVALID_POSITION;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (dropListener != null) {
                    dropListener.onActionDrop();
                }
                break;
            default:
                break;
        }
        // While dragging, every event is consumed, so the grid neither scrolls nor fires clicks.
        return true;
    }
}
