/*
 * Adds no members; inherits every field and check from BaseResultModel.
 */
package com.gardevik.dormelor.models.response;

public class AuthResultModel extends BaseResultModel {
}
