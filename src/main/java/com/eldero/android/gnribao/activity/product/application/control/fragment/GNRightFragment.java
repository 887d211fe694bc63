/*
 * Builds the side panel that shows the signed-in user, a weather summary and shortcuts to other
 * screens. onCreateView looks up and wires the views, reads the stored user and login type, then
 * starts a weather request. The reply comes back through the static handler and is drawn into the
 * static weather icon view. One click listener routes every tap: most entries open other
 * activities, and the login button chooses a login screen from the saved login type. The logged-in
 * panel offers a logout dialog, which reports to the host activity through changeHeadImg. onResume
 * re-reads the user only when UserBlf.isLogin has been raised.
 */
package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.activity.MyFragmentActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.SettingActivity;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserCommonLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserGroupLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserPhoneLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserSocialLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherCityChooseEntity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherEntity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherFutureEntity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherService;
import com.eldero.android.platform.mydefinedview.CircleImageView;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class GNRightFragment extends Fragment implements View.OnClickListener{

	private CircleImageView gn_right_user;
	private RelativeLayout gn_rl_dingyue, gn_rl_shezhi, gn_rl_shoucang,gn_rl_lixian,gn_rl_xiaoxi;
	private UserBlf userService;
	private LinearLayout ll_weixin,ll_xinlang,ll_tianqi;
	private RelativeLayout ll_user_all,user_message,ll_search;
	
	private ImageView user_avatar_default;
	private TextView user_name,user_jifen,tv_tianqi;
	private ImageView user_grade;
	private LinearLayout user_login_btn;
	private UserInfoEntity userInfoEntity;
	/**
	 * Set from whether UserBlf returned a stored user on the last initUserInfo call, and cleared
	 * on logout; it decides what the avatar tap and the subscription entry do.
	 */
	private boolean isLogin;
	public static SharedPreferences sharedPreference;
	/**
	 * Login type read from config_info and forced to "4" when empty; the values "1" to "4" pick
	 * the login activity opened by the login button and by the subscription entry.
	 */
	private String sharepre_logintype;
	private View root;
	
	/////////天气///////////
	public static ArrayList<WeatherCityChooseEntity> cityEntities=null;
	private WeatherService weatherService;
	/**
	 * Static so the static setWeatherPic can reach it; it points at the icon of the latest
	 * onCreateView and is nulled in onDestroyView, which setWeatherPic checks before use.
	 */
	private static ImageView gn_iv_tianqi;
	private WeatherEntity weatherInfo = null;
	/**
	 * Public and static, so a message sent to it reaches whichever instance created it last; it is
	 * replaced on each initView and cleared with its pending messages in onDestroyView.
	 */
	public static Handler handler;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters here: findViewById must run first, because initUserInfo and initView write
		// into the views it assigns and attach listeners to them.
		root = inflater.inflate(R.layout.gn_right_fragment, container,false);
		ViewUtils.inject(this, root);
		findViewById();
		initUserInfo();
		initView();
		return root;
	}
	
	@SuppressLint("HandlerLeak") 
	private void initView() {
		//天气
		ll_tianqi.setOnClickListener(this);
		// This WeatherService has no handler and is used only to read the stored city list; the
		// second one, created after the handler exists, performs the request so its result is
		// delivered back here.
		WeatherService service = new WeatherService(getActivity(), null);
		// 获取已选城市
		cityEntities = service.getMyCitys();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// WEATHERINFO carries a WeatherEntity to show; what 0 starts a fresh request for
				// the first stored city.
				if (msg.what == WeatherService.WEATHERINFO) {
					weatherInfo = (WeatherEntity) msg.obj;
					setWeather();
				} else if (msg.what == 0) {
					requestData();
				}
			}
		};
		weatherService = new WeatherService(getActivity(), handler);
		requestData();
		
	}
	
	/**
	 * 设置天气信息
	 * 
	 */
	private void setWeather() {
		// Only the first future entry is shown: its temperature text goes to tv_tianqi and its day
		// picture name picks the icon.
		WeatherFutureEntity weatherFutureEntity = weatherInfo
				.getFutureEntities().get(0);
		if (weatherFutureEntity != null) {
			tv_tianqi.setText(weatherFutureEntity.getTemperature());
			setWeatherPic(weatherFutureEntity.getDaypicurl());
		}
	}
	
	/**
	 * 请求天气数据
	 */
	private void requestData() {
		// Always asks for the first city in cityEntities, the list read in initView; the reply is
		// posted to handler as WEATHERINFO.
		weatherService.requestWeatherInfo(cityEntities.get(0).getCityid(), cityEntities.get(0).getCityName(), "17");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both statics are set by the same onCreateView call, so they are cleared together only
		// while they still belong to this view.
		if (gn_iv_tianqi != null && gn_iv_tianqi == root.findViewById(R.id.gn_iv_tianqi)) {
			gn_iv_tianqi = null;
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// UserBlf.isLogin is a static flag; reading it and then clearing it rebuilds the user
		// section once each time the flag is raised, not on every resume.
		if (UserBlf.isLogin) {
			initUserInfo();
			UserBlf.isLogin = false;
		}
	}
	
	private void findViewById() {
		user_name = (TextView) root.findViewById(R.id.user_name);
		user_grade = (ImageView)root.findViewById(R.id.user_grade);
		user_jifen = (TextView)root.findViewById(R.id.user_jifen);
		tv_tianqi=(TextView) root.findViewById(R.id.tv_tianqi);
		user_avatar_default=(ImageView)root.findViewById(R.id.user_avatar_default);
		gn_iv_tianqi=(ImageView)root.findViewById(R.id.gn_iv_tianqi);
		user_login_btn=(LinearLayout)root.findViewById(R.id.user_login_btn);// 去登录按钮
		ll_weixin=(LinearLayout)root.findViewById(R.id.ll_weixin);
		ll_xinlang=(LinearLayout)root.findViewById(R.id.ll_xinlang);
		 ll_tianqi=(LinearLayout)root.findViewById(R.id.ll_tianqi);
		ll_user_all=(RelativeLayout)root.findViewById(R.id.ll_user_all);
		user_message=(RelativeLayout)root.findViewById(R.id.user_message);//已登录按钮
		ll_search=(RelativeLayout)root.findViewById(R.id.ll_search);
		gn_rl_dingyue = (RelativeLayout) root.findViewById(R.id.gn_rl_dingyue);
		gn_rl_shezhi = (RelativeLayout) root.findViewById(R.id.gn_rl_shezhi);// 设置按钮
		gn_rl_shoucang = (RelativeLayout) root.findViewById(R.id.gn_rl_shoucang);//收藏按钮
		gn_rl_lixian=(RelativeLayout) root.findViewById(R.id.gn_rl_lixian);//离线下载
		gn_rl_xiaoxi=(RelativeLayout) root.findViewById(R.id.gn_rl_xiaoxi);//消息
		gn_right_user = (CircleImageView) root.findViewById(R.id.gn_right_user);
		gn_right_user.setOnClickListener(this);
		
		ll_weixin.setOnClickListener(this);
		ll_xinlang.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		gn_rl_dingyue.setOnClickListener(this);
		gn_rl_shezhi.setOnClickListener(this);
		gn_rl_shoucang.setOnClickListener(this);
		gn_rl_lixian.setOnClickListener(this);
		gn_rl_xiaoxi.setOnClickListener(this);
		user_message.setOnClickListener(this);
		user_login_btn.setOnClickListener(this);
		// The user header gets one fifth of the height below the status bar. For example, a 1920
		// px screen with a 72 px status bar gives (1920 - 72) / 5 = 369 px with integer division.
		int mScreenHeight = DensityUtils.getScreenH(getActivity())-DensityUtils.getStatusBarHeight(getActivity());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mScreenHeight / 5);
		ll_user_all.setLayoutParams(layoutParams);
		
	}
	/**
	 * 设置初始化用户信息
	 */
	public void initUserInfo() {
		// Reads the stored user on each call and switches between the logged-in panel
		// (user_message) and the login button, so calling it again after a login redraws the
		// panel.
		sharedPreference=getActivity().getSharedPreferences("config_info",Activity.MODE_PRIVATE);
		//取出上一次保存的登录类型
		sharepre_logintype=sharedPreference.getString("login_type", "");
		// With no saved type, the default "4" selects UserGroupLogin in onClick.
		if("".equals(sharepre_logintype)||sharepre_logintype==null){
			sharepre_logintype="4";
		}
		// 初始化用户的信息
		userService=new UserBlf(getActivity(),null);
		userInfoEntity=userService.getUserInfo();
		if (userInfoEntity!=null) {
			isLogin=true;
			user_name.setText(userInfoEntity.getUserName());
			// The default avatar is set first. The head image is loaded into user_avatar_default,
			// and its bitmap replaces the avatar in gn_right_user only when it is non-null.
			gn_right_user.setImageResource(R.drawable.product_right_user_avatar);
			ImageLoadUtil.loadNetImage(userInfoEntity.getHeadUrl(), user_avatar_default, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					if (loadedImage!=null) {
						gn_right_user.setImageBitmap(loadedImage);
					}
				}
			}); 
			user_message.setVisibility(View.VISIBLE);
			user_login_btn.setVisibility(View.GONE);
		}else{
			isLogin=false;
			gn_right_user.setImageResource(R.drawable.product_right_user_avatar);
			user_login_btn.setVisibility(View.VISIBLE);
			user_message.setVisibility(View.GONE);
		}
	}
	/***
	 * 设置天气图标
	 * @param picurl 天气图片名称
	 */
	public static void setWeatherPic(String picurl) {
		// Weather replies can arrive after the view is destroyed and the field has been nulled; in
		// that case the method returns without touching any view.
		if (gn_iv_tianqi == null) {
			return;
		}
		// Maps the picture file name from the weather data to a local drawable; "baoyu.png" shares
		// the dayu drawable, and any unlisted name, including null, shows the duoyun drawable.
		if ("qing.png".equals(picurl)) {
			gn_iv_tianqi.setImageResource(R.drawable.weather_qing);
		} else if ("duoyun.png".equals(picurl)) {
			gn_iv_tianqi.setImageResource(R.drawable.weather_duoyun);
		} else if ("yin.png".equals(picurl)) {
			gn_iv_tianqi.setImageResource(R.drawable.weather_yin);
		} else if ("xiaoyu.png".equals(picurl)) {
			gn_iv_tianqi.setImageResource(R.drawable.weather_xiaoyu);
		} else if ("zhongyu.png".equals(picurl)) {
			gn_iv_tianqi.setImageResource(R.drawable.weather_zhongyu);
		} else if ("zhenyu.png".equals(picurl)) {
			gn_iv_tianqi.setImageResource(R.drawable.weather_zhenyu);
		} else if ("leizhenyu.png".equals(picurl)) {
			gn_iv_tianqi.setImageResource(R.drawable.weather_leizhenyu);
		} else if ("dayu.png".equals(picurl)) {
			gn_iv_tianqi.setImageResource(R.drawable.weather_dayu);
		} else if ("baoyu.png".equals(picurl)) {
			gn_iv_tianqi.setImageResource(R.drawable.weather_dayu);
		} else if ("yujiaxue.png".equals(picurl)) {
			gn_iv_tianqi.setImageResource(R.drawable.weather_yujiaxue);
		} else if ("xiaoxue.png".equals(picurl)) {
			gn_iv_tianqi.setImageResource(R.drawable.weather_xiaoxue);
		} else if ("zhongxue.png".equals(picurl)) {
			gn_iv_tianqi.setImageResource(R.drawable.weather_zhongxue);
		} else if ("daxue.png".equals(picurl)) {
			gn_iv_tianqi.setImageResource(R.drawable.weather_daxue);
		} else {
			gn_iv_tianqi.setImageResource(R.drawable.weather_duoyun);
		}
	}
	
	@Override
	public void onClick(View v) {
		// isFastDoubleClick filters rapid repeated taps, so one tap opens one screen or dialog.
		if (!OtherUtil.isFastDoubleClick()) {
			Intent intent=new Intent();
			switch (v.getId()) {
			// Tapping the avatar replays a click on the panel that applies: it acts as the logout
			// panel when logged in and as the login button otherwise.
			case R.id.gn_right_user:
				if (isLogin) {
					//已经登录过，弹出退出登录对话框 user_message
					user_message.performClick();
				}else{
					//未登录过，跳到登录页面 ----user_login_btn
					user_login_btn.performClick();
				}
				break;
			case R.id.ll_tianqi:
				//天气
				intent.setClass(getActivity(), MyFragmentActivity.class);
				intent.putExtra("from", "right");
				intent.putExtra("type", 5);
				
				Bundle bundle=new Bundle();
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				break;
			case R.id.user_login_btn:
				//点击去登录   跳到原来保存的登录方式或者一卡通登录
				if ("2".equals(sharepre_logintype)) {
					intent.setClass(getActivity(), UserCommonLogin.class);
				} else if ("1".equals(sharepre_logintype)) {
					intent.setClass(getActivity(), UserPhoneLogin.class);
				} else if ("3".equals(sharepre_logintype)) {
					intent.setClass(getActivity(), UserSocialLogin.class);
				}else if ("4".equals(sharepre_logintype)) {
					intent.setClass(getActivity(), UserGroupLogin.class);
				}
				startActivityForResult(intent, 3);
				break;
			case R.id.user_message:/***退出登录****/
				new MaterialDialog.Builder(getActivity())
						.theme(Theme.LIGHT)
						.title("退出登录")
						.content("是否退出登录？")
						.typeface(Typeface.DEFAULT, Typeface.DEFAULT)
						.positiveText(R.string.sure)
						.negativeText(R.string.cancle)
						.negativeColor(Color.parseColor("#444344"))
						.callback(new MaterialDialog.ButtonCallback() {
							@Override
							public void onPositive(MaterialDialog dialog) {
								dialog.dismiss();
								// 清空订阅
								SubscribeBlf subscribeBlf = new SubscribeBlf(getActivity(), null);
								subscribeBlf.deleteAll();
								// 退出登录情况
								userService.loginout(userInfoEntity.getType());
								gn_right_user.setImageResource(R.drawable.product_right_user_avatar);
								user_login_btn.setVisibility(View.VISIBLE);
								user_message.setVisibility(View.GONE);
								try {
									// The host activity must implement changeHeadImg; if it does
									// not, the cast fails and is rethrown with a message naming
									// the activity.
									loginout = (changeHeadImg) getActivity();
								} catch (ClassCastException e) {
									throw new ClassCastException(getActivity().toString()
											+ " must implement changeHeadImg");
								}
								// isLogin is cleared before change(), so avatar taps and the
								// subscription entry already act as logged out while the host
								// reacts.
								isLogin = false;
								loginout.change();
							}
							@Override
							public void onNegative(MaterialDialog dialog) {
								dialog.dismiss();
							}
						}).show();
				
				break;
			case R.id.ll_search:
				//搜索
				intent.setClass(getActivity(), WrapFragmentActivity.class);
				intent.putExtra("type", 8);
				Bundle bundle1=new Bundle();
				// backType 2 in the inner bundle goes to WrapFragmentActivity with type 8; the
				// messages entry sends the same backType with type 7.
				bundle1.putInt("backType", 2);
				intent.putExtra("bundle", bundle1);
				startActivity(intent);
				break;
			case R.id.gn_rl_dingyue:
				//订阅
				if (isLogin) {
					//已经登录过，直接进入订阅我的
					intent.setClass(getActivity(), SubscribeMyListActivity.class);
					startActivity(intent);
				}else{
					//未登录过，跳到登录
					if ("2".equals(sharepre_logintype)) {
						intent.setClass(getActivity(), UserCommonLogin.class);
					} else if ("1".equals(sharepre_logintype)) {
						intent.setClass(getActivity(), UserPhoneLogin.class);
					} else if ("3".equals(sharepre_logintype)) {
						intent.setClass(getActivity(), UserSocialLogin.class);
					}else if ("4".equals(sharepre_logintype)) {
						intent.setClass(getActivity(), UserGroupLogin.class);
					}
					// Unlike the login button, this path uses startActivity and passes the
					// subscription list's class name under "tragetName".
					intent.putExtra("tragetName", SubscribeMyListActivity.class.getName());
					startActivity(intent);
				}
				break;
			case R.id.gn_rl_shezhi:
				//设置
				intent.setClass(getActivity(), SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.gn_rl_shoucang:
				//收藏
				intent.setClass(getActivity(), FavoriteListActivity.class);
				startActivity(intent);
				break;
			case R.id.gn_rl_lixian:
				//离线下载
				intent.setClass(getActivity(), OfflineMyList.class);
				startActivity(intent);
				break;
			case R.id.gn_rl_xiaoxi:
				//消息
				intent.setClass(getActivity(), WrapFragmentActivity.class);
				Bundle bundle3=new Bundle();
				bundle3.putInt("backType", 2);
				intent.putExtra("bundle", bundle3);
				intent.putExtra("type", 7);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Callback the host activity provides so the fragment can report a logout; change() is called
	 * once for each confirmed logout.
	 */
	public interface changeHeadImg {

		void change();

	}
	/**
	 * Set from getActivity() in the logout handler just before use, so it stays null until the
	 * first logout.
	 */
	private changeHeadImg loginout;
}
