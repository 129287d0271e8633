/*
 * Pushes a firmware image from the app assets to an Ar9 unit in boot mode over its bulk OUT
 * endpoint. The constructor opens the device and claims that endpoint, and it throws
 * IllegalStateException when no endpoint matches. startBoot then streams the file on a background
 * thread and reports one outcome to the BootListener: BOOTSUCCESS, DETTACH when stopped is set, or
 * BOOTFAILED on an I/O error.
 */
package app.glass.usb.boot;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;

import app.glass.usb.DeviceFactory;
import app.glass.util.GlassLog;

import cn.valvivia.glass.sdk.core.listener.IDeviceStateListener;

import java.io.IOException;
import java.io.InputStream;

public class Ar9BootDevice implements BootDevice{
    public UsbManager usbManager;
    public UsbDevice device;
    public UsbDeviceConnection connection;
    public UsbEndpoint bulkOutEndpoint;
    public InputStream firmwareStream;
    /**
     * The boot thread reads this on every chunk and every retry; volatile so a write from another
     * thread is seen.
     */
    public volatile boolean stopped = false;
    public Context context;

    public Ar9BootDevice(Context context, UsbManager usbManager, UsbDevice device) throws IllegalStateException{
        GlassLog.debug("AR9SystemBootDevice start init");
        this.context = context;
        this.usbManager = usbManager;
        connection = usbManager.openDevice(device);
        this.device = device;
        // Closes the opened connection before throwing so a device without the endpoint leaves
        // nothing open; openDevice may return null, hence the check.
        if(findBulkEndpoint() == false){
            if (connection != null) {
                connection.close();
            }
            throw new IllegalStateException("usbdevice not find endPoint");
        }
    }

    public final boolean findBulkEndpoint() {
        bulkOutEndpoint = DeviceFactory.findEndpoint(device, connection,UsbConstants.USB_ENDPOINT_XFER_BULK,
                UsbConstants.USB_DIR_OUT, 1);
        if (bulkOutEndpoint == null) {
            return false;
        }
        return true;
    }

    @Override
    public void startBoot(final BootListener bootListener) {
        // Runs on its own thread, so startBoot returns at once and every listener callback arrives
        // on that thread.
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                GlassLog.debug("start boot");
                // Each read is at most one max-size packet, so a chunk fits a single bulk packet.
                byte[] buffer = new byte[bulkOutEndpoint.getMaxPacketSize()];
                try {
                    firmwareStream = context.getAssets().open("alphalong.mvcmd");
                    int bytesRead = 0;
                    int startPos = 0;
                    // The loop ends when read reports end of file with -1, and also on a 0-byte
                    // read.
                    while ((bytesRead = firmwareStream.read(buffer)) > 0) {
                        // stop boot
                        if (stopped) {
                            break;
                        }
                        startPos = 0;
                        // Resends the unsent tail until the chunk is fully written. If
                        // bulkTransfer writes 300 of 512 bytes, startPos becomes 300 and the next
                        // call sends the remaining 212 from that offset.
                        do {
                            int ret = connection.bulkTransfer(bulkOutEndpoint, buffer, startPos, bytesRead - startPos, 3000);
                            // A negative return means an error or a timeout after 3000 ms.
                            // startPos stays unchanged, and continue jumps to the loop test, so
                            // the same bytes are retried until they go through or stopped is set.
                            if (ret < 0) {
                                GlassLog.error("usb bulkTransfer length is:" + ret);
                                continue;
                            }
                            startPos += ret;
                        } while (startPos < bytesRead && !stopped);
                    }

                    // Checked after the loops because a stop can exit from either loop, and the
                    // listener must then get DETTACH instead of success.
                    if (stopped) {
                        bootListener.onStateChanged(IDeviceStateListener.UsbState.DETTACH);
                        GlassLog.debug("trans isStop by dettach");
                        return;
                    }
                    GlassLog.debug("read finish");
                } catch (IOException e) {
                    GlassLog.debug("startBoot IOEXP:" + e.getMessage());
                    e.printStackTrace();
                    bootListener.onStateChanged(IDeviceStateListener.UsbState.BOOTFAILED);
                    return;
                } finally {
                    try {
                        if (firmwareStream != null) {
                            firmwareStream.close();
                        }
                    } catch (IOException e) {
                    }
                }
                // Reached only after a complete send. A stop returns early with DETTACH, and an
                // IOException returns early with BOOTFAILED.
                GlassLog.debug("boot success");
                bootListener.onStateChanged(IDeviceStateListener.UsbState.BOOTSUCCESS);
                // The connection is not needed once the image is sent, so it is closed here.
                connection.close();
            }
        }, "AR9SystemBoot");
        thread.start();
    }


}
