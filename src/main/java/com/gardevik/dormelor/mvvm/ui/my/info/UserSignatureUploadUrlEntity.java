/*
 * Holds the string fields for a signed upload request, such as host, object key, encoded policy,
 * signature, callback and expiry seconds, with no behavior.
 */
package com.gardevik.dormelor.mvvm.ui.my.info;

public class UserSignatureUploadUrlEntity {
    public String encodedPolicy;
    public String postSignature;
    public String callback;
    public String contentType;
    public String accessId;
    public String objectKey;
    public String expireTimeSeconds;
    public String host;
    public String accessIdName;
    public String contentDisposition;
}
