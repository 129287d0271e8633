/*
 * Tests the login screen and the screens it leads to under Robolectric, backed by the server rule:
 * password, SMS-code, QR and third-party QR login, tenant choice, the private server list,
 * language, password reset, fingerprint login and sign-up. Each test opens SigninActivity, fills
 * fields and taps through press or WorkScreens.tap. It then reads the application's
 * started-activity queue with next() or started() and builds the following screen by hand, because
 * Robolectric records starts but does not run them. Helpers find views by their text or type. The
 * server state and the LoginCalls maps supply inputs such as codes and serve as the checks on what
 * the server stored.
 */
package com.gardevik.dormelor.sections.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.mvvm.ui.home.V2MainActivity;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppActivity;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppPage;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.my.MyFragment;
import com.gardevik.dormelor.mvvm.ui.my.resetPassword.ResetPasswordViewModel;
import com.gardevik.dormelor.mvvm.ui.my.resetPassword.ForgetPasswordActivity;
import com.gardevik.dormelor.mvvm.ui.my.resetPassword.ResetPasswordActivity;
import com.gardevik.dormelor.mvvm.ui.my.resetPassword.VerifyCodeActivity;
import com.gardevik.dormelor.mvvm.ui.my.safe.biometric.BiometricIntroFragment;
import com.gardevik.dormelor.mvvm.widget.CTPEditText;
import com.gardevik.dormelor.mvvm.widget.QueryCodeEditText;
import com.gardevik.dormelor.mvvm.widget.SelectTenantView;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.stubserver.LoginCalls;
import com.gardevik.dormelor.stubserver.ServerState;
import com.gardevik.dormelor.stubserver.StubServerRule;
import com.gardevik.dormelor.utils.CommonSp;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The login screen as SplashActivity opens it, driven against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SigninActivityTest {

    /**
     * A fresh rule for each test; its state holds the users, tenants and sessions that the tests
     * change and read.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * The application's shadow holds the started-activity queue that started() and next() consume.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SigninActivity open() {
        // setup() runs create, start, resume and visible, so the views exist and are laid out
        // before the test reads them.
        return Robolectric.buildActivity(SigninActivity.class, new Intent(app, SigninActivity.class)).setup().get();
    }

    private Intent started() {
        // A start can follow an asynchronous server reply, so this waits until one is queued;
        // getNextStartedActivity then removes it, so each call consumes exactly one start.
        WorkServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private String next() {
        // Only the target class name, which is enough to assert which screen came next.
        return started().getComponent().getClassName();
    }

    /** Types the account and password, ticks the policy and presses login. */
    private SigninActivity logIn(String account, String password) {
        SigninActivity activity = open();
        ((EditText) activity.findViewById(R.id.login_nametext)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.cb_policy_confirm)).setChecked(true);
        // The policy box is ticked before the press; the login request then goes to the server
        // rule.
        press(activity.findViewById(R.id.btn_login));
        return activity;
    }

    /** Taps a view of the screen, past the screen's guard against double clicks. */
    private static void press(View view) {
        try {
            // An 800 ms real sleep before every press keeps presses apart, so a press soon after
            // open() or an earlier press is not dropped as a double click.
            Thread.sleep(800);
        } catch (InterruptedException e) {
            // An interruption becomes an AssertionError so that callers need no throws clause.
            throw new AssertionError(e);
        }
        WorkScreens.tap(view);
    }

    /** Taps the list row that shows the text, as the list's window draws it. */
    private static void tapRow(RecyclerView list, String text) {
        // Rows appear only after the list's data arrives, so this polls until one row holds the
        // text, then looks it up again to tap it.
        WorkServer.waitFor(() -> row(list, text) != null);
        WorkScreens.tap(row(list, text));
    }

    private static View row(RecyclerView list, String text) {
        // Runs 20 ms of main-looper time so pending layout and adapter updates attach new children
        // before the scan.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // Only attached children are scanned, so a row outside the laid-out area is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case,
            // so the first row that contains it wins.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                // Returns the list's child itself, so the tap reaches the row's click handling
                // rather than an inner label.
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the row of the page that shows the string. */
    private static void tap(Activity page, int text) {
        View root = page.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        WorkServer.waitFor(() -> {
            // The search runs on each poll and adds to found; the wait stops at the first hit, so
            // found.get(0) is the first match.
            root.findViewsWithText(found, page.getString(text), View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View view = found.get(0);
        // The matched text is often a label that is not clickable, so this climbs to the nearest
        // clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        WorkScreens.tap(view);
    }

    /** The tenant and identity picker, once shown. */
    private static Dialog picker() {
        // Robolectric keeps every dialog shown during the test; the picker is the one still
        // showing that contains a SelectTenantView, and this returns null until it appears.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && WorkScreens.find(dialog.getWindow().getDecorView(), SelectTenantView.class) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void accountAndPasswordLogInToTheTabShell() {
        // The demo user's correct credentials lead straight to the tab shell, with no tenant
        // choice.
        logIn("demo", "Demo#2024");

        assertEquals(V2MainActivity.class.getName(), next());
    }

    @Test
    public void wrongPasswordShowsTheRefusal() {
        logIn("demo", "Demo#2025");

        // toString through String.valueOf keeps the poll from failing while no toast has been
        // shown yet.
        WorkServer.waitFor(() -> "Incorrect account or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // getNextStartedActivity returns null when nothing is queued, so the refusal started no
        // screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tenantAndIdentityChosenInTheDialog() {
        ServerState.User demo = server.state.users.get("demo");
        // Replaces demo's tenants with two new ones, so the login must ask which one to use and
        // the picker opens.
        demo.tenantIds.clear();
        demo.tenantIds.add(server.state.addTenant("1002", "Harbour Site").id);
        demo.tenantIds.add(server.state.addTenant("1003", "Quarry Site").id);
        for (String name : new String[] {"North Crew", "South Crew"}) {
            LoginCalls.Participant crew = new LoginCalls.Participant();
            // Ids are "30" plus the list's size before adding: from an empty list, North Crew gets
            // 300 and South Crew 301, which the last assertion expects.
            crew.id = "30" + LoginCalls.participants.size();
            crew.tenantId = "1003";
            crew.name = name;
            // Both crews belong to tenant 1003 and list user 2001, so they appear once that tenant
            // is chosen.
            crew.userIds.add("2001");
            LoginCalls.participants.add(crew);
        }
        logIn("demo", "Demo#2024");
        WorkServer.waitFor(() -> picker() != null);
        Dialog dialog = picker();
        RecyclerView tenants = WorkScreens.find(dialog.getWindow().getDecorView(), RecyclerView.class);
        // The tenant is tapped first, and the crews of tenant 1003 then appear in the same list.
        tapRow(tenants, "Quarry Site");
        tapRow(tenants, "South Crew");
        WorkScreens.tap(dialog.findViewById(R.id.btn_dialog_positive));

        assertEquals(V2MainActivity.class.getName(), next());
        // The server stores the session under the app's bind id; it records the chosen tenant, and
        // activeParticipant records the chosen crew.
        ServerState.Session session = server.state.sessions.get(DormeLorApplication.getBindId());
        assertEquals("1003", session.tenantId);
        assertEquals("301", LoginCalls.activeParticipant.get(session.bindId)[0]);
    }

    @Test
    public void smsCodeTheServerSentLogsIn() {
        SigninActivity activity = open();
        ((CheckBox) activity.findViewById(R.id.cb_policy_confirm)).setChecked(true);
        // Switches the screen to mobile-and-SMS-code login.
        press(activity.findViewById(R.id.btn_phone));
        ((CTPEditText) activity.findViewById(R.id.ctpet_mobile)).setText("13800000000");
        // the picture code, read off the captcha the screen loaded
        WorkServer.waitFor(() -> !LoginCalls.captchas.isEmpty());
        // The last value in the map's iteration order is taken as the picture code that the screen
        // loaded most recently.
        String picture = new ArrayList<>(LoginCalls.captchas.values()).get(LoginCalls.captchas.size() - 1);
        ((EditText) activity.findViewById(R.id.et_verification_code)).setText(picture);
        QueryCodeEditText code = activity.findViewById(R.id.qcet_code);
        // The code button sends the SMS request with the mobile and the picture code; the server
        // then records the code under the mobile.
        WorkScreens.tap(code.findViewById(R.id.tv_verification_code));
        WorkServer.waitFor(() -> LoginCalls.codes.containsKey("13800000000"));
        ((EditText) code.findViewById(R.id.et_verification_code)).setText(LoginCalls.codes.get("13800000000"));
        press(activity.findViewById(R.id.btn_login));

        assertEquals(V2MainActivity.class.getName(), next());
    }

    @Test
    public void wrongPictureCodeShowsTheServersRefusal() {
        SigninActivity activity = open();
        ((CheckBox) activity.findViewById(R.id.cb_policy_confirm)).setChecked(true);
        press(activity.findViewById(R.id.btn_phone));
        ((CTPEditText) activity.findViewById(R.id.ctpet_mobile)).setText("13800000000");
        // Waiting for a captcha makes sure the picture code was issued, so the refusal comes from
        // a wrong value rather than a missing one.
        WorkServer.waitFor(() -> !LoginCalls.captchas.isEmpty());
        ((EditText) activity.findViewById(R.id.et_verification_code)).setText("wrong");
        WorkScreens.tap(activity.findViewById(R.id.qcet_code).findViewById(R.id.tv_verification_code));

        WorkServer.waitFor(() -> "The picture code is wrong".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // No SMS code is recorded for any mobile, so the server refused before sending one.
        assertTrue(LoginCalls.codes.isEmpty());
    }

    @Test
    public void scannedQrCodeLogsInOnItsServer() {
        // A QR token the server maps to demo; logging in consumes it, hence the isEmpty check at
        // the end.
        LoginCalls.qrTokens.put("qr-7", "demo");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SigninActivity activity = open();
        ((CheckBox) activity.findViewById(R.id.cb_policy_confirm)).setChecked(true);
        press(activity.findViewById(R.id.btn_barcode));
        // The barcode button starts the scanner for a result; its intent is kept so the scan can
        // be delivered back.
        WorkServer.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The same start also sits in the application's queue; reading it here clears it, so the
        // next next() sees the start that follows the login.
        assertEquals(CaptureActivity.class.getName(), next());
        // cloud_host points the QR code at the rule's server, so the login goes there.
        String code = "{\"type\":\"cloud\",\"token\":\"qr-7\",\"cloud_scheme\":\"http\",\"cloud_host\":\""
                + server.server().site() + "\"}";
        // Delivers the scan under SCAN_RESULT, as the scanner returns it.
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));

        assertEquals(V2MainActivity.class.getName(), next());
        assertTrue(LoginCalls.qrTokens.isEmpty());
    }

    /** A third-party QR code of an account bound to no user: the bind pages prove the user's mobile, bind and log in. */
    @Test
    public void thirdPartyQrCodeBoundByMobileLogsIn() {
        LoginCalls.TrdAccount trd = new LoginCalls.TrdAccount();
        // The mobile belongs to the existing demo user, so the bind page shows that user's name.
        BindUserActivity bind = scanUnboundQrCodeAndProve(trd, "13800000000");
        assertEquals("Demo User", ((TextView) bind.findViewById(R.id.tv_user_name)).getText().toString());
        WorkScreens.tap(bind.findViewById(R.id.btn_binduser_submit));

        assertEquals(V2MainActivity.class.getName(), next());
        // Binding stored user 2001 on the third-party account.
        assertEquals("2001", trd.userId);
    }

    /** The back key on the bound user's page returns to the mobile page, as the toolbar's arrow does. */
    @Test
    public void backOnTheBoundUserPageReturnsToTheMobilePage() {
        BindUserActivity bind = scanUnboundQrCodeAndProve(new LoginCalls.TrdAccount(), "13800000000");
        // The back key is called directly; idling runs whatever it posts.
        bind.onBackPressed();
        ShadowLooper.idleMainLooper();

        // The activity stays open and the mobile field is visible again, so back moved to the
        // earlier step within the same screen.
        assertFalse(bind.isFinishing());
        assertTrue(bind.findViewById(R.id.phonenumber).isShown());
    }

    /** A mobile number no user has: the register page makes a user in the third-party account's tenant. */
    @Test
    public void thirdPartyQrCodeOfANewMobileRegistersAndLogsIn() {
        LoginCalls.TrdAccount trd = new LoginCalls.TrdAccount();
        // The new user is created in this tenant; with no bound user for the mobile, the register
        // form is shown.
        trd.tenantId = "1001";
        BindUserActivity bind = scanUnboundQrCodeAndProve(trd, "13900000002");
        ((EditText) bind.findViewById(R.id.input_username)).setText("Site Clerk");
        ((EditText) bind.findViewById(R.id.input_password)).setText("Clerk#2026");
        WorkScreens.tap(bind.findViewById(R.id.btn_regist_submit));

        assertEquals(V2MainActivity.class.getName(), next());
        // The server keys the new user by its mobile number.
        assertEquals("Site Clerk", server.state.users.get("13900000002").name);
    }

    /** Logs in with a QR code of the third-party account, then proves the mobile number on the bind page it opens. */
    private BindUserActivity scanUnboundQrCodeAndProve(LoginCalls.TrdAccount trd, String mobile) {
        trd.accessId = "geps-9";
        trd.account = "site-clerk";
        // Adds the account to the server's list with no user bound, and maps the token trd-5 to
        // it.
        LoginCalls.trdAccounts.add(trd);
        LoginCalls.trdQrTokens.put("trd-5", trd);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SigninActivity activity = open();
        ((CheckBox) activity.findViewById(R.id.cb_policy_confirm)).setChecked(true);
        press(activity.findViewById(R.id.btn_barcode));
        WorkServer.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Drops the scanner's start from the application's queue, so started() below returns the
        // bind page.
        next();
        String code = "{\"type\":\"trd\",\"token\":\"trd-5\",\"user_id\":\"site-clerk\",\"app_server_id\":\"geps-9\","
                + "\"cloud_scheme\":\"http\",\"cloud_host\":\"" + server.server().site() + "\"}";
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));

        // With no user bound to the account, the third-party login's next start is the bind page.
        BindUserActivity bind = Robolectric.buildActivity(BindUserActivity.class, started()).setup().get();
        ((EditText) bind.findViewById(R.id.phonenumber)).setText(mobile);
        WorkScreens.tap(bind.findViewById(R.id.GetPwdSMSVerifyCodeBtm));
        WorkServer.waitFor(() -> LoginCalls.codes.containsKey(mobile));
        ((EditText) bind.findViewById(R.id.verifysmscode)).setText(LoginCalls.codes.get(mobile));
        WorkScreens.tap(bind.findViewById(R.id.btn_reset_next));
        // The mobile step's field is removed once the mobile is proved, so its absence means the
        // next step is showing.
        WorkServer.waitFor(() -> bind.findViewById(R.id.phonenumber) == null);
        return bind;
    }

    @Test
    public void serverListAddsAndSelectsAPrivateServer() {
        // The private-server link opens the server list.
        press(open().findViewById(R.id.txt_set_privateclout));
        CloudSetActivity servers = Robolectric.buildActivity(CloudSetActivity.class, started()).setup().get();
        WorkScreens.tap(servers.findViewById(R.id.iv_right_icon));
        Intent add = started();
        AddPrivateCloudActivity page = Robolectric.buildActivity(AddPrivateCloudActivity.class, add).setup().get();
        ((EditText) page.findViewById(R.id.app_et_cloud_name)).setText("Site Two");
        ((EditText) page.findViewById(R.id.app_et_cloud_site)).setText("site-two.test:8080");
        ((RadioButton) page.findViewById(R.id.rb_http)).setChecked(true);
        WorkScreens.tap(page.findViewById(R.id.btn_confirm));
        // Hands the add page's result code back to the list, as the framework would on return.
        shadowOf(servers).receiveResult(add, shadowOf(page).getResultCode(), null);
        // The service URL becomes the new entry: the chosen scheme, then host and port, then a
        // trailing slash.
        assertEquals("http://site-two.test:8080/", CloudTAddress.getServiceURL());

        // Selects the row of the rule's own server; its dialog's first TextView must be the
        // app_set action.
        tapRow(servers.findViewById(R.id.recycle_private_cloud), "stand-in server");
        View use = WorkScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class);
        assertEquals(servers.getString(R.string.app_set), ((TextView) use).getText().toString());
        WorkScreens.tap(use);
        // Choosing it makes the rule's url the service URL again.
        assertEquals(server.server().url(), CloudTAddress.getServiceURL());
    }

    @Test
    public void languageSwitchChangesTheScreensStrings() {
        SigninActivity activity = open();
        TextView forgot = activity.findViewById(R.id.txt_forget_password);
        assertEquals("Forgot password", forgot.getText().toString());
        press(activity.findViewById(R.id.app_ll_language_bar));
        // The choice takes effect for screens opened afterwards, so a second login screen shows
        // the new string.
        tapRow(activity.findViewById(R.id.app_rv_language_options), "简体中文");

        assertEquals("忘记密码", ((TextView) open().findViewById(R.id.txt_forget_password)).getText().toString());
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        press(open().findViewById(R.id.txt_forget_password));
        ForgetPasswordActivity account = Robolectric.buildActivity(ForgetPasswordActivity.class, started()).setup().get();
        ((EditText) account.findViewById(R.id.edit_account)).setText("demo");
        Button next = button(account, R.string.next_step);
        WorkScreens.tap(next);
        // the server asks for the picture code: the page shows its row and loads the picture
        ImageView picture = account.findViewById(R.id.img_verifyCode);
        // The picture-code row appears only after the server asks for it; the loaded image shows
        // that it is there.
        WorkServer.waitFor(() -> picture.getDrawable() != null);
        List<EditText> fields = all(account.getWindow().getDecorView(), EditText.class);
        // all() walks the tree depth-first, so index 0 is the account field and index 1 the
        // picture-code field.
        fields.get(1).setText(new ArrayList<>(LoginCalls.captchas.values()).get(LoginCalls.captchas.size() - 1));
        WorkScreens.tap(next);

        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, started()).setup().get();
        // For an account reset, the server keys the SMS code as "mobile:" plus the account.
        WorkServer.waitFor(() -> LoginCalls.codes.containsKey("mobile:demo"));
        // the code field's first box tapped, the code typed, and the button that shows its word
        ViewGroup code = verify.findViewById(R.id.codeEditView);
        // Tapping the second child must focus an EditText inside the code view; the code is typed
        // there.
        WorkScreens.tap(code.getChildAt(1));
        assertTrue(code.findFocus() instanceof EditText);
        ((EditText) code.findFocus()).setText(LoginCalls.codes.get("mobile:demo"));
        WorkScreens.tap(button(verify, R.string.next_step));

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, started()).setup().get();
        ((EditText) reset.findViewById(R.id.et_password1_s2)).setText("Harbour#2026");
        ((EditText) reset.findViewById(R.id.et_password2_s2)).setText("Harbour#2026");
        Button done = button(reset, R.string.next_step);
        WorkScreens.tap(done);
        WorkServer.waitFor(() -> "Harbour#2026".equals(server.state.users.get("demo").password));
        // the reply reaches the screen after the server has stored the password
        ResetPasswordViewModel model = new ViewModelProvider(reset).get(ResetPasswordViewModel.class);
        WorkServer.waitFor(() -> Boolean.TRUE.equals(model.resetSuccess.getValue()));
        // A second tap on the same button, after success, leads back to the login screen.
        WorkScreens.tap(done);
        assertEquals(SigninActivity.class.getName(), next());

        // The new password must now work for a normal login.
        logIn("demo", "Harbour#2026");
        assertEquals(V2MainActivity.class.getName(), next());
    }

    /**
     * Fingerprint login, offered on the XMGL dev cloud env5.portal.example:8086 (a private server entry;
     * the device's HTTP proxy is this machine, where the stand-in answers): the tab shell offers it after a
     * password login, Mine's account and safety switches it on when the platform reports a match, and the
     * login screen then logs in with the bound account on the next match.
     */
    @Test
    public void fingerprintMatchLogsInWithTheBoundAccount() {
        StubServerRule.pointAppAs("env5.portal.example:8086");
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        logIn("demo", "Demo#2024");
        Intent main = started();
        assertEquals(V2MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(V2MainActivity.class, main).setup();
        // The tab shell starts a container for BiometricIntroFragment; fragmentOf reads the
        // fragment name from that intent.
        assertEquals(BiometricIntroFragment.class.getCanonicalName(), WorkScreens.fragmentOf(started()));

        ContainerActivity mine = WorkScreens.open(MyFragment.class, null);
        tap(mine, R.string.app_setting);
        tap(WorkScreens.follow(), R.string.m1f88570ea24dd17084ede912233ad3d9);
        // Ticking the switch opens a prompt; the success answered here turns the stored status on.
        WorkScreens.tap(WorkScreens.follow().findViewById(R.id.checkbox));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper();
        assertTrue(CommonSp.getBiometricStatus());

        // A fresh login screen shows the prompt at once, and a match logs in with no typing.
        open();
        ShadowLooper.idleMainLooper();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals(V2MainActivity.class.getName(), next());
    }

    /**
     * On a GSite dev cloud (env9.portal.example, as Mine's bind-phone test reaches it) the login screen shows the
     * sign-up link, and a tap on it opens the cloud's sign-up page, which the server answers.
     */
    @Test
    public void signUpLinkOnAGSiteCloudOpensTheSignUpPage() throws Exception {
        StubServerRule.pointAppAs("env9.portal.example");
        View signUp = open().findViewById(R.id.tv_regist_account);
        // The link shows only once the screen has the cloud's settings, so the test waits for it.
        WorkServer.waitFor(signUp::isShown);
        press(signUp);

        MiniAppActivity page = Robolectric.buildActivity(MiniAppActivity.class, MiniAppPage.opened(MiniAppActivity.class)).setup().get();
        // The page's WebView shadow gives the last URL loaded, which must be the sign-up page
        // under the service URL.
        String url = shadowOf((WebView) MiniAppPage.shown(page).appView().getView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(CloudTAddress.getServiceURL() + "mobile-apps/sign-up/index.html?"));
        // A real HTTP request to that URL must get 200 from the server.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    /** The page's button: it shows that word, below the page's title bar. */
    private static Button button(Activity page, int word) {
        // Runs 20 ms of main-looper time so layout is done before the positions are read.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // The first Button in the view tree, which must show the expected word.
        Button button = WorkScreens.find(page.getWindow().getDecorView(), Button.class);
        assertEquals(page.getString(word), button.getText().toString());
        View bar = page.findViewById(R.id.v2tb_toolbar);
        int[] barAt = new int[2];
        int[] at = new int[2];
        bar.getLocationInWindow(barAt);
        button.getLocationInWindow(at);
        // The bar must be laid out with a height, and the button's top must sit at or below the
        // bar's bottom.
        assertTrue("button above the title bar", bar.getHeight() > 0 && at[1] >= barAt[1] + bar.getHeight());
        return button;
    }

    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth-first and root first, so views come back in tree order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
