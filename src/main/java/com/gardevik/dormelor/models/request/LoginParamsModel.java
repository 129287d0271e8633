package com.gardevik.dormelor.models.request;

/**
 * The older login's request: the encrypted login data, the key it was encrypted with and the
 * login type (60 password, 61 auto login, 71/76 QR code, 72/73 bind).
 */
public class LoginParamsModel extends BaseParamsModel {
    public String access_key_id;
    public int login_type;

    public LoginParamsModel(String data, String accessKeyId, int loginType) {
        this.data = data;
        this.access_key_id = accessKeyId;
        this.login_type = loginType;
    }
}
