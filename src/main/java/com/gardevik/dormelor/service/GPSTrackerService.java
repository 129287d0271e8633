/*
 * Records GPS tracks in a bound service and saves them to the tenant database.
 * startLocationUpdates keeps the ids and tags and subscribes to GPS fixes. Each fix passes through
 * onLocationChanged into saveLocation, which drops inaccurate fixes, smooths the position with lr,
 * adds distance and speed, and buffers the point in locations. stopUsingGPS, which also runs on
 * unbind, ends the subscription and writes the whole buffer as GPSRecord rows converted from WGS84
 * to GCJ02, all stamped with the same start and end time. A started intent with
 * ACTION_RECORDLOCATION instead saves one row from the last known fix, and the geocoder helpers
 * reverse-geocode the latest cached position.
 */
package com.gardevik.dormelor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.GPSRecord;
import com.gardevik.dormelor.models.request.GpsRec;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.LinearRegression;
import com.gardevik.utils.Coordtransform;
import com.gardevik.utils.LogUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class GPSTrackerService extends Service implements LocationListener {
  private static String TAG = GPSTrackerService.class.getName();
  public static final String ACTION_RECORDLOCATION = "ACTION_RECORDLOCATION";
  public static String SERVICE_ACTION = "SERVICE_ACTION";

  /**
   * Altitude stored when a later fix carries no altitude; the first buffered point gets 0 instead.
   */
  private static final int INVALID_ALT = -999;
  private static int INTERVAL_LOCATION = 10; // 10 秒钟获取定位信息
  private static int INTERVAL_LOCATION_FAST = 1; // 1秒钟获取定位信息
  private static int MIN_DISTANCE = 3; // 乘以0.1后作为定位更新的最小距离（米）
  private static int SPEED_AVG = 5; // 取多少次的平均速度，不大于0时返回当前次的
  private static int LOCATION_ACCURACY = 50; // 精度
  private static float ACCELERATE_FACTOR = 0.5f;

  // Declaring a Location Manager
  protected LocationManager locationManager;
  int geocoderMaxResults = 1;
  /**
   * True while not recording. startLocationUpdates clears it, and stopUsingGPS sets it again once
   * it has written the buffer.
   */
  boolean stop=true;

  Location location;

  // Store longitude and latitude
  double latitude; // latitude
  double longitude; // longitude
  private long endTime = 0; // millisecond
  private long startTime = 0; // millisecond
  private float curr_speed = 0; // metre/s
  private float curr_distance = 0; // metre

  /**
   * Fixes buffered since the last write in stopUsingGPS, oldest first. saveLocation reads earlier
   * entries for smoothing and speed, so their order matters.
   */
  ArrayList<GpsRec> locations = new ArrayList<GpsRec>();
  LinearRegression lr = new LinearRegression();

  private String serverId, userId, orgId, projectId, tenantId, appId;
  private String tag1, tag2, tag3, tag4, tag5;


  // This is the object that receives interactions from clients.
  private IBinder mBinder = new GPSBinder();

  /**
   * 模拟Client与Service之间的通信
   */
  public class GPSBinder extends Binder {
    /**
     * Hands the running service instance itself to a bound client, which then calls its methods
     * directly.
     */
    public GPSTrackerService getService() {
      return GPSTrackerService.this;
    }
  }

  /**
   * 记录最后已知位置
   */
  public void getLastLocation(String serverId, String userId, String orgId, String projectId, String tenantId, String appId,
                              String tag1, String tag2, String tag3, String tag4, String tag5) {
    // Parameters come in the order serverId, userId, orgId, projectId, tenantId, appId, while
    // startLocationUpdates takes tenantId third. Nothing is saved when there is no last GPS fix,
    // and a missing location permission is only printed.
    try {
      if (locationManager == null) {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
      }

      Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
      if (loc != null) {
        // A single point gets start and end times equal to now, and today's date as yyyy-MM-dd in
        // the default time zone.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The converter takes longitude first. Both converted values go into the record as
        // strings, index 1 before index 0.
        Double[] gcj02= Coordtransform.WGS84ToGCJ02(loc.getLongitude(),loc.getLatitude());
        long currTime = System.currentTimeMillis();
        GPSRecord rec = new GPSRecord(null, UUID.randomUUID().toString(),
          currTime, currTime, date, serverId, userId, tenantId, appId, orgId, projectId,
          "" + gcj02[1], "" + gcj02[0], tag1, tag2, tag3, tag4, tag5, false, "");
        TenantDBHelper.getInstance().insertGPSRecord(rec);
      }
    } catch (SecurityException ex) {
      ex.printStackTrace();
    }
  }
  /**
   * 开始记录
   */
  public boolean startLocationUpdates(String serverId, String userId, String tenantId, String orgId, String projectId, String appId,
                                      String tag1, String tag2, String tag3, String tag4, String tag5) {
    try {
      // Ids and tags are kept in fields because every row written later in stopUsingGPS copies
      // them.
      this.serverId = serverId;
      this.userId = userId;
      this.orgId = orgId;
      this.projectId = projectId;
      this.tenantId = tenantId;
      this.appId = appId;
      this.tag1 = tag1;
      this.tag2 = tag2;
      this.tag3 = tag3;
      this.tag4 = tag4;
      this.tag5 = tag5;

      if (locationManager == null) {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
      }

        // Asks for GPS fixes at most every 10 000 ms and at least 0.3 m apart (3 × 0.1). The
        // updates arrive in this object's onLocationChanged.
        locationManager.requestLocationUpdates(
          LocationManager.GPS_PROVIDER,
          INTERVAL_LOCATION*1000,
          MIN_DISTANCE*(float)(0.1),this);
      // stop and startTime are set only after the request succeeds. A failed start shows a toast,
      // returns false and leaves the service idle.
      stop = false;
      startTime = System.currentTimeMillis();
      return true;
    } catch (SecurityException ex) {
      Toast.makeText(getBaseContext(), DormeLorApplication.getContext().getResources().getString(R.string.gps_need_permission), Toast.LENGTH_LONG).show();
      return false;
    } catch (Exception e) {
      Toast.makeText(getBaseContext(), DormeLorApplication.getContext().getResources().getString(R.string.gps_start_err) + e.getMessage(), Toast.LENGTH_LONG).show();
      return false;
    }
  }

  /**
   * 停止记录当前位置
   */
  public void stopUsingGPS() {
    try {
      if (locationManager != null) {
        // endTime becomes the moment recording stops, replacing the last fix time that
        // saveLocation stored.
        locationManager.removeUpdates(GPSTrackerService.this);
        endTime = System.currentTimeMillis();
      }
      // Nothing is written unless recording was started and at least one fix passed the filters;
      // otherwise the buffer is left as it is.
      if (stop || locations.size() <= 0) {
        Toast.makeText(getBaseContext(), DormeLorApplication.getContext().getResources().getString(R.string.gps_not_record), Toast.LENGTH_SHORT).show();
      } else {
        stop = true;
        // The date comes from startTime, so a track that runs past midnight is filed under its
        // start day.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(startTime));

        List<GPSRecord> recordsList = new ArrayList<GPSRecord>();
        for (GpsRec rec : locations) {
          Double[] gcj02 = Coordtransform.WGS84ToGCJ02(rec.lng, rec.lat);
          // Every point in a track shares one startTime and one endTime and gets its own random
          // id.
          GPSRecord record = new GPSRecord(null, UUID.randomUUID().toString(),
            startTime, endTime, date, serverId, userId, tenantId, appId, orgId, projectId,
            "" + gcj02[1], "" + gcj02[0], tag1, tag2, tag3, tag4, tag5, false, "");
          recordsList.add(record);
        }

        if (recordsList.size() > 0) {
          TenantDBHelper.getInstance().insertGPSRecords(recordsList);
        }
        // Clearing after the insert keeps the next recording from saving these points again.
        locations.clear();
      }
    } catch (SecurityException ex) {
      Toast.makeText(getBaseContext(), DormeLorApplication.getContext().getResources().getString(R.string.gps_need_permission), Toast.LENGTH_LONG).show();
    } catch (Exception e) {
      Toast.makeText(getBaseContext(), DormeLorApplication.getContext().getResources().getString(R.string.gps_start_err) + e.getMessage(), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * 根据精度等条件过滤数据，筛选出需要保存到数据库的GPS数据
   * 条件：精度大于LOCATION_ACCURACY，不予考虑
   */
  long preLowAccuracyTime = 0;
  int lowAccuracyCnt = 0;
  void saveLocation(Location loc) {
    if (loc == null) return;
    Date date = new Date(loc.getTime());

    // Fixes whose reported accuracy is worse than 50 m are logged and dropped; a fix that reports
    // no accuracy is kept.
    if (loc.hasAccuracy() && loc.getAccuracy() > LOCATION_ACCURACY) {
      Log.i(TAG, String.format("精确度过低。%f", loc.getAccuracy()));
      // Counts bad fixes that fall within 50 s (10 × 5 × 1000 ms) of the bad fix that opened the
      // window. A later bad fix resets the count to 0 and opens a new window. With a window opened
      // at T, bad fixes at T+20 s and T+40 s raise the count to 2, and one at T+60 s resets it.
      if (date.getTime() - preLowAccuracyTime < INTERVAL_LOCATION*5*1000) lowAccuracyCnt++;
      else {
        lowAccuracyCnt = 0;
        preLowAccuracyTime = date.getTime();
      }
      return;
    }

    GpsRec rec = new GpsRec(date, loc);
    // Smoothing needs at least two earlier points. rec's lat and lng after lr.fix are copied into
    // loc, so the distance and speed below use the corrected position.
    if (locations.size() >= 2) {
      lr.fix(locations, rec, 3);
      loc.setLatitude(rec.lat);
      loc.setLongitude(rec.lng);
    }

    float distanceInMeters = 0.0f;
    float currSpeed = 0.0f;
    double currAlt = 0;
    // The first point of a track has distance 0, speed 0 and altitude 0. Speed is metres divided
    // by the seconds between fix times, so two fixes with the same time give an infinite or NaN
    // float.
    if (locations.size() > 0) {
      GpsRec prev = locations.get(locations.size() - 1);
      distanceInMeters = Math.abs(prev.loc.distanceTo(loc));
      currSpeed = distanceInMeters / ((date.getTime() - prev.getDate().getTime()) * 1.f / 1000);
      currAlt = INVALID_ALT;
      if (loc.hasAltitude()) {
        currAlt = loc.getAltitude();
      }
    }
    // 平均速度处理
    if (SPEED_AVG > 0 && locations.size() >= SPEED_AVG - 1) {
      GpsRec prev = locations.get(locations.size() - (SPEED_AVG - 1));
      float dist1 = Math.abs(loc.distanceTo(prev.loc));
      currSpeed = dist1 / ((date.getTime() - prev.getDate().getTime()) * 1.f / 1000);
    }
    rec.distance = distanceInMeters;
    rec.speed = currSpeed;
    rec.alt = currAlt;
    locations.add(rec);
    curr_speed = currSpeed;
    curr_distance += distanceInMeters;
    // endTime follows the newest kept fix until stopUsingGPS replaces it.
    endTime = date.getTime();
    Log.i(TAG, String.format("%s", rec.toString()));
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent, or one without SERVICE_ACTION, gets the default handling. Actions other than
    // ACTION_RECORDLOCATION are ignored.
    if (intent == null) {
      return super.onStartCommand(intent, flags, startId);
    }
    String action = intent.getStringExtra(SERVICE_ACTION);
    if (action == null) {
      return super.onStartCommand(intent, flags, startId);
    }

    switch (action) {
      case ACTION_RECORDLOCATION:
        // The caller's service id arrives under the "serviceId" extra and is passed on as
        // serverId.
        getLastLocation(intent.getStringExtra("serviceId"), intent.getStringExtra("userId"), intent.getStringExtra("orgId"), intent.getStringExtra("projectId"),
                intent.getStringExtra("tenantId"), intent.getStringExtra("appId"),
                intent.getStringExtra("tag1"), intent.getStringExtra("tag2"), intent.getStringExtra("tag3"), intent.getStringExtra("tag4"), intent.getStringExtra("tag5"));
        break;
    }

    // START_REDELIVER_INTENT asks the system to restart the service with this intent if it is
    // killed, so the last known fix would be recorded again.
    return Service.START_REDELIVER_INTENT;
  }

  @Override
  public IBinder onBind(Intent intent) {
    LogUtils.i(TAG, "[SERVICE] onBind");
    return mBinder;
  }

  @Override
  public void onRebind(Intent intent) {
    super.onRebind(intent);
  }

  @Override
  public boolean onUnbind(Intent intent) {
    // Unbinding ends any recording and saves its points. Returning true makes the system call
    // onRebind on the next bind.
    stopUsingGPS();

    return true;
  }

  @Override
  public void onLocationChanged(Location location) {
    // Every fix, including ones that saveLocation later drops as inaccurate, becomes the cached
    // location. updateGPSCoordinates runs before saveLocation, so latitude and longitude hold the
    // raw fix while smoothing may then move location itself; getLatitude and getLongitude reread
    // it.
    this.location = location;
    updateGPSCoordinates();
    saveLocation(location);
  }

  @Override
  public void onProviderDisabled(String provider) {
  }

  @Override
  public void onProviderEnabled(String provider) {
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }

  public void updateGPSCoordinates() {
    if (location != null) {
      latitude = location.getLatitude();
      longitude = location.getLongitude();
    }
  }

  /**
   * Function to get latitude
   * */
  public double getLatitude(){
    // Falls back to the last stored value, or 0, when no fix has arrived.
    if (location != null) {
      latitude = location.getLatitude();
    }
    return latitude;
  }

  /**
   * Function to get longitude
   * */
  public double getLongitude(){
    if (location != null) {
      longitude = location.getLongitude();
    }

    return longitude;
  }

  public List<Address> getGeocoderAddress(Context context) {
    // Returns null when there is no fix or the geocoder cannot be reached. The lookup uses the
    // latitude and longitude fields, not location directly, and asks for one English result.
    if (location != null) {

      Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);

      try {
        /**
         * Geocoder.getFromLocation - Returns an array of Addresses
         * that are known to describe the area immediately surrounding the given latitude and longitude.
         */
        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, this.geocoderMaxResults);

        return addresses;
      } catch (IOException e) {
        Log.e(TAG, "Impossible to connect to Geocoder", e);
      }
    }

    return null;
  }

  /**
   * Try to get AddressLine
   * @return null or addressLine
   */
  public String getAddressLine(Context context) {
    List<Address> addresses = getGeocoderAddress(context);

    // Only the first address is used, and an empty or null list gives null; the three helpers
    // below follow the same rule.
    if (addresses != null && addresses.size() > 0) {
      Address address = addresses.get(0);
      return address.getAddressLine(0);
    }
    else {
      return null;
    }
  }

  /**
   * Try to get Locality
   * @return null or locality
   */
  public String getLocality(Context context) {
    List<Address> addresses = getGeocoderAddress(context);

    if (addresses != null && addresses.size() > 0) {
      Address address = addresses.get(0);
      return address.getLocality();
    }
    else {
      return null;
    }
  }

  /**
   * Try to get Postal Code
   * @return null or postalCode
   */
  public String getPostalCode(Context context) {
    List<Address> addresses = getGeocoderAddress(context);

    if (addresses != null && addresses.size() > 0) {
      Address address = addresses.get(0);
      return address.getPostalCode();
    }
    else {
      return null;
    }
  }

  /**
   * Try to get CountryName
   * @return null or countryName
   */
  public String getCountryName(Context context) {
    List<Address> addresses = getGeocoderAddress(context);

    if (addresses != null && addresses.size() > 0) {
      Address address = addresses.get(0);
      return address.getCountryName();
    }
    else {
      return null;
    }
  }
}
