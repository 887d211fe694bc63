/*
 * Backs a list of subscribable resources: each row shows the resource name, a network-loaded icon
 * and an add or cancel button chosen from the entity's subscribed flag. Tapping a row hides the
 * button, shows a progress bar and hands the request to SubscribeBlf, which restores the views and
 * swaps the button image itself when the server answers. On success SubscribeBlf posts a message
 * to this adapter's handler, which flips the subscribed flag of the entity at the tapped position
 * so rows drawn later match.
 */
package com.eldero.android.gnribao.activity.product.components.base.subscribe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeBlf;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeEntity;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class SubscribeListAdapter extends BaseAdapter{

    /**
     * Replaced wholesale by the constructor and notifyChanged; the handler indexes into whichever
     * list is current when a reply arrives.
     */
    private ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
    private Context context;
	private String loginid;
	private SubscribeBlf subscribeService;

	public SubscribeListAdapter(Context context, ArrayList<SubscribeEntity> list, String loginid) {
        this.context = context;
        this.list = list;
        this.loginid = loginid;
        // The handler field is initialised before the constructor body runs, so it is already
        // non-null here; SubscribeBlf keeps it to post subscribe results back to this adapter.
        subscribeService = new SubscribeBlf(context, handler);
    }

    /**
     * 刷新数据
     * 
     * @param changelist
     */
    public void notifyChanged(ArrayList<SubscribeEntity> changelist) {
        // Keeps the caller's list reference rather than copying it.
        list = changelist;
        notifyDataSetChanged();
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
        // Positions double as ids, so an id only matches its entity while the list is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SubscribeEntity entity = list.get(position);
        // Reuses the recycled row when present; only a new row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_infolist_item, null);
        }
        TextView sub_title = ViewHolderUtil.get(convertView, R.id.subscribe_title);
        final ImageView sub_add = ViewHolderUtil.get(convertView, R.id.subscribe_add);
        final ImageView sub_icon = ViewHolderUtil.get(convertView, R.id.subscribe_icon);
        final ProgressBar sub_progress = ViewHolderUtil.get(convertView, R.id.subscribe_progressbar);
        RelativeLayout sub_rl = ViewHolderUtil.get(convertView, R.id.subscribe_rl);
        sub_title.setText(entity.getResourceName());
        ImageLoadUtil.loadNetImage(entity.getCateimgUrl(), sub_icon, new SimpleImageLoadingListener() {
            
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    ((ImageView) view).setImageBitmap(loadedImage);
                }
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        });
        // The drawable follows the cached flag; after a tap SubscribeBlf sets the same drawables
        // directly, and the handler below updates the flag so a rebind shows the same state.
        if(entity.isSubscribed()){
            sub_add.setBackgroundResource(R.drawable.subscribe_cancel);
        }else{
            sub_add.setBackgroundResource(R.drawable.subscribe_addbtn_selector);
        }
        sub_rl.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                sub_add.setVisibility(View.GONE);
                sub_progress.setVisibility(View.VISIBLE);
                // Type 2 asks the server to unsubscribe, type 1 to subscribe; the position travels
                // with the request and comes back as arg2 of the reply message.
                if(entity.isSubscribed()){//退订
                    subscribeService.requestMyaddcates(entity.getResourceId(),loginid,2,position,sub_add,sub_progress);                   
                }else{//订阅
                    subscribeService.requestMyaddcates(entity.getResourceId(),loginid,1,position,sub_add,sub_progress);
                }
            }
        });
        return convertView;
    }
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only subscribe or unsubscribe results are handled; other codes posted here, such as
            // REQUEST_FAIL from SubscribeBlf, are ignored. The flag changes without
            // notifyDataSetChanged, since the row's button has already been redrawn.
            if (msg.what == SubscribeBlf.MY_ADDORCANCLE_CATES) {
                int type = msg.arg1;
                int position = msg.arg2;
                if(type==1){//订阅
                    list.get(position).setSubscribed(true);
                }else if(type==2){//退订
                    list.get(position).setSubscribed(false);
                }
            }
            
        }
    };
}
