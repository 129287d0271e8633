/*
 * Drives the Mine tab's screens under Robolectric against a stub server that is started before
 * each test and stopped after it. Most tests open MyFragment in a ContainerActivity, tap a row
 * found by its string resource text, take the page the tap started, and act on that page.
 * Assertions read the server's state, the call records kept in LoginCalls, or local stores such as
 * CommonSp and TenantDBHelper, so each test checks what reached the backend or storage and not
 * only the screen. Some tests first point the app at a named dev cloud and log in again before
 * opening Mine. root and collect are view-tree helpers.
 */
package com.gardevik.dormelor.mvvm.ui.my;

import static com.gardevik.dormelor.mvvm.ui.msg.WorkScreens.shown;
import static com.gardevik.dormelor.mvvm.ui.msg.WorkScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.widget.BindEditText;
import com.gardevik.dormelor.mvvm.widget.GCordovaView;
import com.gardevik.dormelor.mvvm.widget.PasswordEditText;
import com.gardevik.dormelor.sections.login.SigninActivity;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.stubserver.LoginCalls;
import com.gardevik.dormelor.stubserver.ServerState;
import com.gardevik.dormelor.stubserver.StubServer;
import com.gardevik.dormelor.stubserver.StubServerRule;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.DormeLorApplication;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The Mine tab's screens, opened from MyFragment as the tab shows it, for the demo user. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * Used to turn string resources into the visible text that tap searches for.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its state holds the users, tenants and sessions that several assertions inspect after the UI
     * acts.
     */
    private WorkServer server;

    @Before
    public void logIn() throws Exception {
        server = WorkScreens.start();
    }

    @After
    public void stop() {
        // Runs before the server stops, so a test that set up routing through pointAppAs does not
        // leave it in place for the next test.
        StubServerRule.noProxy();
        WorkScreens.stop(server);
    }

    /**
     * Returns the decor view so that text searches cover the whole window, including the title bar
     * where Save sits.
     */
    private static View root(ContainerActivity page) {
        return page.getWindow().getDecorView();
    }

    /** The Mine tab, a row tapped, and the page it opens. */
    private ContainerActivity fromMine(int row) {
        // Opens with null arguments; the row text comes from the resource id the caller passes.
        ContainerActivity mine = WorkScreens.open(MyFragment.class, null);
        tap(root(mine), app.getString(row));
        return WorkScreens.follow();
    }

    @Test
    public void profileCompanyChangedAndShownOnReturn() {
        // Seeds user 2001's stub profile so the information page shows a row with this exact text
        // to tap.
        LoginCalls.profiles.computeIfAbsent("2001", id -> new HashMap<>()).put("company", "Gardevik Works");
        ContainerActivity mine = WorkScreens.open(MyFragment.class, null);
        tap(root(mine), app.getString(R.string.my_info_entry));
        ContainerActivity info = WorkScreens.follow();
        tap(root(info), "Gardevik Works");
        Intent edit = shadowOf(info).peekNextStartedActivityForResult().intent;
        ContainerActivity modify = WorkScreens.follow();
        EditText field = WorkScreens.find(root(modify), EditText.class);
        // an emptied field: its title bar's Save takes no tap, nothing reaches the server
        field.setText("");
        tap(root(modify), app.getString(R.string.save));
        // A page that is still not finishing shows the empty save was refused; the unchanged
        // server value below confirms that nothing was sent.
        assertFalse(modify.isFinishing());
        assertEquals("Gardevik Works", LoginCalls.profiles.get("2001").get("company"));
        field.setText("Harbour Works");
        tap(root(modify), app.getString(R.string.save));

        // Polls the stub record until the save request has been handled.
        WorkServer.waitFor(() -> "Harbour Works".equals(LoginCalls.profiles.get("2001").get("company")));
        // back on the information page, which the saved edit's result refreshes
        WorkServer.waitFor(modify::isFinishing);
        // Hands the edit page's result code and data to info by hand, because the two pages run as
        // separately built activities.
        shadowOf(info).receiveResult(edit, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        WorkServer.waitFor(() -> shown(root(info), "Harbour Works") != null);
        // and the Mine tab below it, which the edit's event refreshes
        ArrayList<View> company = new ArrayList<>();
        // No wait is needed here, because by this point the information page already shows the new
        // value; findViewsWithText only appends matches.
        root(mine).findViewsWithText(company, "Harbour Works", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(company.isEmpty());
    }

    /** An own avatar whose path list holds one entry: Mine and the information page still show the profile. */
    @Test
    public void shortAvatarPathListStillShowsTheProfile() {
        // computeIfAbsent creates the profile map if the stub has none yet and otherwise adds to
        // the existing one.
        Map<String, Object> profile = LoginCalls.profiles.computeIfAbsent("2001", id -> new HashMap<>());
        profile.put("company", "Gardevik Works");
        profile.put("defaultAvatar", false);
        // A one-element list is the short path list this test is named for.
        profile.put("avatarPath", List.of("avatar.png"));
        ContainerActivity mine = WorkScreens.open(MyFragment.class, null);
        ArrayList<View> company = new ArrayList<>();
        // The list is never cleared between polls, so the condition turns true as soon as any poll
        // finds the text.
        WorkServer.waitFor(() -> {
            root(mine).findViewsWithText(company, "Gardevik Works", View.FIND_VIEWS_WITH_TEXT);
            return !company.isEmpty();
        });
        tap(root(mine), app.getString(R.string.my_info_entry));
        ContainerActivity info = WorkScreens.follow();
        WorkServer.waitFor(() -> shown(root(info), "Gardevik Works") != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareShowsTheDownloadLinkAsAQrCode() throws Exception {
        // Opens the Mine row with string me3a44e832a8235a93afcc06b2054f5a9 and takes the page it
        // starts.
        ContainerActivity share = fromMine(R.string.me3a44e832a8235a93afcc06b2054f5a9);
        ImageView code = share.findViewById(R.id.barcode_img);
        // Polls until a bitmap has been set on the image view, because the code is produced after
        // the page opens.
        WorkServer.waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // Copies the pixels row by row into one ARGB array, using the width as the stride, which
        // is the form RGBLuminanceSource takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String link = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                // read as the pure code it is: the finder search missed some codes with the small margin (by port)
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText();

        // The decoded text must be the download page under the current service URL.
        assertEquals(CloudTAddress.getServiceURL() + "mobile-apps/static/download-apk/index.html", link);
        // drawn at its size (200dp)
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // The view must be visible and exactly the bitmap's size, so the code is neither scaled
        // nor clipped.
        assertTrue(code.isShown() && code.getWidth() == bitmap.getWidth() && code.getHeight() == bitmap.getHeight());
    }

    @Test
    public void tenantSwitchedFromMine() {
        // Creates tenant 1002 on the server and grants it to the demo user, so the list has a
        // second tenant to choose.
        server.state.users.get("demo").tenantIds.add(server.state.addTenant("1002", "Harbour Site").id);
        ContainerActivity tenants = fromMine(R.string.v2_switch_project_list);
        // The tenant selector must start at or below the toolbar's bottom edge, so it is not
        // covered by the toolbar.
        assertTrue(tenants.findViewById(R.id.stv_select_tenant).getTop() >= tenants.findViewById(R.id.v2tb_toolbar).getBottom());
        tap(root(tenants), "Harbour Site");

        WorkServer.waitFor(tenants::isFinishing);
        // The session for the app's bind id now points at the chosen tenant.
        assertEquals("1002", server.state.sessions.get(DormeLorApplication.getBindId()).tenantId);
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToTheLoginScreen() {
        // Fetched before logout so its ended field can still be read after the app drops the
        // session.
        ServerState.Session session = server.state.sessions.get(DormeLorApplication.getBindId());
        ContainerActivity mine = WorkScreens.open(MyFragment.class, null);
        tap(root(mine), app.getString(R.string.my_log_out));
        // Confirms on the dialog that the log-out tap opened.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.btn_exit));

        // The session was ended with this error code, and the next started activity is the sign-in
        // screen.
        assertEquals("ERR$INVALID_SESSION", session.ended);
        assertEquals(SigninActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homePageChosenAmongTheTenantsApps() {
        // A product entry in the shape the stub serves, added to tenant 1001's list so the
        // home-page chooser offers it.
        Map<String, Object> diary = new HashMap<>();
        diary.put("appId", "site-diary");
        diary.put("appName", "Site Diary");
        diary.put("url", CloudTAddress.getServiceURL() + "apps/diary/index.html");
        LoginCalls.products.computeIfAbsent("1001", id -> new ArrayList<>()).add(diary);
        ContainerActivity pages = fromMine(R.string.my_page_setting);
        tap(root(pages), "Site Diary");

        // The choice is saved locally as the home page app id.
        assertEquals("site-diary", CommonSp.getHomepageAppId());
    }

    @Test
    public void offlineUploadPolicyTurnedOff() {
        // The lowercased site domain is the key under which the app version row is stored and read
        // back.
        String site = CloudTAddress.getSiteDomain().toLowerCase();
        // Inserts a row for app id patrol on this site, named Patrol Log, so the app list has an
        // entry to tap.
        TenantDBHelper.getInstance().insertAppVersion("patrol", site, "1.0.0", "Patrol Log", null, true, false);
        ContainerActivity apps = fromMine(R.string.macc539790a68533b81f5e25736b3151e);
        tap(root(apps), "Patrol Log");
        ContainerActivity policy = WorkScreens.follow();
        tap(root(policy), app.getString(R.string.m78b12f83c8d285498fcb06634b4b271f));

        // Reads the stored row back and expects its auto-upload flag to be off after the policy
        // toggle.
        assertFalse(TenantDBHelper.getInstance().getAppVersionByAppidAndServerId("patrol", site).getAutoUpload());
    }

    /** The profile not loaded (its request failing): the gender is still chosen, and the server keeps it. */
    @Test
    public void genderChosenWhenTheProfileDidNotLoad() {
        // Registers a 500 reply for the profile request before the page opens, so the page never
        // receives a profile.
        new StubServerRule().server().on("GET", "api/tenant-user/v4/users/get-AccountInfo-ByCloudToken",
                call -> StubServer.Reply.json(500, StubServer.error("500", "Profile service down")));
        ContainerActivity info = fromMine(R.string.my_info_entry);
        // the gender mark under the name
        Object binding = DataBindingUtil.getBinding(info.getSupportFragmentManager().findFragmentById(R.id.content).requireView());
        // The bound view mboundView4 is read by reflection from the binding and tapped.
        tap((View) ReflectionHelpers.getField(binding, "mboundView4"));
        ShadowLooper.idleMainLooper();
        DialogFragment choices = null;
        // Keeps the last DialogFragment among the fragments; if there is none, choices stays null
        // and the next line fails.
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            choices = f instanceof DialogFragment ? (DialogFragment) f : choices;
        }
        RecyclerView list = WorkScreens.find(choices.getDialog().getWindow().getDecorView(), RecyclerView.class);
        // Taps the second row, which the server is expected to store as "f".
        tap(WorkScreens.row(list, 1));

        // getOrDefault keeps the poll from failing while user 2001 has no profile map yet.
        WorkServer.waitFor(() -> "f".equals(LoginCalls.profiles.getOrDefault("2001", new HashMap<>()).get("gender")));
    }

    /** The screen turned while the signature pad is open: the signature drawn there is still uploaded. */
    @Test
    public void signatureDrawnWhileTheInformationPageTurnedIsUploaded() {
        // Held in an array so the handler lambda can set it.
        boolean[] asked = {false};
        // The upload-parameter request is recorded and then refused; reaching it is enough to show
        // that the upload began.
        new StubServerRule().server().on("GET", "api/tenant-user/v4/users/generate-upload-param", call -> {
            asked[0] = true;
            return StubServer.Reply.json(500, StubServer.error("500", "Upload service down"));
        });
        ContainerActivity mine = WorkScreens.open(MyFragment.class, null);
        tap(root(mine), app.getString(R.string.my_info_entry));
        // Builds the information page by hand from the started intent through an
        // ActivityController, so it can be recreated later.
        ActivityController<ContainerActivity> info = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        Object binding = DataBindingUtil.getBinding(info.get().getSupportFragmentManager().findFragmentById(R.id.content).requireView());
        tap((View) ReflectionHelpers.getField(binding, "mboundView18"));
        // The request code is read before recreation so the result can be delivered to the new
        // instance under that code.
        int request = shadowOf(info.get()).peekNextStartedActivityForResult().requestCode;
        // Destroys the activity and builds a new instance, as a screen turn does.
        info.recreate();
        // Delivers the signature pad's result, with its file path, to the recreated page.
        shadowOf(info.get()).callOnActivityResult(request, Activity.RESULT_OK, new Intent().putExtra("filePath",
                app.getCacheDir() + "/signature.png"));

        // The flag shows the recreated page still started the upload.
        assertTrue(asked[0]);
    }

    /** Mine, settings, account and security. */
    private ContainerActivity accountAndSecurity() {
        // Opens Settings from Mine, then the account and security row, and returns the page that
        // row starts.
        ContainerActivity settings = fromMine(R.string.app_setting);
        tap(root(settings), app.getString(R.string.m1f88570ea24dd17084ede912233ad3d9));
        return WorkScreens.follow();
    }

    /**
     * On a GSite dev cloud (env9.portal.example, http: a private server entry, the device's HTTP proxy this
     * machine) Mine lists account and security, which reads the profile and offers the missing binding: a phone for a user
     * with only an e-mail, bound with the code the server sent.
     */
    @Test
    public void phoneBoundFromAccountAndSecurity() {
        ServerState.User demo = server.state.users.get("demo");
        // With no mobile and only an e-mail set, the page offers a phone binding.
        demo.mobile = null;
        demo.email = "demo@gardevik.example";
        StubServerRule.pointAppAs("env9.portal.example");
        // blockingFirst waits until the login against the repointed server completes before Mine
        // opens.
        LoginManager.getInstance().passwordLogin("demo", "Demo#2024").blockingFirst();
        WorkScreens.tap(fromMine(R.string.m1f88570ea24dd17084ede912233ad3d9).findViewById(R.id.bt_add));
        ContainerActivity bind = WorkScreens.follow();
        WorkScreens.find(bind.findViewById(R.id.ctpet_password), EditText.class).setText("Demo#2024");
        // The first confirm submits the password; the same button is tapped again later for the
        // phone step.
        WorkScreens.tap(bind.findViewById(R.id.btn_confirm));
        ((BindEditText) bind.findViewById(R.id.ctpet_account)).setText("13900000001");
        // the area code is picked from the drawn rows of its list
        View head = bind.findViewById(R.id.ctpet_account).findViewById(R.id.ll_head);
        WorkScreens.tap(head);
        // Taps the second row of the popup's list, which must set the area code shown to "+44".
        WorkScreens.tap(WorkScreens.row((RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView(), 1));
        assertEquals("+44", ((TextView) head.findViewById(R.id.tv_head)).getText().toString());
        WorkScreens.tap(bind.findViewById(R.id.qcet_code).findViewById(R.id.tv_verification_code));
        // Polls until the stub has recorded a code for the number; that code is then read back and
        // typed.
        WorkServer.waitFor(() -> LoginCalls.codes.containsKey("13900000001"));
        ((EditText) bind.findViewById(R.id.qcet_code).findViewById(R.id.et_verification_code))
                .setText(LoginCalls.codes.get("13900000001"));
        WorkScreens.tap(bind.findViewById(R.id.btn_confirm));

        // Waits until the server's user record holds the bound number.
        WorkServer.waitFor(() -> "13900000001".equals(demo.mobile));
    }

    /** On the XMGL dev cloud (env5.portal.example:8086, as the fingerprint test reaches it) settings offer feedback; the server keeps it. */
    @Test
    public void feedbackFromSettingsIsKeptByTheServer() {
        StubServerRule.pointAppAs("env5.portal.example:8086");
        LoginManager.getInstance().passwordLogin("demo", "Demo#2024").blockingFirst();
        ContainerActivity settings = fromMine(R.string.app_setting);
        // the list scrolled to its end, where feedback stands
        RecyclerView list = settings.findViewById(R.id.rv_settings);
        // The returned row is ignored; the call is made only to bring the last position into view.
        WorkScreens.row(list, list.getAdapter().getItemCount() - 1);
        tap(root(settings), app.getString(R.string.feedback));
        // Chooses the dialog option that opens the feedback form.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.login_not_like));
        ContainerActivity form = WorkScreens.follow();
        ((EditText) form.findViewById(R.id.edit_feedback)).setText("The gate scanner at block C is slow");
        WorkScreens.tap(form.findViewById(R.id.btn_confirm));

        WorkServer.waitFor(() -> !LoginCalls.opinions.isEmpty());
        // The first stored opinion must carry the typed text and the demo user's id, 2001.
        assertEquals("The gate scanner at block C is slow", LoginCalls.opinions.get(0).get("content"));
        assertEquals("2001", LoginCalls.opinions.get(0).get("userId"));
    }

    /** On the XMGL dev cloud Mine offers smart customer service: its page, for the user's tenant token, is served. */
    @Test
    public void smartCustomerServiceOpensItsPage() throws Exception {
        StubServerRule.pointAppAs("env5.portal.example:8086");
        LoginManager.getInstance().passwordLogin("demo", "Demo#2024").blockingFirst();
        ContainerActivity service = fromMine(R.string.my_smart_customer);
        // Reads the appView field of GCordovaView by reflection to reach the WebView under it.
        WebView web = (WebView) ((CordovaWebView) ReflectionHelpers.getField(WorkScreens.find(root(service), GCordovaView.class), "appView")).getView();
        WorkServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is passed as the failure message; the token prefix is "bearer" with its space
        // encoded as %20.
        assertTrue(url, url.startsWith(CloudTAddress.getServiceURL() + "knowledge/robot-mobile/mobile/home?token=bearer%20"));
        // what the device's WebView gets from that address
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void passwordChangedAndTheNewOneLogsIn() {
        WorkScreens.tap(accountAndSecurity().findViewById(R.id.v2ll_changepwd));
        ContainerActivity change = WorkScreens.follow();
        // Old password, new password and confirmation, typed into the fields in the order that
        // collect finds them.
        String[] typed = {"Demo#2024", "Demo#2025x", "Demo#2025x"};
        List<PasswordEditText> fields = new ArrayList<>();
        // Collects the password fields in tree order, so the first field found gets the first
        // typed value.
        collect(root(change), fields);
        for (int i = 0; i < typed.length; i++) {
            WorkScreens.find(fields.get(i), EditText.class).setText(typed[i]);
        }
        ((EditText) change.findViewById(R.id.et_verify_code)).setText("0000");
        WorkScreens.tap(change.findViewById(R.id.btn_finish_fragment));

        // Waits until the server stores the new password.
        WorkServer.waitFor(() -> "Demo#2025x".equals(server.state.users.get("demo").password));
        // A fresh login with the new password must succeed.
        assertTrue(LoginManager.getInstance().passwordLogin("demo", "Demo#2025x").blockingFirst().getSuccess());
    }

    /**
     * Depth-first, pre-order walk that adds each PasswordEditText it meets and does not descend
     * into one; find then locates the EditText inside each field.
     */
    private static void collect(View view, List<PasswordEditText> found) {
        if (view instanceof PasswordEditText) {
            found.add((PasswordEditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
