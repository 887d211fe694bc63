/*
 * Shows feedback entries as rows of user name, formatted time and indented feedback text. Data
 * comes from the constructor or from notifyDataChanged, which swaps the list and redraws. getView
 * fills in defaults. A null or empty login name becomes the guest label, and a null or empty time
 * becomes an empty string.
 */
package com.eldero.android.gnribao.activity.product.application.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.model.entity.OpinionEntity;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;

import java.util.ArrayList;

public class OpinionAdapter extends BaseAdapter {
    private ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();
    private Activity activity;

    public OpinionAdapter(Activity activity, ArrayList<OpinionEntity> list) {
        this.activity = activity;
        this.list = list;

    }

    public void notifyDataChanged(ArrayList<OpinionEntity> changelist) {
        this.list = changelist;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.product_opinion_list_item, null);
        }
        TextView titleTxt = (TextView) ViewHolderUtil.get(convertView, R.id.opinionlist_item_title);
        TextView timeTxt = (TextView) ViewHolderUtil.get(convertView, R.id.opinionlist_item_time);
        TextView contentTxt = (TextView) ViewHolderUtil.get(convertView, R.id.opinionlist_item_content);

        OpinionEntity opinionEntity = list.get(position);
        String name = opinionEntity.getVc_userloginname();
        if (null == name || "".equals(name)) {
            name = "游客";
        }
        // The create time is numeric text parsed with Long.parseLong before formatting; a
        // non-numeric value throws NumberFormatException.
        String time = opinionEntity.getVc_createtime();
        if (null != time && !"".equals(time)) {
        	time = TimeConvertUtil.formatDate2(Long.parseLong(time));
        } else {
        	time = "";
        }

        titleTxt.setText(name);
        timeTxt.setText(time);
        // Two full-width spaces act as a paragraph indent; a null feedback would render as the
        // indent followed by "null" through string concatenation.
        contentTxt.setText("　　" + opinionEntity.getVc_feedback());
        return convertView;
    }
}
