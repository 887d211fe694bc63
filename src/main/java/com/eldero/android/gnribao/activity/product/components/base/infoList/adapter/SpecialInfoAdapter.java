/*
 * Renders a list of categories, each as a titled card holding a vertical stack of info rows built
 * by specialInfoAddView. A collapsed card shows at most three rows plus a "more" bar. Tapping that
 * bar marks the category as expanded in the shared list and refreshes the adapter, after which
 * getView adds every row and hides the bar. Each info row gets its title, time, counts and a type
 * badge chosen by setInfotypePic, loads its first image through loadImage, and opens a detail
 * screen on tap. The data-saving setting is read once in the constructor and applies to every
 * image load.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.SpecialClassifyEntity;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Each adapter position is one category rather than one info item, so getCount and getItem work on
 * classifylist and return SpecialClassifyEntity objects.
 */
public class SpecialInfoAdapter extends BaseAdapter {

    /**
     * Holds the info list of the category most recently bound in getView; every call overwrites
     * it, so it only describes the row being built during that call.
     */
    private ArrayList<InfoListEntity> infolist;
    private Activity activity;
    private SharedPreferences sharedPreferences;
    /**
     * Data-saving flag from the config_info preferences, captured once at construction; a later
     * change to the setting is not seen until a new adapter is created.
     */
    private Boolean issaveflowopen;
    private ArrayList<SpecialClassifyEntity> classifylist;

    public SpecialInfoAdapter (Activity activity, ArrayList<SpecialClassifyEntity> specialclassifylist) {
        this.activity = activity;
        classifylist = specialclassifylist;
        sharedPreferences = activity.getSharedPreferences("config_info", Activity.MODE_PRIVATE);
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
    }

    public int getCount() {
        return classifylist.size();
    }

    public Object getItem(int position) {
        return classifylist.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call inflates a fresh card and does not read convertView, so no info rows from another
     * category can carry over into this one.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.special_infolist_item, null);
        final LinearLayout layout = ViewHolderUtil.get(view,R.id.classify_linear);
        TextView classifyTitle = ViewHolderUtil.get(view,R.id.classify_title);
        LinearLayout infoLinear = ViewHolderUtil.get(view,R.id.special_info_linear);
        LinearLayout moreLinear = ViewHolderUtil.get(view,R.id.special_more_info);
        final SpecialClassifyEntity classiyInfo = classifylist.get(position);
        classifyTitle.setText(classiyInfo.getTitle());
        infolist = new ArrayList<InfoListEntity>();
        infolist=classiyInfo.getSpecialInfoEntities();
        infoLinear.removeAllViews();
        if(infolist!=null){
            // Expanded categories show every row. Collapsed ones show only the first three when
            // there are more than three: 5 items gives 3 rows plus a visible more bar, while 1 to
            // 3 items are all shown and the bar is hidden.
            if(classiyInfo.isshow()){
                //全部展开
                for (int i = 0; i < infolist.size(); i++) {
                    infoLinear.addView(specialInfoAddView(infolist.get(i)));
                }
                //隐藏更多新闻
                moreLinear.setVisibility(View.GONE);
            }else{
                if (infolist.size()>3) {
                    //局部展开
                    for (int i = 0; i < 3; i++) {
                        infoLinear.addView(specialInfoAddView(infolist.get(i)));
                    }
                    //显示更多新闻
                    moreLinear.setVisibility(View.VISIBLE);
                }else if (infolist.size()>0){
                    for (int i = 0; i < infolist.size(); i++) {
                        infoLinear.addView(specialInfoAddView(infolist.get(i)));
                    }
                    //隐藏更多新闻
                    moreLinear.setVisibility(View.GONE);
                }else {
                    // An empty list shows only the title with the bar hidden; when the info list
                    // is null none of these branches run and the bar keeps the visibility set in
                    // the layout.
                    moreLinear.setVisibility(View.GONE);
                }

            }
        }

        // The listener captures this card's final position and entity, so a click always acts on
        // the category the card was bound to.
        moreLinear.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Only the isshow flag actually changes here; the remove-then-add puts the same
                // entity back at the same index, and notifyDataSetChanged makes the list call
                // getView again, which now takes the expand-all branch.
                classiyInfo.setIsshow(true);
                classiyInfo.setTitle(classiyInfo.getTitle());
                classiyInfo.setResourceId(classiyInfo.getResourceId());
                classiyInfo.setSpecialInfoEntities(classiyInfo.getSpecialInfoEntities());
                classifylist.remove(position);
                classifylist.add(position,classiyInfo);
                SpecialInfoAdapter.this.notifyDataSetChanged();
            }
        });
        return view;
    }


    /**
     * Builds one standalone info row; getView calls it once for each displayed item on every bind,
     * and the result is added straight into the card's info container.
     */
    public View specialInfoAddView(final InfoListEntity information){
        View convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, null);

        RelativeLayout itemRela=ViewHolderUtil.get(convertView,R.id.item_relative1);
        TextView lefttitleTxt =ViewHolderUtil.get(convertView,R.id.infolist_item_title);
        TextView lefttimeTxt =ViewHolderUtil.get(convertView,R.id.infolist_item_time);
        TextView leftsourceTxt =ViewHolderUtil.get(convertView,R.id.infolist_item_source);
        LinearLayout layout = ViewHolderUtil.get(convertView,R.id.card_infolist_item_linear1);
        LinearLayout viewLinear = ViewHolderUtil.get(convertView,R.id.item_view_rl);
        LinearLayout commentLinear = ViewHolderUtil.get(convertView,R.id.item_comment_rl);
        TextView leftviewTxt =ViewHolderUtil.get(convertView,R.id.infolist_item_view);
        ImageView leftImg =ViewHolderUtil.get(convertView,R.id.infolist_item_image);
        ImageView lefttypePic = ViewHolderUtil.get(convertView,R.id.infotype_icon);

        String title = information.getInfotitle();
        String subtitle = information.getTitleSubtext();
        // getTime must hold a decimal long string, because Long.parseLong throws
        // NumberFormatException on null or non-numeric text, and that would abort the whole card
        // bind.
        String times = TimeConvertUtil.formatDate1(Long.parseLong(information.getTime()));
        String infotype = information.getInfoType();
        String poitype = information.getPoitype();
        String isadvertisement = information.getInfotagtype();//是否是广告
        String ressouce = information.getSource();
        int commentcount = information.getCommentcount();
        String visitcount = information.getVisitcount();
        String isshow = information.getIsshow();
        //图片地址
        String savepath = Constant.SYSTEM_INFOPICPATH+"res"+information.getResourceId()+"/info"+information.getInfoId()+"/";
        String saveName = information.getInfoId() + ".png";

        String oneImageurl = "";
        String imageUrl = information.getImageurl();
        // Takes the first comma-separated URL whatever the count: "a.jpg,b.jpg,c.jpg" gives
        // "a.jpg", and "a.jpg," also gives "a.jpg" because String.split drops trailing empty
        // strings and leaves one element. A null or empty value leaves oneImageurl empty.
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

        // The badge depends only on the info type, POI type and tag type strings; see
        // setInfotypePic for the order in which they are checked.
        setInfotypePic(infotype,poitype,lefttypePic,isadvertisement);
        lefttitleTxt.setText(title);
        lefttimeTxt.setText(times);
        // The comment count goes into the source text view; a count of zero or less clears the
        // text and hides its container, so only positive counts are shown.
        if (commentcount > 0) {
            leftsourceTxt.setText(commentcount+"");
            commentLinear.setVisibility(View.VISIBLE);
        }else {
            leftsourceTxt.setText("");
            commentLinear.setVisibility(View.GONE);
        }
        // The visit count appears only when the item's isshow value is exactly "1" and the count
        // text is non-empty; any other value, null included, hides it.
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
        // Called even when oneImageurl is empty, so the image view is always handed to the loader
        // and can receive the placeholder.
        loadImage(leftImg,oneImageurl,savepath,saveName);

        itemRela.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A null intent from ListIntentMethod means nothing is opened; otherwise request
                // code 3 is what the host activity's onActivityResult receives when the opened
                // screen returns.
                Intent intent = ListIntentMethod.intentActivity(activity, information, "", "");
                if (intent != null) {
                    activity.startActivityForResult(intent, 3);
                }
            }
        });

        return convertView;

    }

    //设置图片的的
    private void loadImage(ImageView imageView, String imageUrl, String savePath, String saveName){
        // With data saving on, the loader receives an empty URL in place of the item's image URL;
        // the save path and name arguments are not used when choosing the URL.
        String url = issaveflowopen?"":imageUrl;


        ImageLoadUtil.loadNetImage(url, imageView, new SimpleImageLoadingListener(){
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // When no bitmap arrives, the default placeholder drawable is set, so the image
                // never stays blank after loading finishes.
                if (loadedImage != null) {
                    ((ImageView) view).setImageBitmap(loadedImage);
                }
                else{
                    ((ImageView) view).setImageResource(R.drawable.gn_default1);
                }
            }
        });
    }

    /**设置资讯图片上面的标识*/
    private void setInfotypePic(String infotype,String poitype,ImageView imageView,String infotagtype) {
        //判断是否推广标识
        if("2".equals(infotagtype)){
            // Tag types 2 to 11 are checked before any info type and win over it: tag "5" with
            // info type "6" shows the tag-5 icon, not the video one.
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
            // Info type 7 always shows a badge: POI type "3" selects the street icon, and any
            // other value, null included, selects the map icon.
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
        }else if("99".equals(infotype)){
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
            // Tag type 108 is checked only after all info type cases, so it shows only when the
            // info type matches none of them.
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.gn_vipchat);
        } else{
            // Any other combination, all-null included, hides the badge so no icon area is left
            // visible.
            imageView.setVisibility(View.GONE);
        }

    }
}
