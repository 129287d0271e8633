package com.gardevik.http.interceptor.logging;

/**
 * Logging 拦截器日志级别
 */
public enum Level {
  /**
   * 没有日志
   */
  NONE,
  /**
   * 基本信息
   */
  BASIC,
  /**
   * 请求/响应行以及 Header
   */
  HEADERS,
  /**
   * 请求/响应行 以及 Header 和 Body
   */
  BODY
}
