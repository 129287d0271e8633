/*
 * Smooths a new GPS point by fitting straight lines of latitude and longitude against time. The
 * fit runs through the new point and up to count of the latest earlier points. The new point's
 * coordinates are then replaced by the fitted values at its own time; history is only read.
 */
package com.gardevik.dormelor.utils;

import com.gardevik.dormelor.models.request.GpsRec;

import java.util.List;

/**
 * 轨迹点线性回归修正：用最近的几个点按时间拟合经纬度直线，把新点放到拟合线上
 */
public class LinearRegression {

    /**
     * 用 history 的最后 count 个点和新点 rec 一起按时间做最小二乘拟合，改写 rec 的 lat / lng
     */
    public void fix(List<GpsRec> history, GpsRec rec, int count) {
        // With count 3 and 10 history points, points 7 to 9 plus rec give n = 4.
        int from = Math.max(0, history.size() - count);
        int n = history.size() - from + 1;
        // Times are seconds relative to rec, so rec sits at t = 0.
        double t0 = rec.getDate().getTime() / 1000.0;
        double st = 0, stt = 0, sLat = 0, sLng = 0, stLat = 0, stLng = 0;
        for (int i = from; i <= history.size(); i++) {
            GpsRec p = i < history.size() ? history.get(i) : rec;
            double t = p.getDate().getTime() / 1000.0 - t0;
            st += t;
            stt += t * t;
            sLat += p.lat;
            sLng += p.lng;
            stLat += t * p.lat;
            stLng += t * p.lng;
        }
        double d = n * stt - st * st;
        // d is 0 when every point has the same time, e.g. rec alone; rec is then left unchanged.
        if (d == 0) {
            return;
        }
        // 新点的时间为 0，拟合值即截距
        rec.lat = (sLat * stt - st * stLat) / d;
        rec.lng = (sLng * stt - st * stLng) / d;
    }
}
