package com.gardevik.dormelor.models.response;

/**
 * Whether the account agreed to the user agreement and the GDPR terms; CONFIRM and NOT_CONFIRM
 * are the two answers compared by identity.
 */
public class UserAgreement extends BaseResultModel {

    public static final UserAgreement CONFIRM = new UserAgreement(true);
    public static final UserAgreement NOT_CONFIRM = new UserAgreement(false);

    public AccountInfo accountInfo;

    public UserAgreement() {
    }

    private UserAgreement(boolean success) {
        super(success);
    }

    public static class AccountInfo {
        public String identity;
        public boolean agreeAgreement;
        public boolean agreeGDPR;
    }
}
