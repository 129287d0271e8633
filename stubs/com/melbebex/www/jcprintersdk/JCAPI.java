// Stand-in for the JC label-printer SDK (com.melbebex.www.jcprintersdk): a label is drawn for its preview; the printer
// is a device paired with the host's Bluetooth adapter (the one the app's picker offers), which opens by its address
// and prints each page of a committed job, reporting it through the print callback; an address no paired device has
// is refused.
package com.melbebex.www.jcprintersdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;

import java.util.ArrayList;
import java.util.List;

/** Sizes are millimetres; the preview has 8 dots per millimetre (203 dpi). */
public class JCAPI {
    private static final float DOTS = 8f;
    private static final int NO_PRINTER = -1;
    /** The print task's code for a job with no ended page. */
    private static final int NO_PAGE = 5;

    private final Callback callback;
    private String printer;
    private double width;
    private double height;
    private final List<Bitmap> pages = new ArrayList<>();
    private Bitmap page;
    private Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private JCAPI(Callback callback) {
        this.callback = callback;
    }

    public static JCAPI getInstance(Callback callback) {
        return new JCAPI(callback);
    }

    /** 0 when a device paired with the host has that address, else -1. */
    public int openPrinterByAddress(String address) {
        // No connection is made and success is reported at once, on the caller's thread, from the
        // bonded list alone, unlike the SDK, which connects to the printer over Bluetooth.
        if (!inReach(address)) {
            return NO_PRINTER;
        }
        printer = address;
        callback.onConnectSuccess(address, 0);
        return 0;
    }

    public void close() {
        printer = null;
        callback.onDisConnect();
    }

    public int setPrinterSpeed(int speed) {
        // The speed is ignored; only the bonded device and the adapter are checked, unlike the
        // SDK, which sends the speed to the printer.
        return inReach(printer) ? 0 : NO_PRINTER;
    }

    public void startJob(double width, double height, int rotate) {
        this.width = width;
        this.height = height;
        pages.clear();
    }

    public void startPage() {
        page = Bitmap.createBitmap(Math.max(1, dots(width)), Math.max(1, dots(height)), Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        canvas = new Canvas(page);
    }

    /** The page being drawn joins the job (once). */
    public void endPage() {
        if (page != null && !pages.contains(page)) {
            pages.add(page);
        }
    }

    public void endJob() {
        pages.clear();
    }

    /** Each ended page is printed copies times: progress counts each label, then the page is reported complete. */
    public void commitJob(int copies, int labelType, int density, PrintCallback printCallback) {
        if (!inReach(printer)) {
            printCallback.onAbnormalResponse(NO_PRINTER);
            return;
        }
        if (pages.isEmpty()) {
            printCallback.onAbnormalResponse(NO_PAGE);
            return;
        }
        // Nothing reaches the printer, and labelType and density are ignored: every callback runs
        // at once on the caller's thread, unlike the SDK, which sends the pages and reports as the
        // printer answers.
        int printed = 0;
        int count = pages.size();
        for (int p = 0; p < count; p++) {
            for (int i = 0; i < copies; i++) {
                printCallback.onPrintProgress(++printed);
            }
            printCallback.onPrintPageCompleted();
        }
    }

    private static boolean inReach(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (address == null || adapter == null || !adapter.isEnabled()) {
            return false;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (address.equals(device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    public Bitmap getPreviewBitmap() {
        return page;
    }

    public void drawText(String text, double x, double y, double width, double height, double fontHeight, int fontStyle,
                         float letterSpacing, int lineMode, int alignH, int rotate, boolean autoReturn, String family) {
        // fontStyle, letterSpacing, lineMode, autoReturn and family are ignored, and the text is
        // one line that is never wrapped, unlike the SDK, which applies them.
        fill(Color.BLACK);
        paint.setTextSize(dots(fontHeight));
        paint.setTextAlign(alignH == 1 ? Paint.Align.CENTER : alignH == 2 ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float left = alignH == 1 ? dots(x + width / 2) : alignH == 2 ? dots(x + width) : dots(x);
        rotated(x, y, width, height, rotate, () -> canvas.drawText(text, left, dots(y + fontHeight), paint));
    }

    public void drawLine(double x1, double y1, double x2, double y2, double lineWidth, int rotate) {
        stroke(lineWidth);
        canvas.drawLine(dots(x1), dots(y1), dots(x2), dots(y2), paint);
    }

    public void drawRectangle(double x, double y, double width, double height, double lineWidth, int rotate, int fill) {
        shape(lineWidth, fill);
        rotated(x, y, width, height, rotate, () -> canvas.drawRect(rect(x, y, width, height), paint));
    }

    public void drawRoundRect(double x, double y, double width, double height, double radius, double lineWidth, int rotate,
                              int fill) {
        shape(lineWidth, fill);
        rotated(x, y, width, height, rotate,
                () -> canvas.drawRoundRect(rect(x, y, width, height), dots(radius), dots(radius), paint));
    }

    public void drawCircle(double centerX, double centerY, double radius, double lineWidth, int fill) {
        shape(lineWidth, fill);
        canvas.drawCircle(dots(centerX), dots(centerY), dots(radius), paint);
    }

    public void drawOval(double x, double y, double width, double height, double lineWidth, int rotate, int fill) {
        shape(lineWidth, fill);
        rotated(x, y, width, height, rotate, () -> canvas.drawOval(rect(x, y, width, height), paint));
    }

    public void drawBitmap(Bitmap bitmap, double x, double y, double width, double height, int rotate) {
        rotated(x, y, width, height, rotate, () -> canvas.drawBitmap(bitmap, null, rect(x, y, width, height), null));
    }

    /** A Code 128 barcode with its text under it. */
    public void drawBarCode(String text, int type, double x, double y, double width, double height, double textHeight,
                            int fontSize, int textPosition, int rotate) {
        double barHeight = Math.max(1, height - textHeight / 4);
        // The type argument is ignored, so every barcode is Code 128, unlike the SDK, which picks
        // the symbology by type.
        drawMatrix(text, BarcodeFormat.CODE_128, x, y, width, barHeight, rotate);
        drawText(text, x, y + barHeight, width, height - barHeight, height - barHeight, 0, 0, 1, 1, rotate, false, "");
    }

    public void drawQrCode(String text, double x, double y, double width, int rotate) {
        drawMatrix(text, BarcodeFormat.QR_CODE, x, y, width, width, rotate);
    }

    private void drawMatrix(String text, BarcodeFormat format, double x, double y, double width, double height, int rotate) {
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(text, format, dots(width), dots(height));
        } catch (WriterException | IllegalArgumentException e) {
            return;
        }
        fill(Color.BLACK);
        float left = dots(x);
        float top = dots(y);
        rotated(x, y, width, height, rotate, () -> {
            for (int j = 0; j < matrix.getHeight(); j++) {
                for (int i = 0; i < matrix.getWidth(); i++) {
                    if (matrix.get(i, j)) {
                        canvas.drawRect(left + i, top + j, left + i + 1, top + j + 1, paint);
                    }
                }
            }
        });
    }

    /** rotate: 0, 90, 180 or 270 degrees (or 0 to 3), about the item's centre. */
    private void rotated(double x, double y, double width, double height, int rotate, Runnable draw) {
        int degrees = rotate <= 3 ? rotate * 90 : rotate;
        canvas.save();
        canvas.rotate(degrees, dots(x + width / 2), dots(y + height / 2));
        draw.run();
        canvas.restore();
    }

    private void fill(int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private void stroke(double lineWidth) {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dots(lineWidth));
    }

    private void shape(double lineWidth, int fill) {
        stroke(lineWidth);
        if (fill == 1) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
    }

    private static RectF rect(double x, double y, double width, double height) {
        return new RectF(dots(x), dots(y), dots(x + width), dots(y + height));
    }

    private static int dots(double mm) {
        return Math.round((float) mm * DOTS);
    }
}
