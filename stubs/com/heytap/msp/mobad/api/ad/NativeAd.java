// Stand-in for the ad service's native ad: a load answers with the served ads.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    private final String posId;
    private final INativeAdListener listener;
    private List<NativeAdData> ads;

    public NativeAd(Activity activity, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        MobAdManager.getInstance().load(posId, ads -> {
            this.ads = ads;
            if (ads == null) {
                listener.onAdFailed(new NativeAdError(MobAdManager.NO_FILL, MobAdManager.NO_FILL_MSG));
            } else {
                listener.onAdSuccess(new ArrayList<INativeAdData>(ads));
            }
        });
    }

    public void destroyAd() {
        MobAdManager.destroy(posId, ads);
    }
}
