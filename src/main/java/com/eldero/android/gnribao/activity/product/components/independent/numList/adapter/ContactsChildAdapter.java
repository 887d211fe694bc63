/*
 * Fills one item view per ContactsGridEntity with its name and an icon fetched from its picture
 * address through ImageLoadUtil. CommonAdapter supplies the ViewHolder, and the icon is hidden
 * when the address is the empty string.
 */
package com.eldero.android.gnribao.activity.product.components.independent.numList.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.numList.model.ContactsGridEntity;
import com.eldero.android.platform.CommonAdapter;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 详细说明：子部门之间转换adapt
 */
public class ContactsChildAdapter extends CommonAdapter<ContactsGridEntity> {
    public ContactsChildAdapter(Context context, List<ContactsGridEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    /**
     * CommonAdapter requires this hook, and nothing in this adapter relies on it doing anything.
     */
    @Override
    public void matchLayout() {

    }

    @Override
    public void convert(ViewHolder helper, ContactsGridEntity item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getClassname());
        final ImageView img_icon = helper.getView(R.id.img_icon);
        // Only the exact empty string hides the icon, so a null address still takes the load
        // branch.
        if (!"".equals(item.getClasspic())) {
            ImageLoadUtil.loadNetImage(item.getClasspic(), img_icon, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // A null bitmap leaves the view's current image untouched.
                    if (loadedImage != null) {
                        img_icon.setImageBitmap(loadedImage);
                    }
                }
            });
            // The icon is shown as soon as the load is requested, without waiting for the
            // callback.
            img_icon.setVisibility(View.VISIBLE);
        } else {
            img_icon.setVisibility(View.GONE);
        }
    }
}
