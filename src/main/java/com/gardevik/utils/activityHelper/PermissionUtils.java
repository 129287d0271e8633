/*
 * Wraps runtime permission, Bluetooth and GPS requests as RxJava observables that end in a boolean
 * or a status code. requestPermission asks for the combined set through RxPermissions. On a "don't
 * ask again" denial it shows a confirm dialog at most once per process and, if confirmed, opens
 * the app settings page. Whatever the chain emits is finally turned into a fresh hasPermissions
 * check. requestGpsPermission builds on it: once the location permissions are granted, it checks
 * the GPS provider and may show a second one-time dialog leading to location settings. Settings
 * pages open through ActivityResultHelper, so the emission happens when the user returns.
 */
package com.gardevik.utils.activityHelper;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.gardevik.base.AppManager;
import com.gardevik.base.BaseApplication;
import com.gardevik.base.R;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.PermissionsAdapterUtils;
import com.gardevik.utils.constant.PackConstants;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.Arrays;

/**
 * <pre>
 *     @describe: 权限申请工具类
 * </pre>
 */

public class PermissionUtils{
    /**
     * Set by the first permanent-denial dialog in any requestPermission call, whichever
     * permissions were asked; after that, permanent denials skip the dialog.
     */
    public static boolean hasRequestLocation = false;
    /**
     * Set when the GPS-off dialog is first shown; after that, GPS being off gives false without a
     * prompt.
     */
    public static boolean hasRequestGps = false;
    public static Observable<Boolean> requestPermission(final FragmentActivity activity, final String[] permission, final String dialogMessage){
        // requestEachCombined emits one Permission for the whole set: granted only when every
        // permission is granted.
        Observable observable= new RxPermissions(activity).requestEachCombined(permission).flatMap(new Function<Permission, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Permission permission) throws Exception {
                // Hides the notice dialog that was shown while the system prompt was up, as soon
                // as a result arrives.
                PermissionsAdapterUtils.getInstance().dismissDialog();
                if(permission.granted){
                    return Observable.just(permission);
                }else if(permission.shouldShowRequestPermissionRationale){
                    //显示权限申请弹窗，返回不会跳出提示框
                    return Observable.just(permission);
                }else{
                    //被拒绝且不再询问，只弹一次自己的提示框引导到设置
                    if(hasRequestLocation){
                        // The false emitted here is treated downstream as "not confirmed", so
                        // settings is not opened.
                        return Observable.just(false);
                    }else{
                        hasRequestLocation = true;
                    }
                    // The next step opens settings only if this dialog emits Boolean true.
                    return CommonDialog.showConfirmDialog(AssetsUtil.getString(R.string.res_permission_request), dialogMessage);
                }
            }
        }).flatMap(new Function<Object, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Object o) throws Exception {
                // Any other value (a Permission, false, or the array) passes through; its content
                // is ignored because the map step re-checks the grants.
                if(o instanceof Boolean && (Boolean) o ){
                    return openSetPage(activity);
                }else{
                    return Observable.just(permission);
                }
            }
        }).map(new Function<Object, Boolean>() {
            @Override
            public Boolean apply(Object o) throws Exception {
                // Re-reads the real grant state, so a user who enabled the permission in settings
                // yields true.
                return hasPermissions(permission);
            }
        });
        // Shown when the observable is built, not when it is subscribed.
        PermissionsAdapterUtils.getInstance().showPermissionNoticeDialog(Arrays.asList(permission),activity) ;

        return observable;
    }

    private static ObservableSource chooseObservable(Observable observableTrue, Boolean o) throws Exception {
        if(o){
            return observableTrue;
        }else{
            return Observable.just(false);
        }
    }

    //蓝牙
    public static Observable<Integer> requestBluetooth(final FragmentActivity activity) {
        // Emits 1 when Bluetooth is already on, 2 when it was turned on from the enable prompt,
        // and 3 when there is no adapter or it is still off.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {

                final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null) {
                    emitter.onNext(3);
                } else if (!adapter.isEnabled()) {
                    final Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    ActivityResultHelper.init(activity).startActivityForResult(intent, new ActivityResultHelper.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            // Reads the adapter state again instead of trusting resultCode.
                            emitter.onNext(BluetoothAdapter.getDefaultAdapter().isEnabled() ? 2 : 3);
                        }
                    });
                } else {
                    emitter.onNext(1);
                }
            }
        });
    }

    /**
     * Gives false whenever the GPS provider is off, even with both location permissions granted.
     */
    public static boolean hasGpsPermission(){
        if (isGpsEnable()) {
            return hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return false;
    }

    public static Observable<Boolean> requestGpsPermission(){
        // Moves to the main thread before the current activity is read from AppManager and cast to
        // FragmentActivity to start the request.
        return Observable.just("requestGps").observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<String, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(String s) throws Exception {
                return requestGpsPermission(((FragmentActivity)AppManager.getAppManager().currentActivity()));
            }
        });
    }

    public static Observable<Boolean> requestGpsPermission(final FragmentActivity activity){
        return requestPermission(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PackConstants.replaceAppName(AssetsUtil.getString(R.string.base_permission_gps_tip)))
                .flatMap(new Function<Boolean, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Boolean granted) throws Exception {
                        // Emits 1 for granted with GPS on, 2 for a denial or a repeated GPS-off
                        // case, or the dialog's Boolean on the first GPS-off case.
                        if (granted) {
                            //gps开启并且拥有权限
                            if (isGpsEnable()) {
                                return Observable.just(1);
                            }else{
                                if(hasRequestGps){
                                    return Observable.just(2);
                                }else{
                                    hasRequestGps = true;
                                }
                                //没有弹窗 走自己的弹窗提示
                                return CommonDialog.showConfirmDialog(AssetsUtil.getString(R.string.base_open_gps),AssetsUtil.getString(R.string.base_tip_open_gps));
                            }
                        } else {
                            return Observable.just(2);
                        }
                    }
                }).flatMap(new Function<Object, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Object o) throws Exception {
                        if(o instanceof Integer){
                            // Integer codes map as 1 to true and 2 to false.
                            return Observable.just(((Integer)o).equals(1));
                        }else if((Boolean)o){
                            return openGpsSetting(activity);
                        }else{
                            return Observable.just(false);
                        }
                    }
                });
    }

    public static Observable<Boolean> openGpsSetting(final FragmentActivity activity){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                final Intent intent =  new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                ActivityResultHelper.init(activity).startActivityForResult(intent, new ActivityResultHelper.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                      // Emits the GPS provider state after return, not the activity result code.
                      emitter.onNext(isGpsEnable());
                    }
                });

            };

        });
    }

    public static Observable<Boolean> openSetPage(final FragmentActivity activity){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                final Intent intent=  new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + BaseApplication.getInstance().getPackageName()));
            ActivityResultHelper.init(activity).startActivityForResult(intent, new ActivityResultHelper.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    // Always emits true, so the final map step's permission check decides the
                    // outcome.
                    emitter.onNext(true);
                }
            });
            }
        });
    }


    public static boolean hasPermissions(String... perms) {
        // Below API 23 permissions are granted at install time, so every check passes.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean allPermissionAllowed = true;
        // An empty argument list gives true; the loop stops at the first missing permission.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(BaseApplication.getInstance(), perm) != PackageManager.PERMISSION_GRANTED) {
                allPermissionAllowed = false;
                break;
            }
        }
        return allPermissionAllowed;
    }

    private static boolean isGpsEnable() {
        final LocationManager manager = (LocationManager) BaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network-based location being on does not make this true.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }
}
