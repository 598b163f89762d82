package com.rendatix.app.controller;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drives the phone's camera (android.hardware.Camera) for LiveClothActivity: the preview on a
 * surface, and pictures saved as JPEG files in the Clothing folder of external storage.
 */
public class MyCamera {

    private static final String TAG = MyCamera.class.getSimpleName();

    /**
     * A phone has one camera and refuses a second open, so every MyCamera shares this one.
     */
    private static Camera camera;

    private final setOnAfterTakePhoto onAfterTakePhoto;
    private Camera.ShutterCallback shutterCallback;
    private Camera.Size previewSize;

    /**
     * Receives the path of each photo that takePicture saves.
     */
    public interface setOnAfterTakePhoto {
        void afterTakePhoto(String path);
    }

    public MyCamera(Context context) {
        onAfterTakePhoto = (setOnAfterTakePhoto) context;
    }

    /**
     * Opens the camera and shows the preview on holder, at the supported size nearest to width x
     * height.
     */
    public void startPreview(int width, int height, SurfaceHolder holder) {
        open();
        Camera.Parameters parameters = camera.getParameters();
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (previewSize == null || Math.abs(size.width - width) + Math.abs(size.height - height)
                    < Math.abs(previewSize.width - width) + Math.abs(previewSize.height - height)) {
                previewSize = size;
            }
        }
        show(holder);
    }

    public void setShutterCallback(Camera.ShutterCallback shutterCallback) {
        this.shutterCallback = shutterCallback;
    }

    /**
     * Shows the preview on view, opening the camera again if stop released it.
     */
    public void start(SurfaceView view) {
        open();
        show(view.getHolder());
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Saves the picture as a new JPEG file, restarts the preview and hands the file's path on.
     */
    public void takePicture() {
        camera.takePicture(shutterCallback, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File dir = new File(Environment.getExternalStorageDirectory(), "Clothing");
                dir.mkdirs();
                File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    outputStream.write(data);
                    outputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "takePicture", e);
                    return;
                }
                camera.startPreview();
                onAfterTakePhoto.afterTakePhoto(file.getAbsolutePath());
            }
        });
    }

    private void open() {
        if (camera == null) {
            camera = Camera.open();
        }
    }

    private void show(SurfaceHolder holder) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "show", e);
        }
    }
}
