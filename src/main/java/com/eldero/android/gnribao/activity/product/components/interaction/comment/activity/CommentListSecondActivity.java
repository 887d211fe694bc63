/*
 * Shows one comment's header (author, time, place, likes, reply count and text) from the
 * CommentListEntity passed in the launching Intent, and below it a pull-to-refresh, auto-paging
 * list of that comment's replies. onCreate builds the two Handlers first, then reads the entity
 * and fills the header, then configures the list, and only then creates CommentBlf and PariseBlf
 * with those Handlers and makes the first list request. List pages, reply-post results and like
 * results come back as Messages; handler merges each page into arrayList, which the adapter
 * shares. A bottom dialog posts new replies, the like button sends a like plus integral uploads,
 * and a rightward swipe closes the screen.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.comment.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.model.blf.IntegralBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.adapter.CommentListSecondAdapter;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.model.CommentBlf;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.model.CommentListEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.praise.PariseBlf;
import com.eldero.android.gnribao.activity.product.components.interaction.praise.PariseNumEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 评论的子回复的详情列表界面
 */
public class CommentListSecondActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener,GestureDetector.OnGestureListener {

	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_title_txt)
	private TextView titleTxt;
	@ViewInject(R.id.comment_list)
	private SingleLayoutListView listView; // 评论listview
	@ViewInject(R.id.comment_write_linear)
	private LinearLayout writeLinear;
	private CommentListSecondAdapter adapter; // 适配器
	
	/**
	 * Holds only the latest page delivered by a COMMENT_LIST message; showView appends it to
	 * arrayList.
	 */
	private ArrayList<CommentListEntity> refreshArrayList = new ArrayList<CommentListEntity>();
	/**
	 * Backing list handed to every adapter built here; it is changed in place so
	 * notifyDataSetChanged sees the new rows.
	 */
	private ArrayList<CommentListEntity> arrayList = new ArrayList<CommentListEntity>();
	
	/**
	 * Replaced by the "CommentEntity" extra in prepareParam; its comment id becomes titleid, the
	 * parent of every reply requested and posted here.
	 */
	private CommentListEntity commentListEntity = new CommentListEntity(); // 接受实体      
	private UserInfoEntity uesrentity = new UserInfoEntity();

	private String titleid = "";
	private String resourceid = "";
	private String ctype = "3";
	/**
	 * "0" on a refresh; on load-more it becomes the id of the last reply shown, so the next page
	 * starts after it.
	 */
	private String commentid = "";// 分页请求用的评论id
	/**
	 * refresh and more are always set as a pair by the list listeners and by a successful post;
	 * requestData and showView read them to choose between replacing and appending.
	 */
	private boolean refresh = true;
	private boolean more = false;
	/**
	 * Set from a post result; a true value makes the next showView rebuild the adapter instead of
	 * notifying it, and showView then resets it.
	 */
	boolean isRefresh = false;
	/**
	 * Paging mode passed to requestCommentList: 0 with a refresh, 1 with load-more.
	 */
	private int type = 0;
	
	/**
	 * User id of the signed-in user, left as "" when getUserInfo returns null; used when posting
	 * and for the integral upload after a post.
	 */
	private String lgname = "";

	private Handler handler, parisehandler;
	private AlertDialog dlg;
	
	// 用户头像和图片
	@ViewInject(R.id.comment_item_head)
	private ImageView headImg;
	@ViewInject(R.id.comment_item_address)
	private TextView addressTxt;
	@ViewInject(R.id.head_gone)
	private ImageView headGone;
	// 用户姓名和评论时间
	@ViewInject(R.id.comment_item_name)
	private TextView nameTxt;
	@ViewInject(R.id.comment_item_time)
	private TextView timeTxt;
	@ViewInject(R.id.gn_user_round)
	private View gn_user_round;
	// 评论数和评论内容
	@ViewInject(R.id.comment_item_commentnum)
	private TextView commentTxt;
	@ViewInject(R.id.comment_item_content)
	private TextView contentTxt;
	// 点赞的数字和图片
	@ViewInject(R.id.comment_item_parise)
	private RelativeLayout pariseLinear;
	@ViewInject(R.id.comment_item_parisenum)
	private TextView parisenum;
	@ViewInject(R.id.comment_item_parisetxt)
	private TextView pariseTxt;
	@ViewInject(R.id.comment_item_pariseimg)
	private ImageView pariseImg;
	@ViewInject(R.id.comment_item_clienttype)
	private TextView clientTxt;   //客户端类型
	private Animation animation;
	
	private IntegralBlf integralBlf;
	
	@ViewInject(R.id.comment_tip)
	private RelativeLayout commentTip;

	@ViewInject(R.id.comment_progressbar)
	private ProgressBar comment_progressbar;

	@ViewInject(R.id.comment_nodata)
	private LinearLayout comment_nodata;
	private CommentBlf commentService;
	private PariseBlf pariseService;
    
	private String tmp;
	/**
	 * Set in onTextChanged when an insertion contains emoji; while true, beforeTextChanged stops
	 * saving the text into tmp.
	 */
	private boolean isEmoji = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_infolist_second);
		ViewUtils.inject(this);
		initViews();
		prepareParam();
		initWidgets();
		initDatas();
	}

	public void initWidgets() {
		// Swipe thresholds are given in dp and converted to pixels, so the swipe needs the same
		// physical distance on any screen density.
		FLING_MIN_XDISTANCE = DensityUtils.dip2px(this, 40);
		FLING_MIN_YDISTANCE = DensityUtils.dip2px(this, 75);
		titleTxt.setText("查看评论");
		arrowbackbtn.setVisibility(View.VISIBLE);
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setCanRefresh(true);
		listView.setMoveToFirstItemAfterRefresh(false);
		listView.setDoRefreshOnUIChanged(false);
		// Touches on the list go to onTouch, which feeds the GestureDetector for the
		// swipe-to-close check.
		listView.setOnTouchListener(this);
		listView.setOnRefreshListener(onRefreshListener);
		listView.setOnLoadListener(onLoadMoreListener);
		backRl.setOnClickListener(this);
		writeLinear.setOnClickListener(this);
	}

	public void initDatas() {
		mGestureDetector = new GestureDetector(CommentListSecondActivity.this, this);
		mGestureDetector.setIsLongpressEnabled(true);
		adapter = new CommentListSecondAdapter(CommentListSecondActivity.this, arrayList, false);
		listView.setAdapter(adapter);
		commentService = new CommentBlf(this, handler);
		pariseService = new PariseBlf(this, parisehandler);
		integralBlf = new IntegralBlf(this, null);
		// The spinner stays visible until the first Message of any kind reaches handler.
		comment_progressbar.setVisibility(View.VISIBLE);
		requestData();
	}

	public void prepareParam() {
		Intent intent = getIntent();
		if (intent != null) {
			commentListEntity = (CommentListEntity) intent.getSerializableExtra("CommentEntity");
		}
		titleid = commentListEntity.getCommentId();
		resourceid = commentListEntity.getLoginid();
		UserBlf userBlf = new UserBlf(this, null);
		// getUserInfo may return null; lgname then stays "" and the later null checks on
		// uesrentity decide which integral uploads are sent.
		uesrentity = userBlf.getUserInfo();
		if(uesrentity!=null){
			lgname = uesrentity.getUserId();
		}
		// The header is filled before the services exist; its like listener reads pariseService
		// and integralBlf only when clicked, after initDatas has created them.
		findView();
	}
	private void initViews() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every message, success or failure, hides the spinner and ends both the refresh
				// and the load-more state of the list.
				comment_progressbar.setVisibility(View.GONE);
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				if (msg.what == CommentBlf.COMMENT_LIST) {
					listView.setLoadFailed(false);
					refreshArrayList = (ArrayList<CommentListEntity>) msg.obj;
					showView();
				} else if (msg.what == CommentBlf.COMMENT) {
					if(dlg!=null){
						dlg.dismiss();
					}
					isRefresh = (Boolean) msg.obj;
					if (isRefresh) {
						if(!TextUtils.isEmpty(lgname)){
							// After a successful post: an integral upload with code 7 for a
							// signed-in poster, a reload of the reply count, and a reload of the
							// first page; isRefresh stays true so that showView rebuilds the
							// adapter.
							integralBlf.requestIntegralUpload(lgname, 7);
						}
						pariseService.requestNums(commentListEntity.getCommentId(), "", 3); // 获取评论数
						refresh = true;
						more = false;
						requestData();
					}
				}else{
					//未获取评论时
					if (more) {
						// Only a failed load-more marks the list as failed; a failed refresh
						// leaves the current rows in place.
						listView.setLoadFailed(true);
						listView.onLoadMoreComplete();
					}
					// Re-enables the dialog's send button, which was disabled when the post went
					// out, so the user can try again.
					if (dlg != null && dlg.isShowing()) {
						View sendView = dlg.getWindow().findViewById(R.id.submit);
						if (sendView != null) {
							sendView.setClickable(true);
						}
					}
					if(arrayList.size() > 0){
						comment_nodata.setVisibility(View.GONE);
						commentTip.setVisibility(View.VISIBLE);
					}else{
						comment_nodata.setVisibility(View.VISIBLE);
						commentTip.setVisibility(View.GONE);
					}
				}
				super.handleMessage(msg);
			}
		};
		parisehandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// PARISE means the like was accepted; the count is raised locally instead of
				// refetched (4 becomes 5) and the button is disabled so this screen cannot send a
				// second like.
				if (msg.what == PariseBlf.PARISE) {
					int num = commentListEntity.getGoodNum();
					num = num + 1;
					commentListEntity.setGoodNum(num);
					commentListEntity.setIsgood("true");
					parisenum.setText(num + "");//设置点赞的数目
					pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support_done);
					pariseLinear.setEnabled(false);
					pariseTxt.setVisibility(View.VISIBLE);
					// The pariseTxt label is shown as feedback and hidden again after 500 ms.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							pariseTxt.setVisibility(View.GONE);
						}
					}, 500);
				} else if (msg.what == PariseBlf.NUMS) {
					// NUMS answers requestNums after a post; a null or empty count is shown as
					// "0".
					PariseNumEntity entity = (PariseNumEntity) msg.obj;
					String commentnum = entity.getCommentnum();
					if (commentnum != null && !"".equals(commentnum)) {
						commentTxt.setText(commentnum);
					} else {
						commentTxt.setText("0");
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	private void findView() {
		// id and loginid are final because the like click listener below captures them.
		final String id = commentListEntity.getCommentId(); // 评论id
		String head = commentListEntity.getNameImage(); // 头像id
		String name = commentListEntity.getName(); // 姓名
		final String loginid = commentListEntity.getLoginid();
		String time = commentListEntity.getInfoTime(); // 时间
		String address = commentListEntity.getAddress(); //地址
		int num = commentListEntity.getGoodNum(); // 点赞的数目
		String content = commentListEntity.getContext(); // 内容
		String clienttype = commentListEntity.getClientType();//客户端类型
		String isgood = commentListEntity.getIsgood();
		int commentnum = commentListEntity.getCommentcount();//传过来的评论的数量，用来填充
		// 为真实姓名和 游客
		if (name != null && !"".equals(name)) {
			// An 11-character, all-digit name is masked, e.g. "12345678901" becomes "123****8901";
			// any non-digit or other length shows the name unchanged.
			if (name.length() == 11) {
				String s1 = (String) name.subSequence(0, 2);
				Pattern pattern = Pattern.compile("[0-9]*");
				Matcher isNum = pattern.matcher(name);
				if (isNum.matches()) {
					String names = name.subSequence(0, 3) + "****" + name.subSequence(7, 11);
					nameTxt.setText(names);
				} else {
					nameTxt.setText(name);
				}
			} else {
				nameTxt.setText(name);
			}
			gn_user_round.setBackgroundResource(R.drawable.gn_round_circle_have_user);
		} else {
			// A null or empty name shows 游客 with the no-user circle.
			nameTxt.setText("游客");
			gn_user_round.setBackgroundResource(R.drawable.gn_round_circle_no_user);
		}
		
		commentTxt.setText(commentnum + ""); //评论的数量

		// time must parse as a long for formatDate1; if parsing or formatting throws, the raw
		// string is shown instead.
		if (time != null && !"".equals(time)) {
			try {
				time = TimeConvertUtil.formatDate1(Long.parseLong(time));
			} catch (Exception e) {
				e.printStackTrace();
			}
			timeTxt.setText(time);
		}
		addressTxt.setText(address);
		parisenum.setText(num + ""); // 点赞数目
		//字符转码
		try {
			// Content arrives URL-encoded as UTF-8, so "+" turns into a space; a null or malformed
			// value is caught and the text is shown as received.
			content = URLDecoder.decode(content, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		contentTxt.setText(content);  //评论内容
		
		//根据客户端的情况，显示对应的客户端类型
		if("2".equals(clienttype)){
			clientTxt.setText(R.string.comment_ios_client);
		}else if("3".equals(clienttype)){
			clientTxt.setText(R.string.comment_android_client);
		}else if("4".equals(clienttype)){
			clientTxt.setText(R.string.comment_ipad_client);
		}
		
		//判断是否点过赞？
		if("true".equals(isgood)){
			pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support_done);
			pariseLinear.setEnabled(false);
		}else{
			pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support);
			pariseLinear.setEnabled(true);
		}
		animation = AnimationUtils.loadAnimation(this, R.anim.parise_anim);
		// The image loader targets headGone, while the resulting bitmap is copied into headImg; a
		// failure or a null bitmap shows the default avatar.
		ImageLoadUtil.loadNetImage(head,headGone, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				headImg.setImageResource(R.drawable.product_right_user_avatar);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				if (loadedImage != null) {
					headImg.setImageBitmap(loadedImage);
				} else {
					headImg.setImageResource(R.drawable.product_right_user_avatar);
				}
			}
		});
		
		pariseLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The double-click guard drops rapid repeat taps so one tap sends one like
				// request.
				if(!OtherUtil.isFastDoubleClick()){
					// At click time, without waiting for the like result, this sends integral code
					// 5 for the current user if known, and code 6 for the comment author when one
					// exists and differs from the current user; with no user info the author
					// always gets it.
					pariseService.requestParise(id, "", 3); // 点赞
					// 点赞积分
					if(uesrentity!=null){
						integralBlf.requestIntegralUpload(uesrentity.getUserId(), 5);
					}
					// 被点赞积分
					if (!TextUtils.isEmpty(loginid)) {
						if (uesrentity != null) {
							if (!loginid.equals(uesrentity.getUserId())) {
								integralBlf.requestIntegralUpload(loginid, 6);
							}
						} else {
							integralBlf.requestIntegralUpload(loginid, 6);
						}
					}
				}
			}
		});
	}

	// 请求数据
	private void requestData() {
		// With neither flag set, type and commentid keep their previous values; load-more on an
		// empty list keeps the old commentid, "0" after a refresh.
		if (refresh) {
			type = 0;
			commentid = "0";
		} else if (more) {
			if(arrayList!=null && arrayList.size()>0){
				commentid = arrayList.get(arrayList.size() - 1).getCommentId();// 获取最后一条评论的id
			}
			type = 1;
		}
		commentService.requestCommentList(titleid, "", commentid, ctype, type);

	}

	// 显示数据
	private void showView() {
		// A refresh replaces the rows, otherwise the page is appended: 10 shown plus a page of 10
		// gives 20.
		if(refresh){
			arrayList.clear();
		}
		arrayList.addAll(refreshArrayList);
		if(arrayList.size() > 0){
			comment_nodata.setVisibility(View.GONE);
			commentTip.setVisibility(View.VISIBLE);
		}else{
			comment_nodata.setVisibility(View.VISIBLE);
			commentTip.setVisibility(View.GONE);
		}
		
		// After a post the adapter is rebuilt on the same arrayList rather than notified.
		if(isRefresh){
			adapter = new CommentListSecondAdapter(CommentListSecondActivity.this, arrayList, false);
			listView.setAdapter(adapter);
			isRefresh = false;
		}else{
			adapter.notifyDataSetChanged(); 
		}
	}
	
	@Override
	public void onClick(View v) {
		// The back area closes the screen with result code 22; the write area opens the reply
		// dialog.
		if (v.getId() == R.id.top_back_rl) {
			finish();
			setResult(22, new Intent());
		}else if(v.getId() == R.id.comment_write_linear){
			showDialog();
		}
	}
	
	// 提交留言的dlg弹框
	private void showDialog() {
		//自定义AlertDialog   
		dlg = new AlertDialog.Builder(this).create();     
		dlg.setCanceledOnTouchOutside(true);
		final Window window = dlg.getWindow();
        // show comes before setContentView because AlertDialog installs its own layout when first
        // shown, which would replace content set earlier.
        dlg.show();
        window.setContentView(R.layout.comment_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no editable view, which
        // would keep the keyboard from reaching comment_edit.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    
        // Toggling the input method here pops the keyboard up together with the dialog.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is stretched to the full display width and anchored at the bottom.
        lp.width =display.getWidth();
        window.setAttributes(lp);
        TextView cancle = (TextView)window.findViewById(R.id.cancle);
        final TextView send = (TextView)window.findViewById(R.id.submit);
        final EditText contentEdit = (EditText)window.findViewById(R.id.comment_edit);	
        final TextView change_text_num = (TextView)window.findViewById(R.id.change_text_num);
        
        //发送留言的方法
        send.setClickable(true);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!OtherUtil.isFastDoubleClick()){
					// Newlines become spaces before the checks: "\n\n" becomes two spaces, passes
					// the first check, trims to "" and shows the second toast; only truly empty
					// input shows the first. The 200-character limit applies after trimming.
					String content = contentEdit.getText().toString().replace("\n", " ");//过滤回车
					if (!"".equals(content)) {
						content = content.trim();
						if(!"".equals(content)){
							if(content.length()<=200){
								commentService.requestComment(titleid, resourceid, content, BaseConfig.LocationCity ,lgname,ctype);
								// Send stays disabled after one request to stop duplicate posts,
								// until a failure message enables it again.
								send.setClickable(false);
							}else{
								MyToast.getInstance().showToast(getString(R.string.comment_toast_three), CommentListSecondActivity.this);
							}
						}else{
							MyToast.getInstance().showToast(getString(R.string.comment_toast_two), CommentListSecondActivity.this);
						}
					}else{
						MyToast.getInstance().showToast(getString(R.string.comment_toast_one), CommentListSecondActivity.this);
					}
				}
				
		}});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses; dlg still refers to this dialog, so the post-result
				// handler can dismiss it again or re-enable its send button.
				dlg.dismiss();
			}});
		
		/**
		 * 添加事件 改变text
		 */
		contentEdit.addTextChangedListener(new TextWatcher() { 
		            @Override 
		            public void afterTextChanged(Editable s) { 
		            	// The counter shows what is left: 150 characters gives "还可以输入50字"; above
		            	// 200 the label is not updated and keeps its last value.
		            	int num = s.length();
                        if(num <= 200){
                        	num = 200-num;
                            change_text_num.setText("还可以输入" + num+"字");
                            change_text_num.setTextColor(Color.BLACK);
                        }
		            } 
		            @Override 
		            public void beforeTextChanged(CharSequence s, int start, 
		                    int count, int after) { 
		                // tmp takes the text before each change, skipped while the previous
		                // insertion held emoji.
		                if(!isEmoji){
		                    tmp = s.toString();
		                }
		            } 
		            @Override 
		            public void onTextChanged(CharSequence s, int start, 
		                    int before, int count) { 
		                // before == 0 means a pure insertion; the text from the insertion point to
		                // the end is checked for emoji, while any replacement or deletion clears
		                // the flag.
		                if(before == 0){
		                    CharSequence input = s.subSequence(start, s.length()); 
		                    isEmoji = StringUtil.containsEmoji(input.toString());
		                }else{
		                	isEmoji = false;
		                } 
		            } 
		        }); 
	}
	
	/**
	 * Pull-down reloads the first page; showView will then replace the rows.
	 */
	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		public void onRefresh() {
			refresh = true;
			more = false;
			requestData();
		}
	};
	/**
	 * Scrolling to the end requests the page after the last reply shown; showView will append it.
	 */
	public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		public void onLoadMore() {
			more = true;
			refresh = false;
			requestData();
		}
	};
	
	/**
	 * 手势左右滑动的监听器
	 */
	private GestureDetector mGestureDetector;
	private int FLING_MIN_XDISTANCE;
	private int FLING_MIN_YDISTANCE;
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
			// Only a rightward swipe counts: more than FLING_MIN_XDISTANCE across, horizontal
			// speed above 5 and vertical drift under FLING_MIN_YDISTANCE; leftward or steep swipes
			// are ignored, and any exception is caught.
			if (e2.getX() - e1.getX() > FLING_MIN_XDISTANCE && Math.abs(velocityX) > 5){
				if(Math.abs(e2.getY() - e1.getY())<FLING_MIN_YDISTANCE){
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false leaves the fling unconsumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// onDown returns false, so the detector reports most events as unhandled and the list
		// keeps its own scrolling and pull-to-refresh behaviour.
		return mGestureDetector.onTouchEvent(event);
	}
}
