/*
 * Collects an ID number and a region picked from a dropdown of fixed names. It then opens
 * GNSocialResultActivity with the text under "idnum" and the region's list index under "code".
 * Views are looked up in onActivityCreated, after onCreateView has inflated root, and the dropdown
 * is built once there. The top bar's back entry finishes the host activity.
 */
package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.activity.GNSocialResultActivity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.view.AbstractSpinerAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.sale.view.SpinerPopWindow;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.OtherUtil;

public class GNSocialFragment extends Fragment implements View.OnClickListener{
	private View root;
	private EditText user_idcard_num;
	private TextView address_code;
	private Button user_search;
	private RelativeLayout back;
	private ImageView content_back;
	private TextView title;
	
	/**
	 * Display order of the regions; a region's index here is the value sent as "code", so
	 * reordering changes what the result screen receives.
	 */
	private String[] order1 = { "市本级", "章贡区" ,"南康区", "瑞金市", "大余县",
			"上犹县", "崇义县", "赣县", "龙南县", "全南县", "定南县", "于都县", "兴国县",
			"石城县", "会昌县", "寻乌县", "安远县", "信丰县", "宁都县" };
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root=inflater.inflate(R.layout.gn_social_search_fragment, container,false);
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findviewById();
		addpopwin();
	}
	private void findviewById() {
		user_idcard_num = (EditText) root.findViewById(R.id.user_idcard_num);
		address_code = (TextView) root.findViewById(R.id.address_code);
		user_search = (Button) root.findViewById(R.id.user_search);
		back=(RelativeLayout)root.findViewById(R.id.top_back_rl);
		content_back=(ImageView)root.findViewById(R.id.top_arrow_back_img);
		title=(TextView)root.findViewById(R.id.top_title_txt);
		content_back.setVisibility(View.VISIBLE);
		user_search.setOnClickListener(this);
		back.setOnClickListener(this);
		title.setText("社保查询");
	}
	/**
	 * Index into order1 of the chosen region; 0 matches the first-entry text that addpopwin sets,
	 * and picking the fourth entry, for example, sets it to 3.
	 */
	int code=0;
	private SpinerPopWindow regionSpinner = null;
	
		private void setupRegion() {
			regionSpinner = new SpinerPopWindow(getActivity());
			regionSpinner.setSpinnerAdatper(order1);
			regionSpinner.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
				@Override
				public void onItemClick(int pos) {
					code=pos;
					setRegion(pos);
				}
			});
		}
	    private void setRegion(int pos) {
			// Positions outside order1 leave the previous text, although the caller has already
			// stored pos in code.
			if (pos >= 0 && pos < order1.length) {
				address_code.setText(order1[pos]);
			}
		}
	    private void showRegion() {
			// Matching the popup width to address_code lines the list up under the field it drops
			// from.
			regionSpinner.setWidth(address_code.getWidth());
			regionSpinner.showAsDropDown(address_code);
		}
		private void addpopwin() {
			address_code.setText("市本级");
			setupRegion();
			address_code.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showRegion();
				}
			});
		}
	@Override
	public void onClick(View v) {
		OtherUtil util=new OtherUtil();
		// The keyboard is closed on every click, before the back or search action runs.
		util.closeSoftInput(getActivity());
		switch (v.getId()) {
		case R.id.top_back_rl:
			getActivity().finish();
			break;
		case R.id.user_search:
			String idnum = user_idcard_num.getText().toString();
			// An empty ID shows a toast and opens nothing; any non-empty text is sent without
			// further checks.
			if (idnum.equals("") || idnum == null) {
				MyToast.getInstance().showToast("身份证号不能为空",getActivity());
			} else {
				Intent intent = new Intent(getActivity(),GNSocialResultActivity.class);
				intent.putExtra("idnum", idnum);
				intent.putExtra("code", code);
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}

}
