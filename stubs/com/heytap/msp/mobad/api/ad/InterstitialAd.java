// Stand-in for the ad service's interstitial: shows the served ad's title in a dialog; dismissing it closes the ad.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.AlertDialog;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.params.NativeAdData;

import java.util.List;

public class InterstitialAd {
    private final Activity activity;
    private final String posId;
    private IInterstitialAdListener listener;
    private List<NativeAdData> ads;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MobAdManager.getInstance().load(posId, ads -> {
            this.ads = ads;
            if (ads == null) {
                listener.onAdFailed(MobAdManager.NO_FILL, MobAdManager.NO_FILL_MSG);
            } else {
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        new AlertDialog.Builder(activity)
                .setMessage(ads.get(0).getTitle())
                .setOnDismissListener(dialog -> listener.onAdClose())
                .show();
        listener.onAdShow();
    }

    public void destroyAd() {
        MobAdManager.destroy(posId, ads);
    }
}
