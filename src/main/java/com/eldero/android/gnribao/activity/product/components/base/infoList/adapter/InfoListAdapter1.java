/*
 * Builds the rows of an Android list from InfoListEntity objects, choosing one of fifteen view
 * types for each item. getItemViewType maps an entity's list-type string, and for some types
 * whether it has an image URL, to a type constant. getView then inflates or reuses that type's
 * layout and fills in titles, times, comment counts, tag icons and up to three images split from a
 * comma-separated URL. Every image goes through loadImage, which sends an empty URL instead when
 * the data-saving preference read in the constructor is on. Big-video rows share adapter fields
 * that record the one started video, its row views and its position, so starting another video
 * stops the previous one first.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 列表adapter
 */
@SuppressLint("NewApi")
public class InfoListAdapter1 extends BaseAdapter {
	//展示类型
	private final int mTypeOnlyTitle = 0;//只有标题
	/**
	 * Android uses these values as indexes into its pools of recycled rows, so they must stay
	 * within 0 to getViewTypeCount() - 1. They are 0 to 14 here, and the count is 15.
	 */
	private final int mTypeTime = 1;//没有图片的标题和时间
	private final int mTypeSubText = 2;//副标题
	private final int mTypeLeftPic = 3;//左边图片样式
	private final int mTypeRightPic = 4;//右边图片样式
	private final int mTypeThreepic = 5;//三联图
	private final int mTypeBigpic = 6;//大图
	private final int mTypeLeftOneRightTwo = 7;//左一大右两小
	private final int mTypeLeftTwoRightOne = 8;//左两小右一大
	private final int mTypeComment = 9;//评论
	private final int mTypeBigVideo = 10;//视频
	private final int mTypeLeftVideo = 11;//左边视频样式
	private final int mTypeLeftDigest = 12;//左边图片摘要样式
	private final int mTypeRightDigest = 13;//右边图片摘要样式
	private final int mTypeNarrowPic = 14;//窄图
	
	/**
	 * Inflating layouts, reading colours, showing toasts and measuring the display all go through
	 * this activity.
	 */
	private Activity activity;//上下文
	/**
	 * Only the reference to the caller's list is stored, so changes the caller makes to that list
	 * show up on the next getView. notifyChanged swaps in a different list.
	 */
	private ArrayList<InfoListEntity> internetlist;//存放列表适配信息对象的arraylist集合
	/**
	 * Multiplier that turns dp margins into pixels, taken as densityDpi / 160. For example, 480
	 * dpi gives 3.0.
	 */
	double density;
	
	int windowHeight;
	/**
	 * Pixel width of the default display, read once in computeViewSize when the adapter is built.
	 * The multi-image rows size their pictures from it.
	 */
	int windowWidth;
	
	/**
	 * These four fields hold the views of the row whose video was last started by a play click.
	 * The next click uses them to stop that video, restore its thumbnail and play button, and hide
	 * its progress layout.
	 */
	private ImageView currentbigimage;//现在播放的thumb imageview;
	private ImageView currentbigoff;//现在播放的关闭按钮imageview;
	private VideoView currentbigvideo;//现在播放的视频videoview;
	private RelativeLayout currentprogress_r1;//现在播放的视频播放progress
	/**
	 * Set true when a play click starts a video. Set false on completion, on error, or when the
	 * same position is bound again while a video is open.
	 */
	private Boolean isvideoopen = false;//是否正在播放视频
	/**
	 * -1 means no video is recorded. Otherwise it holds the position that started playback, and
	 * getView compares it with the position being bound.
	 */
	private int currentIndex =-1;//现在播放了哪一个
	
	private SharedPreferences sharedPreferences;
	/**
	 * Read only once, in the constructor, so a changed preference only takes effect for a newly
	 * built adapter.
	 */
	private Boolean issaveflowopen;//省流量模式
	
	/**
	 * 构造方法
	 * @param internetlist
	 * @param context
	 */
	public InfoListAdapter1(ArrayList<InfoListEntity> internetlist,Activity context){
		this.activity = context;
		this.internetlist = internetlist;
		// Must run after activity is assigned, because computeViewSize reads the window manager
		// through it.
		computeViewSize();
		sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
		// Defaults to false, so images load when the key has never been saved.
		issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);//省流量模式开关
	}
	/**
	 * 添加信息列表刷新用
	 * @param changelist
	 */
	public void notifyChanged(ArrayList<InfoListEntity> changelist){
		// The new list replaces the old one by reference before the list view is told to redraw.
		// currentIndex and the other playback fields are left as they are, so they keep pointing
		// at positions from the old data.
		this.internetlist = changelist;
		this.notifyDataSetChanged();
	}
	//获取list的长度
	public int getCount() {
		return internetlist.size();
	}

	//获取一个对象
	public Object getItem(int position) {
		return internetlist.get(position);
	}

	//返回每个对象的id
	public long getItemId(int position) {
		// The position serves as the id, so an id names a slot in the list rather than a
		// particular entity.
		return position;
	}

	//返回条目的类型
	//先判断listtype 
	public int getItemViewType(int position){
		// The left-image type stays in effect when listType is null or matches no branch, for
		// example "0" or "13".
		int viewType=3;//默认是左图样式
		InfoListEntity information = internetlist.get(position);
        String imageurl = information.getImageurl();
        String listType = information.getListType();
        if("1".equals(listType)){
        	viewType = mTypeOnlyTitle;
        }else if("2".equals(listType)){
        	viewType = mTypeTime;
        }else if("3".equals(listType)){
        	viewType = mTypeSubText;
        }else if("4".equals(listType)){
        	// List types "4" and "5" need an image. With a null or empty image URL they drop back
        	// to the title-and-time row, so listType "4" with imageurl "" gives type 1.
        	if(imageurl != null && !"".equals(imageurl)){
        		viewType = mTypeLeftPic;
        	}else{
        		viewType = mTypeTime;
        	}
        }else if("5".equals(listType)){
        	if(imageurl!=null && !"".equals(imageurl)){
        		viewType = mTypeRightPic;
        	}else{
        		viewType = mTypeTime;
        	}
        }else if("6".equals(listType)){
        	// Types "6" to "12" and "103" to "105" are chosen whatever the image URL holds. Their
        	// getView branches deal with missing URLs.
        	viewType = mTypeThreepic;
        }else if("7".equals(listType)){
        	viewType = mTypeBigpic;
        }else if("8".equals(listType)){
        	viewType = mTypeLeftOneRightTwo;
        }else if("9".equals(listType)){
        	viewType = mTypeLeftTwoRightOne;
        }else if("10".equals(listType)){
        	viewType = mTypeComment;
        }else if("11".equals(listType)){
        	viewType = mTypeBigVideo;
        }else if("12".equals(listType)){
        	viewType = mTypeLeftVideo;
        }else if("103".equals(listType)){
        	viewType = mTypeLeftDigest;
        }else if("104".equals(listType)){
        	viewType = mTypeRightDigest;
        }else if("105".equals(listType)){
        	viewType = mTypeNarrowPic;
        }
        
		return viewType; 
	
	}
	//获取list的种类 代表返回list的row一共有多少种
	public int getViewTypeCount(){
		// Must cover the highest type constant plus one, which is 14 + 1. A smaller value would
		// make Android index past its recycler arrays.
		return 15;
	}
	//获取view
	public View getView(int position, View view, ViewGroup parent) {
		View convertView = view;
		// getView works out the type again from the same entity, so its switch matches the layout
		// Android recycled for that type. A non-null convertView therefore already holds the right
		// layout.
		int type = getItemViewType(position);
		InfoListEntity information = internetlist.get(position);
		String title = information.getInfotitle();//标题
		String subtext = information.getTitleSubtext();//小字摘要
		String times = information.getTime();//时间
		// Runs for every row, before the switch, even for types that never show a time. So every
		// entity's time has to be a string that Long.parseLong accepts.
		String times1= TimeConvertUtil.formatDate1(Long.parseLong(times));//String转Long
		String infotype = information.getInfoType();//infotype
		String poitype = information.getPoitype();
		String isadvertisement = information.getInfotagtype();//文章属性的状态
		// These URLs default to empty strings, so the branches can test for a missing image with
		// TextUtils.isEmpty instead of checking for null.
		String bigImageurl = "";//大图大封面的图片路径
		String oneImageurl = "";//第一张图片路径
		String twoImageurl = "";//第二张图片路径
		String threeImageurl = "";//第三张图片路径
		
		String imageUrl = information.getImageurl();//图片
		if(imageUrl != null && !"".equals(imageUrl)){
			// Only the first three comma-separated URLs are used. For example,
			// "a_middle.jpg,b.jpg,c.jpg,d.jpg" gives big "a_big.jpg", one "a_middle.jpg", two
			// "b.jpg", three "c.jpg", and "d.jpg" is ignored.
			if(imageUrl.contains(",")){//判断是否是一张或者多张图
				String[] imageUrls = imageUrl.split(",");
				// replaceAll takes a regex, but "_middle" has no special characters, so every
				// literal "_middle" becomes "_big". The first image URL itself keeps "_middle".
				bigImageurl = imageUrls[0].replaceAll("_middle", "_big");//大图，读取第一张
				// A single URL with a trailing comma, such as "a.jpg,", splits to length 1,
				// because split drops trailing empty strings.
				if(imageUrls.length == 1){
					oneImageurl = imageUrls[0];
				}else if(imageUrls.length == 2){
					oneImageurl = imageUrls[0];
					twoImageurl = imageUrls[1];
				}else if(imageUrls.length >= 3){
					oneImageurl = imageUrls[0];
					twoImageurl = imageUrls[1];
					threeImageurl = imageUrls[2];
				}
			}else{//单图
				// With no comma, the one URL serves as both the first image and, with "_middle"
				// changed to "_big", the big image.
				oneImageurl = imageUrl;
				bigImageurl = imageUrl.replaceAll("_middle", "_big");
			}
		}
		boolean isReaded = information.isRead();
		String sources = information.getSource();//来源
		int commentcount = information.getCommentcount();//评论数量
		//获得存储路径和图片命名
		String savepath = Constant.SYSTEM_INFOPICPATH + "res" + information.getResourceId() + "/info" + information.getInfoId() + "/";
		String saveName = information.getInfoId()+".png";
		String videourl = information.getUrl();
		// Each branch sets every field it shows, including blank text and hidden containers. A
		// recycled row would otherwise keep the previous item's values.
		switch (type) {
//0
		case mTypeOnlyTitle:
			// 1纯标题
			if (convertView == null) {
				// Inflated with a null parent, so the row's root layout parameters from the XML
				// are not applied against the list.
				convertView = LinearLayout.inflate(activity,
						R.layout.infolist_item_onlytitle, null);
			}
			TextView onlytitleTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			onlytitleTxt.setText(information.getInfotitle());
			// Read and unread items differ only in title colour. Both branches are needed, because
			// a recycled row may carry the other colour.
			if (isReaded) {
				onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			break;
		case mTypeTime:
			// 2时间
			if (convertView == null) {
				convertView = LinearLayout.inflate(activity, R.layout.infolist_item_titletime, null);
			}
			TextView titleTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_title);//标题
			TextView timeTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_time);//时间
			TextView sourceTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_source);//来源
			ImageView typePic = (ImageView) ViewHolderUtil.get(convertView, R.id.infotype_icon);
			setInfotypePic(infotype, poitype, typePic, isadvertisement);
			titleTxt.setText(title);
			timeTxt.setText(times1);
			sourceTxt.setText(sources);
			if (isReaded) {
				titleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				titleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			break;
//2
		case mTypeSubText:
			//3副标题
			if(convertView == null){
				convertView = LinearLayout.inflate(activity, R.layout.infolist_item_nopic, null);
			}
			TextView nopictitleTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			TextView nopicSubText = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_content);
			TextView nopicTimeTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			ImageView nopictypePic = (ImageView) ViewHolderUtil.get(convertView, R.id.infotype_icon);
			setInfotypePic(infotype, poitype, nopictypePic, isadvertisement);
			//截取标题
			if(title.length() > 25){
				// Titles over 25 characters are cut to 25 and an ellipsis is added. A 30-character
				// title shows its first 25 characters followed by "…".
				nopictitleTxt.setText(title.subSequence(0, 25)+ "…");
			}else{
				nopictitleTxt.setText(title);
			}
			nopicSubText.setText(subtext);
			nopicTimeTxt.setText(times1);
			
			if(isReaded){
				nopictitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			}else{
				nopictitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			
			break;
//3
		case mTypeLeftPic:
			//4左边图片
			if(convertView == null){
				convertView = LinearLayout.inflate(activity, R.layout.infolist_item_leftpic, null);
			}
			TextView lefttitleTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			TextView lefttimeTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			TextView leftsourceTxt = (TextView) ViewHolderUtil.get(convertView,R.id.infolist_item_source);
			LinearLayout lefLinear = (LinearLayout) ViewHolderUtil.get(convertView, R.id.card_infolist_item_linear1);
			ImageView leftImg = (ImageView) ViewHolderUtil.get(convertView, R.id.infolist_item_image);
			ImageView lefttypePic = (ImageView) ViewHolderUtil.get(convertView, R.id.infotype_icon);
			setInfotypePic(infotype, poitype, lefttypePic, isadvertisement);
			
			lefttitleTxt.setText(title);
			lefttimeTxt.setText(times1);
			// A positive count shows as the number followed by the review suffix, for example 12
			// gives "12评". Zero or a negative count clears the text.
			if(commentcount >0){
				leftsourceTxt.setText(commentcount+"评");
			}else {
				leftsourceTxt.setText("");
			}
			
			if(isReaded){
				lefttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			}else{
				lefttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			
			// With no first image, the whole image container is hidden, not just the ImageView, so
			// the title takes the row width.
			if(TextUtils.isEmpty(oneImageurl)){
				lefLinear.setVisibility(View.GONE);
			}else{
				lefLinear.setVisibility(View.VISIBLE);
				loadImage(leftImg, oneImageurl, savepath, saveName);
			}
			
			
			break;
//4
		case mTypeRightPic:
			//5右边图片
			if(convertView == null){
				convertView = LinearLayout.inflate(activity, R.layout.infolist_item_rightpic, null);
			}
			TextView righttitleTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			TextView righttimeTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			TextView rightsourceTxt = (TextView) ViewHolderUtil.get(convertView,R.id.infolist_item_source);
			LinearLayout rigLinear = (LinearLayout) ViewHolderUtil.get(convertView, R.id.card_infolist_item_linear1);
			ImageView rigthImg = (ImageView) ViewHolderUtil.get(convertView, R.id.infolist_item_image);
			ImageView rigthtypePic = (ImageView) ViewHolderUtil.get(convertView, R.id.infotype_icon);
			setInfotypePic(infotype, poitype, rigthtypePic, isadvertisement);
			
			righttitleTxt.setText(title);
			righttimeTxt.setText(times1);
			if(commentcount >0){
				rightsourceTxt.setText(commentcount+"评");
			}else {
				rightsourceTxt.setText("");
			}
			
			if(isReaded){
				righttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			}else{
				righttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			
			if(TextUtils.isEmpty(oneImageurl)){
				rigLinear.setVisibility(View.GONE);
			}else{
				rigLinear.setVisibility(View.VISIBLE);
				loadImage(rigthImg, oneImageurl, savepath, saveName);
			}
			
			
			break;
//5 三联图
		case mTypeThreepic:
			if (convertView == null) {
				convertView = LinearLayout.inflate(activity,
						R.layout.infolist_item_threepic, null);
			}
			TextView threetitleTxt = (TextView) ViewHolderUtil.get(convertView,
					R.id.infolist_item_title);
			ImageView imageView1 = (ImageView) ViewHolderUtil.get(convertView,
					R.id.imageView1);
			ImageView imageView2 = (ImageView) ViewHolderUtil.get(convertView,
					R.id.imageView2);
			ImageView imageView3 = (ImageView) ViewHolderUtil.get(convertView,
					R.id.imageView3);
			LinearLayout linear1 = (LinearLayout) ViewHolderUtil.get(
					convertView, R.id.linear1);
			LinearLayout linear2 = (LinearLayout) ViewHolderUtil.get(
					convertView, R.id.linear2);
			LinearLayout linear3 = (LinearLayout) ViewHolderUtil.get(
					convertView, R.id.linear3);
			TextView threetimeTxt = (TextView) ViewHolderUtil.get(convertView,
					R.id.infolist_item_time);
			TextView threesourceTxt = (TextView) ViewHolderUtil.get(
					convertView, R.id.infolist_item_source);
			ImageView threetypePic = (ImageView)ViewHolderUtil.get(convertView, R.id.infotype_icon);
			setInfotypePic(infotype, poitype, threetypePic, isadvertisement);
			threetitleTxt.setText(title);
			if (isReaded) {
				threetitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_isread));
			} else {
				threetitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_color));
			}
			threetimeTxt.setText(times1);
			if (commentcount > 0) {
				threesourceTxt.setText(commentcount + "评");
			} else {
				threesourceTxt.setText("");
			}

			// Three equal cells share the width left after 40dp of margins, at a 4:3 aspect. For
			// example, 1080 px at density 3.0 gives (1080 - 120) / 3 = 320 wide and 240 high.
			int threewidth = (int) (windowWidth - (40 * density)) / 3;
			int threeheight = (threewidth * 3) / 4;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					threewidth, threeheight);
			linear1.setLayoutParams(layoutParams);
			linear2.setLayoutParams(layoutParams);
			linear3.setLayoutParams(layoutParams);

			// Each of the three cells is hidden on its own. Two URLs show cells one and two and
			// hide the third.
			if (TextUtils.isEmpty(oneImageurl)) {
				linear1.setVisibility(View.GONE);
			} else {
				linear1.setVisibility(View.VISIBLE);
				loadImage(imageView1, oneImageurl, savepath, saveName);
			}
			if (TextUtils.isEmpty(twoImageurl)) {
				linear2.setVisibility(View.GONE);
			} else {
				linear2.setVisibility(View.VISIBLE);
				loadImage(imageView2, twoImageurl, savepath, saveName);
			}
			if (TextUtils.isEmpty(threeImageurl)) {
				linear3.setVisibility(View.GONE);
			} else {
				linear3.setVisibility(View.VISIBLE);
				loadImage(imageView3, threeImageurl, savepath, saveName);
			}

			break;
//6
		case mTypeBigpic:
			//7大图
			if(convertView==null){
				convertView = LinearLayout.inflate(activity, R.layout.infolist_item_bigpic, null);
			}
			
			TextView bigtitleTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_first_text);
			ImageView bigImg = (ImageView) ViewHolderUtil.get(convertView, R.id.infolist_item_first_img);
			LinearLayout bigLinear = (LinearLayout) ViewHolderUtil.get(convertView, R.id.infolist_item_first_linear);
			TextView bigImgsourceTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_source);
			ImageView bigpictypePic = (ImageView)ViewHolderUtil.get(convertView, R.id.infotype_icon);
			setInfotypePic(infotype, poitype, bigpictypePic, isadvertisement);
			
			bigtitleTxt.setText(title);
			if(isReaded){
				bigtitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			}else{
				bigtitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));	
			}
			
			if(commentcount > 0){
				bigImgsourceTxt.setText(commentcount+"评");
			}else{
				bigImgsourceTxt.setText("");
			}
			
			// The big picture spans the width minus 20dp, at 16:9. For example, 1080 px at density
			// 3.0 gives 1020 wide and 1020 * 9 / 16 = 573 high.
			int bigwidth = (int)(windowWidth - 20*density);
			// 大图16：9大图
			int bigheight = (bigwidth*9)/16;
			LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(bigwidth, bigheight);
			bigImg.setLayoutParams(bigParams);
			if(TextUtils.isEmpty(bigImageurl)){
				bigLinear.setVisibility(View.GONE);
			}else{
				bigLinear.setVisibility(View.VISIBLE);
				loadImage(bigImg, bigImageurl, savepath, saveName);
			}

			break;
//7
		case mTypeLeftOneRightTwo:
			//8左一右二
			if(convertView==null){
				convertView=LinearLayout.inflate(activity, R.layout.infolist_item_leftonerighttwo,null);
			}
			TextView leftonetitleTxt=(TextView) ViewHolderUtil.get(convertView,R.id.infolist_item_title);
			TextView leftonetimeTxt=(TextView) ViewHolderUtil.get(convertView,R.id.infolist_item_time);
			ImageView rightbigImg=(ImageView) ViewHolderUtil.get(convertView, R.id.bigimage);
			ImageView leftsmallImg1=(ImageView) ViewHolderUtil.get(convertView, R.id.small1);
			ImageView leftsmallImg2=(ImageView) ViewHolderUtil.get(convertView, R.id.small2);
			
			leftonetitleTxt.setText(title);
			if(isReaded){
				leftonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			}else{
				leftonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
				
			}
			leftonetimeTxt.setText(times1);
			
			// The large image takes two thirds of the width after 9.5dp, at 4:3, and each small
			// image is half of it in both sides. For example, 1080 px at density 3.0 gives 701 x
			// 525 large and 350 x 262 small.
			int rightbigWidth=(int)((windowWidth-9.5*density)*2/3);
			int rightbigHeight=rightbigWidth*3/4;
			int leftsmallWidth=rightbigWidth/2;
			int leftsmallHeight=rightbigHeight/2;
			
			LinearLayout.LayoutParams rightbigParams=new LinearLayout.LayoutParams(rightbigWidth, rightbigHeight);
			LinearLayout.LayoutParams leftsmallParams=new LinearLayout.LayoutParams(leftsmallWidth, leftsmallHeight);
			rightbigImg.setLayoutParams(rightbigParams);
			leftsmallImg1.setLayoutParams(leftsmallParams);
			leftsmallImg2.setLayoutParams(leftsmallParams);
			
			// This layout hides no slots, so an entity with fewer than three URLs passes empty
			// strings to loadImage for the missing ones.
			loadImage(rightbigImg, oneImageurl, savepath, saveName);
			loadImage(leftsmallImg1, twoImageurl, savepath, saveName);
			loadImage(leftsmallImg2, threeImageurl, savepath, saveName);
			
			
			break;
//8
		case mTypeLeftTwoRightOne:
			//9左二右一
			if(convertView==null){
				convertView=LinearLayout.inflate(activity, R.layout.infolist_item_lefttworightone,null);
			}
			TextView rightonetitleTxt=(TextView) ViewHolderUtil.get(convertView,R.id.infolist_item_title);
			TextView rightonetimeTxt=(TextView) ViewHolderUtil.get(convertView,R.id.infolist_item_time);
			ImageView rightsmallImg1=(ImageView) ViewHolderUtil.get(convertView, R.id.small1);
			ImageView rightsmallImg2=(ImageView) ViewHolderUtil.get(convertView, R.id.small2);
			ImageView leftbigImg=(ImageView) ViewHolderUtil.get(convertView, R.id.bigimage);
			
			rightonetitleTxt.setText(title);
			if(isReaded){
				rightonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			}else{
				rightonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			rightonetimeTxt.setText(times1);
			
			// Same sizing as the left-one-right-two branch, with the large image on the other
			// side.
			int leftbigWidth=(int)((windowWidth-9.5*density)*2/3);
			int leftbigHeight=leftbigWidth*3/4;
			int rightsmallWidth=leftbigWidth/2;
			int rightsmallHeight=leftbigHeight/2;
			
			LinearLayout.LayoutParams leftbigParams=new LinearLayout.LayoutParams(leftbigWidth, leftbigHeight);
			LinearLayout.LayoutParams rightsmallParams=new LinearLayout.LayoutParams(rightsmallWidth, rightsmallHeight);
			leftbigImg.setLayoutParams(leftbigParams);
			rightsmallImg1.setLayoutParams(rightsmallParams);
			rightsmallImg2.setLayoutParams(rightsmallParams);
			
			loadImage(leftbigImg, oneImageurl, savepath, saveName);
			loadImage(rightsmallImg1, twoImageurl, savepath, saveName);
			loadImage(rightsmallImg2, threeImageurl, savepath, saveName);
			
			break;
//9
		case mTypeComment:
			//10评论
			if (convertView == null) {
				// Comment rows reuse the left-image layout. Unlike mTypeLeftPic, they never toggle
				// the image container's visibility and always call loadImage.
				convertView = LinearLayout.inflate(activity,
						R.layout.infolist_item_leftpic, null);
			}
			TextView commenttitleTxt = (TextView) ViewHolderUtil.get(
					convertView, R.id.infolist_item_title);
			TextView commenttimeTxt = (TextView) ViewHolderUtil.get(
					convertView, R.id.infolist_item_time);
			TextView commentsourceTxt = (TextView) ViewHolderUtil
					.get(convertView, R.id.infolist_item_source);
			ImageView commentImg = (ImageView) ViewHolderUtil.get(convertView,
					R.id.infolist_item_image);
			ImageView commenttypePic = (ImageView) ViewHolderUtil.get(
					convertView, R.id.infotype_icon);
			
			// The tag icon is set on every bind so a recycled row never shows the previous item's
			// icon.
			setInfotypePic(infotype, poitype, commenttypePic, isadvertisement);
			
			commenttitleTxt.setText(title);
			commenttimeTxt.setText(times1);
			if (commentcount > 0) {
				commentsourceTxt.setText(commentcount + "评");
			} else {
				commentsourceTxt.setText("");
			}
			if (isReaded) {
				commenttitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_isread));
			} else {
				commenttitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_color));
			}
			// 初始化图片地址
			loadImage(commentImg, oneImageurl, savepath, saveName);
			break;
			
//10
		case mTypeBigVideo:
			//11视频
			if(convertView == null){
				// A binding starts from the idle look: thumbnail and play button visible, progress
				// hidden. The branches below only hide the VideoView or stop playback.
				convertView = LinearLayout.inflate(activity, R.layout.infolist_item_bigvideo, null);
			}
			TextView bigvideotitleTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_first_text);
			//加载图片
			ImageView bigvideoImg = (ImageView) ViewHolderUtil.get(convertView, R.id.infolist_item_first_img);
			RelativeLayout bigvideo_r1 = (RelativeLayout) ViewHolderUtil.get(convertView, R.id.video_progress_r1);
			VideoView bigvideo = (VideoView) ViewHolderUtil.get(convertView, R.id.infolist_item_video);
			ImageView videoon_off = (ImageView) ViewHolderUtil.get(convertView, R.id.infolist_item_video_onoff_img);
			
			bigvideotitleTxt.setText(title);
			if(isReaded){
				bigvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			}else{
				bigvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			
			//初始化图片地址
			loadImage(bigvideoImg, bigImageurl, savepath, saveName);
			videoon_off.setVisibility(View.VISIBLE);
			bigvideoImg.setVisibility(View.VISIBLE);
			bigvideo_r1.setVisibility(View.GONE);//progress
			//加载视频
			MediaController mediaco = new MediaController(activity);
			
			//要final的
			final int mPosition = position;
			
			
			// A new MediaController is built on every bind and given this VideoView as its player.
			mediaco.setMediaPlayer(bigvideo);//和播放器关联上
			bigvideo.requestFocus();
			//判断现在点击的是否是正在播放的那一个
			if(currentIndex == position){
				// Reached when the row being bound is the one that started playback, for example
				// after it scrolls back into view or the data is refreshed. If a video is still
				// open, this view and the stored one are both stopped.
				bigvideo.clearFocus();
				//说明已经开启了一个视频
				if(isvideoopen == true && currentbigvideo != null){
					//不可见
					bigvideo.setVisibility(View.GONE);
					// Seeking to the start and then stopping leaves the row as if it had never
					// played, with the thumbnail and play button back in place.
					bigvideo.seekTo(0);//到开头
					bigvideo.stopPlayback();
					bigvideoImg.setVisibility(View.VISIBLE);
					videoon_off.setVisibility(View.VISIBLE);
					bigvideo_r1.setVisibility(View.GONE);
					// The stored view is stopped too, because after recycling it may not be the
					// VideoView bound now.
					currentbigvideo.stopPlayback();
					
					Log.i("fpp123", "isvideoopen");
					//不再打开
					isvideoopen = false;
				}
				// The VideoView is hidden whether or not playback was open. currentIndex and
				// currentbigvideo stay set, so the next play click still stops the stored view
				// first.
				bigvideo.setVisibility(View.GONE);
				
				
			}else{
				
				// Any other position shows only the thumbnail and play button until its own play
				// button is clicked.
				bigvideo.clearFocus();
				videoon_off.setVisibility(View.VISIBLE);
				bigvideoImg.setVisibility(View.VISIBLE);
				bigvideo_r1.setVisibility(View.GONE);
				bigvideo.setVisibility(View.GONE);
			}
			//设置视频结束的监听，设置为停留在第一张图
			bigvideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				// Completion returns the row to its thumbnail and clears the shared index and
				// flag. currentbigvideo keeps its reference.
				@Override
                public void onCompletion(MediaPlayer mp) {
                    bigvideo.setVisibility(View.GONE);//picture一直都有
                    bigvideoImg.setVisibility(View.VISIBLE);
                    videoon_off.setVisibility(View.VISIBLE);
                    bigvideo.clearFocus();
                    // Resetting to -1 means a later rebind of this position is not treated as the
                    // playing row.
                    currentIndex = -1;//播放完毕currentindex变为-1
                    isvideoopen = false;
                }
            }); 
			//视频在加载过程中，播放错误的弹框
			bigvideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				// On error the video is paused and hidden, and the play button is shown again with
				// a failure toast.
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					/*
					 * 暂停播放，隐藏进度条和视频，
					 * 重新显示播放按钮并提示播放失败
					 */
					bigvideo.pause();
					bigvideo_r1.setVisibility(View.GONE);
					bigvideo.setVisibility(View.GONE);
					videoon_off.setVisibility(View.VISIBLE);
					MyToast.getInstance().showToast("播放失败", activity);
					isvideoopen = false;
					// Returning false lets VideoView carry on with its own default error handling
					// after this listener.
					return false;
				}
			});
			//视频准备好了
			bigvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				// Fires once the video source is ready. It swaps the progress layout for the video
				// surface.
				@Override
				public void onPrepared(MediaPlayer mp) {
					Log.i("fpp123", "101");
					bigvideo_r1.setVisibility(View.GONE);
					bigvideo.setVisibility(View.VISIBLE);
				}
			});
			
			// The click stops any previously started video, switches this row to its video surface
			// with the progress shown, and then records this row's views and position in the
			// shared fields.
			videoon_off.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					/*
					 * 1 如果有正在播放的视频，就把它关闭，图片切换
					 * 2 现在的切换
					 * 3 记录现在已经播放的视频和按钮
					 * 4 播放视频
					 * 5 记录播放视频的position
					 * 6 标示正在播放视频
					 */
					
					if(currentbigvideo != null){//点击其他条目时，其他条目的播放关闭
						// Only the stored views are restored here. The stored reference is then
						// cleared, so a second click does not stop the same video twice.
						currentbigvideo.stopPlayback();
						currentbigimage.setVisibility(View.VISIBLE);//图片的显示
						currentbigoff.setVisibility(View.VISIBLE);//开启的显示
						currentprogress_r1.setVisibility(View.GONE);//progress关闭
						currentbigvideo.clearFocus();//把其焦点失去
						currentbigvideo = null;//那个现在播放的视频变为null了
					}
					
					//控制切换
					videoon_off.setVisibility(View.GONE);
					// The row switches to the video look before the URL is checked. With an empty
					// or null URL the method returns here, so nothing is played or recorded.
					bigvideoImg.setVisibility(View.GONE);
					bigvideo.setVisibility(View.VISIBLE);
					Log.i("fpp123", "10");
					bigvideo_r1.setVisibility(View.VISIBLE);
					if("".equals(videourl)||videourl==null){
						return;
					}
					// The entity's url field is parsed as the video address. The VideoView starts
					// playing once it is prepared, and onPrepared then hides the progress layout.
					Uri uri = Uri.parse(videourl);
					bigvideo.setVideoURI(uri);
					
					// All four views are recorded together, because the next click uses every one
					// of them to restore this row.
					currentbigvideo = bigvideo;
					currentbigimage = bigvideoImg;
					currentbigoff = videoon_off;
					currentprogress_r1 = bigvideo_r1;
					bigvideo.requestFocus();
					bigvideo.start();
					// Records the captured final copy of position, which getView later compares
					// when the row is bound again.
					currentIndex = mPosition;
					Log.i("fpp123","position"+mPosition);

					// Set last, after playback has been requested, so getView sees an open video
					// only after a click that had a non-empty URL.
					isvideoopen = true;
				
				}
			});
			
			break;
			
		// Left-video rows show only a thumbnail and never play in the list. They show the source
		// where other rows show a comment count.
		case mTypeLeftVideo:	
			//12左视频
			if(convertView==null)
				convertView=LinearLayout.inflate(activity, R.layout.infolist_item_leftvideo, null);
			TextView leftvideotitleTxt=(TextView) ViewHolderUtil.get(convertView,R.id.infolist_item_title);
			TextView leftvideotimeTxt=(TextView) ViewHolderUtil.get(convertView,R.id.infolist_item_time);
			TextView leftvideosourceTxt=(TextView) ViewHolderUtil.get(convertView,R.id.infolist_item_source);
			ImageView leftvideoImg=(ImageView) ViewHolderUtil.get(convertView, R.id.infolist_item_image);
			ImageView leftvideotypePic = (ImageView)ViewHolderUtil.get(convertView, R.id.infotype_icon);
			setInfotypePic(infotype, poitype, leftvideotypePic, isadvertisement);
			leftvideotitleTxt.setText(title);
			leftvideotimeTxt.setText(times1);
			leftvideosourceTxt.setText(sources);
			if(isReaded){
				leftvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			}else{
				leftvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			//初始化图片地址		
			loadImage(leftvideoImg, oneImageurl, savepath, saveName);
			break;
		// Digest rows put the subtext next to the image. The time is filled in but then hidden.
		case mTypeLeftDigest:
			//左图摘要
			if(convertView == null){
				convertView = LinearLayout.inflate(activity, R.layout.infolist_item_leftimg_digest, null);
			}
			
			TextView leftdigesttitleTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			TextView leftdigesttimeTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			TextView leftdigestsourceTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_source);
			ImageView leftdigestImg = (ImageView) ViewHolderUtil.get(convertView, R.id.infolist_item_image);
			ImageView leftdigesttypePic = (ImageView)ViewHolderUtil.get(convertView, R.id.infotype_icon);
			LinearLayout leftLinear = (LinearLayout) ViewHolderUtil.get(convertView, R.id.card_infolist_item_linear1);
			TextView leftdigestTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_digest);
			setInfotypePic(infotype, poitype, leftdigesttypePic, isadvertisement);

			leftdigesttitleTxt.setText(title);
			leftdigesttimeTxt.setText(times1);
			leftdigestTxt.setText(subtext);
			// The time view is hidden on every bind, so the row's layout never shows it.
			leftdigesttimeTxt.setVisibility(View.GONE);
			if(commentcount >0){
				leftdigestsourceTxt.setText(commentcount+"评");
			}else {
				leftdigestsourceTxt.setText("");
			}
			
			if(isReaded){
				leftdigesttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			}else{
				leftdigesttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			
			if(TextUtils.isEmpty(oneImageurl)){
				leftLinear.setVisibility(View.GONE);
			}else {
				leftLinear.setVisibility(View.VISIBLE);
				//初始化图片地址
				loadImage(leftdigestImg, oneImageurl, savepath, saveName);
			}
			
			break;
		// Mirror of the left digest branch with the right-image layout.
		case mTypeRightDigest:
			//右图摘要
			if(convertView == null){
				convertView = LinearLayout.inflate(activity, R.layout.infolist_item_rightimg_digest, null);
			}
			
			TextView rightdigesttitleTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_title);
			TextView rightdigesttimeTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_time);
			TextView rightdigestsourceTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_source);
			ImageView rigthdigestImg = (ImageView) ViewHolderUtil.get(convertView, R.id.infolist_item_image);
			ImageView rigthtdigestypePic = (ImageView)ViewHolderUtil.get(convertView, R.id.infotype_icon);
			LinearLayout rightLinear = (LinearLayout) ViewHolderUtil.get(convertView, R.id.card_infolist_item_linear1);
			TextView rightdigestTxt = (TextView) ViewHolderUtil.get(convertView, R.id.infolist_item_digest);
			setInfotypePic(infotype, poitype, rigthtdigestypePic, isadvertisement);

			rightdigesttitleTxt.setText(title);
			rightdigesttimeTxt.setText(times1);
			rightdigestTxt.setText(subtext);
			// Hidden on every bind, as in the left digest branch.
			rightdigesttimeTxt.setVisibility(View.GONE);
			if(commentcount >0){
				rightdigestsourceTxt.setText(commentcount+"评");
			}else {
				rightdigestsourceTxt.setText("");
			}
			
			if(isReaded){
				rightdigesttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			}else{
				rightdigesttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			
			if(TextUtils.isEmpty(oneImageurl)){
				rightLinear.setVisibility(View.GONE);
			}else {
				rightLinear.setVisibility(View.VISIBLE);
				//初始化图片地址
				loadImage(rigthdigestImg, oneImageurl, savepath, saveName);
			}
			
			break;
		// Narrow rows show only an image, with no title, time or tag icon.
		case mTypeNarrowPic:
			//14
			if(convertView == null){
				convertView = LinearLayout.inflate(activity, R.layout.infolist_item_narrowpic, null);
			}
			ImageView narrowImg = (ImageView) ViewHolderUtil.get(convertView, R.id.infolist_item_first_img);
			LinearLayout narrowLinear = (LinearLayout) ViewHolderUtil.get(convertView, R.id.infolist_item_first_linear);
			//加载url
			if(TextUtils.isEmpty(oneImageurl)){
				// With no first image, the whole row content is hidden.
				narrowLinear.setVisibility(View.GONE);
			}else{
				narrowLinear.setVisibility(View.VISIBLE);
				loadImage(narrowImg, oneImageurl, savepath, saveName);
				
			}
			
			break;
		}
		// Every type constant has a case and getItemViewType returns only those constants, so
		// convertView is set on every path.
		return convertView;
	}
	
	/**
	 * Every image in every row type goes through here. It does the data-saving check and hands the
	 * URL to ImageLoadUtil.
	 */
	private void loadImage(ImageView imageView,String imageUrl,String savePath,String saveName){
		//加载网络图片
		//当不是省流量模式的时候，加载图片
		if(issaveflowopen == true){//省流量的时候
			Log.i("fpp123", "省流量，无图模式");
			// In data-saving mode the URL is emptied, so ImageLoadUtil gets an empty string
			// instead of the network address.
			imageUrl="";//图片为空
		}else {
			Log.i("fpp123", "有图模式");
		}
		// The listener sets the bitmap on the view it is given, once loading completes with a
		// non-null bitmap.
		ImageLoadUtil.loadNetImage(imageUrl, imageView, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if(loadedImage != null){
					((ImageView)view).setImageBitmap(loadedImage);
				}
			}
		});
		
	}
	//根据不同的类型展示出不同的info图标
	
	/**
	 * 根据文章属性infotagtype和信息类型infotype设置标识图标
	 * @param infotype
	 * @param poitype
	 * @param infotypePic
	 * @param infotagtype
	 */
	private void setInfotypePic(String infotype,String poitype,ImageView infotypePic,String infotagtype) {
		// Every branch sets visibility as well as the background, so a recycled icon is always
		// shown or hidden to match the current item.
		if("2".equals(infotagtype)){//推广标识
			infotypePic.setVisibility(View.VISIBLE);
			infotypePic.setBackgroundResource(R.drawable.gn_tuiguang);
		}else if("3".equals(infotagtype)){//活动标识
			infotypePic.setVisibility(View.VISIBLE);
			infotypePic.setBackgroundResource(R.drawable.gn_huodong);
		}else if("4".equals(infotagtype)){//调查
			infotypePic.setVisibility(View.VISIBLE);
			infotypePic.setBackgroundResource(R.drawable.gn_diaocha);
		}else if("5".equals(infotagtype)){//live
			infotypePic.setVisibility(View.VISIBLE);
			infotypePic.setBackgroundResource(R.drawable.gn_live);
		}else if("6".equals(infotagtype)){//重磅
			infotypePic.setVisibility(View.VISIBLE);
			infotypePic.setBackgroundResource(R.drawable.gn_zhongbang);
		}else if("7".equals(infotagtype)){//图说天下
			infotypePic.setVisibility(View.VISIBLE);
			infotypePic.setBackgroundResource(R.drawable.gn_tufai);
		}else if("8".equals(infotagtype)){//独家
			infotypePic.setVisibility(View.VISIBLE);
			infotypePic.setBackgroundResource(R.drawable.gn_dujia);
		}else if("9".equals(infotagtype)){//两会标志
			infotypePic.setVisibility(View.VISIBLE);
			infotypePic.setBackgroundResource(R.drawable.gn_lianghui);
			
		}else if("10".equals(infotagtype)){//交点标识
			infotypePic.setVisibility(View.VISIBLE);
			infotypePic.setBackgroundResource(R.drawable.gn_jiaodian);
		}else if("11".equals(infotagtype)){//视频标识
			infotypePic.setVisibility(View.VISIBLE);
			infotypePic.setBackgroundResource(R.drawable.gn_video);
		}else if("5".equals(infotype)){//外链
			infotypePic.setVisibility(View.VISIBLE);
			infotypePic.setBackgroundResource(R.drawable.gn_wailian);
		}else if("6".equals(infotype)){//视频
			infotypePic.setVisibility(View.VISIBLE);
			infotypePic.setBackgroundResource(R.drawable.gn_video);
		}else if("7".equals(infotype)){//lbs
			// For location items, poitype "3" picks the street icon. Any other value, including
			// null, picks the map icon.
			if("3".equals(poitype)){
				infotypePic.setVisibility(View.VISIBLE);
				infotypePic.setBackgroundResource(R.drawable.info_lbsstreet_icon);
			}else{
				infotypePic.setVisibility(View.VISIBLE);
				infotypePic.setBackgroundResource(R.drawable.info_lbsmap_icon);
			}
		}else if("8".equals(infotype) || "9".equals(infotype)){//专题
			infotypePic.setVisibility(View.VISIBLE);
			infotypePic.setBackgroundResource(R.drawable.gn_zhuanti);
		}else if("10".equals(infotype)){//调查
			infotypePic.setVisibility(View.VISIBLE);
			infotypePic.setBackgroundResource(R.drawable.gn_diaocha);
		}else if("11".equals(infotype)){//活动标识
			infotypePic.setVisibility(View.VISIBLE);
			infotypePic.setBackgroundResource(R.drawable.gn_huodong);
		}else if("12".equals(infotype)){//直播标识
			infotypePic.setVisibility(View.VISIBLE);
			infotypePic.setBackgroundResource(R.drawable.gn_live);
		}else if("108".equals(infotagtype)){//vip
			infotypePic.setVisibility(View.VISIBLE);
			infotypePic.setBackgroundResource(R.drawable.gn_vipchat);
		}else {//其他不显示图标
			// No match hides the icon, so a recycled row does not keep the previous item's icon.
			infotypePic.setVisibility(View.GONE);
		}
	}

	/*******************************获取屏幕尺寸和密度***************************/
	private void computeViewSize(){
		// The metrics come from the activity's default display at construction time. They are not
		// read again when the adapter is used later.
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int densityDpi = mDisplayMetrics.densityDpi;//屏幕密度
		// Divides by 160.0 so the result is a double. For example, 320 dpi gives 2.0 and 240 dpi
		// gives 1.5, where integer division would give 1.
		density = densityDpi/160.0;
		windowHeight = mDisplayMetrics.heightPixels;//屏幕高度
		windowWidth = mDisplayMetrics.widthPixels;//屏幕宽度
	}

	
}
