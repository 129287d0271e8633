/*
 * Result that adds only a nullable Boolean data field to BaseResultModel.
 */
package com.gardevik.dormelor.models.response;

public class ResetPasswordResultModel extends BaseResultModel {
    public Boolean data;
}
