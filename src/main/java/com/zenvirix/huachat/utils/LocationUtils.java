/*
 * Helpers around location results. They test whether a fix succeeded, read the user's saved
 * latitude and longitude with "0" as the default, and convert between GPS and Baidu coordinates.
 * They also compute great-circle distances. distance takes the saved start point and a target
 * through the spherical law of cosines on a 6371 km sphere, then formats the result in km or m.
 */
package com.zenvirix.huachat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;

import java.math.BigDecimal;

public class LocationUtils {
	private final static String tag = "LocationUtils";

	/*
	 * 判断定位是否成功
	 * 
	 * @return
	 */
	public static boolean getLocationResult(BDLocation location) {
		boolean result = false;
		int locationType = location.getLocType(); // 161 网络定位

		HHSoftLogUtils.i(tag, "getLocationResult==" + locationType);
		// Accepts GPS, cached and network fixes. Unlike idLocationSuccess, an offline fix counts
		// as failure here.
		if (locationType == BDLocation.TypeGpsLocation || locationType == BDLocation.TypeCacheLocation || locationType == BDLocation.TypeNetWorkLocation) {
			result = true;
		}
		return result;
	}

	/**
	 * 获取当前纬度
	 * 
	 * @return
	 */
	public static String getLa(Context context) {
		// A null or empty stored value becomes "0", so callers never receive null or "".
		String la = UserInfoUtils.getUserInfo(context, "la");
		if (TextUtils.isEmpty(la)) {
			return "0";
		}
		return la;
	}

	/**
	 * 获取当前经度
	 * 
	 * @return
	 */
	public static String getLo(Context context) {
		String lo = UserInfoUtils.getUserInfo(context, "lo");
		if (TextUtils.isEmpty(lo)) {
			return "0";
		}
		return lo;
	}

	public static boolean idLocationSuccess(BDLocation location) {
		boolean result = false;
		int locationType = location.getLocType(); // 161 网络定位

		HHSoftLogUtils.i(tag, "getLocationResult==" + locationType);
		// Same test as getLocationResult, except that offline fixes also count as success.
		if (locationType == BDLocation.TypeGpsLocation || locationType == BDLocation.TypeNetWorkLocation || locationType == BDLocation.TypeOffLineLocation
				|| locationType == BDLocation.TypeCacheLocation) {
			result = true;
		}
		return result;
	}

	public static LatLng convertGPSToBaidu(LatLng latLng) {
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(latLng);
		return converter.convert();
	}

	public static LatLng convertBaiduToGPS(LatLng latLng) {
		// Approximates the inverse shift. Converting the Baidu point again gives an offset, which
		// is then subtracted once. Example: latitude 30.000 converting to 30.003 gives 2*30.000 -
		// 30.003 = 29.997.
		LatLng gpsLatLng = convertGPSToBaidu(latLng);
		// 计算误差
		double latitude = 2 * latLng.latitude - gpsLatLng.latitude;
		double longitude = 2 * latLng.longitude - gpsLatLng.longitude;
		BigDecimal latBD = new BigDecimal(latitude);
		BigDecimal lngBD = new BigDecimal(longitude);
		// Six decimal places of latitude is about 0.11 m, since one degree is about 111 km.
		latBD = latBD.setScale(6, BigDecimal.ROUND_HALF_UP);
		lngBD = lngBD.setScale(6, BigDecimal.ROUND_HALF_UP);
		return new LatLng(latBD.doubleValue(), lngBD.doubleValue());
	}

	/**
	 * Each point takes longitude before latitude. The central angle from the law of cosines is
	 * multiplied by 6371 km and then by 1000, so the result is in metres. Two points one degree of
	 * latitude apart on one meridian give about 111195 m.
	 */
	public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
		// 纬度
		double lat1 = Math.PI / 180 * latitude1;
		double lat2 = Math.PI / 180 * latitude2;
		// 经度
		double lon1 = Math.PI / 180 * longitude1;
		double lon2 = Math.PI / 180 * longitude2;
		// 地球半径
		double R = 6371;
		// 两点间距离 km，如果想要米的话，结果*1000就可以了
		double d = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1)) * R;
		return d * 1000;
	}

	public static String distance(Context context, String endLa, String endLo) {
		String result = "";
		// An unsaved start position reaches here as the string "0" from getLa/getLo.
		double startLaDou = TurnsUtils.getDouble(getLa(context), 8, 0);
		double startLoDou = TurnsUtils.getDouble(getLo(context), 8, 0);
		double endLaDou = TurnsUtils.getDouble(endLa, 8, 0);
		double endLoDou = TurnsUtils.getDouble(endLo, 8, 0);
		// 纬度
		double lat1 = Math.PI / 180 * startLaDou;
		double lat2 = Math.PI / 180 * endLaDou;
		// 经度
		double lon1 = Math.PI / 180 * startLoDou;
		double lon2 = Math.PI / 180 * endLoDou;
		// 地球半径
		double R = 6371;
		// 两点间距离 km，如果想要米的话，结果*1000就可以了
		double dou = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1)) * R;
		// Over 1 km the value is shown with a "km" suffix. Otherwise it is multiplied by 1000 and
		// shown with "m". Example: 0.25 km is passed on as 250.0 before getDouble formats it.
		if (dou > 1) {
			double dl = TurnsUtils.getDouble(dou + "", 1, 0);
			result = dl + "km";
		} else {
			double dt = TurnsUtils.getDouble((dou * 1000) + "", 1, 0);
			result = dt + "m";
		}
		return result;
	}

}
