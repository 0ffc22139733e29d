/*
 * Wraps the game-center SDK and the mobile ad SDK for a Cocos game, covering login, real-name
 * checks, exit, banner, interstitial, rewarded video and three native ad slots. setAdActivity must
 * run first: it stores the activity in the static ADContext, which nearly every other method uses
 * for views, toasts and SDK calls. It then builds the native interstitial layout, starts login and
 * creates the native icon and native banner, and the banner starts a 30-second reload loop on
 * bannerhandler. Ad results come back through SDK listener callbacks, which fill data fields and
 * then bind them into views added over the activity's content. Reward results reach the game as
 * JavaScript evaluated on the Cocos game thread.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;
import com.nearme.game.sdk.common.util.AppUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xmrwh.qmhlxcmnq.nearme.gamecenter.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach the single shared object through getInstance, which holds every ad object and
 * view; ADContext is static, so all code here works against whichever activity setAdActivity
 * stored last.
 */
public class MyOppoSdk {



    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers share one set of ad state.
     */
    public static MyOppoSdk getInstance() {
        if (instance == null ){
            instance = new MyOppoSdk();
        }
        return instance;
    }
    private static MyOppoSdk instance;

    /**
     * Initialises the game-center SDK with the app secret; it takes any Context, so it can run
     * before an activity exists, unlike the methods that use ADContext.
     */
    public void initSDkInApp(Context context){
        GameCenterSDK.init(Constans.SDK_secret, context);
    }
    /**
     * Lets the game-center SDK run its exit flow; only when it reports that the player chose to
     * exit are the ad SDK released and the process ended, in that order.
     */
    public void exitGame(){
        GameCenterSDK.getInstance().onExit(ADContext,new GameExitCallback() {
            @Override
            public void exitGame() {
                exitMyAD();
                AppUtil.exitGameProcess(ADContext);
            }
        });
    }


    /**
     * Opens the game center's casual-games page; the floating window from initFloatView also calls
     * this on touch release.
     */
    public void moreGame(){
        Log.e("test","moreGame");
        GameCenterSDK.getInstance().jumpLeisureSubject();
    }



    /**
     * Static activity shared by all methods; it stays null until setAdActivity runs, and any
     * method that touches it before then will fail.
     */
    private static AppActivity ADContext;

    /**
     * Order matters here: the image loader must be ready before any native ad binds images, and
     * initNativeLayout adds its container first, ahead of the icon and banner views that reuse the
     * same view ids.
     */
    public void setAdActivity(AppActivity activity){
        ADContext = activity;
        // 初始化ImageLoader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ADContext));
        initNativeLayout();
        gameLogin();
        initNativeIcon();
        initNativeBanner();
    }


    /**
     * 自动刷新原生banner
     */
    private void AutoRefreshNativeBanner() {
        // Every 30000 ms (1000 * 30) it hides the native banner, requests a new one and clears
        // isLoadNativeBanner, so showNativeBanner does nothing until LoadNativeBanner binds fresh
        // data; it then schedules itself again and also reloads the native icon.
        bannerhandler.postDelayed(new Runnable() {
            public void run() {
                //execute the task
                nBannerView.setVisibility(View.GONE);

                mNativeBannerAd.loadAd();
                isLoadNativeBanner = false;
                AutoRefreshNativeBanner();


                mNativeIconAd.loadAd();
            }
        }, 1000 * 30);
    }


	private void closeAndroidPDialog() {
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField("mHiddenApiWarningShown");
            declaredField.setAccessible(true);
            declaredField.setBoolean(invoke, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts login; only a successful login goes on to fetch the token and report role data.
     * getVerifiedInfo is called right after the request is issued, so the age check does not wait
     * for the login result.
     */
    public void gameLogin(){
        GameCenterSDK.getInstance().doLogin(ADContext, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                doGetTokenAndSsoid();
                sendRoleInfo();
            }
            @Override
            public void onFailure(String resultMsg, int resultCode) {
            }
        });
        getVerifiedInfo();
    }



	/**
	 * Asks the SDK for user info with the token and ssoid; both callbacks are empty, so the result
	 * is not used.
	 */
	private void doGetUserInfoByCpClient(String token, String ssoid) {
		ReqUserInfoParam infoParam = new ReqUserInfoParam(token, ssoid);
		GameCenterSDK.getInstance().doGetUserInfo(infoParam, new ApiCallback() {
			@Override
			public void onSuccess(String msg) {
			}

			@Override
			public void onFailure(String msg, int code) {
			}
		});
	}


	/**
	 * Expects the success message to be a JSON object with "token" and "ssoid" strings; if either
	 * key is missing or the text is not JSON, the exception is printed and no user-info request is
	 * made.
	 */
	public void doGetTokenAndSsoid() {
        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    JSONObject  jsonObject = new JSONObject(resultMsg);
					String token = jsonObject.getString("token");
					String ssoid = jsonObject.getString("ssoid");
					doGetUserInfoByCpClient(token, ssoid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {

            }
        });
    }

	/**
	 * Reports role data made only of placeholder values: "default" for each string, 0 for the
	 * number and null for the last argument.
	 */
	private void sendRoleInfo() {

		// 上报玩家角色信息
		ReportUserGameInfoParam gameRoleInfo = new ReportUserGameInfoParam("default", "default", 0,
			"default", "default", "default", null);
		GameCenterSDK.getInstance().doReportUserGameInfoData(gameRoleInfo, new ApiCallback() {
			@Override
			public void onSuccess(String msg) {
			}
			@Override
			public void onFailure(String msg, int code) {
			}
		});

	}

	/**
	 * On success the response text is read as an integer age range, so "16" shows the minor toast
	 * and "18" or more shows the adult toast; text that is not a number is caught and only
	 * printed.
	 */
	private void getVerifiedInfo() {
		GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
			@Override
			public void onSuccess(String response) {
				try {
					int ageRange = Integer.parseInt(response);
					if (ageRange < 18) {
						Toast.makeText(ADContext, "已实名但未成年，CP开始处理防沉迷", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ADContext, "已实名且已成年，尽情玩游戏吧~", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String msg, int code) {
				// Only code 1013 has an effect: its message is shown and the process exits 1000 ms
				// later. Code 1012 runs an empty branch, and any other code is ignored.
				if (code == 1012) {
					// CP开始处理角色逻辑（实名未成年走防沉迷流程）
				} else if (code == 1013) {
					Toast.makeText(ADContext, msg, Toast.LENGTH_SHORT).show();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							AppUtil.exitGameProcess(ADContext);
						};
					}, 1000);
				}
			}
		});
	}

    /**
     * Initialises the ad SDK with the app id, with the debug option switched on.
     */
    public void  initOppoAdSdk(Context context){

		/*初始化参数*/
        InitParams initParams = new InitParams.Builder()
				/*测试工具开关*/
                .setDebug(true)
				.build();

        MobAdManager.getInstance().init(context,  Constans.AD_APPID, initParams);

    }


    /**
     * Holds the native interstitial layout; initNativeLayout creates it and adds it to the
     * activity.
     */
    private LinearLayout adMiniLayout;

    /**
     * Bottom-centred container for the standard banner; showBanner removes and rebuilds it on
     * every call.
     */
    LinearLayout adMiniLayoutb;
    /**
     * Each call removes the old container from its parent and destroys the old BannerAd before
     * building new ones, so repeated calls do not stack banners. Failure and close both post
     * another showBanner through the singleton after 30000 ms, which keeps the banner coming back.
     */
    public void showBanner(){
        if (adMiniLayoutb != null) {
            ((ViewGroup) adMiniLayoutb.getParent()).removeView(adMiniLayoutb);
            mBannerAd.destroyAd();
        }
        // 悬浮窗广告布局容器
        adMiniLayoutb = new LinearLayout(ADContext);
        adMiniLayoutb.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params0 =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params0.gravity = Gravity.BOTTOM | Gravity.CENTER;
        ADContext.addContentView(adMiniLayoutb, params0);

        mBannerAd = new BannerAd(ADContext, Constans.AD_BANNER_ID);
        // 设置监听
        mBannerAd.setAdListener(new IBannerAdListener() {

            @Override
            public void onAdShow() {
                ADContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The container becomes visible only once the SDK reports the ad shown,
                        // and this runs on the UI thread because the callback may arrive off it.
                        adMiniLayoutb.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAdFailed(String s) {
                Log.e("test","onAdFailed: " + s);
                // Each retry makes a new Handler bound to the looper of the thread running this
                // callback.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        MyOppoSdk.getInstance().showBanner();
                    }
                }, 30000);
            }

            @Override
            public void onAdFailed(int i, String s) {

                Log.e("test","onAdFailed: " + s);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        MyOppoSdk.getInstance().showBanner();
                    }
                }, 30000);
            }

            @Override
            public void onAdReady() {
            }


            @Override
            public void onAdClose() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        MyOppoSdk.getInstance().showBanner();
                    }
                }, 30000);

            }

            @Override
            public void onAdClick() {
            }
        });

        LinearLayout linearLayout = new LinearLayout(ADContext);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The ad view may be null before loading; the empty wrapper is added either way so the
        // layout exists when the ad fills in.
        View adView = mBannerAd.getAdView();
        if (adView != null) {// 将获取到的Banner广告View添加到对应布局容器中
            linearLayout.addView(adView);
        }
        adMiniLayoutb.addView(linearLayout);


        mBannerAd.loadAd();
    }

    /**
     * Only hides the container on the UI thread; the BannerAd stays alive, and a later showBanner
     * call replaces both.
     */
    public void HiedBanner(){
        if(adMiniLayoutb != null){
            ADContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adMiniLayoutb.setVisibility(View.GONE);

                }
            });
        }
    }


    private BannerAd mBannerAd;
    private InterstitialAd mInterstitialAd;
    private RewardVideoAd mRewardVideoAd;

    /**
     * Destroys any earlier interstitial, creates a new one and loads it; the ad is shown as soon
     * as it is ready, so each call leads to one show when loading succeeds.
     */
    public void loadMyAD()
    {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroyAd();
        }
        mInterstitialAd = new InterstitialAd(ADContext, Constans.AD_INTERSTIAL_ID);
        // 设置监听
        mInterstitialAd.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdFailed(String s) {
                Log.e("test插屏", "onAdFailed:" + "errMsg=" + (s == null ? "" : s));
            }

            @Override
            public void onAdFailed(int i, String s) {
            }

            @Override
            public void onAdReady() {
                mInterstitialAd.showAd();
            }

            @Override
            public void onAdClose() {
                // After the interstitial closes, the native banner comes back only if the game has
                // set IsShowBanner.
                if(IsShowBanner){
                    showNativeBanner();
                }
            }

            @Override
            public void onAdClick() {
            }
        });
        // 加载广告数据
        mInterstitialAd.loadAd();
    }

    /**
     * Builds a fresh RewardVideoAd each time, destroying the old one, so a listener never outlives
     * its ad object. loadVideo relies on this running first.
     */
    private  void initVideo(){
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroyAd();
        }
        mRewardVideoAd = new RewardVideoAd(ADContext,Constans.AD_VIDEO_ID, new IRewardVideoAdListener() {

            @Override
            public void onVideoPlayError(String s) {
                Log.e("test视频", "onVideoPlayError" + s);
                Toast.makeText(ADContext,"视频播放失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoPlayStart() {

            }


            @Override
            public void onAdSuccess() {
                // 展示横版激励视频
                if(mRewardVideoAd.isReady()) {
                    mRewardVideoAd.showAd();
                }else {
                    Toast.makeText(ADContext,"视频获取失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAdFailed(String s) {
                Log.e("test视频", "onVideoPlayError" + s);
            }

            @Override
            public void onAdFailed(int i, String s) {
                Log.e("test视频", "onVideoPlayError" + s);
                Toast.makeText(ADContext,"视频获取失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReward(Object... objects) {
                // The reward is passed to the game only through this call; no other callback here
                // reports a reward.
                toScript("myGameData.videoPlaySuccess();");


            }

            @Override
            public void onAdClick(long l) {
            }

            @Override
            public void onLandingPageOpen() {
            }

            @Override
            public void onLandingPageClose() {
            }

            @Override
            public void onVideoPlayComplete() {
            }

            @Override
            public void onVideoPlayClose(long l) {
            }
        });
    }

    /**
     * evalString runs inside CocosHelper.runOnGameThread, so the script is evaluated on the Cocos
     * game thread rather than on the ad SDK's callback thread.
     */
    public void toScript(String script) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(script);
            }
        });
    }
    /**
     * Recreates the video ad and loads it with a 3000 ms fetch timeout (3 * 1000); display happens
     * later in onAdSuccess.
     */
    public void loadVideo(){
        initVideo();
        RewardVideoAdParams params = new RewardVideoAdParams.Builder()
                // 请求超时时间，单位：毫秒
                .setFetchTimeout(3 * 1000)
                .build();



        mRewardVideoAd.loadAd(params);

    }

    /**
     * Releases the ad SDK for this activity; exitGame calls this just before ending the process.
     */
    public void exitMyAD(){
        MobAdManager.getInstance().exit(ADContext);
    }

    /**
     * Destroys each ad object that exists and then removes every pending runnable on
     * bannerhandler, which stops the 30-second refresh loop. Retries posted by showBanner use
     * their own Handler instances and are not removed here.
     */
    public void DestroyMyAD(){
        if (mInterstitialAd != null) {
            mInterstitialAd.destroyAd();
        }
        if (mBannerAd != null) {
            mBannerAd.destroyAd();
        }
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroyAd();
        }
        if (mNativeAd != null) {
            mNativeAd.destroyAd();
        }
        if (mNativeBannerAd != null) {
            mNativeBannerAd.destroyAd();
        }
        if (mNativeIconAd != null) {
            mNativeIconAd.destroyAd();
        }
        bannerhandler.removeCallbacksAndMessages(null);

    }








    private static  final String REWARD_SCENE_LAUNCH_APP_TIPS = "应用安装完成点击打开可以获取奖励";
    private static final String REWARD_SCENE_PLAY_COMPLETE_TIPS = "视频播放完成可以获取奖励";
    private static final String REWARD_SCENE_INSTALL_COMPLETE_TIPS = "应用安装完成可以获取奖励";
    private static final String REWARD_TOAST_TEXT = "完成任务、恭喜成功获取奖励";
    private String mRewardTips;

    /**
     * Data of the last loaded native interstitial; showNativeAd and its click listeners read it.
     */
    private INativeAdData mINativeAdData;

    private NativeAd mNativeAd;                         // OPPO 原生广告


    private AQuery mAQuery;




    /**
     * The container is 80% of the screen width and 50% of its height, rounded down: on a 1080 x
     * 1920 screen that is 864 x 960, centred. The inflated ad card inside starts hidden until
     * showNativeAd binds data.
     */
    private void initNativeLayout(){
        adMiniLayout = new LinearLayout(ADContext);
        adMiniLayout.setOrientation( LinearLayout.VERTICAL);

        DisplayMetrics dm =new DisplayMetrics();
        ADContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth =dm.widthPixels;
        int screenHeight =dm.heightPixels;

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        (int) Math.floor(screenWidth*0.8),
                        (int) Math.floor(screenHeight*0.5));
        params.gravity = Gravity.CENTER;



        ADContext.addContentView(adMiniLayout, params);

        // 原生广告UI界面
        View nativeAd = ADContext.getLayoutInflater().inflate(R.layout.activity_native_text_img_640_320, null);
        adMiniLayout.addView(nativeAd);



        // This lookup searches the whole activity; it runs before the icon and banner views, which
        // also contain native_ad_container, are added.
        ADContext.findViewById(R.id.native_ad_container).setVisibility(View.GONE);
    }




    /**
     * 初始化原生广告
     */
    public void initNative(){
        // 初始化ImageLoader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ADContext));

        // This AQuery is built on the activity, so its id lookups search every view added to the
        // content, not only adMiniLayout.
        mAQuery = new AQuery(ADContext);

        // Each call replaces the native interstitial ad, so only the newest listener can set
        // mINativeAdData.
        if (mNativeAd != null) {
            mNativeAd.destroyAd();
        }
        mNativeAd = new NativeAd(ADContext, Constans.AD_NATIVE_ID , new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> dataList) {
                // A null or empty list is ignored, and only the first ad of a non-empty list is
                // shown.
                if (dataList != null && dataList.size() > 0) {
                    mINativeAdData = dataList.get(0);
                    showNativeAd();
                }
            }

            @Override
            public void onAdFailed(NativeAdError adError) {
                Log.e("test原生插屏", "onAdFailed: " + adError.getMsg()+adError.getCode());
            }

            @Override
            public void onAdError(NativeAdError adError, INativeAdData adData) {
                Log.e("test原生插屏", "onAdError: " + adError.getMsg()+adError.getCode());

            }
        });
    }


    /**
     * 初始化并加载原生广告
     */
    public void loadNativeAd() {
        initNative();
        if (mNativeAd != null) {
            mNativeAd.loadAd();
        }
    }


    /**
     * 展示图片
     */
    private void showImage(String imageUrl,ImageView imageView){
        // Loads the URL into the view asynchronously through the image loader that setAdActivity
        // or initNative set up.
        ImageLoader.getInstance().displayImage(imageUrl,imageView);
    }

    /**
     * Binds the ad only when its data is present and still valid; otherwise nothing becomes
     * visible. Images and logo use the first file if any, and a missing title, description or
     * button text becomes an empty string.
     */
    private void showNativeAd() {
        if (mINativeAdData != null && mINativeAdData.isAdValid()) {
            ADContext.findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);
            // 广告图片
            if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
                String imgUrl = mINativeAdData.getImgFiles().get(0).getUrl();
                showImage(imgUrl, ADContext.findViewById(R.id.img_iv));
            }
            // Logo图标
            if (mINativeAdData.getLogoFile() != null) {
                String logoUrl = mINativeAdData.getLogoFile().getUrl();
                showImage(logoUrl, ADContext.findViewById(R.id.logo_iv));
            }
            // 广告标题
            String title = mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "";
            mAQuery.id(R.id.title_tv).text(title);

            // 广告描述
            String desc = mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "";
            mAQuery.id(R.id.desc_tv).text(desc);
            // 关闭按钮
            mAQuery.id(R.id.close_iv).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 隐藏原生广告View
                    ADContext.findViewById(R.id.native_ad_container).setVisibility(View.GONE);
                    // Closing the native interstitial brings the native banner back only when
                    // IsShowBanner is set, as closing the interstitial does.
                    if(IsShowBanner){
                        showNativeBanner();
                    }
                }
            });
            mAQuery.id(R.id.native_ad_container).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on the card or the button are passed to the ad data so the SDK
                    // handles the click for this ad.
                    mINativeAdData.onAdClick(v);
                }
            });
            // 点击按钮
            String buttonContent = mINativeAdData.getClickBnText() != null ?  mINativeAdData.getClickBnText() : "";
            mAQuery.id(R.id.click_bn).text(buttonContent).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mINativeAdData.onAdClick(v);
                }
            });
            // 广告展示
            mINativeAdData.onAdShow(ADContext.findViewById(R.id.native_ad_container));
        }
    }


    private View nBannerView;
    private NativeAd mNativeBannerAd;
    private  INativeAdData mINativeBannerAdData;

    private AQuery mBannerAQuery;

    /**
     * True only after LoadNativeBanner has bound valid data; showNativeBanner checks it and the
     * refresh loop clears it.
     */
    private boolean isLoadNativeBanner = false;

    /**
     * Adds the banner view full width over the content, keeps it hidden, starts the first load and
     * then starts the 30-second refresh loop. A success listener binds the first ad of the list
     * without making the banner visible.
     */
    public void initNativeBanner(){

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        nBannerView = ADContext.getLayoutInflater().inflate(R.layout.activity_native_text_icon_512_512, null);
        ADContext.addContentView(nBannerView, params);


        mNativeBannerAd = new NativeAd(ADContext, Constans.AD_NativeBANNER_ID , new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> dataList) {
                mINativeBannerAdData = dataList.get(0);
                LoadNativeBanner();
            }

            @Override
            public void onAdFailed(NativeAdError adError) {
                Log.e("test 原生Banner", "onAdFailed: " + adError.getMsg()+adError.getCode());
            }

            @Override
            public void onAdError(NativeAdError adError, INativeAdData adData) {
                Log.e("test 原生Banner", "onAdError: " + adError.getMsg()+adError.getCode());

            }
        });


        nBannerView.setVisibility(View.GONE);
        mNativeBannerAd.loadAd();
        // The AQuery is built on nBannerView, so its lookups stay inside the banner even though
        // other views use the same ids.
        mBannerAQuery = new AQuery(nBannerView);
        AutoRefreshNativeBanner();
    }


    /**
     * Binds new data while the banner is hidden and, when the data is valid, sets
     * isLoadNativeBanner; the banner stays hidden until showNativeBanner is called. Invalid or
     * missing data leaves the flag as the refresh loop set it.
     */
    private void LoadNativeBanner() {
        nBannerView.setVisibility(View.GONE);
        if (mINativeBannerAdData != null && mINativeBannerAdData.isAdValid()) {
            nBannerView.findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);
            // 广告图标
            if (mINativeBannerAdData.getIconFiles() != null && mINativeBannerAdData.getIconFiles().size() > 0) {
                String imgUrl = mINativeBannerAdData.getIconFiles().get(0).getUrl();
                showImage(imgUrl, nBannerView.findViewById(R.id.icon_iv));
            }
            // Logo图标
            if (mINativeBannerAdData.getLogoFile() != null) {
                String logoUrl = mINativeBannerAdData.getLogoFile().getUrl();
                showImage(logoUrl, nBannerView.findViewById(R.id.logo_iv));
            }
            // 广告标题
            String title = mINativeBannerAdData.getTitle() != null ? mINativeBannerAdData.getTitle() : "";
            mBannerAQuery.id(R.id.title_tv).text(title);
            // 广告描述
            String desc = mINativeBannerAdData.getDesc() != null ? mINativeBannerAdData.getDesc() : "";
            mBannerAQuery.id(R.id.desc_tv).text(desc);
            // 点击按钮
            String buttonContent = mINativeBannerAdData.getClickBnText() != null ?  mINativeBannerAdData.getClickBnText() : "";
            mBannerAQuery.id(R.id.action_bn).text(buttonContent).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mINativeBannerAdData.onAdClick(v);
                }
            });
            mBannerAQuery.id(R.id.native_ad_container).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mINativeBannerAdData.onAdClick(v);
                }
            });
            mBannerAQuery.id(R.id.close_iv2).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button only hides the view; the flag stays set, so a later
                    // showNativeBanner shows the same ad again until the next refresh.
                    nBannerView.setVisibility(View.GONE);
                }
            });
            // 广告展示
            mINativeBannerAdData.onAdShow(nBannerView.findViewById(R.id.native_ad_container));

            isLoadNativeBanner = true;
        }
    }


    /**
     * 显示原生banner
     */
    public void showNativeBanner() {
        // Does nothing until a banner has been bound since the last refresh; the visibility change
        // is posted to the UI thread because game code may call this from another thread.
        if(nBannerView != null && isLoadNativeBanner) {
            ADContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nBannerView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Hides the banner without touching isLoadNativeBanner, so showNativeBanner can show it again.
     */
    public void hideNativeBanner(){
        if(nBannerView != null){
            ADContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nBannerView.setVisibility(View.GONE);

                }
            });
        }
    }






    private NativeAd mNativeIconAd;
    private INativeAdData mINativeIconAdData;
    private View nIconView;

    /**
     * Adds the icon view and starts one load. This method sets no timer of its own:
     * AutoRefreshNativeBanner reloads mNativeIconAd every 30 seconds.
     */
    public void initNativeIcon(){
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        nIconView = ADContext.getLayoutInflater().inflate(R.layout.activity_native_text_nativeicon, null);
        ADContext.addContentView(nIconView, params);


        mNativeIconAd = new NativeAd(ADContext, Constans.AD_NativeICON_ID , new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> dataList) {
                mINativeIconAdData = dataList.get(0);
                showNativeIcon();

            }

            @Override
            public void onAdFailed(NativeAdError adError) {
                Log.e("test _Icon", "icon=====onAdFailed: " + adError.getMsg()+adError.getCode());
            }

            @Override
            public void onAdError(NativeAdError adError, INativeAdData adData) {
                Log.e("test _Icon", "icon====onAdError: " + adError.getMsg()+adError.getCode());

            }
        });


        nIconView.setVisibility(View.GONE);
        mNativeIconAd.loadAd();
        // Scoped to nIconView so the ids shared with other ad layouts are looked up only in the
        // icon view.
        mIconAQuery = new AQuery(nIconView);
    }


    private AQuery mIconAQuery;

    /**
     * Unlike the native banner, the icon view becomes visible as soon as valid data is bound. The
     * first icon file is used when present; otherwise the first large image fills the same
     * ImageView.
     */
    private void showNativeIcon() {
        if (mINativeIconAdData != null && mINativeIconAdData.isAdValid()) {
            nIconView.setVisibility(View.VISIBLE);
            nIconView.findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);
            // 广告图片，无图标时用大图
            if (mINativeIconAdData.getIconFiles() != null && mINativeIconAdData.getIconFiles().size() > 0) {
                String imgUrl = mINativeIconAdData.getIconFiles().get(0).getUrl();
                showImage(imgUrl, nIconView.findViewById(R.id.icon_iv));
            }else if (mINativeIconAdData.getImgFiles() != null && mINativeIconAdData.getImgFiles().size() > 0) {
                String imgUrl = mINativeIconAdData.getImgFiles().get(0).getUrl();
                showImage(imgUrl, nIconView.findViewById(R.id.icon_iv));
            }

            // Logo图标
            if (mINativeIconAdData.getLogoFile() != null) {
                String logoUrl = mINativeIconAdData.getLogoFile().getUrl();
                showImage(logoUrl, nIconView.findViewById(R.id.logo_iv));
            }
            // 广告标题
            String title = mINativeIconAdData.getTitle() != null ? mINativeIconAdData.getTitle() : "";
            mIconAQuery.id(R.id.title_tv).text(title);
            // AQuery applies visibility to the view it last selected, title_tv, so the title is
            // set and then hidden.
            mIconAQuery.visibility(View.GONE);
            mIconAQuery.id(R.id.native_ad_container).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mINativeIconAdData.onAdClick(v);
                }
            });
            mIconAQuery.id(R.id.close_iv2).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing hides the whole icon view until the next successful load shows it
                    // again.
                    nIconView.setVisibility(View.GONE);
                }
            });
            // 广告展示
            mINativeIconAdData.onAdShow(nIconView.findViewById(R.id.native_ad_container));
        }
    }





    /**
     * Set by the game; when true, closing the interstitial or the native interstitial brings the
     * native banner back.
     */
    public  boolean IsShowBanner = false;


    /**
     * Created along with the singleton, so it is bound to the looper of the thread that first
     * calls getInstance; AutoRefreshNativeBanner posts to it and DestroyMyAD clears it.
     */
    private Handler bannerhandler = new Handler();

    /**
     * When run, it reloads the native banner and icon ads that exist and posts itself again 30000
     * ms later on bannerhandler.
     */
    private Runnable bannerrunnable = new Runnable() {
        public void run() {


            if(mNativeBannerAd != null){
                mNativeBannerAd.loadAd();

            }
            if(mNativeIconAd != null){
                mNativeIconAd.loadAd();

            }

            bannerhandler.postDelayed(this, 1000 * 30);
        }
    };








    Boolean isCanShow = false;
    /**
     * Shows a floating window from the float_window layout at x 0, y 360 with dragging turned off;
     * releasing a touch on it opens the casual-games page through moreGame.
     */
    public void initFloatView(Activity activity){
        isCanShow = true;
        EasyFloat.with(activity)
                .setDragEnable(false)
                .setLayout(R.layout.float_window)
                .setLocation(0,360)
                .registerCallbacks(new OnFloatCallbacks() {
            @Override
            public void createdResult(boolean b, String s, View view) {

            }

            @Override
            public void show(View view) {

            }

            @Override
            public void hide(View view) {

            }

            @Override
            public void dismiss() {

            }

            @Override
            public void touchEvent(View view, MotionEvent motionEvent) {

                // Only ACTION_UP triggers the jump, so a single tap opens the page once rather
                // than on each move event.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    moreGame();
                }

            }

            @Override
            public void drag(View view, MotionEvent motionEvent) {

            }

            @Override
            public void dragEnd(View view) {

            }
        })
                .show();
    }


}
