// Stand-in for the Baidu panorama SDK's PanoramaView (a street-view renderer, not available here): a plain
// view that keeps the place it is asked to show and says so in its description.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PanoramaView extends View {
    public enum ImageDefinition { ImageDefinitionLow, ImageDefinitionMiddle, ImageDefinitionHigh }

    public PanoramaView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setPanorama(double lon, double lat) { setContentDescription(lat + "," + lon); }

    public void setPanoramaImageLevel(ImageDefinition definition) { }

    public void setShowTopoLink(boolean show) { }
}
