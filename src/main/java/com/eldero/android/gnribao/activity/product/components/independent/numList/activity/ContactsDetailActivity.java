/*
 * Shows the detail card of one contact entry, whose id arrives as the cateid intent extra, and
 * lets the user star it into a local xUtils database. onCreate builds a fading action bar layout,
 * binds views and opens the database, then asks ContactsBlf for the detail. The handler shows the
 * network entity, or the row stored under the same id when that entity is missing or the request
 * reports 404. The star button adds or deletes that stored row, and the star icon is recomputed
 * from the database. The phone, mobile, email and url rows start call, SMS, mail or browser
 * intents built from the text shown.
 */
package com.eldero.android.gnribao.activity.product.components.independent.numList.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.numList.blf.ContactsBlf;
import com.eldero.android.gnribao.activity.product.components.independent.numList.model.ContactsSingleEntity;
import com.eldero.android.gnribao.activity.product.components.independent.numList.util.ToPinYin;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.widget.fadingactionbar.FadingActionBarHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ContactsDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_title;
	private RelativeLayout rl_message;
	private RelativeLayout rl_call;
	private TextView tv_name;
	private TextView tv_fixedphone;
	private TextView tv_mobilephone;
	private TextView tv_email;
	private TextView tv_url;
	private ImageView img_icon;
	private RelativeLayout rl_fixedphone;
	private RelativeLayout rl_mobilephone;
	private RelativeLayout rl_email;
	private RelativeLayout rl_url;
	private RelativeLayout rl_detail;
	private ContactsSingleEntity ce;
	private Handler handler;
	private String cateid;
	private String title;
	private DbUtils db;
	private ContactsSingleEntity dbentity;
	private String detail;
	private AlertDialog alertDialog;
	private RelativeLayout top_back_rl;
	private RelativeLayout top_collect_rl;
	private ImageView img_collect;
	private WebView wv_detail;
	private View customTitlebar;
	private FadingActionBarHelper helper;
	
	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper combines the header and content layouts under a fading title bar. Its view
		// must exist before findView, which takes the title bar views from it.
		helper = new FadingActionBarHelper().actionBarBackground(R.color.top_bg_color).headerLayout(R.layout.contacts_detail_header_activity).contentLayout(R.layout.contacts_detail_activity);
		setContentView(helper.createView(this));
		helper.initActionBar(this);
		// Order matters: findView opens the database and reads cateid, and both are needed by the
		// handler and by the request started in initView.
		findView();
		initView();
		setListener();
		
	}

	private void setListener() {
		top_back_rl.setOnClickListener(this);
		top_collect_rl.setOnClickListener(this);
		rl_message.setOnClickListener(this);
		rl_call.setOnClickListener(this);
		rl_fixedphone.setOnClickListener(this);
		rl_mobilephone.setOnClickListener(this);
		rl_email.setOnClickListener(this);
		rl_url.setOnClickListener(this);
	}

	private void initView() {
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Request failure: fall back to the starred copy stored under this id, or show
					// a toast when none exists. The star icon is not re-evaluated on this path.
					case 404:
						try {
							dbentity = db.findFirst(Selector.from(ContactsSingleEntity.class).where("id", "=", cateid));
							if(dbentity!=null){
								setDataIntoView(dbentity);
							}else{
								MyToast.getInstance().showToast("数据获取失败，请稍后重试", context);
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
						break;
					case 888:
						// ce keeps the network entity so the star button can save it later; a null
						// result falls back to the stored copy.
						ce = (ContactsSingleEntity)msg.obj;
						if(ce!=null){
							setDataIntoView(ce);
						}else{
							try {
								dbentity = db.findFirst(Selector.from(ContactsSingleEntity.class).where("id", "=", cateid));
							} catch (DbException e) {
								e.printStackTrace();
							}
							if(dbentity!=null){
								setDataIntoView(dbentity);
							}else{
								MyToast.getInstance().showToast("数据获取失败，请稍后重试", context);
							}
						}
						// Re-checks the star state now that ce may be set, which also refreshes an
						// already stored row with the new data.
						createCollectionButtonState();
						break;

					default:
						break;
				}
			
			}
		};
		new ContactsBlf(ContactsDetailActivity.this, handler).requestContactsDetail(cateid);
		
	}

	private void setDataIntoView(ContactsSingleEntity ce) {
		// The star button appears only once some data is on screen.
		top_collect_rl.setVisibility(View.VISIBLE); //收藏可见
		// The image is loaded only when the picture string is not empty; the listener sets the
		// bitmap again once loading completes.
		if(!"".equals(ce.getClasspic())){
			ImageLoadUtil.loadNetImage(ce.getClasspic(), img_icon,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if(loadedImage!=null){
							img_icon.setImageBitmap(loadedImage);
						}
					}
				});
		}
		tv_name.setText(ce.getClassname());
		String fixedphone = ce.getFixedphone();
		// Each optional field hides its whole row when the value is null or empty, so an entry
		// with only a mobile number shows just that row.
		if(TextUtils.isEmpty(fixedphone)){
			rl_fixedphone.setVisibility(View.GONE);
		}else{
			rl_fixedphone.setVisibility(View.VISIBLE);
			tv_fixedphone.setText(fixedphone);
		}
		String mobilephone = ce.getMobilephone();
		if(TextUtils.isEmpty(mobilephone)){
			rl_mobilephone.setVisibility(View.GONE);
		}else{
			rl_mobilephone.setVisibility(View.VISIBLE);
			tv_mobilephone.setText(mobilephone);
		}
		String email = ce.getEmail();
		if(TextUtils.isEmpty(email)){
			rl_email.setVisibility(View.GONE);
		}else{
			rl_email.setVisibility(View.VISIBLE);
			tv_email.setText(email);
		}
		String url = ce.getUrl();
		if(TextUtils.isEmpty(url)){
			rl_url.setVisibility(View.GONE);
		}else{
			rl_url.setVisibility(View.VISIBLE);
			tv_url.setText(url);
		}
		detail = ce.getDetail();
		if(TextUtils.isEmpty(detail)){
			rl_detail.setVisibility(View.GONE);
		}else{
			rl_detail.setVisibility(View.VISIBLE);
			// The detail is treated as an HTML fragment and wrapped in a full page with a
			// device-width viewport and fixed body styling before loading.
			detail = "<html>\n" +
					"\t<head>\n" +
					"\t\t<meta charset=\"utf-8\">\n" +
					"\t\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">\n" +
					"\t\t<title></title>\n" +
					"\t</head>"+
					"<style type=\"text/css\">body {margin: 0px;background-color:#ffffff; line-height:26px;font-size:14px;color:#7A7A7A;word-wrap: break-word;overflow: auto;background: #ffffff; }</style>" +
					"<body >"+detail+"</body></html>";
			// An empty base URL and an empty history URL are passed, and the text is given as
			// UTF-8 HTML.
			wv_detail.loadDataWithBaseURL("", detail, "text/html", "UTF-8", "");
		}
	}


	private void findView() {
		// The back, star and title views live in the helper's title bar, so they are found there
		// rather than in the content view.
		customTitlebar = helper.getTitlebar();
		top_back_rl = (RelativeLayout) customTitlebar.findViewById(R.id.top_back_rl);
		top_collect_rl = (RelativeLayout) customTitlebar.findViewById(R.id.top_collect_rl);
		tv_title = (TextView) customTitlebar.findViewById(R.id.tv_title);
		img_collect = (ImageView) customTitlebar.findViewById(R.id.img_collect);
		img_icon = (ImageView) findViewById(R.id.img_icon);
		wv_detail = (WebView) findViewById(R.id.wv_detail);
		// Colour 0 makes the WebView background transparent.
		wv_detail.setBackgroundColor(0);
		wv_detail.setVerticalScrollBarEnabled(false);  
		wv_detail.setLongClickable(true); 
		WebSettings webSettings = wv_detail.getSettings();
		// Network images are blocked even though automatic image loading is on, so only images
		// that need no network fetch appear.
		webSettings.setBlockNetworkImage(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		wv_detail.setWebChromeClient(new WebChromeClient()); 
		// Links clicked in the detail open inside this WebView; returning true tells it the load
		// was handled here.
		wv_detail.setWebViewClient(new WebViewClient() { 
			@Override 
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			    view.loadUrl(url); 
			    return true; 
			} 
		});
		rl_message = (RelativeLayout) findViewById(R.id.rl_message);
		rl_call = (RelativeLayout) findViewById(R.id.rl_call);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_fixedphone = (TextView) findViewById(R.id.tv_fixedphone);
		tv_mobilephone = (TextView) findViewById(R.id.tv_mobilephone);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_url = (TextView) findViewById(R.id.tv_url);
		img_icon = (ImageView) findViewById(R.id.img_icon);
		rl_fixedphone = (RelativeLayout) findViewById(R.id.rl_fixedphone);
		rl_mobilephone = (RelativeLayout) findViewById(R.id.rl_mobilephone);
		rl_email = (RelativeLayout) findViewById(R.id.rl_email);
		rl_url = (RelativeLayout) findViewById(R.id.rl_url);
		rl_detail = (RelativeLayout) findViewById(R.id.rl_detail);
		cateid = getIntent().getStringExtra("cateid");
		title = getIntent().getStringExtra("title");
		tv_title.setText(title);
		// Opens the default xUtils database for this app with debug mode enabled. The call at the
		// end sets the initial star icon before any network data arrives.
		db = DbUtils.create(this);
		db.configDebug(true);
		createCollectionButtonState();
	}

	/**
	 * Dispatches every click registered in setListener by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_rl:
			finish();
			break;
		case R.id.rl_fixedphone://拨打固定电话
			// ACTION_CALL places the call directly with the trimmed number shown on screen.
			startActivity(new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + tv_fixedphone.getText().toString().trim())));
			break;
		case R.id.rl_mobilephone://选择发短信或打电话
			// Builds a two-choice dialog for the mobile number: send an SMS or call.
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setCanceledOnTouchOutside(true);

			Window window = alertDialog.getWindow();
			// show comes before setContentView so that the custom layout put on the window
			// replaces the content the dialog installs when shown.
			alertDialog.show();
			window.setContentView(R.layout.contacts_alert_dialog);
			window.setGravity(Gravity.CENTER);
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			WindowManager m = getWindowManager();
			DisplayMetrics d = new DisplayMetrics();
			m.getDefaultDisplay().getMetrics(d);
			android.view.WindowManager.LayoutParams p = window.getAttributes();
			// The dialog takes 80% of the screen width, e.g. 864 pixels on a display 1080 pixels
			// wide.
			p.width = (int) (d.widthPixels * 0.8);
			window.setAttributes(p);

			((TextView)window.findViewById(R.id.tv1)).setText("发短信");
			((TextView)window.findViewById(R.id.tv2)).setText("打电话");
			
			// The dialog layout has two option rows; the second is made visible here so both
			// choices appear.
			window.findViewById(R.id.rl_selection2).setVisibility(View.VISIBLE);
			window.findViewById(R.id.rl_selection1).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					// The SMS target uses the mobile number text as shown, without trimming.
					startActivity(new Intent(Intent.ACTION_SENDTO,
							Uri.parse("smsto:" + tv_mobilephone.getText().toString())));
				}
			});
			window.findViewById(R.id.rl_selection2).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					startActivity(new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + tv_mobilephone.getText().toString().trim())));
					
				}
			});
			break;
		case R.id.rl_message://直接打开短信
			startActivity(new Intent(Intent.ACTION_SENDTO,
					Uri.parse("smsto:" + tv_mobilephone.getText().toString())));
			break;
		case R.id.rl_call:
			startActivity(new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + tv_mobilephone.getText().toString().trim())));
			break;
		case R.id.rl_email:
			// Any exception, e.g. when no app handles mailto, is caught and reported with a toast.
			try {
				startActivity(new Intent(
						Intent.ACTION_SENDTO,
						Uri.parse("mailto:"
								+ tv_email.getText().toString().trim())));
			} catch (Exception e) {
				e.printStackTrace();
				MyToast.getInstance().showToast("尚未找到邮件应用！", context);
			}break;
		case R.id.rl_url:
			// A malformed address or a missing browser ends in a toast instead of a crash.
			try {
				startActivity(new Intent(
						Intent.ACTION_VIEW, Uri.parse(tv_url.getText().toString()))); 
			} catch (Exception e) {
				MyToast.getInstance().showToast("不合法的网页地址或尚未安装网页浏览器！", context);
			}
			break;
		case R.id.top_collect_rl:
			// Toggles the star. An existing row for this id is deleted. Otherwise the network
			// entity is saved, or the stored copy when the network gave none, with the pinyin of
			// its name set first.
			try {
				if (db.findFirst(Selector.from(ContactsSingleEntity.class).where("id", "=",
	                    cateid)) != null) {
						// The icon switches to the unstarred image before the delete runs.
						img_collect.setImageResource(R.drawable.contacts_detail_collect);
	                    db.delete(ContactsSingleEntity.class,
	                            WhereBuilder.b("id", "=", cateid));
	                    MyToast.getInstance().showToast("已取消星标", context);
	            }else{
					try {
						if(ce!=null){
							ce.setPinyin(ToPinYin.getPy(ce.getClassname()));
							db.saveOrUpdate(ce);
							img_collect.setImageResource(R.drawable.contacts_detail_collect_press);
							MyToast.getInstance().showToast("添加星标成功", context);
						}else if(dbentity!=null){
							dbentity.setPinyin(ToPinYin.getPy(dbentity.getClassname()));
							db.saveOrUpdate(dbentity);
							img_collect.setImageResource(R.drawable.contacts_detail_collect_press);
							MyToast.getInstance().showToast("添加星标成功", context);
						}else{
							img_collect.setImageResource(R.drawable.contacts_detail_collect);
							MyToast.getInstance().showToast("添加星标失败", context);
						}
					} catch (DbException e) {
						e.printStackTrace();
						img_collect.setImageResource(R.drawable.contacts_detail_collect);
						MyToast.getInstance().showToast("添加星标失败", context);
					}
	            }
			} catch (DbException e) {
				// A failure of the first lookup or of the delete is only logged.
				e.printStackTrace();
			}
			
			break;
		}
	}
	
	/**
	 * Sets the star icon from whether a row with this id is stored. When one is and ce holds fresh
	 * network data, the stored row is overwritten with ce. When called from findView, ce is still
	 * null, so only the icon changes.
	 */
	private void createCollectionButtonState(){
		try {
			dbentity =  db.findFirst(Selector.from(ContactsSingleEntity.class).where("id", "=", cateid));
			if(dbentity!=null){
				img_collect.setImageResource(R.drawable.contacts_detail_collect_press);
				if(ce!=null){
					ce.setPinyin(ToPinYin.getPy(ce.getClassname()));
					db.saveOrUpdate(ce);
				}
			}else{
				img_collect.setImageResource(R.drawable.contacts_detail_collect);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
