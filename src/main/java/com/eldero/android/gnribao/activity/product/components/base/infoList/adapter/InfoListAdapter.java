/*
 * Builds the rows of a news-style list: an adapter turns each InfoListEntity into one of fifteen
 * row layouts and fills it with text, a badge icon and images. getItemViewType maps the entity's
 * listType string, and for codes "4" and "5" also whether an image URL is present, to a type
 * constant. getView recomputes that type, splits the comma-separated image field into up to three
 * URLs plus a "_big" variant, then inflates and fills the matching layout. Image containers are
 * sized from screen metrics that computeViewSize stores once in the constructor. Every image goes
 * through loadImage, which blanks the URL when the data-saving preference read in the constructor
 * is on; notifyChanged swaps the backing list and refreshes.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * SuppressLint("NewApi") applies to the whole class and turns off lint's API-level warnings for
 * every call in it. The class extends BaseAdapter, so ListView calls getViewTypeCount,
 * getItemViewType and getView, and those three must agree on the type numbering below.
 */
@SuppressLint("NewApi")
public class InfoListAdapter extends BaseAdapter {
    /**
     * The type constants are the values getItemViewType returns. ListView uses them as indexes
     * into its recycle pools, so each one must stay between 0 and getViewTypeCount() - 1, which
     * means 0..14 here.
     */
    private final int mTypeOnlyTitle = 0;// 只有标题布局
    private final int mTypeTime = 1;// 标题时间布局
    private final int mTypeSubText = 2;// 无图无底布局
    private final int mTypeLeftPic = 3;// 左图右文布局
    private final int mTypeRightPic = 4;// 右图左文布局
    private final int mTypeThreepic = 5;// 三图布局
    private final int mTypeBigpic = 6;// 大图布局
    private final int mTypeLeftOneRightTwo = 7;// 左一右二布局
    private final int mTypeLeftTwoRightOne = 8;// 右一左二布局
    private final int mTypeComment = 9;// 热门评论独有的布局
    private final int mTypeBigVideo = 10;//大图视频类型的布局
    private final int mTypeLeftVideo = 11;//左图视频类型的布局
    private final int mTypeLeftDigest = 12;//左图摘要
    private final int mTypeRightDigest = 13;//右图摘要
    private final int mTypeNarrowPic = 14;//窄图布局布局
    /**
     * The backing list is stored by reference and read by getCount, getItem, getItemViewType and
     * getView. notifyChanged is the only shown place that replaces it.
     */
    private ArrayList<InfoListEntity> internetlist;
    private Activity activity;
    private ImageView currentbigimage;
    private ImageView currentbigoff;
    private RelativeLayout currentprogress_r1;
    private VideoView currentbigvideo;
    private Boolean isvideoopen = false;
    /**
     * Set only in the constructor, from the "config_info" preferences. When true, loadImage hands
     * an empty URL to the image loader for every picture. A change to the preference after
     * construction is not seen by this adapter instance.
     */
    private Boolean issaveflowopen;
    private int currentIndex = -1;
    private SharedPreferences sharedPreferences;
    //手机屏幕的宽高
    int windowWidth;
    int windowHeight;
    double density;

    /**
     * Field order matters here. activity must be assigned before computeViewSize, which reads
     * activity.getWindowManager(), and before the preferences lookup that also goes through
     * activity.
     */
    public InfoListAdapter(ArrayList<InfoListEntity> internetlist, Activity activity) {
        this.activity = activity;
        this.internetlist = internetlist;
        computeViewSize();
        sharedPreferences = activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        // The default of false means that if the key was never written, images load normally.
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
    }

    /**
     * Replaces the list reference rather than copying into it, then asks the ListView to redraw.
     * The next getCount therefore reports the new list's size.
     */
    public void notifyChanged(ArrayList<InfoListEntity> changelist) {
        this.internetlist = changelist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count is exactly the list size, so position arguments in the other methods run
        // from 0 to size - 1.
        return internetlist.size();
    }

    @Override
    public Object getItem(int position) {
        return internetlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id is tied to a slot and not to an entity. After
        // notifyChanged, the same id can refer to a different item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // mTypeLeftPic is both the starting value and the fallback in the final else. Any listType
        // not matched below, including null, renders as a left-picture row.
        int type = mTypeLeftPic;
        InfoListEntity information = internetlist.get(position);
        // The image URL only affects the result for listType "4" and "5". Every other code picks
        // its layout whether or not an image exists.
        String imageurl = information.getImageurl();
        String listType = information.getListType(); // 列表样本

        // Each comparison calls equals on the constant, so a null listType never throws and simply
        // drops through to the final else.
        if ("1".equals(listType)) {
            type = mTypeOnlyTitle;
        } else if ("2".equals(listType)) {
            type = mTypeTime;
        } else if ("3".equals(listType)) {
            type = mTypeSubText;

        } else if ("4".equals(listType)) {
            // With no image, codes "4" and "5" fall back to the title-and-time layout so the row
            // shows no empty picture slot. For example, "4" with imageurl "" gives mTypeTime, and
            // "4" with "a.jpg" gives mTypeLeftPic.
            if (imageurl == null || "".equals(imageurl)) {
                type = mTypeTime;
            } else {
                type = mTypeLeftPic;
            }
        } else if ("5".equals(listType)) {
            if (imageurl == null || "".equals(imageurl)) {
                type = mTypeTime;
            } else {
                type = mTypeRightPic;
            }
        } else if ("6".equals(listType)) {
            type = mTypeThreepic;
        } else if ("7".equals(listType)) {
            type = mTypeBigpic;
        } else if ("8".equals(listType)) {
            type = mTypeLeftOneRightTwo;
        } else if ("9".equals(listType)) {
            type = mTypeLeftTwoRightOne;
        } else if ("10".equals(listType)) {
            type = mTypeComment;
        } else if ("11".equals(listType)) {
            type = mTypeBigVideo;
        } else if ("12".equals(listType)) {
            type = mTypeLeftVideo;
        } else if ("103".equals(listType)) {
            type = mTypeLeftDigest;
        } else if ("104".equals(listType)) {
            type = mTypeRightDigest;
        } else if ("105".equals(listType)) {
            type = mTypeNarrowPic;
        } else {
            type = mTypeLeftPic;
        }
        return type;
    }

    /**
     * ListView allocates one recycle pool per type based on this count. A new mType constant at 15
     * or above needs this number raised too, or the list will index past its pools.
     */
    @Override
    public int getViewTypeCount() {
        // 共15种布局类型，对应上方的 mType 常量 0~14
        return 15;
    }

    /**
     * Every case below assigns convertView a freshly inflated layout, so a recycled view passed in
     * is replaced rather than refilled. The method reads all entity fields first and then fills
     * only the widgets the chosen layout has.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is recomputed with the same method ListView used, so the layout chosen here
        // always matches the pool the row will be recycled into.
        int type = getItemViewType(position);
        InfoListEntity information = internetlist.get(position);

        String title = information.getInfotitle();
        String subtext = information.getTitleSubtext();
        // The time field is parsed as a long before formatting. A null or non-numeric value makes
        // Long.parseLong throw, and getView ends before any layout is built.
        String times = TimeConvertUtil.formatDate1(Long.parseLong(information.getTime()));
        String infotype = information.getInfoType();
        String poitype = information.getPoitype();
        // The tag type is passed as the last argument of every setInfotypePic call. There it takes
        // priority over infotype when choosing the badge.
        String isadvertisement = information.getInfotagtype();


        // All four URLs start as empty strings. Layouts that show more images than the entity
        // supplies therefore pass "" to loadImage instead of null, and the narrow-pic case can
        // call replaceAll safely.
        String bigImageurl = "";
        String oneImageurl = "";
        String twoImageurl = "";
        String threeImageurl = "";


        String imageUrl = information.getImageurl();
        // For example, "a_middle.jpg,b_middle.jpg" gives bigImageurl "a_big.jpg", oneImageurl
        // "a_middle.jpg", twoImageurl "b_middle.jpg" and threeImageurl "". A single URL with no
        // comma fills only oneImageurl and bigImageurl.
        if (imageUrl != null && !"".equals(imageUrl)) {
            if (imageUrl.contains(",")) {
                String[] imageUrls = imageUrl.split(",");
                // The big variant always comes from the first URL. replaceAll treats "_middle" as
                // a regex, but it contains no metacharacters, so every literal "_middle" becomes
                // "_big".
                bigImageurl = imageUrls[0].replaceAll("_middle", "_big");
                // 刚好分割一个值，它一定是在左边
                if (imageUrls.length == 1) {
                    oneImageurl = imageUrls[0];
                } else if (imageUrls.length == 2) {
                    oneImageurl = imageUrls[0];
                    twoImageurl = imageUrls[1];
                } else if (imageUrls.length >= 3) {
                    oneImageurl = imageUrls[0];
                    twoImageurl = imageUrls[1];
                    threeImageurl = imageUrls[2];
                }
            } else {
                oneImageurl = imageUrl;
                bigImageurl = imageUrl.replaceAll("_middle", "_big");
            }
        }

        // The read flag only chooses between two title colours. Every case that shows a title
        // applies one of them, so a recycled colour can never leak into another row.
        boolean isReaded = information.isRead();
        String sources = information.getSource();
        int commentcount = information.getCommentcount();
        String visitcount = information.getVisitcount();
        String isshow = information.getIsshow();
        // Every image in a row gets the same path and name. For example, resourceId 3 and infoId
        // 42 give SYSTEM_INFOPICPATH + "res3/info42/" and "42.png".
        String savepath = Constant.SYSTEM_INFOPICPATH + "res" + information.getResourceId() + "/" + "info"
                + information.getInfoId() + "/";
        String saveName = information.getInfoId() + ".png";
        String infolistinfo_url = information.getUrl(); // 跳转链接

        switch (type) {
            case mTypeOnlyTitle:
                // Inflating with a null parent means the root's layout_* attributes in the XML are
                // not applied to the row. Only the title and its read colour are filled here:
                // there is no badge, time or image.
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_onlytitle, null);
                TextView onlytitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                onlytitleTxt.setText(information.getInfotitle());
                if (isReaded) {
                    onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                break;
            case mTypeTime:
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime, null);
                TextView titleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView timeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                TextView sourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);
                ImageView typePic = ViewHolderUtil.get(convertView, R.id.infotype_icon);
                // setInfotypePic sets the badge's visibility on every call, either showing a
                // drawable or hiding it, so no badge state carries over from the XML defaults.
                setInfotypePic(infotype, poitype, typePic, isadvertisement);

                titleTxt.setText(title);
                timeTxt.setText(times);
                // This layout shows the source text in the source field. The picture layouts reuse
                // the same id for the comment count instead.
                sourceTxt.setText(sources);

                if (isReaded) {
                    titleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    titleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                break;
            case mTypeSubText:
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_nopic, null);
                TextView nopictitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView nopicSubText = ViewHolderUtil.get(convertView, R.id.infolist_item_content);
                TextView nopicTimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                ImageView nopictypePic = ViewHolderUtil.get(convertView, R.id.infotype_icon);

                setInfotypePic(infotype, poitype, nopictypePic, isadvertisement);
                // The title is cut by UTF-16 chars, not display width. A 30-char title shows its
                // first 25 chars followed by "…", and a title of exactly 25 is shown whole.
                if (title.length() > 25) {
                    CharSequence charSequence = title.subSequence(0, 25);
                    nopictitleTxt.setText(charSequence + "…");
                } else {
                    nopictitleTxt.setText(title);
                }
                // The subtitle text fills the content line under the title. No image is loaded for
                // this type.
                nopicSubText.setText(subtext);
                nopicTimeTxt.setText(times);

                if (isReaded) {
                    nopictitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    nopictitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }

                break;
            case mTypeLeftPic:
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, null);
                TextView lefttitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView lefttimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                TextView leftsourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);
                LinearLayout layout = ViewHolderUtil.get(convertView, R.id.card_infolist_item_linear1);

                LinearLayout viewLinear = ViewHolderUtil.get(convertView, R.id.item_view_rl);
                LinearLayout commentLinear = ViewHolderUtil.get(convertView, R.id.item_comment_rl);
                TextView leftviewTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_view);

                ImageView leftImg = ViewHolderUtil.get(convertView, R.id.infolist_item_image);

                ImageView lefttypePic = ViewHolderUtil.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype, poitype, lefttypePic, isadvertisement);

                lefttitleTxt.setText(title);
                lefttimeTxt.setText(times);
                // The count and its container are toggled together. For example, 0 gives empty
                // text with the container GONE, and 12 gives "12" with the container VISIBLE.
                if (commentcount > 0) {
                    leftsourceTxt.setText(commentcount + "");
                    commentLinear.setVisibility(View.VISIBLE);
                } else {
                    leftsourceTxt.setText("");
                    commentLinear.setVisibility(View.GONE);
                }

                // Both conditions are needed to show the view count: isshow must be exactly "1"
                // and visitcount must be non-empty. Every branch sets visibility explicitly rather
                // than relying on the XML default.
                if ("1".equals(isshow)) {
                    if (!TextUtils.isEmpty(visitcount)) {
                        leftviewTxt.setText(visitcount);
                        viewLinear.setVisibility(View.VISIBLE);
                    } else {
                        viewLinear.setVisibility(View.GONE);
                    }
                } else {
                    viewLinear.setVisibility(View.GONE);
                }

                if (isReaded) {
                    lefttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    lefttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                // The left picture always uses the first URL, in its "_middle" form rather than
                // the "_big" one.
                loadImage(leftImg, oneImageurl, savepath, saveName);
                break;
            case mTypeRightPic:
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_rightpic, null);
                TextView righttitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView righttimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                TextView rightsourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);

                LinearLayout layout1 = ViewHolderUtil.get(convertView, R.id.card_infolist_item_linear1);

                ImageView rigthImg = ViewHolderUtil.get(convertView, R.id.infolist_item_image);

                ImageView rigthtypePic = ViewHolderUtil.get(convertView, R.id.infotype_icon);
                setInfotypePic(infotype, poitype, rigthtypePic, isadvertisement);

                righttitleTxt.setText(title);
                righttimeTxt.setText(times);
                if (commentcount > 0) {
                    // Unlike left-pic, this layout appends the "评" suffix to the count and has no
                    // containers whose visibility is toggled. For example, 5 shows "5评" and 0
                    // shows "".
                    rightsourceTxt.setText(commentcount + "评");
                } else {
                    rightsourceTxt.setText("");
                }
                if (isReaded) {
                    righttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    righttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }

                // The right image also uses the first URL, so the same entity looks the same in
                // list code "4" and "5" apart from the side its picture is on.
                loadImage(rigthImg, oneImageurl, savepath, saveName);
                break;
            case mTypeThreepic:// 3图布局
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_threepic, null);
                TextView threetitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                ImageView imageView1 = ViewHolderUtil.get(convertView, R.id.imageView1);
                ImageView imageView2 = ViewHolderUtil.get(convertView, R.id.imageView2);
                ImageView imageView3 = ViewHolderUtil.get(convertView, R.id.imageView3);

                LinearLayout linear1 = ViewHolderUtil.get(convertView, R.id.linear1);
                LinearLayout linear2 = ViewHolderUtil.get(convertView, R.id.linear2);
                LinearLayout linear3 = ViewHolderUtil.get(convertView, R.id.linear3);

                TextView threetimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                TextView threesourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);

                ImageView threetypePic = ViewHolderUtil.get(convertView, R.id.infotype_icon);
                LinearLayout threeviewLinear = ViewHolderUtil.get(convertView, R.id.item_view_rl);
                LinearLayout threecommentLinear = ViewHolderUtil.get(convertView, R.id.item_comment_rl);
                TextView threeleftviewTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_view);

                setInfotypePic(infotype, poitype, threetypePic, isadvertisement);

                threetitleTxt.setText(title);
                if (isReaded) {
                    threetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    threetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                threetimeTxt.setText(times);
                if (commentcount > 0) {
                    threesourceTxt.setText(commentcount + "");
                    threecommentLinear.setVisibility(View.VISIBLE);
                } else {
                    threesourceTxt.setText("");
                    threecommentLinear.setVisibility(View.GONE);
                }

                if ("1".equals(isshow)) {
                    if (!TextUtils.isEmpty(visitcount)) {
                        threeleftviewTxt.setText(visitcount);
                        threeviewLinear.setVisibility(View.VISIBLE);
                    } else {
                        threeviewLinear.setVisibility(View.GONE);
                    }
                } else {
                    threeviewLinear.setVisibility(View.GONE);
                }

                // The cast applies before the division by 3, so the result is integer division.
                // For example, with 1080 px and density 3.0: (1080 - 120) = 960, then 960 / 3 =
                // 320 wide, and 320 * 3 / 4 = 240 high.
                int threewidth = (int) (windowWidth - 40 * density) / 3;
                int threeheight = threewidth * 3 / 4;
                // One LayoutParams instance is shared by all three containers, which keeps the
                // three tiles the same size.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        threewidth, threeheight);

                linear1.setLayoutParams(layoutParams);
                linear2.setLayoutParams(layoutParams);
                linear3.setLayoutParams(layoutParams);

                // Each tile takes its own slot URL. An entity with only two URLs sends "" for the
                // third tile.
                loadImage(imageView1, oneImageurl, savepath, saveName);
                loadImage(imageView2, twoImageurl, savepath, saveName);
                loadImage(imageView3, threeImageurl, savepath, saveName);
                break;
            case mTypeBigpic:
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigpic, null);
                TextView bigtitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_first_text);
                ImageView bigImg = ViewHolderUtil.get(convertView, R.id.infolist_item_first_img);
                LinearLayout bigLinear = ViewHolderUtil.get(convertView, R.id.infolist_item_first_linear);
                TextView bigImgsourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);//评论数
                ImageView bigpictypePic = ViewHolderUtil.get(convertView, R.id.infotype_icon);
                LinearLayout bigImgviewLinear = ViewHolderUtil.get(convertView, R.id.item_view_rl);
                LinearLayout bigImgcommentLinear = ViewHolderUtil.get(convertView, R.id.item_comment_rl);
                TextView bigImgleftviewTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_view);

                setInfotypePic(infotype, poitype, bigpictypePic, isadvertisement);

                bigtitleTxt.setText(title);
                if (isReaded) {
                    bigtitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    bigtitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                if (commentcount > 0) {
                    bigImgsourceTxt.setText(commentcount + "");
                    bigImgcommentLinear.setVisibility(View.VISIBLE);
                } else {
                    bigImgsourceTxt.setText("");
                    bigImgcommentLinear.setVisibility(View.GONE);
                }

                if ("1".equals(isshow)) {
                    if (!TextUtils.isEmpty(visitcount)) {
                        bigImgleftviewTxt.setText(visitcount);
                        bigImgviewLinear.setVisibility(View.VISIBLE);
                    } else {
                        bigImgviewLinear.setVisibility(View.GONE);
                    }
                } else {
                    bigImgviewLinear.setVisibility(View.GONE);
                }


                // The big picture spans the width minus 20 dp at a 16:9 ratio. For example, 1080
                // px at density 3.0 gives 1020 wide, and 1020 * 9 / 16 = 573 high after integer
                // truncation.
                int bigwidth = (int) (windowWidth - 20 * density);
                int bigheight = bigwidth * 9 / 16;

                LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(
                        bigwidth, bigheight);
                bigImg.setLayoutParams(bigParams);
                // Because bigImageurl is derived from the image field, an entity with no image
                // hides the whole picture block instead of showing an empty frame.
                if (TextUtils.isEmpty(bigImageurl)) {
                    bigLinear.setVisibility(View.GONE);
                } else {
                    bigLinear.setVisibility(View.VISIBLE);
                    loadImage(bigImg, bigImageurl, savepath, saveName);
                }

                break;
            case mTypeLeftOneRightTwo:// 左一右二布局
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftonerighttwo, null);
                TextView leftonetitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView leftonetimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                ImageView rightbigImg = ViewHolderUtil.get(convertView, R.id.bigimage);
                ImageView leftsmallImg1 = ViewHolderUtil.get(convertView, R.id.small1);
                ImageView leftsmallImg2 = ViewHolderUtil.get(convertView, R.id.small2);

                leftonetitleTxt.setText(title);
                if (isReaded) {
                    leftonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    leftonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                leftonetimeTxt.setText(times);

                // The maths runs in double and is cast once. For example, 1080 px at density 3.0
                // gives (1080 - 28.5) * 2 / 3 = 701 wide and 701 * 3 / 4 = 525 high. Each small
                // image is half of both, 350 by 262.
                int rightbigWidth = (int) ((windowWidth - 9.5 * density) * 2 / 3);
                int rightbigHeight = rightbigWidth * 3 / 4;

                int leftsmallWidth = rightbigWidth / 2;
                int leftsmallHeight = rightbigHeight / 2;

                LinearLayout.LayoutParams rightbigParams = new LinearLayout.LayoutParams(
                        rightbigWidth, rightbigHeight);
                LinearLayout.LayoutParams leftsmallParams = new LinearLayout.LayoutParams(
                        leftsmallWidth, leftsmallHeight);

                // The large view takes the first URL and the two small ones take the second and
                // third. This case sets no badge, comment count or view count.
                rightbigImg.setLayoutParams(rightbigParams);
                leftsmallImg1.setLayoutParams(leftsmallParams);
                leftsmallImg2.setLayoutParams(leftsmallParams);

                loadImage(rightbigImg, oneImageurl, savepath, saveName);
                loadImage(leftsmallImg1, twoImageurl, savepath, saveName);
                loadImage(leftsmallImg2, threeImageurl, savepath, saveName);

                break;
            case mTypeLeftTwoRightOne:// 右一左二布局
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_lefttworightone, null);
                TextView rightonetitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView rightonetimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                ImageView rightsmallImg1 = ViewHolderUtil.get(convertView, R.id.small1);
                ImageView rightsmallImg2 = ViewHolderUtil.get(convertView, R.id.small2);
                ImageView leftbigImg = ViewHolderUtil.get(convertView, R.id.bigimage);

                rightonetitleTxt.setText(title);
                if (isReaded) {
                    rightonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    rightonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                rightonetimeTxt.setText(times);

                // The arithmetic is the same as in the left-one-right-two case. Only the layout
                // file differs, and it decides which side the "bigimage" and "small" ids appear
                // on.
                int leftbigWidth = (int) ((windowWidth - 9.5 * density) * 2 / 3);
                int leftbigHeight = leftbigWidth * 3 / 4;

                int rightsmallWidth = leftbigWidth / 2;
                int rightsmallHeight = leftbigHeight / 2;

                LinearLayout.LayoutParams leftbigParams = new LinearLayout.LayoutParams(
                        leftbigWidth, leftbigHeight);
                LinearLayout.LayoutParams rightsmallParams = new LinearLayout.LayoutParams(
                        rightsmallWidth, rightsmallHeight);

                leftbigImg.setLayoutParams(leftbigParams);
                rightsmallImg1.setLayoutParams(rightsmallParams);
                rightsmallImg2.setLayoutParams(rightsmallParams);

                loadImage(leftbigImg, oneImageurl, savepath, saveName);
                loadImage(rightsmallImg1, twoImageurl, savepath, saveName);
                loadImage(rightsmallImg2, threeImageurl, savepath, saveName);
                break;
            case mTypeComment:
                // This case reuses the left-picture layout and its ids, so the same widgets are
                // filled as for mTypeLeftPic.
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, null);
                TextView commenttitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView commenttimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                TextView commentsourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);
                ImageView commentImg = ViewHolderUtil.get(convertView, R.id.infolist_item_image);

                ImageView commenttypePic = ViewHolderUtil.get(convertView, R.id.infotype_icon);

                LinearLayout commentviewLinear = ViewHolderUtil.get(convertView, R.id.item_view_rl);
                LinearLayout commentcommentLinear = ViewHolderUtil.get(convertView, R.id.item_comment_rl);
                TextView commentleftviewTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_view);

                setInfotypePic(infotype, poitype, commenttypePic, isadvertisement);

                commenttitleTxt.setText(title);
                commenttimeTxt.setText(times);
                if (commentcount > 0) {
                    commentsourceTxt.setText(commentcount + "评");
                } else {
                    commentsourceTxt.setText("");
                }
                // This block runs after the one above and overwrites its text. The visible count
                // is therefore the bare number: for example, 7 shows "7" rather than "7评", and 0
                // hides the container.
                if (commentcount > 0) {
                    commentsourceTxt.setText(commentcount + "");
                    commentcommentLinear.setVisibility(View.VISIBLE);
                } else {
                    commentsourceTxt.setText("");
                    commentcommentLinear.setVisibility(View.GONE);
                }

                if ("1".equals(isshow)) {

                    if (!TextUtils.isEmpty(visitcount)) {
                        commentleftviewTxt.setText(visitcount);
                        commentviewLinear.setVisibility(View.VISIBLE);
                    } else {
                        commentviewLinear.setVisibility(View.GONE);
                    }
                } else {
                    commentviewLinear.setVisibility(View.GONE);
                }

                if (isReaded) {
                    commenttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    commenttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                loadImage(commentImg, oneImageurl, savepath, saveName);
                break;
            case mTypeBigVideo:
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigvideo, null);
                TextView bigvideotitleTxt = ViewHolderUtil
                        .get(convertView, R.id.infolist_item_first_text);
                ImageView bigvideoImg = ViewHolderUtil.get(convertView,
                        R.id.infolist_item_first_img);
                RelativeLayout bigvideo_r1 = ViewHolderUtil.get(convertView, R.id.video_progress_r1);
                VideoView view = ViewHolderUtil.get(convertView, R.id.infolist_item_video);
                ImageView videoon_off = ViewHolderUtil.get(convertView, R.id.infolist_item_video_onoff_img);
                RelativeLayout layout2 = (RelativeLayout) convertView.findViewById(R.id.rl_bigpic);
                FrameLayout layout3 = (FrameLayout) convertView.findViewById(R.id.video_layout);
                bigvideotitleTxt.setText(title);
                if (isReaded) {
                    bigvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    bigvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                // The video row loads the "_big" variant of the first URL. Each bind shows the
                // on/off icon and the still image and hides the progress container, so every row
                // starts in its non-playing state. No badge is set for this type.
                loadImage(bigvideoImg, bigImageurl, savepath, saveName);
                videoon_off.setVisibility(View.VISIBLE);
                bigvideoImg.setVisibility(View.VISIBLE);
                bigvideo_r1.setVisibility(View.GONE);

                break;
            case mTypeLeftVideo:
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftvideo, null);
                TextView leftvideotitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView leftvideotimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                TextView leftvideosourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);

                ImageView leftvideoImg = ViewHolderUtil.get(convertView, R.id.infolist_item_image);

                ImageView leftvideotypePic = ViewHolderUtil.get(convertView, R.id.infotype_icon);


                LinearLayout leftvideoviewLinear = ViewHolderUtil.get(convertView, R.id.item_view_rl);
                LinearLayout leftvideocommentLinear = ViewHolderUtil.get(convertView, R.id.item_comment_rl);
                TextView leftvideoleftviewTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_view);

                setInfotypePic(infotype, poitype, leftvideotypePic, isadvertisement);

                leftvideotitleTxt.setText(title);
                leftvideotimeTxt.setText(times);
                // The source text set here is replaced right away by the comment-count block
                // below, which leaves either the count or an empty string in this field.
                leftvideosourceTxt.setText(sources);
                if (commentcount > 0) {
                    leftvideosourceTxt.setText(commentcount + "");
                    leftvideocommentLinear.setVisibility(View.VISIBLE);
                } else {
                    leftvideosourceTxt.setText("");
                    leftvideocommentLinear.setVisibility(View.GONE);
                }

                if ("1".equals(isshow)) {
                    if (!TextUtils.isEmpty(visitcount)) {
                        leftvideoleftviewTxt.setText(visitcount);
                        leftvideoviewLinear.setVisibility(View.VISIBLE);
                    } else {
                        leftvideoviewLinear.setVisibility(View.GONE);
                    }
                } else {
                    leftvideoviewLinear.setVisibility(View.GONE);
                }


                if (isReaded) {
                    leftvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    leftvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                loadImage(leftvideoImg, oneImageurl, savepath, saveName);

                break;
            case mTypeLeftDigest://左图摘要
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftimg_digest, null);
                TextView leftdigesttitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView leftdigesttimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                TextView leftdigestsourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);
                ImageView leftdigestImg = ViewHolderUtil.get(convertView, R.id.infolist_item_image);
                ImageView leftdigesttypePic = ViewHolderUtil.get(convertView, R.id.infotype_icon);
                LinearLayout layout4 = ViewHolderUtil.get(convertView, R.id.card_infolist_item_linear1);

                TextView leftdigestTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_digest);

                setInfotypePic(infotype, poitype, leftdigesttypePic, isadvertisement);

                leftdigesttitleTxt.setText(title);
                leftdigesttimeTxt.setText(times);
                leftdigestTxt.setText(subtext);

                // The time text is written and then hidden, so digest rows show the title, digest
                // text (the subtitle) and comment count but no time. The count uses the "评"
                // suffix, for example "3评".
                leftdigesttimeTxt.setVisibility(View.GONE);
                if (commentcount > 0) {
                    leftdigestsourceTxt.setText(commentcount + "评");
                } else {
                    leftdigestsourceTxt.setText("");
                }
                if (isReaded) {
                    leftdigesttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    leftdigesttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                loadImage(leftdigestImg, oneImageurl, savepath, saveName);
                break;
            case mTypeRightDigest://右图摘要
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_rightimg_digest, null);
                TextView rightdigesttitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
                TextView rightdigesttimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
                TextView rightdigestsourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);
                ImageView rigthdigestImg = ViewHolderUtil.get(convertView, R.id.infolist_item_image);
                ImageView rigthtdigestypePic = ViewHolderUtil.get(convertView, R.id.infotype_icon);
                LinearLayout layout5 = ViewHolderUtil.get(convertView, R.id.card_infolist_item_linear1);

                TextView rightdigestTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_digest);

                setInfotypePic(infotype, poitype, rigthtdigestypePic, isadvertisement);

                rightdigesttitleTxt.setText(title);
                rightdigesttimeTxt.setText(times);
                rightdigestTxt.setText(subtext);

                // The right-digest row follows the same rules as the left-digest row: the time is
                // hidden, the subtitle is the digest, and the count has the "评" suffix.
                rightdigesttimeTxt.setVisibility(View.GONE);
                if (commentcount > 0) {
                    rightdigestsourceTxt.setText(commentcount + "评");
                } else {
                    rightdigestsourceTxt.setText("");
                }
                if (isReaded) {
                    rightdigesttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    rightdigesttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }

                loadImage(rigthdigestImg, oneImageurl, savepath, saveName);
                break;
            case mTypeNarrowPic://窄图布局
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_narrowpic, null);
                ImageView narrowImg = ViewHolderUtil.get(convertView, R.id.infolist_item_first_img);
                LinearLayout layout6 = ViewHolderUtil.get(convertView, R.id.infolist_item_first_linear);
                // The narrow row shows only an image, with no title, badge or counts. Its first
                // URL has "_middle" swapped for "_source", so "x_middle.jpg" becomes
                // "x_source.jpg". Because oneImageurl starts as "", this call is safe when the
                // entity has no image.
                oneImageurl = oneImageurl.replaceAll("_middle", "_source");
                loadImage(narrowImg, oneImageurl, savepath, saveName);
                break;
            // getItemViewType only returns 0..14, and all of them have a case, so this branch is
            // never taken with the shown mapping. If it were, the incoming convertView would be
            // returned unchanged.
            default:
                break;
        }
        return convertView;
    }

    /**
     * The data-saving flag is checked on every call rather than once per row. In that mode the URL
     * is replaced with "" before it reaches ImageLoadUtil.loadNetImage, and the log tag records
     * which mode was used.
     */
    private void loadImage(ImageView imageView, String imageUrl, String savePath, String saveName) {
        if (issaveflowopen) {
            Log.i("fpp123", "省流量，无图模式");
            imageUrl = "";
        } else {
            Log.i("fpp123", "有图模式");
        }
        // The listener is a Universal Image Loader callback. It receives the target view and the
        // decoded bitmap and writes the bitmap into that same ImageView.
        ImageLoadUtil.loadNetImage(imageUrl, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // A null bitmap leaves the ImageView as it was, so a failed or empty load keeps
                // whatever placeholder the layout defines.
                if (loadedImage != null) {
                    ((ImageView) view).setImageBitmap(loadedImage);
                }

            }
        });
    }

    /**
     * The badge is chosen in a fixed priority: tag types "2"-"11" first, then infotype "5"-"12"
     * and "99", then tag type "108", and otherwise the view is hidden. For example, tag "2" with
     * infotype "6" shows gn_tuiguang, and infotype "7" with poitype "3" shows the street icon
     * while any other poitype shows the map icon.
     */
    private void setInfotypePic(String infotype, String poitype,
                                ImageView view, String infotagtype) {
        if ("2".equals(infotagtype)) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.gn_tuiguang);
        } else if ("3".equals(infotagtype)) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.gn_huodong);
        } else if ("4".equals(infotagtype)) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.gn_diaocha);
        } else if ("5".equals(infotagtype)) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.gn_live);
        } else if ("6".equals(infotagtype)) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.gn_zhongbang);
        } else if ("7".equals(infotagtype)) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.gn_tufai);
        } else if ("8".equals(infotagtype)) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.gn_dujia);
        } else if ("9".equals(infotagtype)) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.gn_lianghui);
        } else if ("10".equals(infotagtype)) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.gn_jiaodian);
        } else if ("11".equals(infotagtype)) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.gn_video);
        } else if ("5".equals(infotype)) { // 链接
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.gn_wailian);
        } else if ("6".equals(infotype)) { // 视频
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.gn_video);
        } else if ("7".equals(infotype)) { // 地图或街景
            if ("3".equals(poitype)) {
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.info_lbsstreet_icon);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.info_lbsmap_icon);
            }
        } else if ("8".equals(infotype) || "9".equals(infotype)
                || "99".equals(infotype)) { // 专题
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.gn_zhuanti);
        } else if ("10".equals(infotype)) {//调查
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.gn_diaocha);
        } else if ("11".equals(infotype)) {//报名
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.gn_huodong);
        } else if ("12".equals(infotype)) {//直播
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.gn_live);
        } else if ("108".equals(infotagtype)) {
            //vip互动
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.gn_vipchat);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The metrics are read once, from the default display, when the adapter is built. density is
     * densityDpi / 160, so for example 480 dpi gives 3.0. A later rotation is not reflected,
     * because only the constructor calls this method.
     */
    private void computeViewSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        density = (double) densityDpi / (double) 160;
        windowHeight = metrics.heightPixels;
        windowWidth = metrics.widthPixels;
    }
}
