// Stand-in for the Sina video SDK's play list view (not served): lists the titles of the videos.
package com.sina.sinavideo.sdk.widgets.playlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

public class VDVideoPlayListView extends ListView {

    public VDVideoPlayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onVideoList(VDVideoListInfo list) {
        ArrayAdapter<String> titles = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        for (VDVideoInfo info : list.getVideoList()) titles.add(info.mTitle);
        setAdapter(titles);
    }
}
