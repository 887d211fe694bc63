/*
 * Shows a street-view panorama for the coordinates passed in the fragment arguments, inside a
 * layout with a back button. onCreateView inflates the layout. onActivityCreated then reads the
 * arguments and wires the back button; only when the network is up does it mark the list entry
 * read and ask the shared StreetViewShow instance to open the panorama, with this fragment as
 * listener. The SDK hands back the panorama view through onViewReturn, which adds it to the
 * container, and onLoaded makes it visible, so those callbacks must arrive in that order. Both
 * back paths end in onBackPressed, and onDestroyView releases the shared street-view instance.
 */
package com.eldero.android.gnribao.activity.product.components.traffic.lbsStreet;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.platform.utils.httpRequest.NetStateUtil;
import com.tencent.tencentmap.streetviewsdk.StreetViewListener;
import com.tencent.tencentmap.streetviewsdk.StreetViewShow;
import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;
import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

/**
 * Implements the SDK listener so the street-view engine can call back into it, and the wrapper
 * activity's back listener so hardware back takes the same exit path as the top button.
 */
public class LBSStreetFragment extends Fragment implements
        StreetViewListener, WrapFragmentActivity.OnBackLinstener {

    /**
     * Passed to GeoPoint as given; both stay 0 when there are no arguments or the keys are absent.
     */
    int latitude;
    int longitude;
    private View root;
    private ViewGroup mContainer;
    private ImageView mThumbImage;
    private Handler mHandler;
    private View mStreetView;
    private RelativeLayout backRl;

    CustomerOverlay overlay;

    /**
     * Starts as a fresh entity, but parpareParams replaces it whenever arguments exist, possibly
     * with null.
     */
    protected InfoListEntity listEntity = new InfoListEntity();
    /**
     * Fully qualified class name of an activity in this app to open on back; null or empty means a
     * result is returned instead.
     */
    protected String tragetName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.lbs_street_main, container, false);
        return root;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContainer = (LinearLayout) root.findViewById(R.id.layout);
        mThumbImage = (ImageView) root.findViewById(R.id.image);
        // 返回按钮
        backRl = (RelativeLayout) root.findViewById(R.id.top_back_rl);
        // Must run before the GeoPoint below is built, or the panorama would open at 0,0.
        parpareParams();
        backRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        // Created on the main thread, so handleMessage runs there and may set the ImageView from
        // the Bitmap carried in msg.obj.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                    mThumbImage.setImageBitmap((Bitmap) msg.obj);
            }
        };
        GeoPoint location = new GeoPoint(latitude, longitude);
        // Without a network only a toast is shown, the panorama is not requested and the entry is
        // not marked read.
        if (!NetStateUtil.NetworkIsAvailable(getActivity())) {
            Toast.makeText(
                    getActivity(),
                    getResources().getString(
                            R.string.bad_net), Toast.LENGTH_SHORT).show();

        } else {
            if (listEntity != null) {
                listEntity.setRead(true);
            }
            StreetViewShow.getInstance().showStreetView(getActivity(),
                    location, 300, this, -170, 0);
        }

    }

    private void parpareParams() {
        Bundle b = getArguments();
        if (b != null) {
            latitude = b.getInt("latitude", 0);
            longitude = b.getInt("longitude", 0);
            // Replaces the default entity. It is null when the arguments carry no "listEntity",
            // and the read flag set later is then skipped.
            listEntity = (InfoListEntity) b.getSerializable("listEntity");
            tragetName = b.getString("tragetName");
        }
    }

    /**
     * 返回方法，处理直接返回主界面和返回消息界面中
     */
    public void onBackPressed() {

        // A slide-menu host reveals its menu instead of leaving; otherwise the fragment either
        // jumps to tragetName or finishes with a result for the caller.
        if (getActivity() instanceof SlideMenuActivity) {
            SlideMenuActivity fca = (SlideMenuActivity) getActivity();
            fca.showMenu();
        } else if (tragetName != null && !"".equals(tragetName)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getActivity()
                    .getPackageName(), new String(tragetName)));
            startActivity(intent);
            getActivity().finish();
        } else {
            // Reuses the launch intent as result data, with result code 33, "result" set to
            // "readok" and the entity, which can be null.
            Intent intent = getActivity().getIntent();
            intent.putExtra("result", "readok");
            intent.putExtra("listEntity", listEntity);
            getActivity().setResult(33, intent);
            getActivity().finish();

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The panorama came from a shared singleton, so it is released here with the view rather
        // than left holding this fragment as listener.
        StreetViewShow.getInstance().destory();
    }

    @Override
    public void onNetError() {
    }

    @Override
    public void onViewReturn(View view) {

        mStreetView = view;
        mContainer.addView(mStreetView);
    }

    
    @Override
    public void onDataError() {
    }

    @Override
    public ItemizedOverlay getOverlay() {
        return overlay;
    }

    /**
     * 从资源解码 Bitmap
     */
    private Bitmap getBm(int vv) {
        // Decodes as 32-bit ARGB at the resource's own pixel size, since inScaled false skips
        // density scaling; the purgeable flags let older platforms reclaim the pixel memory.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inScaled = false;
        return BitmapFactory.decodeResource(getResources(), vv, opt);
    }

    @Override
    public void onLoaded() {
        // Relies on onViewReturn having stored mStreetView first.
        mStreetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAuthFail() {
    }

    @Override
    public void onBackPress() {
        onBackPressed();
    }

}
