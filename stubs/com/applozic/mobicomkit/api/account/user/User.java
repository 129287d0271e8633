// Stand-in for the Applozic chat SDK (not served): a chat user.
package com.applozic.mobicomkit.api.account.user;

public class User {
    private String userId;
    private String displayName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
