package com.gardevik.dormelor.models.response;

/**
 * The answer to a request for an SMS code.
 */
public class SmsResultModel extends BaseResultModel {
}
