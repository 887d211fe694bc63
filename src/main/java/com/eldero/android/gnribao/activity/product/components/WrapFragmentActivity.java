/*
 * Hosts one fragment in main_fram, chosen from the launching Intent. A non-empty "from" extra
 * takes priority and resolves through FragmentFactory; otherwise a non-zero "type" code picks a
 * fragment class and the "bundle" extra becomes its arguments. The handler given to
 * FragmentFactory receives INFO_DETAIL messages carrying an InfoListEntity, resolves them with
 * ListIntentMethod.getFragmentByInfotype and adds the result on top; any other message closes the
 * activity. Back presses go to the latest attached fragment that implements OnBackLinstener.
 */
package com.eldero.android.gnribao.activity.product.components;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.article.fragment.ArticleLinkWebView;
import com.eldero.android.gnribao.activity.product.components.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.gnribao.activity.product.components.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.gnribao.activity.product.components.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.gnribao.activity.product.components.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.gnribao.activity.product.components.base.infoList.fragment.InfoListFragment;
import com.eldero.android.gnribao.activity.product.components.base.infoList.fragment.SpecialListFragment;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.base.message.fragment.MessageFragment;
import com.eldero.android.gnribao.activity.product.components.base.photoBrowse.PhotoFragment;
import com.eldero.android.gnribao.activity.product.components.base.search.fragment.SearchInfoFragment;
import com.eldero.android.gnribao.activity.product.components.interaction.report.fragment.ReportViewPagerFragment;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.fragment.WeatherHome;
import com.eldero.android.gnribao.activity.product.components.traffic.lbsMap.LBSMapFragment;
import com.eldero.android.gnribao.activity.product.components.traffic.lbsStreet.LBSStreetFragment;
import com.eldero.android.platform.BaseActivity;

/**
 * 包装Fragment的Activity
 * 
 */
public class WrapFragmentActivity extends FragmentActivity {

	/**
	 * Created in onCreate with this activity and the handler; used only by addFragmentByFrom.
	 */
	private FragmentFactory fragmentFactory;
	private Handler handler;
	/**
	 * The most recently attached fragment that implements OnBackLinstener; it is never cleared.
	 */
	private OnBackLinstener mListener;

	/**
	 * A fragment implementing this takes over back presses, and the activity then does not finish
	 * on its own.
	 */
	public interface OnBackLinstener {
		public void onBackPress();
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Dropping the saved fragment state stops the support library from restoring old
			// fragments, which would otherwise sit under the fresh one this method always adds.
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidingmenu_frame_center);

		// Stores this activity in the static BaseActivity.context, overwritten by whichever
		// activity sets it last.
		BaseActivity.context = this;

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The message object must be an InfoListEntity; empty from and tragetName are
				// passed on.
				if (msg.what == InfoListBlf.INFO_DETAIL) {
					InfoListEntity infoEntity = new InfoListEntity();
					infoEntity = (InfoListEntity) msg.obj;

					// 这里不用传值
					Fragment fragment = ListIntentMethod.getFragmentByInfotype(
							WrapFragmentActivity.this, infoEntity, "", "");
					if (fragment != null) {
						// The fragment is added over the current one, not swapped in, and no
						// back-stack entry is made.
						getSupportFragmentManager().beginTransaction()
								.add(R.id.main_fram, fragment).commit();
					}
				}else {
					// Every message other than INFO_DETAIL closes the activity.
					finish();
				}
			}
		};


		fragmentFactory = new FragmentFactory(this, handler); //handler用于获取栏目列表正文跳转


		String from = getIntent().getStringExtra("from");
		int type = getIntent().getIntExtra("type", 0);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// If "from" is empty and "type" is missing (0), nothing is added and the frame stays
		// empty.
		if(from != null && !"".equals(from)) {
			addFragmentByFrom(from);
		} else if(type != 0) {
			addFragmentByType(type, bundle);
		}

	}
	
	/**
	 * 根据from来实例化对应的Fragment 
	 */
	private void addFragmentByFrom(String from) {
		Fragment targetFragment = null;

		// Only "home" and "classify" are recognised, each reading its own serializable extra;
		// other values add nothing.
		if ("home".equals(from)) {
			IndexFrameEntity baseFrameEntity = (IndexFrameEntity) getIntent()
					.getSerializableExtra("baseFrameEntity");

			targetFragment = fragmentFactory.getfromBaseFrame( baseFrameEntity);
		} else if("classify".equals(from)) {
			ColumnEntity classifyEntity = (ColumnEntity) getIntent().getSerializableExtra("classifyEntity");

			targetFragment = fragmentFactory.getfromClassify( classifyEntity);
		}
		if(targetFragment != null) {
			getSupportFragmentManager().beginTransaction()
						.add(R.id.main_fram, targetFragment).commit();
		}
	}

	/**
	 * 根据type来实例化对应的Fragment
	 */
	private void addFragmentByType(int type, Bundle bundle) {
		Fragment targetFragment = null;
		// These codes match those produced by ListIntentMethod.intentActivity, for example 9 for
		// web links and 13 for photos.
		switch (type) {
            case 1:
                targetFragment = new ColumnScrollFragment();
                break;
            case 2:
                targetFragment = new ColumnMultiFragment();
                break;
            case 3:
                targetFragment = new ColumnLevelFragment();
                break;
            case 4:
                targetFragment = new InfoListFragment();
                break;
            case 5:
                targetFragment = new ArticleSingleFragment();
                break;
            case 6:
                targetFragment = new WeatherHome();
                break;
            case 7:
                targetFragment = new MessageFragment();
                break;
            case 8:
                targetFragment = new SearchInfoFragment();
                break;
            case 9:
                targetFragment = new ArticleLinkWebView();
                break;
            case 10:
                targetFragment = new LBSMapFragment();
                break;
            case 11:
                targetFragment = new LBSStreetFragment();
                break;
            case 12:
                targetFragment = new ReportViewPagerFragment();
                break;
            case 13:
                targetFragment = new PhotoFragment();
                break;
            case 14:
                targetFragment = new SpecialListFragment();
                break;
        }
		// Any unlisted non-zero code falls back to SlideMainFragment, still receiving the bundle,
		// which may be null.
		if(targetFragment == null) {
			targetFragment = new SlideMainFragment();
		}
		targetFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_fram, targetFragment).commit();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

		try {
			// For fragments that do not implement the interface, the cast fails silently and the
			// previous listener is kept.
			mListener = (OnBackLinstener) fragment;
		} catch (Exception e) {

		}

	}

	@Override
	public void onBackPressed() {
		// With a listener present, the activity leaves closing to that fragment.
		if (mListener != null) {
			mListener.onBackPress();

		} else {
			finish();
		}

	}

}
