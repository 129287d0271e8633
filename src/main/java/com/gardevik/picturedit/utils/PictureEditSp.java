/*
 * Stores and reads the paint colour as a string in the preferences file named pictureEdit through
 * SPUtils, with an empty string as the read default.
 */
package com.gardevik.picturedit.utils;

import com.gardevik.utils.SPUtils;

public class PictureEditSp {
    private static final String NAME = "pictureEdit";
    private static final String PICTURE_EDIT_PAINT_COLOR = "picture_edit_paint_color";

    private static SPUtils getSp() {
        return SPUtils.getInstance(NAME);
    }

    public static String getPaintColor(){
        return getSp().getString(PICTURE_EDIT_PAINT_COLOR,"");
    }

    public static void setPaintColor(String paintColor){
        getSp().put(PICTURE_EDIT_PAINT_COLOR, paintColor);
    }
}
