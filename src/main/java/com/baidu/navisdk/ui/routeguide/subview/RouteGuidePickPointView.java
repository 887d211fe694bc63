/*
 * Shows the map pick-point screen during route guidance: a title bar with back and confirm
 * buttons, plus a popup panel placed over the map. The constructor attaches the layout and panel
 * to the container, and show registers the map observer while release removes it. Once
 * handleSingleClick turns a screen tap into a geographic point and opens the popup,
 * confirmPickedPoint hands that point to PickPointController as a via or end point, chosen by
 * RGCacheStatus.sPickPointType. onBackClick leaves the mode through the state machine and the
 * controller. applyStyle switches the title bar between day and night resources.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.control.PickPointController;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;
import com.baidu.navisdk.ui.routeguide.control.ViewStateController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.ui.routeguide.subview.widget.PickPointPanel;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class RouteGuidePickPointView extends BaseSubView implements View.OnClickListener {
    private Activity mActivity;
    private ViewGroup mContainer = null;
    private View mRootView = null;
    private PickPointPanel mPickPointPanel;
    private RelativeLayout mTitleLayout;
    private TextView mTitleText;
    private ImageButton mBackButton;
    private ImageButton mConfirmButton;

    /**
     * 是否点击了选点地图
     */
    private boolean mPointPicked = false;

    public RouteGuidePickPointView(Activity activity, ViewGroup container, PickPointListener listener) {
        this.mActivity = activity;
        this.mListener = listener;

        mContainer = container;
        mRootView = JarUtils.inflate(activity, R.layout.nsdk_layout_rg_selectpt_view, null);
        // The root view is attached before the lookups below, because findViewById on the
        // container only finds views that are already attached.
        this.mContainer.addView(this.mRootView);

        mPickPointPanel = new PickPointPanel(activity);
        mPickPointPanel.setVisible(false);
        mPickPointPanel.setMapController(BNMapController.getInstance().getMapController());
        // The panel is added after the root view, so the container draws it on top of the title
        // layout.
        mContainer.addView(mPickPointPanel.getView());

        mTitleLayout = (RelativeLayout) mContainer.findViewById(R.id.pickpoint_title_layout);
        mTitleText = (TextView) mContainer.findViewById(R.id.pickpoint_title_tv);
        mBackButton = (ImageButton) mContainer.findViewById(R.id.btn_pickpoint_back);
        mBackButton.setOnClickListener(new BackClickListener(this));
        mConfirmButton = (ImageButton) mContainer.findViewById(R.id.btn_confirm_pickpoint);
        mConfirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void show() {
        super.show();
        BNMapController.getInstance().addObserver(mMapObserver);
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
        // show and hide report different states to ViewStateController (4 when shown, 3 when
        // hidden).
        ViewStateController.getInstance().updateViewState(4);
    }

    @Override
    protected void hide() {
        super.hide();

        if (mRootView != null) {
            mRootView.setVisibility(View.INVISIBLE);
        }

        ViewStateController.getInstance().updateViewState(3);
    }

    /**
     * Clearing mRootView makes a repeat call skip the removal, and makes later show or hide calls
     * skip the visibility change.
     */
    public void release() {
        if (mContainer != null && mRootView != null) {
            mContainer.removeView(mRootView);
            mRootView = null;
        }

        BNMapController.getInstance().deleteObserver(mMapObserver);
    }

    public void applyStyle(boolean isDay) {
        // If any of the four views is missing, the method returns without changing any style.
        if (mBackButton == null || mConfirmButton == null || mTitleLayout == null || mTitleText == null) {
            return;
        }

        mTitleText.setTextColor(isDay ? 0xFF333333 : 0xFFB2BDC1);
        mBackButton.setBackgroundDrawable(JarUtils
                .getResources()
                .getDrawable(
                        isDay ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
                                : R.drawable.nsdk_drawable_common_bg_prj_card_night));
        mBackButton
                .setImageDrawable(JarUtils
                        .getResources()
                        .getDrawable(
                                isDay ? R.drawable.nsdk_drawable_common_ic_map_back
                                        : R.drawable.nsdk_drawable_common_ic_map_back_night));
        mConfirmButton.setBackgroundDrawable(JarUtils
                .getResources()
                .getDrawable(
                        isDay ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
                                : R.drawable.nsdk_drawable_common_bg_prj_card_night));

        mTitleLayout
                .setBackgroundDrawable(JarUtils
                        .getResources()
                        .getDrawable(
                                isDay ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
                                        : R.drawable.nsdk_drawable_common_bg_prj_card_night));

    }

    /**
     * Set in the field initializer, so the observer exists before the constructor runs and before
     * show can register it.
     */
    private BNMapObserver mMapObserver = new PickPointMapObserver(this);

    /*****************************************************
     * 点击选点图层或者poi，选点
     ******************************************************/
    private void handleSingleClick(MotionEvent motionEvent) {
        LogUtil.e("RouteGuide", "handleSingleClick START");

        // The tap's float screen coordinates are truncated to ints before being converted to a map
        // point.
        GeoPoint geoPt = BNMapController.getInstance().getGeoPosByScreenPos((int) motionEvent.getX(),
                (int) motionEvent.getY());
        RoutePlanModel model = (RoutePlanModel) NaviDataEngine.getInstance().getModel(
                "RoutePlanModel");
        model.getPointSelectNode().setFrom(4);

        String strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_point);
        // The popup text depends on sPickPointType: 1 uses the via-point string, 2 the end-point
        // string, and any other value keeps the generic pick-point string.
        if (RGCacheStatus.sPickPointType == 1) {
            strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_via_point);
        } else if (RGCacheStatus.sPickPointType == 2) {
            strPopupText = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_end_point);
        }

        if (mPickPointPanel != null) {
            mPickPointPanel.showPopup(geoPt, strPopupText, null, 0, true, null);
        }

        mPointPicked = true;
    }

    // 确定当前选点
    final void confirmPickedPoint() {
        LogUtil.e("RouteGuide", "BNPoiSearcherObserver");
        // Does nothing unless the popup is showing. The point is read from the panel, so it is the
        // one most recently passed to showPopup.
        if (mPickPointPanel != null && mPickPointPanel.isShowing() == true) {
            mPickPointPanel.hide();
            GeoPoint geoPt = mPickPointPanel.getGeoPoint();

            switch (RGCacheStatus.sPickPointType) {
            case 1:
                PickPointController.getInstance().pickViaPoint(geoPt);
                LogUtil.e("RouteGuide", "PICK_VIA_POINT");
                break;
            case 2:
                PickPointController.getInstance().pickEndPoint(geoPt);
                LogUtil.e("RouteGuide", "PICK_END_POINT ");
                break;
            // For any type other than 1 or 2, the popup is hidden but no point is handed on.
            default:
                break;
            }

        }
    }

    // 确定按钮，通过判断mPointPicked选定点
    final void confirmIfPicked() {
        if (mPointPicked) {
            confirmPickedPoint();
        }
    }

    // 返回按钮点击
    public void onBackClick() {
        // The state machine is run first, then the controller exits and resets pick-point state.
        // The popup is hidden last, and only if it is still showing.
        RouteGuideFSM.getInstance().run("[返回]按钮点击");
        RouteGuideController.getInstance().onPickPointExit();
        RouteGuideController.getInstance().resetPickPointState();

        if (mPickPointPanel != null && mPickPointPanel.isShowing() == true) {
            mPickPointPanel.hide();
        }
    }
}
