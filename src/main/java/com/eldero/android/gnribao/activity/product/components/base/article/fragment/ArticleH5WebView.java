/*
 * Fragment that loads the address passed in its arguments into MyWebView and turns back actions
 * into either opening the sliding menu or finishing the host activity. onCreateView inflates the
 * layout and picks the back behaviour from the host's type, and onActivityCreated reads the
 * arguments and then loads the page. Both the page's "back" callback and the host's onBackPress
 * end in onBackPressed.
 */
package com.eldero.android.gnribao.activity.product.components.base.article.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.platform.mydefinedview.MyWebView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * H5图文混排类
 */
public class ArticleH5WebView extends Fragment implements WrapFragmentActivity.OnBackLinstener,MyWebView.OnMyWebviewListener {

	@ViewInject(R.id.content_webview1)
	private MyWebView webView;// 原生的时候webview
	protected boolean isShowMenu = true;

	protected InfoListEntity listEntity = new InfoListEntity();

	private String url="";

	private View root;

	/**fragment初始化的界面*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.suggestion_webview, container,false);
		ViewUtils.inject(this, root);
		// The cast in onBackPressed relies on this check: isShowMenu is true only when the host is
		// a SlideMenuActivity.
		if(getActivity() instanceof SlideMenuActivity){
			isShowMenu= true;
		}else{
			isShowMenu= false;
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Arguments must be read first so url is set before loading; with no arguments url stays
		// empty.
		prepareParams();
		initmywebview();
	}
	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		super.onDestroy();
		webView.pausewebview();
		webView.destroy();
	}

	/**接收传过来的listEntity和url*/
	private void prepareParams() {
		Bundle bundle = getArguments();
		if(bundle != null){
			listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
			url = bundle.getString("hudongurl");//接收url
			Log.i("h5web","H5url"+url);
		}
	}

	/** * 初始化控件 */
	private void initmywebview() {
		webView.setMyWebviewListener(this);
		webView.showMyWebview(url, false);
	}
	/**
	 * 返回
	 * @param str 为"back"时执行返回
     */
	@Override
	public void mywebviewback(String str) {
		// Only the exact string "back" from the page triggers back handling; any other value is
		// ignored.
		if("back".equals(str)){
			onBackPressed();
		}
	}


	@Override
	public void onBackPress() {
		Log.i("h5web", "can not back");
		onBackPressed();
	}

	public void onBackPressed() {
		if(isShowMenu){
			SlideMenuActivity homeActivity = (SlideMenuActivity)getActivity();
			homeActivity.showMenu();
		}else{
			getActivity().finish();
		}
	}



}
