// Stand-in for the JPush UPS SDK (not served): the answer of a token registration.
package cn.jpush.android.ups;

public class TokenResult {
    private final String token;
    private final int returnCode;

    public TokenResult(String token, int returnCode) {
        this.token = token;
        this.returnCode = returnCode;
    }

    public String getToken() {
        return token;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
