/*
 * Holds the details of an upload target: url, object key, access id and name, signature, policy,
 * content type and the expected success status.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity;

public class UploadFileSpaceInfo {

    public String url;
    public String successActionStatus;
    public String objectKey;
    public String accessId;
    public String signature;
    public String policy;
    public String accessIdName;
    public String contentType;
}
