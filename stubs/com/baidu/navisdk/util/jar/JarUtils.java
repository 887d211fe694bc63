// Stand-in for the Baidu navigation SDK's JarUtils (the SDK and its resources are not served): inflates
// with the activity's inflater and reads the resources of the last activity it served.
package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class JarUtils {
    private static Resources resources = Resources.getSystem();

    public static View inflate(Activity activity, int layout, ViewGroup root) {
        resources = activity.getResources();
        return LayoutInflater.from(activity).inflate(layout, root);
    }

    public static Resources getResources() { return resources; }
}
