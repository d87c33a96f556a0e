/*
 * Drives a scripted session of the app. main cannot hand arguments to a JUnit test, so it joins
 * the taps into a system property, runs this class through JUnitCore so the Robolectric runner
 * builds the Android environment, prints any failure traces and exits with 0 or 1. run brings up
 * the launch activity, then for each tap looks for a button with that text in the showing dialog,
 * or else a view with that id name in the top activity, clicks it and advances the looper a
 * second. If the tap started an activity, the current screen is paused and stopped and the new one
 * is built on top of the screens list. show reports every step and renders it to a PNG.
 */
package com.lanlerio.ninoz.tpissis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric as a device would (the README's start command): it launches the
 * manifest's MAIN/LAUNCHER activity, then performs the taps given as arguments, each a view's id
 * name on the screen on top or the text of a button in the dialog on top. After each step it
 * prints the screen on top, its texts and any new toast, and saves target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        // Newlines separate the taps, so a tap cannot contain one.
        System.setProperty("start.taps", String.join("\n", args));
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The ads SDK leaves threads running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in the order their activities were started; the last is the screen on top, and
     * the ones under it are paused and stopped, never destroyed.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * step numbers the screenshots; toasts holds the toast count already printed, so each step
     * reports only a newer toast.
     */
    private int step, toasts;

    @Test
    public void run() throws Exception {
        bringUp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show("start");
        // With no taps the property is empty, which splits into one empty string that the check
        // below skips.
        for (String tap : System.getProperty("start.taps", "").split("\n")) {
            if (tap.isEmpty()) {
                continue;
            }
            Dialog dialog = dialogOnTop();
            View target = null;
            if (dialog != null) {
                // The loop does not stop at a match, so with duplicate texts the last button in
                // drawing order is tapped.
                for (TextView button : texts(dialog.getWindow().getDecorView(), new ArrayList<>())) {
                    if (tap.contentEquals(button.getText())) {
                        target = button;
                    }
                }
            } else {
                // The tap is read as an id name in the app's package and looked up on the top
                // activity.
                target = top().findViewById(top().getResources().getIdentifier(tap, "id", app.getPackageName()));
            }
            if (target == null) {
                throw new IllegalArgumentException("Nothing to tap on the screen on top: " + tap);
            }
            target.performClick();
            idle();
            // Only starts with an explicit component are followed; any other started intent leaves
            // the screen on top unchanged.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                screens.get(screens.size() - 1).pause().stop();
                bringUp(started);
            }
            show("tap " + tap);
        }
    }

    private void bringUp(Intent intent) throws ClassNotFoundException {
        // The class to build comes from the intent's component name, so this needs an explicit
        // component.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.add(Robolectric.buildActivity(activity, intent).setup());
        idle();
    }

    private Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /** The dialog showing over the screen on top, or null. */
    private static Dialog dialogOnTop() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void idle() {
        // A second of the looper's clock, so that posted callbacks and a smooth scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The TextViews shown in a view's tree, buttons among them, in drawing order. */
    private static List<TextView> texts(View view, List<TextView> found) {
        // Views that are not shown are skipped, but the walk still descends into every group.
        if (view instanceof TextView && view.isShown()) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static void printTexts(View view) {
        for (TextView text : texts(view, new ArrayList<>())) {
            if (text.length() > 0) {
                // Only the first line of each non-empty text is printed, to keep the log one line
                // per view.
                System.out.println("  " + text.getText().toString().split("\n")[0]);
            }
        }
    }

    private void show(String label) throws Exception {
        View screen = top().getWindow().getDecorView();
        System.out.println("== " + label + ": " + top().getClass().getSimpleName());
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = dialogOnTop();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("  dialog:");
            printTexts(window);
            // The dialog's window is drawn centred over the screen; for example a 1080x1920 screen
            // and a 900x600 dialog give an offset of 90 across and 660 down.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        // step is used and then increased, so the first show saves screen-0.png; the target
        // directory must already exist or opening the file throws.
        String file = "target/screen-" + step++ + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }
}
