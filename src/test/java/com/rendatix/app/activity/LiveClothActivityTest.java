/*
 * Drives LiveClothActivity under Robolectric on a 360 x 640 dp, density-3 screen and checks what
 * the user would see: sizes, permission handling, which surface shows the preview, where photos
 * land, saving, ads on back and unbinding. Before each test MyCamera's static camera is cleared
 * through reflection, and AsyncTask jobs are held in a list so capture can see the loader before
 * and after that work runs. Tests start the screen, then fake surface creation, then act.
 */
package com.rendatix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.request.Request;
import com.google.android.gms.ads.InterstitialAd;
import com.rendatix.app.R;
import com.rendatix.app.controller.MyCamera;
import com.rendatix.app.widget.AdManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveClothActivityTest {

    static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final List<Runnable> backgroundWork = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // MyCamera.camera is static and open() reuses any non-null value, so without this a Camera
        // from an earlier test would carry its preview state into the next.
        cameraField().set(null, null);
        // Jobs are queued instead of run, which lets capture assert the loader is shown while its
        // job is still pending.
        ShadowPausedAsyncTask.overrideExecutor(backgroundWork::add);
    }

    @After
    public void tearDown() {
        // Drops the override so AsyncTask work in later test classes is not left in an undrained
        // list.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    private static Field cameraField() throws Exception {
        Field field = MyCamera.class.getDeclaredField("camera");
        field.setAccessible(true);
        return field;
    }

    private static Camera camera() throws Exception {
        return (Camera) cameraField().get(null);
    }

    /** Grants the permissions, starts the screen and lays it out, as the phone does. */
    private static LiveClothActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        LiveClothActivity activity = Robolectric.buildActivity(LiveClothActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fake SurfaceHolder never reports a surface by itself, so every callback registered on
     * the shirt and the pent surface is told one exists; this is what attaches the camera preview.
     */
    static void createSurfaces(LiveClothActivity activity) {
        for (SurfaceView view : new SurfaceView[]{activity.surfaceView, activity.surfaceView1}) {
            SurfaceHolder holder = view.getHolder();
            for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }
    }

    /**
     * The click must show the loader; then the queued jobs run by hand, idling delivers their
     * results on the main thread, and the loader must be hidden again. Clearing the list keeps a
     * later capture from rerunning old jobs.
     */
    private void capture(LiveClothActivity activity) {
        activity.iv_take_photo.performClick();
        assertEquals(View.VISIBLE, activity.rl_loader.getVisibility());
        for (Runnable work : backgroundWork) {
            work.run();
        }
        backgroundWork.clear();
        idle();
        assertEquals(View.GONE, activity.rl_loader.getVisibility());
    }

    /**
     * Glide keeps a started load's Request as the ImageView's tag, so a Request tag means a photo
     * was sent into that thumbnail.
     */
    private static boolean loading(ImageView thumbnail) {
        return thumbnail.getTag() instanceof Request;
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void startSizesTheContainerRequestsAnAdAndPreviewsOnTheShirtSurface() throws Exception {
        InterstitialAd before = AdManager.getInstance().getAd();
        LiveClothActivity activity = start();

        // The qualifiers make the screen 1920 px high, so the container is expected at three
        // fifths of it.
        assertEquals(1152, activity.activity_main.getHeight());
        // 1152 px at density 3 is 384 dp, which gives 119 dp, set as 357 px.
        assertEquals(357, activity.iv_pent_photo.getHeight());
        // A different ad proves start asked AdManager for a new one; it is loaded at once because
        // loadAd only sets a flag.
        assertNotSame(before, AdManager.getInstance().getAd());
        assertTrue(AdManager.getInstance().getAd().isLoaded());

        createSurfaces(activity);
        assertSame(activity.surfaceView.getHolder(), shadowOf(camera()).getPreviewDisplay());
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    @Test
    public void missingPermissionsAreRequestedAndGrantingStartsTheCamera() throws Exception {
        // Only create has run and nothing is granted, so the screen must have asked with request
        // code 0 and opened no camera.
        ActivityController<LiveClothActivity> controller = Robolectric.buildActivity(LiveClothActivity.class).create();
        LiveClothActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        assertNull(camera());

        int granted = PackageManager.PERMISSION_GRANTED;
        // Granting all three lets the remaining lifecycle steps lay out the screen and start the
        // preview without finishing.
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{granted, granted, granted});
        controller.start().resume().visible();
        idle();
        assertEquals(1152, activity.activity_main.getHeight());
        assertTrue(shadowOf(camera()).isPreviewing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anyDeniedPermissionClosesTheScreen() {
        LiveClothActivity activity = Robolectric.buildActivity(LiveClothActivity.class).setup().get();
        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(0, PERMISSIONS, new int[]{granted, PackageManager.PERMISSION_DENIED, granted});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void captureSavesAPhotoIntoTheShirtThumbnail() throws Exception {
        LiveClothActivity activity = start();
        createSurfaces(activity);
        capture(activity);

        // A count of one relies on the Clothing folder starting empty in each test; MyCamera names
        // each photo IMG_ plus the time in milliseconds and .jpg.
        File[] photos = new File(Environment.getExternalStorageDirectory(), "Clothing").listFiles();
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().endsWith(".jpg"));
        // Shirt is selected by default, so only its thumbnail loads the photo, and MyCamera
        // restarts the preview after writing.
        assertTrue(loading(activity.iv_shirt_photo));
        assertFalse(loading(activity.iv_pent_photo));
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    @Test
    public void choosingAGarmentMovesThePreviewAndTheNextCapture() throws Exception {
        LiveClothActivity activity = start();
        createSurfaces(activity);
        // An image put here first lets the null check below prove that choosing pent clears the
        // thumbnail.
        activity.iv_pent_photo.setImageResource(R.drawable.ic_save);

        activity.tv_pent.performClick();
        assertNull(activity.iv_pent_photo.getDrawable());
        assertSame(activity.surfaceView1.getHolder(), shadowOf(camera()).getPreviewDisplay());
        assertTrue(shadowOf(camera()).isPreviewing());
        assertEquals(color(R.color.colth_select), activity.tv_pent.getCurrentTextColor());
        assertEquals(color(R.color.colth_unselect), activity.tv_shirt.getCurrentTextColor());
        capture(activity);
        assertTrue(loading(activity.iv_pent_photo));
        assertFalse(loading(activity.iv_shirt_photo));

        // Tapping the shirt thumbnail, not its label, also selects the shirt and moves the preview
        // back to the first surface.
        activity.iv_shirt_photo.performClick();
        assertSame(activity.surfaceView.getHolder(), shadowOf(camera()).getPreviewDisplay());
        assertEquals(color(R.color.colth_select), activity.tv_shirt.getCurrentTextColor());
        assertEquals(color(R.color.colth_unselect), activity.tv_pent.getCurrentTextColor());
        capture(activity);
        assertTrue(loading(activity.iv_shirt_photo));
    }

    @Test
    public void saveWritesThePngAndOpensThePreview() throws Exception {
        LiveClothActivity activity = start();
        File folder = new File(Environment.getExternalStorageDirectory(), "Clothing");
        // A plain file named Clothing keeps the folder from being made, so the first save must
        // fail quietly: loader hidden and no activity started.
        assertTrue(folder.createNewFile());

        activity.iv_save.performClick();
        assertEquals(View.GONE, activity.rl_loader.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(folder.delete());
        activity.iv_save.performClick();

        assertEquals(View.GONE, activity.rl_loader.getVisibility());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isLive", false));
        File png = new File(intent.getStringExtra("path"));
        assertEquals(folder, png.getParentFile());
        // The name is men_, a four-digit year and two-digit month and day joined by dashes, an
        // underscore, two-digit hour, minute and second joined by dashes, then .png.
        assertTrue(png.getName().matches("men_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.png"));
        assertTrue(png.length() > 0);
    }

    @Test
    public void backShowsALoadedAdOrRequestsANewOneAndCloses() {
        LiveClothActivity activity = start();
        InterstitialAd ad = AdManager.getInstance().getAd();

        // The ad from start is loaded, so back must show it, which clears its loaded flag, keep
        // the same ad and close.
        activity.findViewById(R.id.iv_back).performClick();
        assertFalse(ad.isLoaded());
        assertSame(ad, AdManager.getInstance().getAd());
        assertTrue(activity.isFinishing());

        LiveClothActivity second = start();
        // show uses up the second screen's ad, so the back key, sent as a down and an up event,
        // must find nothing loaded, have a fresh ad created and loaded, and still close.
        AdManager.getInstance().getAd().show();
        InterstitialAd shown = AdManager.getInstance().getAd();
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNotSame(shown, AdManager.getInstance().getAd());
        assertTrue(AdManager.getInstance().getAd().isLoaded());
        assertTrue(second.isFinishing());
    }

    @Test
    public void tapOnTheLoaderReachesNothingBeneath() {
        LiveClothActivity activity = start();
        // With the loader shown, a tap one pixel inside the pent label's top-left corner is sent
        // through the decor view, as a real touch arrives.
        activity.rl_loader.setVisibility(View.VISIBLE);
        idle();

        int[] at = new int[2];
        activity.tv_pent.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
        idle();

        // Shirt still selected and pent still uncolored mean the loader swallowed the tap.
        assertTrue(activity.isShirt);
        assertEquals(color(R.color.colth_unselect), activity.tv_pent.getCurrentTextColor());
    }

    @Test
    public void unbindClearsTheViewsAndListenersOnce() {
        LiveClothActivity activity = start();
        View back = activity.findViewById(R.id.iv_back);

        // A second bind gives a fresh Unbinder that must null every bound field and drop click
        // listeners, and a second unbind must throw IllegalStateException.
        Unbinder unbinder = ButterKnife.bind(activity);
        assertSame(activity.findViewById(R.id.tv_pent), activity.tv_pent);
        assertNotNull(activity.avi);
        unbinder.unbind();
        assertNull(activity.tv_pent);
        assertNull(activity.avi);
        assertFalse(back.hasOnClickListeners());
        try {
            unbinder.unbind();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
