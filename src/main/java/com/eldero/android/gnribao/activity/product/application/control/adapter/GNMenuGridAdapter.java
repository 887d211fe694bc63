/*
 * Supplies the cells of a DynamicGridView of SubscribeEntity items, each showing its resource
 * name. The first six positions are drawn as fixed: greyed, without a background, disabled and
 * with the delete icon hidden. Later cells get a selectable background and show the delete icon
 * only while the grid given at construction is in edit mode. Tapping a delete icon reports the
 * cell's position through the listener registered with setOnBackRemovePositionListener. That
 * listener must be set before any icon can be tapped.
 */
package com.eldero.android.gnribao.activity.product.application.control.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeEntity;
import com.eldero.android.gnribao.activity.product.view.dynamicgrid.BaseDynamicGridAdapter;
import com.eldero.android.gnribao.activity.product.view.dynamicgrid.DynamicGridView;

import java.util.List;

public class GNMenuGridAdapter extends BaseDynamicGridAdapter {

    /**
     * Receives the position of the cell whose delete icon was tapped; removing the item is left to
     * this listener.
     */
    private onBackRemovePositionListener monBackRemovePositionListener;
    /**
     * If null, the delete icon visibility of editable cells is not set, so a recycled view keeps
     * whatever it showed before.
     */
    private DynamicGridView curDynamicGridView;
    private Context context;

    public GNMenuGridAdapter(Context context, List<SubscribeEntity> items, int columnCount, DynamicGridView dynamicGridView) {
        super(context, items, columnCount);
        this.context = context;
        this.curDynamicGridView = dynamicGridView;
    }

    public void setOnBackRemovePositionListener(onBackRemovePositionListener mOnBackRemovePositionListener) {
        this.monBackRemovePositionListener = mOnBackRemovePositionListener;
    }


    /**
     * 前六项固定不可编辑，其余项在编辑模式下显示删除按钮
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The ViewHolder is kept as the view's tag so recycled cells skip the findViewById
        // lookups.
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.sd_moreservice_grid_onlytitle_item, null);
            mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mViewHolder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.tv_name.setText(getItem(position).getResourceName());
        // Positions 0 through 5 are locked; for example position 5 is disabled while position 6 is
        // editable.
        if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4 || position == 5) {
            // Color, background and enabled state are set in both branches because a recycled view
            // may come from the other kind of cell.
            mViewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.color11));
            mViewHolder.tv_name.setBackgroundDrawable(null);
            mViewHolder.img_delete.setVisibility(View.GONE);
            mViewHolder.tv_name.setEnabled(false);
        } else {
            mViewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.col_title_color));
            mViewHolder.tv_name.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gn_dy_grid_item_selector));
            if (curDynamicGridView != null) {
                if (curDynamicGridView.isEditMode()) {
                    mViewHolder.img_delete.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.img_delete.setVisibility(View.GONE);
                }
            }
            mViewHolder.tv_name.setEnabled(true);
        }

        // A new listener is attached on every bind so it captures this cell's current position;
        // locked cells get one too, but their icon is hidden.
        mViewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monBackRemovePositionListener.onBackRemovePosition(position);
            }
        });
        return convertView;
    }


    class ViewHolder {
        private ImageView img_delete;
        private TextView tv_name;
    }

    /**
     * Callback through which the hosting screen learns which position to remove.
     */
    public interface onBackRemovePositionListener {
        public void onBackRemovePosition(int position);
    }

}
