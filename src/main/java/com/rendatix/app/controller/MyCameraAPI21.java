package com.rendatix.app.controller;

import android.content.Context;

/**
 * Camera controller for the camera2 API (Android 5.0, API 21). The activity only constructs it.
 */
public class MyCameraAPI21 {

    public MyCameraAPI21(Context context) {
    }
}
