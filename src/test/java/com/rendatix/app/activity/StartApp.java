/*
 * Resolves the launcher from the package's launch intent, builds it through the full lifecycle,
 * reuses LiveClothActivityTest's permission list and helpers, and prints one line of sizes and
 * binding state instead of asserting anything.
 */
package com.rendatix.app.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, which plays the phone: the launcher activity, with the camera and
 * storage permissions granted and its surfaces created. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(LiveClothActivityTest.PERMISSIONS);
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The class comes from the launch intent, so renaming or replacing the launcher needs no
        // change here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast requires the launcher to be LiveClothActivity; any other activity ends the run
        // with a ClassCastException.
        LiveClothActivity activity = (LiveClothActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        LiveClothActivityTest.idle();
        // Without this the camera preview never starts, because the fake surfaces report nothing
        // on their own.
        LiveClothActivityTest.createSurfaces(activity);
        System.out.println("Started " + launcher.getSimpleName()
                + ": display " + activity.getResources().getDisplayMetrics().heightPixels + " px high"
                + ", preview container " + activity.activity_main.getHeight() + " px"
                + ", pent thumbnail " + activity.iv_pent_photo.getHeight() + " px"
                + ", all views bound: " + (activity.avi != null && activity.tv_pent != null && activity.rl_loader != null)
                + ", shirt selected: " + activity.isShirt);
    }
}
