/*
 * Lets the user open a location or a route in the Baidu or Amap app through a bottom popup with
 * one button per app and a cancel button. The four-argument open shows one point and builds a
 * marker or map-view URI at once; the six-argument open builds a route. The Baidu route first
 * sends the coordinates to Baidu's geoconv web service on an AsyncTask and builds the direction
 * URI in onPostExecute, falling back to the given coordinates when the request fails. Amap routes
 * go straight to a URI-form intent. When no app can take the intent, a toast from the string
 * resources is shown.
 */
package com.gardevik.dormelor.general.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 高德地图、百度地图
 */
public class MapNaviAction {

	private Activity activity;

	/**
	 * 调用导航App构造，一般显示方法
	 */
	public MapNaviAction(Activity activity) {
		// The WeakReference is read back at once, so the field keeps an ordinary reference to the
		// activity; a null activity leaves the field null.
		if (activity != null) {
			WeakReference<Activity> weakRef = new WeakReference<>(activity);
			this.activity = weakRef.get();
		}
	}


	public void open(String name, String addr, String lat, String lon) {
		View shareView = LayoutInflater.from(activity).inflate(R.layout.select_mapnavi_layout, null);
		// The popup fills the window and is focusable, so it takes touches and Back until it is
		// dismissed.
		final PopupWindow mapNaviPopupWindow = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		shareView.findViewById(R.id.btn_share_cancel).setOnClickListener(
				v -> mapNaviPopupWindow.dismiss());
		shareView.findViewById(R.id.btn_baidunavi).setOnClickListener(v -> {
			// A blank name becomes "Marker", and the address, when present, is shown as the marker
			// content instead of the title.
			String title = name;
			if (TextUtils.isEmpty(name)) {
				title = "Marker";
			}
			String content = title;
			if (!TextUtils.isEmpty(addr)) {
				content = addr;
			}
			// name and addr are encoded into the URI, and lat and lon go in as given. The
			// coordinates are declared as gcj02.
			String uri = String.format(
					"baidumap://map/marker?location=%s,%s&title=%s&content=%s&coord_type=gcj02&src=dormelor",
					lat,
					lon,
					Uri.encode(title),
					Uri.encode(content)
			);
			// setPackage limits the intent to the Baidu Maps package, so when that app is missing
			// startActivity throws and the catch shows a toast; the popup is dismissed either way.
			try {
				Intent gpsIntent = new Intent();
				gpsIntent.setData(Uri.parse(uri));
				gpsIntent.setPackage("com.baidu.BaiduMap");
				activity.startActivity(gpsIntent); // 启动调用
			} catch (Exception e) {
				ToastUtils.showShort(DormeLorApplication.getContext().getResources()
                        .getString(R.string.
                        m75562aad744a47508b3b6e89b8e03e8a));
			}
			mapNaviPopupWindow.dismiss();
		});
		shareView.findViewById(R.id.btn_gaodenavi).setOnClickListener(v -> {
            String title = name;
            if (TextUtils.isEmpty(name)) {
                title = "Marker";
            }

            // Only the title is encoded; lat and lon go in as given, and no address is passed to
            // Amap.
            String uri = String.format(
                    "androidamap://viewMap?sourceApplication=dormelor&poiname=%s&lat=%s&lon=%s&dev=0",
                    Uri.encode(title),
                    lat,
                    lon
            );
			// 调用高德地图方法
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse(uri));
				intent.setPackage("com.autonavi.minimap");
				activity.startActivity(intent); // 启动调用
			} catch (Exception e) {
				ToastUtils.showShort(DormeLorApplication.getContext().getResources()
                        .getString(R.string.m4dc511b9f1815d19be039d48189ddb72));
			}
			mapNaviPopupWindow.dismiss();
		});
		// The non-null background drawable set below is what lets outside touches and Back dismiss
		// the popup on older platform versions.
		mapNaviPopupWindow.setFocusable(true); // 这个很重要
		mapNaviPopupWindow.setOutsideTouchable(true);
		mapNaviPopupWindow.update();
		mapNaviPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mapNaviPopupWindow.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 调用导航App构造，指定始末地点的调用方法
	 */
	public void open(final String Sname, final String Slat,
					 final String Slon,  final String Dname,
					 final String Dlat, final String Dlon) {
		View shareView = LayoutInflater.from(activity).inflate(
                R.layout.select_mapnavi_layout, null);
		final PopupWindow popupWindow = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		shareView.findViewById(R.id.btn_share_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
		// Baidu always goes through coordinate conversion, whatever the start name is.
		shareView.findViewById(R.id.btn_baidunavi).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 调用百度地图方法
                        setUpBaiduAPPByLoca(Sname, Slat, Slon, Dname, Dlat, Dlon);
                        popupWindow.dismiss();
                    }
                });
		shareView.findViewById(R.id.btn_gaodenavi).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 调用高德地图方法
                        if (Sname.equals(DormeLorApplication.getContext()
                                .getResources().getString(R.string.m4a91f171aaafdef9f5402192695dbe74))) {
                            setUpGaodeAppByMine(Dname,Dlat,Dlon);
                        } else {
                            setUpGaodeAppByLoca(Sname, Slat, Slon,
                                    Dname, Dlat, Dlon);
                        }
                        popupWindow.dismiss();
                    }
                });

		popupWindow.setFocusable(true); // 这个很重要
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * 使用高德地图导航
	 *
	 * @param Sname
	 * @param Slat
	 * @param Slon
	 * @param Dname
	 * @param Dlat
	 * @param Dlon
	 */
	private void setUpGaodeAppByLoca(String Sname, String Slat, String Slon,
									 String Dname, String Dlat, String Dlon) {
		// The resource string holds the URI up to the start latitude's value, which is appended
		// right after it.
		try {
			// Names are encoded and coordinates are appended as given. A URISyntaxException is
			// only logged, and no toast is shown.
			Intent intent = Intent.getIntent(DormeLorApplication.getContext()
					.getResources().getString(R.string.mf1d059b0742c086860f9586fbdb186dd)
					+ Slat + "&slon=" + Slon + "&sname=" + Uri.encode(Sname)
					+ "&dlat=" + Dlat + "&dlon=" + Dlon + "&dname="
					+ Uri.encode(Dname) + "&dev=0&m=0&t=0");
			// resolveActivity checks that some app handles the intent before starting it, so a
			// missing Amap shows a toast instead of throwing.
			if (intent.resolveActivity(activity.getPackageManager()) != null) {
				activity.startActivity(intent); // 启动调用
			} else {
				ToastUtils.showShort(DormeLorApplication
                        .getContext().getResources()
                        .getString(R.string.m4dc511b9f1815d19be039d48189ddb72));
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 使用高德地图导航，起点为自己的当前位置。
	 *
	 * @param Dname
	 * @param Dlat
	 * @param Dlon
	 */
	private void setUpGaodeAppByMine(String Dname, String Dlat, String Dlon) {
		try {
			// Same URI shape as setUpGaodeAppByLoca but with no start fields; the resource string
			// ends just before the destination latitude.
			Intent intent = Intent.getIntent(DormeLorApplication.getContext()
					.getResources().getString(R.string.m567fe80e797c305213ec53532a2d4b75)
					+ Dlat + "&dlon=" + Dlon + "&dname=" + Uri.encode(Dname) + "&dev=0&m=0&t=0");
			if (intent.resolveActivity(activity.getPackageManager()) != null) {
				activity.startActivity(intent); // 启动调用
			} else {
				ToastUtils.showShort(DormeLorApplication
                        .getContext().getResources()
                        .getString(R.string.m4dc511b9f1815d19be039d48189ddb72));
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 使用百度地图导航
	 *
	 * @param Slat
	 * @param Slon
	 * @param Dlat
	 * @param Dlon
	 */
	private void setUpBaiduAPPByLoca(final String Sname, final String Slat,final String Slon,
									 final String Dname, final String Dlat, final String Dlon) {
		// Parameters go in as (Slat, Slon, Dlat, Dlon, Sname, Dname), so strings[0..5] follow that
		// order. doInBackground returns [start lat, start lon, dest lat, dest lon, Sname, Dname],
		// and onPostExecute reorders them into naviByBaiduAPPLoca's (name, lat, lon) groups on the
		// main thread.
		new AsyncTask<String, Integer, ArrayList>() {
			@Override
			protected void onPostExecute(ArrayList s) {
				super.onPostExecute(s);
				naviByBaiduAPPLoca(s.get(4).toString(), s.get(0).toString(), s.get(1).toString(),
                        s.get(5).toString(), s.get(2).toString(),
                        s.get(3).toString());
			}
			@Override
			protected ArrayList doInBackground(String... strings) {
				ArrayList coords = new ArrayList();
				try {
					JSONObject jsonObject = getBaiduLocaPoint(strings[0],
                            strings[1], strings[2], strings[3]);
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					// The result count shows what was converted. 0 keeps all four inputs. 1 means
					// only the destination was sent, because the start longitude was empty, so the
					// start stays as given and the destination takes the first result. 2 converts
					// both. Each result's y is read as latitude and x as longitude.
					switch (jsonArray.length()) {
						case 0: {
							coords.add(strings[0]);
							coords.add(strings[1]);
							coords.add(strings[2]);
							coords.add(strings[3]);
						}break;
						case 1: {
							coords.add(strings[0]);
							coords.add(strings[1]);
							JSONObject object = jsonArray.getJSONObject(0);
							coords.add(object.get("y"));
							coords.add(object.get("x"));
						}break;
						case 2: {
							JSONObject object = jsonArray.getJSONObject(0);
							coords.add(object.get("y"));
							coords.add(object.get("x"));
							JSONObject object2 = jsonArray.getJSONObject(1);
							coords.add(object2.get("y"));
							coords.add(object2.get("x"));
						}
						break;
					}
				} catch (Exception e) {
					coords.add(strings[0]);
					coords.add(strings[1]);
					coords.add(strings[2]);
					coords.add(strings[3]);
				}
				// Names are appended last, at indices 4 and 5 when four coordinates precede them.
				coords.add(strings[4]);
				coords.add(strings[5]);
				return coords;
			}
		}.execute(Slat, Slon, Dlat, Dlon, Sname, Dname);
	}

	/**
	 * Builds a Baidu driving-direction URI. Each end is written as name:<encoded
	 * name>|latlng:lat,lon when both name and latitude are present, as the encoded name alone when
	 * the latitude is empty, and as bare lat,lon when the name is empty. Example: Sname "A", Slat
	 * "30.1", Slon "120.2" gives origin=name:A|latlng:30.1,120.2.
	 */
	private void naviByBaiduAPPLoca(String Sname, String Slat, String Slon,
                                    String Dname, String Dlat, String Dlon) {
		try {
			Intent gpsIntent = new Intent();
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("baidumap://map/direction?origin=");
			if (!TextUtils.isEmpty(Sname)) {
				if (!TextUtils.isEmpty(Slat)) {
					stringBuilder.append("name:");
					stringBuilder.append(Uri.encode(Sname));
					stringBuilder.append("|latlng:");
					stringBuilder.append(Slat);
					stringBuilder.append(",");
					stringBuilder.append(Slon);
				} else {
					stringBuilder.append(Uri.encode(Sname));
				}
			} else {
				stringBuilder.append(Slat);
				stringBuilder.append(",");
				stringBuilder.append(Slon);
			}
			stringBuilder.append("&destination=");
			if (!TextUtils.isEmpty(Dname)) {
				if (!TextUtils.isEmpty(Dlat)) {
					stringBuilder.append("name:");
					stringBuilder.append(Uri.encode(Dname));
					stringBuilder.append("|latlng:");
					stringBuilder.append(Dlat);
					stringBuilder.append(",");
					stringBuilder.append(Dlon);
				} else {
					stringBuilder.append(Uri.encode(Dname));
				}
			} else {
				stringBuilder.append(Dlat);
				stringBuilder.append(",");
				stringBuilder.append(Dlon);
			}
			stringBuilder.append("&mode=driving");
			gpsIntent.setData(Uri.parse(stringBuilder.toString()));
			// No package is set here, so any app that handles the baidumap scheme may open it;
			// resolveActivity covers the case where none does.
			if (gpsIntent.resolveActivity(activity.getPackageManager()) != null) {
				activity.startActivity(gpsIntent); // 启动调用
			} else {
				ToastUtils.showShort(DormeLorApplication
                        .getContext().getResources()
                        .getString(R.string.m75562aad744a47508b3b6e89b8e03e8a));
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 使用百度地图导航，起点为自己的当前位置。
	 *
	 * @param Dname
	 */
	private void setUpBaiduAPPByMine(String Dname) {
		try {
			// Dname is placed between two resource strings without encoding.
			Intent gpsIntent = Intent.getIntent(DormeLorApplication.getContext()
					.getResources().getString(R.string.m9d50a435984f7828e1cda49e2135e326)
					+ Dname + DormeLorApplication
                    .getContext().getResources()
                    .getString(R.string.mc586e881915133591ef8ffc726b3058a));
			if (gpsIntent.resolveActivity(activity.getPackageManager()) != null) {
				activity.startActivity(gpsIntent); // 启动调用
			} else {
				ToastUtils.showShort(DormeLorApplication
                        .getContext().getResources()
                        .getString(R.string.m75562aad744a47508b3b6e89b8e03e8a));
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports whether the directory /data/data/<packageName> exists.
	 */
	private boolean isInstallByread(String packageName) {
		return new File("/data/data/" + packageName).exists();
	}

	/**
	 * 坐标转化。
	 */
	private JSONObject getBaiduLocaPoint(String sLat, String sLon, String dLat, String dLon)
			throws Exception {
		// Runs the HTTP call synchronously, so it must be called off the main thread, as
		// doInBackground does. Coordinates are sent as lon,lat pairs, start first and then
		// destination, separated by ';'. The start is left out when its longitude is empty, which
		// is why the caller can see a single result.
		OkHttpClient okHttpClient = new OkHttpClient();
		StringBuilder locaBuilder = new StringBuilder();
		locaBuilder.append("https://api.map.baidu.com/geoconv/v1/?coords=");
		if (!TextUtils.isEmpty(sLon)) {
			locaBuilder.append(sLon);
			locaBuilder.append(",");
			locaBuilder.append(sLat);
			locaBuilder.append(";");
		}
		locaBuilder.append(dLon);
		locaBuilder.append(",");
		locaBuilder.append(dLat);
		locaBuilder.append("&from=3&to=5&ak=YOUR_BAIDU_AK");
		final Request request = new Request.Builder()
				.url(locaBuilder.toString())
				.build();
		// The whole response body is parsed as one JSON object; the caller reads its "result"
		// array.
		Response response = okHttpClient.newCall(request).execute();
		return new JSONObject(response.body().string());
	}
}
