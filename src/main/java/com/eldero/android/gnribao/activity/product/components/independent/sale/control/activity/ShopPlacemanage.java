/*
 * Shows the current user's saved shipping addresses and lets the user pick, add, edit, delete or
 * mark one as default. ShopService loads the list asynchronously and posts the outcome to handler:
 * 123 carries the list and 333 means there is no data. Set-default and delete results come back on
 * handler2. On success they update the default-address fields in the "sale" preferences and reload
 * the list. A tap on an address returns it to the caller as the activity result, and a long press
 * opens the manage dialog.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.adapter.ShopPlacemangeAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.blf.ShopService;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopPlaceEntity;
import com.eldero.android.platform.BaseActivity;

import java.util.ArrayList;

/**
 * 收货地址管理界面（电商模块）
 */
public class ShopPlacemanage extends BaseActivity {
	private ListView list;
	private View headview;
	private RelativeLayout r_addplace;
	private RelativeLayout relativeback;
	private LinearLayout nodataLl;
	private RelativeLayout back;
	private ProgressBar progress;
	private ProgressBar progresssmall;
	/**
	 * Stays empty when no user info is available, so requests are then sent with an empty user id.
	 */
	private String userid = "";
	/**
	 * Receives list-load results: what 123 with the list in msg.obj, or what 333 for the empty
	 * state.
	 */
	private Handler  handler;
	/**
	 * Receives set-default (what 222) and delete (what 111) results, each with "result" and
	 * "message" strings in the message bundle.
	 */
	private Handler  handler2;
	
	private AlertDialog  dlg;
	private AlertDialog  dlg2;
	private  String result;
	private  String message;
	/**
	 * Replaced on every successful load. Its index i matches ListView position i+1 because the
	 * header view occupies position 0.
	 */
	private ArrayList<ShopPlaceEntity> shopplacelist=new ArrayList<ShopPlaceEntity>();
	private ShopPlacemangeAdapter shopPlacemangeAdapter;
	private ShopService  shopService;
	/**
	 * Copy of the address last tapped or long-pressed. The dialogs and handler2 read it later, so
	 * it must be set before showDialog runs.
	 */
	private ShopPlaceEntity shopplaceentity;
	private SharedPreferences sharedPreferences;
	private String sharep_name;
	/**
	 * Intent extra; the value "shopmyshop" stops a tap from returning an address.
	 */
	private String from;
	/**
	 * Set by the delete button when the chosen address is the default. It tells the delete handler
	 * to blank the stored default fields.
	 */
	private boolean cleardefault=false;
	private  UserInfoEntity userInfoEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be looked up before initView attaches listeners to them. initView also
		// creates shopService, which onResume uses right after onCreate.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_placemanage);
		findViewById();
		initView();
		prepareParams();
	}
	@Override
	public void prepareParams() {
		from=getIntent().getStringExtra("from");
		UserBlf userService = new UserBlf(this, null);
		userInfoEntity=userService.getUserInfo();
		// If getUserInfo returns null, userid keeps its empty default.
		if(userInfoEntity!=null){
		 userid=userInfoEntity.getUserId();
		}
		// Private "sale" preferences hold the default address under defaultname, defaultphones,
		// defaultplace and defaultpostcode.
		sharedPreferences = getSharedPreferences("sale", MODE_PRIVATE);
		sharep_name= sharedPreferences.getString("defaultname", "");
		Log.i("fpp123", "sharep_name"+sharep_name);
	}
	
	private void findViewById(){
		// The header holds the "add address" row and is added to the list, which shifts every real
		// entry down one position.
		headview=this.getLayoutInflater().inflate(R.layout.sale_placemanage_headview, null);
		r_addplace=(RelativeLayout)headview.findViewById(R.id.r_addplace);
		back=(RelativeLayout)findViewById(R.id.back);
		list=(ListView)findViewById(R.id.list);
		progress=(ProgressBar)findViewById(R.id.content_progressbarloading);
		relativeback=(RelativeLayout)findViewById(R.id.content_proRelLayout);
		nodataLl = (LinearLayout) findViewById(R.id.list_nodata_layout);
		// Initial state: list hidden, loading spinner shown until handler receives the first
		// result.
		list.setVisibility(View.INVISIBLE);
		list.addHeaderView(headview);
		progress.setVisibility(View.VISIBLE);
		relativeback.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onResume() {
		// Runs on first start and on every return, so adds or edits made in ShopAddPlace appear
		// when the user comes back.
		shopService.getShopAddressList(handler, userid);
		super.onResume();
	}
	@SuppressLint("HandlerLeak") 
	private void  initView(){
		shopService=new ShopService(this);
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==123){
					list.setVisibility(View.VISIBLE);
					nodataLl.setVisibility(View.GONE);
					progress.setVisibility(View.INVISIBLE);
					relativeback.setVisibility(View.INVISIBLE);
					shopplacelist=(ArrayList<ShopPlaceEntity>)msg.obj;
					// A new adapter is built for each loaded list instead of refreshing the old
					// one.
					shopPlacemangeAdapter=new ShopPlacemangeAdapter(shopplacelist,ShopPlacemanage.this);
					list.setAdapter(shopPlacemangeAdapter);
				}else if(msg.what==333){
					relativeback.setVisibility(View.GONE);
					progress.setVisibility(View.GONE);
					list.setVisibility(View.INVISIBLE);
					nodataLl.setVisibility(View.VISIBLE);
				}
				
			};
		};
		
		handler2=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// "success".equals(result) puts the constant first, so a missing result takes the
				// failure branch and toasts the server message.
				if(msg.what==222){
					Bundle bundle = msg.getData();
					result = bundle.getString("result");
					message = bundle.getString("message");
					if("success".equals(result)){
						//将默认的地址存到本地
						sharedPreferences.edit().putString("defaultname", shopplaceentity.getName()).commit();
						sharedPreferences.edit().putString("defaultphones",shopplaceentity.getPhone()).commit();
						sharedPreferences.edit().putString("defaultplace", shopplaceentity.getPlace()).commit();
						sharedPreferences.edit().putString("defaultpostcode", shopplaceentity.getPostcode()).commit();
						Toast.makeText(ShopPlacemanage.this, getString(R.string.shop_tishi_defaultsuccess), Toast.LENGTH_SHORT).show();
						// Reloads the list so the default marker moves to the newly chosen
						// address.
						shopService.getShopAddressList(handler, userid);
					}else{
						Toast.makeText(ShopPlacemanage.this, message, Toast.LENGTH_SHORT).show();
					}
				}
				if(msg.what==111){

					Bundle bundle = msg.getData();
					result = bundle.getString("result");
					Log.i("fpp123", "删除收货地址result"+result);
					message = bundle.getString("message");
					if("success".equals(result)){
						//删除的是默认地址时，清除本地保存的默认地址
						if(cleardefault){
						sharedPreferences.edit().putString("defaultname", "").commit();
						sharedPreferences.edit().putString("defaultphones","").commit();
						sharedPreferences.edit().putString("defaultplace","").commit();
						sharedPreferences.edit().putString("defaultpostcode", "").commit();
						cleardefault=false;
						}
						// progresssmall belongs to the manage dialog's window and is assigned in
						// showDialog.
						progresssmall.setVisibility(View.GONE);
						Toast.makeText(ShopPlacemanage.this, getString(R.string.shop_tishi9), Toast.LENGTH_SHORT).show();
						// Reloads the list after deletion so the removed entry disappears.
						shopService.getShopAddressList(handler, userid);
					}else{
						Toast.makeText(ShopPlacemanage.this, message, Toast.LENGTH_SHORT).show();
					}
				}
			};
		};
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShopPlacemanage.this.finish();
			}
		});
		
		r_addplace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(ShopPlacemanage.this,ShopAddPlace.class);
				intent.putExtra("from", "top_addplace");
				startActivity(intent);
			}
		});
		
		list.setOnItemClickListener(listener2);
		list.setOnItemLongClickListener(listener);
	}
	//长按事件监听器，弹出地址管理框
	private AdapterView.OnItemLongClickListener listener=new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int poi,
				long arg3) {
			// Position 0 is the header row and has no address behind it.
			if(poi==0){
				Log.i("fpp123", "id is null2");
			}else{
				// For example, a long press at position 3 copies shopplacelist.get(2). The place
				// is joined from province, city, district and detail with no separator.
				shopplaceentity =new ShopPlaceEntity();
				shopplaceentity.setId(shopplacelist.get(poi-1).getId());
				shopplaceentity.setName(shopplacelist.get(poi-1).getName());
				shopplaceentity.setPhone(shopplacelist.get(poi-1).getPhone());
				shopplaceentity.setProvinces(shopplacelist.get(poi-1).getProvinces());
				shopplaceentity.setCity(shopplacelist.get(poi-1).getCity());
				shopplaceentity.setDistrict(shopplacelist.get(poi-1).getDistrict());
				shopplaceentity.setProvincescode(shopplacelist.get(poi-1).getProvincescode());
				shopplaceentity.setCitycode(shopplacelist.get(poi-1).getCitycode());
				shopplaceentity.setDistrictcode(shopplacelist.get(poi-1).getDistrictcode());
				shopplaceentity.setAddressdetail(shopplacelist.get(poi-1).getAddressdetail());
				shopplaceentity.setPostcode(shopplacelist.get(poi-1).getPostcode());
				shopplaceentity.setDefaults(shopplacelist.get(poi-1).getDefaults());
				shopplaceentity.setPlace(shopplacelist.get(poi-1).getProvinces()+shopplacelist.get(poi-1).getCity()
						+shopplacelist.get(poi-1).getDistrict()+shopplacelist.get(poi-1).getAddressdetail());
				showDialog();
			}
			// Returning true consumes the long press so the item click listener does not also
			// fire.
			return true;
		}
	};
	//定义一个点击事件监听器
	private AdapterView.OnItemClickListener listener2 =new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterview, View view, int i,
				long arg3) {
			if(i==0){
				Log.i("fpp123", "id is null");
			}else{
				// Only id, name, phone, stored place and postcode are copied; this is what the
				// caller receives.
				shopplaceentity =new ShopPlaceEntity();
				shopplaceentity.setId(shopplacelist.get(i-1).getId());
				shopplaceentity.setName(shopplacelist.get(i-1).getName());
				shopplaceentity.setPhone(shopplacelist.get(i-1).getPhone());
				shopplaceentity.setPlace(shopplacelist.get(i-1).getPlace());
				shopplaceentity.setPostcode(shopplacelist.get(i-1).getPostcode());
				Log.i("fpp123", "from"+from);
				// Any other from value, including null, returns the entity under "shopplaceentity"
				// with RESULT_OK and closes the screen. With "shopmyshop" a tap does nothing more.
				if(!"shopmyshop".equals(from)){
				Intent intent =new Intent();    
				Bundle bundle=new Bundle();      
				bundle.putSerializable("shopplaceentity", shopplaceentity);
				intent.putExtras(bundle);
				ShopPlacemanage.this.setResult(Activity.RESULT_OK, intent);
				ShopPlacemanage.this.finish();
				}
			}
		}
	};
	
	//地址管理弹出框，可选择设为默认，修改和删除
	public void showDialog() { 
		// The dialog is shown before setContentView is called on its window, so the custom layout
		// replaces the default dialog content.
		dlg= new AlertDialog.Builder(ShopPlacemanage.this).create(); 
		dlg.setCanceledOnTouchOutside(true); 
		Window window = dlg.getWindow();
		dlg.show();
		window.setContentView(R.layout.sale_address_manage_dialog); 
		window.setGravity(Gravity.CENTER); 
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); 
		WindowManager m = getWindowManager(); 
		DisplayMetrics dm = new DisplayMetrics(); 
		m.getDefaultDisplay().getMetrics(dm); 
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值 
		// For example, on a 1080-pixel-wide screen the dialog becomes 864 pixels wide.
		p.width = (int) (dm.widthPixels * 0.8); // 宽度设置为屏幕的0.8 
		window.setAttributes(p); 
		TextView view = (TextView) window.findViewById(R.id.dialog_title); 
		TextView isdefault = (TextView) window.findViewById(R.id.dialog_default);
		TextView editor=(TextView)window.findViewById(R.id.dialog_editor);
		TextView delete=(TextView)window.findViewById(R.id.dialog_delete); 
		RelativeLayout relativedefault=(RelativeLayout)window.findViewById(R.id.re_default);
		progresssmall=(ProgressBar)window.findViewById(R.id.dialog_progressbar); 
		// The "set as default" row appears only when defaults is exactly "0". Any other value,
		// including null, hides it.
		if("0".equals(shopplaceentity.getDefaults())){
			relativedefault.setVisibility(View.VISIBLE);
		}else{
			relativedefault.setVisibility(View.GONE);
		}
		//设为默认
		isdefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The outcome arrives on handler2 as what 222.
				shopService.setDefaultPlace(handler2,userid, shopplaceentity.getId());
				dlg.dismiss();
			}
		});
		
		//修改当前地址
		editor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(ShopPlacemanage.this, ShopAddPlace.class);
				// ShopAddPlace receives the full long-pressed entity, including region codes,
				// under "saentity". onResume reloads the list on return.
				intent.putExtra("from", "longupdateplace");
				intent.putExtra("saentity", shopplaceentity);
				Log.i("fpp123", "Provinces12code"+shopplaceentity.getProvincescode()+"Cityc12ode"+shopplaceentity.getCitycode()+"Distri12ctcode"+shopplaceentity.getDistrictcode());
				startActivity(intent);
				dlg.dismiss();
			}
		});
		
		//删除地址
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The default flag is recorded before the confirmation dialog opens, because the
				// delete result is handled later in handler2.
				dlg.setCanceledOnTouchOutside(false); 
				progresssmall.setVisibility(View.VISIBLE);
				if("1".equals(shopplaceentity.getDefaults())){
					cleardefault=true;
				}else{
					cleardefault=false;
				}
				showMyDialog();
				dlg.dismiss();
			}
		});
	}
	//删除地址的确认弹出框
	public void showMyDialog() { 
	// Confirmation dialog sized and positioned the same way as the manage dialog.
	dlg2= new AlertDialog.Builder(ShopPlacemanage.this).create(); 
	dlg2.setCanceledOnTouchOutside(true); 
	Window window = dlg2.getWindow(); 
	dlg2.show();
	window.setContentView(R.layout.sale_my_defined_dialog); 
	window.setGravity(Gravity.CENTER); 
	window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); 
	WindowManager m = getWindowManager(); 
	DisplayMetrics dm = new DisplayMetrics(); 
	m.getDefaultDisplay().getMetrics(dm); 
	WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值 
	p.width = (int) (dm.widthPixels * 0.8); // 宽度设置为屏幕的0.8 
	window.setAttributes(p); 
	TextView mydld_showtxt = (TextView) window.findViewById(R.id.dialog_context); 
	TextView mydld_sure = (TextView) window.findViewById(R.id.dialog_sure);
	TextView mydld_cancle=(TextView)window.findViewById(R.id.dialog_cancle);
	mydld_showtxt.setText(getString(R.string.shop_tishi11));
	mydld_sure.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The result is posted to handler2 as what 111.
			shopService.deleteshipaddress(handler2, userid, shopplaceentity.getId());
			dlg2.dismiss();
		}
	});
	
	mydld_cancle.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Cancel sends no delete request.
			dlg2.dismiss();
		}
	});

	}
}
