/*
 * Shows one downloaded article offline: prepareParams reads the article's json.txt from the
 * download folder, and requestContent asks OfflineContentService for the HTML. The service's reply
 * arrives through handler, and showContent renders it in the WebView with the article folder as
 * base URL. onCreate's order matters: prepareParams runs first because the later steps read
 * listEntity, cateid and contententity. Taps on links to local Office, PDF or MP4 files open an
 * outside viewer instead of navigating. The saved font index sets the text size, and leaving
 * returns result code 33 with listEntity marked read.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.OfflineOpenFiles;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.OfflineWebViewInterfaceMethods;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.blf.OfflineContentService;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.ContentEntity;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;

import java.io.File;

/**
 * 离线版的单页内容显示
 * 
 */

public class OfflineSingleContent extends BaseActivity {
	// 正文
	// shareBtn、collectBtn、oritextBtn均为webview中浏览状态出现的按钮
	protected Button backBtn, shareBtn, setFontBtn, collectBtn, oritextBtn;// 返回、分享、字体设置、收藏、原文
	protected  WebView webView;// 文章内容显示
	protected  ProgressBar content_progressbar;// 进度条
	private String font_size = "";// 字体
	private String[] picUrlStrim;// 分享时图片的链接
	protected LinearLayout nodataLinear;;// 无数据显示
	private String content = "";// 正文得到的内容
	private boolean isCollection = false;// 是否收藏
	/**
	 * Index of the chosen font size (0 large, 1 medium, 2 small), kept in step with the "font_pos"
	 * preference.
	 */
	private int poi = 0;
	/**
	 * Created in initView, after handler exists, so its replies reach handleMessage.
	 */
	private OfflineContentService contentService;// 获取内容服务
	private Handler handler;// 消息
	private ContentEntity contententity;// 获取内容实体
	protected String tragetName;
	/**
	 * Used only in prepareParams to parse json.txt into contententity.
	 */
	private OfflineContentService offlinecontentservice;
	// 手势识别为翻页
	private int FLING_MIN_XDISTANCE;
	private int FLING_MIN_YDISTANCE;
	/**
	 * Exposed to page scripts under the name "methods" in initWebView.
	 */
	private OfflineWebViewInterfaceMethods webInterfaceMethods;
	private OfflineWebview.MyWebViewClient webviewClient;
	private String defaultImgPath;

	/**
	 * Replaced in prepareParams by the "listEntity" intent extra. It is set read only once content
	 * shows, and it is sent back to the caller on exit.
	 */
	protected OfflineInfoEntity listEntity = new OfflineInfoEntity();// 前页传递过来的对象，在此做第二次把已读的存手机明细
	private String cateid;
	private boolean upzipFile = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_single_content);
		prepareParams();
		findViewById();
		initHandle();
		initView();// 处理逻辑
	}

	/**
	 * 计算出手势识别需要的上下左右的距离值
	 */
	private void computeXYSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// phoneX holds the height and phoneY the width, so the X threshold scales with width and
		// the Y threshold with height.
		int phoneX = dm.heightPixels;
		int phoneY = dm.widthPixels;
		// Scales fixed distances from a 720x1280 layout: a 1080-wide screen gives 1080*80/720 =
		// 120 px, and a 1920-high screen gives 1920*150/1280 = 225 px. Multiplying before dividing
		// keeps integer precision.
		FLING_MIN_XDISTANCE = phoneY * 80 / 720;
		FLING_MIN_YDISTANCE = phoneX * 150 / 1280;
	}

	private void findViewById() {
		// 标题栏
		shareBtn = (Button) findViewById(R.id.content_share);

		setFontBtn = (Button) findViewById(R.id.font_set);
		collectBtn = (Button) findViewById(R.id.content_collect);
		oritextBtn = (Button) findViewById(R.id.content_oritext);
		backBtn = (Button) findViewById(R.id.content_back);
		// 正文内容显示
		webView = (WebView) findViewById(R.id.content_webview);
		content_progressbar = (ProgressBar) findViewById(R.id.content_progressbarloading);
		nodataLinear = (LinearLayout) findViewById(R.id.content_nodata);
		setFontBtn.setOnClickListener(fontListener);

		computeXYSize();// 获取上下左右的手势事件值
		// Must run after the WebView is looked up, because initWebView configures that view.
		initWebView();// html方面的初始化
	}

	/**
	 * webView初始化
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		webInterfaceMethods = new OfflineWebViewInterfaceMethods(this);
		// 让进度条内容html样式显示
		webView.setBackgroundColor(0);
		// Replaced by the anonymous client set below, which is the one that takes effect.
		webView.setWebViewClient(webviewClient);
		// 将垂直精卫条去掉
		webView.setVerticalScrollBarEnabled(false);
		// 设置WebView能够支持长按事件
		webView.setLongClickable(true);

		webView.addJavascriptInterface(webInterfaceMethods, "methods");
		/* Web Setting */
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Network images stay blocked until onPageFinished lifts the block, so text renders first.
		webSettings.setBlockNetworkImage(true);
		webSettings.setDomStorageEnabled(true);// js本地存储打开，html5的新功能
		webSettings.setUseWideViewPort(true);// js的宽屏支持
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置js是否可以打开窗口
		webView.setWebChromeClient(new WebChromeClient());

		// Every link tap is taken over here; the WebView itself never navigates, because the
		// method returns true.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A tap that OtherUtil.isFastDoubleClick() rejects is ignored but still consumed.
				if (!OtherUtil.isFastDoubleClick()) {
					String urls = Uri.decode(url.replace("file:///", "/"));
					File file = new File(urls);
					Intent intent = new Intent();
					// Type is chosen from the raw URL's case-sensitive suffix; each branch catches
					// a failed start, such as no app for the type, and shows a toast instead.
					if (url.endsWith(".xls") || url.endsWith(".xlsx")) {
						try {
							intent = OfflineOpenFiles.getExcelFileIntent(file);
							startActivity(intent);
						} catch (Exception e) {
							MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!",
									OfflineSingleContent.this);
						}
					} else if (url.endsWith(".doc") || url.endsWith(".docx")) {
						try {

							intent = OfflineOpenFiles.getWordFileIntent(file);
							startActivity(intent);
						} catch (Exception e) {
							MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!",
									OfflineSingleContent.this);
						}

					} else if (url.endsWith(".ppt") || url.endsWith(".pptx")) {

						try {
							intent = OfflineOpenFiles.getPPTFileIntent(file);
							startActivity(intent);
						} catch (Exception e) {
							MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!",
									OfflineSingleContent.this);
						}

					} else if (url.endsWith(".pdf")) {
						try {
							intent = OfflineOpenFiles.getPdfFileIntent(file);
							startActivity(intent);
						} catch (Exception e) {
							MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!",
									OfflineSingleContent.this);
						}

					} else if (url.endsWith(".mp4")) {
						try {
							intent = OfflineOpenFiles.getVideoFileIntent(file);
							startActivity(intent);
						} catch (Exception e) {
							MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!",
									OfflineSingleContent.this);
						}
					} else {
						MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!",
								OfflineSingleContent.this);
					}
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.getSettings().setBlockNetworkImage(false);
			}

		});

	}

	/**
	 * 消息处理
	 */
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The progress bar hides on any reply, success or failure.
				content_progressbar.setVisibility(View.GONE);
				// 101 carries the article HTML in msg.obj.
				if (msg.what == 101) {
					content = (String) msg.obj;
					showContent(content);
				} else if (msg.what == BaseConfig.REQUEST_FAIL) {
					webView.setVisibility(View.GONE);
					nodataLinear.setVisibility(View.VISIBLE);
				}
			}
		};
	}

	/**
	 * 初始化
	 */
	private void initView() {
		contentService = new OfflineContentService(OfflineSingleContent.this,
				handler);
		initFontSize();
		// isCollection picks the checked or unchecked bookmark icon; only the unchecked path makes
		// the button clickable.
		if (isCollection) {
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn_checked);
		} else {
			collectBtn.setClickable(true);
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
		}
		backBtn.setOnClickListener(backListener);
		// 请求内容
		requestContent();
	}

	/**
	 * 请求内容
	 */
	private void requestContent() {
		content_progressbar.setVisibility(View.VISIBLE);
		// Asynchronous: the result comes back through handler, not as a return value.
		contentService.requestSingleContent(listEntity, contententity);
	}

	@Override
	public void prepareParams() {
		contententity = new ContentEntity();
		offlinecontentservice = new OfflineContentService(this, handler);
		// The intent must carry "listEntity", since getI_id() is read from it to build the path.
		listEntity = (OfflineInfoEntity) getIntent().getSerializableExtra("listEntity");
		cateid = (String) getIntent().getSerializableExtra("cateid");
		// Builds the article folder path, for example cateid "5" and id "12" give
		// OFFLINE_FILEDOWNLOAD + "res5/5/info12/json.txt". showContent uses the same folder as its
		// base URL.
		String jsonUrl = BaseConfig.OFFLINE_FILEDOWNLOAD + "res" + cateid+"/"+cateid
				+ "/info" + listEntity.getI_id() + "/json.txt";
		Log.i("fpp123", "jsonUrl" + jsonUrl);
		FileUtil fu = new FileUtil();
		String json = fu.readTxtFile(jsonUrl);
		// With a missing or empty file, contententity stays the blank one created above.
		if (json != null && !"".equals(json)) {
			contententity = offlinecontentservice.Parserdownloadcontent(json);
			upzipFile = true;
		}else{
			upzipFile = true;
		}
		initFontSize();
	}

	/**
	 * 正文字号设置
	 */
	private void initFontSize() {
		// 得到字体大小的默认位置
		int pos = (int) SharedPrefsUtil.get(this, "font_pos", 1);
		switch (pos) {
		case 0:
			font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
			break;

		case 1:
			font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
			break;

		case 2:
			font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
			break;
		}
	}

	/**
	 * 显示内容
	 * 
	 * @param content
	 */
	private void showContent(String content) {
		webView.clearView();
		// "outime", null and empty all show the no-data view; the string comparison comes first,
		// so null cannot throw there.
		if ("outime".equals(content) || content == null || "".equals(content)) {
			webView.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.VISIBLE);
		} else {
			setFontBtn.setEnabled(true);
			oritextBtn.setEnabled(true);
			collectBtn.setEnabled(true);
			shareBtn.setEnabled(true);

			// The read flag is set only once real content is about to show, so failed loads are
			// not counted.
			listEntity.setB_isRead(true);// 加载内容完成后，再置为已读
			// 将正文内容转换字号大小后显示
			content = content.replaceAll("size: "
					+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: "
					+ font_size);
			Log.i("fpp123", "content" + content);
			webView.loadDataWithBaseURL("file://"
					+ BaseConfig.OFFLINE_FILEDOWNLOAD + "res" + cateid + "/" + cateid
					+ "/info"+listEntity.getI_id() + "/",
					content, "text/html", "utf-8", "");
		}
	}
	protected View.OnClickListener fontListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Reloads the saved index so the dialog preselects it.
			poi = (int) SharedPrefsUtil.get(OfflineSingleContent.this,
					"font_pos", 1);
			new MaterialDialog.Builder(OfflineSingleContent.this).theme(Theme.LIGHT).canceledOnTouchOutside(false)
					.title("正文字号").widgetColorRes(R.color.top_bg_color)
					.items(R.array.article_fontsize)
					.itemsCallbackSingleChoice(poi, new MaterialDialog.ListCallbackSingleChoice() {
								@Override
								public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
									// An unknown index keeps the previous poi and font_size, and
									// the preference is still rewritten.
									switch (which) {
									case 0:
										poi = which;
										font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
										break;
									case 1:
										poi = which;
										font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
										break;
									case 2:
										poi = which;
										font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
										break;
									default:
										break;
									}
									SharedPrefsUtil.put(
											OfflineSingleContent.this, "font_pos",
											poi);
									// Resizes the loaded page through its doZoom script, without
									// reloading content.
									webView.loadUrl("javascript:doZoom('"
											+ font_size + "')");
									return true;
								}
							}).positiveText(R.string.sure).negativeText(R.string.cancle).negativeColor(Color.parseColor("#444344")).show();
		}
	};
	/**
	 * 返回事件
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			// Result code 33 with "readok" and the updated listEntity lets the caller refresh its
			// read state; onKeyDown sends the same result.
			setResult(33, intent);
			finish();
		}

	};

	/**
	 * 返回键的点击事件，作已读和阅读计数次数
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			setResult(33, intent);
			finish();
			// Returns false after finish; the activity is already closing.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 得到大小内容，未用到
	 * 
	 * @param subtext
	 * @param shareUrl
	 * @return
	 */
	private String getShareContent(String subtext, String shareUrl) {
		// Caps subtext plus URL at 120 characters. With a 20-character URL and a 150-character
		// subtext, the text is cut to 100. If it does not end in 。 . or !, the last 3 characters
		// become "...", giving 120 in total. The URL must be at most 120 characters, or the
		// substring call throws.
		int subtextLength = 120 - shareUrl.length();
		if (subtext.length() > subtextLength) {
			subtext = subtext.substring(0, subtextLength);
			if (!subtext.endsWith("。") && !subtext.endsWith(".")
					&& !subtext.endsWith("!")) {
				subtext = subtext.substring(0, subtext.length() - 3);
				subtext = subtext + "...";
			}
		}
		return subtext + shareUrl;
	}

}
