// Stand-in for the Sina video SDK's VDVideoListInfo (not served): the videos a player plays.
package com.sina.sinavideo.sdk.data;

import java.util.ArrayList;
import java.util.List;

public class VDVideoListInfo {
    final List<VDVideoInfo> videos = new ArrayList<VDVideoInfo>();

    public void addVideoInfo(VDVideoInfo info) {
        videos.add(info);
    }

    public List<VDVideoInfo> getVideoList() {
        return videos;
    }
}
