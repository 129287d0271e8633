package com.gardevik.dormelor.models.response;

/**
 * A token the older login service hands out for the next request.
 */
public class TokenResultModel extends BaseResultModel {
    public String token;
}
