/*
 * Shows one user-submitted report from the listEntity intent extra: a WebView renders the report
 * as generated HTML, and a native list below it shows up to three comments. prepareParams reads
 * the extra and formats the poster name, and initWidget configures the WebView and gesture
 * thresholds. initData then creates the Handler that receives every ReportBif and CommentBlf
 * result, and starts the detail and comment-list requests. A detail message (456) fills the time
 * and reply fields and calls getwebview. A comment-list message (111) calls showComment, and a
 * posted comment (CommentBlf.COMMENT) reloads that list. Back navigation, by button, key or right
 * swipe, returns result code 33 with the comment flag.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.report.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.model.blf.IntegralBlf;
import com.eldero.android.gnribao.activity.product.application.util.addview.AddView;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.activity.CommentListActivity;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.model.CommentBlf;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.model.CommentListEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.report.model.ReportBif;
import com.eldero.android.gnribao.activity.product.components.interaction.report.model.ReportEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 爆料详情
 */
@ContentView(R.layout.report_detail)
@SuppressLint("NewApi")
public class ReportDetailActivity extends BaseActivity implements
		View.OnTouchListener, GestureDetector.OnGestureListener {
	@ViewInject(R.id.comment_list)
	private LinearLayout comment_list;
	private String createtime;
	private String replaytime;
	private String replaycontent;
	private String picBrowseNeed;
	private String infoId;
	private String resourceId;
	private String uesername;
	private ReportEntity factEntity;
	private ArrayList<CommentListEntity> commentlist;
	private UserInfoEntity uesrentity;
	
	private ReportBif revelationService;
	private CommentBlf commentService;
	@SuppressWarnings("unused")
	private UserBlf userBlf;

	@SuppressWarnings("unused")
	private String lgname;
	private String tmp;
	private AlertDialog dlg;
	private Handler handler;
	@ViewInject(R.id.content_progressbarloading)
	private ProgressBar content_progressbar;
	@ViewInject(R.id.fact_content_webview)
	private WebView webview;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_title_txt)
	private TextView top_title;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;

	private IntegralBlf integralBlf;

	@ViewInject(R.id.comment_nodata)
	private LinearLayout comment_nodata;

	@ViewInject(R.id.ll_pinglun)
	private LinearLayout ll_pinglun;
	@ViewInject(R.id.rl_more_pinglun)
	private RelativeLayout rl_more_pinglun;
	private ReportJavaScriptMethod webViewMethod;

	@ViewInject(R.id.comment_write_linear)
	private LinearLayout writeLinear;
	public static boolean isback = false;
	private boolean isEmoji = false;
	private boolean comment = false;
	private AddView addView = null;

	private GestureDetector mGestureDetector;
    private int FLING_MIN_XDISTANCE;
    private int FLING_MIN_YDISTANCE;
	@ViewInject(R.id.sv_article)
	private ScrollView sv_article;
	// 更多评论列表
	public View.OnClickListener commentListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(ReportDetailActivity.this,
					CommentListActivity.class);
			intent.putExtra("titleid", listEntity.getId());
			intent.putExtra("resourceid", listEntity.getClassify());
			intent.putExtra("ctype", "2");
			startActivity(intent);
		}
	};
	/**
	 * Set only in prepareParams, so the click listener above and initWidget rely on that hook
	 * having run first.
	 */
	private ReportEntity listEntity;
	private String headurl;

	@SuppressWarnings("static-access")
	@Override
	public void prepareParams() {
		super.prepareParams();
		// The static isback is cleared on every open; onBackPressed sets it again only when a
		// nickname is stored.
		isback = false;
		listEntity = (ReportEntity) getIntent().getSerializableExtra(
				"listEntity");
		infoId = listEntity.getId();
		resourceId = listEntity.getClassify();
		uesername = listEntity.getName();
		headurl = listEntity.getHeadurl();
		// A missing or empty name falls back to "游客" so the length checks below never see null.
		if (uesername == null || "".equals(uesername)) {
			uesername = "游客";
		}
		// An 11-character all-digit name is masked, for example "13812345678" becomes
		// "138****5678"; the masked form still has 11 characters.
		if (uesername.length() == 11) {
			CharSequence prefix = uesername.subSequence(0, 2);
			String regexp = "[0-9]*";
			Pattern pattern = Pattern.compile(regexp);
			Matcher matcher = pattern.matcher(uesername);
			if (matcher.matches()) {
				// 隐藏手机号中间四位
				uesername = uesername.subSequence(0, 3) + "****"
						+ uesername.subSequence(7, 11);
			}
		}
		// Names longer than 12 characters are cut to 12 and followed by "..."; a masked phone
		// number never reaches this branch.
		if (uesername.length() > 12) {
			uesername = uesername.substring(0, 12) + "...";
		}

		userBlf = new UserBlf(this, null);
		uesrentity = new UserInfoEntity();
		uesrentity = userBlf.getUserInfo();
		// lgname stays null when no user info is stored; the integral upload after commenting is
		// then skipped, and the comment request receives null.
		if (uesrentity != null) {
			lgname = uesrentity.getUserId();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initWidget() {
		super.initWidget();
		// The fling thresholds must exist before the touch listeners below can deliver gestures to
		// onFling.
		computeXYSize();
		sv_article.setOnTouchListener(this);
		arrowbackbtn.setVisibility(View.VISIBLE);
		top_title.setText(listEntity.getClassify());
		webViewMethod = new ReportJavaScriptMethod(this, infoId, resourceId);
		webview.setOnTouchListener(this);
		webview.setVerticalScrollbarOverlay(true);
		// JavaScript must be on for the generated page's onclick handlers and the remote audio.js
		// script to run.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		webview.setWebChromeClient(new WebChromeClient());
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setLoadWithOverviewMode(true);// 缩放到合适屏幕大小
		// Exposed as "js1" because the HTML built in this class calls window.js1.method() and
		// window.js1.method1(), and handleForAudio's markup calls window.js1.method2().
		webview.addJavascriptInterface(webViewMethod, "js1");
	}
	
	@Override  
    protected void onResume() {  
        // The WebView is resumed before the activity and paused after it, so its timers and media
        // follow the activity's visible state.
        webview.onResume();  
        super.onResume();  
    }  
      
    @Override  
    protected void onPause() {  
        super.onPause();  
        webview.onPause();  
    }  
      
    @Override  
    protected void onDestroy() {  
        // The WebView is destroyed before super.onDestroy so it is released while the activity
        // still holds it.
        webview.destroy();  
        super.onDestroy();  
    } 

	@SuppressLint("HandlerLeak")
	public void initData() {
		super.initData();
		// Every result from both services arrives here on the main thread; the what code selects
		// the branch, and any code not handled below is treated as a network failure.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 456) {
					factEntity = new ReportEntity();
					factEntity = (ReportEntity) msg.obj;
					// A null or empty create time gives an empty string; otherwise the stored
					// string is parsed as a long, so a non-numeric value throws
					// NumberFormatException.
					if (!"".equals(factEntity.getCreatetime())
							&& factEntity.getCreatetime() != null) {
						createtime = TimeConvertUtil.formatDate1(Long
								.valueOf(factEntity.getCreatetime()));
					} else {
						createtime = "";
					}
					// Unlike createtime, an empty reply time matches neither branch and leaves
					// replaytime with its previous value; only null resets it to "".
					if (!"".equals(factEntity.getReplaytime())
							&& factEntity.getReplaytime() != null) {
						replaytime = TimeConvertUtil.formatDate1(Long
								.valueOf(factEntity.getReplaytime()));
					} else if (factEntity.getReplaytime() == null) {
						replaytime = "";
					}
					if (factEntity.getReplaycontent() == null) {
						replaycontent = "暂无回复";
					} else {
						replaycontent = factEntity.getReplaycontent();
					}
					// picBrowseNeed receives the report title through getShareInfo, so a null
					// title becomes the text "null".
					picBrowseNeed = getShareInfo(factEntity);
					// Called only after createtime is set, because head() inserts it into the
					// page.
					getwebview();
				} else if (msg.what == 111) {// 更多评论列表
					commentlist = new ArrayList<CommentListEntity>();
					commentlist = (ArrayList<CommentListEntity>) msg.obj;
					// The progress bar shown in initData is hidden only when a comment list
					// arrives, not when the detail arrives.
					content_progressbar.setVisibility(View.GONE);

					showComment();
				}
				// 提交评论了
				else if (msg.what == CommentBlf.COMMENT) {
					// Only acts when a comment dialog exists; comment becomes true and is handed
					// back to the caller on exit.
					if (dlg != null) {
						dlg.dismiss();
						comment = true;
						if (!TextUtils.isEmpty(lgname)) {
							integralBlf.requestIntegralUpload(
									lgname, 7);
						}
						// Uses the same arguments as the first request in initData, so the reply
						// comes back as message 111 and showComment redraws the list with the new
						// comment.
						commentService.requestCommentList(infoId, resourceId,
								"0", "2", 0);
					}
				} else {
					Toast.makeText(ReportDetailActivity.this,
							getString(R.string.bad_net), Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
		// The progress bar shows while the detail and comment-list requests run in parallel; both
		// deliver to the same handler.
		content_progressbar.setVisibility(View.VISIBLE);
		integralBlf = new IntegralBlf(this, null);
		revelationService = new ReportBif(this, handler);
		revelationService.FactDetial(infoId);
		commentService = new CommentBlf(this, handler);
		commentService.requestCommentList(infoId, resourceId, "0", "2", 0);
		backRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button closes the keyboard first, then returns code 33 with the comment
				// flag, as onBackPressed does.
				new OtherUtil().closeSoftInput(ReportDetailActivity.this);
				Intent intent = new Intent();
				intent.putExtra("comment", comment);
				setResult(33, intent);
				finish();
			}
		});
		rl_more_pinglun.setOnClickListener(commentListener);
		writeLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		addView = new AddView(this);
		// 为了手势滑动加的
		mGestureDetector = new GestureDetector(this, this);
		mGestureDetector.setIsLongpressEnabled(true);
	}

	private void computeXYSize(){
		// Horizontal fling threshold of 40 dp and vertical-drift threshold of 75 dp, converted to
		// pixels for the current screen.
		FLING_MIN_XDISTANCE =  DensityUtils.dip2px(this,40);
		FLING_MIN_YDISTANCE =  DensityUtils.dip2px(this,75);
	}
	private void showDialog() {
		// A new dialog is built on every tap, so dlg always refers to the most recently opened
		// one.
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// The custom layout is set after show() because AlertDialog installs its own content when
		// first shown, which would replace an earlier setContentView.
		dlg.show();
		window.setContentView(R.layout.comment_dialog);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.GeneralDialogAnimation);
		// AlertDialog windows get FLAG_ALT_FOCUSABLE_IM by default, which keeps the soft keyboard
		// from serving the EditText; clearing it lets typing work.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager mInputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Stretches the bottom-anchored dialog to the full display width.
		lp.width = display.getWidth();
		window.setAttributes(lp);

		TextView cancle = (TextView) window.findViewById(R.id.cancle);
		final TextView send = (TextView) window.findViewById(R.id.submit);
		final EditText contentEdit = (EditText) window
				.findViewById(R.id.comment_edit);
		final TextView change_text_num = (TextView) window
				.findViewById(R.id.change_text_num);

		send.setClickable(true);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!OtherUtil.isFastDoubleClick()) {
					// Newlines become spaces before validation. Empty text shows the first toast,
					// whitespace-only text the second, and more than 200 characters the third.
					String content = contentEdit.getText().toString()
							.replace("\n", " ");
					if (!"".equals(content)) {
						content = content.trim();
						if (!"".equals(content)) {
							if (content.length() <= 200) {
								commentService.requestComment(infoId,
										resourceId, content,
										BaseConfig.LocationCity, lgname, "2");
								// Disabling send blocks repeat posts from this dialog until the
								// handler dismisses it.
								send.setClickable(false);
							} else {
								MyToast.getInstance()
										.showToast(
												getString(R.string.comment_toast_three),
												ReportDetailActivity.this);
							}
						} else {
							MyToast.getInstance().showToast(
									getString(R.string.comment_toast_two),
									ReportDetailActivity.this);
						}
					} else {
						MyToast.getInstance().showToast(
								getString(R.string.comment_toast_one),
								ReportDetailActivity.this);
					}
				}
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only runs on pure insertions (before == 0); it checks the text from the
				// insertion point to the end, not just the inserted characters, for emoji.
				if (before == 0) {
					CharSequence input = s.subSequence(start, s.length());
					isEmoji = StringUtil.containsEmoji(input.toString());

				} else {
					isEmoji = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// The pre-change text is saved in tmp unless the previous change was flagged as
				// containing emoji.
				if (isEmoji == false) {
					tmp = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				int num = s.length();
				// Counts down the remaining characters, for example 150 typed gives "还可以输入50字";
				// above 200 the label keeps its last value.
				if (num <= 200) {
					change_text_num.setText("还可以输入" + (200 - num) + "字");
					change_text_num.setTextColor(Color.BLACK);
				}
			}
		});
	}

	// 新加载webview
	public void getwebview() {
		// Builds the whole page inline: CSS, the poster header from head(), the audio.js script
		// loaded from BaseConfig.HTTP_URL, and the report body with the first video tag replaced
		// by handleForVideo.
		String content = "<!DOCTYPE><html><head><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>"
							+ "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'><title>报料详情</title><style type='text/css'>body{"
							+ "\tpadding:0;\tmargin:0;\tbackground: #EEEEEE;}.top{\tmargin-top:10px;\tmargin-left:2%;\tmargin-right:2%;\theight: 40px;"
							+ "\tbackground-color: white;\tpadding:10px;} .name{\tpadding-left: 60px;" + "color: " + BaseConfig.COLOR_ONE + "}.left{"
							+ "\tfloat: left; }.time{\tcolor: #7F7F7F;}.body{\tmargin-top:10px;"
							+ "\tmargin-left:2%;\tmargin-right:2%;\tpadding:10px;\tmin-height: 60px;"
							+ "\tbackground-color: white; word-break:break-all;}.hf{\tmargin-left:2%;"
							+ "\tmargin-right:2%;\tpadding:10px; \tpadding-bottom:0px;"
							+ "\tbackground-color: #EEEEEE;}"
							+ ".line{float: top; }.hfc{\tline-height: 25px;}.reply{ \tmargin-top:10px;\tmargin-left:2%;\tmargin-right:2%;"
							+ "\tbackground-color: white;\tpadding:10px; word-break:break-all;} "
							+ ".more{font-family:微软雅黑;float: right; line-height:18px;}</style> </head><body><div class='top'>  "
							+ head() + "<div class='body'>"
							+ "<script src='" + BaseConfig.HTTP_URL
							+ "resources/jmp/broke/js/audio.js'></script>"
							+ handleForVideo(factEntity.getContent()) + "</div>";
		content += "</body></html>";
		Log.i("sa","report_content==="+content);
		webview.clearView();
		webview.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
	}

	// 头像发布者
	private String head() {
		String headtxt;
		// With an avatar URL the header shows a 40px remote image; otherwise a 30px default asset
		// image. The URL and name are HTML-escaped, while createtime is inserted as is.
		if(headurl!=null&&!"".equals(headurl)){
			headtxt = "\t<div class='left'><img src='" + TextUtils.htmlEncode(headurl) + "'"
					+ "/ style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'></div>"
					+ "\t<div class='name'>" + TextUtils.htmlEncode(uesername) + "<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>" + createtime + "</span></div> </div>";
		}else{
			headtxt = "\t<div class='left'><img src='file:///android_asset/images/moren.png'"
					+ "/ style='width: 30px;height: 30px;border-radius:50%; overflow:hidden;' class='tx'></div>"
					+ "\t<div class='name'>" + TextUtils.htmlEncode(uesername) + "<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>" + createtime + "</span></div> </div>";
					
		}
		return headtxt;
	}

	// 小编回复
	private String xiaobian() {
		String reply = "<div class='hf'> \t<img src='file:///android_asset/images/4.png' style='height: 20px;'/>  </div>"
				+ "<div class='body'>  \t<span class='time'>"
				+ replaytime
				+ "</span> \t<div class='hfc'>"
				+ replaycontent + "\t</div>";
		return reply;
	}

	// 评论
	private String pinglin() {
		String contentpinglun = "";
		if (commentlist != null && commentlist.size() > 0) {
			contentpinglun += "</div><div class='hf'> \t<img src='file:///android_asset/images/3.png' "
					+ "style='height: 20px;'/><span class='more'>"
					+ "<a id='b' data-role='button' onclick='window.js1.method()'>"
					+ "更多>></a><span></div>";
			for (int i = 0; i < commentlist.size(); i++) {
				String name = "";
				String createtime = "";
				name = commentlist.get(i).getName();
				if (!"".equals(commentlist.get(i).getInfoTime())&& commentlist.get(i).getInfoTime() != null) {
					createtime = TimeConvertUtil.formatDate1(Long.valueOf(commentlist.get(i).getInfoTime()));
				}
				if ("".equals(name) || name == null) {
					name = "游客";
				}

				contentpinglun += "<div class='reply' style='min-height:60px'>"
						+ " <div class='line' >"
						+ "<div class='left' style='height:40px;'>"
						+ headpinglun(commentlist.get(i).getNameImage())
						+ "</div><div class='name' style='height:40px;'>"
						+ TextUtils.htmlEncode(name) + "<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>"
						+ createtime + "</span></div> </div><br>"
						+ "<div class='hfc' style='padding-left:0px;'>"
						+ TextUtils.htmlEncode(String.valueOf(commentlist.get(i).getContext())) + "</div></div>";
			}
		}
		return contentpinglun;
	}

	// 评论人的头像
	private String headpinglun(String url) {
		String headtxt;
		if(!"".equals(url)&&url!=null){
			headtxt = "<img src='" + TextUtils.htmlEncode(url) + "' style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'>";
		}else{
			headtxt = "<img src='file:///android_asset/images/moren.png' style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'>";
		}
		
		return headtxt;
	}

	public String getShareInfo(ReportEntity entity) {
		// Returns only the report title; StringBuffer.append writes a null title as "null".
		StringBuffer buffer = new StringBuffer();
		String title = entity.getTitle();
		buffer.append(title);
		return String.valueOf(buffer);
	}

	public void onBackPressed() {
		// isback becomes true only when the "LOGIN" preferences hold a non-empty nickname. The
		// result is then the same as the top back button's: code 33 with the comment flag.
		SharedPreferences creginot = getSharedPreferences("LOGIN", MODE_PRIVATE);
		String nickna = creginot.getString("nickname", "");
		if (!"".equals(nickna) && nickna != null) {
			isback = true;
		}
		Intent intent = new Intent();
		intent.putExtra("comment", comment);
		setResult(33, intent);
		finish();
	}

	/**
	 * 处理audio 路径
	 */
	public static String handleForAudio(String content) {
		// Only the first match of an audio tag with a single-quoted src is found, but
		// String.replace then replaces every identical copy of that matched text with the
		// placeholder image.
		if (!TextUtils.isEmpty(content)) {
			Pattern pattern = Pattern.compile("<audio.*?src='[^\"]*'.*?></audio>");
			Matcher match = pattern.matcher(content);
			if (match.find()) {
				String replaceString = "<br/><img src='file:///android_asset/images/audio_default.png' onclick='window.js1.method2()' width='100%'/>";
				content = content.replace(match.group(), replaceString);
			}
		}
		return content;
	}

	/**
	 * 处理video 路径
	 */
	public static String handleForVideo(String content) {
		// Same approach as handleForAudio for video tags; the placeholder's onclick calls
		// window.js1.method1().
		if (!TextUtils.isEmpty(content)) {
			Pattern pattern = Pattern.compile("<video.*?src='[^\"]*'.*?></video>");
			Matcher match = pattern.matcher(content);
			if (match.find()) {
				String replaceString = "<br/><img src='file:///android_asset/images/video_default.png' onclick='window.js1.method1()' width='100%'/>";
				content = content.replace(match.group(), replaceString);
			}
		}
		return content;
	}

	/**
	 * 显示评论，最多三条
	 */
	private void showComment() {
		// The list is cleared first, so redraws after posting a comment do not stack on top of
		// older entries.
		comment_list.removeAllViews();
		ll_pinglun.setVisibility(View.VISIBLE);
		// For example, 5 comments add the first 3 and show the "more" row; 2 comments add both and
		// hide it; 0 shows the no-data view instead.
		if (commentlist.size() > 3) {
			for (int i = 0; i < 3; i++) {
				comment_list.addView(addView.commentAddView(commentlist
						.get(i)));
			}
			rl_more_pinglun.setVisibility(View.VISIBLE);
			comment_nodata.setVisibility(View.GONE);
		} else if (commentlist.size() > 0) {
			for (int i = 0; i < commentlist.size(); i++) {
				comment_list
						.addView(addView.commentAddView(commentlist.get(i)));
			}
			comment_nodata.setVisibility(View.GONE);
			rl_more_pinglun.setVisibility(View.GONE);
		} else {
			rl_more_pinglun.setVisibility(View.GONE);
			comment_nodata.setVisibility(View.VISIBLE);
		}
	}
	
	public void onBackPress(){
		// Delegates to onBackPressed so both paths set the same result.
		onBackPressed();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's result; since onDown returns false, touches are normally not
		// consumed and the scroll view and WebView keep their own scrolling.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityy) {
		try {
			// A left swipe longer than the 40 dp X threshold, with speed above 5 and vertical
			// drift under 75 dp, clicks the "more comments" row.
			if (e1.getX() - e2.getX() > FLING_MIN_XDISTANCE
					&& Math.abs(velocityX) > 5) {
				if(Math.abs(e1.getY()-e2.getY())<FLING_MIN_YDISTANCE){
				rl_more_pinglun.performClick();
				}
			} else if (e2.getX() - e1.getX() > FLING_MIN_YDISTANCE) {
				if(Math.abs(e1.getY()-e2.getY())<FLING_MIN_YDISTANCE){
				onBackPressed();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always returns false, so a fling is never reported as consumed to the views.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
