/*
 * Carries the URL of a user's signature image.
 */
package com.gardevik.dormelor.mvvm.ui.my.info;

public class UserSignatureEntity {
    public String signImageUrl;
}
