/*
 * Writes a small PNG to the app's cache folder, opens PreviewActivity on its path and waits until
 * Glide has put a drawable in the preview view.
 */
package com.rendatix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.rendatix.app.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Test
    public void showsTheImageAtPath() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "men.png");
        FileOutputStream outputStream = new FileOutputStream(png);
        // A 40 x 30 bitmap gives a 4:3 shape that the final check can recognise after Glide
        // rescales it.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        outputStream.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("path", png.getPath());

        ImageView preview = (ImageView) Robolectric.buildActivity(PreviewActivity.class, intent).setup().get().findViewById(R.id.iv_preview);

        Drawable drawable = null;
        // Glide decodes off the main thread, so the loop sleeps 50 ms and then idles the main
        // looper to deliver the result, giving up after 100 rounds, about five seconds.
        for (int i = 0; i < 100 && drawable == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            drawable = preview.getDrawable();
        }
        // Glide fits the 40 x 30 image to the view, keeping its shape.
        assertEquals(drawable.getIntrinsicWidth() * 3, drawable.getIntrinsicHeight() * 4);
    }
}
