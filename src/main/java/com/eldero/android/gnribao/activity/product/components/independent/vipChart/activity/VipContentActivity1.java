/*
 * Shows the detail screen for one expert interview or live session, identified by the "id" intent
 * extra, and lets the user play its video, post a comment and share it. onCreate runs in a fixed
 * order: it sizes the media area, binds views, then builds a Handler and asks VipChatInfoListBlf
 * for the detail. The detail arrives on that Handler, which calls setcontent; setcontent fills the
 * header, builds the two-tab pager and the banner, caches the cover image and prepares the video.
 * The same Handler receives the comment-post result from the dialog opened by the comment button.
 * The fields set in setcontent (URLs, title, state) are later read by the share, play and comment
 * click handlers.
 */
package com.eldero.android.gnribao.activity.product.components.independent.vipChart.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.astuetz.PagerSlidingTabStrip;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.model.blf.IntegralBlf;
import com.eldero.android.gnribao.activity.product.application.util.MediaController;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.adapter.BannerAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.fragment.VipChatHost_InfoListFragment;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.fragment.VipChatLive_InfoListFragment;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.model.VipChatInfoListBlf;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.model.VipInfoListEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.AutoScrollViewPager;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.viewPagerIndicator.TabPageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import github.chenupt.multiplemodel.viewpager.ModelPagerAdapter;
import github.chenupt.multiplemodel.viewpager.PagerModelManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 专家访谈详情页面
 */
public class VipContentActivity1 extends FragmentActivity implements OnClickListener{

    private RelativeLayout top_back_rl;
    private RelativeLayout top_btn_rl;
    private RelativeLayout rl_img;
    private LinearLayout drag_content_view_tab;
    private VideoView vv_video;
    private ImageView iv_play;
    private RelativeLayout vv_video_r1;
    private TextView live_state_txt;
    private TextView txt_peonum;
    private TextView chat_time;
    private RelativeLayout rl_fayan;
    /**
     * Login name of the current user, refreshed on every onResume; null means no user is logged
     * in, and comments are then posted as a guest.
     */
    private String userid;
    private LinearLayout item_ll;
    protected Fragment fragment;
    protected TabPageIndicator indicator;
    protected PagerAdapter adapter;

    private AlertDialog dlg;
    private boolean isEmoji = false;// 是否是从表情键盘进入的
    /**
     * Snapshot of the comment text taken in beforeTextChanged, updated only while the last change
     * was not judged to be emoji input.
     */
    private String tmp;

    private String state;
    private String livetype;
    private int bigimagewidth;// 大图的宽和高
    private int bigimageheight;
    protected AutoScrollViewPager bannerViewpager;
    protected RelativeLayout bannerRl;
    private String picUrlStrim;
    private ProgressBar progressBar;
    private LinearLayout content_nodata;

    private VipInfoListEntity vipInfoListEntity;
    /**
     * Cover image URL from the detail; it becomes the only banner entry when the detail has no
     * image list.
     */
    private String bigurl;
    private String videourl;
    private String title;
    /**
     * Share summary; onClick fills it from the title, or a fixed word, when it is still null or
     * empty.
     */
    private String subtext;
    /**
     * Folder where saveImage writes the cover bitmap; onClick looks for the cached file here to
     * attach it to a share.
     */
    private String imagePath;
    private String id;
    protected VipChatInfoListBlf infoListService;
    /**
     * Receives both the detail response and the comment-post response; it is created in initView
     * and cleared in onDestroy.
     */
    public Handler handler;

    protected Bundle bundle;
    /**
     * Banner image entries, each a String array; setcontent replaces this list with the one from
     * the detail.
     */
    private ArrayList<String[]> imgurls = new ArrayList<String[]>();
    protected BannerAdapter bannerAdapter;
    protected LinearLayout dianLinear;
    private UserInfoEntity userInfoEntity;
    private IntegralBlf integralBlf;
    private ViewPager viewPager;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vipchat_activity_content1);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must run before findViewById, because computeXYSize sets the width and height that
        // findViewById applies to the video and banner.
        prepareParams();
        findViewById();
        // Runs last because the Handler it creates touches views bound by findViewById.
        initView();
    }
    public void prepareParams() {
        // The launching intent must carry a string extra "id"; it keys the detail request, the
        // comment posts and both tab fragments.
        id = getIntent().getStringExtra("id").toString();
        computeXYSize();
    }
    @Override
    public void onResume() {
        super.onResume();
        if(BaseConfig.ISAUTO){
            bannerViewpager.startAutoScroll();
        }
        // The user is reloaded on each resume, so a login or logout done on another screen is
        // reflected before the next comment or share.
        UserBlf service = new UserBlf(this,null);
        userInfoEntity = service.getUserInfo();
        if(userInfoEntity != null){
            userid = userInfoEntity.getUserName();
        }else{
            userid = null;
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the start in onResume, so the banner only auto-scrolls while the screen is
        // visible.
        if(BaseConfig.ISAUTO){
            bannerViewpager.stopAutoScroll();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a late network reply is not handled after the views are gone.
        handler.removeCallbacksAndMessages(null);
    }
    @TargetApi(20)
    private void findViewById() {
        top_back_rl = (RelativeLayout) findViewById(R.id.top_back_rl);
        top_btn_rl = (RelativeLayout) findViewById(R.id.top_btn_rl);
        rl_fayan = (RelativeLayout) findViewById(R.id.rl_fayan);
        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        drag_content_view_tab = (LinearLayout) findViewById(R.id.drag_content_view_tab);
        vv_video = (VideoView) findViewById(R.id.vv_video);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        vv_video_r1 = (RelativeLayout) findViewById(R.id.video_progress_r1);
        live_state_txt = (TextView) findViewById(R.id.live_state_txt);
        txt_peonum = (TextView) findViewById(R.id.txt_peonum);
        chat_time = (TextView) findViewById(R.id.chat_mynewtime2);
        viewPager = (ViewPager) findViewById(R.id.vipchart_view_pager);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        item_ll = (LinearLayout) findViewById(R.id.item_ll);
        content_nodata = (LinearLayout) findViewById(R.id.content_nodata);
        progressBar = (ProgressBar) findViewById(R.id.content_progressbarloading);
        bannerViewpager = (AutoScrollViewPager) findViewById(R.id.infolist_banner_viewpager);
        bannerRl = (RelativeLayout) findViewById(R.id.infolist_banner_rl);
        dianLinear = (LinearLayout) findViewById(R.id.dian);
        top_back_rl.setOnClickListener(this);
        top_btn_rl.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        rl_fayan.setOnClickListener(this);
        // 视频和大图版本
        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(
                bigimagewidth, bigimageheight);
        vv_video.setLayoutParams(bigParams);
        bannerRl.setLayoutParams(bigParams);
        bannerViewpager.setInterval(BaseConfig.BANNER_INTERVAL);
        bannerViewpager.setSlideBorderMode(1);
    }
    @SuppressLint("HandlerLeak")
    public void initView() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any message hides the loading spinner, whatever its type.
                progressBar.setVisibility(View.GONE);
                if (msg.what == VipChatInfoListBlf.INFO_DETAIL) {
                    content_nodata.setVisibility(View.GONE);
                    vipInfoListEntity = (VipInfoListEntity) msg.obj;
                    setcontent(vipInfoListEntity);
                }else if(msg.what == 444){
                    Bundle bundle = msg.getData();
                    if (bundle.getString("result").equals("success")) {
                        MyToast.getInstance().showToast("发言成功，等待审核", VipContentActivity1.this);
                        if (dlg != null) {
                            dlg.dismiss();
                        }
                    } else {
                        MyToast.getInstance().showToast(bundle.getString("message"), VipContentActivity1.this);
                        if (dlg != null) {
                            dlg.getWindow().findViewById(R.id.submit).setClickable(true);
                        }
                    }
                }else if(msg.what == BaseConfig.REQUEST_FAIL){
                    // Shows the no-data view when the detail request fails; a successful detail
                    // hides it again.
                    content_nodata.setVisibility(View.VISIBLE);
                }
                super.handleMessage(msg);
            }
        };
        infoListService = new VipChatInfoListBlf(this, handler);
        // The progress bar is shown right after the request, and the Handler hides it on the
        // reply.
        infoListService.requestInfoContent(id,"10");
        integralBlf = new IntegralBlf(VipContentActivity1.this, null);
        progressBar.setVisibility(View.VISIBLE);
    }
    private void setcontent(VipInfoListEntity vipInfoListEntity) {
        rl_img.setVisibility(View.VISIBLE);
        drag_content_view_tab.setVisibility(View.VISIBLE);
        chat_time.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        pagerSlidingTabStrip.setVisibility(View.VISIBLE);
        top_btn_rl.setVisibility(View.GONE);
        dianLinear.setVisibility(View.GONE);
        item_ll.setVisibility(View.VISIBLE);
        imgurls = vipInfoListEntity.getImgurls();
        bigurl = vipInfoListEntity.getImageurl();
        title = vipInfoListEntity.getInfotitle();
        videourl = vipInfoListEntity.getVideourl();
        state = vipInfoListEntity.getInfoType();
        livetype = vipInfoListEntity.getLivetype();
        // State "0" shows not started, "1" shows live, and any other value, including null, shows
        // ended; the live case keeps the colour from the layout.
        if ("0".equals(state)) {
            live_state_txt.setText("未开始");
            live_state_txt.setTextColor(getResources().getColor(R.color.color5));
        } else if ("1".equals(state)) {
            live_state_txt.setText("直播中");
        } else {
            live_state_txt.setText("已结束");
            live_state_txt.setTextColor(getResources().getColor(R.color.color2));
        }
        txt_peonum.setText(vipInfoListEntity.getNumber() + "人参与");
        // Shows the first 11 characters of the time string, so the server value must be at least
        // that long or substring throws.
        chat_time.setText(vipInfoListEntity.getTime().substring(0, 11));
        // initPager needs livetype, set just above, because getTitles reads it to name the first
        // tab.
        initPager();
        saveImage();
        // With no image list, the banner falls back to one entry holding the cover URL, so it
        // still shows one picture.
        if(imgurls.size() == 0){
            String[] arr = {bigurl,"",""};
            imgurls.add(arr);
        }
        showBannerView();
        // The play button appears, and the video listeners are set up, only when the detail has a
        // non-empty video URL.
        if(!"".equals(videourl)&& videourl != null){
            iv_play.setVisibility(View.VISIBLE);
            initVideo();
        }
    }
    protected void showBannerView(){
        bannerAdapter = new BannerAdapter(VipContentActivity1.this,imgurls);
        bannerViewpager.setAdapter(bannerAdapter);
        // With several images, the pager starts at a large multiple of the count, for example 3
        // images gives position 1500; one image keeps the default position.
        if(imgurls.size() > 1){
            bannerViewpager.setCurrentItem(imgurls.size() * 500);
        }
    }
    private void initPager() {
        PagerModelManager factory = new PagerModelManager();
        // Fragments and titles are paired by index, so getFragments and getTitles must return
        // lists in the same order.
        factory.addCommonFragment(getFragments(), getTitles());
        adapter = new ModelPagerAdapter(getSupportFragmentManager(), factory);
        viewPager.setAdapter(adapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                // The comment button is hidden on the first tab and shown on the second (comments)
                // tab.
                if(i == 0){
                    rl_fayan.setVisibility(View.GONE);
                }else{
                    rl_fayan.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Builds a bottom, full-width comment sheet; the text is checked before sending and the submit
     * button stays disabled until the post fails.
     */
    private void showDialog() {
        dlg = new AlertDialog.Builder(this).create();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        // The custom layout is set after show(), because AlertDialog installs its own content when
        // shown and would replace a view set earlier.
        dlg.show();
        window.setContentView(R.layout.comment_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        // Clearing this flag lets the EditText inside the AlertDialog receive the soft keyboard;
        // together with the next lines the keyboard opens with the sheet.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                0, InputMethodManager.HIDE_NOT_ALWAYS);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the dialog to the full display width so the sheet spans the bottom edge.
        lp.width = d.getWidth();
        window.setAttributes(lp);
        final TextView cancle = (TextView) window.findViewById(R.id.cancle);
        final TextView send = (TextView) window.findViewById(R.id.submit);
        final EditText contentEdit = (EditText) window
                .findViewById(R.id.comment_edit);
        final TextView change_text_num = (TextView) window.findViewById(R.id.change_text_num);
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        tv_content.setText("");
        send.setClickable(true);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeated taps so one comment is not posted twice.
                if (!OtherUtil.isFastDoubleClick()) {
                    // Newlines become spaces, then the text is trimmed, e.g. "  hi\n" becomes
                    // "hi"; an empty box, a blank-only text and a text over 200 characters each
                    // get their own toast.
                    String content = contentEdit.getText().toString().replace("\n", " ");
                    if(!"".equals(content)){
                        content = content.trim();
                        if(!"".equals(content)){
                            if (content.length() <= 200) {
                                new OtherUtil().closeSoftInput(VipContentActivity1.this);
                                Log.i("sa","userid==="+userid);
                                if (userid == null || "".equals(userid)) {
                                    // Without a logged-in user the comment is sent under the guest
                                    // name with no avatar URL.
                                    infoListService.requestMysubmitChat(id,"游客",content, "");
                                } else {
                                    infoListService.requestMysubmitChat(id,userid,content,userInfoEntity.getHeadUrl());
                                }
                                // Disabled until the Handler's failure branch re-enables it; on
                                // success the dialog is dismissed instead.
                                send.setClickable(false);
                            } else {
                                MyToast.getInstance().showToast(getString(R.string.comment_toast_three),VipContentActivity1.this);
                            }
                        }else{
                            MyToast.getInstance().showToast(getString(R.string.comment_toast_two),VipContentActivity1.this);
                        }
                    }else{
                        MyToast.getInstance().showToast(getString(R.string.comment_toast_one),VipContentActivity1.this);
                    }
                }
            }
        });
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only pure insertions (nothing removed) are checked, using the text from the
                // insert position to the end, so a deletion resets the emoji flag.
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
                if (!isEmoji) {
                    tmp = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the remaining-character label, e.g. 150 characters gives 50 left; past
                // 200 the label is left as it was.
                int num = s.length();
                if (num <= 200) {
                    num = 200 - num;
                    change_text_num.setText("还可以输入" + num + "字");
                    change_text_num.setTextColor(Color.BLACK);
                }
            }
        });
    }
    private void initVideo() {
        MediaController mediaco = new MediaController(this);
        mediaco.setAnchorView(vv_video);
        mediaco.setMediaPlayer(vv_video);
        vv_video.requestFocus();
        vv_video.setMediaController(mediaco);
        // When playback ends, the banner and play button return so the user can replay.
        vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                vv_video.setVisibility(View.GONE);
                vv_video_r1.setVisibility(View.GONE);
                bannerRl.setVisibility(View.VISIBLE);
                iv_play.setVisibility(View.VISIBLE);
                vv_video.clearFocus();
            }
        });
        vv_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On error the view returns to the banner state with a toast; returning false also
                // lets VideoView run its default error handling.
                vv_video.pause();
                vv_video_r1.setVisibility(View.GONE);
                vv_video.setVisibility(View.GONE);
                iv_play.setVisibility(View.VISIBLE);
                bannerRl.setVisibility(View.VISIBLE);
                MyToast.getInstance().showToast("播放失败",VipContentActivity1.this);
                return false;
            }
        });
        vv_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The loading overlay stays visible until the stream is prepared.
                vv_video_r1.setVisibility(View.GONE);
                vv_video.setVisibility(View.VISIBLE);
            }
        });
    }
    private void computeXYSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Uses the full screen width; e.g. 1080 pixels gives a height of 1080 * 9 / 16 = 607 after
        // integer division.
        bigimagewidth = dm.widthPixels;
        // 视频和banner比例都是16:9
        bigimageheight = (bigimagewidth * 9) / 16;
    }
    private List<String> getTitles() {
        List<String> titles = new ArrayList<String>();
        // livetype "0" labels the first tab as an interview, any other value as live; livetype
        // must not be null here.
        if(livetype.equals("0")){
            titles.add("访谈");
        }else{
            titles.add("直播");
        }
        titles.add("发言");
        return titles;
    }
    private List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<Fragment>();
        // Both fragments get the same Bundle holding the detail id, so each loads data for this
        // item.
        VipChatHost_InfoListFragment hotFragment = new VipChatHost_InfoListFragment();
        VipChatLive_InfoListFragment chatFragment = new VipChatLive_InfoListFragment();
        bundle = new Bundle();
        bundle.putString("id",id);
        hotFragment.setArguments(bundle);
        chatFragment.setArguments(bundle);
        list.add(hotFragment);
        list.add(chatFragment);
        return list;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    /**
     * Trims the summary so that summary plus link fit in 120 characters, e.g. a 30-character link
     * leaves 90; a 100-character summary is cut to 90 and, unless it ends with a full stop or "!",
     * its last 3 characters become "..." for 120 in total.
     */
    private String getShareContent(String subtext ,String shareUrl){
        // 摘要与链接合计不超过120字
        int subtextLength = Math.max(0, 120 - shareUrl.length());
        if (subtext.length() > subtextLength){
            subtext = subtext.substring(0, subtextLength);
            if(!(subtext.endsWith("。")||subtext.endsWith(".")||subtext.endsWith("!"))){
                subtext = subtext.substring(0, Math.max(0, subtext.length()-3));
                subtext = subtext + "...";
            }
        }
        return subtext + shareUrl;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_rl:
                new OtherUtil().closeSoftInput(VipContentActivity1.this);
                finish();
                break;
            case R.id.top_btn_rl:
                new OtherUtil().closeSoftInput(VipContentActivity1.this);
                String shareUrl = videourl;
                // A null, empty or literal "null" video URL is shared as an empty link.
                if (shareUrl == null || "".equals(shareUrl) || shareUrl.equals("null")) {
                    shareUrl = "";
                }

                if (subtext == null || "".equals(subtext)) {
                    if (title != null && !"".equals(title)) {
                        subtext = title;
                    }else{
                        subtext = "分享";
                    }
                }
                final String shareContent = getShareContent(subtext,shareUrl);
                final String shareContentTemp = shareContent;
                final String shareUrlTemp = shareUrl;
                final OnekeyShare oks = new OnekeyShare();
                //分享完成后回调函数
                oks.setOnShareResultListener3(new OnekeyShare.onShareResultListener3() {
                    @Override
                    public void success() {
                        // Share points are requested only for a logged-in user, after a successful
                        // share.
                        if(userInfoEntity != null){
                            integralBlf.requestIntegralUpload(userInfoEntity.getUserId(),2);
                        }
                    }
                    @Override
                    public void fail() {

                    }
                    @Override
                    public void cancel() {

                    }
                });
                oks.setTitle("title");
                oks.setTitleUrl(shareUrl);
                oks.setText(shareContent);
                // The cover is attached only when saveImage has produced the file under imagePath
                // with the converted URL name and ".png".
                if (!"".equals(imagePath) && imagePath != null
                        && new File(imagePath + "/" + FileUtil.changeUrltoPath(picUrlStrim) + ".png").isFile()) {
                    oks.setImagePath(imagePath + "/"
                            + FileUtil.changeUrltoPath(picUrlStrim) + ".png");
                }
                oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                    @Override
                    public void onShare(Platform platform,
                                        cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
                        // For SinaWeibo the separate URL is dropped and the text set to the
                        // combined content, which already ends with the link.
                        if ("SinaWeibo".equals(platform.getName())) {
                            paramsToShare.setUrl(null);
                            paramsToShare.setText(shareContentTemp);
                        }
                    }
                });
                oks.setUrl(shareUrl);
                oks.setSilent(false);
                oks.show(this);
                break;
            case R.id.iv_play:
                new OtherUtil().closeSoftInput(this);
                // Swaps the banner for the video and shows the loading overlay, which onPrepared
                // hides once the stream is ready.
                iv_play.setVisibility(View.GONE);
                bannerRl.setVisibility(View.GONE);
                vv_video.setVisibility(View.VISIBLE);
                vv_video_r1.setVisibility(View.VISIBLE);
                if (!"".equals(videourl)&& videourl != null) {
                    Uri uri = Uri
                            .parse(videourl);
                    vv_video.setVideoURI(uri);
                    vv_video.requestFocus();
                    vv_video.start();
                }
                break;
            case R.id.rl_fayan:
                showDialog();
                break;
            default:
                break;
        }
    }

    private void saveImage(){
        // Writes the cover to a per-item folder built from the resource and info ids, so onClick
        // can attach it to a share.
        if(vipInfoListEntity.getImageurl() != null && !"".equals(vipInfoListEntity.getImageurl())){
            picUrlStrim = vipInfoListEntity.getImageurl();
            List<Bitmap> cachedBitmaps = new ArrayList<>();
            cachedBitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(picUrlStrim, ImageLoader.getInstance().getMemoryCache());
            imagePath = Constant.SYSTEM_INFOPICPATH + "res" + vipInfoListEntity.getResourceId() + "/" + "info"
                    + vipInfoListEntity.getInfoId()+ "/";
            // Uses an image already in the image loader's memory cache when there is one;
            // otherwise the cover is downloaded and saved on a background thread, so the file may
            // not exist yet when a share starts.
            if (cachedBitmaps.size() > 0) {
                BitmapUtil.saveBitmapToSDCard(cachedBitmaps.get(0), imagePath, FileUtil.changeUrltoPath(picUrlStrim));
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        BitmapUtil.savePicByBitmap(picUrlStrim,imagePath,FileUtil.changeUrltoPath(picUrlStrim));
                    }
                }.start();
            }
        }
    }
}
