package com.eldero.android.platform.utils;

import android.util.SparseArray;
import android.view.View;

/** 列表行的控件缓存：每个 convertView 的 tag 里存一个 SparseArray，按 id 找过的控件只找一次。 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
