/*
 * Backs a grid of shelf items, one cell per ReaderShelfEntity, showing its name, cover image, a
 * type marker, a downloaded marker and an optional progress overlay. getView builds each cell from
 * scratch. updateItemData records a progress value and a resource id, and then redraws only the
 * matching cell if it is on screen. The first updateItemData call after construction instead
 * refreshes the whole grid. Both paths read the static ReaderShelfFragment.LoadSuccess flag to
 * decide whether to hide the overlay.
 */
package com.eldero.android.gnribao.activity.product.components.independent.reader.control.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.reader.control.fragment.ReaderShelfFragment;
import com.eldero.android.gnribao.activity.product.components.independent.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.gnribao.activity.product.components.independent.reader.view.ReaderTasksCompletedView;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class ReaderShelfAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The constructor replaces this initial list with the caller's list reference, so getCount and
     * getItem read the caller's list.
     */
    private ArrayList<ReaderShelfEntity> shelfList = new ArrayList<ReaderShelfEntity>();
    /**
     * Overwritten on every getView call with the entity at the requested position.
     */
    private ReaderShelfEntity readerShelfEntity = new ReaderShelfEntity();
    private int itemHeight;
    /**
     * Static, so all adapter instances share it. The constructor resets it to true, which lets the
     * next updateItemData call trigger one full notifyDataSetChanged.
     */
    public static boolean isFirstA = true;
    /**
     * Progress value and resource id from the latest updateItemData call. The cell whose entity
     * has this resource id draws its progress overlay from them.
     */
    private int progressnum = 0;
    private String resourceid = "";
    private GridView mGridview;

    public ReaderShelfAdapter(Activity activitys, ArrayList<ReaderShelfEntity> shelfLists) {
        this.activity = activitys;
        this.shelfList = shelfLists;
        isFirstA = true;
    }

    /**
     * Stores the grid, because updateItem needs it to find the on-screen child view.
     */
    public void updateItemData(GridView mGridview,int progressnums, String resourceids) {
        progressnum = progressnums;
        resourceid = resourceids;
        this.mGridview = mGridview;
        // Only the first call after construction redraws every cell. Later calls touch just the
        // one matching visible cell.
        if (isFirstA) {
            isFirstA = false;
            notifyDataSetChanged();
        }
        int ids = -1;
        // The scan runs to the end of the list, so if several entries share the id, the last match
        // is the one updated.
        for(int i = 0 ; i < shelfList.size(); i++){
            if(resourceid.equals(shelfList.get(i).getResourceid())){
                ids = i;
            }
        }
        if(ids != -1){
            updateItem(ids);
        }
    }

    // Refreshes the given item in place if it is currently visible in the grid
    private void updateItem(int index) {
        if (mGridview != null) {
            int firstPosition = mGridview.getFirstVisiblePosition();
            int lastPosition = mGridview.getLastVisiblePosition();
            // For example, with index 12 and visible positions 10 to 15, pos1 is 2 and pos2 is 3,
            // so child 2 is redrawn. Index 8 gives pos1 -2, and nothing happens.
            int pos1 = index - firstPosition ;
            int pos2 = lastPosition - index;
            if (pos1 >= 0 && pos2 >= 0) {
                // getChildAt counts from the first visible cell, not from the adapter position,
                // which is why pos1 is used.
                View view = mGridview.getChildAt(pos1);
                // A fresh holder is filled from the existing child's views, so the cell is changed
                // in place without going through getView.
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.img0 = (ImageView)view.findViewById(R.id.imageView0);
                viewHolder.img1 = (ImageView)view.findViewById(R.id.imageView1);
                viewHolder.img2 = (ImageView)view.findViewById(R.id.imageView2);
                viewHolder.img3 = (ImageView)view.findViewById(R.id.imageView3);
                viewHolder.name = (TextView) view.findViewById(R.id.reader_name);
                viewHolder.progressview = (ReaderTasksCompletedView) view.findViewById(R.id.roundProgressBar);
                ReaderShelfEntity readerEntity = (ReaderShelfEntity) getItem(index);
                String imgUrl = readerEntity.getCateimgurl();
                // The downloaded marker depends on a PDF named after the resource id existing in
                // the reader download folder.
                String path = BaseConfig.READER_FILEDOWNLOAD + "book_source" + readerEntity.getResourceid() + ".pdf";
                viewHolder.name.setText(readerEntity.getResourcename());
                if ("0".equals(readerEntity.getType())) {
                    viewHolder.img3.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.img3.setVisibility(View.GONE);
                }
                File file = new File(path);
                // img2 is shown only when the entity's flag is "1" and the file is actually on
                // disk. In every other case it is hidden.
                if ("1".equals(readerEntity.getIsdownload())) {
                    if (file.exists()) {
                        viewHolder.img2.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.img2.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.img2.setVisibility(View.GONE);
                }
                loadImage(viewHolder.img1, imgUrl, "", "");
                if (resourceid.equals(readerEntity.getResourceid())) {
                    viewHolder.progressview.setVisibility(View.VISIBLE);
                    viewHolder.img0.setVisibility(View.VISIBLE);
                    viewHolder.progressview.setProgress(progressnum);
                    // Once the fragment reports LoadSuccess, the overlay and img0 are hidden
                    // again, even though the ids match.
                    if (ReaderShelfFragment.LoadSuccess) {
                        viewHolder.progressview.setVisibility(View.GONE);
                        viewHolder.img0.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    @Override
    public int getCount() {
        return shelfList.size();
    }

    @Override
    public Object getItem(int position) {
        return shelfList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the list position, so it changes if entries are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        readerShelfEntity = shelfList.get(position);
        // convertView is never reused. Each call inflates a new cell, so every field below is set
        // on a blank layout.
        convertView = LayoutInflater.from(activity).inflate(R.layout.reader_shelf_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.img0 = (ImageView)convertView.findViewById(R.id.imageView0);
        viewHolder.img1 = (ImageView)convertView.findViewById(R.id.imageView1);
        viewHolder.img2 = (ImageView)convertView.findViewById(R.id.imageView2);
        viewHolder.img3 = (ImageView)convertView.findViewById(R.id.imageView3);
        viewHolder.name = (TextView) convertView.findViewById(R.id.reader_name);
        viewHolder.progressview = (ReaderTasksCompletedView) convertView.findViewById(R.id.roundProgressBar);
        String imgUrl = readerShelfEntity.getCateimgurl();
        String path = BaseConfig.READER_FILEDOWNLOAD + "book_source" +readerShelfEntity.getResourceid() + ".pdf";
        viewHolder.name.setText(readerShelfEntity.getResourcename());
        if ("0".equals(readerShelfEntity.getType())) {
            viewHolder.img3.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img3.setVisibility(View.GONE);
        }
        File file = new File(path);
        if("1".equals(readerShelfEntity.getIsdownload())) {
            if (file.exists()) {
                viewHolder.img2.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img2.setVisibility(View.GONE);
            }
        }else{
            viewHolder.img2.setVisibility(View.GONE);
        }
        loadImage(viewHolder.img1,imgUrl,"","");
        // These are the same overlay rules as updateItem, so cells built here match cells
        // refreshed in place.
        if (resourceid.equals(readerShelfEntity.getResourceid())) {
            viewHolder.progressview.setVisibility(View.VISIBLE);
            viewHolder.img0.setVisibility(View.VISIBLE);
            viewHolder.progressview.setProgress(progressnum);
            if (ReaderShelfFragment.LoadSuccess) {
                viewHolder.progressview.setVisibility(View.GONE);
                viewHolder.img0.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Hands the URL to ImageLoadUtil. The listener sets the decoded bitmap on the view passed
     * back, which is the same ImageView.
     */
    private void loadImage(final ImageView imageView, String imageUrl, final String savePath, final String saveName) {
        ImageLoadUtil.loadNetImage(imageUrl, imageView, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // A null bitmap leaves whatever image the view already shows.
                if (loadedImage != null) {
                    ((ImageView) view).setImageBitmap(loadedImage);
                }
            }
        });


    }
    /**
     * Groups the six view lookups for one cell. It is built fresh on each use and is never
     * attached to the view.
     */
    private class ViewHolder {
        private ImageView img0;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private TextView name;
        private ReaderTasksCompletedView progressview;
    }

}
