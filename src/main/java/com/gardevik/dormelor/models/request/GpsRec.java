package com.gardevik.dormelor.models.request;

import android.location.Location;

import java.util.Date;

/**
 * One point of a recorded track: where and when, with the distance from the previous point, the
 * speed and the altitude the tracker works out.
 */
public class GpsRec {

    public Location loc;
    public double lat;
    public double lng;
    public double alt;
    public float distance;
    public float speed;
    private final Date date;

    public GpsRec(Date date, Location loc) {
        this.date = date;
        this.loc = loc;
        this.lat = loc.getLatitude();
        this.lng = loc.getLongitude();
        this.alt = loc.getAltitude();
    }

    public Date getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "GpsRec{" + date.getTime() + ", lat=" + lat + ", lng=" + lng + ", alt=" + alt
                + ", distance=" + distance + ", speed=" + speed + "}";
    }
}
