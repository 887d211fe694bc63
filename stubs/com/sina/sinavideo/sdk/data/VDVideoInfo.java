// Stand-in for the Sina video SDK's VDVideoInfo (not served): one video of a play list.
package com.sina.sinavideo.sdk.data;

public class VDVideoInfo {
    public String mTitle;
    public String mPlayUrl;
}
