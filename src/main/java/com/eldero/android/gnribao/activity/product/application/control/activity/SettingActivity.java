/*
 * Runs the settings screen: cache size and clearing, a push switch, a data-saving switch, three
 * font sizes, and buttons that open other screens. initData creates SettingBlf with this
 * activity's handler and paints the current font choice. onResume requests the cache size and
 * reloads both switches from the "config_info" preferences. Results from SettingBlf and
 * XGPushSwitch come back through handleMessage, which updates the images and saves the push state.
 * The data-saving switch is saved directly on click. The font choice is stored separately under
 * "font_pos" through SharedPrefsUtil.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.receiver.XGPushSwitch;
import com.eldero.android.gnribao.activity.product.application.model.blf.SettingBlf;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 设置页面
 */
@ContentView(R.layout.product_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.cache_size)
	private TextView cache_size;
	@ViewInject(R.id.push_check_img)
	private ImageView push_img;
	@ViewInject(R.id.saveflow_check_img)
	private ImageView saveflow_img;
	@ViewInject(R.id.xiao)
	private TextView xiao;
	@ViewInject(R.id.zhong)
	private TextView zhong;
	@ViewInject(R.id.da)
	private TextView da;
	

	private SettingBlf settingService;
	private MaterialDialog md; // 等待
	private SharedPreferences sharedPreferences;
	private Boolean ispushopen;
	private Boolean issaveflowopen;  //是否省流量模式
	@Override
	public void onResume() {
		// Needs settingService from initData. The size arrives later as message 1.
		settingService.initCacheSize();

		// Preferences are read again on every resume. The click handlers and handleMessage use
		// sharedPreferences, so they rely on this having run.
		sharedPreferences = getSharedPreferences("config_info", Context.MODE_PRIVATE);
		//从xml中获取是否推送设置。默认是true，推送
		ispushopen = sharedPreferences.getBoolean("issetting_pushopen", true);
		issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
		Log.i("fpp123", "ispushopen=="+ispushopen+"issaveflowopen==="+issaveflowopen);
		if (ispushopen) {
			push_img.setImageResource(R.drawable.checkbox_setting_on);
		} else {
			push_img.setImageResource(R.drawable.checkbox_setting_off);
		}
		if (issaveflowopen) {
			saveflow_img.setImageResource(R.drawable.checkbox_setting_on);
		} else {
			saveflow_img.setImageResource(R.drawable.checkbox_setting_off);
		}
		super.onResume();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Push state changes only here: message 0 turns it on, 111 turns it off, and both save the
		// new value. Message 1 carries the cache size text; 789 signals that clearing has ended.
		switch (msg.what) {
		case 0:
			// 推送已开启
			push_img.setImageResource(R.drawable.checkbox_setting_on);
            //将是否推送保存到xml文件中
			ispushopen = true;
			sharedPreferences.edit().putBoolean("issetting_pushopen", ispushopen).commit();
			break;
		case 111: 
			push_img.setImageResource(R.drawable.checkbox_setting_off);
			//将是否推送保存到xml文件中
			ispushopen = false;
			sharedPreferences.edit().putBoolean("issetting_pushopen", ispushopen).commit();
			break;
		case 1:
			//获取缓存大小
			cache_size.setText((String) msg.obj);
			break;
		case 789:
			// 清除完成后，关闭等待框并重新获取缓存大小
			md.dismiss();
			// Dismisses the dialog created in cacheClick, then asks for the size again so the
			// label shows the cache after clearing.
			settingService.initCacheSize();
			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {
		settingService = new SettingBlf(handler);
		settingFontSize();
		xiao.setOnClickListener(this);
		zhong.setOnClickListener(this);
		da.setOnClickListener(this);
		super.initData();
	}
	private void settingFontSize() {
		// Default 1 selects the middle button. Stored value 0 highlights da, 1 highlights zhong
		// and 2 highlights xiao. Any other value leaves the backgrounds unchanged.
		int selectPos = (Integer) SharedPrefsUtil.get(this, "font_pos", 1);
		switch (selectPos) {
		case 0:
			xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
			zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
			xiao.setTextColor(getResources().getColor(R.color.app_theme_color));
			zhong.setTextColor(getResources().getColor(R.color.app_theme_color));
			da.setBackgroundResource(R.drawable.product_center_btn_bg_select);
			da.setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
			xiao.setTextColor(getResources().getColor(R.color.app_theme_color));
			da.setBackgroundResource(R.drawable.product_center_btn_bg);
			da.setTextColor(getResources().getColor(R.color.app_theme_color));
			zhong.setBackgroundResource(R.drawable.product_center_btn_bg_select);
			zhong.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
			zhong.setTextColor(getResources().getColor(R.color.app_theme_color));
			da.setBackgroundResource(R.drawable.product_center_btn_bg);
			da.setTextColor(getResources().getColor(R.color.app_theme_color));
			xiao.setBackgroundResource(R.drawable.product_center_btn_bg_select);
			xiao.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}
	/*
	 * 返回键
	 */
	@OnClick(R.id.back_rl)
	public void backClick(View v) {
		onBackPressed();
	}

	/*
	 * 清除缓存
	 */
	@OnClick(R.id.cache_rl)
	public void cacheClick(View v) {

		// An empty size label is treated as an already-cleared cache, and no clearing task starts.
		if(TextUtils.isEmpty(String.valueOf(cache_size.getText()))) {
			Toast.makeText(SettingActivity.this, "缓存已清空", Toast.LENGTH_SHORT).show();
		} else {
			// md is created only here, so message 789 depends on this dialog existing.
			md = new MaterialDialog.Builder(SettingActivity.this).theme(Theme.LIGHT)
					.content(R.string.please_wait_clear).progress(true, 0).progressIndeterminateStyle(false).show();
			// ClearCache is an inner class of SettingBlf, so it is created through the
			// settingService instance.
			settingService.new ClearCache().execute();
		}
	}
	/**
	 * 关于我们
	 */
	@OnClick(R.id.version_rl)
	public void versionClick(View v) {
		showActivity(SettingActivity.this, AboutUs.class);
	}
	
	/**
	 * 使用帮助
	 */
	@OnClick(R.id.helpguid_rl)
	public void helpguidClick(View v) {
		showActivity(SettingActivity.this, HelpGuidActivity.class);
	}
	
	/**
	 * 第三方平台账号绑定
	 */
	@OnClick(R.id.setting_account_binding_rl)
	public void bindClick(View v) {
		showActivity(SettingActivity.this, SocialAccountBindActivity.class);
	}
	
	/*
	 * 设置推送开关
	 */
	@OnClick(R.id.pushset_rl)
	public void pushClick(View v) {
		// Clicking does not change ispushopen directly. The icon and the saved value update only
		// when message 0 or 111 reaches handleMessage.
		new XGPushSwitch(handler, context);
		if (ispushopen) {
			XGPushSwitch.uninitXGPush();
		} else {
			XGPushSwitch.initXGPush();
		}
	}
	
	/*
	 * 设置省流量
	 */
	@OnClick(R.id.saveflow_rl)
	public void saveflowClick(View v) {
		// The data-saving switch is flipped, repainted and saved right away with commit, with no
		// message round trip.
		if (issaveflowopen) {
			saveflow_img.setImageResource(R.drawable.checkbox_setting_off);
			issaveflowopen = false;
			sharedPreferences.edit().putBoolean("issetting_saveflowopen", issaveflowopen).commit();
		} else {
			saveflow_img.setImageResource(R.drawable.checkbox_setting_on);
			issaveflowopen = true;
			sharedPreferences.edit().putBoolean("issetting_saveflowopen", issaveflowopen).commit();
		}
	}
	@Override
	public void onClick(View v) {
		// Positions are stored in reverse button order: xiao stores 2, zhong stores 1, da stores
		// 0. settingFontSize then repaints from the stored value.
		switch (v.getId()) {
		case R.id.xiao:
			SharedPrefsUtil.put(this, "font_pos", 2);
			settingFontSize();
			break;
		case R.id.zhong:
			SharedPrefsUtil.put(this, "font_pos", 1);
			settingFontSize();
			break;
		case R.id.da:
			SharedPrefsUtil.put(this, "font_pos", 0);
			settingFontSize();
			break;

		default:
			break;
		}
	}
}
