package com.artifex.mupdf.viewer.service;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PDFService {

    /**
     * 获取当前的PDF文件的热点数据
     *
     * @return 结果
     */
    @GET
    Observable<Response<String>> getPdfInfo(@Url() String url);

    /**
     * 上报
     *
     * @param url  要请求的url
     * @param data 上报的数据
     * @return 返回的结果
     */
    @POST
    Observable<Response<String>> pdfInfoMonitor(@Url() String url, @Body Map<String, Object> data);
}
