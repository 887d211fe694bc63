/*
 * Builds the user side panel: a header with avatar and name, plus rows that open search, messages,
 * subscriptions, favorites, feedback, settings and offline downloads. onCreateView injects the
 * annotated views, wires the header and each row to onClick, then fills the header through
 * initUserInfo, which also caches the login type from shared preferences. onClick relies on the
 * cached isLogin and login type to choose between opening a screen, sending the user to one of
 * four login screens, or confirming logout. onResume reloads the user info only after the static
 * UserBlf.isLogin flag has been raised, and clears that flag afterwards.
 */
package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.content.Context;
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
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ProductTabRightFragment extends Fragment implements View.OnClickListener {
    @ViewInject(R.id.top_title_txt)
    public TextView top_text;
    @ViewInject(R.id.user_avatar_linear)
    private LinearLayout userLinear;//用户头像
    @ViewInject(R.id.home_right_search)
    private RelativeLayout searchRl;//搜索
    @ViewInject(R.id.home_right_subscribe)
    private RelativeLayout subscribeRl;//我的订阅
    @ViewInject(R.id.home_right_message)
    private RelativeLayout messageRl;//我的消息
    @ViewInject(R.id.home_right_myfavor)
    private RelativeLayout myfavorRl;//我的收藏
    @ViewInject(R.id.home_right_feedback)
    private RelativeLayout feedbackRl;//意见反馈
    @ViewInject(R.id.home_right_settings)
    private RelativeLayout settingsRl;//设置
    @ViewInject(R.id.home_right_offlinedown)
    private RelativeLayout offlinedown;//离线下载
    @ViewInject(R.id.home_right_user_avatar)
    private ImageView user_avatar;//用户头像
    @ViewInject(R.id.home_right_user_name)
    private TextView user_name;//用户名
    @ViewInject(R.id.user_avatar_default)
    private ImageView user_avatar_default;
    private View root;
    /**
     * Local login state, set by initUserInfo and cleared on logout; it is separate from the static
     * UserBlf.isLogin flag read in onResume.
     */
    private boolean isLogin;
    private UserInfoEntity userInfoEntity;
    private UserBlf userService;
    /**
     * Static and public, so other code sees the preferences last opened here; initUserInfo
     * reassigns it on every call.
     */
    public static SharedPreferences sharedPreference;
    /**
     * Cached value of "login_type", default "4"; onClick maps "1" to phone, "2" to common, "3" to
     * social and "4" to group login. It is only re-read when initUserInfo runs, so later changes
     * to the preference are not seen until then.
     */
    private String sharepre_logintype;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.product_tab_right,container,false);
        // Injection must come before findViewById, which calls setOnClickListener on the injected
        // fields and would throw NullPointerException while they are still null.
        ViewUtils.inject(this, root);
        findViewById();
        initUserInfo();
        return root;

    }

    @Override
    public void onResume() {
        super.onResume();
        // UserBlf.isLogin works as a one-shot signal: the header is reloaded once, then the flag
        // is cleared so later resumes skip the reload.
        if (UserBlf.isLogin) {
            initUserInfo();
            UserBlf.isLogin = false;
        }
    }

    private void findViewById() {
        userLinear.setOnClickListener(this);
        searchRl.setOnClickListener(this);
        subscribeRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        myfavorRl.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        settingsRl.setOnClickListener(this);
        offlinedown.setOnClickListener(this);
        userService = new UserBlf(getActivity(), null);
    }

    public void initUserInfo() {
        sharedPreference = getActivity().getSharedPreferences("config_info",Context.MODE_PRIVATE);
        sharepre_logintype = sharedPreference.getString("login_type", "4");
        // A null result means there is no stored user, and the header is put into its logged-out
        // state.
        userInfoEntity = userService.getUserInfo();
        if (userInfoEntity != null) {
            isLogin = true;
            user_name.setText(userInfoEntity.getUserName());
            // The bundled avatar is shown first; the remote head image is loaded into
            // user_avatar_default and, when a bitmap arrives, copied onto user_avatar, so a load
            // that yields no bitmap leaves the bundled picture.
            user_avatar.setImageResource(R.drawable.product_right_user_avatar);
            ImageLoadUtil.loadNetImage(userInfoEntity.getHeadUrl(), user_avatar_default, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (null != loadedImage) {
                        user_avatar.setImageBitmap(loadedImage);
                    }
                }
            });
        } else {
            isLogin = false;
            user_avatar.setImageResource(R.drawable.product_right_user_avatar);
            user_name.setText("立即登录");
        }
    }
    @Override
    public void onClick(View v) {
        // Taps that OtherUtil.isFastDoubleClick reports as too quick are dropped, and no screen is
        // opened for them.
        if (!OtherUtil.isFastDoubleClick()) {
            // One Intent is shared by every branch; each case sets its own target class and
            // extras.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.back_rl:
                    // The panel is only hidden when the host is a SlideMenuActivity; any other
                    // host ignores the tap.
                    if (getActivity() instanceof SlideMenuActivity) {
                        SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
                        slideMenuActivity.showContent();
                    }

                    break;
                case R.id.home_right_search:
                    // Search and messages both open WrapFragmentActivity, told which page to show
                    // by the "type" extra (8 here, 7 for messages) and given a Bundle with
                    // backType 2.
                    intent.setClass(getActivity(), WrapFragmentActivity.class);
                    intent.putExtra("type", 8);
                    Bundle bundle2=new Bundle();
                    bundle2.putInt("backType", 2);
                    intent.putExtra("bundle", bundle2);
                    startActivity(intent);
                    break;
                case R.id.home_right_message:
                    intent.setClass(getActivity(), WrapFragmentActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("backType", 2);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("type", 7);
                    startActivity(intent);
                    break;
                case R.id.user_avatar_linear:
                    // When logged out, the cached login type picks which login screen is started
                    // for a result with request code 3.
                    if (!isLogin) {
                        if ("2".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserCommonLogin.class);
                        } else if ("1".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserPhoneLogin.class);
                        } else if ("3".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserSocialLogin.class);
                        } else if ("4".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserGroupLogin.class);
                        }
                        startActivityForResult(intent, 3);
                    } else {
                        // When logged in, a tap on the header asks for confirmation before logging
                        // out; the negative button only dismisses the dialog.
                        new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT).title("退出登录").content("是否退出登录？").typeface(Typeface.DEFAULT, Typeface.DEFAULT).positiveText(R.string.sure).negativeText(R.string.cancle).negativeColor(Color.parseColor("#444344")).callback(new MaterialDialog.ButtonCallback() {

                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                dialog.dismiss();
                                //退出登录后删除该用户的订阅数据库
                                SubscribeBlf subscribeBlf = new SubscribeBlf(getActivity(), null);
                                subscribeBlf.deleteAll();
                                // Logout uses the type of the user loaded by initUserInfo; the
                                // header and isLogin are then reset as in initUserInfo's
                                // logged-out branch, while userInfoEntity keeps its old value.
                                userService.loginout(userInfoEntity.getType());
                                user_avatar.setImageResource(R.drawable.product_right_user_avatar);
                                user_name.setText("立即登录");
                                isLogin = false;
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                    break;
                case R.id.home_right_subscribe:
                    // Subscriptions need a login: logged-in users go straight to the list, others
                    // get the login screen for the cached type with the list's class name in the
                    // "tragetName" extra.
                    if (isLogin) {
                        intent.setClass(getActivity(), SubscribeMyListActivity.class);
                        startActivity(intent);
                    } else {
                        if ("2".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserCommonLogin.class);
                        } else if ("1".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserPhoneLogin.class);
                        } else if ("3".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserSocialLogin.class);
                        } else if ("4".equals(sharepre_logintype)) {
                            intent.setClass(getActivity(), UserGroupLogin.class);
                        }
                        intent.putExtra("tragetName", SubscribeMyListActivity.class.getName());
                        startActivity(intent);
                    }
                    break;
                case R.id.home_right_myfavor:
                    // Favorites, feedback, settings and offline downloads open directly, with no
                    // login check.
                    intent.setClass(getActivity(), FavoriteListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.home_right_feedback:
                    intent.setClass(getActivity(), Opinion.class);
                    startActivity(intent);
                    break;
                case R.id.home_right_settings:
                    intent.setClass(getActivity(), SettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.home_right_offlinedown:
                    intent.setClass(getActivity(), OfflineMyList.class);
                    startActivity(intent);
                    break;
            }
        }
    }


}
