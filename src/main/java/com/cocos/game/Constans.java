package com.cocos.game;

/**
 * Placeholders: the game's real app secret and ad position ids are not part of this project.
 */
public class Constans {
    /**
     * Each ad kind is loaded, served and destroyed under its own id. AdsTest serves and checks ads
     * per id, so ids sharing a value would mix up the kinds.
     */
    public static final String SDK_secret = "sdk_secret";
    public static final String AD_APPID = "ad_appid";
    public static final String AD_BANNER_ID = "ad_banner_id";
    public static final String AD_INTERSTIAL_ID = "ad_interstitial_id";
    public static final String AD_VIDEO_ID = "ad_video_id";
    public static final String AD_NATIVE_ID = "ad_native_id";
    public static final String AD_NativeBANNER_ID = "ad_native_banner_id";
    public static final String AD_NativeICON_ID = "ad_native_icon_id";
}
