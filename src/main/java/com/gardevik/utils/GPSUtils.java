/*
 * Gets the device location on Android in three ways: a permission check and request, the newest
 * cached fix across providers, and a one-shot fresh fix as an Observable. A single instance holds
 * the application context and the system LocationManager. getCurrentLocation registers one
 * listener on whichever of the GPS and network providers are enabled and keeps the first fix. If
 * the timeout passes first, it falls back to getLastKnownLocation. Callers should run
 * checkPermission first: without permission the fresh fix fails at once and the cached one is
 * null.
 */
package com.gardevik.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 定位: the last known fix, or a fresh one from GPS or the network.
 */
public class GPSUtils {

    private static final long DEFAULT_TIMEOUT = 10000L;
    private static GPSUtils instance;
    private final LocationManager locationManager;
    private final Context context;

    private GPSUtils(Context context) {
        // Using the application context keeps the singleton from holding an Activity alive.
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The first caller's context is kept and later contexts are ignored.
     */
    public static synchronized GPSUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GPSUtils(context);
        }
        return instance;
    }

    public static boolean isLocationProviderEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Asks for the location permission when it is missing; emits whether it is granted.
     */
    public Observable<Boolean> checkPermission(Activity activity) {
        if (hasPermission()) {
            return Observable.just(true);
        }
        // Only FINE is requested, though hasPermission also accepts COARSE. An activity that is
        // not a FragmentActivity gets false with no prompt.
        if (activity instanceof FragmentActivity) {
            return new RxPermissions((FragmentActivity) activity).request(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return Observable.just(false);
    }

    /**
     * The newest fix any provider holds (null without one or without permission).
     */
    @SuppressLint("MissingPermission")
    public Location getLastKnownLocation() {
        if (!hasPermission() || locationManager == null) {
            return null;
        }
        Location best = null;
        // getProviders(true) lists only enabled providers. The fix with the latest timestamp wins,
        // so a newer network fix beats an older GPS fix.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public Observable<Location> getCurrentLocation() {
        // Waits ten seconds, with no minimum distance.
        return getCurrentLocation(DEFAULT_TIMEOUT, 0);
    }

    /**
     * One fresh fix, within the timeout; when none comes the last known one, else an error.
     *
     * @param minDistance metres the device must have moved for an update
     */
    @SuppressLint("MissingPermission")
    public Observable<Location> getCurrentLocation(long timeoutMillis, int minDistance) {
        return Observable.<Location>create(emitter -> {
            // Errors raised here skip the timeout fallback, which switches only when nothing
            // arrives, not when an error arrives.
            if (!hasPermission() || locationManager == null) {
                emitter.onError(new SecurityException("no location permission"));
                return;
            }
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    emitter.onNext(location);
                    emitter.onComplete();
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            boolean requested = false;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // A minimum time of zero asks for updates as often as the provider delivers
                    // them, and callbacks arrive on the main looper.
                    locationManager.requestLocationUpdates(provider, 0L, minDistance, listener, Looper.getMainLooper());
                    requested = true;
                }
            }
            // Registered before any error, so disposal unregisters the listener from every
            // provider it was added to. Disposal also happens when take(1) stops after the first
            // fix.
            emitter.setCancellable(() -> locationManager.removeUpdates(listener));
            // Neither provider is enabled.
            if (!requested) {
                emitter.onError(new IllegalStateException("location is off"));
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .take(1)
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS, Observable.defer(() -> {
                    // Deferred so the cached fix is read when the timeout fires, not at subscribe
                    // time.
                    Location last = getLastKnownLocation();
                    return last != null ? Observable.just(last) : Observable.error(new IllegalStateException("no location fix"));
                }));
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
