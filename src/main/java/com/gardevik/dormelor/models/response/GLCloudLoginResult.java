/*
 * Plain login payload with a cloud token, two ids, a real name and an account.
 */
package com.gardevik.dormelor.models.response;

public class GLCloudLoginResult {
    public String cloudToken;
    public String id; // 疾风租户ID
    public String userId; //疾风userId
    public String realname; //疾风名称
    public String account;
}
