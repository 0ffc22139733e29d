// Stand-in for the ad service's reward video: plays the served ad for a short time, then rewards and closes.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.NativeAdData;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import java.util.List;

public class RewardVideoAd {
    private static final long PLAY_MS = 15000;
    private final Activity activity;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private List<NativeAdData> ads;
    private boolean shown;

    public RewardVideoAd(Activity activity, String posId, IRewardVideoAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        MobAdManager.getInstance().load(posId, ads -> {
            this.ads = ads;
            shown = false;
            if (ads == null) {
                listener.onAdFailed(MobAdManager.NO_FILL, MobAdManager.NO_FILL_MSG);
            } else {
                listener.onAdSuccess();
            }
        });
    }

    public boolean isReady() {
        return ads != null && ads.get(0).isAdValid() && !shown;
    }

    public void showAd() {
        if (!isReady() || activity.isFinishing()) {
            listener.onVideoPlayError("cannot play");
            return;
        }
        shown = true;
        listener.onVideoPlayStart();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            listener.onVideoPlayComplete();
            listener.onReward();
            listener.onVideoPlayClose(PLAY_MS);
        }, PLAY_MS);
    }

    public void destroyAd() {
        MobAdManager.destroy(posId, ads);
    }
}
