/*
 * Boots the app under Robolectric with native graphics, the way a device would from the manifest,
 * against a StubServer seeded with ServerState.seeded and wired in through
 * StubServerRule.pointApp. It then follows the chain of launched activities. Starting from the
 * launch intent, it builds each activity and pumps the main looper until that activity starts
 * another, accepting any confirm dialog along the way. For each screen it prints the visible view
 * tree and saves a PNG under target/screens/. main runs only the start test through JUnitCore, so
 * it can be run as a program that exits with 1 on failure.
 */
package com.gardevik.dormelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardevik.dormelor.stubserver.ServerState;
import com.gardevik.dormelor.stubserver.StubServer;
import com.gardevik.dormelor.stubserver.StubServerRule;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): Robolectric boots the app as a device would from the manifest (the
 * Application, then the launcher activity) against the stand-in server, and follows the screens that
 * it opens, printing each one's view tree and saving a picture of it in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartOnHost {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(StartOnHost.class, "start"));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(ServerState.seeded()).start(0);
        StubServerRule.pointApp(server);
        System.out.println("stand-in server: " + server.url());

        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Follows at most five screens, and stops early when a screen starts nothing.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // the splash waits for its timers and the server's answers before it moves on; on a first run
            // it waits for the privacy dialog, which is accepted here as a user would
            for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only a showing dialog with a confirm button is pictured and accepted, and it is
                // labelled with the screen number, as in 1-dialog.
                if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_confirm) != null) {
                    show(screen + "-dialog", dialog.getClass().getName(), dialog.getWindow().getDecorView());
                    System.out.println("   accepting the dialog");
                    dialog.findViewById(R.id.dialog_confirm).performClick();
                }
            }
            show(String.valueOf(screen), activity.getClass().getName(), activity.getWindow().getDecorView());
            // The first queued intent becomes the next screen. Null ends the walk.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void show(String screen, String name, View root) throws Exception {
        System.out.println("== screen " + screen + ": " + name);
        print(root, "  ");
        // A root that has not been laid out has zero size, and createBitmap rejects zero, so the
        // size falls back to 720x1280.
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Joins the label and the simple class name, so screen 2 showing SigninActivity is saved
        // as target/screens/2-SigninActivity.png.
        File file = new File("target/screens/" + screen + "-" + name.substring(name.lastIndexOf('.') + 1) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }

    private static void print(View view, String indent) {
        // Skips a view that is not visible, together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id made at run time has no name
            }
        }
        // Text is appended only when non-empty, which keeps empty TextViews to their class and id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
