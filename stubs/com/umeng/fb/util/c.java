// Stand-in for the Umeng feedback SDK's file helper (its name as the SDK ships it).
package com.umeng.fb.util;

import android.content.Context;

import java.io.File;

public class c {
    /** Whether a picture file is at the path. */
    public static boolean c(String path) {
        return new File(path).isFile();
    }

    /** Full path of a feedback picture in the app's files. */
    public static String b(Context context, String name) {
        File dir = new File(context.getFilesDir(), "umeng_fb");
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }
}
