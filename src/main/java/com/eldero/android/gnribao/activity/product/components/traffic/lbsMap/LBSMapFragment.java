/*
 * Shows one article's place on a Baidu map: a marker at the latitude and longitude passed as text
 * in the arguments, centred on screen, with the address text beneath. Opening the map marks the
 * article as read. Back either opens the slide menu, starts a named activity, or returns the
 * article to the caller with result code 33, depending on the host activity and the arguments.
 */
package com.eldero.android.gnribao.activity.product.components.traffic.lbsMap;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;

/**
 * An article's place on the map: a marker at "latitude"/"longitude" (degrees as text) with the
 * address under it. Back works as in the street view (LBSStreetFragment).
 */
public class LBSMapFragment extends Fragment implements WrapFragmentActivity.OnBackLinstener {

	private View root;
	private MapView mapView;
	/**
	 * Starts as an empty entity so the result path has something to return even without arguments;
	 * the arguments can replace it with null.
	 */
	protected InfoListEntity listEntity = new InfoListEntity();
	protected String tragetName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.reading_map_page, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		root.findViewById(R.id.top_arrow_back_img).setVisibility(View.VISIBLE);
		root.findViewById(R.id.top_back_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPress();
			}
		});
		Bundle b = getArguments();
		// Without arguments the marker falls back to 0, 0.
		double latitude = 0, longitude = 0;
		if (b != null) {
			// Missing coordinates default to "0"; text that is not a number makes
			// Double.parseDouble throw NumberFormatException.
			latitude = Double.parseDouble(b.getString("latitude", "0").trim());
			longitude = Double.parseDouble(b.getString("longitude", "0").trim());
			((TextView) root.findViewById(R.id.address)).setText(b.getString("address", ""));
			// A missing "listEntity" argument yields null, which the read-mark and back paths must
			// tolerate.
			listEntity = (InfoListEntity) b.getSerializable("listEntity");
			tragetName = b.getString("tragetName");
		}
		LatLng point = new LatLng(latitude, longitude);
		mapView = (MapView) root.findViewById(R.id.bmapView);
		mapView.getMap().addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.info_lbsmap_icon)));
		mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
		// Marking as read changes the object that back sends to the caller.
		if (listEntity != null) {
			listEntity.setRead(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The map view is destroyed with the fragment's view; mapView is set only in
		// onActivityCreated.
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	@Override
	public void onBackPress() {
		// Inside the slide-menu activity, back opens the menu instead of leaving.
		if (getActivity() instanceof SlideMenuActivity) {
			((SlideMenuActivity) getActivity()).showMenu();
		} else if (tragetName != null && !"".equals(tragetName)) {
			// A class name in "tragetName" starts that activity in this package and closes the
			// current one.
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getActivity().getPackageName(), tragetName));
			startActivity(intent);
			getActivity().finish();
		} else {
			// Otherwise the read article is returned on the activity's own intent with "result"
			// set to "readok" and result code 33.
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			getActivity().setResult(33, intent);
			getActivity().finish();
		}
	}
}
