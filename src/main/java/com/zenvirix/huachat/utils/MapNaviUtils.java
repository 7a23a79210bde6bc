/*
 * Lets the user pick among the installed members of three known map apps in a bottom popup menu,
 * then launches navigation to the destination. The short overload reads the start point from
 * LocationUtils' saved position and delegates to the long one. Tapping an entry turns its label
 * back into a fixed index, and the index selects which app intent to fire.
 */
package com.zenvirix.huachat.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftAppUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.window.HHSoftBottomMenuWindow;
import com.zenvirix.huachat.R;

import java.util.ArrayList;
import java.util.List;

public class MapNaviUtils {

	public static void showMapNaviWindow(final Context context, final View view, final String endLa, final String endLo, final String endName) {
		showMapNaviWindow(context, view, LocationUtils.getLa(context), LocationUtils.getLo(context), endLa, endLo, endName);

	}

	public static void showMapNaviWindow(final Context context, final View view, final String startLa, final String startLo, final String endLa, final String endLo, final String endName) {

		// Full label list in fixed order. A label's index here selects the intent branch, because
		// dataList holds only installed apps and its positions shift.
		final List<String> allMapItems = new ArrayList<>();
		allMapItems.add(context.getString(R.string.baidu_map));
		allMapItems.add(context.getString(R.string.auto_navi_ap));
		allMapItems.add(context.getString(R.string.google_map));

		final List<String> dataList = new ArrayList<>();
		if (HHSoftAppUtils.isInstalliApp(context, MapPackageName.MAP_BAIDU)) {
			dataList.add(context.getString(R.string.baidu_map));
		}
		if (HHSoftAppUtils.isInstalliApp(context, MapPackageName.MAP_GAODE)) {
			dataList.add(context.getString(R.string.auto_navi_ap));
		}
		if (HHSoftAppUtils.isInstalliApp(context, MapPackageName.MAP_GOOGLE)) {
			dataList.add(context.getString(R.string.google_map));
		}
		// If none of the three packages is installed, a toast is shown and no menu opens.
		if (dataList.size() == 0) {
			HHSoftTipUtils.getInstance().showToast(context, R.string.no_map_can_use);
			return;
		}
		HHSoftBottomMenuWindow bottomMenu = new HHSoftBottomMenuWindow(context, dataList, position -> {
			String language = dataList.get(position);
			// The menu position is turned into a label, then into that label's index in
			// allMapItems. Example: if only the second and third apps are installed, position 0 is
			// the second label and gives index 1.
			int index = -1;
			for (int i = 0; i < allMapItems.size(); i++) {
				if (language.equals(allMapItems.get(i))) {
					index = i;
				}
			}
			switch (index) {
			case 0:
				try {
					Intent intent = new Intent();
					// The origin is the app's own current location and the destination is
					// endLa,endLo in transit mode. setPackage keeps the intent from resolving to
					// any other app.
					intent.setData(
							Uri.parse("baidumap://map/direction?origin=name:我的位置|latlng:0,0&destination=" + endLa + "," + endLo + "&mode=transit&sy=0&index="
									+ 0 + "&target=1"));
					intent.setPackage("com.baidu.BaiduMap");
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					Intent intent2 = new Intent("android.intent.action.VIEW",
							android.net.Uri.parse("androidamap://route?sourceApplication=华信&dlat=" + endLa + "&dlon=" + endLo + "&dname=" + endName + "&dev=0&t=1"));
					context.startActivity(intent2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					// Builds a web map URL but pins the map app's activity by class name, so the
					// intent targets that app rather than a browser.
					Intent intent3 = new Intent("android.intent.action.VIEW", Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + endLa + "," + endLo + "(" + endName + ")"));
					intent3.addFlags(0);
					intent3.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
					context.startActivity(intent3);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		});
		bottomMenu.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Package names used for the install checks that decide which entries appear.
	 */
	private static class MapPackageName {
		private static String MAP_BAIDU = "com.baidu.BaiduMap";
		private static String MAP_GAODE = "com.autonavi.minimap";
		private static String MAP_GOOGLE = "com.google.android.apps.maps";
	}
}
