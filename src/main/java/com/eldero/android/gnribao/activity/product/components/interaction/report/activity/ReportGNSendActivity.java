/*
 * Compose-and-submit screen for a post with text, contact info, a public/private flag, a category
 * and attachments. The categories come from the launching intent: each becomes a tab, and the
 * selected tab sets sortId. Attachments are up to nine pictures held in list, resultList and
 * imgfiled, plus one audio file or one video. Adding a video disables the picture and audio
 * buttons, and adding pictures or audio disables the video button. Chooser dialogs return their
 * files through onActivityResult. Submitting hands everything to ReportBif, which reports back
 * through handler. initData reads sortList set by prepareParams and uses md built by initWidget,
 * so those two must run before it.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.report.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.fragment.MyFragment;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.report.adapter.GNReportGridAdapter;
import com.eldero.android.gnribao.activity.product.components.interaction.report.model.ReportBif;
import com.eldero.android.gnribao.activity.product.components.interaction.report.model.ReportSortsEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.view.SubmitChooseDialog;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.PictureUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.audioRecoder.AudioRecoderDialog;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.platform.widget.viewPagerIndicator.TabPageIndicator;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 
 * @Description:互动爆料发布页面
 *
 */
@ContentView(R.layout.gn_report_send)
public class ReportGNSendActivity extends BaseActivity implements View.OnClickListener{

	/**************布局控件相关************/
	
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	
	/**
	 * Tapping this header container is what submits; the tv_submit text view itself gets no
	 * listener.
	 */
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	
	@ViewInject(R.id.top_title_txt)
	private TextView top_title;
	
	@ViewInject(R.id.tv_submit)
	private TextView submit;
	
	@ViewInject(R.id.revelation_text)
	private EditText revelationText;//爆料内容
	
	@ViewInject(R.id.fact_revelation_deit)
	private EditText lxfs;//联系方式E
	
	/**
	 * Shows how many of the 250 characters remain; updated in afterTextChanged.
	 */
	@ViewInject(R.id.text_num)
	private TextView text_num;
	
	@ViewInject(R.id.revelation_up_img)
	private ImageView up_img;//点击上传图片
	
	@ViewInject(R.id.revelation_up_audio)
	private ImageView up_audio;//点击录音
	
	@ViewInject(R.id.revelation_up_video)
	private ImageView up_video;//点击上传视频
			
	
	/**
	 * Panel holding the audio and video previews, shown when either is attached.
	 */
	@ViewInject(R.id.upfile)
	private LinearLayout upfile;
	
	/**
	 * Tile grid backed by resultList; tapping the plus tile adds pictures and long-pressing a
	 * picture offers deletion.
	 */
	@ViewInject(R.id.gn_gridview)
	private GridView gn_gridview;//显示所选图片的话题
	
	@ViewInject(R.id.video)
	private ImageView video;//显示选视频缩略图
	
	@ViewInject(R.id.audio)
	private ImageView yinpin;//显示选择的音频
	
	@ViewInject(R.id.cb)
	private CheckBox cb;//非公开单选框
	
	/***************自定义视图相关***************/
	@ViewInject(R.id.indicator)
	private TabPageIndicator indicator;
	/**
	 * One page per sortList entry; selecting a page updates sortId.
	 */
	@ViewInject(R.id.pager)
	private ViewPager pager;/** ViewPager */
	
	/**
	 * A new dialog is built on each showMyDialog call, and its buttons dismiss whichever one is
	 * current.
	 */
	private AlertDialog dlg2;/** 删除提示框 */
	
	/**
	 * Indeterminate progress dialog shown on submit and dismissed by handler whenever any message
	 * arrives.
	 */
	private MaterialDialog md;/** 数据加载提示框 */
	
	/**
	 * Created in initData and passed to ReportBif; each message carries a String in obj.
	 */
	private Handler handler;
	/**
	 * Request code matched in onActivityResult for multi-picture picker results.
	 */
	public static final int CHOOSEIMG=123;/** 链接图片选择页标识 */
	/**
	 * Scratch field reused by the camera, video and audio result branches.
	 */
	private File file;/** 最终上传文件 */
	private ReportBif revelationService;/** 提交爆料业务类 */
	/************ 上传文件集合 **************/
	private ArrayList<File> filed = new ArrayList<File>();//上传服务器附件集合
	
	/**
	 * File objects mirroring list, rebuilt by saveFile after every change to list.
	 */
	private ArrayList<File> imgfiled = new ArrayList<File>();//保存图片文件
	
	/**
	 * Non-null while a recording is attached; together with the picture count, it decides whether
	 * the video button is re-enabled.
	 */
	private File audioFile = null;//保存录音文件
	
	private File videoFile = null;//保存录视频文件
	
	/***********用户信息***********/ 
	private String lgname;//提交用户名
	private String ispublic = "1";//公开（1）非公开（0）
	private UserInfoEntity uesrentity;
	private UserBlf userBlf;
	/**
	 * Set in onTextChanged; when true, afterTextChanged rolls the text back to tmp.
	 */
	private boolean isEmoji=false;//是否输入表情
	/**
	 * Captured in beforeTextChanged only while no emoji is flagged, so it holds the last accepted
	 * text.
	 */
	private String tmp;//保存输入框中的表情
	
	/************* 图片选择相关 *************/
	public int sortId;/** 栏目id */
	/**
	 * What the grid shows: every path in list, followed by "addimg" while fewer than 9 pictures
	 * exist.
	 */
	private ArrayList<String> resultList = new ArrayList<String>();//修改后应该默认又一个加号
	/**
	 * Paths of the chosen, already compressed pictures; grid positions match its indexes because
	 * the plus tile is always last.
	 */
	private ArrayList<String> list = new ArrayList<String>();//存储实际的总的路径      +当存储加号
	private GNReportGridAdapter adapter=null;
	private String classid;
	private Bitmap bitmap;
	private ArrayList<ReportSortsEntity> sortList = new ArrayList<ReportSortsEntity>();
	/**
	 * Index into sortList of the initially selected tab, taken from the "posBundle" extra and
	 * defaulting to 0.
	 */
	private int pos=0;//当前所在页
	public String revelationName;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be applied before super.onCreate inflates views; it is read from the
		// "cons" preferences, falling back to R.style.myTab.
		setTheme(getSharedPreferences("cons",Context.MODE_PRIVATE).getInt("theme", R.style.myTab));
		super.onCreate(savedInstanceState);
        
	}
	
	/**
	 * 
	 *   @Description: 接收传值
	 */
	@Override
	public void prepareParams() {
		super.prepareParams();
		Intent intent=getIntent();
		pos=intent.getIntExtra("posBundle",0);
		// The caller must supply a "tragetBundle" bundle extra carrying a serializable "sortList".
		sortList=(ArrayList<ReportSortsEntity>)intent.getBundleExtra("tragetBundle").getSerializable("sortList");
		
		userBlf=new UserBlf(ReportGNSendActivity.this,null);
		
		//获取用户信息
		uesrentity=userBlf.getUserInfo();
		// With no stored user, lgname stays null and is passed to the submit request as is.
		if(uesrentity!=null){
			lgname=uesrentity.getUserId();//非空时获取用户名
		}
		
		// Writes the BaseConfig tile sizes before the adapter is created.
		computeGridViewSize();
		// The grid starts with only the plus tile.
		resultList.add(0, "addimg");
		gn_gridview.setVisibility(View.VISIBLE);
		adapter=new GNReportGridAdapter(resultList,ReportGNSendActivity.this);
		this.gn_gridview.setAdapter(adapter);
	}
	
	/**
	 * 
	 *   @Description: 计算gridview长宽等参数
	 */
	private void computeGridViewSize(){
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		// Scale factor from dpi; for example, 480 dpi gives 3.0.
		double density = densityDpi / 160.0;
		
		int screenWidth = dm.widthPixels;
		// Subtracts four 20dp margins and splits the rest across four columns; a 1080px screen at
		// 3.0 gives (1080 - 120 - 120) / 4 = 210.
		BaseConfig.itemWidth = (int) ((screenWidth - 20 * density * 2 - 20 * density * 2) / 4);
		
		//高度和宽度的尺寸为变量
		BaseConfig.itemHeight= BaseConfig.itemWidth;
	}
	
	/**
	 * 
	 * @Description: 初始化Indicator
	 */
	private void initRadioGroup()
	{
		indicator.setVisibility(View.VISIBLE);
		GoogleMusicAdapter adapter = new GoogleMusicAdapter(getSupportFragmentManager());
		// The pager needs its adapter before the indicator binds to it; setCurrentItem then
		// selects the initial tab.
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		indicator.setCurrentItem(pos);//设置所在页
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Log.d("HCindicator", ">>>>>onPageSelected>>>>>>>"+sortList.get(position).getClassid());
				// A null or empty classid leaves the category as 0; any other value goes through
				// Integer.parseInt.
				if(sortList.get(position).getClassid()!=null&&!"".equals(sortList.get(position).getClassid())){
					sortId =Integer.parseInt(sortList.get(position).getClassid());
				}else{
					sortId=0;
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	
	/**
	 * 选好的图片，进行解析并显示到布局控件
	 * 
	 * @param arrlist
	 */
	private void showimg(ArrayList<String> arrlist) {
		resultList.clear();
		// Appends the new paths to list and then rebuilds resultList from it, so an empty argument
		// just refreshes the tiles after a deletion.
		list.addAll(arrlist);
		resultList.addAll(list);
		// For example, three pictures give four tiles including the plus, while nine pictures give
		// nine tiles and no plus.
		if (list.size() < 9) {
			resultList.add("addimg");// 把加号放在最后
		}
		adapter.notifyDataSetChanged(resultList);// 更新完成
		// Keeps imgfiled in step with list, since submit sends imgfiled.
		saveFile();
	}
	
	/**
	 * 选好的图片，保存到文件
	 */
	private void saveFile() {
		
		// Cleared first so that deleted pictures do not linger in the upload set.
		imgfiled.clear();
		for (int i = 0; i < list.size(); i++) {
			File file = new File(list.get(i));
			imgfiled.add(file);
			
		}
		Log.d("HC", ">>>>>>>有多少文件>>>>>>"+imgfiled.size());
	}
	
	
	
	
	/**
	 * @Description: 声明控件点击删除事件
	 * @param type 点图片，视频，还是音频的提示信息
	 */
	public void showMyDialog(final int type, String tip,final int index) {
		dlg2 = new AlertDialog.Builder(this).create();
		dlg2.setCanceledOnTouchOutside(true);
		Window window = dlg2.getWindow();
		// The custom layout is set after show(), so it replaces the dialog's default content.
		dlg2.show();
		window.setContentView(R.layout.sale_my_defined_dialog);
		window.setGravity(Gravity.CENTER);
		// Clearing this flag lets the dialog window take input-method focus.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
		WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
		DisplayMetrics dms = new DisplayMetrics();
        d.getMetrics(dms); 
		// For example, a 1080px-wide screen gives an 864px dialog.
		p.width = (int) (dms.widthPixels * 0.8); //宽度设置为屏幕的0.8
		window.setAttributes(p); //设置生效
		TextView mydld_showtxt = (TextView)window.findViewById(R.id.dialog_context);
		TextView mydld_sure = (TextView)window.findViewById(R.id.dialog_sure);
		TextView mydld_cancle = (TextView)window.findViewById(R.id.dialog_cancle);
		mydld_showtxt.setText(tip);
		mydld_sure.setOnClickListener(new View.OnClickListener() {
			
			// 1：图片，2：视频，3：音频
			/**
			 * 确定按钮，可删除当前多媒体文件
			 */
			@Override
			public void onClick(View v) {
				if(type==1){
					// index is the tapped grid position; since the plus tile is last, it equals
					// the index in list.
					resultList.remove(index);
					list.remove(index);
					showimg(new ArrayList<String>());
					// The video button unlocks only once no pictures and no recording remain.
					if(list.size()==0&&audioFile==null){up_video.setClickable(true);}
					
				}else if(type==2){
					// Dropping the video re-enables the picture and audio buttons.
					upfile.setVisibility(View.GONE);
					video.setVisibility(View.GONE);
					up_audio.setClickable(true);
					up_img.setClickable(true);
					videoFile=null;
				}else if(type==3){
					// The panel stays visible while pictures exist, and the video button unlocks
					// only when no pictures remain.
					if(imgfiled.size()==0){
						upfile.setVisibility(View.GONE);
					}
					yinpin.setVisibility(View.GONE);
					if(imgfiled.size()==0){up_video.setClickable(true);}
					audioFile=null;
				}
				dlg2.dismiss();
			}
		});
		mydld_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg2.dismiss();
			}
		});
	}
	
	
	
	@Override
	public void initWidget() {
		super.initWidget();
		btn_rl.setVisibility(View.VISIBLE);
		arrowbackbtn.setVisibility(View.VISIBLE);
		submit.setVisibility(View.VISIBLE);
		top_title.setText("我要发帖");
		// Built once here and reused for every submit.
		md = new MaterialDialog.Builder(ReportGNSendActivity.this)
		.theme(Theme.LIGHT).content(R.string.please_wait_report)
		.progress(true, 0).progressIndeterminateStyle(false).build();
	}
	
	
	/**
	 * 加载数据，收集展示信息所需的数据
	 */
	@Override
	@SuppressLint("HandlerLeak")
	public void initData() {
		super.initData();
		/***************** 给handler赋值 获取异步消息并做判断处理返回数据 **********************/
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				md.dismiss();
				String mesg = (String) msg.obj;
				// 456 marks success: it flags a refresh with the category, clears the text, hides
				// the keyboard and closes the screen. 111 shows the message from obj, and any
				// other code shows the network-error text.
				if(msg.what==456){
					BaseConfig.refesh=true;
					BaseConfig.type=sortId;
					Toast.makeText(ReportGNSendActivity.this, mesg, Toast.LENGTH_SHORT).show();
					revelationText.setText("");
					new OtherUtil().closeSoftInput(ReportGNSendActivity.this);
					finish();
				}else if(msg.what==111){
					Toast.makeText(ReportGNSendActivity.this, mesg,
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(ReportGNSendActivity.this,
							getString(R.string.bad_net),
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		revelationService = new ReportBif(ReportGNSendActivity.this,handler);
		// With no categories, no tabs are built and sortId stays 0.
		if(sortList.size()>0){
			if(sortList.get(pos).getClassid()!=null&&!"".equals(sortList.get(pos).getClassid())){
				sortId=Integer.parseInt(sortList.get(pos).getClassid());
			}
			revelationName=sortList.get(pos).getClassname();
			if(this!=null){
			initRadioGroup();
			}
		}
		
		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
		up_img.setOnClickListener(this);
		up_video.setOnClickListener(this);
		up_audio.setOnClickListener(this);
		

		/**
		 * 公开事件
		 */
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked means not public, which is sent as "0".
				if(isChecked){
					ispublic="0";
				}else{
					ispublic="1";
				}
			}
		});
		
		/**
		 * 接收所选文件，主要是通过点击事件进行的操作
		 */
		gn_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// All checks are needed: no video may be attached, the tile must be the plus and
				// fewer than 9 pictures may be chosen.
				if (videoFile==null&&resultList.get(position).equals("addimg")&&list.size()<9) {// 点击“+“时
					// Passes the number of pictures already chosen to the chooser.
					SubmitChooseDialog sbc=new SubmitChooseDialog(ReportGNSendActivity.this, list.size(),1);
					sbc.show();
				}
			}
		});
		
		
		

		/**
		 * 设置点击gridview编辑监听事件
		 */
		gn_gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The plus tile ignores long presses. Returning false leaves the event
					// unconsumed, so the item click listener may also run, but it does nothing on
					// picture tiles.
					if(!resultList.get(position).equals("addimg")){
					showMyDialog(1, "是否删除该图片？",position);
					}
					return false;
				}
		});
		
		/**
		 * 上传录音监听提示信息
		 */
		yinpin.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Index -1 is unused for audio and video deletion.
				showMyDialog(3, "是否删除录音？",-1);
				return false;
			}
		});
		
		
		/**
		 * 上传视频监听提示信息
		 */
		video.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				showMyDialog(2, "是否删除视频？",-1);
				return false;
			}
		});

		revelationText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// before == 0 means characters were only inserted, so the text from the insertion
				// point onward is checked for emoji. Deletions and replacements clear the flag.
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
				// Restores the text as it was before the emoji and moves the cursor to its end.
				if (isEmoji) {
					revelationText.setText(tmp);
					revelationText.setSelection(tmp.length());
					revelationText.invalidate();
					MyToast.getInstance().showToast("不支持表情输入",
							ReportGNSendActivity.this);
				} else {
					int num = s.length();
						// The counter only updates while the length is at most 250; for example,
						// 40 characters shows 210 remaining, and beyond 250 it keeps its last
						// value.
						if (num <= 250) {
							num = 250 - num;
							text_num.setText("还可以输入" + num + "字");
						}
				}
			}
		});

	}

	
	/**
	 * @Description: 调用相机 相册 上传文件 时候进行的点击监听事件
	 */
	@Override
	public void onClick(View v) {
		//隐藏软键盘
		new OtherUtil().closeSoftInput(this);
		
		if(v.getId() == R.id.revelation_up_img){
			//图片按钮
			if(list.size()<9){
				SubmitChooseDialog m = new SubmitChooseDialog(
						ReportGNSendActivity.this, list.size(), 1);
				m.show();
			}
		}else if(v.getId() == R.id.revelation_up_audio){
			//音频按钮
			AudioRecoderDialog audio = new AudioRecoderDialog(ReportGNSendActivity.this, new AudioRecoderDialog.RecorderCallback() {			
				@Override
				public void getAudioUrl(String url) {
					File file = new File(url);
					// A missing file means the recording failed; otherwise the audio preview is
					// shown and the video button is locked.
					if(file.exists()){
						Log.i("fpp123", "回调地址->"+url);
						upfile.setVisibility(View.VISIBLE);
						yinpin.setVisibility(View.VISIBLE);
						if(file != null)
						{audioFile=file;}
						up_video.setClickable(false);
					}else{
						MyToast.getInstance().showToast("录音失败，请重录！", ReportGNSendActivity.context);
					}
				}
			});
			audio.show();
		}else if(v.getId() == R.id.revelation_up_video){
			// Chooser in mode 3, whose video results arrive as VIDEO_CODE or TAKE_VIDEO_CODE.
			SubmitChooseDialog video = new SubmitChooseDialog(ReportGNSendActivity.this, 3);
			video.show();
		}else if(v.getId() == R.id.top_back_rl){
				new OtherUtil().closeSoftInput(this);
				finish();
		}else if(v.getId() == R.id.top_btn_rl){
			// Ignores rapid repeat taps so that one post is not submitted twice.
			if(OtherUtil.isFastDoubleClick()){
				return;
				}
			//获取爆料内容
			String content = revelationText.getText().toString().trim().replace("\n", " ");
			//联系方式
			String phonenum = lxfs.getText().toString();
			if("".equals(content)){
				Toast.makeText(ReportGNSendActivity.this, "没有任何报料内容", Toast.LENGTH_SHORT).show();
			}else if(!"".equals(phonenum) && phonenum.length() > 30){
				Toast.makeText(ReportGNSendActivity.this, "联系方式过长请重新输入", Toast.LENGTH_SHORT).show();
			}else{
				md.show();
				classid=String.valueOf(sortId);
				// 重新提交时不保留上次的附件
				filed.clear();
				// A video takes precedence. Both remaining branches require audioFile to be
				// non-null, so audio is added whenever it exists and no video is attached.
				// Pictures always travel separately in imgfiled.
				if(videoFile!=null){
					filed.add(videoFile);
				}else if(imgfiled.size()!=0 && audioFile!=null){
					filed.add(audioFile);
				}else if((imgfiled.size()==0||audioFile!=null)&&imgfiled.size()==0&&audioFile!=null){
					filed.add(audioFile);
				}
				// The result comes back through handler, which dismisses md.
				revelationService.new SubmitRevelation(lgname, content, filed, imgfiled, classid, ispublic, phonenum).execute();
			}
			
		}
	}
	
	
	/**
	 * 
	 * 所有页面返回的结果 均在此时进行处理 
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; any exception in a branch is printed and the rest
		// is skipped.
		if (resultCode == RESULT_OK){
			try {
				// 选择照片(单、多选)
				if (requestCode == CHOOSEIMG){
					//获取选中图片的路径
					ArrayList<String> arrlist = data.getStringArrayListExtra("select_result") ;
					ArrayList<String> arrlistimg = new ArrayList<String>();
					for (String f : arrlist) {
						try {
							File file = new File(f);
							// Each picture is shrunk and written as "small_" plus its name in the
							// album folder at JPEG quality 40. If getDirSize reports more than 0,
							// it is rewritten at quality 30. Either way, the compressed path is
							// kept.
							Bitmap bm = PictureUtil.getSmallBitmap(f);
							File compessFile = new File(PictureUtil.getAlbumDir(),"small_"+file.getName());
							FileOutputStream bos = new FileOutputStream(compessFile);
							int i = 40;
							bm.compress(Bitmap.CompressFormat.JPEG, i,bos);
							bos.close();
							Double size = Double.valueOf(FileUtil.getDirSize(compessFile));
							if (size > 0) {
								i = 30;
								bos = new FileOutputStream(compessFile);
								bm.compress(Bitmap.CompressFormat.JPEG, i,bos);
								bos.close();
								size = Double.valueOf(FileUtil.getDirSize(compessFile));
								arrlistimg.add(compessFile.getAbsolutePath());
							}else{
								arrlistimg.add(compessFile.getAbsolutePath());
							}
						} catch (Exception e) {
							//某一个文件处理未成功则直接跳过
						}
					}
					//处理所选图片
					showimg(arrlistimg);
					// Once pictures exist, the video button stays locked until all are deleted and
					// no audio remains.
					up_video.setClickable(false);
				}else if (requestCode == SubmitChooseDialog.CAPTURE_CODE) // 照相后
				{
					if(resultCode == RESULT_OK){
						Bundle extras = data.getExtras();
						if (extras != null)
						{
							upfile.setVisibility(View.VISIBLE);
							bitmap = (Bitmap) extras.get("data");
							// Camera results use the bitmap in the "data" extra and write each
							// photo to a new file in one fixed folder.
							file = new File("/mnt/sdcard/Camera/");
							if (!file.exists()) 
							{
								file.mkdirs();
							}
							// Each photo gets a unique name from the current time in milliseconds.
							String sdcard = "/mnt/sdcard/Camera/pic_" + System.currentTimeMillis() + ".jpg";
							FileOutputStream fos = null;
							try 
							{
								fos = new FileOutputStream(sdcard);
								// Written at full quality, unlike picker images, which are
								// recompressed.
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							} 
							catch (FileNotFoundException e)
							{
								e.printStackTrace();
							} finally
							{
								try 
								{
									fos.flush();
									fos.close();
								} 
								catch (IOException e) 
								{
									e.printStackTrace();
								}
							}
							//处理所选图片
							ArrayList<String> arrlist = new ArrayList<String>();
							arrlist.add(sdcard);
							showimg(arrlist);
							up_video.setClickable(false);
						}
					}
				}else if(requestCode == SubmitChooseDialog.VIDEO_CODE){
					if(resultCode == RESULT_OK){
						Uri uri = data.getData();
						// A gallery video is used only when a URI came back; attaching it locks
						// pictures, audio and the grid.
						if (uri != null){
							upfile.setVisibility(View.VISIBLE);
							video.setVisibility(View.VISIBLE);
							file = FileUtil.changeTheUri2File(this, uri);
							videoFile=file;
							up_img.setClickable(false);
							up_audio.setClickable(false);
							gn_gridview.setClickable(false);
						}
					}
				}else if(requestCode == SubmitChooseDialog.TAKE_VIDEO_CODE){
					if(resultCode == RESULT_OK){
						upfile.setVisibility(View.VISIBLE);
						video.setVisibility(View.VISIBLE);
						Uri uri = data.getData();
						// Camera videos skip the null URI check made for gallery videos.
						file = FileUtil.changeTheUri2File(this, uri);
						videoFile=file;
						up_img.setClickable(false);
						up_audio.setClickable(false);
						gn_gridview.setClickable(false);
					}
				}else if(requestCode == SubmitChooseDialog.TAKE_AUDIO_CODE){
					if(resultCode == RESULT_OK){
						Uri uri = data.getData();
						String url=uri.toString();
						upfile.setVisibility(View.VISIBLE);
						yinpin.setVisibility(View.VISIBLE);
						// file: URIs are rebuilt from the part after "sound_recorder" under a
						// fixed directory, or use their own path when that part is missing.
						// Other URIs are resolved through FileUtil.
						if(url.startsWith("file")){
							
							//获取文件路径
							String u[]=url.split("sound_recorder");
							if(u.length>1){
								// Uri.decode undoes percent-escapes in the remainder; for example,
								// "/a%20b.mp3" becomes "/a b.mp3".
								u[1]=Uri.decode(u[1]);
								file=new File("/mnt/sdcard/MIUI/sound_recorder"+u[1]);
							}else{
								file=new File(uri.getPath());
							}
						}else{
							file = FileUtil.changeTheUri2File(this, uri);
						}
							
							
						if(file != null)
							{
							audioFile=file;
							}
						// An attached recording locks the video button, just as the recorder
						// dialog path does.
						up_video.setClickable(false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
	}
	
	
	
	/**
	 * 
	 *  (显示爆料分类)ViewPage的内容适配器
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter
	{
		public GoogleMusicAdapter(FragmentManager fm)
		{
			super(fm);
		}

		
		@Override
		public Fragment getItem(int position)
		{
			// Every page gets a new, identical MyFragment; only the titles differ by category.
			return new MyFragment();
		}

		
		@Override
		public int getCount()
		{
			// One tab per category, so an empty sortList yields no pages.
			return sortList.size();
		}
		
//		改此处更新顶部信息的值
		@Override
		public CharSequence getPageTitle(int position) {
			return sortList.get(position).getClassname();
		}
	}
}
