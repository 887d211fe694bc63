/*
 * Shows one sale item's detail page. On create it sizes the top image to the screen width at 16:9,
 * binds the views and reads the stored login type. It then asks ShopService for the item named by
 * the "gid" extra; the result comes back through a Handler that fills the views, and only then is
 * the pay button enabled. Pay opens ShopSubmit when a user is loaded. Otherwise it opens a login
 * screen picked by login type and sets tointent, so that onResume forwards to ShopSubmit once a
 * user exists.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserCommonLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserGroupLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserPhoneLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserSocialLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.blf.ShopService;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopContentEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopContentEntity1;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ShopContent extends BaseActivity {
	private RelativeLayout back;
	private int bigimagewidth;
	private int bigimageheight;
	private ImageView img;

	private TextView title;
	private TextView subtext;
	/** 销量信息 */
	private TextView text_people;
	private Button btn_phone;
	private TextView place;
	private TextView phones;
	private TextView tuwen;
	private TextView prices;
	private TextView qname;
	private TextView inventory;
	private TextView inventory_num;
	private TextView oldprice;
	private TextView btn_pay;
	private String sharepre_logintype;

	/**
	 * Item id from the launching intent; it is sent to the service and forwarded to ShopWebView
	 * and ShopSubmit.
	 */
	private String gid;
	private ShopService shopService;
	private Handler handler;
	private ShopContentEntity shopContentEntity;

	/**
	 * Null until the handler receives data; pay stays disabled until then, so pay does not forward
	 * a missing entity.
	 */
	private ShopContentEntity1 shopContentEntity1;
	/**
	 * Filled from the entity's c_tel in setcontent; the dial button does nothing while it is null
	 * or blank.
	 */
	private String phonenum;
	public static SharedPreferences sharedPreference;
	private UserInfoEntity userInfoEntity;
	/**
	 * Stays empty until onResume finds a logged-in user.
	 */
	private String userid = "";
	/**
	 * This and content stay empty until setcontent runs, so an early tap on tuwen passes empty
	 * strings.
	 */
	private String tuwenurl = "";
	private String content = "";
	/**
	 * 判断是否登录过,完成返回时是否跳转到下一个页面
	 */
	private boolean tointent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_content);
		findViewById();
		initView();
	}

	@Override
	protected void onResume() {
		// The user is reloaded on every resume, so returning from a login screen picks up the new
		// login and the pay handler sees it.
		UserBlf userService = new UserBlf(this, null);
		userInfoEntity = userService.getUserInfo();
		if (userInfoEntity != null) {
			userid = userInfoEntity.getUserId();
			if (tointent) {
				Intent i = new Intent(ShopContent.this, ShopSubmit.class);
				i.putExtra("from", "shopcontent");
				i.putExtra("entity", shopContentEntity1);
				i.putExtra("gid", gid);
				i.putExtra("userid", userid);
				startActivity(i);
				tointent = false;
			}
		}
		super.onResume();
	}

	private void findViewById() {
		back = (RelativeLayout) findViewById(R.id.back);
		img = (ImageView) findViewById(R.id.img);// 列表页图片
		// 根据设备尺寸设置大图的布局参数
		computeXYSize();
		RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(
				bigimagewidth, bigimageheight);
		img.setLayoutParams(bigParams);

		title = (TextView) findViewById(R.id.title);// 列表页标题
		subtext = (TextView) findViewById(R.id.subtext);// 摘要
		btn_phone = (Button) findViewById(R.id.btn_phone);// 拨打电话按钮
		text_people = (TextView) findViewById(R.id.text_people);// 已售xx人
		place = (TextView) findViewById(R.id.place);// 地址
		phones = (TextView) findViewById(R.id.phones);// 电话
		tuwen = (TextView) findViewById(R.id.tuwen);// 点击图文
		prices = (TextView) findViewById(R.id.prices);// 售价
		qname = (TextView) findViewById(R.id.sellsername);// 商家名称
		inventory = (TextView) findViewById(R.id.inventory);//剩余库存标签
		inventory_num = (TextView) findViewById(R.id.inventory_num);// 库存
		oldprice = (TextView) findViewById(R.id.oldprice);

		btn_pay = (TextView) findViewById(R.id.btn_pay);// 直接支付按钮
		// Re-enabled only at the end of setcontent, once shopContentEntity1 holds data.
		btn_pay.setEnabled(false);
		Log.i("fpp123", "0000000000");
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		sharedPreference = getSharedPreferences("config_info",
				Context.MODE_PRIVATE);
		// A missing key defaults to "4", which the pay handler maps to UserGroupLogin.
		sharepre_logintype = sharedPreference.getString("login_type", "4");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 333 is a failed request; pay stays disabled.
				if (msg.what == 333) {
					Toast.makeText(ShopContent.this, getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
					return;
				}
				// Every other message is treated as a successful result carrying the entity in
				// obj.
				shopContentEntity1 = (ShopContentEntity1) msg.obj;
				setcontent(shopContentEntity1);
			}
		};
		gid = getIntent().getStringExtra("gid");
		shopService = new ShopService(this);
		// The reply reaches handleMessage on the main thread through this handler.
		shopService.getSaleInfoContent(handler, gid);
		// 返回
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 给商家打电话
		btn_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (phonenum != null && phonenum.trim().length() != 0) {
					Intent phoneIntent = new Intent("android.intent.action.DIAL",
							Uri.parse("tel:" + phonenum));
					// Opens the dialer with the number filled in; the user still places the call.
					phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(phoneIntent);
				}

			}
		});
		// 进入图文
		tuwen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ShopContent.this, ShopWebView.class);
				i.putExtra("tuwenurl", tuwenurl);
				i.putExtra("content", content);
				i.putExtra("gid", gid);
				startActivity(i);
			}
		});
		// 直接支付按钮
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Repeated taps caught by isFastDoubleClick are ignored, so two screens do not
				// open.
				if (!OtherUtil.isFastDoubleClick()) {
					Intent intent = null;
					// This is the user as loaded by the most recent onResume.
					if (null == userInfoEntity) {
						if ("2".equals(sharepre_logintype)) {
							intent = new Intent(ShopContent.this,
									UserCommonLogin.class);
						} else if ("1".equals(sharepre_logintype)) {
							intent = new Intent(ShopContent.this,
									UserPhoneLogin.class);
						} else if ("3".equals(sharepre_logintype)) {
							intent = new Intent(ShopContent.this,
									UserSocialLogin.class);
						} else if ("4".equals(sharepre_logintype)) {
							intent = new Intent(ShopContent.this,
									UserGroupLogin.class);
						}
						// After login, the next onResume sees a user and forwards to ShopSubmit
						// with the same extras.
						tointent = true;
					} else {
						intent = new Intent(ShopContent.this, ShopSubmit.class);
					}
					// Both branches get the same extras, so the login screen also receives the
					// entity, gid and userid.
					intent.putExtra("from", "shopcontent");
					intent.putExtra("entity", shopContentEntity1);
					intent.putExtra("gid", gid);
					intent.putExtra("userid", userid);
					startActivity(intent);
				}

			}
		});
	}

	private void computeXYSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenheight = dm.heightPixels;
		bigimagewidth = dm.widthPixels;
		// Integer math truncates: a 1080 px wide screen gives 1080*9/16 = 607.
		bigimageheight = bigimagewidth * 9 / 16;
	}

	private void loadImage(ImageView imageView, String url,
			String temporaryUrl) {
		// The bitmap is set only when loading returns one, so a failed load leaves the view as it
		// was.
		ImageLoadUtil.loadNetImage(url, imageView, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, final View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if(loadedImage != null){
					ImageView imageview = (ImageView)view;
					imageview.setImageBitmap(loadedImage);
				}
				
			}
		});
	}

	/**
	 * Fills the views from the fetched entity and saves the phone, rich-text url and content for
	 * the click handlers.
	 */
	private void setcontent(ShopContentEntity1 entity) {
		loadImage(img, entity.getPicbig(), "");
		title.setText(entity.getName());
		// An empty subject shows "暂无" in its place.
		if ("".equals(entity.getSubject())) {
			subtext.setText("暂无");
		} else {
			subtext.setText(entity.getSubject());
		}
		text_people.setText("已售  " + entity.getSalesnum());
		place.setText(entity.getC_address());
		phonenum = entity.getC_tel();
		phones.setText(entity.getC_tel());
		qname.setText(entity.getQyname());
		
		String saleprice = entity.getSaleprice();
		// Old price set and sale price empty: the old price becomes the main price and the extra
		// field hides. Both set, e.g. old 99 and sale 59: prices shows ¥59 and oldprice shows ￥99.
		// No old price: only the extra field hides.
		if(entity.getOldprice()!=null&&!"".equals(entity.getOldprice())){
			if (saleprice==null||"".equals(saleprice)) {
				oldprice.setVisibility(View.GONE);
				prices.setText("￥"+entity.getOldprice());
			} else {
				oldprice.setVisibility(View.VISIBLE);
				prices.setText("¥"+saleprice);
				oldprice.setText("￥"+entity.getOldprice());
			}
		}else{
			oldprice.setVisibility(View.GONE);
		}
		
		tuwenurl = entity.getTuwenurl();
		content = entity.getContent();
		// An empty inventory hides both the label and the number.
		if (!"".equals(entity.getInventory())) {
			inventory.setVisibility(View.VISIBLE);
			inventory_num.setVisibility(View.VISIBLE);
			inventory_num.setText(entity.getInventory());
		} else {
			inventory.setVisibility(View.GONE);
			inventory_num.setVisibility(View.GONE);
		}
		btn_pay.setEnabled(true);
	}
}
