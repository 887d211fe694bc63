/*
 * Supplies the pages of a banner pager, one ImageView per entry in the given list, created in
 * instantiateItem and removed in destroyItem. Each page loads the first comma-separated image URL
 * with "_middle" changed to "_big". When the save-traffic preference read in the constructor is
 * on, it loads an empty URL instead. Tapping a page starts the activity that ListIntentMethod
 * builds for that entry. Each page view serves as its own key, which isViewFromObject checks by
 * identity.
 */
package com.eldero.android.gnribao.activity.product.components.base.cardInfoList.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class CardViewPagerAdapter extends PagerAdapter {
    private ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
    private Activity activity;

	private SharedPreferences sharedPreferences;
	private Boolean issaveflowopen;

    public CardViewPagerAdapter(Activity activity, ArrayList<InfoListEntity> list) {
        super();
        this.activity = activity;
        this.list = list;
        sharedPreferences = activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
		// Read once, so a change to the setting applies only to adapters created afterwards.
		issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);

    }

    /**
     * Replaces the list reference and asks the pager to refresh its pages.
     */
    public void notifyChanged(ArrayList<InfoListEntity> changelist) {
        this.list = changelist;
        notifyDataSetChanged();
    }

    /**
     * Drops the page view that instantiateItem added and returned.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Works because instantiateItem returns the page view itself as the key.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        final InfoListEntity cardInfoEntity = list.get(position);
        ImageView view = (ImageView) LayoutInflater.from(activity).inflate(R.layout.infolist_item_imageview, null);
        String imageUrl = cardInfoEntity.getImageurl();
        // Stays empty in save-traffic mode, so no image address is requested.
        String oneImageurl = "";
		if (issaveflowopen) {
			Log.i("fpp123", "省流量，无图模式");
		}else{
			Log.i("fpp123", "有图模式");
			// For example, "p_middle.jpg,q.jpg" becomes "p_big.jpg".
			if (imageUrl.indexOf(",") != -1) {
				oneImageurl = imageUrl.split(",")[0];
				oneImageurl = oneImageurl.replaceAll("_middle", "_big");
			} else {
				oneImageurl = imageUrl.replaceAll("_middle", "_big");
			}
		}

        ImageLoadUtil.loadNetImage(oneImageurl, view, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (loadedImage != null) {
                    if (loadedImage != null) {
                        ((ImageView) view).setImageBitmap(loadedImage);
                    }
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Nothing is launched when ListIntentMethod returns null; otherwise request code 3
                // comes back to the activity's onActivityResult.
                Intent intent = ListIntentMethod.intentActivity(activity, cardInfoEntity, "", "");
                if (intent != null) {
                    activity.startActivityForResult(intent, 3);
                }
            }
        });

        ((ViewPager) container).addView(view);

        // The view is returned as the page key that isViewFromObject compares.
        return view;
    }
}
