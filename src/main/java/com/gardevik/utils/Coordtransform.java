/*
 * Converts WGS-84 longitude and latitude to GCJ-02 by adding an offset taken from two fixed
 * series, and measures great-circle distance in metres; every method is static and no state is
 * kept.
 */
package com.gardevik.utils;

/**
 * Coordinate conversions: GPS's WGS-84 to the GCJ-02 that Chinese maps use, and distances.
 */
public class Coordtransform {

    private static final double PI = Math.PI;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    /**
     * Sphere radius in metres, used only by distance; A and EE serve only WGS84ToGCJ02.
     */
    private static final double EARTH_RADIUS = 6371000.0;

    /**
     * @return {longitude, latitude} in GCJ-02; outside China the input stays as it is
     */
    public static Double[] WGS84ToGCJ02(double lng, double lat) {
        if (outOfChina(lng, lat)) {
            return new Double[]{lng, lat};
        }
        // Both series take offsets from 105, 35, so the point 105° E, 35° N feeds them x = y = 0.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        // magic becomes 1 - EE·sin²(lat) and magic·sqrtMagic its 1.5th power; the factors below
        // turn each series result into degrees, dividing longitude by cos(lat) so the same offset
        // spans more degrees farther from the equator.
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new Double[]{lng + dLng, lat + dLat};
    }

    /**
     * The distance in metres between two points given as longitude, latitude.
     */
    public static double distance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat1 - radLat2;
        double dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine formula: two points one degree of latitude apart on one meridian give s =
        // π/180 ≈ 0.017453 rad, about 111195 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2)));
        return s * EARTH_RADIUS;
    }

    private static boolean outOfChina(double lng, double lat) {
        // A plain rectangle in degrees: longitude 10, latitude 50 fails the first test and is
        // returned unchanged.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
