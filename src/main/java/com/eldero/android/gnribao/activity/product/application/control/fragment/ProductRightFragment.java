/*
 * Builds the right-hand menu of the sliding layout: a header with the user's name and avatar,
 * entries that open messages, search, favorites, subscriptions, offline downloads, feedback and
 * settings, and a logout button. ViewUtils.inject fills the annotated view fields, findViewById
 * sizes the header and routes every entry to onClick, and initUserInfo sets the logged-in state
 * from UserBlf.getUserInfo and reads the preferred login screen from preferences. onClick turns a
 * view id into an Intent, sending logged-out users to a login screen for the avatar and
 * subscriptions. Logout clears subscriptions and resets the header in place. onResume rebuilds the
 * header only when UserBlf's static isLogin flag is set.
 */
package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.activity.Opinion;
import com.eldero.android.gnribao.activity.product.application.control.activity.SettingActivity;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserCommonLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserGroupLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserPhoneLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserSocialLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ProductRightFragment extends Fragment implements View.OnClickListener {

	public ProductRightFragment() {

	}

	private UserBlf userService;
	@ViewInject(R.id.back_rl)
	private RelativeLayout backRl;

	@ViewInject(R.id.home_right_message)
	private LinearLayout messageRl;
	@ViewInject(R.id.home_right_search)
	private LinearLayout searchRl;
	@ViewInject(R.id.home_right_myfavor)
	private LinearLayout myfavorRl;
	@ViewInject(R.id.home_right_subscribe)
	private LinearLayout subscribeRl;
	@ViewInject(R.id.home_right_feedback)
	private LinearLayout feedbackRl;
	@ViewInject(R.id.home_right_settings)
	private LinearLayout settingsRl;
	@ViewInject(R.id.home_right_offlinedownload)
	private LinearLayout offlinedownloadR1;
	@ViewInject(R.id.user_avatar_rl)
	private RelativeLayout userRl;

	@ViewInject(R.id.user_avatar_default)
	private ImageView user_avatar_default;
	@ViewInject(R.id.user_avatar_linear)
	private LinearLayout userLinear;

	@ViewInject(R.id.home_right_user_avatar)
	private ImageView user_avatar;
	@ViewInject(R.id.home_right_user_name)
	private TextView user_name;

	@ViewInject(R.id.user_head_bg)
	private ImageView headImg;
	@ViewInject(R.id.home_right_logout)
	private Button logoutBtn;
	/**
	 * Public and static, and reassigned by every initUserInfo call, so it holds the preferences
	 * from the most recent call in any instance.
	 */
	public static SharedPreferences sharedPreference = null; // 首选项预保存
	private View root;
	/**
	 * Set only by initUserInfo and the logout callback. It decides whether taps on the avatar and
	 * on subscriptions open a login screen.
	 */
	private boolean isLogin;
	private UserInfoEntity userInfoEntity;
	/**
	 * Login screen choice read from preferences. onClick maps "1" to UserPhoneLogin, "2" to
	 * UserCommonLogin, "3" to UserSocialLogin and "4" to UserGroupLogin.
	 */
	private String sharepre_logintype;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.product_right_fragment, container,
				false);
		// Must run before findViewById, which uses the @ViewInject fields that this call fills
		// from root.
		ViewUtils.inject(this, root);
		findViewById();
		initUserInfo();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The static flag is cleared after use, so the header is rebuilt once each time the flag
		// is set, not on every resume.
		if (UserBlf.isLogin) {
			initUserInfo();
			UserBlf.isLogin = false;
		}

	}

	/**
	 * 控件实例化
	 */
	private void findViewById() {
		// The header height is a third of the screen height minus the status bar, using integer
		// division. For example, a 1920 pixel screen with a 75 pixel status bar gives (1920 - 75)
		// / 3 = 615.
		@SuppressWarnings("deprecation")
		int width = DensityUtils.getScreenH(getActivity())
				- DensityUtils.getStatusBarHeight(getActivity());
		int h = width / 3;
		android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, h);
		userRl.setLayoutParams(layoutParams);

		backRl.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		userLinear.setOnClickListener(this);
		searchRl.setOnClickListener(this);
		subscribeRl.setOnClickListener(this);
		messageRl.setOnClickListener(this);
		myfavorRl.setOnClickListener(this);
		offlinedownloadR1.setOnClickListener(this);
		feedbackRl.setOnClickListener(this);
		settingsRl.setOnClickListener(this);

		// Built with a null second argument. Here it is used only for getUserInfo and loginout.
		userService = new UserBlf(getActivity(), null);
	}

	public void initUserInfo() {
		// Reads "config_info" on each call. A missing login_type falls back to "4", which onClick
		// maps to UserGroupLogin.
		sharedPreference = getActivity().getSharedPreferences("config_info",
				Activity.MODE_PRIVATE);
		sharepre_logintype = sharedPreference.getString("login_type", "4");

		userInfoEntity = userService.getUserInfo();

		// A non-null entity from getUserInfo is the only thing that marks the user as logged in.
		if (userInfoEntity != null) {
			isLogin = true;
			user_name.setText(userInfoEntity.getUserName());

			headImg.setImageResource(R.color.user_hear_bg);
			// The bundled avatar is shown first and stays if the network image does not load.
			user_avatar.setImageResource(R.drawable.product_right_user_avatar);

			// The image is loaded into user_avatar_default, and the listener then copies a
			// non-null bitmap into user_avatar, the view that the logged-out branch and logout
			// reset.
			ImageLoadUtil.loadNetImage(userInfoEntity.getHeadUrl(),
					user_avatar_default, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view,
									loadedImage);
							if (loadedImage != null) {
								user_avatar.setImageBitmap(loadedImage);
							}

						}
					});

			logoutBtn.setVisibility(View.VISIBLE);
		} else {
			headImg.setImageResource(R.color.user_hear_bg);
			isLogin = false;
			user_avatar.setImageResource(R.drawable.product_right_user_avatar);
			user_name.setText("立即登录");
			logoutBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Taps that isFastDoubleClick reports as too close together are ignored entirely.
		if (!OtherUtil.isFastDoubleClick()) {
			// One Intent is shared by all cases, and each case sets its own target class and
			// extras before starting it.
			Intent intent = new Intent();
			switch (v.getId()) {

			case R.id.back_rl:
				if (getActivity() instanceof SlideMenuActivity) {
					SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
					slideMenuActivity.showContent();

				}
				break;
			// 用户头像登录
			case R.id.user_avatar_linear:
				// Only a logged-out tap opens a login screen, chosen by sharepre_logintype and
				// started with request code 3. A logged-in tap does nothing.
				if (!isLogin) {
					if ("2".equals(sharepre_logintype)) {
						intent.setClass(getActivity(),
								UserCommonLogin.class);
					} else if ("1".equals(sharepre_logintype)) {
						intent.setClass(getActivity(), UserPhoneLogin.class);
					} else if ("3".equals(sharepre_logintype)) {
						intent.setClass(getActivity(), UserSocialLogin.class);
					} else if ("4".equals(sharepre_logintype)) {
						intent.setClass(getActivity(), UserGroupLogin.class);
					}
					this.startActivityForResult(intent, 3);
				}
				break;
			// 订阅
			case R.id.home_right_subscribe:
				// Logged-in users go straight to their subscription list, and others go to the
				// login screen chosen by sharepre_logintype.
				if (isLogin) {
					intent.setClass(getActivity(), SubscribeMyListActivity.class);
					this.startActivity(intent);
				} else {
					if ("2".equals(sharepre_logintype)) {
						intent.setClass(getActivity(),
								UserCommonLogin.class);
					} else if ("1".equals(sharepre_logintype)) {
						intent.setClass(getActivity(), UserPhoneLogin.class);
					} else if ("3".equals(sharepre_logintype)) {
						intent.setClass(getActivity(), UserSocialLogin.class);
					} else if ("4".equals(sharepre_logintype)) {
						intent.setClass(getActivity(), UserGroupLogin.class);
					}
					// Passes the subscription list's class name to the login screen under the
					// "tragetName" key.
					intent.putExtra("tragetName", SubscribeMyListActivity.class.getName());
					this.startActivity(intent);
				}
				break;
			// 离线下载
			case R.id.home_right_offlinedownload:
				intent.setClass(getActivity(), OfflineMyList.class);
				this.startActivity(intent);
				break;
			// 消息中心
			case R.id.home_right_message:
				// Message center and search both open WrapFragmentActivity. They differ only in
				// the "type" extra, 7 here and 8 below, and both pass a Bundle under "bundle" with
				// backType 2.
				intent.setClass(getActivity(), WrapFragmentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("backType", 2);
				intent.putExtra("bundle", bundle);
				intent.putExtra("type", 7);
				this.startActivity(intent);
				break;
			// 搜索
			case R.id.home_right_search:
				intent.setClass(getActivity(), WrapFragmentActivity.class);
				intent.putExtra("type", 8);
				Bundle bundle2 = new Bundle();
				bundle2.putInt("backType", 2);
				intent.putExtra("bundle", bundle2);
				this.startActivity(intent);
				break;
			// 收藏
			case R.id.home_right_myfavor:
				intent.setClass(getActivity(), FavoriteListActivity.class);
				this.startActivity(intent);
				break;
			// 反馈
			case R.id.home_right_feedback:
				intent.setClass(getActivity(), Opinion.class);
				this.startActivity(intent);
				break;
			// 设置
			case R.id.home_right_settings:
				intent.setClass(getActivity(), SettingActivity.class);
				this.startActivity(intent);
				break;
			// 退出登录
			case R.id.home_right_logout:
				// Nothing changes until the positive button is pressed. The negative button only
				// closes the dialog.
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
				        // Deletes all stored subscriptions before logging out with the type of the
				        // entity loaded by the last initUserInfo.
				        SubscribeBlf subscribeBlf = new SubscribeBlf(getActivity(), null);
				        subscribeBlf.deleteAll();
				        userService.loginout(userInfoEntity.getType());
						// The header is reset by hand to match the logged-out branch of
						// initUserInfo.
						user_avatar.setImageResource(R.drawable.product_right_user_avatar);
						user_name.setText("立即登录");
						headImg.setImageResource(R.color.user_hear_bg);
						logoutBtn.setVisibility(View.GONE);
						// isLogin is cleared here without calling initUserInfo, so userInfoEntity
						// keeps the old entity until the next refresh.
						isLogin = false;
					}
					@Override
					public void onNegative(MaterialDialog dialog) {
						dialog.dismiss();
					}
				})
				.show();
				break;
			}
		}

	}

}
