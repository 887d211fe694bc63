/*
 * Adapter built around a single row layout. getView gets a holder from ViewHolder.get, passing the
 * convertView for reuse and the layout id. The subclass then fills the holder in convert, and the
 * holder's view is returned. The list passed in is kept as mDatas by reference, so count and items
 * follow that same list.
 */
package com.eldero.android.platform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldero.android.platform.utils.ViewHolder;

import java.util.List;

/**
 * 通用适配器：one row layout for every item; a subclass binds an item to its row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
        // This runs inside the constructor, before a subclass's own field initialisers, so an
        // override sees those fields unset.
        matchLayout();
    }

    /** 按需调整行布局，在构造时调用一次 */
    public void matchLayout() {
    }

    public abstract void convert(ViewHolder helper, T item);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = getViewHolder(position, convertView, parent);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * getView uses whatever this returns, so a subclass may override it to build the holder
     * another way.
     */
    protected ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
    }
}
