package com.gardevik.dormelor.module.imagebrowser;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The image browser as the ImageBrowser plugin opens it (its browse action, limited to this app):
 * it shows the asked picture's place, and deleting a picture steps back to the one before.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowserActivityTest {

    @Test
    public void browseActionShowsThePictureAndDeleteStepsBack() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.gardevik.dormelor.imagebrowser.BROWSE_IMAGES")
                .setPackage(app.getPackageName())
                .putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png")))
                .putExtra("index", 1)
                .putExtra("allowDelete", true);
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ImageBrowserActivity.class.getName(), target.activityInfo.name);

        ImageBrowserActivity activity = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.navigationbar_title);
        assertEquals("2/2", title.getText().toString());

        WorkScreens.tap(activity.findViewById(R.id.delete_item));
        assertEquals("1/1", title.getText().toString());
    }
}
