/*
 * Full-screen view of one image file whose path arrives in the "path" extra; Glide loads it
 * asynchronously into the single ImageView.
 */
package com.rendatix.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rendatix.app.R;

/**
 * Shows the image saved at the "path" extra.
 */
public class PreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        ImageView iv_preview = (ImageView) findViewById(R.id.iv_preview);
        Glide.with(this).load("file://" + getIntent().getStringExtra("path")).into(iv_preview);
    }
}
