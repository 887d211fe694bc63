/*
 * Shows a channel's news columns as pages in a ViewPager with a tab indicator, and opens a
 * column-management panel (GNMenuSubFragment) over them. Column lists are requested through
 * SubscribeBlf, whose replies arrive as messages on the Handler built in initView; those replies
 * fill refreshList, which showView copies into classifyList for the adapter. The drop toggle shows
 * and hides the panel, the edit toggle switches it into drag-sort mode, and closing either one
 * rebuilds classifyList from the panel and, when logged in, sends the comma-joined resource ids to
 * the server. Login state lives in static fields shared with other classes and is reloaded on
 * resume and when the left menu reports a login change.
 */
package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.activity.HomeSlideActivity;
import com.eldero.android.gnribao.activity.product.application.control.adapter.GNNewsAdapter;
import com.eldero.android.gnribao.activity.product.application.util.viewPagerIndicator.TabPageIndicator;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeBlf;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeEntity;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.platform.mydefinedview.CircleImageView;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

//新闻页面Fragment
public class GNNewsFragment extends BackHandledFragment {

	/**
	 * Inflated in onCreateView; findviewById looks up every child view from it, so it must exist
	 * before onActivityCreated runs.
	 */
	private View root;
	private ViewPager pager;
	private TabPageIndicator indicator; // 标题栏
	private ProgressBar progressBar;
	private LinearLayout nodataLinear;
	private RelativeLayout rl_choose_column;
	private FragmentManager fragmentManager;
	private GNMenuSubFragment gnMenuSubFragment;
	private ToggleButton toggle_drop;
	private ToggleButton toggle_edit;
	private RelativeLayout top_btn_rl;
	/**
	 * Replaced by the list carried in a message with what 133; showView then copies it into
	 * classifyList.
	 */
	private ArrayList<SubscribeEntity> refreshList = new ArrayList<SubscribeEntity>();// 接收返回数据的栏目集合
	/**
	 * The list handed to GNNewsAdapter at construction; it is cleared and refilled in place, then
	 * passed to adapter.change.
	 */
	private ArrayList<SubscribeEntity> classifyList = new ArrayList<SubscribeEntity>();// 展示项目栏目集合
	private GNNewsAdapter adapter;
	private Handler handler;
	/**
	 * Static, so it is shared by every instance; prepareParams only overwrites it when the
	 * arguments carry an IndexFrameEntity.
	 */
	public static String channelId;// 频道id
	protected SubscribeBlf subscribeService;
	private ImageView user_avatar_default;// 用户头像大头针
	private CircleImageView gn_right_user;// 用户头像
	private TextView tv_change;
	private UserBlf userService;
	private UserInfoEntity userInfoEntity;
	private View viewRight;
	public static boolean isLogin = false;
	public static String loginid = "";
	/**
	 * Set only by the resource-info and my-columns replies; until then showView leaves the no-data
	 * view alone.
	 */
	private boolean requestSuccess = false;// 请求是否成功
	/**
	 * Set to true when closing the panel also closes edit mode, so the edit listener skips its own
	 * column update.
	 */
	private boolean autoCloseEditSwitch = false; // 表示关闭编辑模式不会触发后台调用接口。
	private IndexFrameEntity indexFrameEntity;
	/**
	 * Set on login or logout so the next showView moves the indicator back to the first tab.
	 */
	private boolean isHave = false;
	public String resids = "";
	private RelativeLayout headImgRl;
	private String sharepre_logintype;// 记录登录方式
	public static SharedPreferences sharedPreference;
	public static boolean isEdit = false;// 当前是否处于编辑栏目模式
	/**
	 * Index of the page last selected, updated by the indicator's page change listener.
	 */
	private int pos = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // The inflater is cloned with this theme so the inflated layout, including the tab
		 // indicator, picks up the GnTop_StyledIndicators style.
		 ContextThemeWrapper wrappedContext = new ContextThemeWrapper(
		 getActivity(), R.style.GnTop_StyledIndicators);
		 root =
		 inflater.cloneInContext(wrappedContext).inflate(R.layout.gn_news_fragment,
		 container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters: channelId must be read before requests go out, views must be found before
		// initUserInfo sets the avatar, and initView must create the handler and subscribeService
		// before showFirstView uses them.
		super.onActivityCreated(savedInstanceState);
		prepareParams();
		findviewById();
		initUserInfo();
		initView();
		showFirstView();
		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads login state each time the fragment resumes, because the login may have changed
		// while it was hidden.
		initUserInfo();// 可能出现登录了，但是个人中心没有更新的情况
	}

	private void setListener() {
		// Assumes the host is a HomeSlideActivity whose left fragment is a GNLeftFragment; any
		// other host fails the cast.
		HomeSlideActivity activity = (HomeSlideActivity) getActivity();
		Fragment leftFragment = activity.getLeftFragment();
		GNLeftFragment leftMenuFragment = (GNLeftFragment) leftFragment;
		leftMenuFragment
				.setOnchangeHeadImgListener(new GNLeftFragment.onchangeHeadImgListener() {

					@Override
					public void loginout() {
						// On a login change the panel is closed, the avatar is reloaded and the
						// columns are requested again for the new state.
						isHave = true;
						toggle_drop.setChecked(false);
						initUserInfo();
						showSecondView();
					}

					@Override
					public void loginin() {
						isHave = true;
						toggle_drop.setChecked(false);
						initUserInfo();
						showSecondView();
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 and 44 with a "result" extra of "readok" are passed on to the page
		// fragment.
		if (resultCode == 33 || resultCode == 44) {
			if (data != null) {
				String str = data.getStringExtra("result");
				if ("readok".equals(str)) {
					// 刷新当前页面
					Fragment registeredFragment = getChildFragmentManager()
							.findFragmentByTag(
									"android:switcher:" + pager.getId() + ":"
											+ pager.getCurrentItem());
					registeredFragment.onActivityResult(requestCode,
							resultCode, data);
				}
			}
		}

	}

	/**
	 * 初始化用户信息
	 */
	public void initUserInfo() {
		// The login type is read with "4" as the default when the key is absent.
		sharedPreference = getActivity().getSharedPreferences("config_info",
				Context.MODE_PRIVATE);
		sharepre_logintype = sharedPreference.getString("login_type", "4");
		userService = new UserBlf(getActivity(), null);
		// A null user means logged out, so the static loginid is cleared and the default avatar is
		// shown.
		userInfoEntity = userService.getUserInfo();
		if (userInfoEntity != null) {
			loginid = userInfoEntity.getUserId();
			isLogin = true;
			// The image is loaded into user_avatar_default, and the completion callback copies the
			// bitmap into gn_right_user, falling back to gn_headpic_default when the bitmap is
			// null.
			ImageLoadUtil.loadNetImage(userInfoEntity.getHeadUrl(),
					user_avatar_default, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							if (loadedImage != null) {
								gn_right_user.setImageBitmap(loadedImage);
							} else {
								gn_right_user
										.setImageResource(R.drawable.gn_headpic_default);
							}
						}
					});
		}else {
			loginid = "";
			isLogin = false;
			gn_right_user.setImageResource(R.drawable.product_right_user_avatar);
		}
		
	}

	private void prepareParams() {
		// getArguments() must not be null here; a missing "indexFrameEntity" leaves the previous
		// channelId in place.
		indexFrameEntity = (IndexFrameEntity) getArguments()
				.getSerializable("indexFrameEntity");
		if (indexFrameEntity != null)
			channelId = indexFrameEntity.getId();
	}

	private void findviewById() {
		fragmentManager = getFragmentManager();
		pager = (ViewPager) root.findViewById(R.id.news_pager);
		indicator = (TabPageIndicator) root.findViewById(R.id.news_indicator);
		progressBar = (ProgressBar) root
				.findViewById(R.id.classify_progressbar);
		nodataLinear = (LinearLayout) root.findViewById(R.id.classify_nodata);
		top_btn_rl = (RelativeLayout) root.findViewById(R.id.top_btn_rl);
		toggle_drop = (ToggleButton) root.findViewById(R.id.toggle_drop);
		toggle_edit = (ToggleButton) root.findViewById(R.id.toggle_edit);
		tv_change = (TextView) root.findViewById(R.id.tv_change);
		gn_right_user = (CircleImageView) root
				.findViewById(R.id.gn_right_user);
		user_avatar_default = (ImageView) root
				.findViewById(R.id.user_avatar_default);
		headImgRl = (RelativeLayout) root.findViewById(R.id.rl_head_img);
		viewRight = root.findViewById(R.id.view_right);
		top_btn_rl.setOnClickListener(BtnRlClickListener);
		headImgRl.setOnClickListener(headImgRlClickListener);
		// The column button area and drop toggle stay disabled until a non-empty column list
		// arrives in a message with what 133.
		top_btn_rl.setEnabled(false);
		toggle_drop.setEnabled(false);

	}

	private void initView() {

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// On the resource-info reply the spinner is hidden, the request counts as
				// successful and the columns for channelId are fetched.
				if (msg.what == SubscribeBlf.MY_ARESOURCE_INFO) {
					progressBar.setVisibility(View.GONE);
					requestSuccess = true;
					subscribeService.getAllcolInfo(channelId);// 获取资源id
				} else if (msg.what == 133) {
					refreshList = (ArrayList<SubscribeEntity>) msg.obj;
					if (refreshList.size() > 0) {
						top_btn_rl.setEnabled(true);
						toggle_drop.setEnabled(true);
						progressBar.setVisibility(View.GONE);
						nodataLinear.setVisibility(View.GONE);
					}
					showView();
				}

				else if (msg.what == SubscribeBlf.MYCATES_LIST) {
					progressBar.setVisibility(View.GONE);
					requestSuccess = true;
					subscribeService.getMycateslist1();
				} else if (msg.what == SubscribeBlf.MYCATES_ADD) {
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					if (message != null && !"".equals(message)) {
						MyToast.getInstance().showToast(message, getActivity());
					}
					if ("true".equals(result)) {
						// 成功
					}
				} else {
					// For every other message the spinner is hidden; if logged in, the no-data
					// view appears only when classifyList is empty.
					progressBar.setVisibility(View.GONE);
					if (isLogin) {
						if (classifyList.size() > 0) {
							nodataLinear.setVisibility(View.GONE);
						} else {
							nodataLinear.setVisibility(View.VISIBLE);
						}
					}
				}

			}
		};

		adapter = new GNNewsAdapter(getChildFragmentManager(), classifyList,
				getActivity());
		pager.setAdapter(adapter);

		// Keeps one page on each side of the current page alive.
		pager.setOffscreenPageLimit(1);
		indicator.setViewPager(pager, 0);
		// Built after the handler so that its replies are posted to it.
		subscribeService = new SubscribeBlf(getActivity(), handler);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				pos = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		toggle_edit.setOnCheckedChangeListener(toggleEditChangeListener);
		toggle_drop.setOnCheckedChangeListener(toggleDropChangeListener);

	}

	private void showFirstView() {
		progressBar.setVisibility(View.VISIBLE);
		nodataLinear.setVisibility(View.GONE);
		// Sets the loading state first, then issues the same requests used after a login change.
		showSecondView();
	}

	/**
	 * 显示第一步
	 */
	private void showSecondView() {
		// Logged in, the user's own column list is used; logged out, the channel's column list is
		// used. In both cases a get call comes before a request call, and the replies reach the
		// handler.
		if (isLogin) {
			subscribeService.getMycateslist1();
			subscribeService.requestMyCateslist(loginid);
		} else {
			subscribeService.getAllcolInfo(channelId);
			subscribeService.requestAllcolUrl1(channelId);
		}
		// The selectable columns are requested in both states, passing the login flag along.
		subscribeService.requestBookcates(loginid, isLogin);// 加载可选栏目
	}

	private void showView() {
		classifyList.clear();
		classifyList.addAll(refreshList);
		// The no-data view is toggled only after a successful reply, so an early empty list does
		// not hide the spinner state.
		if (requestSuccess) {
			if (classifyList.size() > 0) {
				nodataLinear.setVisibility(View.GONE);
			} else {
				nodataLinear.setVisibility(View.VISIBLE);
			}
		}
		adapter.change(classifyList);
		if (isHave) {
			isHave = false;
			indicator.setViewPager(pager, 0);
		}
		indicator.notifyDataSetChanged();

	}

	/**
	 * Does nothing until the panel has been opened once, because gnMenuSubFragment is created
	 * lazily by the drop toggle.
	 */
	protected CompoundButton.OnCheckedChangeListener toggleEditChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (gnMenuSubFragment != null) {
				if (isChecked) {// true为拖动排序
					Log.i("sa", "111111111");
					gnMenuSubFragment.startEditMode();
					isEdit = true;
				} else {
					Log.i("sa", "22222222222");
					gnMenuSubFragment.finishEditMode();
					isEdit = false;
					// Skipped when the drop toggle is the one closing edit mode; that listener
					// then applies the panel's list itself.
					if (!autoCloseEditSwitch) {
						autoCloseEditSwitch = false;
						ArrayList<SubscribeEntity> subscribeEntities = gnMenuSubFragment
								.update2();// 得到所有更新后的栏目数据
						// Joins the panel's resource ids with commas, for example ids 5 and 9 give
						// "5,9".
						resids = getResids(subscribeEntities);
						// The server is updated only when logged in, but the new order is applied
						// to the pager either way.
						if (isLogin) {
							subscribeService.requestMyCatesAdd(resids, loginid);// 更新栏目
						}
						classifyList.clear();
						classifyList.addAll(subscribeEntities);
						adapter.change(classifyList);
						// Rebinding the indicator resets the selection to tab 0, because positions
						// may have moved.
						indicator.setViewPager(pager, 0);
						indicator.notifyDataSetChanged();
					}
				}
			}
		}
	};

	protected CompoundButton.OnCheckedChangeListener toggleDropChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Cleared on every toggle so a skip left by an earlier close does not carry over.
			autoCloseEditSwitch = false;
			// One transaction per toggle, committed at the end, with up and down animations.
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.anim.fragment_up,
					R.anim.fragment_down);
			if (isChecked) {
				// Registers this fragment for back handling so that onBackPressed can close the
				// panel.
				mBackHandledInterface.setSelectedFragment(GNNewsFragment.this);
				tv_change.setVisibility(View.VISIBLE);
				viewRight.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
				toggle_edit.setVisibility(View.VISIBLE);
				headImgRl.setVisibility(View.GONE);
				// Created and added into news_fram on first open; later opens show it again and
				// ask it to reload its data.
				if (gnMenuSubFragment == null) {
					gnMenuSubFragment = new GNMenuSubFragment();
					transaction.add(R.id.news_fram, gnMenuSubFragment);
				} else {
					transaction.show(gnMenuSubFragment);
					gnMenuSubFragment.queryData();
				}
				// The panel's listeners are set again on each open.
				gnMenuSubFragment
						.setOnEditModeChangeListener(new GNMenuSubFragment.onEditModeChangeNotifyActivityListener() {

							@Override
							public void onEditModeChangeNotifyActivity(
									boolean inEditMode) {
								if (inEditMode) {
									tv_change.setText("拖动排序");
								} else {
									tv_change.setText("栏目管理");
								}

							}
						});
				gnMenuSubFragment
						.setOnGridItemClickListener(new GNMenuSubFragment.onGridItemClickListener() {

							@Override
							public void onGridItemClick(int position) {
								// Unchecking the drop toggle runs the close branch below before
								// the pager jumps to the chosen column.
								toggle_drop.setChecked(false);
								pager.setVisibility(View.VISIBLE);
								pager.setCurrentItem(position);
							}
						});
				gnMenuSubFragment
						.setOnTabAddListener(new GNMenuSubFragment.OnTabAddListener() {

							@Override
							public void onTabAdd(SubscribeEntity entity) {
								// A newly added column is appended to the pager at once and the
								// indicator goes back to tab 0.
								classifyList.add(entity);
								adapter.change(classifyList);
								indicator.setViewPager(pager, 0);
								indicator.notifyDataSetChanged();
							}
						});
				mBackHandledInterface
						.notifyHomeBottomHide(GNNewsFragment.this);
				pager.setVisibility(View.GONE);

			} else {
				// Marks the edit close as automatic before unchecking, so the edit listener only
				// ends edit mode and the update is done below.
				if (toggle_edit.isChecked()) {// 关闭编辑状态
					autoCloseEditSwitch = true;
					toggle_edit.setChecked(false);
				} else {
					autoCloseEditSwitch = false;
				}
				toggle_edit.setVisibility(View.GONE);
				mBackHandledInterface.notifyHomeBottomShow(GNNewsFragment.this);
				tv_change.setVisibility(View.GONE);
				indicator.setVisibility(View.VISIBLE);
				headImgRl.setVisibility(View.VISIBLE);
				viewRight.setVisibility(View.VISIBLE);
				transaction.hide(gnMenuSubFragment);
				pager.setVisibility(View.VISIBLE);
				// isSub is a static flag on GNMenuSubFragment that marks columns as added, removed
				// or reordered; it is cleared here so each change is applied once.
				if (GNMenuSubFragment.isSub) {//对栏目进行了增加、删除、顺序调整操作
							GNMenuSubFragment.isSub=false;
							ArrayList<SubscribeEntity> subscribeEntities = gnMenuSubFragment
									.update2();// 得到所有更新后的栏目数据
							resids = getResids(subscribeEntities);
							// The server update is sent only when edit mode is off and the user is
							// logged in.
							if(!isEdit){
								if (isLogin) {
									subscribeService.requestMyCatesAdd(resids, loginid);// 更新栏目
								}
								}
							classifyList.clear();
							classifyList.addAll(subscribeEntities);
							adapter.change(classifyList);
							indicator.setViewPager(pager, 0);
							indicator.notifyDataSetChanged();
				}

			}
			transaction.commit();
		}
	};

	/**
	 * 点击头像跳转到个人中心界面
	 */
	protected View.OnClickListener headImgRlClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Assumes the host activity is a SlideMenuActivity and opens its side menu.
			SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
			slideMenuActivity.showMenu();
		}
	};

	/**
	 * 选择栏目按钮区域触发点击事件
	 */
	protected View.OnClickListener BtnRlClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// performClick flips the drop toggle, so the click runs through
			// toggleDropChangeListener.
			toggle_drop.performClick();
		}
	};

	/**
	 * Builds the comma-joined resource id list, skipping null entries; a null or empty list gives
	 * an empty string. For example, ids 5, null, 9 give "5,9," and then "5,9" after the trim.
	 */
	public String getResids(ArrayList<SubscribeEntity> sublist) {
		String resourceids = "";
		try {
			if (sublist != null && sublist.size() > 0) {
				for (SubscribeEntity subscribeEntity : sublist) {
					if (subscribeEntity != null) {
						resourceids += (subscribeEntity.getResourceId() + ",");
					}
				}
			}
			// Removes the trailing comma that the loop leaves after the last id.
			if (resourceids.length() > 0) {
				resourceids = resourceids
						.substring(0, resourceids.length() - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resourceids;
	}
	@Override
	public boolean onBackPressed() {
		// When the panel is open, back closes it and reports the press as handled; otherwise the
		// host handles it.
		if (toggle_drop.isChecked()) {
			toggle_drop.setChecked(false);
			return true;
		} else {
			return false;
		}
	}
}
