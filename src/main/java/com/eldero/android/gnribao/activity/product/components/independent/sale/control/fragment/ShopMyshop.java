/*
 * A fragment for the user's own shop page that switches between a logged-out prompt and a
 * logged-in view showing the user name and two order-count badges. Views are looked up and wired
 * once the activity exists; each onResume then re-reads the stored user through UserBlf and, if
 * someone is logged in, asks ShopService for counts. The counts come back asynchronously as a
 * Handler message whose bundle holds "nopaynum" and "paynum". The order and address rows check
 * userInfoEntity and show a not-logged-in toast when it is null, otherwise open the matching
 * screen.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.control.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserCommonLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserGroupLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserPhoneLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserPhoneRegisterOne;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserSocialLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity.ShopOrderList;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity.ShopPlacemanage;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.blf.ShopService;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.OtherUtil;

/**
 * 商户——我的商户详细
 * 
 * 
 */
public class ShopMyshop extends Fragment {

	private Button login_btn, register_btn;
	private Button exit;
	private RelativeLayout ordermanage, ordermanage1,relativeaddress;// 订单,送货地址
	private TextView notlogin, loginname;
	private UserInfoEntity userInfoEntity;
private TextView txtnopay,txtpay;
	private ShopService shopService;
	private  String userid;
	private String nopaynum;
	private String paynum;
    private Handler handler;
	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent and kept in root so findView can look up its children later.
		root = inflater.inflate(R.layout.sale_myshop, null);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// findView must run first, because initView attaches listeners to the fields it assigns.
		findView();
		initView();
	}

	/**
	 * Runs on every return to the fragment, so the login state and badges refresh, for example
	 * after coming back from a login screen.
	 */
	public void onResume(){
		super.onResume();
		UserBlf userService = new UserBlf(getActivity(), null);
		userInfoEntity = userService.getUserInfo();
		// userid changes only when a user is found, so after logout it keeps the last id.
		if(userInfoEntity!=null){
			userid=userInfoEntity.getUserId();
		}
		// Logged-out layout: show the login and register prompts and hide the exit button, the
		// name and both count badges.
		if (userInfoEntity == null) {
			login_btn.setVisibility(View.VISIBLE);
			register_btn.setVisibility(View.VISIBLE);
			notlogin.setVisibility(View.VISIBLE);
			exit.setVisibility(View.GONE);
			loginname.setVisibility(View.INVISIBLE);
			txtnopay.setVisibility(View.GONE);
			txtpay.setVisibility(View.GONE);
		} else {
			login_btn.setVisibility(View.GONE);
			register_btn.setVisibility(View.GONE);
			loginname.setVisibility(View.VISIBLE);
			loginname.setText(userInfoEntity.getUserName());
			notlogin.setVisibility(View.INVISIBLE);
			// Counts arrive later through the handler set up in getnum, not before onResume
			// returns.
			getnum();
		}
	}
	private void findView() {

		login_btn = (Button) root.findViewById(R.id.login_btn);
		register_btn = (Button) root.findViewById(R.id.register_btn);
		ordermanage = (RelativeLayout) root.findViewById(R.id.ordermanage);
		ordermanage1 = (RelativeLayout) root.findViewById(R.id.ordermanage1);
		relativeaddress = (RelativeLayout) root.findViewById(R.id.relative_address);
		notlogin = (TextView) root.findViewById(R.id.notlogin);
		loginname = (TextView) root.findViewById(R.id.loginname);
		txtnopay=(TextView)root.findViewById(R.id.txt_nopaynum);
		txtpay=(TextView)root.findViewById(R.id.txt_paynum);
		exit = (Button) root.findViewById(R.id.exit);

	}
	/**
	 * Reloads the user and builds a fresh ShopService and Handler on each call, replacing the
	 * previous handler field, then starts the count request.
	 */
	@SuppressLint("HandlerLeak")
	private void getnum(){
		UserBlf userService = new UserBlf(getActivity(), null);
		userInfoEntity = userService.getUserInfo();
		if(userInfoEntity!=null){
			userid=userInfoEntity.getUserId();
		}
		shopService = new ShopService(getActivity());
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Only messages with what 111 carry counts, and any other message is ignored.
				if(msg.what==111){
					Bundle bundle=msg.getData();
					nopaynum=bundle.getString("nopaynum");
					paynum=bundle.getString("paynum");
					Log.i("fpp123", "nopaynum"+nopaynum+"paynum"+paynum);
					// A badge shows only for a non-null value other than "0": "3" shows 3, while
					// "0" or a missing key hides it.
					if(!"0".equals(nopaynum)&&nopaynum!=null){
						txtnopay.setVisibility(View.VISIBLE);
						txtnopay.setText(nopaynum);
					}else{
						txtnopay.setVisibility(View.GONE);
					}
					if(!"0".equals(paynum)&&paynum!=null){
						txtpay.setVisibility(View.VISIBLE);
						txtpay.setText(paynum);
					}else{
						txtpay.setVisibility(View.GONE);
					}
				}
			}
		};
			// The handler is passed in so the service can post its result back to this fragment.
			shopService.getMyOrderNum(handler,userid);
	}
	private void initView() {
		login_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!OtherUtil.isFastDoubleClick()) {
					// The login screen comes from the "login_type" key in the "config_info"
					// preferences, with "4" as the default: "1" opens phone, "2" common, "3"
					// social and "4" group login.
					String logintype = getActivity().getSharedPreferences("config_info",
							Context.MODE_PRIVATE).getString("login_type", "4");
					Intent intent = null;
					if ("2".equals(logintype)) {
						intent = new Intent(getActivity(), UserCommonLogin.class);
					} else if ("1".equals(logintype)) {
						intent = new Intent(getActivity(), UserPhoneLogin.class);
					} else if ("3".equals(logintype)) {
						intent = new Intent(getActivity(), UserSocialLogin.class);
					} else if ("4".equals(logintype)) {
						intent = new Intent(getActivity(), UserGroupLogin.class);
					}
					startActivity(intent);
				}
			}
		});
		register_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), UserPhoneRegisterOne.class);
				// The registration flow is opened with type "0".
				intent.putExtra("type", "0");
				startActivity(intent);
			}
		});
		ordermanage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!OtherUtil.isFastDoubleClick()) {
					if(userInfoEntity==null){
						MyToast.getInstance().showToast(getActivity().getString(
								R.string.shop_tishi_nologin), getActivity());
					}else{
						Intent i = new Intent(getActivity(), ShopOrderList.class);
						// ordertype "0" here and "1" in ordermanage1 set which order list opens,
						// and the "username" extra carries the user id, not the name.
						i.putExtra("ordertype", "0");
						i.putExtra("username", userid);
						startActivity(i);
					}

				}
			}
		});
		ordermanage1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!OtherUtil.isFastDoubleClick()) {

					if(userInfoEntity==null){
						MyToast.getInstance().showToast(getActivity().getString(
								R.string.shop_tishi_nologin), getActivity());
					}else{
						Intent i = new Intent(getActivity(), ShopOrderList.class);
						i.putExtra("ordertype", "1");
						i.putExtra("username", userid);
						startActivity(i);
					}
				}

			}
		});
		relativeaddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!OtherUtil.isFastDoubleClick()) {
					if(userInfoEntity==null){
						MyToast.getInstance().showToast(getActivity().getString(
								R.string.shop_tishi_nologin), getActivity());
					}else{
					Intent i = new Intent(getActivity(), ShopPlacemanage.class);

					i.putExtra("from", "shopmyshop");
					// Unlike the order rows, the address screen gets the user name under
					// "username", along with the source tag "shopmyshop".
					i.putExtra("username", userInfoEntity.getUserName());
					startActivity(i);
					}
				}
			}
		});

	}



}
