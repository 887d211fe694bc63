package com.eldero.android.gnribao.activity.product.components.traffic.lbsStreet;

import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

/**
 * The street view's own marker overlay. LBSStreetFragment declares one but never sets it, so the
 * street view shows no markers.
 */
public class CustomerOverlay extends ItemizedOverlay {
}
