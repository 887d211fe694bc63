/*
 * Drives a side panel that shows the stored user's name, avatar, points, level image and check-in
 * button, a weather summary for the first saved city, and menu rows that open other screens.
 * onCreateView binds the views and loads the stored user through UserBlf. It then starts the
 * points and check-in requests through IntegralBlf, and finally a WeatherService request. Replies
 * come back as Handler messages that update the views. The weather image view, both handlers and
 * two SharedPreferences are static, which lets static setWeatherPic reach the image; onDestroyView
 * clears them. onResume rereads stored points and, when the UserBlf.isLogin flag is set, reloads
 * the user and notifies the registered login listeners.
 */
package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.activity.GNJiFenPs;
import com.eldero.android.gnribao.activity.product.application.control.activity.GNShareActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.MyFragmentActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.SettingActivity;
import com.eldero.android.gnribao.activity.product.application.model.blf.IntegralBlf;
import com.eldero.android.gnribao.activity.product.components.FlagBlf;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;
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
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.CircleImageView;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One onClick switch serves every view registered in findViewById, keyed by view id.
 */
public class GNLeftFragment extends Fragment implements View.OnClickListener {
    private View root;
    private RelativeLayout user_message;
    private LinearLayout user_ll;
    private CircleImageView gn_right_user;
    private TextView user_name;
    //我的订阅，设置，收藏，离线
    private RelativeLayout gn_rl_dingyue,gn_rl_shezhi,gn_rl_shoucang,gn_rl_lixian;
    private LinearLayout user_login_btn;
    private LinearLayout ll_weixin,ll_xinlang,ll_tianqi;
    /**
     * Static so static setWeatherPic can update it. It is set in findViewById and nulled in
     * onDestroyView only while it still points at this view's image.
     */
    private static ImageView gn_iv_tianqi;
    private WeatherEntity weatherInfo;
    private WeatherService weatherService;
    private RelativeLayout ll_user_all;
    private RelativeLayout rl_head_img;
    /**
     * Weather reply handler, replaced on each initView and handed to weatherService so replies
     * arrive here.
     */
    public static Handler handler;
    /**
     * Saved cities read in initView; requestData uses element 0 only.
     */
    public static ArrayList<WeatherCityChooseEntity> cityEntities;
    private TextView tv_tianqi;
    private DbUtils db;
    private ImageView user_avatar_default;
    private UserInfoEntity userInfoEntity;
    private UserBlf userService;
    private onchangeHeadImgListener monchangeHeadImgListener;
    private onchangeHeadImgListener1 monchangeHeadImgListener1;
    private onchangeHeadImgListener2 monchangeHeadImgListener2;
    /**
     * Holds the "integral_info" preferences. initJifen reassigns it only while attached, so a
     * detached call reads the instance from an earlier call.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * Points and check-in reply handler, created anew on every initUserInfo call and passed to the
     * IntegralBlf built there.
     */
    public static Handler handlerJifen;
    /**
     * Holds the "config_info" preferences, read for the stored login type.
     */
    public static SharedPreferences sharedPreference;
    private ImageView user_grade;
    private TextView userjifen;
    private RelativeLayout gn_rl_xiaoxi;
    private RelativeLayout gn_rl_share;
    private String integralNum;
    private String integralImg;
    private TextView checkin; // 签到
    private IntegralBlf integralBlf;
    private TextView jifentip;
    /**
     * Login type from config_info; an empty value is replaced by "4". onClick uses it to pick the
     * login screen.
     */
    private String sharepre_logintype;
    private RelativeLayout ll_search;
    /**
     * True when the last initUserInfo found a stored user and false after a confirmed logout. It
     * decides whether avatar and subscription clicks go to user screens or to login.
     */
    private boolean isLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.gn_right_fragment, container, false);
        ViewUtils.inject(this, root);
        // Opens the local database at schema version 18 with transactions and debug logging on;
        // this instance is later passed to FlagBlf during logout.
        db = DbUtils.create(getActivity(), "jmportal.db", 18, null);
        db.configAllowTransaction(true);
        db.configDebug(true);
        // Order matters: views must be bound before initUserInfo writes to them, and initUserInfo
        // creates integralBlf and userInfoEntity, which getJifen reads. The weather request starts
        // last.
        findViewById();
        initUserInfo();
        getJifen();
        initView();
        return root;
    }

    private void initView() {
        // A service built with no handler, used here only to read the saved city list.
        WeatherService cityService = new WeatherService(getActivity(), null);
        cityEntities = cityService.getMyCitys();
        // WEATHERINFO carries a WeatherEntity that is stored and shown; what 0 repeats the request
        // for the same first city.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what ==WeatherService.WEATHERINFO){
                    //首次天气请求请求到的天气信息
                    weatherInfo= (WeatherEntity) msg.obj;
                    setWeather();
                }else if(msg.what ==0){
                    //重新请求天气信息
                    requestData();
                }
            }
        };
        // Built after handler exists so the service posts its replies to this handler.
        weatherService=new WeatherService(getActivity(),handler);
        requestData();
    }

    /**
     * 设置天气信息显示
     */
    private void setWeather(){
        // Uses the first forecast entry; only a non-null entry updates the temperature text and
        // the icon.
        WeatherFutureEntity futureEntity = weatherInfo.getFutureEntities().get(0);
        if (futureEntity!=null){
            //设置今天温度
            tv_tianqi.setText(futureEntity.getTemperature());
            //获取图片
            setWeatherPic(futureEntity.getDaypicurl());
        }
    }

    /**
     * Requests weather for the first saved city by id and name, with the fixed argument "17"; the
     * result reaches handler as WEATHERINFO.
     */
    private void requestData(){
        //首次请求天气信息
        weatherService.requestWeatherInfo(cityEntities.get(0).getCityid(),
                cityEntities.get(0).getCityName(),"17");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The statics are set by the same onCreateView call, so they are cleared together only
        // while they still belong to this view.
        if (gn_iv_tianqi != null && gn_iv_tianqi == root.findViewById(R.id.gn_iv_tianqi)) {
            gn_iv_tianqi = null;
            // Removing pending messages keeps queued weather or points replies from updating views
            // of a layout that is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
            handlerJifen.removeCallbacksAndMessages(null);
            handlerJifen = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stored points are reread on every resume, so values saved while another screen was in
        // front show up here.
        initJifen();
        // UserBlf.isLogin acts as a one-shot static flag. When set, each registered listener is
        // told of the login, user info and points are reloaded, and the flag is cleared so the
        // refresh runs once per setting.
        if (UserBlf.isLogin) {
            if (monchangeHeadImgListener != null) {
                monchangeHeadImgListener.loginin();
            }
            if (monchangeHeadImgListener1 != null) {
                monchangeHeadImgListener1.loginin();
            }
            if (monchangeHeadImgListener2 != null) {
                monchangeHeadImgListener2.loginin();
            }
            initUserInfo();
            getJifen();
            UserBlf.isLogin = false;
        }
    }

    /**
     * Binds every view from root, registers this fragment as the click handler of the clickable
     * ones, and sizes the user header.
     */
    private void findViewById(){
        user_name=(TextView)root.findViewById(R.id.user_name);
        user_grade=(ImageView)root.findViewById(R.id.user_grade);
        userjifen=(TextView)root.findViewById(R.id.user_jifen);
        tv_tianqi=(TextView)root.findViewById(R.id.tv_tianqi);
        user_avatar_default = (ImageView)root.findViewById(R.id.user_avatar_default);
        gn_iv_tianqi =(ImageView)root.findViewById(R.id.gn_iv_tianqi);
        user_login_btn=(LinearLayout)root.findViewById(R.id.user_login_btn);
        ll_weixin=(LinearLayout)root.findViewById(R.id.ll_weixin);
        ll_xinlang=(LinearLayout)root.findViewById(R.id.ll_xinlang);
        ll_tianqi=(LinearLayout)root.findViewById(R.id.ll_tianqi);
        user_ll=(LinearLayout)root.findViewById(R.id.user_ll);
        ll_user_all=(RelativeLayout)root.findViewById(R.id.ll_user_all);
        user_message=(RelativeLayout)root.findViewById(R.id.user_message);
        ll_search=(RelativeLayout)root.findViewById(R.id.ll_search);
        gn_rl_dingyue=(RelativeLayout)root.findViewById(R.id.gn_rl_dingyue);
        gn_rl_shezhi=(RelativeLayout)root.findViewById(R.id.gn_rl_shezhi);
        gn_rl_shoucang=(RelativeLayout)root.findViewById(R.id.gn_rl_shoucang);
        gn_rl_lixian=(RelativeLayout)root.findViewById(R.id.gn_rl_lixian);
        gn_rl_xiaoxi=(RelativeLayout)root.findViewById(R.id.gn_rl_xiaoxi);
        gn_rl_share=(RelativeLayout)root.findViewById(R.id.gn_rl_share);
        rl_head_img=(RelativeLayout)root.findViewById(R.id.rl_head_img);
        gn_right_user = (CircleImageView)root.findViewById(R.id.gn_right_user);
        checkin = (TextView) root.findViewById(R.id.btn_checkin);
        jifentip=(TextView)root.findViewById(R.id.user_jifen_tip);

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
        user_ll.setOnClickListener(this);
        user_login_btn.setOnClickListener(this);
        ll_tianqi.setOnClickListener(this);
        checkin.setOnClickListener(this);
        jifentip.setOnClickListener(this);
        gn_rl_share.setOnClickListener(this);
        rl_head_img.setOnClickListener(this);
        // 设置高度为屏幕的五分之一
        int height = (DensityUtils.getScreenH(getActivity())-DensityUtils.getStatusBarHeight(getActivity())) /5;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        ll_user_all.setLayoutParams(layoutParams);
        //设置天气图片
        gn_iv_tianqi.setImageResource(R.drawable.weather_duoyun);

    }

    /**
     * 初始化积分
     */
    public void initJifen() {
        // Without an attached activity the preferences are not fetched again, and the static
        // instance from an earlier call is read instead.
        if (getActivity() != null && isAdded()) {
            sharedPreferences = getActivity().getSharedPreferences("integral_info", Context.MODE_PRIVATE);
        }
        // Missing keys default to empty strings, so the label then shows the prefix with no
        // number.
        integralNum = sharedPreferences.getString("integral", "");
        integralImg = sharedPreferences.getString("integrallevel", "");
        userjifen.setText("积分:"+integralNum);
        // A stored level image URL is loaded from the network. When loading ends without a bitmap,
        // or no URL is stored, the default gn_lv image is shown.
        if (!TextUtils.isEmpty(integralImg)){
            ImageLoadUtil.loadNetImage(integralImg, user_grade, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (loadedImage!=null){
                        user_grade.setImageBitmap(loadedImage);
                    }else{
                        user_grade.setImageResource(R.drawable.gn_lv);
                    }
                }
            });
        }else{
            user_grade.setImageResource(R.drawable.gn_lv);
        }
    }

    public void initUserInfo(){
        // Reads the login type and the stored user, rebuilds handlerJifen and integralBlf, and
        // switches the header between signed-in and signed-out layouts.
        sharedPreference = getActivity().getSharedPreferences("config_info", Context.MODE_PRIVATE);
        sharepre_logintype = sharedPreference.getString("login_type","");
        if("".equals(sharepre_logintype) || sharepre_logintype==null){
            sharepre_logintype="4";
        }
        userService = new UserBlf(getActivity(),null);
        //获取用户信息
        userInfoEntity = userService.getUserInfo();
        //签到和积分回调
        handlerJifen = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == IntegralBlf.INTEGRAL_QUERY) {
                    // 获取积分
                    initJifen();
                } else if (msg.what == IntegralBlf.CHECKIN) {
                    // 获取是否已签到
                    Bundle bundle = (Bundle) msg.obj;
                    // For a CHECKIN reply, a result of "false" is shown as already checked in with
                    // the button disabled. Any other result, including a missing one, leaves the
                    // button enabled.
                    if (bundle != null) {
                        String result = bundle.getString("result");
                        String message = bundle.getString("message");
                        if ("false".equals(result)) {
                            checkin.setText("已签到");
                            checkin.setEnabled(false);
                            checkin.setBackgroundResource(R.drawable.sale_style_shopbutton_check2);
                        } else {
                            checkin.setText("签  到");
                            checkin.setEnabled(true);
                            checkin.setBackgroundResource(R.drawable.sale_style_shopbutton_check1);
                        }
                    }
                } else if (msg.what == IntegralBlf.CHECK) {
                    // "true" rereads points through initJifen and locks the button; any other
                    // value, or null, restores the enabled check-in button.
                    String result = (String) msg.obj;
                    if ("true".equals(result)) {
                        // 签到成功
                        initJifen();
                        checkin.setText("已签到");
                        checkin.setEnabled(false);
                        checkin.setBackgroundResource(R.drawable.sale_style_shopbutton_check2);
                    } else {
                        // 签到失败
                        checkin.setText("签  到");
                        checkin.setEnabled(true);
                        checkin.setBackgroundResource(R.drawable.sale_style_shopbutton_check1);
                    }
                }
            }
        };
        integralBlf = new IntegralBlf(getActivity(), handlerJifen);
        // A stored user marks the panel as signed in before the name is formatted.
        if (userInfoEntity != null) {
            String names = userInfoEntity.getUserName();
            isLogin = true;
            if (!TextUtils.isEmpty(names)) {
                // Eleven-character all-digit names are masked by keeping characters 0-2 and 7-10,
                // so "13812345678" becomes "138****5678". An 11-character name containing any
                // non-digit is shown in full, even though it is longer than 8.
                if (names.length() == 11) {
                    String s = (String) names.subSequence(0, 2);
                    Pattern p = Pattern.compile("[0-9]*");
                    Matcher m = p.matcher(names);
                    // 全是数字时隐藏中间四位
                    if (m.matches()) {
                        names = names.subSequence(0, 3) + "****" + names.subSequence(7, 11);
                        user_name.setText(names);
                    } else {
                        user_name.setText(names);
                    }
                } else {
                    // Names of other lengths longer than 8 are cut to 8 characters plus "..":
                    // "abcdefghij" shows as "abcdefgh..".
                    if (userInfoEntity.getUserName().length() > 8) {
                        user_name.setText(userInfoEntity.getUserName().substring(0,8)+"..");
                    } else {
                        user_name.setText(userInfoEntity.getUserName());
                    }
                }
            } else {
                // An empty or null name is passed to the view unchanged.
                user_name.setText(userInfoEntity.getUserName());
            }
            // The default avatar is shown first. The head picture is loaded into
            // user_avatar_default, and the listener copies the bitmap into gn_right_user, or sets
            // gn_headpic_default when no bitmap comes back.
            gn_right_user.setImageResource(R.drawable.product_right_user_avatar);
            ImageLoadUtil.loadNetImage(userInfoEntity.getHeadUrl(), user_avatar_default, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (loadedImage!=null){
                        gn_right_user.setImageBitmap(loadedImage);
                    }else{
                        gn_right_user.setImageResource(R.drawable.gn_headpic_default);
                    }
                }
            });
            // Signed-in layout: details shown and login button hidden. The check-in state is then
            // requested, and its reply is handled as CHECKIN by handlerJifen.
            user_message.setVisibility(View.VISIBLE);
            user_login_btn.setVisibility(View.GONE);
            // 请求是否签到
            integralBlf.requestIsCheckin(userInfoEntity.getUserId());
        } else {
            // Signed-out layout: login button shown, details hidden, default avatar.
            isLogin = false;
            gn_right_user.setImageResource(R.drawable.product_right_user_avatar);
            user_login_btn.setVisibility(View.VISIBLE);
            user_message.setVisibility(View.GONE);
        }
    }

    // 获取积分
    public void getJifen() {
        // With a stored user, the points are requested through integralBlf, whose replies go to
        // handlerJifen, and the check-in button is shown. Without one, the button is hidden, which
        // also keeps btn_checkin clicks from reaching requestCheckin.
        if (userInfoEntity != null) {
            integralBlf.requestIntegralQuery(userInfoEntity.getUserId());
            checkin.setVisibility(View.VISIBLE);
        } else {
            checkin.setVisibility(View.GONE);
        }
    }
    /**
     * Does nothing when no image view is bound, for example after onDestroyView cleared it.
     * Otherwise it matches the picture file name exactly against a fixed list of drawables.
     * "baoyu.png" reuses wea_dayu, and any unlisted or null name falls back to wea_duoyun.
     */
    public static void setWeatherPic(String picurl){
        if (gn_iv_tianqi == null) {
            return;
        }
        if("qing.png".equals(picurl)){
            gn_iv_tianqi.setImageResource(R.drawable.wea_qing);
        }else if("duoyun.png".equals(picurl)){
            gn_iv_tianqi.setImageResource(R.drawable.wea_duoyun);
        }else if("yin.png".equals(picurl)){
            gn_iv_tianqi.setImageResource(R.drawable.wea_yin);
        }else if("xiaoyu.png".equals(picurl)){
            gn_iv_tianqi.setImageResource(R.drawable.wea_xiaoyu);
        }else if("zhongyu.png".equals(picurl)){
            gn_iv_tianqi.setImageResource(R.drawable.wea_zhongyu);
        }else if("zhenyu.png".equals(picurl)){
            gn_iv_tianqi.setImageResource(R.drawable.wea_zhenyu);
        }else if("leizhenyu.png".equals(picurl)){
            gn_iv_tianqi.setImageResource(R.drawable.wea_leizhenyu);
        }else if("dayu.png".equals(picurl)){
            gn_iv_tianqi.setImageResource(R.drawable.wea_dayu);
        }else if("baoyu.png".equals(picurl)){
            gn_iv_tianqi.setImageResource(R.drawable.wea_dayu);
        }else if("yujiaxue.png".equals(picurl)){
            gn_iv_tianqi.setImageResource(R.drawable.wea_yujiaxue);
        }else if("xiaoxue.png".equals(picurl)){
            gn_iv_tianqi.setImageResource(R.drawable.wea_xiaoxue);
        }else if("zhongxue.png".equals(picurl)){
            gn_iv_tianqi.setImageResource(R.drawable.wea_zhongxue);
        }else if("daxue.png".equals(picurl)){
            gn_iv_tianqi.setImageResource(R.drawable.wea_daxue);
        }else{
            gn_iv_tianqi.setImageResource(R.drawable.wea_duoyun);
        }
    }
    @Override
    public void onClick(View v) {
        // 防止快速重复点击
        if (!OtherUtil.isFastDoubleClick()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                //头像
                case R.id.gn_right_user:
                    if (isLogin) {
                        user_ll.performClick();
                    } else {
                        user_login_btn.performClick();
                    }
                    break;
                //微信
                case R.id.ll_weixin:
                    // Opens MyFragmentActivity with "from" set to "right" and a ColumnEntity
                    // carrying a BaseConfig URL and a title; the Xinlang row below differs only in
                    // URL and title.
                    intent.setClass(getActivity(), MyFragmentActivity.class);
                    intent.putExtra("from", "right");
                    ColumnEntity entity=new ColumnEntity();
                    entity.setHudongUrl(BaseConfig.gnWeixinUrl);
                    entity.setResourceName("微信");
                    intent.putExtra("entity",entity);
                    startActivity(intent);
                    break;
                //新浪
                case R.id.ll_xinlang:
                    intent.setClass(getActivity(), MyFragmentActivity.class);
                    intent.putExtra("from", "right");
                    ColumnEntity entity1=new ColumnEntity();
                    entity1.setHudongUrl(BaseConfig.gnXinLangUrl);
                    entity1.setResourceName("官方微博");
                    intent.putExtra("entity",entity1);
                    startActivity(intent);
                    break;
                case R.id.ll_tianqi:
                    // The weather row opens the same activity with type 5 instead of an entity.
                    intent.setClass(getActivity(), MyFragmentActivity.class);
                    intent.putExtra("from", "right");
                    intent.putExtra("type", 5);
                    startActivity(intent);
                    break;
                case R.id.user_login_btn:// 登录
                    // 获得登录类型
                    if("2".equals(sharepre_logintype)){
                        intent.setClass(getActivity(), UserCommonLogin.class);
                    }else if("1".equals(sharepre_logintype)){
                        intent.setClass(getActivity(), UserPhoneLogin.class);
                    }else if("3".equals(sharepre_logintype)){
                        intent.setClass(getActivity(), UserSocialLogin.class);
                    }else if("4".equals(sharepre_logintype)){
                        intent.setClass(getActivity(), UserGroupLogin.class);
                    }

                    // Started with request code 3. After returning, onResume reloads the user only
                    // if UserBlf.isLogin has been set.
                    startActivityForResult(intent, 3);
                    break;
                case R.id.user_ll:// 退出登录
                    // The confirmation dialog appears only when a user was loaded; the negative
                    // button just dismisses it.
                    if (userInfoEntity != null) {
                        new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT).title("退出登录").content("是否退出登录？").typeface(Typeface.DEFAULT, Typeface.DEFAULT).positiveText(R.string.sure).negativeText(R.string.cancle).negativeColor(Color.parseColor("#444344")).callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Logout order: clear subscription records and flag records, blank
                                // the cached "userinfo" entry, call loginout with the user's type,
                                // switch to the signed-out layout with check-in hidden, then
                                // notify each registered listener.
                                dialog.dismiss();
                                // 先清空订阅的数据库
                                SubscribeBlf subscribeBlf = new SubscribeBlf(getActivity(), null);
                                subscribeBlf.deleteAll();
                                FlagBlf flagBlf=new FlagBlf(getActivity(),db);
                                flagBlf.delete();
                                //清空缓存的用户信息
                                SharedPreferences sharedPreferences=getActivity().getSharedPreferences("user_info",Context.MODE_PRIVATE);
                                sharedPreferences.edit().putString("userinfo","").commit();
                                userService.loginout(userInfoEntity.getType());
                                gn_right_user.setImageResource(R.drawable.product_right_user_avatar);
                                user_login_btn.setVisibility(View.VISIBLE);
                                user_message.setVisibility(View.GONE);
                                checkin.setVisibility(View.GONE);
                                isLogin = false;
                                if (monchangeHeadImgListener!=null){
                                    monchangeHeadImgListener.loginout();
                                }
                                if (monchangeHeadImgListener1!=null){
                                    monchangeHeadImgListener1.loginout();
                                }
                                if (monchangeHeadImgListener2!=null){
                                    monchangeHeadImgListener2.loginout();
                                }
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                    break;
                //积分规则
                case R.id.user_jifen_tip:
                    // Opens GNJiFenPs with a title and the points-rules URL from BaseConfig.
                    intent.setClass(getActivity(), GNJiFenPs.class);
                    intent.putExtra("title", "积分规则");
                    intent.putExtra("url", BaseConfig.JiFenUrl);
                    startActivity(intent);
                    break;
                //签到
                case R.id.btn_checkin:
                    // The button is visible only while signed in, so userInfoEntity is loaded
                    // here; the reply comes back to handlerJifen as CHECK.
                    integralBlf.requestCheckin(userInfoEntity.getUserId());
                    break;
                case R.id.ll_search:
                    // The search row and the messages row both open WrapFragmentActivity, with
                    // type 8 and type 7 respectively, each passing backType 2 inside a nested
                    // "bundle" extra.
                    intent.setClass(getActivity(), WrapFragmentActivity.class);
                    intent.putExtra("type", 8);
                    bundle.putInt("backType",2);
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                    break;
                //我的订阅
                case R.id.gn_rl_dingyue:
                    // Signed in: the subscription list opens directly. Otherwise the login screen
                    // for the stored type opens with "tragetName" naming the subscription list
                    // class. It is started with startActivity, not for a result.
                    if (isLogin){
                        intent.setClass(getActivity(), SubscribeMyListActivity.class);
                        startActivity(intent);
                    }else{
                        if("2".equals(sharepre_logintype)){
                            intent.setClass(getActivity(), UserCommonLogin.class);
                        }else if("1".equals(sharepre_logintype)){
                            intent.setClass(getActivity(), UserPhoneLogin.class);
                        }else if("3".equals(sharepre_logintype)){
                            intent.setClass(getActivity(), UserSocialLogin.class);
                        }else if("4".equals(sharepre_logintype)){
                            intent.setClass(getActivity(), UserGroupLogin.class);
                        }
                        intent.putExtra("tragetName", SubscribeMyListActivity.class.getName());
                        startActivity(intent);
                    }
                    break;
                //设置
                case R.id.gn_rl_shezhi:
                    // The settings, favorites, offline and share rows each open their screen with
                    // no extras.
                    intent.setClass(getActivity(), SettingActivity.class);
                    startActivity(intent);
                    break;
                //我的收藏
                case R.id.gn_rl_shoucang:
                    intent.setClass(getActivity(), FavoriteListActivity.class);
                    startActivity(intent);
                    break;
                //离线下载
                case R.id.gn_rl_lixian:
                    intent.setClass(getActivity(), OfflineMyList.class);
                    startActivity(intent);
                    break;
                //消息
                case R.id.gn_rl_xiaoxi:
                    intent.setClass(getActivity(), WrapFragmentActivity.class);
                    bundle.putInt("backType",2);
                    intent.putExtra("bundle",bundle);
                    intent.putExtra("type", 7);
                    startActivity(intent);
                    break;
                case R.id.gn_rl_share:
                    intent.setClass(getActivity(),GNShareActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }
    /**
     * 头像改变监听
     * */
    public void setOnchangeHeadImgListener(onchangeHeadImgListener monchangeHeadImgListener) {
        // Each setter keeps a single listener, so a later call replaces the earlier one.
        this.monchangeHeadImgListener = monchangeHeadImgListener;
    }
    /*
* 头像改变
* */
    public void setOnchangeHeadImgListener1(onchangeHeadImgListener1 monchangeHeadImgListener) {
        this.monchangeHeadImgListener1 = monchangeHeadImgListener;
    }
    public void setOnchangeHeadImgListener2(onchangeHeadImgListener2 monchangeHeadImgListener) {
        this.monchangeHeadImgListener2 = monchangeHeadImgListener;
    }


    /**
     * The three listener interfaces declare the same two callbacks. loginin is called from
     * onResume after a flagged login, and loginout after a confirmed logout.
     */
    public interface onchangeHeadImgListener2 {
        void loginin();
        void loginout();
    }
    public interface onchangeHeadImgListener1 {
        void loginin();
        void loginout();
    }
    public interface onchangeHeadImgListener {
        void loginin();
        void loginout();
    }
}
