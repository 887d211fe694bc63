/*
 * Binds a contact row: the name, the fixed phone number, a distance from the device position and
 * an icon. When the adapter was built for search, the keyword in the name is coloured by SpanStr,
 * which needs the keyword to occur in the text. The distance starts from the item's location
 * string, which BaseConfig.getLatLng turns into a point. DistanceUtil then measures that point
 * against the static MyApplication.latitude and longtitude. The result is shown in metres under
 * one kilometre, or in kilometres with one decimal above that.
 */
package com.eldero.android.gnribao.activity.product.components.independent.numList.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.components.independent.numList.activity.ContactsSearchActivity;
import com.eldero.android.gnribao.activity.product.components.independent.numList.model.ContactsSingleEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.CommonAdapter;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 详细说明：列表 adapt
 */
public class ContactsListAdapter extends CommonAdapter<ContactsSingleEntity> {
    /**
     * Only the value "search" turns on keyword colouring; any other value, null included, shows
     * plain names.
     */
    private String from;
    public ContactsListAdapter(Context context, List<ContactsSingleEntity> mDatas, int itemLayoutId,String from) {
        super(context, mDatas, itemLayoutId);
        this.from=from;
    }

    @Override
    public void matchLayout() {

    }

    @Override
    public void convert(ViewHolder helper, ContactsSingleEntity item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        if(TextUtils.isEmpty(item.getClassname())){
            tv_name.setVisibility(View.GONE);
        }else {
            // The keyword is read from the static ContactsSearchActivity.keyword when the row is
            // bound. Rows already on screen keep their old highlighting until they are bound
            // again. A row found by its number alone has no keyword in its name to mark.
            if("search".equals(from) && !TextUtils.isEmpty(ContactsSearchActivity.keyword) && item.getClassname().contains(ContactsSearchActivity.keyword)){
                tv_name.setText(SpanStr(item.getClassname(), ContactsSearchActivity.keyword));
            }else{
                tv_name.setText(item.getClassname());
            }
            tv_name.setVisibility(View.VISIBLE);
        }
        TextView tv_number = helper.getView(R.id.tv_number);
        if(TextUtils.isEmpty(item.getFixedphone())){
            tv_number.setVisibility(View.GONE);
        }else {
            tv_number.setText(item.getFixedphone());
            tv_number.setVisibility(View.VISIBLE);
        }

        TextView tv_distance = helper.getView(R.id.tv_distance);
        String location = item.getLocation();
        // This visibility is provisional, because the location check below always sets it again.
        if(TextUtils.isEmpty(location)){
            tv_distance.setVisibility(View.GONE);
        }else {
            tv_distance.setVisibility(View.VISIBLE);
        }
        LatLng myLocation =  BaseConfig.getLatLng(location);
        LatLng mLatLng= new LatLng(MyApplication.latitude,MyApplication.longtitude);
        // The distance shows only if the item location parsed to a point and neither device
        // coordinate is zero. Otherwise it is hidden, even when a location string exists.
        if(myLocation!=null&& MyApplication.latitude != 0 && MyApplication.longtitude != 0){
            tv_distance.setVisibility(View.VISIBLE);
/**
 * 给定两点的经纬度，求距离
 */
            try {
                // DistanceUtil returns metres, so dividing by 1000 gives kilometres. For example,
                // 850.4 m gives 0.8504, which is below 1 and is printed as "850m". 2360 m gives
                // 2.36, which "#.0" prints as "2.4km".
                double disance = Math.abs(DistanceUtil.getDistance(myLocation, mLatLng)) / 1000;  //km
                if(disance<1){
                    String format = new DecimalFormat("#").format(disance * 1000);
                    tv_distance.setText(format+"m");
                }else{
                    String format = new DecimalFormat("#.0").format(disance);
                    tv_distance.setText(format+"km");
                }
            }catch (Exception e){
                // Any exception from the measurement or formatting hides the distance instead of
                // failing the row.
                tv_distance.setVisibility(View.GONE);
            }

        }else{
            tv_distance.setVisibility(View.GONE);
        }
        final ImageView img_icon = helper.getView(R.id.img_icon);
        // Only the exact empty string hides the icon, so a null address still goes to the loader.
        if (!"".equals(item.getClasspic())) {
            ImageLoadUtil.loadNetImage(item.getClasspic(), img_icon, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (loadedImage != null) {
                        img_icon.setImageBitmap(loadedImage);
                    }
                }
            });
            img_icon.setVisibility(View.VISIBLE);
        } else {
            img_icon.setVisibility(View.GONE);
        }
    }
    /**
     * 搜索结果标红关键字
     * @param str 原文
     * @param name 关键字
     * @return 标红后的文字
     */
    public static SpannableString SpanStr(String str,String name) {
        // Only the first occurrence of the keyword is coloured. The span is inclusive at both
        // ends, so text inserted at its edges takes the colour too. For example, "Central Clinic"
        // with "Clinic" colours indices 8 to 14. If the keyword is absent, indexOf yields -1;
        // convert avoids this by checking contains before calling.
        SpannableString msp = new SpannableString(str);
        msp.setSpan(new ForegroundColorSpan(Color.rgb(191, 72, 66)),
                str.indexOf(name), str.indexOf(name) + name.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return msp;
    }
}
