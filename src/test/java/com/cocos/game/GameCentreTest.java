package com.cocos.game;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;
import com.nearme.game.sdk.GameCenterSDK;
import com.xmrwh.qmhlxcmnq.nearme.gamecenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {

    /**
     * A fresh account for each test keeps changes to signedIn, age or verifyCode from leaking into
     * later tests. The token and ssoid set here reappear in the expected doGetUserInfo line.
     */
    @Before
    public void setUp() {
        GameCenterSDK.account = new GameCenterSDK.Account();
        GameCenterSDK.account.token = "tk-7";
        GameCenterSDK.account.ssoid = "ss-7";
        MobAdManager.getInstance().serve(Constans.AD_NativeBANNER_ID);
        MobAdManager.getInstance().serve(Constans.AD_NativeICON_ID);
    }

    static AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * An empty prefix keeps every message for the tag.
     */
    static List<String> logs(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).filter(msg -> msg.startsWith(prefix))
                .collect(Collectors.toList());
    }

    private static List<String> requests() {
        return logs("GameCenterSDK", "");
    }

    /**
     * Only the decor view's direct children are searched, not the content view. A missing float
     * throws AssertionError, which fails the calling test.
     */
    private static View moreGamesFloat(AppActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            // contentEquals compares characters whatever CharSequence type getText returns, where
            // equals would need a String.
            if (child instanceof TextView && "更多游戏".contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no more-games float");
    }

    @Test
    public void startHidesTheNativeLayoutsAndFloatsMoreGames() {
        AppActivity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Each of the three layouts in the content view holds a title_tv that must not be shown
        // after start.
        assertEquals(3, content.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertFalse(content.getChildAt(i).findViewById(R.id.title_tv).isShown());
        }
        View moreGames = moreGamesFloat(activity);
        // The float hangs directly off the decor view, outside the content view.
        assertSame(activity.getWindow().getDecorView(), moreGames.getParent());
        assertTrue(moreGames.isShown());
    }

    @Test
    public void loginPassesTheTokenAndSsoidOnAndReportsTheRole() {
        launch();
        // The order matters: the token and ssoid are fetched before user info, the role is
        // reported with default values, and verification comes last.
        assertEquals(Arrays.asList("doLogin", "doGetTokenAndSsoid", "doGetUserInfo token=tk-7 ssoid=ss-7",
                "doReportUserGameInfoData roleId=default roleName=default roleLevel=0 realmId=default"
                        + " realmName=default chapter=default extras=null",
                "doGetVerifiedInfo"), requests());
    }

    @Test
    public void refusedLoginGoesNoFurther() {
        GameCenterSDK.account.signedIn = false;
        launch();
        // Verification is still requested after a refused login, but nothing between the two calls
        // is.
        assertEquals(Arrays.asList("doLogin", "doGetVerifiedInfo"), requests());
    }

    @Test
    public void verifiedAgeToastsAdultOrMinor() {
        launch();
        assertEquals("已实名且已成年，尽情玩游戏吧~", ShadowToast.getTextOfLatestToast());
        // The same account object is kept, so only the age differs on this second launch and the
        // latest toast changes with it.
        GameCenterSDK.account.age = 17;
        launch();
        assertEquals("已实名但未成年，CP开始处理防沉迷", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verifyFailure1013EndsTheGameASecondLaterAnd1012DoesNothing() {
        GameCenterSDK.account.verifyCode = 1013;
        GameCenterSDK.account.verifyMsg = "未实名认证";
        AppActivity activity = launch();
        assertEquals("未实名认证", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The finish is delayed: the activity is still running until the main looper is advanced
        // one second.
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertTrue(activity.isFinishing());

        GameCenterSDK.account.verifyCode = 1012;
        // Counting toasts before launch shows that code 1012 raises no toast, whether during
        // launch or from delayed work.
        int toasts = ShadowToast.shownToastCount();
        activity = launch();
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moreGamesAndTappingTheFloatOpenTheLeisurePageOnce() {
        AppActivity activity = launch();
        MyOppoSdk.getInstance().moreGame();
        // Down, move and up at the same point make a single tap, so moreGame() plus one tap
        // account for the two jumps.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            moreGamesFloat(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        assertEquals(2, logs("GameCenterSDK", "jumpLeisureSubject").size());
    }

    @Test
    public void exitGoesThroughTheGameCentreEndsTheGameAndExitsTheAdSdk() {
        AppActivity activity = launch();
        MyOppoSdk.getInstance().exitGame();
        assertTrue(requests().contains("onExit"));
        assertTrue(activity.isFinishing());
        // The only ad-manager log is exit, so launching logs nothing under that tag.
        assertEquals(Arrays.asList("exit"), logs(MobAdManager.TAG, ""));
    }
}
