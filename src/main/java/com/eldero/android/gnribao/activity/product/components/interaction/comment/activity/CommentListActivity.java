/*
 * Shows the comments for the titleid, resourceid and ctype passed in the Intent, lets the user
 * post a new comment from a bottom dialog, and closes on a rightward swipe. CommentBlf does the
 * requests and posts replies to the activity handler, and handleMessage branches on msg.what. The
 * refresh and more flags must be set before requestData, because they choose both the paging
 * cursor sent to the server and, in showView, whether the shown list is replaced or appended to.
 * After a successful comment the activity optionally uploads points, then reloads from the first
 * page with a fresh adapter.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.comment.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.eldero.android.gnribao.activity.product.components.interaction.comment.adapter.CommentListAdapter;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.model.CommentBlf;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.model.CommentListEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户评论列表界面
 * 
 */
@ContentView(R.layout.comment_infolist)
@SuppressLint("HandlerLeak")
public class CommentListActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {
	@ViewInject(R.id.top_title_txt)
	private TextView titleTxt;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.comment_list)
	private SingleLayoutListView listView;
	// 点击写评论
	@ViewInject(R.id.comment_write_linear)
	private LinearLayout writeLinear;
	/*加载数据动画*/
	@ViewInject(R.id.comment_progressbar)
	private ProgressBar comment_progressbar;
	/*没数据提示*/
	@ViewInject(R.id.comment_nodata)
	private LinearLayout comment_nodata;
	private CommentListAdapter adapter;// 适配器
	private CommentBlf commentService;// service
	private IntegralBlf integralBlf;//积分
	/**
	 * Holds the latest page from the handler; showView copies it into arrayList, the list the
	 * adapter actually displays.
	 */
	private ArrayList<CommentListEntity> refreshArrayList = new ArrayList<CommentListEntity>();// 返回数据
	private ArrayList<CommentListEntity> arrayList = new ArrayList<CommentListEntity>();// 显示数据
	private AlertDialog dlg;// 评论弹出窗
	private String titleid = "";// 标题id
	private String resourceid = "";// 资源id
	private String ctype = "";// 类型id
	private String commentid = "";// 评论id
	/**
	 * refresh and more are set as a pair by each trigger, one true and the other false, before
	 * requestData runs.
	 */
	private boolean refresh = true;// 刷新
	private boolean more = false;// 加载更多
	/**
	 * Set from a successful comment reply so that the next showView rebuilds the adapter instead
	 * of only notifying it.
	 */
	boolean isRefresh = false;//评论成功后刷新
	/**
	 * Sent to CommentBlf together with commentid: 0 with cursor "0" for the first page, 1 with the
	 * last shown comment id for the next page.
	 */
	private int type = 0; // 0刷新 1 加载更多
	//用户名
	private String lgname = "";
	/**
	 * Swipe thresholds in pixels, converted from dp in initWidget and read by onFling.
	 */
	private int FLING_MIN_XDISTANCE;
	private int FLING_MIN_YDISTANCE;
	private String tmp;
	private boolean isEmoji = false;
	  private GestureDetector mGestureDetector;
	@Override
	public void initWidget() {
		super.initWidget();
		// These thresholds are 40 dp horizontally and 75 dp of allowed vertical drift for the back
		// swipe.
		FLING_MIN_XDISTANCE = DensityUtils.dip2px(this,40);
		FLING_MIN_YDISTANCE = DensityUtils.dip2px(this,75);
		titleTxt.setText(R.string.comment_title);
		arrowbackbtn.setVisibility(View.VISIBLE);

		listView.setCanLoadMore(true);// 设置支持加载更多
		listView.setAutoLoadMore(true);// 设置自动加载更多
		listView.setCanRefresh(true);// 设置支持刷新
		listView.setMoveToFirstItemAfterRefresh(false);// 刷新后不滚动到顶部
		listView.setDoRefreshOnUIChanged(false);
		// Routes list touches to onTouch and so to the gesture detector, which is how the
		// swipe-to-close gesture on the list is seen.
		listView.setOnTouchListener(this);
		listView.setOnRefreshListener(onRefreshListener);// 刷新监听事件
		listView.setOnLoadListener(onLoadMoreListener);// 加载更多
		listView.setOnItemClickListener(infolistitemcClickListener);// item点击事件

		backRl.setOnClickListener(this);
		writeLinear.setOnClickListener(this);
	}
	@Override
	public void initData() {
		super.initData();
		/* 初始化手势 */
		mGestureDetector = new GestureDetector(this, this);
		mGestureDetector.setIsLongpressEnabled(true);
		// The adapter wraps arrayList itself, so showView changes that same list in place and then
		// only needs notifyDataSetChanged.
		adapter = new CommentListAdapter(this, arrayList, true);
		listView.setAdapter(adapter);
		commentService = new CommentBlf(this, handler);
		// Built with a null handler, so the points upload result is not reported back to this
		// screen.
		integralBlf=new IntegralBlf(this,null);
		comment_progressbar.setVisibility(View.VISIBLE);
		requestData();
	}

	@Override
	public void prepareParams() {
		super.prepareParams();
		Intent intent = getIntent();
		if (intent != null) {
			titleid = intent.getStringExtra("titleid");
			resourceid = intent.getStringExtra("resourceid");
			ctype = intent.getStringExtra("ctype");
		}
		UserBlf userBlf=new UserBlf(this, null);
		UserInfoEntity uesrentity=userBlf.getUserInfo();
		if(uesrentity!=null){
			// lgname stays empty when no user is stored, and then the points upload after
			// commenting is skipped.
			lgname=uesrentity.getUserId();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		comment_progressbar.setVisibility(View.GONE);
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		if (msg.what == CommentBlf.COMMENT_LIST) {
			listView.setLoadFailed(false);
			refreshArrayList = (ArrayList<CommentListEntity>) msg.obj;
			showView();
		} else if (msg.what == CommentBlf.COMMENT) {//评论成功后
			if(dlg!=null){
				dlg.dismiss();
			}
			//是否重新加载
			isRefresh=(Boolean) msg.obj;
			//刷新
			if(isRefresh){
				//系统账户登录上传积分
				if(!TextUtils.isEmpty(lgname)){
					// Points are uploaded with action code 7 for a posted comment, and only for a
					// user that is logged in.
					integralBlf.requestIntegralUpload(lgname,7);
				}
				refresh = true;
				more = false;
				requestData();
			}
		} else {
			// Any other message is a failure. Load-more is marked failed, the dialog's send button
			// is enabled again, and the empty hint follows what is already shown.
			if (more) {
				listView.setLoadFailed(true);
				listView.onLoadMoreComplete();
			}
			if (dlg != null && dlg.isShowing()) {
				View sendView = dlg.getWindow().findViewById(R.id.submit);
				if (sendView != null) {
					sendView.setClickable(true);
				}
			}
			if (arrayList.size() > 0) {
				comment_nodata.setVisibility(View.GONE);
			} else {
				comment_nodata.setVisibility(View.VISIBLE);
			}
		}
	}

	private void requestData() {
		if (refresh) {
			type = 0;
			commentid = "0";
		} else if (more) {
			// With an empty list the previous commentid is kept as the cursor, which is "0" after
			// a refresh.
			if(arrayList!=null&&arrayList.size()>0){
				commentid = arrayList.get(arrayList.size() - 1).getCommentId();//最后一条评论id
			}
			type = 1;
		}
		commentService.requestCommentList(titleid, resourceid, commentid, ctype, type);
	}

	private void showView() {
		if (refresh) {
			// Only a refresh discards the shown rows; load-more appends the new page after them.
			arrayList.clear();// 清空原始数据内容
		}
		arrayList.addAll(refreshArrayList);
		if (arrayList.size() > 0) {
			comment_nodata.setVisibility(View.GONE);
		} else {
			comment_nodata.setVisibility(View.VISIBLE);
		}
		if (isRefresh) {
			// After posting, a new adapter is set, and the flag is reset so later loads only
			// notify.
			adapter = new CommentListAdapter(this, arrayList, true);
			listView.setAdapter(adapter);
			isRefresh=false;
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	// 刷新事件
	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {

		public void onRefresh() {
			refresh = true;
			more = false;
			requestData();
		}
	};

	// 加载更多事件
	public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			more = true;
			refresh = false;
			requestData();
		}
	};

	// 点击item跳到二级评论
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent it = new Intent();
			if(arrayList.size()>0){
				// The list's positions are one ahead of arrayList indices, so position 1 opens
				// arrayList.get(0). With no comments the screen opens with no CommentEntity extra.
				it.putExtra("CommentEntity", (Serializable) arrayList.get(position-1));
			}
			it.setClass(CommentListActivity.this, CommentListSecondActivity.class);
			// Whatever result comes back, onActivityResult reloads the first page so changes made
			// there appear.
			startActivityForResult(it, 11);
		}
	};
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_rl) {
			this.finish();
		}  else if (v.getId() == R.id.comment_write_linear) {
			showDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes are ignored; every return reloads from the first page.
		refresh = true;
		more = false;
		requestData();
	}

	private void showDialog() {
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// The dialog is shown before its content view is set, and the views below are then found
		// through its window.
		dlg.show();
		window.setContentView(R.layout.comment_dialog);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.GeneralDialogAnimation);
		// 注意一定要添加这个，不然window的内控件无法弹出输入法
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Makes the dialog span the full screen width at the bottom.
		lp.width = display.getWidth(); // 设置宽度
		window.setAttributes(lp);
		final TextView cancle = (TextView) window.findViewById(R.id.cancle);
		final TextView send = (TextView) window.findViewById(R.id.submit);
		final EditText contentEdit = (EditText) window.findViewById(R.id.comment_edit);
		final TextView change_text_num = (TextView) window.findViewById(R.id.change_text_num);
		send.setClickable(true);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!OtherUtil.isFastDoubleClick()) {
					// Newlines become spaces before the checks. The raw empty check and the
					// trimmed empty check show different toasts: "" shows comment_toast_one, while
					// "  \n" becomes "   " and then "" after trimming, which shows
					// comment_toast_two.
					String content = contentEdit.getText().toString().replace("\n", " ");
					if (!"".equals(content)) {
						content = content.trim();
						if (!"".equals(content)) {
							// The 200-character limit is checked on the trimmed text, so leading
							// or trailing spaces do not count toward it.
							if (content.length() <= 200) {
								commentService.requestComment(titleid, resourceid, content, BaseConfig.LocationCity, lgname, ctype);
								// Send stays disabled after a request so the same comment isn't
								// posted twice, until a failure message enables it again. The
								// dialog is dismissed when the COMMENT message arrives.
								send.setClickable(false);
							} else {
								MyToast.getInstance().showToast(getString(R.string.comment_toast_three),CommentListActivity.this);
							}
						} else {
							MyToast.getInstance().showToast(getString(R.string.comment_toast_two), CommentListActivity.this);
						}
					} else {
						MyToast.getInstance().showToast(getString(R.string.comment_toast_one), CommentListActivity.this);
					}
				}
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The counter is updated only up to 200 characters, so 150 typed characters show
				// 50 remaining. Past 200 it keeps its last value, and the send handler rejects the
				// text.
				int num = s.length();
				if (num <= 200) {
					num = 200 - num;
					change_text_num.setText("还可以输入" + num + "字");
					change_text_num.setTextColor(Color.BLACK);
				} 
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, int before, int count) {
				// before == 0 means characters were only inserted; the text from the insertion
				// point to the end is then checked for emoji.
				if (before == 0) {
					CharSequence input = s.subSequence(start, s.length());
					isEmoji = StringUtil.containsEmoji(input.toString());
				} else {
					isEmoji = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// tmp keeps the text as it was before each change, except while the previous
				// change inserted emoji.
				if (!isEmoji) {
					tmp = s.toString();
				}
			}
		});
	}
	  //将该activity上的触碰事件交给GestureDetector处理
    public boolean onTouch(View v, MotionEvent event) {
        // Because onDown returns false, the detector does not consume the touches, and the list
        // keeps its own scrolling and clicks.
        return mGestureDetector.onTouchEvent(event);
    }
    //用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
    public boolean onDown(MotionEvent e) {
        return false;
    }
    /**用户按下触摸屏、快速移动后松开即触发这个事件
        e1：第1个ACTION_DOWN MotionEvent
        e2：最后一个ACTION_MOVE MotionEvent
        velocityX：X轴上的移动速度，像素/秒
        velocityY：Y轴上的移动速度，像素/秒
    */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {            
            // The activity closes on a left-to-right fling longer than the horizontal threshold,
            // faster than 5 px/s, and with less vertical drift than the vertical threshold.
            // Right-to-left and mostly vertical flings do nothing.
            if (e2.getX() - e1.getX() > FLING_MIN_XDISTANCE&& Math.abs(velocityX) > 5
					&& Math.abs(e2.getY() - e1.getY()) < FLING_MIN_YDISTANCE) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false leaves the fling to the list as well, even when the activity is
        // finishing.
        return false;
    }
    // 用户长按触摸屏时触发
    public void onLongPress(MotionEvent e) {
 
    }
    /**用户按下触摸屏，并拖动，由1个MotionEvent ACTION_DOWN, 
      多个ACTION_MOVE触发
    */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
        // Scrolls are not consumed, so the list scrolls normally.
        return false;
    }
    /**
     * 用户按下触摸屏，尚未松开或拖动时触发
     */
    public void onShowPress(MotionEvent e) {
 
    }
    /**
     * 用户（轻触触摸屏后）松开，由一个1个MotionEvent ACTION_UP触发
     */
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps are not consumed, so the item click listener still receives them.
        return false;
    }
}
