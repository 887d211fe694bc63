package com.eldero.android.gnribao.activity.product.view.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a DynamicGridView: holds its own copy of the columns, which the grid reorders while
 * an item is dragged. Subclasses supply getView.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<SubscribeEntity> items = new ArrayList<SubscribeEntity>();
    private final int columnCount;

    protected BaseDynamicGridAdapter(Context context, List<SubscribeEntity> items, int columnCount) {
        this.context = context;
        this.items.addAll(items);
        this.columnCount = columnCount;
    }

    public Context getContext() {
        return context;
    }

    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SubscribeEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The columns in their current order. */
    public List<SubscribeEntity> getItems() {
        return items;
    }

    /** Shows the given columns in place of those held (the caller hands over its refilled list). */
    public void add(List<SubscribeEntity> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void add(int position, SubscribeEntity item) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /** Moves the item at from to the place to, shifting those between. */
    public void reorderItems(int from, int to) {
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }
}
