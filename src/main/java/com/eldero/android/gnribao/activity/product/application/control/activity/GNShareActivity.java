/*
 * Offers share targets for the app. Four rows each set a ShareSDK platform name and call Share;
 * the fifth opens GNRecommendActivity, and the back row finishes. Every tap except back first
 * checks the network and stops with a toast when none is available. Share initialises ShareSDK and
 * calls saveImage, which sets defaultImgPath and writes the icon there. It then fills a
 * OnekeyShare with a fixed title and text, the download URL and that image path, and shows it.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetStateUtil;

import java.io.File;
import java.io.FileOutputStream;

public class GNShareActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout relativeLayout_01;
	private RelativeLayout relativeLayout_02;
	private RelativeLayout relativeLayout_03;
	private RelativeLayout relativeLayout_04;
	private RelativeLayout relativeLayout_05;
	private RelativeLayout back_rl;

	
	/**
	 * Set by onClick just before Share reads it; it keeps the last chosen platform between taps.
	 */
	private String platformToShare;
	private String defaultImgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gn_share_to_friend);
		findViewById();
		

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 默认不弹出软键盘
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}

	private void findViewById() {
		relativeLayout_01 = (RelativeLayout) this
				.findViewById(R.id.relativeLayout_01);
		relativeLayout_02 = (RelativeLayout) this
				.findViewById(R.id.relativeLayout_02);
		relativeLayout_03 = (RelativeLayout) this
				.findViewById(R.id.relativeLayout_03);
		relativeLayout_04 = (RelativeLayout) this
				.findViewById(R.id.relativeLayout_04);
		relativeLayout_05 = (RelativeLayout) this
				.findViewById(R.id.relativeLayout_05);
		back_rl = (RelativeLayout) this.findViewById(R.id.back_rl);
		

		relativeLayout_01.setOnClickListener(this);
		relativeLayout_02.setOnClickListener(this);
		relativeLayout_03.setOnClickListener(this);
		relativeLayout_04.setOnClickListener(this);
		relativeLayout_05.setOnClickListener(this);
		back_rl.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Back is exempt so the user can leave while offline; the recommend row is blocked offline
		// like the share rows, even though it only opens a local screen.
		if (v.getId() != R.id.back_rl
				&& !NetStateUtil.NetworkIsAvailable(Constant.context)) {
			MyToast.getInstance().showToast("当前网络不给力,无法进行分享", context);
			return;
		}
		switch (v.getId()) {
		case R.id.relativeLayout_01:
			platformToShare = "SinaWeibo";
			Share();
			break;
		case R.id.relativeLayout_02:
			platformToShare = "Wechat";
			Share();
			break;
		case R.id.relativeLayout_03:
			platformToShare = "WechatMoments";
			Share();
			break;
		case R.id.relativeLayout_04:
			platformToShare = "QQ";
			Share();
			break;
		case R.id.relativeLayout_05:
			Intent intent = new Intent();
			intent.setClass(GNShareActivity.this, GNRecommendActivity.class);
			startActivity(intent);
			break;
		case R.id.back_rl:
			this.finish();
			break;
		}
	}
	
	private void Share(){
		ShareSDK.initSDK(this);
		// Must come before setImagePath, because saveImage is what assigns defaultImgPath.
		saveImage();
		String shareUrl = BaseConfig.DownloadUrl;
		String subtext = "我在“前端移动客户端”发现了喜欢的新闻，快下载一起看吧！";
		String title = "前端移动客户端";
		String shareContent = subtext;
		OnekeyShare oks = new OnekeyShare();
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.setTitle(title);
		// The same download URL is used as the title link, the text suffix for Weibo and the page
		// URL.
		oks.setTitleUrl(shareUrl);// QQ和QQ空间跳转链接
		// Only Weibo gets the URL appended to its text, e.g. the fixed sentence followed directly
		// by BaseConfig.DownloadUrl; the other platforms carry the link through setTitleUrl and
		// setUrl.
		if ("SinaWeibo".equals(platformToShare)
				&& null != platformToShare) {// 微博
			oks.setText(shareContent + shareUrl);
		} else {
			oks.setText(shareContent);
		}
		oks.setImagePath(defaultImgPath);// 确保SDcard下面存在此张图片
		oks.setUrl(shareUrl);// 微信分享跳转的地址
		oks.setSilent(false);
		oks.show(GNShareActivity.this);
		
	}

	/**
	 * Writes the app icon to a fixed path once. An existing file is reused as is, so a changed
	 * icon is not picked up while the old file exists. Any failure is printed and swallowed, the
	 * unfinished file is deleted, and sharing still goes ahead with the same path.
	 */
	private void saveImage() {

		try {
			try {
				// The path is assigned before anything that can throw, so both the catch block and
				// Share have it even when writing fails.
				defaultImgPath = MyApplication.SYSTEM_SHAREIMG
						+ "/default.png";
				File file = new File(defaultImgPath);
				if (file != null && file.exists()) {
					return;
				}
				
				// The file is created empty first; if decoding or compressing then fails, the
				// catch removes it so the next call tries again.
				file.createNewFile();
				Bitmap bitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon);
				FileOutputStream fos = new FileOutputStream(file);
				// PNG ignores the quality value of 100, so the icon is written without loss.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				
			} catch (Throwable e) {
				e.printStackTrace();
				new File(defaultImgPath).delete();
			}
		} catch (Exception e) {
		}

	}
}
