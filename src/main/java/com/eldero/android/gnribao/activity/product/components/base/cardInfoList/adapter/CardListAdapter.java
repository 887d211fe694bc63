/*
 * Shows a list of cards, picking a layout for each row from the entity's infotype and, for article
 * rows, from whether an image URL is present. getView fills the chosen layout. Banner rows get an
 * auto-scrolling pager with a nested CardViewPagerAdapter and a row of dots that is redrawn on
 * each page change. The other rows show a title, a formatted time, a source and sometimes one
 * image. Screen size and the save-traffic preference are read once in the constructor, and every
 * image goes through loadImage. The last banner pager that was bound is kept so that stoped() can
 * halt it.
 */
package com.eldero.android.gnribao.activity.product.components.base.cardInfoList.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.cardInfoList.model.CardEntity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.AutoScrollViewPager;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class CardListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Screen size in pixels, set once by computeViewSize in the constructor.
     */
    int windowHeight, windowWidth;
    /**
     * Scale from dp to pixels, computed as densityDpi / 160; for example, 480 dpi gives 3.0.
     */
    double density;
    /**
     * Overwritten every time a banner row is bound, so it only ever points at the most recently
     * bound pager, and that pager is the one stoped() acts on.
     */
    private AutoScrollViewPager viewPager;

    /**
     * The constructor replaces this with the caller's list reference, so getCount and getItem read
     * the caller's list directly.
     */
    private ArrayList<CardEntity> list = new ArrayList<CardEntity>();
    
	private SharedPreferences sharedPreferences;
	/**
	 * Read only at construction, so a later change to the setting reaches this adapter only when a
	 * new adapter is created.
	 */
	private Boolean issaveflowopen;

    public CardListAdapter(Activity activity, ArrayList<CardEntity> list) {
        super();
        this.activity = activity;
        this.list = list;
        // Must run after activity is assigned, because computeViewSize reads the window manager
        // through this.activity.
        computeViewSize();
		// CardViewPagerAdapter reads the same preferences file and key, so banner pages and list
		// rows follow one setting.
		sharedPreferences = activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
		issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
    }

    /**
     * Swaps in the new list reference without copying it, then tells the list to rebind its
     * visible rows.
     */
    public void notifyChanged(ArrayList<CardEntity> changelist) {
        this.list = changelist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return arg0;
    }

    /**
     * These must stay in the range 0 to getViewTypeCount() - 1, because the list uses the view
     * type as an index into its pools of recycled views.
     */
    private final int mTypeViewpager = 0, mTypeDefault = 1, mTypeNopic = 2, mTypeOne = 3, mTypeNopicBottom = 4, mTypeDefaultBottom = 5;

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct type constants above, which is six.
        return 6;
    }

    @Override
    public int getItemViewType(int i) {
        // For example, infotype 4 with an empty imageurl gives mTypeNopicBottom. An unknown
        // infotype such as 7 falls to mTypeDefault without checking the image.
        int curType = 0;
        int infotype = list.get(i).getInfotype();
        if (infotype == 1) {// viewpage数据
            curType = mTypeViewpager;
        } else if (infotype == 2) {// 普通文章数据
            // A null URL and an empty URL both count as having no picture.
            String imageurl = list.get(i).getCardInfoEntity().getImageurl();
            if (imageurl == null || "".equals(imageurl)) {
                curType = mTypeNopic;
            } else {
                curType = mTypeDefault;
            }
        } else if (infotype == 3) {// 标题文章数据
            curType = mTypeOne;
        } else if (infotype == 4) {// 底部文章数据
            String imageurl = list.get(i).getCardInfoEntity().getImageurl();
            if (imageurl == null || "".equals(imageurl)) {
                curType = mTypeNopicBottom;
            } else {
                curType = mTypeDefaultBottom;
            }
        } else {
            curType = mTypeDefault;
        }
        return curType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the same mapping the list used to pick convertView, so a non-null convertView was
        // inflated from the layout for this type.
        final int type = getItemViewType(position);
        switch (type) {
            case mTypeViewpager:// viewpage数据
                final CardEntity entity1 = list.get(position);
                // Inflates only when there is no recycled row; otherwise the old views are
                // refilled, so every field shown must be set again below.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_viewpager, null);
                }
                LinearLayout topLinear = (LinearLayout) ViewHolderUtil.get(convertView, R.id.card_top_linear);
                TextView titleTxt = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_title);
                TextView timeTxt = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_time);

                titleTxt.setText(entity1.getCardTagEntity().getTagname());
                // The time is an epoch number held as a string; a non-numeric value makes
                // Long.parseLong throw NumberFormatException.
                String time = entity1.getCardTagEntity().getTime();
                if (time != null && !"".equals(time)) {
                    time = TimeConvertUtil.formatDate1(Long.parseLong(time));
                }
                timeTxt.setText(time);

                // showtype 1 shows the header with the time only, 2 shows the title only, 3 hides
                // the whole header, and any other value shows both.
                if (entity1.getCardTagEntity().getShowtype() == 1) {
                    topLinear.setVisibility(View.VISIBLE);
                    titleTxt.setVisibility(View.GONE);
                    timeTxt.setVisibility(View.VISIBLE);
                } else if (entity1.getCardTagEntity().getShowtype() == 2) {
                    topLinear.setVisibility(View.VISIBLE);
                    titleTxt.setVisibility(View.VISIBLE);
                    timeTxt.setVisibility(View.GONE);
                } else if (entity1.getCardTagEntity().getShowtype() == 3) {
                    topLinear.setVisibility(View.GONE);
                    titleTxt.setVisibility(View.GONE);
                    timeTxt.setVisibility(View.GONE);
                } else {
                    topLinear.setVisibility(View.VISIBLE);
                    titleTxt.setVisibility(View.VISIBLE);
                    timeTxt.setVisibility(View.VISIBLE);
                }

                final TextView viewpager_titletxt = (TextView) ViewHolderUtil.get(convertView, R.id.card_item_title);
                final LinearLayout dianLinear = (LinearLayout) ViewHolderUtil.get(convertView, R.id.dian);
                viewPager = (AutoScrollViewPager) ViewHolderUtil.get(convertView, R.id.card_item_viewpager);
                // Leaves 40 dp of margin and keeps a 16:9 ratio; for example, 1080 px at density
                // 3.0 gives 960 wide and 540 tall.
                int bigwidth = (int) (windowWidth - 40 * density);
                int bigheight = bigwidth * 9 / 16;
                RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(bigwidth, bigheight);
                viewPager.setLayoutParams(bigParams);
                viewPager.setInterval(BaseConfig.BANNER_INTERVAL);
                //设置滚动边界的模式
                viewPager.setSlideBorderMode(1);
                // Auto-scroll is started on every bind, including when a recycled row is rebound.
                viewPager.startAutoScroll();

                // A fresh pager adapter is built on each bind from this card's infolist.
                CardViewPagerAdapter adapter = new CardViewPagerAdapter(activity, entity1.getInfolist());
                viewPager.setAdapter(adapter);
                // The card's infolist must hold at least one entry, because get(0) throws on an
                // empty list.
                viewpager_titletxt.setText(entity1.getInfolist().get(0).getInfotitle());

                // Dots appear only when there are two or more pages, and the first dot starts
                // selected.
                if (entity1.getInfolist().size() > 1) {// 初始小点显示
                    dianLinear.setVisibility(View.VISIBLE);
                    pagerselectdian(0, dianLinear, entity1.getInfolist().size(), activity);
                } else {
                    dianLinear.setVisibility(View.GONE);
                }

                // The listener captures this card and its views; each page selection updates the
                // caption and redraws every dot.
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int poi) {
                        viewpager_titletxt.setText(entity1.getInfolist().get(poi).getInfotitle());
                        pagerselectdian(poi, dianLinear, entity1.getInfolist().size(), activity);
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });

                break;
            case mTypeDefault:// 普通有图数据
                CardEntity entity2 = list.get(position);
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_center, null);
                }
                ImageView center_imageView = (ImageView) ViewHolderUtil.get(convertView,
                        R.id.card_infolist_item_image);
                TextView center_titletxt = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_title);
                TextView center_timetxt = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_time);
                TextView center_sourcetxt = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_source);

                InfoListEntity cardInfoEntity = entity2.getCardInfoEntity();
                String title = cardInfoEntity.getInfotitle();
                String source = cardInfoEntity.getSource();
                // Reuses the String declared in the banner case, because all cases of the switch
                // share one scope; it is assigned here before it is read.
                time = cardInfoEntity.getTime();
                if (time != null && !"".equals(time)) {
                    time = TimeConvertUtil.formatDate1(Long.parseLong(time));
                }
                // Null becomes an empty string because an unknown infotype also lands in this case
                // without the null check that getItemViewType makes for infotype 2.
                String imageUrl = cardInfoEntity.getImageurl() == null ? "" : cardInfoEntity.getImageurl();
                String oneImageurl = imageUrl;
                // Only the first URL of a comma-separated list is shown; for example,
                // "a.jpg,b.jpg" gives "a.jpg".
                if (imageUrl.indexOf(",") != -1) {
                    oneImageurl = imageUrl.split(",")[0];
                }

                center_titletxt.setText(title);
                center_timetxt.setText(time);
                center_sourcetxt.setText(source);
                loadImage(center_imageView, oneImageurl, "");

                break;
            // Text-only row, so no image is loaded.
            case mTypeNopic:// 普通无图数据
                CardEntity entity3 = list.get(position);
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_nopic, null);
                }
                TextView nopic_titletxt = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_title);
                TextView nopic_timetxt = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_time);
                TextView nopic_sourcetxt = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_source);

                InfoListEntity infoEntity = entity3.getCardInfoEntity();
                String title2 = infoEntity.getInfotitle();
                String source2 = infoEntity.getSource();
                String time2 = infoEntity.getTime();
                if (time2 != null && !"".equals(time2)) {
                    time2 = TimeConvertUtil.formatDate1(Long.parseLong(time2));
                }

                nopic_titletxt.setText(title2);
                nopic_timetxt.setText(time2);
                nopic_sourcetxt.setText(source2);
                break;
            case mTypeOne:// 标题数据
                final CardEntity entity4 = list.get(position);
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_one, null);
                }
                LinearLayout toplinear = (LinearLayout) ViewHolderUtil.get(convertView, R.id.card_top_linear);
                TextView toptitle = (TextView) ViewHolderUtil.get(convertView, R.id.card_top_title);
                TextView toptime = (TextView) ViewHolderUtil.get(convertView, R.id.card_top_time);
                toptitle.setText(entity4.getCardTagEntity().getTagname());
                String toptimeStr = entity4.getCardTagEntity().getTime();
                if (toptimeStr != null && !"".equals(toptimeStr)) {
                    toptimeStr = TimeConvertUtil.formatDate1(Long.parseLong(toptimeStr));
                    toptime.setText(toptimeStr);
                } else {
                    // Clears the time so that a recycled row does not keep the previous card's
                    // time.
                    toptime.setText("");
                }

                if (entity4.getCardTagEntity().getShowtype() == 1) {
                    toplinear.setVisibility(View.VISIBLE);
                    toptitle.setVisibility(View.GONE);
                    toptime.setVisibility(View.VISIBLE);
                } else if (entity4.getCardTagEntity().getShowtype() == 2) {
                    toplinear.setVisibility(View.VISIBLE);
                    toptitle.setVisibility(View.VISIBLE);
                    toptime.setVisibility(View.GONE);
                } else if (entity4.getCardTagEntity().getShowtype() == 3) {
                    toplinear.setVisibility(View.GONE);
                    toptitle.setVisibility(View.GONE);
                    toptime.setVisibility(View.GONE);
                } else {
                    toplinear.setVisibility(View.VISIBLE);
                    toptitle.setVisibility(View.VISIBLE);
                    toptime.setVisibility(View.VISIBLE);
                }

                TextView one_title = (TextView) ViewHolderUtil.get(convertView, R.id.card_item_title);
                TextView one_time = (TextView) ViewHolderUtil.get(convertView, R.id.card_item_time);
                ImageView one_image = (ImageView) ViewHolderUtil.get(convertView, R.id.card_item_image);

                //设置图片宽高
                int oneimagewidth = (int) (windowWidth - 50 * density);
                // Leaves 50 dp of margin at 16:9; for example, 1080 px at 3.0 gives 930 wide and
                // 930 * 9 / 16 = 523 tall after integer division.
                int oneimageheight = oneimagewidth * 9 / 16;
                LinearLayout.LayoutParams oneParams = new LinearLayout.LayoutParams(oneimagewidth, oneimageheight);
                one_image.setLayoutParams(oneParams);

                String onetime = entity4.getCardInfoEntity().getTime();
                if (onetime != null && !"".equals(onetime)) {
                    onetime = TimeConvertUtil.formatDate1(Long.parseLong(onetime));
                }
                // Takes the first comma-separated URL and changes every "_middle" to "_big"; for
                // example, "x_middle.jpg,y.jpg" becomes "x_big.jpg".
                String onroimages = entity4.getCardInfoEntity().getImageurl();
                if (onroimages.indexOf(",") != -1) {
                    onroimages = onroimages.split(",")[0];
                    onroimages = onroimages.replaceAll("_middle", "_big");
                } else {
                    onroimages = onroimages.replaceAll("_middle", "_big");
                }
                one_title.setText(entity4.getCardInfoEntity().getInfotitle());
                one_time.setText(onetime);
                loadImage(one_image, onroimages, "");
                break;
            // Same filling as mTypeDefault, but with the bottom layout.
            case mTypeDefaultBottom:// 底部有图数据
                final CardEntity entity5 = list.get(position);
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_bottom, null);
                }
                ImageView center_imageView2 = (ImageView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_image);
                TextView center_titletxt2 = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_title);
                TextView center_timetxt2 = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_time);
                TextView center_sourcetxt2 = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_source);

                InfoListEntity cardInfoEntity2 = entity5.getCardInfoEntity();
                String title22 = cardInfoEntity2.getInfotitle();
                String source22 = cardInfoEntity2.getSource();
                String time22 = cardInfoEntity2.getTime();
                if (time22 != null && !"".equals(time22)) {
                    time22 = TimeConvertUtil.formatDate1(Long.parseLong(time22));
                }
                // getItemViewType picks this type only when imageurl is non-null and non-empty, so
                // indexOf has a string to work on.
                String imageUrl2 = cardInfoEntity2.getImageurl();
                String oneImageurl2 = imageUrl2;
                if (imageUrl2.indexOf(",") != -1) {
                    oneImageurl2 = imageUrl2.split(",")[0];
                }

                center_titletxt2.setText(title22);
                center_timetxt2.setText(time22);
                center_sourcetxt2.setText(source22);
                loadImage(center_imageView2, oneImageurl2, "");
                break;
            // Text-only bottom row, filled the same way as mTypeNopic.
            case mTypeNopicBottom:// 底部无图数据
                final CardEntity entity6 = list.get(position);
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_nopic_bottom, null);
                }
                TextView nopic_titletxt2 = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_title);
                TextView nopic_timetxt2 = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_time);
                TextView nopic_sourcetxt2 = (TextView) ViewHolderUtil.get(convertView, R.id.card_infolist_item_source);

                InfoListEntity infoEntity2 = entity6.getCardInfoEntity();
                String title222 = infoEntity2.getInfotitle();
                String source222 = infoEntity2.getSource();
                String time222 = infoEntity2.getTime();
                if (time222 != null && !"".equals(time222)) {
                    time222 = TimeConvertUtil.formatDate1(Long.parseLong(time222));
                }

                nopic_titletxt2.setText(title222);
                nopic_timetxt2.setText(time222);
                nopic_sourcetxt2.setText(source222);
                break;
        }
        // Every case inflates when needed, so each of the six types returns a non-null row.
        return convertView;
    }

    /**
     * 加载图片，省流量模式下不加载
     */
    private void loadImage(ImageView imageViewSoft, String oneImageurl, String savePath) {
		// In save-traffic mode the URL is blanked, so the loader is still called, but with an
		// empty address.
		if (issaveflowopen) {
			Log.i("fpp123", "省流量，无图模式");
			oneImageurl = "";
		}else{
			Log.i("fpp123", "有图模式");
		}
        // The listener sets the bitmap on the view the loader hands back.
        ImageLoadUtil.loadNetImage(oneImageurl, imageViewSoft, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (loadedImage != null) {
                    ((ImageView) view).setImageBitmap(loadedImage);
                }
            }
        });
    }

    /**
     * 设置小圆点
     */
    public void pagerselectdian(int value, ViewGroup group, int lenth, Activity context) {

        // Removes all dots and rebuilds them on every call, so the group always holds exactly
        // lenth dots.
        group.removeAllViews();
        TextView[] textViews = new TextView[lenth];
        // With a null context the group is left empty.
        if (context != null) {
            for (int i = 0; i < lenth; i++) {
                textViews[i] = new TextView(context);
                // Sizes are in raw pixels, not dp: each dot is 25x16 with a 3 px gap on the right.
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(25, 16);
                layout.setMargins(0, 0, 3, 0);
                textViews[i].setLayoutParams(layout);
                // The modulo keeps the selection in range; for example, value 5 with lenth 3
                // selects dot 2.
                if (i == value % lenth) {

                    textViews[i].setBackgroundResource(R.drawable.radio_select);
                } else {
                    textViews[i].setBackgroundResource(R.drawable.radio);
                }
                group.addView(textViews[i]);

            }
        }

    }

    private void computeViewSize() {
        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mDensity = dm.densityDpi;
        // 160 dpi is Android's baseline density, so 320 dpi gives 2.0.
        density = (double) mDensity / (double) 160;
        windowHeight = dm.heightPixels;
        windowWidth = dm.widthPixels;
    }

    public void stoped() {
        // Stops only when BaseConfig.ISAUTO is set and at least one banner row has been bound.
        if (BaseConfig.ISAUTO && viewPager != null) {
            viewPager.stopAutoScroll();// 停止滚动
        }
    }
}
