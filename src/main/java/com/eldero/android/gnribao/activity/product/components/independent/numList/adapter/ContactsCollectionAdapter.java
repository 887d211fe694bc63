/*
 * Lists contacts under first-letter headers and feeds a QuickAlphabeticBar a map from each letter
 * to the position of the first item that carries it. The letter comes from ToPinYin.getAlpha
 * applied to the name. The map is built in the constructor and rebuilt by
 * notifyAlphaIndexerChanged, which callers use instead of plain notifyDataSetChanged after
 * changing mDatas so the bar's jumps stay in step. getView binds a row through convert, then
 * decides its header by comparing it with the row above. Headers and index therefore agree only
 * when items sharing a letter sit next to each other.
 */
package com.eldero.android.gnribao.activity.product.components.independent.numList.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.numList.model.ContactsSingleEntity;
import com.eldero.android.gnribao.activity.product.components.independent.numList.util.ToPinYin;
import com.eldero.android.gnribao.activity.product.components.independent.numList.view.QuickAlphabeticBar;
import com.eldero.android.platform.CommonAdapter;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.widget.customshapeImageView.meg7.widget.CircleImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;

public class ContactsCollectionAdapter extends CommonAdapter<ContactsSingleEntity> {
    //此为列表数据索引，用于列表快速查找相应选项
    private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
    //一个测滑A-Z的组件
    private QuickAlphabeticBar mQuickAlphabeticBar;

    /**
     * Example: names whose letters are A, A, B give the map {A=0, B=2}, because the loop keeps
     * only the first position seen for each letter.
     */
    public ContactsCollectionAdapter(Context context, List<ContactsSingleEntity> mDatas, int itemLayoutId, QuickAlphabeticBar mQuickAlphabeticBar) {
        super(context, mDatas, itemLayoutId);
        this.mQuickAlphabeticBar = mQuickAlphabeticBar;
        for (int i = 0; i < mDatas.size(); i++) {
            String name = ToPinYin.getAlpha(mDatas.get(i).getClassname());
            if (!alphaIndexer.containsKey(name)) {
                alphaIndexer.put(name, i);
            }
        }
        mQuickAlphabeticBar.setAlphaIndexer(alphaIndexer);
    }
    //给外界提供的方法，重建数据索引后刷新列表
    public void notifyAlphaIndexerChanged() {
        // The map is cleared first so that letters no longer present are dropped instead of kept
        // with stale positions.
        alphaIndexer.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            String name = ToPinYin.getAlpha(mDatas.get(i).getClassname());
            if (!alphaIndexer.containsKey(name)) {
                alphaIndexer.put(name, i);
            }
        }
        mQuickAlphabeticBar.setAlphaIndexer(alphaIndexer);
        // Refreshing after the rebuild means redrawn rows and the bar read the same index.
        notifyDataSetChanged();
    }

    @Override
    public void matchLayout() {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = getViewHolder(position, convertView, parent);
        convert(viewHolder, getItem(position));
        // 首字母与上一项不同时显示分组字母
        String previewStr;
        String currentStr = ToPinYin.getAlpha(getItem(position).getClassname());
        // Row 0 is compared with a single space, so it gets a header unless getAlpha returns a
        // space. With letters A, A, B, rows 0 and 2 show headers and row 1 hides its header.
        if ((position - 1) >= 0) {
            previewStr = ToPinYin.getAlpha(mDatas.get(position - 1).getClassname());
        } else {
            previewStr = " ";
        }
        if (!previewStr.equals(currentStr)) {
            viewHolder.getView(R.id.alpha).setVisibility(View.VISIBLE);
            ((TextView) viewHolder.getView(R.id.alpha)).setText(currentStr);
        } else {
            // The header is hidden explicitly because the same view can be bound to another
            // position that did show a header.
            viewHolder.getView(R.id.alpha).setVisibility(View.GONE);
        }
        return viewHolder.getConvertView();
    }

    @Override
    public void convert(ViewHolder helper, ContactsSingleEntity item) {
        final CircleImageView circleimg_icon = helper.getView(R.id.circleimg_icon);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_number = helper.getView(R.id.tv_number);
        TextView view1 = helper.getView(R.id.alpha);
        // TextUtils.isEmpty treats null and the empty string alike, so either one hides the
        // avatar. The name and number below follow the same rule.
        if(!TextUtils.isEmpty(item.getClasspic())){
            ImageLoadUtil.loadNetImage(item.getClasspic(), circleimg_icon, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if(loadedImage!=null){
                        circleimg_icon.setImageBitmap(loadedImage);
                    }
                }
            });
            circleimg_icon.setVisibility(View.VISIBLE);
        }else {
            circleimg_icon.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(item.getClassname())){
            tv_name.setVisibility(View.GONE);
        }else {
            tv_name.setText(item.getClassname());
            tv_name.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(item.getFixedphone())){
            tv_number.setVisibility(View.GONE);
        }else {
            tv_number.setText(item.getFixedphone());
            tv_number.setVisibility(View.VISIBLE);
        }

    }
}
