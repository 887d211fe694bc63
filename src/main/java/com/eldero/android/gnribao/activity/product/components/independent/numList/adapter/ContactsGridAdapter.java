/*
 * Binds each ContactsGridEntity to a grid cell showing its name and an icon loaded from its
 * picture address through ImageLoadUtil. The icon is hidden when that address is null or empty.
 */
package com.eldero.android.gnribao.activity.product.components.independent.numList.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
 * 详细说明：网格 adapt
 */
public class ContactsGridAdapter extends CommonAdapter<ContactsGridEntity> {
    public ContactsGridAdapter(Context context, List<ContactsGridEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    /**
     * Empty implementation of the hook that CommonAdapter declares.
     */
    @Override
    public void matchLayout() {

    }

    @Override
    public void convert(ViewHolder helper, ContactsGridEntity item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        // The name is set without an emptiness check, so a null or empty name gives a blank label.
        tv_name.setText(item.getClassname());
        final ImageView img_icon = helper.getView(R.id.img_icon);
        if(!TextUtils.isEmpty(item.getClasspic())){
                ImageLoadUtil.loadNetImage(item.getClasspic(), img_icon, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // Without a bitmap, the callback leaves the cell's current image as it is.
                        if (loadedImage != null) {
                            img_icon.setImageBitmap(loadedImage);
                        }
                    }
                });
                // The icon is made visible right after the request, before the image arrives.
                img_icon.setVisibility(View.VISIBLE);
        }else {
            // Visibility is set in both branches because a view bound earlier may carry the other
            // state.
            img_icon.setVisibility(View.GONE);
        }

    }
}
