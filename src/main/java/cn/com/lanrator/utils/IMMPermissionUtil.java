/*
 * Holds the permission lists the app asks for, resource IDs that describe them, and helpers that
 * judge permission state. verifyPermissions reads the results of a finished request,
 * getDeniedPermissions decides which permissions still need asking, and checkPermission tests one
 * permission. The helpers keep no state; each call queries the system afresh.
 */
package cn.com.lanrator.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gallelor.android.ActiveMeeting7.R;

import java.util.ArrayList;
import java.util.List;

public class IMMPermissionUtil {

    private static final String TAG = "IMMPermissionUtil";

    public static final int REQUEST_PERMISSION_CODE = 12345;

    /**
     * 第一次安装的时候 必须要获取的权限
     */
    public static final String[] FIRST_INSTALL_PERMISSION_LIST =
            new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
    /**
     * Holds no entries, so passing it to verifyPermissions or getDeniedPermissions yields true or
     * an empty list.
     */
    public static final String[] First_Install_Permission_ReadPhone = new String[] {
    };
    /**
     * 系统需要获取的Permission列表
     */
    public static final String[] REQUIRED_PERMISSION_LIST =
            new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };

    /**
     * 权限名称的资源ID列表
     */
    public static final int[] REQUEST_PERMISSION_CH_NAME_RESID_LIST =
            new int[] {R.string.imm_sysperm_cn_name_storage,
                    R.string.imm_sysperm_cn_name_storage,
                    R.string.imm_sysperm_cn_name_audio,
                    R.string.imm_sysperm_cn_name_camera,
                    R.string.imm_sysperm_cn_name_gps_location,
                    R.string.imm_sysperm_cn_name_gps_location
            };

    /**
     * 权限说明的资源ID列表
     */
    public static final int[] REQUEST_PERMISSION_INFO_RESID_LIST =
            new int[] {R.string.imm_sysperm_info_storage,
                    R.string.imm_sysperm_info_storage,
                    R.string.imm_sysperm_info_audio,
                    R.string.imm_sysperm_info_camera,
                    R.string.imm_sysperm_info_gps_location,
                    R.string.imm_sysperm_info_gps_location
            };

    /**
     * 权限申请结果
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty array returns true because the loop never meets a failing entry. Any single
        // non-granted value makes the whole result false.
        for(int result : grantResults) {
            if(result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查所被拒绝的权限
     */
    public static List<String> getDeniedPermissions(Activity context, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<String>();
        for(String permission : permissions) {
            // The result keeps the input order and drops only permissions that are granted and
            // need no rationale. Duplicates in the input give duplicates in the list.
            if((ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) || ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                // 就算已授权，只要需要显示权限说明，仍将视为deny
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * 检查指定的权限是否已经拥有
     */
    public static boolean checkPermission(Context context, String permission) {
        // Below Android 6.0 (API 23) permissions are granted at install, so the method reports
        // true without asking the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        int permitResult = ContextCompat.checkSelfPermission(context, permission);
        return permitResult == PackageManager.PERMISSION_GRANTED;
    }
}
