/*
 * Robolectric tests of the ad behaviour reached through the shared SDK object: banners, the
 * interstitial, the rewarded video, the native views and teardown. setUp writes a 1×1 PNG into a
 * temporary folder so that the ads built by ad() have a decodable image, serves one or more ads
 * per ad id on MobAdManager, and clears the object's instance field so that each test starts from
 * a new one. Tests launch the activity through GameCentreTest.launch and drive the asynchronous
 * callbacks by idling the main looper. They check results through views, dialogs, toasts and the
 * log lines GameCentreTest.logs selects by tag and text.
 */
package com.cocos.game;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cocos.lib.CocosHelper;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.params.NativeAdData;
import com.nearme.game.sdk.GameCenterSDK;
import com.xmrwh.qmhlxcmnq.nearme.gamecenter.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * serve sets what loads of an id return from then on; given no ads, loads of that id fail,
     * which is how the no-fill cases are set up.
     */
    private final MobAdManager ads = MobAdManager.getInstance();
    private MyOppoSdk sdk;
    private String png;
    private NativeAdData video;

    @Before
    public void setUp() throws Exception {
        File file = tmp.newFile("ad.png");
        ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", file);
        png = "file://" + file.getAbsolutePath();
        GameCenterSDK.account = new GameCenterSDK.Account();
        ads.serve(Constans.AD_INTERSTIAL_ID, ad("Interstitial"));
        ads.serve(Constans.AD_VIDEO_ID, video = ad("Video"));
        ads.serve(Constans.AD_NATIVE_ID, ad("Native"));
        // Two native banner ads; the native banner test expects the first, NBanner, to be the one
        // shown.
        ads.serve(Constans.AD_NativeBANNER_ID, ad("NBanner"), ad("Second"));
        ads.serve(Constans.AD_NativeICON_ID, ad("Icon"));
        // Nulling the static instance field makes the getInstance call below create a new object,
        // so flags such as IsShowBanner and layouts such as adMiniLayoutb do not carry over
        // between tests.
        Field bridge = MyOppoSdk.class.getDeclaredField("instance");
        bridge.setAccessible(true);
        bridge.set(null, null);
        sdk = MyOppoSdk.getInstance();
    }

    private NativeAdData ad(String title) {
        // Texts derive from the title: ad("Native") gives "Native", "Native desc" and "Native go",
        // and all three URL slots point at the test PNG.
        return new NativeAdData(title, title + " desc", title + " go", png, png, png);
    }

    /** The content's views in setAdActivity's order: 0 native interstitial, 1 native icon, 2 native banner. */
    private static View content(Activity activity, int index) {
        // getChildAt returns null past the last child, so a missing ad view fails with a
        // NullPointerException rather than an assertion message.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(index);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The image loader lands the bitmap on its own thread: idle the main looper until it shows (bounded). */
    private static void assertImageShown(View root, int id) {
        ImageView image = root.findViewById(id);
        // The loop stops as soon as a drawable appears; after 5000 ms of wall-clock time,
        // assertNotNull reports the failure instead of the loop spinning on.
        long end = System.currentTimeMillis() + 5000;
        while (image.getDrawable() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void bannerShowsTheAdRetriesAfterAFailureOrCloseAndHides() {
        // Nothing is served for the banner id, so the first load fails.
        ads.serve(Constans.AD_BANNER_ID);
        GameCentreTest.launch();
        sdk.showBanner();
        // The layout from the failed attempt is kept so the test can check that it is replaced and
        // detached.
        LinearLayout failed = sdk.adMiniLayoutb;
        ShadowLooper.idleMainLooper(); // the failed load
        ads.serve(Constans.AD_BANNER_ID, ad("Banner"));
        // Thirty seconds of looper time let the retry run, and this time it finds the Banner ad.
        ShadowLooper.idleMainLooper(30, SECONDS);
        LinearLayout banner = sdk.adMiniLayoutb;
        assertNotSame(failed, banner);
        assertNull(failed.getParent());
        assertTrue(banner.isShown());
        assertTrue(shadowOf(banner).innerText().contains("Banner"));
        // The close control is found by its "close" tag; closing leads to a new layout after the
        // same wait.
        banner.findViewWithTag("close").performClick();
        ShadowLooper.idleMainLooper(30, SECONDS);
        assertNotSame(banner, sdk.adMiniLayoutb);
        assertNull(banner.getParent());
        // The failed ad and the closed one are each destroyed before their replacement, which
        // gives two destroyAd lines for the banner id.
        assertEquals(2, GameCentreTest.logs(MobAdManager.TAG, "destroyAd " + Constans.AD_BANNER_ID).size());
        // Hiding sets the current layout to GONE instead of removing it.
        sdk.HiedBanner();
        assertEquals(View.GONE, sdk.adMiniLayoutb.getVisibility());
    }

    @Test
    public void interstitialShowsWhenReadyAndItsCloseShowsTheNativeBanner() {
        Activity activity = GameCentreTest.launch();
        // Set so that closing the interstitial brings up the native banner, which the last
        // assertion checks.
        sdk.IsShowBanner = true;
        sdk.loadMyAD();
        ShadowLooper.idleMainLooper();
        // One idle delivers the load, and the interstitial then shows as a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Index 2 is the native banner, which stays hidden while the interstitial is up.
        assertFalse(content(activity, 2).isShown());
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(content(activity, 2).isShown());
    }

    @Test
    public void videoRewardHandsTheScriptToTheGameThread() throws Exception {
        GameCentreTest.launch();
        Semaphore gameThreadBusy = new Semaphore(0); // the script must wait for the game thread
        // A task that acquires a zero-permit semaphore holds the game thread until the release
        // below.
        CocosHelper.runOnGameThread(gameThreadBusy::acquireUninterruptibly);
        sdk.loadVideo();
        ShadowLooper.idleMainLooper(); // loaded and shown
        ShadowLooper.idleMainLooper(30, SECONDS);
        // The reward has had 30 s of looper time, yet no script line may appear while the game
        // thread is held.
        assertTrue(GameCentreTest.logs("CocosJavascriptJavaBridge", "").isEmpty());
        gameThreadBusy.release();
        // Relies on the game thread running tasks in posting order: once this empty task
        // completes, the queued script has run; get gives up after 5 s.
        FutureTask<Void> drained = new FutureTask<>(() -> { }, null);
        CocosHelper.runOnGameThread(drained);
        drained.get(5, SECONDS);
        // Exactly one evaluation, videoPlaySuccess, is expected; a second reward or any other
        // script would break the list equality.
        assertEquals(Arrays.asList("myGameData.videoPlaySuccess();"),
                GameCentreTest.logs("CocosJavascriptJavaBridge", ""));
    }

    @Test
    public void videoToastsWhenNotReadyOnAFailedLoadAndOnAPlayError() {
        Activity activity = GameCentreTest.launch();
        // Counted from a baseline so that only the toasts this test provokes are checked.
        int toasts = ShadowToast.shownToastCount();
        List<String> shown = new ArrayList<>();
        video.valid = false; // loaded, not ready
        sdk.loadVideo();
        ShadowLooper.idleMainLooper();
        shown.add(ShadowToast.getTextOfLatestToast());
        ads.serve(Constans.AD_VIDEO_ID); // no fill
        sdk.loadVideo();
        ShadowLooper.idleMainLooper();
        shown.add(ShadowToast.getTextOfLatestToast());
        ads.serve(Constans.AD_VIDEO_ID, ad("Video"));
        activity.finish(); // cannot play
        sdk.loadVideo();
        ShadowLooper.idleMainLooper();
        shown.add(ShadowToast.getTextOfLatestToast());
        // Not-ready and no-fill share one toast text; a play failure has its own.
        assertEquals(Arrays.asList("视频获取失败", "视频获取失败", "视频播放失败"), shown);
        // Exactly three toasts, so no failure may toast twice.
        assertEquals(toasts + 3, ShadowToast.shownToastCount());
    }

    @Test
    public void nativeInterstitialShowsTheAdReportsShowAndClicksAndItsCloseShowsTheNativeBanner() {
        Activity activity = GameCentreTest.launch();
        sdk.IsShowBanner = true;
        sdk.loadNativeAd();
        ShadowLooper.idleMainLooper();
        View native640 = activity.findViewById(R.id.native_ad_container);
        assertTrue(native640.isShown());
        assertImageShown(native640, R.id.img_iv);
        assertImageShown(native640, R.id.logo_iv);
        // The title, description and click button texts come straight from the data built by
        // ad("Native").
        assertEquals(Arrays.asList("Native", "Native desc", "Native go"), Arrays.asList(text(native640, R.id.title_tv),
                text(native640, R.id.desc_tv), text(native640, R.id.click_bn)));
        // Exactly one show report once the view is on screen.
        assertEquals(1, GameCentreTest.logs("NativeAdData", "onAdShow Native").size());
        // A click on the container and a click on its click button both count, giving two
        // onAdClick lines.
        native640.performClick();
        native640.findViewById(R.id.click_bn).performClick();
        assertEquals(2, GameCentreTest.logs("NativeAdData", "onAdClick Native").size());
        // close_iv hides the interstitial and, with IsShowBanner set, reveals the native banner.
        native640.findViewById(R.id.close_iv).performClick();
        assertFalse(native640.isShown());
        assertTrue(content(activity, 2).isShown());
    }

    @Test
    public void nativeBannerShowsTheFirstAdOnceLoadedHidesAndReloadsEvery30sWithTheIcon() {
        Activity activity = GameCentreTest.launch();
        View banner = content(activity, 2);
        View icon = content(activity, 1);
        // The native banner view exists from launch but starts hidden.
        assertFalse(banner.isShown());
        sdk.showNativeBanner();
        // The ad served in setUp has already loaded during launch, so the view shows without
        // idling.
        assertTrue(banner.isShown());
        assertImageShown(banner, R.id.icon_iv);
        assertImageShown(banner, R.id.logo_iv);
        assertEquals(Arrays.asList("NBanner", "NBanner desc", "NBanner go"), Arrays.asList(text(banner, R.id.title_tv),
                text(banner, R.id.desc_tv), text(banner, R.id.action_bn)));
        sdk.hideNativeBanner();
        assertFalse(banner.isShown());
        sdk.showNativeBanner();
        // close_iv2 hides the banner in the same way hideNativeBanner does.
        banner.findViewById(R.id.close_iv2).performClick();
        assertFalse(banner.isShown());
        // Each round serves new ads for both ids; after 30 s of looper time both views show the
        // new titles, even though the banner was closed, so banner and icon reload on the same
        // cycle.
        for (String round : new String[] {" 2", " 3"}) {
            ads.serve(Constans.AD_NativeBANNER_ID, ad("NBanner" + round));
            ads.serve(Constans.AD_NativeICON_ID, ad("Icon" + round));
            ShadowLooper.idleMainLooper(30, SECONDS);
            assertEquals("NBanner" + round, text(banner, R.id.title_tv));
            assertEquals("Icon" + round, text(icon, R.id.title_tv));
        }
    }

    @Test
    public void nativeBannerIsNotShownBeforeItLoads() {
        // With no ad for the id, the load at launch fails, and showNativeBanner then leaves the
        // view hidden.
        ads.serve(Constans.AD_NativeBANNER_ID);
        Activity activity = GameCentreTest.launch();
        sdk.showNativeBanner();
        assertFalse(content(activity, 2).isShown());
    }

    @Test
    public void nativeIconShowsItsIconOrElseItsImageLogoAndHiddenTitleAndCloses() {
        // In the first pair the image URL points nowhere, so the check fails if the image is used
        // while an icon exists; in the second pair the icon is null.
        String[][] iconAndImage = {{png, "file:///nowhere.png"}, {null, png}}; // only the one to show loads
        for (String[] urls : iconAndImage) {
            ads.serve(Constans.AD_NativeICON_ID, new NativeAdData("Icon", "", "", urls[0], urls[1], png));
            // A fresh launch per case, so each case loads the icon ad just served.
            View icon = content(GameCentreTest.launch(), 1);
            assertTrue(icon.isShown());
            assertImageShown(icon, R.id.icon_iv);
            assertImageShown(icon, R.id.logo_iv);
            assertEquals("Icon", text(icon, R.id.title_tv));
            // The title text is set, yet its view is GONE.
            assertEquals(View.GONE, icon.findViewById(R.id.title_tv).getVisibility());
            icon.findViewById(R.id.close_iv2).performClick();
            assertFalse(icon.isShown());
        }
    }

    @Test
    public void destroyDestroysEveryAdMadeAndExitExitsTheAdSdk() {
        GameCentreTest.launch();
        sdk.showBanner();
        sdk.loadMyAD();
        sdk.loadVideo();
        sdk.loadNativeAd();
        ShadowLooper.idleMainLooper();
        sdk.DestroyMyAD();
        sdk.exitMyAD();
        // The exact list fixes the destroy order (interstitial, banner, video, native, native
        // banner, native icon, then exit) and rules out any other line under this tag.
        assertEquals(Arrays.asList("destroyAd " + Constans.AD_INTERSTIAL_ID, "destroyAd " + Constans.AD_BANNER_ID,
                "destroyAd " + Constans.AD_VIDEO_ID, "destroyAd " + Constans.AD_NATIVE_ID,
                "destroyAd " + Constans.AD_NativeBANNER_ID, "destroyAd " + Constans.AD_NativeICON_ID, "exit"),
                GameCentreTest.logs(MobAdManager.TAG, ""));
    }
}
