package com.gardevik.dormelor.plugins.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.bluetooth.print.BluetoothPrintUtils;
import com.gardevik.dormelor.bluetooth.print.SearchBluetoothActivity;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppPage;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The page has the user pick a printer paired with the phone, draws a label and prints it; with no printer
 * picked the print fails. A receipt sent to the saved printer comes out in the order of its items.
 */
@RunWith(RobolectricTestRunner.class)
public class JCBluetoothPrinterPluginTest {

    private WorkServer server;
    private MiniAppPage page;

    @Before
    public void openThePage() throws Exception {
        server = WorkScreens.start();
        page = MiniAppPage.open("progress");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
    }

    @After
    public void stop() {
        WorkScreens.stop(server);
    }

    /** The page's cordova.exec of the printer plugin: the answer it gets. */
    private JSONObject exec(String action, Object... args) throws Exception {
        int before = page.results.size();
        send(action, args);
        PluginResult result = page.results.get(before);
        return new JSONObject(result.getMessage());
    }

    private void send(String action, Object... args) throws Exception {
        page.appView().getPluginManager().getPlugin("JCBluetoothPrinterPlugin")
                .execute(action, new JSONArray(args).toString(), page.callback);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPairedPrinterIsPickedAndPrintsTheLabel() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("DC:0D:30:4A:12:7E");
        shadowOf(printer).setName("B3S-label");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        // 1664: the printer class the page's picker asks for
        shadowOf(printer).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, 1664)));
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        int before = page.results.size();
        send("scanAndConnect");
        Intent permission = shadowOf(page.activity).getNextStartedActivity();
        shadowOf(page.activity).receiveResult(permission, Activity.RESULT_OK, null);
        Intent search = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(SearchBluetoothActivity.class.getName(), search.getComponent().getClassName());

        // the phone finds the printer; the user taps it, confirms, and goes back to the page
        SearchBluetoothActivity picker = Robolectric.buildActivity(SearchBluetoothActivity.class, search).setup().get();
        picker.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        ShadowLooper.idleMainLooper();
        ListView devices = picker.findViewById(R.id.lv_searchblt);
        WorkScreens.tap(devices.getChildAt(0));
        // a list row's click follows its pressed state
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
        WorkScreens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        WorkScreens.tap(picker.findViewById(R.id.content_left_button));
        assertTrue(picker.isFinishing());
        shadowOf(page.activity).receiveResult(search, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(0, new JSONObject(page.results.get(before).getMessage()).getInt("code"));
        send("connectingPrinterName");
        assertEquals("\"B3S-label\"", page.results.get(page.results.size() - 1).getMessage());

        assertEquals(0, exec("setPrintSpeed", 3).getInt("code"));
        assertEquals(0, exec("startDraw", new JSONObject().put("width", 50).put("height", 30)).getInt("code"));
        assertEquals(0, exec("drawQRCode", new JSONObject().put("text", "B-12").put("x", 2).put("y", 2)
                .put("width", 20)).getInt("code"));
        assertEquals(0, exec("print").getInt("code"));
    }

    @Test
    public void printWithoutAPrinterFails() throws Exception {
        assertEquals(0, exec("startDraw", new JSONObject().put("width", 50).put("height", 30)).getInt("code"));
        assertEquals(0, exec("drawText", new JSONObject().put("text", "B-12 rebar").put("x", 2).put("y", 2)
                .put("width", 46).put("height", 8).put("fontHeight", 4)).getInt("code"));
        assertEquals(2003, exec("print").getInt("code"));
    }

    @Test
    public void anotherDevicePairedWhileThePickerIsOpenIsNotPicked() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SearchBluetoothActivity picker = Robolectric.buildActivity(SearchBluetoothActivity.class,
                SearchBluetoothActivity.getIntent(page.activity, 1664)).setup().get();

        // the phone pairs with a headset meanwhile; the user has picked no printer
        BluetoothDevice headset = adapter.getRemoteDevice("00:1A:7D:DA:71:13");
        shadowOf(headset).setBondState(BluetoothDevice.BOND_BONDED);
        picker.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNotEquals("00:1A:7D:DA:71:13", DormeLorApplication.getDefaultBluethoothDeviceAddress());
    }

    @Test
    public void aReceiptPrintsTheTextAboveItsImageFirst() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("DC:0D:30:4A:12:7E");
        DormeLorApplication.setDefaultBluetoothDeviceAddress(printer.getAddress());
        PipedInputStream sent = new PipedInputStream(1 << 20);
        shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).setOutputStream(new PipedOutputStream(sent));
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        page.exec("bluetoothPrinter2", new JSONObject().put("items", new JSONArray()
                .put(new JSONObject().put("type", "TEXT").put("alignment", "LEFT").put("fontSize", "SMALL").put("param1", "B-12 rebar"))
                .put(new JSONObject().put("type", "IMAGE").put("alignment", "LEFT").put("param1", "file://" + logo))));
        StringBuilder printed = new StringBuilder();
        WorkServer.waitFor(() -> {
            try {
                while (sent.available() > 0) {
                    printed.append((char) sent.read());
                }
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            // GS V 66 0: the cut at the receipt's end
            return printed.toString().endsWith("\u001dVB\u0000");
        });
        BluetoothPrintUtils.getInstance().disconnect();

        // ESC d 1 feeds a line ahead of the image
        assertTrue(printed.indexOf("B-12 rebar") < printed.indexOf("\u001bd\u0001"));
    }
}
