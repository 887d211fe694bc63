/*
 * Shows a full-screen splash that cycles background pictures every two seconds and leaves after
 * five seconds, or at once when the skip view is tapped. On the first launch it leaves to
 * HelpGuidActivity, and on later launches to the activity class named in the arguments. Pictures
 * come from SplashBlf: the downloaded files if the active folder has any, otherwise the bundled
 * drawables. A background download posts a message that makes the loop re-read its source. The
 * download button saves whichever picture the loop last put on screen. onActivityCreated must run
 * prepareParams, findViewById and initView in that order, because initView uses the service and
 * views that findViewById sets up.
 */
package com.eldero.android.gnribao.activity.product.components.base.splash.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.activity.HelpGuidActivity;
import com.eldero.android.gnribao.activity.product.application.control.receiver.XGPushSwitch;
import com.eldero.android.gnribao.activity.product.components.base.splash.model.SplashBlf;
import com.eldero.android.gnribao.activity.product.components.base.splash.model.SplashEntity;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SplashFragment extends Fragment {

    /**
     * Upper bound for index. It is reassigned whenever the picture source is chosen or re-read.
     */
    private int picsize = 3;           //启动页显示图片个数，初始化为3个（项目内的图片个数）
    /**
     * Position of the next picture to show. The loop wraps it to 0 once it passes picsize - 1.
     */
    private int index = 0;
    /**
     * Cleared by whichever exit runs first, so the skip tap and the five-second timer never both
     * start the next activity.
     */
    private boolean auto = true;
    private static boolean ispushopen;
    /**
     * True until the first exit, which stores "select" = false in the HelpGuid preferences.
     */
    private boolean selector;
    private View view;
    private boolean isFromLocal = false;//判断是否用本地下载的图
    private ImageSwitcher splashback;
    private TextSwitcher splashTitle;
    private RelativeLayout downloadRl;
    private Handler handler;
    private Runnable runable;
    /**
     * Bundled fallback pictures, used only while the active download folder is empty.
     */
    private final int[] ProjectPics = {R.drawable.splash0, R.drawable.splash0, R.drawable.splash0};
    /**
     * Path of the downloaded picture on screen, or null while a bundled picture is shown. The
     * download handler picks its branch from this value.
     */
    private String shownLocalPic;
    private int shownProjectPic;
    private ArrayList<String> LocalPics = new ArrayList<>();
    private ArrayList<SplashEntity> splashList = new ArrayList<>();
    /**
     * Class name resolved against this app's own package when the activity is started by
     * component.
     */
    private String targetActivity = "";
    private SplashBlf splashService;
    public TextView filpin;
    private SharedPreferences sharedPreferences, sharedPreferences1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the window background and setting the fullscreen flag let the splash picture
        // fill the whole screen.
        getActivity().getWindow().setBackgroundDrawable(null);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        view = inflater.inflate(R.layout.splash, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareParams();//在initViews之前获取值
        // Must run before initView, which uses splashService and the switchers assigned here.
        findViewById();
        initView();
    }

    @Override
    public void onDestroy() {
        // Stops the picture loop, which otherwise keeps reposting itself every two seconds. The
        // five-second timer runs on a separate Handler and guards itself with isAdded.
        handler.removeCallbacks(runable);
        super.onDestroy();
    }

    private void findViewById() {
        sharedPreferences1 = getActivity().getSharedPreferences("config_info", Context.MODE_PRIVATE);
        // Push starts by default unless the user has turned it off in config_info.
        ispushopen = sharedPreferences1.getBoolean("issetting_pushopen", true);
        if (ispushopen) {
            // handler is only created in initView, so the push switch gets a handler of its own.
            new XGPushSwitch(new Handler(), getActivity());
            XGPushSwitch.initXGPush();
        }
        sharedPreferences = getActivity().getSharedPreferences("HelpGuid", Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install is sent through the help guide.
        selector = sharedPreferences.getBoolean("select", true);
        splashService = new SplashBlf(getActivity());
        splashTitle = (TextSwitcher) view.findViewById(R.id.splash_title);
        downloadRl = (RelativeLayout) view.findViewById(R.id.splash_download);
        filpin = (TextView) view.findViewById(R.id.splash_filpin);
        splashback = (ImageSwitcher) view.findViewById(R.id.splash_bgimg);
        // Each slot of the image switcher is a full-size, centre-cropped ImageView, so setImageURI
        // and setImageResource both fill the screen.
        splashback.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return imageView;
            }
        });
        // Titles are white, size 18 and exactly two lines, so longer texts are cut rather than
        // resizing the switcher.
        splashTitle.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                TextView textView = new TextView(getActivity());
                textView.setTextSize(18);
                textView.setTextColor(Color.WHITE);
                textView.setLines(2);
                return textView;
            }
        });
        filpin.setOnClickListener(filpinOnClickListener);  //为跳过点击事件添加onClick事件监听器
        downloadRl.setOnClickListener(downloadClickListener);
    }

    //翻频逻辑
    public OnClickListener filpinOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Disarms the five-second timer so it does nothing after this manual exit.
            auto = false;
            Intent intent = new Intent();

            if (selector) {//第一次进入应用
                // commit writes synchronously, so the flag is stored before the activity finishes.
                sharedPreferences.edit().putBoolean("select", false).commit();
                intent.putExtra("targetActivity", targetActivity);
                intent.setClass(getActivity(), HelpGuidActivity.class);
            } else {
                intent.setComponent(new ComponentName(getActivity().getPackageName(), targetActivity));
            }
            startActivity(intent);
            getActivity().finish();
        }
    };
    public OnClickListener downloadClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //图片下载逻辑
            boolean isDownload;
            // The file name is the current time, so a save at 14:05:09 gets a name ending in
            // "_14-05-09", and saves in different seconds don't overwrite each other.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            if (shownLocalPic != null) {
                // The picture loop records the picture it shows, so the one on screen is saved.
                File file = new File(shownLocalPic);
                isDownload = FileUtil.copyFile(file, Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/", formatter.format(new Date()));
            } else {
                // A bundled picture has no file to copy, so its resource is decoded to a Bitmap
                // and written out.
                Bitmap map = BitmapFactory.decodeResource(getResources(), shownProjectPic);
                isDownload = BitmapUtil.saveBitmapToSDCard(map, Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/", formatter.format(new Date()));
            }
            if (isDownload) {
                Toast.makeText(getActivity(), "已下载到jmportal目录下", Toast.LENGTH_SHORT).show();
                try {
                    // Asks the media scanner to index the saved pictures so they appear in
                    // the gallery; any failure here is only logged, since the file is already
                    // saved.
                    if (android.os.Build.VERSION.SDK_INT >= 19) {
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        // Every file in the folder is sent for scanning, not only the new one.
                        File[] savedFiles = new File(Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/").listFiles();
                        if (savedFiles != null) {
                            for (File savedFile : savedFiles) {
                                intent.setData(Uri.fromFile(savedFile));
                                getActivity().sendBroadcast(intent);
                            }
                        }
                    } else {
                        // Older versions get one mount broadcast for the whole storage root
                        // instead of per-file scans.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Reads the destination class name from the "targetActivity" argument. Without arguments it
     * stays "".
     */
    public void prepareParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetActivity = bundle.getString("targetActivity");
        }
    }

    /**
     * 初始化View
     */
    @SuppressLint("HandlerLeak")
    private void initView() {
        // Five-second automatic exit, taken only if the skip tap has not already cleared auto.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (auto) {
                    auto = false;
                    // The fragment may already be detached when the delay ends, and then there is
                    // no activity to start from or finish.
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }
                    Intent intent = new Intent();
                    if (selector) {//第一次进入应用
                        sharedPreferences.edit().putBoolean("select", false).commit();
                        intent.putExtra("targetActivity", targetActivity);
                        intent.setClass(getActivity(), HelpGuidActivity.class);
                    } else {
                        intent.setComponent(new ComponentName(getActivity().getPackageName(), targetActivity));
                    }
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        }, 5000);
        // Picks the initial source before the loop's first step so picsize and isFromLocal are
        // consistent.
        LocalPics = splashService.getsplashImages();
        if (LocalPics != null && LocalPics.size() > 0) {
            splashList = splashService.queryList();
            picsize = LocalPics.size();
            isFromLocal = true;
        } else {
            picsize = ProjectPics.length;
            isFromLocal = false;
        }

        // Handles the code 123 that downloadImages sends when its thread ends, re-reading the
        // active folder and stored texts on the main thread. index is not reset here; the loop
        // wraps it on its next step if picsize shrank.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 123) {
                    LocalPics = splashService.getsplashImages();
                    if (LocalPics != null && LocalPics.size() > 0) {
                        splashList = splashService.queryList();
                        picsize = LocalPics.size();
                        isFromLocal = true;
                    } else {
                        picsize = ProjectPics.length;
                        isFromLocal = false;
                    }
                }
                super.handleMessage(msg);
            }
        };
        // Runs on a worker thread. Until its message arrives, the loop keeps showing the source
        // chosen above.
        splashService.downloadImages(handler);
        runable = new Runnable() {
            @Override
            public void run() {
                // Example: with picsize 3, after pictures 0, 1 and 2 index is 3, so it becomes 0
                // and the cycle restarts.
                if (index > picsize - 1) {
                    index = 0;
                }
                if (isFromLocal) {
                    shownLocalPic = LocalPics.get(index);
                    splashback.setImageURI(Uri.parse(shownLocalPic));
                    // Titles are shown only when there are at least as many stored entries as
                    // pictures, which keeps get(index) within range.
                    if (splashList != null && splashList.size() >= picsize) {
                        splashTitle.setText(splashList.get(index).getText());
                        splashTitle.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.splash_text_in_anim));
                        splashTitle.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.splash_text_out_anim));
                    }
                } else {
                    shownLocalPic = null;
                    shownProjectPic = ProjectPics[index];
                    splashback.setImageResource(ProjectPics[index]);
                }
                index++;
                // Each step schedules the next one two seconds later until onDestroy removes it.
                handler.postDelayed(runable, 2000);

            }
        };
        // Shows the first picture right away instead of after two seconds.
        handler.post(runable);

    }

}
