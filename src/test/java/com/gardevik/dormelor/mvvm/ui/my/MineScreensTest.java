package com.gardevik.dormelor.mvvm.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.sections.login.SigninActivity;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.stubserver.LoginCalls;
import com.gardevik.dormelor.stubserver.ServerState;
import com.gardevik.dormelor.DormeLorApplication;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;

/** The Mine tab's screens, opened from MyFragment as the tab shows it, for the demo user. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WorkServer server;

    @Before
    public void logIn() throws Exception {
        server = WorkScreens.start();
    }

    @After
    public void stop() {
        WorkScreens.stop(server);
    }

    /** The clickable view (or holder) that shows the text, or null. */
    private static View shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            while (view != null && !view.isClickable()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Taps the row that shows the text. */
    private static void tap(View root, String text) {
        WorkServer.waitFor(() -> shown(root, text) != null);
        shown(root, text).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View root(ContainerActivity page) {
        return page.getWindow().getDecorView();
    }

    /** The Mine tab, a row tapped, and the page it opens. */
    private ContainerActivity fromMine(int row) {
        ContainerActivity mine = WorkScreens.open(MyFragment.class, null);
        tap(root(mine), app.getString(row));
        return WorkScreens.follow();
    }

    @Test
    public void profileShownAndCompanyChanged() {
        LoginCalls.profiles.computeIfAbsent("2001", id -> new HashMap<>()).put("company", "Gardevik Works");
        ContainerActivity info = fromMine(R.string.my_info_entry);
        tap(root(info), "Gardevik Works");
        ContainerActivity modify = WorkScreens.follow();
        WorkScreens.find(root(modify), EditText.class).setText("Harbour Works");
        modify.findViewById(R.id.tv_right_text).performClick();

        WorkServer.waitFor(() -> "Harbour Works".equals(LoginCalls.profiles.get("2001").get("company")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareShowsTheDownloadLinkAsAQrCode() throws Exception {
        ContainerActivity share = fromMine(R.string.me3a44e832a8235a93afcc06b2054f5a9);
        ImageView code = share.findViewById(R.id.barcode_img);
        WorkServer.waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String link = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();

        assertEquals(CloudTAddress.getServiceURL() + "mobile-apps/static/download-apk/index.html", link);
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToTheLoginScreen() {
        ServerState.Session session = server.state.sessions.get(DormeLorApplication.getBindId());
        ContainerActivity mine = WorkScreens.open(MyFragment.class, null);
        tap(root(mine), app.getString(R.string.my_log_out));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.btn_exit));

        assertEquals("ERR$INVALID_SESSION", session.ended);
        assertEquals(SigninActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
