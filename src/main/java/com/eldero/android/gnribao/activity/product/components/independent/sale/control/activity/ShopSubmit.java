/*
 * Lets the user pick a quantity and a kuaidi or ziqu mode for one product, then submit an order.
 * prepareParams reads the product entity, stock and ids from the intent, and the saved default
 * address from the "sale" preferences. initView then fills the price, title and mode buttons and
 * wires the click and text listeners. Both run again in onResume, so the views' state and
 * listeners are rebuilt each time the screen comes back. number, have, oneprice and allprice are
 * shared by the buttons, the text watcher and the submit check. Submit hands the order to
 * ShopService, whose reply arrives as message 123 on handler.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.blf.ShopService;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopContentEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopContentEntity1;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopPlaceEntity;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：提交订单页面
 */
public class ShopSubmit extends BaseActivity{

	private RelativeLayout back,r_kuaidi,r_r_kuaidi,r_ziqu,r_r_tishi;
	private LinearLayout l_kuaidi,l_ziqu;
	private Button next,reduce,add,kuaidi,ziqu;// 下一步（提交订单）,减和加
	private TextView title,ziqu_place,changeaddress;// 名称
	private TextView phone,name,place,address;//邮寄地址
	private EditText et_person,et_phoness;//自取人信息
	private TextView price,allprices;// 单价，总价
	private EditText numbers;// 数量
	private TextWatcher numbersWatcher;
	/**
	 * number is the quantity shown in numbers and sent on submit; have is the stock parsed from
	 * the entity in prepareParams, and it caps both add and submit.
	 */
	private int number = 1,have;// 商品数量，商品的库存
	private float oneprice,allprice;// 单个的价格，总价
	/**
	 * iskuaidi starts true and is flipped by the mode buttons and by mode "2"; it picks which
	 * branch of the submit click runs.
	 */
	private boolean isorder = false,iskuaidi = true;// 是否有订单提交、是否为快递方式
	private String cprices,gid,userid;// 显示的价格，商品的id ，用户id
	private ShopContentEntity shopContentEntity;
	private ShopContentEntity1 shopContentEntity1;
	private DecimalFormat df;
	private Handler handler;
	private ShopService shopService;
	private UserInfoEntity userInfoEntity;
	private SharedPreferences sharedPreferences;
	/**
	 * The "000000" default is replaced in prepareParams by the stored value, which falls back to
	 * an empty string.
	 */
	private String sharep_name,sharep_phones,sharep_place,sharep_postcode = "000000",from;
	private ShopPlaceEntity shopplaceentity;
	private String orderid;//商品订单号
	private int express = 0;
	/**
	 * Set by onActivityResult so that the initView run from the following onResume keeps the
	 * picked address instead of reloading the saved default.
	 */
	private boolean isreume = false;//是否刚从地址选择页面返回
	private String postcode;//邮政编码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_submit);
		// prepareParams must run before findViewById and initView, since both read have, from and
		// shopContentEntity1.
		prepareParams();
		findViewById();
		initView();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the intent data and preferences and rebuilds the views' state; onActivityResult
		// runs before this, so isreume is already set when a new address was just picked.
		prepareParams();
		initView();
		
	}

	//绑定控件和取出数据
	private void findViewById() {
		back = (RelativeLayout) findViewById(R.id.back);
		next = (Button) findViewById(R.id.next);
		title = (TextView) findViewById(R.id.title);
		price = (TextView) findViewById(R.id.price);
		numbers = (EditText) findViewById(R.id.numbers);
		// With zero stock the quantity starts at 0, so the total shows 0.00元; otherwise the
		// current number (1 on first start) is shown.
		if (have == 0 ) {
			number = 0;
			numbers.setText("0");
		}else {
			numbers.setText(String.valueOf(number));
		}
		allprices = (TextView) findViewById(R.id.allprice);
		reduce = (Button) findViewById(R.id.reduce);
		add = (Button) findViewById(R.id.add);
		address = (TextView) findViewById(R.id.t6);
		kuaidi = (Button) findViewById(R.id.kuaidi);
		ziqu = (Button) findViewById(R.id.ziqu);
		l_kuaidi = (LinearLayout) findViewById(R.id.l_kuaidi);
		l_ziqu = (LinearLayout) findViewById(R.id.l_ziqu);
		r_kuaidi = (RelativeLayout) findViewById(R.id.r_kuaidi);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		place = (TextView) findViewById(R.id.place);
		changeaddress = (TextView) findViewById(R.id.txt_changeplace);
		r_r_kuaidi = (RelativeLayout) findViewById(R.id.r_r_kuaidi);
		r_r_tishi = (RelativeLayout) findViewById(R.id.r_r_tishi);
		r_ziqu = (RelativeLayout) findViewById(R.id.r_ziqu);
		et_person = (EditText) findViewById(R.id.et_person);
		et_phoness = (EditText) findViewById(R.id.et_phoness);
		ziqu_place = (TextView) findViewById(R.id.ziqu_place);


	
	}
	
	@SuppressLint("HandlerLeak")
	private void initView() {
		// A new Handler is built each time initView runs; msg.what 123 carries the order id string
		// from ShopService.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 123) {
					orderid = ( String )msg.obj;
					// A non-blank id means the order was created: the order detail screen opens
					// with that id and this screen closes. A blank id only shows the failure
					// toast.
					if (!"".equals( orderid.trim() )) {
						Toast.makeText(ShopSubmit.this, R.string.shop_tishi4, Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.putExtra("orderid", orderid );
						intent.putExtra("from", "ShopSubmit");
						intent.setClass(ShopSubmit.this, ShopOrderContent.class);
						startActivity(intent);
						finish();
					}else {
						Toast.makeText(ShopSubmit.this, R.string.shop_tishi5, Toast.LENGTH_SHORT).show();
					}
					
				}
				
				super.handleMessage(msg);
			}
			
		};
		shopService = new ShopService(this);
		df = new DecimalFormat("#,##0.00");
		UserBlf userService = new UserBlf(this, null);
		userInfoEntity = userService.getUserInfo();
		// If user info is found, its id replaces the userid taken from the intent.
		if( userInfoEntity != null ) {
			userid = userInfoEntity.getUserId();
		}
		
		//初始化价格和数量
		if( "shopcontent".equals(from)
			&& 1 > Integer.parseInt(shopContentEntity1.getInventory())){//库存不足一件时
			// Only when opened from "shopcontent" with stock below one is the add button drawn in
			// its checked style.
			add.setBackgroundResource(R.drawable.sale_add_check);
		}
		title.setText( shopContentEntity1.getName());
		ziqu_place.setText(shopContentEntity1.getC_address());
		cprices = shopContentEntity1.getSaleprice();
		// Falls back to the old price when the sale price is null or empty.
		if (cprices == null || "".equals(cprices)) {//优惠价格为空时
			cprices = shopContentEntity1.getOldprice();
		}
		// The unit suffix is stripped before parsing, so "12.50元" gives 12.5; with number 3 the
		// total is 37.5, shown as "37.50元".
		oneprice = Float.parseFloat(cprices.replace("元", ""));
		allprice = oneprice * number;
		// The "#,##0.00" pattern groups thousands and keeps two decimals, so 1234.5 becomes
		// "1,234.50".
		allprices.setText( df.format(allprice) + "元");
		price.setText( cprices.endsWith("元") ? cprices : cprices +"元");
		//初始化按钮样式
		if( "0".equals(shopContentEntity1.getMode()) ) {//都支持时
			kuaidi.setEnabled(true);
			ziqu.setEnabled(true);
		}else if( "1".equals(shopContentEntity1.getMode()) ) {//只支持快递时
			kuaidi.setBackgroundResource(R.drawable.sale_kuaidi);
			ziqu.setBackgroundResource(R.drawable.sale_ziqu3);
			kuaidi.setEnabled(true);
			ziqu.setEnabled(false);
			r_kuaidi.setVisibility(View.VISIBLE);
			r_ziqu.setVisibility(View.GONE);
		}else if( "2".equals(shopContentEntity1.getMode()) ) {//只支持自取时
			kuaidi.setBackgroundResource(R.drawable.sale_kuaidi3);
			ziqu.setBackgroundResource(R.drawable.sale_ziqu);
			kuaidi.setEnabled(false);
			ziqu.setEnabled(true);
			r_kuaidi.setVisibility(View.GONE);
			r_ziqu.setVisibility(View.VISIBLE);
			iskuaidi = false;
		}
		
		//初始化邮寄地址
		if( isreume ) {
			Log.i("fpp123", "isreume");
			isreume = false;
		}else{
			Log.i("fpp123", "isnotreume+sharep_name"+sharep_name);
			// An empty saved name shows the prompt row, which opens the address picker, instead of
			// the address row.
			if ("".equals(sharep_name)) {//默认收件人姓名为空时
				r_r_kuaidi.setVisibility(View.GONE);//显示提示框
				r_r_tishi.setVisibility(View.VISIBLE);
			}else {
				r_r_kuaidi.setVisibility(View.VISIBLE);//显示快递地址项
				r_r_tishi.setVisibility(View.GONE);
				name.setText( sharep_name );
				phone.setText( sharep_phones );
				place.setText(sharep_place );
				postcode = sharep_postcode;
			}
		}
		
		//按钮点击
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The submit body runs only when OtherUtil.isFastDoubleClick() returns false.
				if( !OtherUtil.isFastDoubleClick() ) {
					// The checks run in this order and stop at the first failure: no stock, empty
					// quantity, zero quantity, quantity above stock.
					if (have == 0) {
						Toast.makeText(getApplicationContext(), "库存为0，无法购买该商品！",
								Toast.LENGTH_LONG).show();
						return;
					}
					if (numbers.getText().toString() == null || "".equals(numbers.getText().toString())) {
						Toast.makeText(getApplicationContext(), "商品数量不能为空！",
								Toast.LENGTH_LONG).show();
						return;
					}
					if (Integer.parseInt(numbers.getText().toString()) < 1) {
						Toast.makeText(getApplicationContext(), "商品数量不能为0！",
								Toast.LENGTH_LONG).show();
						return;
					}
					if (Integer.parseInt(numbers.getText().toString()) > have) {
						Toast.makeText(getApplicationContext(), "库存不足，请重新选择商品数量！",
								Toast.LENGTH_LONG).show();
						return;
					}else {
						// number is taken from the text only after all quantity checks pass.
						number = Integer.parseInt(numbers.getText().toString());
					}	
					if( iskuaidi ) {//快递方式
						// express 1 is sent for kuaidi and 2 for ziqu.
						express = 1;
						String text_name = name.getText().toString();
						String text_phone = phone.getText().toString();
						String text_place = place.getText().toString();
						String text_address = text_name + text_phone + text_place;
						// The joined string is empty only when name, phone and place are all
						// empty, so one filled field is enough to pass this check.
						if (text_address == null || "".equals(text_address)) {
							Toast.makeText(getApplicationContext(), "请选择收货地址",
									Toast.LENGTH_LONG).show();
							return;
						}
						Log.i("fpp123", "sharep_postcode"+sharep_postcode);
						// 购买提交判断是否进行购买
						shopService.getshoptijiaopanduan(handler, userid, gid, express, number,
								allprice, text_name, text_phone, text_place,postcode);
					}else{//自取方式
						//取货人的信息
						express = 2;
						String txtziquplace = ziqu_place.getText().toString();
						String txtet_person = et_person.getText().toString();
						String txtet_phoness = et_phoness.getText().toString();
						if (txtet_person == null || "".equals(txtet_person)) {
							Toast.makeText(getApplicationContext(), "请输入取货人姓名！",
									Toast.LENGTH_LONG).show();
							return;
						}
						if (txtet_phoness == null || "".equals(txtet_phoness)) {
							Toast.makeText(getApplicationContext(), "请输入取货人手机号！",
									Toast.LENGTH_LONG).show();
							return;
						}else if(txtet_phoness != null && txtet_phoness.length()!= 11){
							Toast.makeText(getApplicationContext(), getString(R.string.shop_tishi_phone11),
									Toast.LENGTH_LONG).show();
							return;
						}else if(txtet_phoness != null && txtet_phoness.length() == 11){
							Pattern p = Pattern.compile("[0-9]*");
							Matcher m = p.matcher(txtet_phoness);
							if (m.matches()) {
								
							} else {
								Toast.makeText(getApplicationContext(), getString(R.string.user_phone_error),
										Toast.LENGTH_LONG).show();
								return;
							}
						}
						// 购买提交判断是否进行购买
						shopService.getshoptijiaopanduan(handler, userid, gid, express, number, 
								allprice, txtet_person, txtet_phoness, txtziquplace.trim(),"");
					}

				}
			}
		});
		
		reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// reduce never goes below 1; at 1 a click does nothing.
				if( number > 1 ) {
					number -- ;
					numbers.setText(String.valueOf(number));
					allprice = oneprice*number;
					allprices.setText( df.format(allprice) +"元" );
				}
			}
		});
		
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// add stops at have: with have 5 and number 5, a click shows the toast and
				// switches the button to its checked style.
				if( number < have) {//数量达到库存量时，toast提示库存已空，无法增加
					number ++ ;
					numbers.setText(String.valueOf(number));
					allprice = oneprice*number;
					allprices.setText( df.format(allprice) +"元" );
				}else {
					Toast.makeText(getApplicationContext(), "库存已空,无法增加！", Toast.LENGTH_SHORT).show();
					add.setBackgroundResource(R.drawable.sale_add_check);
				}
			}
		});
		
		// initView runs on every resume, so the previous watcher is removed before a new one is
		// added; otherwise each resume would stack one more watcher.
		if (numbersWatcher != null) {
			numbers.removeTextChangedListener(numbersWatcher);
		}
		numbersWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (numbers.getText().toString() != null 
						&& !"".equals( numbers.getText().toString() )) {
					// The typed text is parsed directly, and an empty field counts as 0, giving a
					// total of 0.00. The watcher also fires on setText from reduce and add, so it
					// recomputes the same total they just set.
					number = Integer.parseInt(numbers.getText().toString());
				}else {
					number = 0;
				}
				allprice = oneprice*number;
				allprices.setText( df.format(allprice) +"元" );
			}
		};
		numbers.addTextChangedListener(numbersWatcher);

		kuaidi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Switching mode only swaps styles, the visible section and iskuaidi; data entered
				// in either section is kept.
				kuaidi.setBackgroundResource(R.drawable.sale_kuaidi);
				ziqu.setBackgroundResource(R.drawable.sale_ziqu2);
				r_kuaidi.setVisibility(View.VISIBLE);
				r_ziqu.setVisibility(View.GONE);
				iskuaidi = true;
			}
		});
		ziqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				kuaidi.setBackgroundResource(R.drawable.sale_kuaidi2);
				ziqu.setBackgroundResource(R.drawable.sale_ziqu);
				r_kuaidi.setVisibility(View.GONE);
				r_ziqu.setVisibility(View.VISIBLE);
				iskuaidi = false;
			}
		});
		
		//点击选择收件人信息
		r_r_tishi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("from", "shopsubmit");
				intent.setClass(ShopSubmit.this, 
						ShopPlacemanage.class);
				// Both the prompt row and the change-address link open ShopPlacemanage with
				// request code 1122, which onActivityResult handles.
				startActivityForResult(intent, 1122);
			}
		});
		changeaddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("from", "shopsubmit");
				intent.setClass(ShopSubmit.this, 
						ShopPlacemanage.class);
				startActivityForResult(intent, 1122);
			}
		});

		
	}

	@Override
	public void prepareParams() {
		Intent intent;
		intent = getIntent();
		// from, the entity and the ids are read from the starting intent on every call; the
		// entity's inventory string is parsed into have.
		from = intent.getStringExtra("from");
		shopContentEntity1 = (ShopContentEntity1)
		intent.getSerializableExtra("entity");
		have = Integer.parseInt(shopContentEntity1.getInventory());
		gid = intent.getStringExtra("gid");
		userid = intent.getStringExtra("userid");
		// The saved default address lives in the private "sale" preferences; missing keys read as
		// empty strings.
		sharedPreferences = getSharedPreferences("sale", Context.MODE_PRIVATE);
		sharep_name = sharedPreferences.getString("defaultname", "");
		sharep_phones = sharedPreferences.getString("defaultphones", "");
		sharep_place = sharedPreferences.getString("defaultplace", "");
		sharep_postcode = sharedPreferences.getString("defaultpostcode", "");
		Log.i("fpp123", "sharep_namesubmit"+sharep_name+"1"+sharep_phones+"2"+sharep_place+"3"+sharep_postcode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intentresult) {
		super.onActivityResult(requestCode, resultCode, intentresult);
		// Only a successful result for request 1122 is used; its "shopplaceentity" extra fills the
		// address row and postcode.
		if(requestCode == 1122 && resultCode == Activity.RESULT_OK){
			shopplaceentity = (ShopPlaceEntity)intentresult.getExtras().getSerializable("shopplaceentity");
			r_r_kuaidi.setVisibility(View.VISIBLE);//显示快递地址项
			r_r_tishi.setVisibility(View.GONE);
			name.setText(shopplaceentity.getName().toString());
			phone.setText(shopplaceentity.getPhone().toString());
			place.setText(shopplaceentity.getPlace().toString());
			postcode = shopplaceentity.getPostcode().toString();
			Log.i("fpp123", "isreume postcode"+postcode);
			isreume = true;
		}
		
	}
	
}
