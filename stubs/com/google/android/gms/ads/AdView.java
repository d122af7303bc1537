// Stand-in for Google Mobile Ads: no ad network here, so the banner is an empty view that logs each load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "banner " + adSize + " " + adUnitId + " load " + request);
    }

    public void destroy() {
        Log.i("AdView", "banner destroyed");
    }
}
