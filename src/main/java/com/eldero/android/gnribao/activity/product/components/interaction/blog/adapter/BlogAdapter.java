/*
 * BlogAdapter turns a list of BlogEntity items into rows of the microblog_home_fragment_item
 * layout. For each row it fills in the name, time, highlighted text and source, and loads the head
 * image and the post image from the network. A post whose istransform is "true" shows its picture
 * inside the retweet block instead of the normal picture slot. Loaded pictures are shrunk by
 * getNewBitmap to fit a box sized from the screen density. Tapping a picture opens
 * WrapFragmentActivity with every URL in the entity's big picture string.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.blog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.interaction.blog.model.BlogEntity;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类的功能说明 微博Adapter
 */
public class BlogAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<BlogEntity> blogEntities;
	/**
	 * Screen density relative to 160 dpi. For example, a 480 dpi screen gives 3.0, and
	 * getNewBitmap then uses a 480-pixel box.
	 */
	private double densityScale;

	/**
	 * 说明：Adapter 构造方法
	 * @param activity
	 * @param blogEntities
	 */
	public BlogAdapter(Activity activity, ArrayList<BlogEntity> blogEntities) {
		this.activity = activity;
		this.blogEntities = blogEntities;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int densityDpi = metrics.densityDpi;
		densityScale = densityDpi / 160.0;
	}

	@Override
	public int getCount() {
		return blogEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return blogEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A new row is inflated only when there is no recycled view, and otherwise convertView is
		// refilled.
		if (convertView == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.microblog_home_fragment_item, null);

		}
		BlogEntity blogEntity = blogEntities.get(position);
		final String weiboheadimg = blogEntity.getHeadurl();
		String weiboname = blogEntity.getUsername();
		Long weibotime = blogEntity.getWeibotime();
		String weibotext = blogEntity.getWeibosubtext();
		final String weibopic = blogEntity.getWeibopic();
		String weibosource = blogEntity.getWeibofrom();
		final String bigpicurl = blogEntity.getWeibobigpic();
		String istransform = blogEntity.getIstransform();
		String baseweibotext = blogEntity.getWeibotext();
		
		final ImageView weiboHeadimg = (ImageView) ViewHolderUtil.get(view,R.id.weibohead_img);
		TextView weiboName = (TextView) ViewHolderUtil.get(view,R.id.weibo_name);
		TextView weiboTime = (TextView) ViewHolderUtil.get(view,R.id.weibo_time);
		TextView weiboText = (TextView) ViewHolderUtil.get(view,R.id.weibo_content);
		final ImageView weiboPic = (ImageView) ViewHolderUtil.get(view,R.id.weibo_pic);
		TextView weiboSource = (TextView) ViewHolderUtil.get(view,R.id.weibo_source);
		RelativeLayout rl_istransform = (RelativeLayout) ViewHolderUtil.get(view,R.id.istransform);
		TextView baseweiboText = (TextView) ViewHolderUtil.get(view,R.id.base_weibo_content);
		final ImageView baseweiboPic = (ImageView) ViewHolderUtil.get(view,R.id.base_weibo_pic);
		// Both branches set the visibility of the retweet block and the normal picture, so a
		// recycled row does not keep the layout of its earlier item.
		if("true".equals(istransform)){
			rl_istransform.setVisibility(View.VISIBLE);
			weiboPic.setVisibility(View.GONE);
			baseweiboText.setText(Html.fromHtml(getNewString(baseweibotext)));
			// For a retweet, the entity's picture URL is loaded into the picture inside the
			// retweet block. That view is hidden when loading yields no bitmap.
			ImageLoadUtil.loadNetImage(weibopic, baseweiboPic, new SimpleImageLoadingListener(){

				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					if (loadedImage != null) {
						Bitmap newbmp = getNewBitmap(loadedImage);
						baseweiboPic.setVisibility(View.VISIBLE);
						baseweiboPic.setImageBitmap(newbmp);
					}else{
						baseweiboPic.setVisibility(View.GONE);
					}
					
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			
			});
			// The click passes the big picture string, which may hold several URLs separated by
			// ";".
			baseweiboPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					goToPictureLook(bigpicurl);
				}
			});
		}else{
			rl_istransform.setVisibility(View.GONE);
			weiboPic.setVisibility(View.VISIBLE);
			
			ImageLoadUtil.loadNetImage(weibopic,weiboPic, new SimpleImageLoadingListener(){

				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					if (loadedImage != null) {
						Bitmap newbmp = getNewBitmap(loadedImage);
						weiboPic.setVisibility(View.VISIBLE);
						weiboPic.setImageBitmap(newbmp);
					}else{
						weiboPic.setVisibility(View.GONE);
					}
					
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
			weiboPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					goToPictureLook(bigpicurl);
				}
			});
		}
		
		
		// 设置头像
		ImageLoadUtil.loadNetImage(weiboheadimg, weiboHeadimg,new SimpleImageLoadingListener(){

			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				if (loadedImage != null) {
					weiboHeadimg.setImageBitmap(loadedImage);
				}
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
	
		});
		
		
		
		weiboName.setText(weiboname);
		weiboTime.setText(TimeConvertUtil.formatDate1(weibotime));
		// The text is first wrapped in font tags by getNewString and then parsed by Html.fromHtml,
		// so topics, links and mentions show in the highlight color.
		weiboText.setText(Html.fromHtml(getNewString(weibotext)));
		weiboSource.setText("来自："+Html.fromHtml(weibosource));
		
		return view;
	}


	/**
	 * 说明：点击查看原图
	 * @param bigimg
	 */
	private void goToPictureLook(String bigimg) {
		ArrayList<String> imgs = new ArrayList<String>();
		// A string such as "a.jpg;b.jpg" becomes two list entries, and a string without ";"
		// becomes a single entry.
		if (bigimg.indexOf(";") != -1) {
			String[] bigImgUrl = bigimg.split(";");
			for (int i = 0; i < bigImgUrl.length; i++) {
				imgs.add(bigImgUrl[i]);
			}
		} else {
			imgs.add(bigimg);
		}
		// The URL list goes inside a nested Bundle under "bundle" with the key "pic_imgs",
		// together with type 13 as a separate extra.
		Intent intent = new Intent(activity, WrapFragmentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("pic_imgs", imgs);
		intent.putExtra("bundle", bundle);
		intent.putExtra("type", 13);
		activity.startActivity(intent);
	}

	/**
	 * 说明：按屏幕密度缩放图片
	 * @param loadedImage
	 * @return
	 */
	private Bitmap getNewBitmap(Bitmap loadedImage) {
		int imgWidth = loadedImage.getWidth();
		int imgHeight = loadedImage.getHeight();
		// The box is 160 × densityScale pixels on each side. With a 480-pixel box, a 960×600 image
		// gives factors 0.5 and 0.8, and because it is wider it is scaled by 0.5 to 480×300. A
		// 1000×200 image gives 0.48 and 2.4, so it is scaled by width to 480×96.
		float screenWidth = (float) (160 * densityScale);
		float screenHeight = (float) (160 * densityScale);
		float scaleWidth = screenWidth / imgWidth;
		float scaleHeight = screenHeight / imgHeight;
		Matrix matrix = new Matrix();
		if (scaleWidth <= 1 && scaleHeight <= 1) {
			if (imgWidth >= imgHeight) {
				// 如果图片太宽，以宽度缩放
				matrix.postScale(scaleWidth, scaleWidth);
			} else if (imgWidth < imgHeight) {
				// 如果图片太高，以高度来缩放
				matrix.postScale(scaleHeight, scaleHeight);
			}
		} else if (scaleWidth <= 1 && scaleHeight > 1) {
			// 只以宽度来缩放
			matrix.postScale(scaleWidth, scaleWidth);
		} else if (scaleWidth > 1 && scaleHeight <= 1) {
			// 只以高度来缩放
			matrix.postScale(scaleHeight, scaleHeight);
		} else {
			// An image smaller than the box in both directions, such as 200×100 on a 480 box, is
			// returned as it is and never enlarged.
			return loadedImage;
		}
		// The scaled copy is drawn with filtering from the whole source bitmap.
		return Bitmap.createBitmap(loadedImage, 0, 0, imgWidth, imgHeight,matrix, true);
	}

	/** 说明：编辑微博文本，高亮话题、链接和@用户 */
	private String getNewString(String s) {
		Pattern p = Pattern.compile("#[^#]*#");
		Pattern p2 = Pattern.compile("http://[^ ]*");
		Pattern p3 = Pattern.compile("@[^ ]*");
		// The matchers are bound to the original string, so the '#' in the inserted color and the
		// inserted tags are never matched again. Each token found is wrapped wherever it occurs.
		// For example, "#A# hi @b" becomes "<font color='#3B9AC6'>#A#</font> hi <font
		// color='#3B9AC6'>@b</font>".
		Matcher m = p.matcher(s);
		Matcher m2 = p2.matcher(s);
		Matcher m3 = p3.matcher(s);
		while (m.find()) {
			String s1 = m.group();
			s = s.replace(s1, "<font color='#3B9AC6'>" + s1 + "</font>");
		}
		while (m2.find()) {
			String s2 = m2.group();
			s = s.replace(s2, "<font color='#3B9AC6'>" + s2 + "</font>");
		}
		while (m3.find()) {
			String s3 = m3.group();
			s = s.replace(s3, "<font color='#3B9AC6'>" + s3 + "</font>");
		}
		return s;
	}


}
