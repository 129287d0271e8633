/*
 * Pairs an AI page URL with a picture URL; both are public and set by the constructor.
 */
package com.gardevik.lib_camera.entities;

public class GLCCameraAiPageEvent {

    public String aiPageUrl;
    public String pictureUrl;

    public GLCCameraAiPageEvent(String aiPageUrl, String pictureUrl) {
        this.aiPageUrl = aiPageUrl;
        this.pictureUrl = pictureUrl;
    }
}
