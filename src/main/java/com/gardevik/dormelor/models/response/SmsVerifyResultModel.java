package com.gardevik.dormelor.models.response;

/**
 * The answer to checking an SMS code.
 */
public class SmsVerifyResultModel extends BaseResultModel {
    /** Whether the code was right. */
    public boolean data;
}
