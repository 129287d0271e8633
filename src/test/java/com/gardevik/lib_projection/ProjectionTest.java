package com.gardevik.lib_projection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.gardevik.base.BaseApplication;
import com.gardevik.base.ContainerActivity;
import com.gardevik.lib_projection.ui.share.ProjectionShareFragment;
import com.gardevik.lib_projection.ui.verify.ProjectionVerifyFragment;
import com.gardevik.lib_projection.utils.ProjectionManager;
import com.huawei.idea.ideasharesdk.jni.ShadowBelteRexSdkJni;
import com.huawei.idea.ideasharesdk.object.ShareStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Job 27: the web page's shareScreen action opens the projection pages; a projection code connects to the room display. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.huawei.idea.ideasharesdk.jni", shadows = ShadowBelteRexSdkJni.class)
public class ProjectionTest {

    private Application app;
    private ActivityController<ContainerActivity> page;

    @Before
    public void onWifiWithDisplay() {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.setApplication(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowBelteRexSdkJni.reset();
        ShadowBelteRexSdkJni.addDisplay("AB12CD34", "Room 301");
    }

    @After
    public void closePage() {
        page.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What shareScreen does, then the code typed on the verify page. */
    private ContainerActivity typeCode(String code) {
        ProjectionManager.getInstance().showPage(true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ProjectionVerifyFragment.class.getCanonicalName(), intent.getStringExtra(ContainerActivity.FRAGMENT));
        page = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        ContainerActivity verify = page.get();
        EditText codeField = verify.findViewById(R.id.vet_verify_code);
        codeField.setText(code);
        shadowOf(Looper.getMainLooper()).idle();
        return verify;
    }

    @Test
    public void codeOfTheRoomDisplayConnectsAndOpensTheSharePage() {
        ContainerActivity verify = typeCode("ab12cd34");

        assertEquals(ShareStatus.CONNECTED, ProjectionManager.getInstance().getShareStatus());
        assertEquals(ShareStatus.CONNECTED, ProjectionManager.getInstance().statusLiveData.getValue());
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(ProjectionShareFragment.class.getCanonicalName(), next.getStringExtra(ContainerActivity.FRAGMENT));
        assertTrue(verify.isFinishing());
    }

    @Test
    public void unknownCodeIsRefused() {
        ContainerActivity verify = typeCode("ZZ99ZZ99");

        assertEquals(ShareStatus.DISCONNECT, ProjectionManager.getInstance().getShareStatus());
        assertEquals(app.getString(R.string.projection_error_connect), ShadowToast.getTextOfLatestToast());
        assertTrue(!verify.isFinishing());
    }
}
