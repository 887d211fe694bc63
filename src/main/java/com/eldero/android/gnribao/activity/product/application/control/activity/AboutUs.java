/*
 * Shows the About Us screen, with the layout and click handlers bound through xUtils annotations.
 * The version-check button opens an indeterminate progress dialog and passes it, together with the
 * activity and the tag "about", to CheckVersion.requestNewVersion. The back control defers to the
 * normal back-press handling.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.view.View;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.versionUpdate.CheckVersion;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.product_aboutus)
public class AboutUs extends BaseActivity{
     @OnClick (R.id.check_version)
     public void checkClick(View v){
          // The dialog is shown before the request starts, and the dialog itself is passed to
          // CheckVersion along with the request.
          MaterialDialog progressDialog = new MaterialDialog.Builder(this).theme(Theme.LIGHT).content(R.string.please_wait)
                  .progress(true,0).progressIndeterminateStyle(false).show();
          CheckVersion.getInstance().requestNewVersion("about",this,progressDialog);
     }

     @OnClick (R.id.aboutus_back)
     public void backClick(View v){
          onBackPressed();
     }

}
