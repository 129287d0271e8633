// Stand-in for the Umeng share SDK (not served): a platform counts as installed when its app is on
// the device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        String pkg = packageOf(media);
        if (pkg == null) {
            return true;
        }
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app that takes a share to the platform; null for one the system's own apps take (SMS, email). */
    static String packageOf(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
            case WEIXIN_FAVORITE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case DINGTALK:
                return "com.alibaba.android.rimet";
            case WXWORK:
                return "com.tencent.wework";
            case WHATSAPP:
                return "com.whatsapp";
            default:
                return null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
