/*
 * Builds an AdMob banner inside the calling activity's layout container and passes the activity's
 * pause, resume and destroy calls on to it. The constructor does all the setup and starts the
 * first ad request. The other three methods do nothing until adView has been created.
 */
package com.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.renvinor.appfolder.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class BannerAd {
    private AdView adView;

    public BannerAd(Activity callingActivity) {
        // Any exception stops setup without a trace. adView stays null if the failure happens
        // before the view is created, and the null checks below cover that case.
        try {
            ViewGroup admobViewGroup = (ViewGroup) callingActivity.findViewById(R.id.admob_rl);
            String bannerID = callingActivity.getString(R.string.banner_ad_unit_id);
     
            adView = new AdView(callingActivity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(bannerID);
            admobViewGroup.addView(adView);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adView.loadAd(adRequestBuilder.build());
            
        } catch (Exception e) {
            ;
        }
    }

    public final void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public final void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public final void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }
}
