/*
 * Renders order rows from ShopOrderEntity values, marking withdrawn, deleted and expired goods,
 * and turns the pay label into a detail link or a paid badge depending on ordertype. getView
 * inflates a new sale_orderlist_item2 view each time and applies the status checks in a fixed
 * order, so later checks overwrite the title and pay label set by earlier ones. For ordertype "0"
 * a tap opens ShopOrderContent for that order. For "1" the label reads paid and gets no listener.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.control.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity.ShopOrderContent;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopOrderEntity;
import com.eldero.android.platform.utils.TimeConvertUtil;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class ShopOrderListAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * time, times and the three status strings below are shared scratch fields rewritten by every
	 * getView call, so they only hold the values of the row rendered last.
	 */
	private String time="",ordertype,times="";
	private Handler handler;
	private String isgoodoverdue="",isgooddelete="",isorderoverdue="";
	private ArrayList<ShopOrderEntity> orderlist;
	public ShopOrderListAdapter(ArrayList<ShopOrderEntity> orderlist,Activity activity,Handler handler,String ordertype) {
		this.activity=activity;
		this.orderlist=orderlist;
		this.ordertype=ordertype;
		this.handler=handler;
	}
	@Override
	public int getCount() {
		return orderlist.size();
	}
	@Override
	public Object getItem(int position) {
		return orderlist.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=new ViewHolder();
		View view=LayoutInflater.from(activity).inflate(R.layout.sale_orderlist_item2, null);
		viewHolder.title=(TextView) view.findViewById(R.id.title);
		viewHolder.numbers=(TextView) view.findViewById(R.id.numbers);
		viewHolder.allprices=(TextView) view.findViewById(R.id.allprices);
		viewHolder.pay=(TextView) view.findViewById(R.id.pay);
		viewHolder.time=(TextView) view.findViewById(R.id.time);
		viewHolder.pay.setEnabled(true);
		time=orderlist.get(position).getTime();
		// Cleared first so that a row with no time shows empty text rather than the previous row's
		// date.
		times="";
		if(time!=null && !"".equals(time)){
			times=TimeConvertUtil.formatDate4(Long.parseLong(time));
		}
		viewHolder.time.setText(times);
		viewHolder.title.setText(orderlist.get(position).getTitle());
		isgoodoverdue=orderlist.get(position).getIsgoodoverdue();//商品已下架的处理
		Log.i("fpp123", "isgoodoverdue"+isgoodoverdue);
		// Any value other than "1", null included, counts as withdrawn here, unlike the two checks
		// below, which need an explicit "1".
		if (!"1".equals(isgoodoverdue)) {
			viewHolder.title.setText(orderlist.get(position).getTitle()+"(商品已下架)");
			viewHolder.pay.setText("详情");
			viewHolder.pay.setTextColor(Color.WHITE);
			viewHolder.pay.setBackgroundColor(Color.GRAY);
		}
		isgooddelete= orderlist.get(position).getIsgooddelete();//商品已删除的处理
		if ("1".equals(isgooddelete)) {
			viewHolder.title.setText(orderlist.get(position).getTitle()+"(商品已删除)");
		}
		isorderoverdue= orderlist.get(position).getIsorderoverdue();//订单已过期的处理
		// Runs last among the status checks: it resets the title to the bare title, dropping any
		// withdrawn or deleted suffix, and shows the expired label. Example: deleted "1" and
		// expired "1" give the plain title with 已过期.
		if ("1".equals(isorderoverdue)) {
			viewHolder.title.setText(orderlist.get(position).getTitle());
			viewHolder.pay.setText("已过期");
			viewHolder.pay.setTextColor(Color.WHITE);
			viewHolder.pay.setBackgroundColor(Color.GRAY);
		}
		viewHolder.numbers.setText(orderlist.get(position).getNumber());
		viewHolder.allprices.setText(orderlist.get(position).getAllprice());
		if ("0".equals(ordertype)) {
			viewHolder.pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the delete flag from the list at click time instead of the
					// isgooddelete field, which by then belongs to whichever row was rendered
					// last.
					if (!"1".equals(orderlist.get(position).getIsgooddelete())) {
						Log.i("fpp123", "zhudongjianout");
						Intent intent=new Intent();
						intent.setClass(activity, ShopOrderContent.class);
						intent.putExtra("orderid", orderlist.get(position).getOrderid());
						intent.putExtra("from", "OrderListAdapter");
						activity.startActivity(intent);
					}else {//商品已删除
						Log.i("fpp123", "zhudongjianoutdoor");
						Toast.makeText(activity, "商品已删除", Toast.LENGTH_SHORT).show();
					}
				}
			});

		}else if ("1".equals(ordertype)) {
			viewHolder.pay.setText("已支付");
			viewHolder.pay.setTextColor(Color.WHITE);
			viewHolder.pay.setBackgroundColor(Color.GRAY);	
		}
		return view;
	}
	private class ViewHolder{
		private TextView title,numbers,allprices,pay,time;
	}

}
