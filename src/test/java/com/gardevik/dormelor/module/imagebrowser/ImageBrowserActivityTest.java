/*
 * Drives ImageBrowserActivity in two ways, once by resolving the browse action limited to this
 * app's package and once by an explicit intent. Each test passes the picture paths, the starting
 * index and the delete flag, taps the delete button, and reads the navigation title, which shows
 * the current position over the count. The second test also swipes the pager and reads the
 * description shown for the current picture.
 */
package com.gardevik.dormelor.module.imagebrowser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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
        // setPackage limits resolution to this app, so the lookup below checks that this app's
        // manifest maps the action to the browser.
        Intent intent = new Intent("com.gardevik.dormelor.imagebrowser.BROWSE_IMAGES")
                .setPackage(app.getPackageName())
                .putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png")))
                .putExtra("index", 1)
                .putExtra("allowDelete", true);
        // With flags 0 Robolectric's package manager returns the best match; if nothing matched,
        // target is null and the next line throws instead of failing the assertion.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ImageBrowserActivity.class.getName(), target.activityInfo.name);

        ImageBrowserActivity activity = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.navigationbar_title);
        // Index 1 of two paths is shown as "2/2", because the title counts from one.
        assertEquals("2/2", title.getText().toString());

        WorkScreens.tap(activity.findViewById(R.id.delete_item));
        // Deleting the second of two pictures leaves one, and the browser shows the picture before
        // it, so the title reads "1/1".
        assertEquals("1/1", title.getText().toString());
    }

    @Test
    public void afterDeleteEachPictureKeepsItsOwnDescription() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class)
                .putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png", "/sdcard/c.png")))
                .putStringArrayListExtra("arrayDescript", new ArrayList<>(Arrays.asList("first", "second", "third")))
                .putExtra("index", 1)
                .putExtra("allowDelete", true);
        // The explicit intent needs no resolution, so the test goes straight to the screen.
        ImageBrowserActivity activity = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();

        // the middle picture deleted, then a swipe forward to the picture that was third
        WorkScreens.tap(activity.findViewById(R.id.delete_item));
        ((ViewPager) activity.findViewById(R.id.imagebrowser_svp_pager)).setCurrentItem(1);
        // setCurrentItem posts work to the main looper, and idling it lets the page change and the
        // title update before the reads below.
        shadowOf(Looper.getMainLooper()).idle();

        // After b is deleted the list is a, c, so item 1 is c and the title reads "2/2".
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.navigationbar_title)).getText().toString());
        TextView description = activity.getWindow().getDecorView().findViewById(R.id.tv_app_picture_snackbar_info);
        // The answer "third" and not "second" shows that the descriptions were shifted along with
        // the paths when the middle picture was removed.
        assertEquals("third", description.getText().toString());
    }
}
