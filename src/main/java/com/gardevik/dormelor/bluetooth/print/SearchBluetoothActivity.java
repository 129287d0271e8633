/*
 * Lets the user choose a Bluetooth printer and returns the choice to the calling activity.
 * onCreate configures the BleManager singleton and takes its adapter. It then asks for Bluetooth
 * to be enabled, or requests the PermissionsAdapterUtils permissions plus fine location. Once
 * location is granted and location mode is on, it starts discovery through BluetoothPrintUtils. A
 * receiver registered from onStart to onStop routes adapter and device broadcasts to the
 * BtInterface callbacks, which update the header and fill the list. Tapping a device asks for
 * confirmation, then connects at once if it is bonded or starts bonding and waits for the bond
 * broadcast; connectBlt stores the device as the default printer and sets the result.
 */
package com.gardevik.dormelor.bluetooth.print;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.clj.fastble.BleManager;
import com.gardevik.base.V1BaseActivity;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.PermissionsAdapterUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements BtInterface so the receiver can hand each broadcast to a btXxx method. It also takes
 * list item clicks and clicks on the header and back views.
 */
public class SearchBluetoothActivity extends V1BaseActivity implements BtInterface,
        AdapterView.OnItemClickListener, View.OnClickListener {
    // windows
    private ListView mLvSearchblt;
    private SearchBleAdapter mSearchBleAdapter;
    private TextView mTvTitle;
    private TextView mTvSummary;
    private ImageView mExitbtn;

    // device
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * -1 means no filtering. Any value of 0 or more keeps only found devices whose Bluetooth
     * device class equals it.
     */
    private int mFilterDeviceClass = -1;
    /**
     * Address of the device the user asked to bond with, or null when none is pending.
     */
    private String mBondingDeviceAddress;

    /**
     * Public result extra keys. connectBlt fills them with the chosen device's address and name.
     */
    public static String KEY_OF_SELECT_DEVICE_MAC = "key_of_select_device";
    public static String KEY_OF_SELECT_DEVICE_NAME = "key_of_select_device_name";
    /**
     * Private launch extra key, written by getIntent(Activity, int) and read in onCreate.
     */
    private static String KEY_OF_FILTER_DEVICECLASS = "key_of_filter_deviceclass";

    /**
     * Dispatches on the intent action. Null intents, empty actions and unlisted actions are
     * ignored.
     */
    private BroadcastReceiver mBtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                btStartDiscovery(intent);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                btFinishDiscovery(intent);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                btStatusChanged(intent);
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                btFoundDevice(intent);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                btBondStatusChange(intent);
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                btPairingRequest(intent);
            }
        }

    };

    /**
     * A static overload that builds the launch intent; pass -1 for no class filter. The
     * no-argument getIntent() in onCreate still returns this activity's own launch intent.
     */
    public static Intent getIntent(Activity activity, int filterDevice) {
        Intent intent = new Intent(activity, SearchBluetoothActivity.class);
        intent.putExtra(KEY_OF_FILTER_DEVICECLASS, filterDevice);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bluetooth_searchdevices);

        mLvSearchblt = (ListView) findViewById(R.id.lv_searchblt);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSummary = (TextView) findViewById(R.id.tv_summary);
        mExitbtn = (ImageView) findViewById(R.id.content_left_button);

        // Launching without the extra falls back to -1, so every found device is listed.
        mFilterDeviceClass = getIntent().getIntExtra(KEY_OF_FILTER_DEVICECLASS, -1);

        // Initialised with the application context. Connections are retried 5 times with 5000 ms
        // between tries, time out after 15000 ms, and other operations time out after 5000 ms. The
        // adapter taken on the next step is the one every other method here uses.
        BleManager.getInstance().init((Application) DormeLorApplication.getContext());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(5, 5000)
                .setConnectOverTime(15000)
                .setOperateTimeout(5000);
        mBluetoothAdapter = BleManager.getInstance().getBluetoothAdapter();

        // Starts with no data; btFoundDevice appends each device as it is discovered.
        mSearchBleAdapter = new SearchBleAdapter(this, null);
        mLvSearchblt.setAdapter(mSearchBleAdapter);

        // If Bluetooth is on and location is already granted, this can start discovery before init
        // sets the header text.
        checkMDGPermissions();

        init();
        mLvSearchblt.setOnItemClickListener(this);
        mTvTitle.setOnClickListener(this);
        mTvSummary.setOnClickListener(this);
        mExitbtn.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the Bluetooth request, OK shows a toast and reruns the permission check, which now
        // gets past the enable step. Cancel only shows a toast, so no search starts.
        switch (requestCode) {
            case REQUEST_CODE_OPEN_BLUETOOTH:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this,
                            DormeLorApplication.getContext().getResources().getString(R.string.m94267b27ccea121a550a8b0404ba8734),
                            Toast.LENGTH_SHORT).show();
                    checkMDGPermissions();
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this,
                            DormeLorApplication.getContext().getResources().getString(R.string.m6a7b421ca7d5b36f62da295ee9754e0b),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // The result code from the location settings screen is ignored. Location mode is read
            // again, and the search starts only if it is now on.
            case REQUEST_CODE_OPEN_GPS:
                if (isLocationModeOn()) {
                    searchDeviceOrOpenBluetooth();
                }
                break;
        }
    }

    /**
     * Request codes must stay distinct, because onActivityResult and onRequestPermissionsResult
     * branch on them.
     */
    private static final int REQUEST_CODE_OPEN_BLUETOOTH = 0x601;
    private static final int REQUEST_CODE_OPEN_GPS = 0x602;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 0x603;

    //android6.0新权限判断
    private void checkMDGPermissions() {
        if (!BleManager.getInstance().isBlueEnable()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_CODE_OPEN_BLUETOOTH);
            return;
        }
        try {
            String[] permissions = PermissionsAdapterUtils
                    .getExternalPermissions();
            List<String> tempPermissions = new ArrayList<String>(
                    Arrays.asList(permissions));
            tempPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions = tempPermissions
                    .toArray(new String[tempPermissions.size()]);

            // Sized for every permission, so unused slots stay null and are dropped by the loop
            // below. Example: three permissions with only the second denied give [p2, null, null],
            // which is reduced to [p2].
            String[] deniedPermissions = new String[permissions.length];
            int index = 0;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permission);
                } else {
                    deniedPermissions[index++] = permission;
                }
            }
            List<String> list = new ArrayList<String>();
            for (String err : deniedPermissions) {
                if (err != null) {
                    list.add(err);
                }
            }
            deniedPermissions = list.toArray(new String[list.size()]);
            // When nothing is denied, no request is made, and the granted fine-location case has
            // already triggered the search or the location dialog.
            if (deniedPermissions.length > 0) {
                ActivityCompat.requestPermissions(this, deniedPermissions, REQUEST_CODE_PERMISSION_LOCATION);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) {
            // Names and results are paired by index, and the loop stops at the shorter array.
            // Denied entries get no handling.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                }
            }
        }
    }

    /**
     * Only fine location leads to action; any other granted permission falls through the switch.
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                // From API 23 on, discovery needs location mode on. If it is off, a dialog that
                // cannot be cancelled either finishes the activity or opens location settings,
                // which come back through REQUEST_CODE_OPEN_GPS.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isLocationModeOn()) {
                    new AlertDialog.Builder(this)
                            .setTitle(DormeLorApplication.getContext().getResources().getString(R.string.mcf653d67c394d2688d831645ce857f9e))
                            .setMessage(DormeLorApplication.getContext().getResources().getString(R.string.m9c92565fbc865d0d9299bf97fce0b696))
                            .setNegativeButton(
                                    DormeLorApplication.getContext().getResources().getString(R.string.mf0fee11bb4e3fe5b490eabbac3c683d8),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                            .setPositiveButton(
                                    DormeLorApplication.getContext().getResources().getString(R.string.mf32c4737e4871fd4e2d0817b7b86fb22),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                        }
                                    })
                            .setCancelable(false)
                            .show();
                } else {
                    searchDeviceOrOpenBluetooth();
                }
                break;
        }
    }

    /**
     * On KitKat and later, LOCATION_MODE is read, and a missing setting counts as off. Older
     * versions count location as on when the allowed-providers string is non-empty.
     */
    private boolean isLocationModeOn() {
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /***
     * 初始化
     */
    private void init() {
        if (!BluetoothPrintUtils.getInstance().isOpen(mBluetoothAdapter)) {
            mTvSummary.setVisibility(View.VISIBLE);
            mTvTitle.setText(DormeLorApplication.getContext().getResources().getString(R.string.mb5c55fe435abc321e4b0ee14080e8775));
            mTvSummary.setText(DormeLorApplication.getContext().getResources().getString(R.string.mc6fb6b4d3477579c165ceb1d77820130));
        } else if (!BluetoothPrintUtils.getInstance().isBondPrinter(this, mBluetoothAdapter)) {
            mTvSummary.setVisibility(View.VISIBLE);
            mTvTitle.setText(DormeLorApplication.getContext().getResources().getString(R.string.mb5c55fe435abc321e4b0ee14080e8775));
            mTvSummary.setText(DormeLorApplication.getContext().getResources().getString(R.string.m75b8fd8b8b2dc5d19396f2c5d06c73ea));
        } else {
            mTvSummary.setVisibility(View.VISIBLE);
            // The title is the stored default name, or the fallback name, followed by a fixed
            // suffix. The summary shows the stored address; when no address is stored, it reuses
            // the text of the no-printer branch.
            mTvTitle.setText(getPrinterName() + DormeLorApplication.getContext().getResources().getString(R.string.mf3329bca1fc0fb00c95b787c9842d855));
            String address = DormeLorApplication.getDefaultBluethoothDeviceAddress();
            address = TextUtils.isEmpty(address) ? DormeLorApplication.getContext().getResources().getString(R.string.m75b8fd8b8b2dc5d19396f2c5d06c73ea) : address;
            mTvSummary.setText(address);
        }
    }

    @Override
    public void btStatusChanged(Intent intent) {
        if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            mBluetoothAdapter.enable();
        }
        if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            searchDeviceOrOpenBluetooth();
        }
    }

    private String getPrinterName() {
        return getPrinterName(DormeLorApplication.getDefaultBluetoothDeviceName());
    }

    /**
     * An empty or null name is replaced by a fixed resource string, for both the header title and
     * the confirm dialog.
     */
    private String getPrinterName(String name) {
        name = TextUtils.isEmpty(name) ? DormeLorApplication.getContext().getResources().getString(R.string.me79977563fd4041a8e11f592bd76ae92) : name;
        return name;
    }

    /**
     * Does nothing when Bluetooth is off; it never opens Bluetooth itself.
     */
    private void searchDeviceOrOpenBluetooth() {
        if (BluetoothPrintUtils.getInstance().isOpen(mBluetoothAdapter)) {
            BluetoothPrintUtils.getInstance().searchDevices(mBluetoothAdapter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so broadcasts are received only while the
        // activity is started.
        BluetoothPrintUtils.getInstance().registerBluetoothReceiver(mBtReceiver, this);
    }

    @Override
    protected void onStop() {
        // Stops discovery, disconnects every BLE device and destroys the manager. The manager is
        // configured again only in onCreate.
        super.onStop();
        //解除注册
        BluetoothPrintUtils.getInstance().unregisterBluetoothReceiver(mBtReceiver, this);
        //取消搜索
        BluetoothPrintUtils.getInstance().cancelDiscovery(mBluetoothAdapter);
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
    }

    @Override
    public void btStartDiscovery(Intent intent) {
        // 本地设备开始搜索设备时需要一些初始化操作时,可以处理此函数
        mTvTitle.setText(DormeLorApplication.getContext().getResources().getString(R.string.mbea735ba4962a86b136b472ffb39a102));
        // The summary is hidden while searching, so its click-to-search action is unavailable
        // until discovery finishes.
        mTvSummary.setVisibility(View.GONE);
        mTvSummary.setText("");
    }

    @Override
    public void btFinishDiscovery(Intent intent) {
        // 本地设备完成对所有选中的类别设备的搜索时,可以处理此函数
        mTvTitle.setText(DormeLorApplication.getContext().getResources().getString(R.string.m38e9a9646e86ea44e9ea9ba978417fed));
        // Showing the summary again lets a tap on it restart discovery through onClick.
        mTvSummary.setVisibility(View.VISIBLE);
        mTvSummary.setText(DormeLorApplication.getContext().getResources().getString(R.string.m0d7b252cf57cf27d23642b681063d674));
    }

    @Override
    public void btPairingRequest(Intent intent) {

    }

    @Override
    public void btFoundDevice(Intent intent) {
        // 本地设备找到远程设备时,可以处理此函数
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        int deviceClass = bluetoothDevice.getBluetoothClass().getDeviceClass();
        // With a filter set, a device of another class is not listed, and the header is reset to
        // the searching state. Example: with the filter at 5, a device of class 7 is skipped.
        if (mFilterDeviceClass > -1 && bluetoothDevice.getBluetoothClass().getDeviceClass() != mFilterDeviceClass) {
            btStartDiscovery(intent);
            return;
        }
        // The device is appended to the list adapter. The fallback name below is used only for the
        // debug log.
        if (mBluetoothAdapter != null && bluetoothDevice != null) {
            mSearchBleAdapter.addDevices(bluetoothDevice);
            String name = bluetoothDevice.getName() == null ? DormeLorApplication.getContext().getResources().getString(R.string.me79977563fd4041a8e11f592bd76ae92) : bluetoothDevice.getName();
            Log.d(DormeLorApplication.getContext().getResources().getString(R.string.me79977563fd4041a8e11f592bd76ae92), name);
            Log.d("1", "!");
        }
    }

    @Override
    public void btBondStatusChange(Intent intent) {
        // 本地设备与远程设备的绑定状态改变时,可以处理此函数
        final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Only broadcasts for the address recorded when the user confirmed bonding are handled.
        // The address is not cleared afterwards, so later bond changes for the same device are
        // still acted on.
        if (bluetoothDevice == null || !TextUtils.equals(bluetoothDevice.getAddress(), mBondingDeviceAddress)) {
            return;
        }
        switch (bluetoothDevice.getBondState()) {
            // A failed or removed bond sets RESULT_CANCELED, replacing any earlier OK result.
            case BluetoothDevice.BOND_NONE:
                Log.d("BlueToothTestActivity", DormeLorApplication.getContext().getResources().getString(R.string.m28ddddd39ed78c23f353284fe11667ab));
                setResult(RESULT_CANCELED);
                break;
            case BluetoothDevice.BOND_BONDING:
                Log.d("BlueToothTestActivity", DormeLorApplication.getContext().getResources().getString(R.string.m6e64be55bb461754f24971a62839191a));
                break;
            // A completed bond goes through the same path as tapping an already bonded device.
            case BluetoothDevice.BOND_BONDED:
                Log.d("BlueToothTestActivity", DormeLorApplication.getContext().getResources().getString(R.string.m11bc067c2513f646d347a72f57c10d27));
                connectBlt(bluetoothDevice);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mSearchBleAdapter == null) {
            return;
        }
        final BluetoothDevice bluetoothDevice = (BluetoothDevice) mSearchBleAdapter.getItem(position);
        if (bluetoothDevice == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(
                        DormeLorApplication.getContext().getResources().getString(R.string.m4a7620210d640fb36339385c15deec4e) +
                                getPrinterName(bluetoothDevice.getName()) +
                                "?")
                .setMessage(
                        DormeLorApplication.getContext().getResources().getString(R.string.ma9970dadeca245ab0e6bcdefa4028bbc))
                .setNegativeButton(
                        DormeLorApplication.getContext().getResources().getString(R.string.mf0fee11bb4e3fe5b490eabbac3c683d8),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(
                        DormeLorApplication.getContext().getResources().getString(R.string.m9692b4a40f90e537ebb6662764f4ff7c),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Discovery is cancelled before bonding or connecting starts.
                                    BluetoothPrintUtils.getInstance().cancelDiscovery(mBluetoothAdapter);
                                    // A bonded device is recorded at once. For an unbonded one,
                                    // the address is stored before createBond is invoked by
                                    // reflection, so the bond broadcast can be matched to it; the
                                    // boolean that createBond returns is not checked.
                                    if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                                        connectBlt(bluetoothDevice);
                                    } else {
                                        mBondingDeviceAddress = bluetoothDevice.getAddress();
                                        Method m = BluetoothDevice.class.getMethod("createBond");
                                        m.invoke(bluetoothDevice);
                                    }
                                    // BluetoothPrintUtils.disconnect runs after either path.
                                    BluetoothPrintUtils.getInstance().disconnect();
                                    bluetoothDevice.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    //重新绑定
                                    DormeLorApplication.setDefaultBluetoothDeviceAddress("");
                                    DormeLorApplication.setDefaultBluetoothDeviceName("");
                                    ToastUtils.showShort(DormeLorApplication.getContext().getResources().getString(R.string.me7d5f5301fe0981c738125eec33d4c32));
                                }
                            }
                        });
        builder.create().show();

    }

    /**
     * Records the device as the chosen printer and reports it to the caller. The activity stays
     * open afterwards. init() runs after the new name and address are stored, so the header is
     * refreshed from the newly stored default device.
     */
    private void connectBlt(BluetoothDevice bluetoothDevice) {
        if (mSearchBleAdapter != null) {
            // The adapter is told the connected address and then redrawn.
            mSearchBleAdapter.setConnectedDeviceAddress(bluetoothDevice.getAddress());
        }
        mSearchBleAdapter.notifyDataSetChanged();
        DormeLorApplication.setDefaultBluetoothDeviceAddress(bluetoothDevice.getAddress());
        DormeLorApplication.setDefaultBluetoothDeviceName(bluetoothDevice.getName());
        init();
        Intent intent = new Intent();
        intent.putExtra(KEY_OF_SELECT_DEVICE_MAC, bluetoothDevice.getAddress());
        intent.putExtra(KEY_OF_SELECT_DEVICE_NAME, bluetoothDevice.getName());
        // The result is only set here. A later setResult, such as BOND_NONE for the same address,
        // replaces it, and the caller receives whichever was set last when the activity finishes.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onClick(View v) {
        // The back view finishes with the last result set, which is RESULT_CANCELED by the
        // Activity default when none was set. The summary restarts discovery. Clicks on the title
        // match no case and are ignored.
        switch (v.getId()) {
            case R.id.content_left_button:
                finish();
                break;
            case R.id.tv_summary: {
                searchDeviceOrOpenBluetooth();
                break;
            }
        }
    }
}
