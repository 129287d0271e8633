/*
 * Holds an article's title, content, image URL and optional content link.
 */
package com.gardevik.dormelor.models.response;

public class Article {
    public String title;
    public String content;
    public String imageUrl;
    public String contentUrl; //只有当日志消息才有可能打开网页,其他的一般为空
    
}
