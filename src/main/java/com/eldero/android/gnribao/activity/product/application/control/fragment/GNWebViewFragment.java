/*
 * Shows the link of a ColumnEntity, passed as the "entity" argument, in a WebView with back,
 * forward, refresh, close and share controls. onCreateView decides from the host activity and the
 * parent fragment whether the top bar and the menu button appear. onActivityCreated then reads the
 * URL, applies those choices and loads the page, in that order, because initWebView needs url to
 * be set. The two inner clients drive the progress bar, JS and geolocation dialogs, the error view
 * and the history button images. Share builds a OnekeyShare from the same entity, falling back to
 * an app-icon image on disk when no category image has been saved.
 */
package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.application.model.blf.IntegralBlf;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GNWebViewFragment extends Fragment implements View.OnClickListener, WrapFragmentActivity.OnBackLinstener {
	/**
	 * Starts as an empty entity so that findViewById and Share have an object to read when no
	 * arguments bundle is given.
	 */
	protected ColumnEntity entity = new ColumnEntity();
	
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;
	@ViewInject(R.id.title_txt)
	private TextView titleTxt;
	@ViewInject(R.id.content_webview)
	private WebView webView;
	@ViewInject(R.id.content_nodata)
	protected LinearLayout nodataLinear;
	@ViewInject(R.id.btn_linear)
	public LinearLayout btn_rl;

	@ViewInject(R.id.webview_goback_btn)
	private ImageView gobackBtn;
	@ViewInject(R.id.webview_forword_btn)
	private ImageView forwordBtn;
	@ViewInject(R.id.webview_refresh_btn)
	private ImageView refreshBtn;
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_close)
	private TextView topClose;
	@ViewInject(R.id.webview_progress)
	private ProgressBar webviewProgress;

	/**
	 * An empty or null url means there is no link: initWebView then shows a toast instead of
	 * loading, and refresh does nothing.
	 */
	private String url = "", defaultImgPath;
	private View root;
	/**
	 * Both flags are overwritten in onCreateView before any other method reads them.
	 */
	protected boolean isShowTop = true, isShowMenu = true;

	private IntegralBlf integralBlf;
	private UserBlf userBlf;
	/** 用户的实体 **/
	private UserInfoEntity uesrentity;
	/**
	 * Filled by saveImage from the comma-separated CateimgUrl; only index 0 is ever used.
	 */
	private String[] picUrlStrim;
	private String imagePath;
	/**
	 * Holds the latest progress value from onProgressChanged, from 0 to 100.
	 */
	private int nowProgress = 0;
	/**
	 * 判断分享按钮点击的是哪个平台 null:分享弹框， 其他为固定平台
	 */
	private String platformToShare;

	/**
	 * The menu button is used only when the host is a SlideMenuActivity, and the top bar only when
	 * this fragment is not nested in another fragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater
				.inflate(R.layout.article_link_webview, container, false);
		ViewUtils.inject(this, root);
		if (getActivity() instanceof SlideMenuActivity) {
			isShowMenu = true;
		} else {
			isShowMenu = false;
		}
		if (this.getParentFragment() == null) {
			isShowTop = true;
		} else {
			isShowTop = false;
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prepareParams();
		findViewById();
		initWebView();
	}

	/**
	 * Pauses the WebView before destroying it.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		super.onDestroy();
		webView.onPause();
		webView.destroy();
	}

	/** 准备参数 **/
	@SuppressWarnings("deprecation")
	private void prepareParams() {
		// With no bundle the default entity and the empty url stay; otherwise url is copied from
		// the entity's HudongUrl.
		Bundle bundle = getArguments();
		if (bundle != null) {
			entity = (ColumnEntity) bundle
					.getSerializable("entity");
			url = entity.getHudongUrl();
		}

	}

	/*** 查找组件 */
	private void findViewById() {

		// The share bar is always shown; either the menu icon or the arrow back icon is made
		// visible, never both.
		btn_rl.setVisibility(LinearLayout.VISIBLE);

		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}
		if (isShowMenu) {
			backBtn.setVisibility(View.VISIBLE);
		} else {
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		titleTxt.setText(entity.getResourceName());
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		// Appends BaseConfig.GNWebHttp to the WebView's default user agent instead of replacing
		// it.
		WebSettings webSettings = webView.getSettings();
		webSettings.setUserAgentString(webSettings.getUserAgentString()
				+ BaseConfig.GNWebHttp);
		// Wide viewport together with overview mode makes pages open zoomed out to the screen
		// width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultFontSize(17);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		/* hide the zoom control of web view */
		webSettings.setDisplayZoomControls(false);
		// 启用数据库存储
		webSettings.setDatabaseEnabled(true);
		// Geolocation data is stored in the app-private "database" directory.
		String dir = getActivity().getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);
		webView.setLongClickable(true);
		
		//下载
		webView.setDownloadListener(new DownloadListener(){

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are not saved by the WebView; the URL goes to an ACTION_VIEW intent so
				// another app handles it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			
		});
		webView.setWebViewClient(new MyWebViewClient() {});

		webView.setWebChromeClient(new MyWebChromeClient() {
		});
		// Buttons get their listeners even when nothing is loaded, so refresh and close still
		// respond.
		if (url != null && !"".equals(url)) {
			Log.i("sa", "weburl===" + url);
			webView.loadUrl(url);
		} else {
			MyToast.getInstance().showToast(
					getResources().getString(R.string.article_no_link),
					getActivity());
		}
		backRl.setOnClickListener(this);
		gobackBtn.setOnClickListener(this);
		forwordBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
		topClose.setOnClickListener(this);
	}

	/**
	 * Replaces the WebView's default prompts with MaterialDialogs and feeds load progress and the
	 * page title back to this fragment.
	 */
	class MyWebChromeClient extends WebChromeClient {
		// 设置地理定位的允许与拒绝
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// The dialog shows the requesting origin and cannot be dismissed by touch or back, so
			// one of the two buttons always answers the callback. Retain is false, so the choice
			// is not remembered and the page asks again next time.
			new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
					.cancelable(false)
					.canceledOnTouchOutside(false).content(origin)
					.positiveText(R.string.sure)
					.negativeText(android.R.string.cancel)
					.negativeColor(Color.parseColor("#444344"))
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							dialog.dismiss();
							callback.invoke(origin, true, false);
						}

						@Override
						public void onNegative(MaterialDialog dialog) {
							dialog.dismiss();
							callback.invoke(origin, false, false);
						}
					}).show();
		}

		// 处理js界面的对话框
		@SuppressLint("ResourceAsColor")
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// Returning true stops the WebView from showing its own alert. result.confirm() must
			// be called or the page's script stays blocked, and the dialog cannot be cancelled, so
			// only its button can close it.
			new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
					.cancelable(false)
					.canceledOnTouchOutside(false).content(message)
					.positiveText(R.string.sure)
					.negativeColor(Color.parseColor("#444344"))
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							dialog.dismiss();
							result.confirm();
						}
					}).show();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// For example, 40 makes the bar visible and sets it to 40; 100 hides it until the next
			// load reports a lower value.
			nowProgress = newProgress;
			if (nowProgress == 100) {
				webviewProgress.setVisibility(View.GONE);
			} else {
				if (webviewProgress.getVisibility() == View.GONE) {
					webviewProgress.setVisibility(View.VISIBLE);
				}
				webviewProgress.setProgress(nowProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
		// 设置应用程序的标题title
		 @Override
		 public void onReceivedTitle(WebView view, String title) {
		 // Copies the page title to the host activity's title, not to titleTxt.
		 getActivity().setTitle(title);
		 super.onReceivedTitle(view, title);
		 }
	};

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	class MyWebViewClient extends WebViewClient {
		
		
		// Every link, whatever its scheme or host, is loaded in this same WebView, so it never
		// opens an external browser.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error hides the page and shows the no-data view. -2 is
			// WebViewClient.ERROR_HOST_LOOKUP, and only that error also shows the bad-network
			// toast.
			webView.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.VISIBLE);
			if (errorCode == -2) {
				Toast.makeText(getActivity(), getString(R.string.bad_net),
						Toast.LENGTH_SHORT).show();
			}
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after every page load so the back and forward images match the WebView's
			// current history.
			if (webView.canGoBack()) {
				gobackBtn.setBackgroundResource(R.drawable.article_link_goback);
			} else {
				gobackBtn
						.setBackgroundResource(R.drawable.article_link_nogoback);
			}
			if (webView.canGoForward()) {
				forwordBtn
						.setBackgroundResource(R.drawable.article_link_goforword);
			} else {
				forwordBtn
						.setBackgroundResource(R.drawable.article_link_nogoforword);
			}
			super.onPageFinished(view, url);
		}
	};

	/**
	 * Each navigation branch shows the WebView again and hides the no-data view, because
	 * onReceivedError hid the page.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Opens the slide menu when hosted in SlideMenuActivity; otherwise it steps back in page
		// history, and finishes the activity only when there is no history left.
		if (v.getId() == R.id.top_back_rl) {
			new OtherUtil().closeSoftInput(getActivity());
			if (isShowMenu) {
				SlideMenuActivity fca = (SlideMenuActivity) getActivity();
				fca.showMenu();
			} else {
				if (webView.canGoBack()) {
					webView.setVisibility(View.VISIBLE);
					nodataLinear.setVisibility(View.GONE);
					webView.goBack();
				} else {
					onBackPressed();
				}
			}
		} else if (v.getId() == R.id.webview_goback_btn) {
			if (webView.canGoBack()) {
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.goBack();
			}
		} else if (v.getId() == R.id.webview_forword_btn) {
			if (webView.canGoForward()) {
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.goForward();
			}
		} else if (v.getId() == R.id.webview_refresh_btn) {
			// reload() reloads the current page, not necessarily url, but only when the fragment
			// was given a link.
			if (url != null && !"".equals(url)) {
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.reload();
			}
		} else if (v.getId() == R.id.btn_linear) {
			// A null platform makes Share open the platform chooser instead of sharing to one
			// fixed platform.
			platformToShare = null;
			Share();

		} else if (v.getId() == R.id.top_close) {
			// Unlike the back button, close ignores page history and finishes the activity, unless
			// the slide menu is shown instead.
			new OtherUtil().closeSoftInput(getActivity());
			if (isShowMenu) {
				SlideMenuActivity fca = (SlideMenuActivity) getActivity();
				fca.showMenu();
			} else {
				onBackPressed();
			}
		}
	}

	/**
	 * Builds and shows the share UI each time it is tapped, reading the user info again and
	 * recreating the helper objects on every call.
	 */
	private void Share() {
		integralBlf = new IntegralBlf(getActivity(), null);
		userBlf = new UserBlf(getActivity(), null);
		uesrentity = new UserInfoEntity();
		uesrentity = userBlf.getUserInfo();
		// The SDK is initialised before the OnekeyShare is built.
		ShareSDK.initSDK(getActivity());
		// 通过下载把图片放到Fragil目录下，使用OneKeyShare对空处理，在分享为微信的时候不显示问题
		saveImage();
		// saveImage1 sets defaultImgPath, which the image fallback below needs.
		saveImage1();
		// 分享时使用的标题URL
		String shareUrl = entity.getHudongUrl();

		// 分享内容为空时候使用的标题、文本
		String subtext = entity.getResourceName();
		String titleTitle = entity.getResourceName();

		// A null link becomes "" so the Weibo text below does not end with the string "null".
		if (shareUrl == null || "".equals(shareUrl)) {
			shareUrl = "";
		}
		if (subtext == null || "".equals(subtext)) {
			subtext = titleTitle;
		}

		// 分享文本
		final String shareContentTemp = getShareContent(subtext, shareUrl);
		// Final copies let the anonymous callbacks below read these values.
		final String shareUrlTemp = shareUrl;

		// 一键分享
		final OnekeyShare oks = new OnekeyShare();
		oks.setOnShareResultListener1(new OnekeyShare.onShareResultListener1() {

			@Override
			public void success() {
				// Only a successful share with known user info calls requestIntegralUpload; fail
				// and cancel do nothing.
				if (uesrentity != null) {
					integralBlf.requestIntegralUpload(uesrentity.getUserId(),
							2);
				}

			}

			@Override
			public void fail() {
			}

			@Override
			public void cancel() {
			}
		});

		if (platformToShare != null) {
			// 固定平台分享
			oks.setPlatform(platformToShare);
		}
		// 设置分享标题
		oks.setTitle(entity.getResourceName());

		oks.setTitleUrl(shareUrl);

		// 设置分享图片
		// A picture still downloading is not on disk yet, so the default one is shared instead.
		if (!"".equals(imagePath) && imagePath != null
				&& new File(imagePath + "/" + FileUtil.changeUrltoPath(picUrlStrim[0]) + ".png").isFile()) {
			// The file name here must be built the same way saveImage passes it, from
			// changeUrltoPath of the first image URL.
			oks.setImagePath(imagePath + "/"
					+ FileUtil.changeUrltoPath(picUrlStrim[0]) + ".png");
		} else {
			oks.setImagePath(defaultImgPath);
		}

		// 设置分享文本
		oks.setText(shareContentTemp);

		// 处理留空问题即URL问题
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// For SinaWeibo the link is removed as a separate field and appended to the text
				// instead, since getShareContent leaves it out of the text.
				if ("SinaWeibo".equals(platform.getName())) {
					paramsToShare.setUrl(null);
					paramsToShare.setText(shareContentTemp + shareUrlTemp);
				}
			}
		});
		oks.setUrl(shareUrl);

		oks.setSilent(false);
		oks.show(getActivity());
	}

	/** 获取分享的文本，链接不计入正文 */
	private String getShareContent(String subtext, String shareUrl) {
		// tips is empty, so the limit stays at 120 characters and only a newline is appended.
		String tips = "";
		int length = 120;
		length = length - tips.length();
		// 超过指定文字，添加省略号
		if (subtext.length() > length) {
			// Example: a 150-character text not ending in 。 . or ! is cut to 120, then to 117, and
			// "..." is added, giving 120 again. If the cut text ends in one of those marks, it
			// keeps all 120 characters with no ellipsis.
			subtext = subtext.substring(0, length);
			// 判断是否为标点符号
			if (!(subtext.endsWith("。") || subtext.endsWith(".") || subtext
					.endsWith("!"))) {
				subtext = subtext.substring(0, subtext.length() - 3);
				subtext += "...";
			}
		}
		subtext = subtext + "\n" + tips;

		return subtext;
	}

	private void saveImage() {
		// Does nothing when the entity has no category image, which leaves imagePath unset so
		// Share uses the default image.
		if (entity.getCateimgUrl() != null
				&& !"".equals(entity.getCateimgUrl())) {
			picUrlStrim = entity.getCateimgUrl().split(",");

			List<Bitmap> lst = new ArrayList<Bitmap>();
			// Looks up the first image in ImageLoader's memory cache so an image already shown can
			// be written at once.
			lst = MemoryCacheUtils.findCachedBitmapsForImageUri(picUrlStrim[0],
					ImageLoader.getInstance().getMemoryCache());
			// The folder is keyed by resource id and channel id, so each article gets its own
			// image folder.
			imagePath = Constant.SYSTEM_INFOPICPATH + "res"
					+ entity.getResourceId() + "/info" + entity.getChannelid()
					+ "/";
			if (lst.size() > 0) {
				BitmapUtil.saveBitmapToSDCard(lst.get(0), imagePath,
						FileUtil.changeUrltoPath(picUrlStrim[0]));
			} else {
				// When the image is not cached it is fetched on a background thread and Share does
				// not wait, so the first share may fall back to the default image.
				new Thread() {
					@Override
					public void run() {
						BitmapUtil.savePicByBitmap(picUrlStrim[0], imagePath,
								FileUtil.changeUrltoPath(picUrlStrim[0]));
					}
				}.start();
			}
		}
	}

	/**
	 * Writes the app icon once as the fallback share image and reuses any existing file.
	 * defaultImgPath is set before anything that can throw, so it is always set. A failed write
	 * is printed and its file deleted, so the next call writes it again.
	 */
	private void saveImage1() {
		try {
			try {
				// 默认分享图片的路径
				defaultImgPath = MyApplication.SYSTEM_SHAREIMG + "/default.png";
				File file = new File(defaultImgPath);
				if (file.exists()) {

				} else {
					file.createNewFile();
					Bitmap bm;
					// 把应用图标写入文件
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.icon);
					FileOutputStream fos = new java.io.FileOutputStream(file);
					bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
				new File(defaultImgPath).delete();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Finishes the whole host activity rather than popping this fragment.
	 */
	public void onBackPressed() {
		getActivity().finish();
	}

	/**
	 * The back key handled through WrapFragmentActivity finishes the activity directly and does
	 * not step back in page history.
	 */
	@Override
	public void onBackPress() {
		onBackPressed();
	}
}
