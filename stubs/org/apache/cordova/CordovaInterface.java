// Stand-in for Apache Cordova's CordovaInterface (Cordova is not served): what a plugin asks of its host.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

public interface CordovaInterface {
    Activity getActivity();

    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);
}
