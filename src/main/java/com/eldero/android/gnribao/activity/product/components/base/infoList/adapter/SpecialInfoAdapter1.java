/*
 * Renders a flat list of info items, one row per item, each showing a title, time, comment and
 * visit counts, a type badge and an optional thumbnail. The whole item list is replaced through
 * notify, which triggers a rebind. The thumbnail container is hidden when an item yields no image
 * URL. The data-saving flag read at construction makes loadImage pass an empty URL.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.SpecialClassifyEntity;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Unlike SpecialInfoAdapter, each position maps directly to one InfoListEntity in list, so
 * getCount and getItem work on that list.
 */
public class SpecialInfoAdapter1 extends BaseAdapter {

    private ArrayList<InfoListEntity> list;
    private Activity activity;
    private SharedPreferences sharedPreferences;
    /**
     * Data-saving flag from the config_info preferences, read once in the constructor; changing
     * the setting later does not affect this adapter instance.
     */
    private Boolean issaveflowopen;
    private ArrayList<SpecialClassifyEntity> classifylist;

    public SpecialInfoAdapter1 (Activity activity, ArrayList<InfoListEntity> list, ArrayList<SpecialClassifyEntity> specialclassifylist) {
        this.activity = activity;
        this.list = list;
        classifylist = specialclassifylist;
        sharedPreferences = activity.getSharedPreferences("config_info", Activity.MODE_PRIVATE);
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
    }

    /**
     * Swaps in a new item list and asks the attached list view to rebind all rows; a null argument
     * would make the next getCount throw.
     */
    public void notify(ArrayList<InfoListEntity> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a fresh row on each call without reading convertView, so each visibility below is
     * set explicitly in both branches.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.special_infolist_item_leftpic,null);
        TextView lefttitleTxt =ViewHolderUtil.get(view,R.id.infolist_item_title);
        TextView lefttimeTxt =ViewHolderUtil.get(view,R.id.infolist_item_time);
        TextView leftsourceTxt =ViewHolderUtil.get(view,R.id.infolist_item_source);
        LinearLayout lefLinear = ViewHolderUtil.get(view,R.id.card_infolist_item_linear1);
        LinearLayout viewLinear = ViewHolderUtil.get(view,R.id.item_view_rl);
        LinearLayout commentLinear = ViewHolderUtil.get(view,R.id.item_comment_rl);
        TextView leftviewTxt =ViewHolderUtil.get(view,R.id.infolist_item_view);
        ImageView leftImg =ViewHolderUtil.get(view,R.id.infolist_item_image);
        ImageView lefttypePic = ViewHolderUtil.get(view,R.id.infotype_icon);

        final LinearLayout layout = ViewHolderUtil.get(view,R.id.classify_linear);
        TextView classifyTitle = ViewHolderUtil.get(view,R.id.classify_title);


        //信息列表
        InfoListEntity information = list.get(position);

        String title = information.getInfotitle();
        String subtitle = information.getTitleSubtext();
        // The time must be a decimal long string; Long.parseLong throws NumberFormatException on
        // null or non-numeric text, which aborts the row bind.
        String times = TimeConvertUtil.formatDate1(Long.parseLong(information.getTime()));
        String infotype = information.getInfoType();
        String poitype = information.getPoitype();
        String isadvertisement = information.getInfotagtype();//是否是广告
        String ressouce = information.getSource();
        int commentcount = information.getCommentcount();
        String visitcount = information.getVisitcount();
        String isshow = information.getIsshow();//是否点击次数

        //图片地址
        String savepath = Constant.SYSTEM_INFOPICPATH+"res"+information.getResourceId()+"/info"+information.getInfoId()+"/";
        String saveName = information.getInfoId() + ".png";

        String oneImageurl = "";
        String imageUrl = information.getImageurl();
        // Keeps only the first comma-separated URL: "a.jpg,b.jpg" gives "a.jpg", while ",b.jpg"
        // splits into an empty first element and leaves oneImageurl empty.
        if (imageUrl!=null&&!"".equals(imageUrl)) {
            if (imageUrl.contains(",")) {
                String[] imageUrls = imageUrl.split(",");
                if (imageUrls.length==1) {
                    oneImageurl = imageUrls[0];
                }else if (imageUrls.length==2) {
                    oneImageurl = imageUrls[0];
                }else if (imageUrls.length>=3) {
                    oneImageurl = imageUrls[0];
                }
            }else {
                oneImageurl = imageUrl;
            }
        }


        //判断是否推广标识
        setInfotypePic(infotype,poitype,lefttypePic,isadvertisement);

        lefttitleTxt.setText(title);
        lefttimeTxt.setText(times);
        // A positive comment count is shown in the source text view; zero or less clears the text
        // and hides its container.
        if (commentcount > 0) {
            leftsourceTxt.setText(commentcount+"");
            commentLinear.setVisibility(View.VISIBLE);
        }else {
            leftsourceTxt.setText("");
            commentLinear.setVisibility(View.GONE);
        }
        // The visit count shows only when isshow is exactly "1" and the count text is non-empty;
        // any other value, null included, hides it.
        if ("1".equals(isshow)) {
            if(!TextUtils.isEmpty(visitcount)){
                leftviewTxt.setText(visitcount);
                viewLinear.setVisibility(View.VISIBLE);
            }else{
                viewLinear.setVisibility(View.GONE);
            }
        }else {
            viewLinear.setVisibility(View.GONE);
        }


        // With no URL the whole left image container is hidden and the loader is never called; for
        // example, ",b.jpg" hides it even though a second URL exists.
        if(TextUtils.isEmpty(oneImageurl)){
            lefLinear.setVisibility(View.GONE);
        }else{
            lefLinear.setVisibility(View.VISIBLE);
            loadImage(leftImg,oneImageurl,savepath,saveName);
        }
        return view;

    }



    //设置图片的的
    private void loadImage(ImageView imageView, String imageUrl, String savePath, String saveName){
        String url = "";
        // In data-saving mode the loader receives an empty URL; otherwise it receives the
        // extracted first URL.
        if(issaveflowopen){//省流量，无图模式
            Log.i("fpp123","省流量，无图模式");
            url = "";
        }else{
            Log.i("fpp123","有图模式");
            url = imageUrl;
        }


        ImageLoadUtil.loadNetImage(url, imageView, new SimpleImageLoadingListener(){
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Only a non-null bitmap is applied; on a null result the view keeps whatever
                // image the layout gave it, with no fallback drawable.
                if (loadedImage != null) {
                    ((ImageView) view).setImageBitmap(loadedImage);
                }


            }
        });
    }

    /**设置资讯图片上面的标识*/
    private void setInfotypePic(String infotype,String poitype,ImageView imageView,String infotagtype) {
        //判断是否推广标识
        if("2".equals(infotagtype)){
            // Tag types 2 to 11 are checked first and take priority over the info type: tag "3"
            // with info type "8" shows the tag-3 icon.
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_tuiguang);
        } else if("3".equals(infotagtype)){
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_huodong);
        } else if("4".equals(infotagtype)){
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_diaocha);
        } else if("5".equals(infotagtype)){
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_live);
        } else if("6".equals(infotagtype)){
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_zhongbang);
        } else if("7".equals(infotagtype)){
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_tufai);
        } else if("8".equals(infotagtype)){
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_dujia);
        } else if("9".equals(infotagtype)){
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_lianghui);
        } else if("10".equals(infotagtype)){
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_jiaodian);
        } else if("11".equals(infotagtype)){
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_video);
        }else if("5".equals(infotype)){
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_wailian);
        }else if("6".equals(infotype)){
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_video);
        }else if("7".equals(infotype)){
            if("3".equals(poitype)) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(R.drawable.info_lbsstreet_icon);
            }else{
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(R.drawable.info_lbsmap_icon);
            }
        }else if("8".equals(infotype)){
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_zhuanti);
        }else if("9".equals(infotype)){
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_zhuanti);
        } else if ("10".equals(infotype)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_diaocha);
        } else if ("11".equals(infotype)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_huodong);
        } else if ("12".equals(infotype)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_live);
        } else if ("108".equals(infotagtype)) {
            // Tag type 108 is reached only when no info type case matched; info type "99" has no
            // case here, so it falls through to this check or to the hidden state.
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_vipchat);
        }else{
            // Any unmatched combination, all-null included, hides the badge.
            imageView.setVisibility(View.GONE);
        }

    }
}
