/*
 * Runs a full-screen activity with two camera preview surfaces, surfaceView for the shirt and
 * surfaceView1 for the pent, where the user photographs each and then saves the whole container as
 * a PNG. Camera setup starts only once CAMERA and both storage permissions are granted, either at
 * once in onCreate or later in onRequestPermissionsResult. Both paths size the container, register
 * the surface callbacks and size the pent area after layout. Switching garments sets isShirt and
 * restarts the MyCamera instance on the matching surface, and its afterTakePhoto callback shows
 * the captured file in the matching ImageView. rl_loader stays visible while a capture or save
 * runs, and leaving through back or iv_back offers a loaded interstitial ad before finishing.
 */
package com.rendatix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.rendatix.app.R;
import com.rendatix.app.controller.MyCamera;
import com.rendatix.app.controller.MyCameraAPI21;
import com.rendatix.app.widget.AdManager;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class LiveClothActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.ShutterCallback, MyCamera.setOnAfterTakePhoto {

    private final String TAG = LiveClothActivity.class.getSimpleName();
    private MyCameraAPI21 myCameraAPI21;

    /**
     * Holder of surfaceView, the shirt preview; assigned in init and used by setCamera for the
     * preview.
     */
    private SurfaceHolder surfaceHolder;

    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;

    /**
     * Reassigned in calculateScreenHeight and read there for the screen density; the instance made
     * in onCreate is never filled.
     */
    DisplayMetrics displayMetrics;

    @BindView(R.id.surfaceView1)
    SurfaceView surfaceView1;

    /**
     * Holder of surfaceView1, the pent preview; calculateScreenHeight fixes its buffer size, so
     * init must assign it first.
     */
    private SurfaceHolder surfaceHolder1;

    @BindView(R.id.activity_main)
    RelativeLayout activity_main;

    @BindView(R.id.iv_shirt_photo)
    ImageView iv_shirt_photo;

    @BindView(R.id.iv_take_photo)
    ImageView iv_take_photo;

    @BindView(R.id.iv_pent_photo)
    ImageView iv_pent_photo;

    @BindView(R.id.iv_save)
    ImageView iv_save;

    @BindView(R.id.tv_shirt)
    TextView tv_shirt;

    @BindView(R.id.tv_pent)
    TextView tv_pent;

    @BindView(R.id.rl_loader)
    RelativeLayout rl_loader;

    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;

    Context mContext;
    /**
     * Created in setCamera and replaced on every call; the garment handlers and surfaceDestroyed
     * call it without a null check, so it must be set by then.
     */
    private MyCamera myCamera;

    /**
     * Both filled from the AdManager singleton in onClickHome.
     */
    AdManager adManager;
    InterstitialAd ad;

    /**
     * Chooses the ImageView that afterTakePhoto fills: true for iv_shirt_photo, false for
     * iv_pent_photo. Each garment handler sets it along with the surface it restarts the camera
     * on.
     */
    boolean isShirt = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_cloth);
        ButterKnife.bind(this);

        mContext = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        displayMetrics = new DisplayMetrics();
        // onClickHome shows this ad only if it has finished loading by the time the user leaves.
        AdManager.getInstance().createAd(mContext);
        // If any one of the three permissions is missing, all three are requested under code 0,
        // and setup waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        } else {


            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

            // The container gets 60% of the display height, e.g. a 1920 px display gives
            // (int)(1920 * 0.6) = 1152 px.
            activity_main.getLayoutParams().height = (int) (height * 0.6);


            // init must come before the layout listener fires, because calculateScreenHeight uses
            // surfaceHolder1, which init assigns.
            init();

            // The listener removes itself on its first call, so the pent area is sized once, after
            // the container has been measured with its new height.
            activity_main.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // layout has happened here
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                activity_main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                activity_main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }

                            int actWidth = activity_main.getMeasuredWidth();
                            int actHeight = activity_main.getMeasuredHeight();

                            calculateScreenHeight(actWidth, actHeight);
                        }
                    });
        }
    }


    /**
     * Sets the pent surface buffer and iv_pent_photo to 571/1840 of the container height,
     * converting to dp and back with integer truncation. With a container height of 1104 px and
     * density 2.0: heightdp = 552, height1 = 552 * 571 / 1840 = 171, and both get (int)(171 * 2.0)
     * = 342 px. The buffer width is the container's full width.
     */
    public void calculateScreenHeight(int actWidth, int actHeight) {

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = activity_main.getHeight();

        Log.e("height", "===>>>" + height);


        int heightdp = (int) (height / (getResources().getDisplayMetrics().density));
        int width = activity_main.getWidth();

        // Multiplying before dividing matters: 571 / 1840 alone is 0 in integer math, which would
        // make the height zero.
        int height1 = heightdp * 571 / 1840;

        surfaceHolder1.setFixedSize(width, (int) (height1 * displayMetrics.density));
        iv_pent_photo.getLayoutParams().height = (int) (height1 * displayMetrics.density);
        // requestLayout makes the changed height take effect.
        iv_pent_photo.requestLayout();
    }


    /**
     * Registers this activity as the callback of both holders, so surfaceCreated and
     * surfaceDestroyed run once per surface. It also wires the capture and save buttons.
     */
    private void init() {

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder1 = surfaceView1.getHolder();

        surfaceHolder.addCallback(this);
        surfaceHolder1.addCallback(this);

        iv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An AsyncTask instance can run only once, so each tap creates a new one.
                new TakePictureAsync().execute();

            }
        });


        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("bt_save", "===>>>>");
                // The loader is hidden again once the screenshot is written or has failed.
                rl_loader.setVisibility(View.VISIBLE);
                takeScreenshot();
            }
        });

    }

    /**
     * onPreExecute shows the loader on the UI thread, and doInBackground calls takePicture on a
     * worker thread. The loader is hidden in afterTakePhoto, not in onPostExecute.
     */
    class TakePictureAsync extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            rl_loader.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            myCamera.takePicture();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


        }


    }


    /**
     * Bound to both iv_pent_photo and tv_pent. Clears the pent image, moves the camera to
     * surfaceView1 and marks pent as selected, so the next capture lands in iv_pent_photo.
     */
    @OnClick({R.id.iv_pent_photo, R.id.tv_pent})
    public void onClickPent() {

        isShirt = false;
        // Resource id 0 removes the current drawable.
        iv_pent_photo.setImageResource(0);

        myCamera.stop();
        myCamera.start(surfaceView1);

        Log.e("iv_pent_photo", "====>>>>");

        tv_pent.setTextColor(mContext.getResources().getColor(R.color.colth_select));
        tv_shirt.setTextColor(mContext.getResources().getColor(R.color.colth_unselect));


    }

    /**
     * Mirror of onClickPent for the shirt: clears iv_shirt_photo, restarts the camera on
     * surfaceView and swaps the label colours.
     */
    @OnClick({R.id.iv_shirt_photo, R.id.tv_shirt})
    public void onClickShirt() {

        isShirt = true;
        myCamera.stop();
        iv_shirt_photo.setImageResource(0);
        myCamera.start(surfaceView);

        tv_shirt.setTextColor(mContext.getResources().getColor(R.color.colth_select));
        tv_pent.setTextColor(mContext.getResources().getColor(R.color.colth_unselect));

    }

    /**
     * Builds a new MyCamera and starts its preview on the shirt holder with the arguments 500 and
     * 1000. It then registers this activity as shutter callback and starts the camera on
     * surfaceView, whichever surface triggered the call.
     */
    private void setCamera() {

        myCamera = new MyCamera(this);
        myCamera.startPreview(500, 1000, surfaceHolder); //获取预览,并将预览图像显示在SurfaceView的SurfaceHolder上
        myCamera.setShutterCallback(this);// 设置监听
        myCamera.start(surfaceView);

    }


    private void setCameraAPI21() {
        myCameraAPI21 = new MyCameraAPI21(this);

    }


    /**
     * Required by Camera.ShutterCallback and registered in setCamera; it does nothing.
     */
    @Override
    public void onShutter() {

    }

    /**
     * Copies the preview container to a PNG in the Clothing folder on external storage, then opens
     * PreviewActivity with its path and isLive set to true. The file name carries the date and
     * time to the second. On an exception it is printed and the loader hidden.
     */
    private void takeScreenshot() {
        Date now = new Date();
        // The hh field is the hour on a 12-hour clock.
        CharSequence time = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);

        try {
            // image naming and path  to include sd card  appending name you choose for file
            File mkdir = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Clothing");
            if (!mkdir.exists())
                mkdir.mkdirs();

            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + "Clothing" + "/men_" + time + ".png";
            // The drawing cache is enabled only long enough to copy it; turning it off releases
            // the cache, so the bitmap is copied before that.
            activity_main.setDrawingCacheEnabled(true);

            // create bitmap screen capture
            Bitmap bitmap = Bitmap.createBitmap(activity_main.getDrawingCache());
            activity_main.setDrawingCacheEnabled(false);
            File imageFile = new File(mPath);
            imageFile.createNewFile();

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            // The file is complete and closed before its path is handed to PreviewActivity.
            outputStream.flush();
            outputStream.close();
            rl_loader.setVisibility(View.GONE);

            Intent intent = new Intent(mContext, PreviewActivity.class);
            intent.putExtra("path", imageFile.getAbsolutePath());
            intent.putExtra("isLive", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            rl_loader.setVisibility(View.GONE);
        }


    }

    /**
     * Shows the interstitial if it has loaded; otherwise asks AdManager to create a new one. The
     * activity finishes in every case, including when no ad exists.
     */
    @OnClick(R.id.iv_back)
    public void onClickHome() {

        adManager = AdManager.getInstance();
        ad = adManager.getAd();
        if (ad != null) {
            if (ad.isLoaded()) {

                ad.show();
            } else {
                AdManager.getInstance().createAd(mContext);
            }
        }

        finish();
    }


    /**
     * The binding makes rl_loader clickable, so while it is visible it takes the taps on its area;
     * the handler itself does nothing.
     */
    @OnClick(R.id.rl_loader)
    public void onClickLoader() {

    }

    @Override
    public void afterTakePhoto(String path) {

        Log.e("afterTakePhoto", "======>>>>>" + path);
        if (isShirt) {

            Glide.with(mContext).load("file://" + path).override(800, 800).into(iv_shirt_photo);
            rl_loader.setVisibility(View.GONE);

        } else {
            Glide.with(mContext).load("file://" + path).override(800, 800).into(iv_pent_photo);
            rl_loader.setVisibility(View.GONE);
        }

    }


    /**
     * Runs once for each of the two holders, and each run replaces myCamera through setCamera.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "surfaceCreated");
        setCamera();

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        Log.d(TAG, "surfaceChanged");

    }

    /**
     * Stops the camera whichever of the two surfaces goes away.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "surfaceDestroyed");
        myCamera.stop();


    }

    /**
     * Code 0 is the request made in onCreate, and grantResults follow its order: CAMERA,
     * READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE. If all three are granted, onCreate's setup is
     * repeated; otherwise the activity finishes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 0) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;

                activity_main.getLayoutParams().height = (int) (height * 0.6);


                init();

                activity_main.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // layout has happened here
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    activity_main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    activity_main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }

                                int actWidth = activity_main.getMeasuredWidth();
                                int actHeight = activity_main.getMeasuredHeight();

                                calculateScreenHeight(actWidth, actHeight);
                            }
                        });
                // On this path setCamera is also called directly, besides the calls made from
                // surfaceCreated.
                setCamera();

            } else {
                finish();
            }
        }
    }

    /**
     * Back goes through onClickHome, so it gets the same ad handling and finish.
     */
    @Override
    public void onBackPressed() {

        onClickHome();
    }
}
