package com.rendatix.app.widget;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rendatix.app.R;

/**
 * Holds the app's one interstitial ad. createAd replaces it with a new one and asks it to load.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    private InterstitialAd ad;

    public static AdManager getInstance() {
        return instance;
    }

    public void createAd(Context context) {
        ad = new InterstitialAd(context);
        ad.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        ad.loadAd(new AdRequest.Builder().build());
    }

    public InterstitialAd getAd() {
        return ad;
    }
}
