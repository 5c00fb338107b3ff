/*
 * Runs the app's main menu screen and starts its in-app purchase and advertising around it.
 * onCreate binds the store billing service and starts an IabHelper. Unless a stored purchase flag
 * is set, it also starts banner and interstitial ads from three networks that fall back to one
 * another. It then sizes the views from the screen size, starts the menu animations and shows a
 * loading overlay that a timer or an ad callback hides. Static fields hold this activity, the
 * overlay and the interstitial handles, so the public static show methods work only after onCreate
 * has set them. Every menu tap goes through one debounced onClick, and the purchase result comes
 * back through onActivityResult to the helper.
 */
package com.ixterix.speedcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.crashlytics.android.Crashlytics;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdListenerAdapter;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;
import com.util.IabHelper;
import com.util.IabResult;
import com.util.Inventory;
import com.util.Purchase;
import com.utils.MusicManager;
import com.utils.MyData;
import com.utils.PreferenceManager;

import io.fabric.sdk.android.Fabric;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener so that the menu buttons, the share row, the ads row and the loading
 * overlay can all send taps to one onClick method.
 */
public class Dashboard extends Activity implements OnClickListener
{
	/**
	 * Shared singleton: DrawScreen writes the screen size into it, and the player dialog writes
	 * the chosen player count into it.
	 */
	MyData myData = MyData.getInstance();
	private LinearLayout share_linear;
	private TextView share_txt;
	private Dialog PlayerDialog;
	private static final String TAG = "SPEED_CARD";
	Button start_game;
	Button ads_btn;
	ImageView start_game_light, load_image;
	ImageView sound_icon;
	LinearLayout ads_linear;
	TextView ads_txt;
	MusicManager musicManager;
	Button help_btn, rate_btn, share_btn;
	/**
	 * Static so that the static show methods can reach it; SetupFacebookAds creates it and
	 * LoadInterstitialFB loads it.
	 */
	public static InterstitialAd interstitialAdFb;
	private static com.google.android.gms.ads.InterstitialAd interstitialAdmob;
	AdView BannerFacebook;
	/**
	 * Static and set once in InitInApp; the billing listeners and onActivityResult check it for
	 * null before they use it.
	 */
	private static IabHelper mHelper;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * Request code given to launchPurchaseFlow; onActivityResult passes every result to mHelper,
	 * which picks out the purchase result.
	 */
	private static final int RC_REQUEST = 1001;
	/**
	 * Static so that static ad callbacks can hide the overlay; it is assigned in Defineids at the
	 * end of onCreate, and each hide call below relies on that.
	 */
	static LinearLayout loading_layout;
	TextView loading_text;
	LinearLayout adViewFacebook;
	/**
	 * Reports only failures to the user; a successful consume just logs.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
	{
		public void onConsumeFinished(Purchase purchase, IabResult result)
		{
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
			if (!result.isSuccess()) {
				complain("Error while consuming: " + result);
			}

		}
	};
	/**
	 * Runs after setup queries the store. If the store still reports "speed_card" as owned, the
	 * listener consumes it, so the ads-off state rests on the PreferenceManager flag and not on
	 * the store inventory.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			try {
				if (result.isFailure()) {
					complain("Failed to query inventory: " + result);
					return;
				}
				if(inventory.hasPurchase("speed_card")) {
					Log.d("TAG", "We have gas. Consuming it.");
					if (mHelper != null) mHelper.consumeAsync(inventory.getPurchase("speed_card"), mConsumeFinishedListener);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};
	/**
	 * Called with the outcome of the flow that ads_btn starts; a failure or a cancel shows an
	 * error dialog through complain.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		{
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
			try {
				if (result.isFailure()) {
					complain("Error purchasing: " + result);
					return;
				}
				// The SKU is matched without regard to case, so any casing of "speed_card" is
				// taken as the ads-removal item.
				if (purchase.getSku().toString().equalsIgnoreCase("speed_card")) {
					Toast.makeText(getApplicationContext(), "SUCCESS", Toast.LENGTH_SHORT).show();
					ads_linear.setVisibility(View.GONE);
					if (adViewFacebook != null) {
						adViewFacebook.setVisibility(View.GONE);
					}
					// The flag is saved before consuming because consuming takes the item out of
					// later inventory queries; from then on onCreate, Defineids and DrawScreen
					// read this flag to skip the ads, the timer and the ads row.
					PreferenceManager.SetisPurchased(true);
					if (mHelper != null) mHelper.consumeAsync(purchase, mConsumeFinishedListener);

				}

			}catch (Exception e){
				e.printStackTrace();
			}

		}
	};
	/**
	 * Static reference used by the static show methods to read string resources and to host Unity
	 * ads; it is set in onCreate.
	 */
	private static Activity activity;
	/**
	 * Shared by onClick and both exit dialog buttons, so a tap on any of them blocks the others
	 * for 1000 ms.
	 */
	private long mLastClickTime = 0;
	private Timer progressTimer;
	ImageView progressBar2;
	private boolean isAllowExit = false;
	/**
	 * Progress value in the same units as the timer period; StartProgressTimer adds 150 per tick
	 * and stops at 10000.
	 */
	private int counter = 0;
	final IUnityMonetizationListener unityMonetizationListener =
			new UnityMonetizationListener ();
	/**
	 * One-shot gate for showing an interstitial as soon as one loads; whichever load callback sees
	 * it true clears it first. Nothing in this class sets it back to true.
	 */
	private boolean isAllowAdsToShow = true;
	private static PlacementContent interstitialAd;
	private static PlacementContent RewardedAd;
	/**
	 * Non-null while a Unity banner is attached; LoadUnityBanner checks it so a second Unity
	 * banner is not requested.
	 */
	private View UnitybannerView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// Keeps the display on while this screen is in front.
		getWindow ().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_dashboard);
		Fabric.with(this, new Crashlytics());
		// Set before any ad setup, because the static show methods, which ad callbacks can call,
		// read resources through it.
		activity = this;
		MobileAds.initialize(this, getResources().getString(R.string.admob_appid));
		AudienceNetworkAds.initialize(this);

		// The connection object has to exist before bindService, which takes it as an argument.
		InitBillingServiceConnection();
		Intent serviceIntent =
				new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		Log.d(TAG, "Creating IAB helper.");
		InitInApp();
		// Without the purchase flag, all three networks are started. With it, only Unity is
		// started, so UnityAdsShow still has a source, and the gate stays closed.
		if (!PreferenceManager.GetisPurchased()) {
			SetupUnityAds();
			SetupFacebookAds();
			LoadInterstitialFB();
			// The gate is cleared after Unity starts and before the AdMob interstitial is created,
			// so AdMob's onAdLoaded finds it false unless it already ran.
			isAllowAdsToShow = false;
			SetupAdmobInterstitial();

		} else {
			isAllowAdsToShow = false;
			SetupUnityAds();
		}
		// Views are looked up last; ad callbacks that hide loading_layout rely on this call having
		// run.
		Defineids();

	}
	private void SetupAdmobInterstitial() {
		interstitialAdmob = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAdmob.setAdUnitId(getResources().getString(R.string.admob_interstitial));
		LoadAdmobInterstitial();

	}

	/**
	 * Requests an ad, then attaches a new listener each time; onAdClosed loads the next ad so that
	 * a later show call finds one ready.
	 */
	private void LoadAdmobInterstitial()
	{

		interstitialAdmob.loadAd(new AdRequest.Builder()
				.addTestDevice("YOUR_ADMOB_TEST_DEVICE_ID")
				.build());
		interstitialAdmob.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				LoadAdmobInterstitial();
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The first load to find the gate open shows the ad right away and hides the
				// loading overlay; later loads only cache the ad.
				if(isAllowAdsToShow)
				{
					isAllowAdsToShow = false;
					interstitialAdmob.show();
					loading_layout.setVisibility(View.GONE);
				}

			}
		});


	}

	/**
	 * First step of the banner chain: Audience Network banner, then an AdMob banner on error, then
	 * a Unity banner if AdMob fails as well. All three go into the adViewFacebook container.
	 */
	private void SetupFacebookAds() {
		adViewFacebook = (LinearLayout) findViewById(R.id.adViewFacebook);

		BannerFacebook = new com.facebook.ads.AdView(this, getResources().getString(R.string.fbmainbanner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		adViewFacebook.addView(BannerFacebook);
		AdSettings.addTestDevice("YOUR_FB_TEST_DEVICE_ID");
		// Request an ad
		BannerFacebook.loadAd();
		BannerFacebook.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {

				try {
					// The container is cleared before the next network's banner is added, so the
					// failed view does not stay above it.
					adViewFacebook.removeAllViews();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				LoadAdmobBanner();


			}

			@Override
			public void onAdLoaded(Ad ad) {

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});

		// Only created here; LoadInterstitialFB, which onCreate calls next, loads it and needs it
		// to be non-null.
		interstitialAdFb = new InterstitialAd(this,getResources().getString(R.string.fbinterstitial));
	}

	/**
	 * Second step of the banner chain; the view is added to the container at once, before its load
	 * finishes.
	 */
	private void LoadAdmobBanner() {
		com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
		mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		mAdView.setAdUnitId(getResources().getString(R.string.admob_banner));
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				try {
					adViewFacebook.removeAllViews();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed AdMob load clears the container and moves on to the Unity banner.
				LoadUnityBanner();
			}
		});
		AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("YOUR_ADMOB_TEST_DEVICE_ID").build();
		mAdView.loadAd(adRequest1);
		adViewFacebook.addView(mAdView);
	}

	/**
	 * Third step of the banner chain; the Unity view is attached later, in
	 * UnityBannerListener.onUnityBannerLoaded.
	 */
	private void LoadUnityBanner() {
		if(UnitybannerView == null) {
			UnityBanners.setBannerListener(new UnityBannerListener());
			UnityBanners.loadBanner(this, getResources().getString(R.string.unitybanner)); // Load an ad into a view
		}


	}

	private void SetupUnityAds() {
		// The last argument is Unity's test-mode switch, here off; readiness is reported to
		// unityMonetizationListener.
		UnityMonetization.initialize (this, getResources().getString(R.string.unitygameid), unityMonetizationListener, false);
		// The content fetched here may not be ready yet; UnityAdsShow fetches it again once
		// isReady is true.
		interstitialAd = UnityMonetization.getPlacementContent (getResources().getString(R.string.unityinterstitial));

	}
	/**
	 * Shows one interstitial in this order: Unity if ready, else a loaded Audience Network ad,
	 * else a loaded AdMob ad. If none is ready, nothing is shown and the loading overlay stays as
	 * it is.
	 */
	public static void UnityAdsShow(){

		if (UnityMonetization.isReady(activity.getResources().getString(R.string.unityinterstitial))) {
			// Fetched again because the placement content got at setup time may be stale by now.
			interstitialAd = UnityMonetization.getPlacementContent (activity.getResources().getString(R.string.unityinterstitial));
			((ShowAdPlacementContent) interstitialAd).show (activity, new ShowAdListenerAdapter () {
				@Override
				public void onAdFinished (String placementId, UnityAds.FinishState state) {
					super.onAdFinished (placementId, state);
					System.out.println("UNITY SHOW 2 "+state);
					// The overlay is hidden when the Unity ad ends, whatever its finish state.
					loading_layout.setVisibility(View.GONE);

				}

				@Override
				public void onAdStarted (String placementId) {
					super.onAdStarted (placementId);
					System.out.println("UNITY SHOW 3 ");
				}
			});

		}else if(interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
			interstitialAdFb.show();

		}
		else if(interstitialAdmob != null && interstitialAdmob.isLoaded()) {
			interstitialAdmob.show();
		}
	}

	/**
	 * Shows one interstitial in a different order from UnityAdsShow: Audience Network first, then
	 * AdMob, then Unity. An invalidated Audience Network ad is skipped and reloaded.
	 */
	public static void showInterstitialFB() {
		if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
			if(interstitialAdFb.isAdInvalidated()) {
				if(interstitialAdmob != null && interstitialAdmob.isLoaded()) {
					interstitialAdmob.show();
				} else if(UnityMonetization.isReady(activity.getResources().getString(R.string.unityinterstitial))){
					// UnityAdsShow checks readiness again and may still fall back to the other
					// networks.
					UnityAdsShow();
				}
				// An invalidated ad cannot be shown, so a fresh one is requested for the next
				// call.
				LoadInterstitialFB();

			} else {
				interstitialAdFb.show();
			}
		} else {
			if(interstitialAdmob != null && interstitialAdmob.isLoaded()) {
				interstitialAdmob.show();
			} else if(UnityMonetization.isReady(activity.getResources().getString(R.string.unityinterstitial))){
				UnityAdsShow();
			}
		}
	}
	/**
	 * Receives Unity readiness and errors; both paths hide the loading overlay.
	 */
	private class UnityMonetizationListener implements IUnityMonetizationListener {

		public void onPlacementContentReady (String s, PlacementContent placementContent) {
			System.out.println("UNITY  onPlacementContentReady Initialized");
			// Shows once, only while the gate is open and no purchase is recorded; the gate is
			// cleared first so a second ready callback does not show again.
			if(!PreferenceManager.GetisPurchased() && isAllowAdsToShow) {
				isAllowAdsToShow = false;
				System.out.println("UNITY SHOW 1 ");
				UnityAdsShow();
			}
			// Hidden even when no ad was shown, so the menu becomes usable as soon as Unity
			// reports ready.
			loading_layout.setVisibility(View.GONE);
		}

		public void onPlacementContentStateChange (String s, PlacementContent placementContent, UnityMonetization.PlacementContentState placementContentState, UnityMonetization.PlacementContentState placementContentState1) {

		}

		public void onUnityServicesError (UnityServices.UnityServicesError unityServicesError, String s) {
			loading_layout.setVisibility(View.GONE);
			isAllowAdsToShow = false;
			// Unity is tried first here as well; if it is not ready, the call falls through to the
			// Audience Network or AdMob ad.
			UnityAdsShow();
		}

	}

	/**
	 * Creates the helper and starts setup; a successful setup leads to the inventory query, and
	 * through that to consuming any owned "speed_card".
	 */
	private void InitInApp() {

		mHelper = new IabHelper(this,"YOUR_BASE64_ENCODED_PUBLIC_KEY");
		mHelper.enableDebugLogging(true);
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			public void onIabSetupFinished(IabResult result)
			{
				Log.d(TAG, "Setup finished.");
				if (result.isSuccess())
				{
					if (mHelper == null) return;
					Log.d(TAG, "Setup successful. Querying inventory.");
					try {
						// An async call already in progress throws; it is only printed, so that
						// launch skips the inventory check.
						mHelper.queryInventoryAsync(mGotInventoryListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
						e.printStackTrace();
					}
				}
				else
				{
					// A setup failure is only reported; a later purchase tap then depends on the
					// catch in onClick.
					Toast.makeText(Dashboard.this, "Problem setting up in-app billing: " + result, Toast.LENGTH_LONG).show();
				}
			}
		});



	}

	void complain(String message)
	{
		// Prefixes the message and shows it through alert.
		alert("Error: " + message);
	}

	void alert(String message)
	{
		android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", new android.content.DialogInterface.OnClickListener()
				{
					public void onClick(android.content.DialogInterface dialog, int which)
					{
						try {
							dialog.dismiss();
						}
						catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		// No dialog is built for an activity that is already finishing.
		if (!isFinishing()) {
			bld.create().show();
		}
	}

	/**
	 * Tracks the bound billing service binder in mService and clears it when the service
	 * disconnects.
	 */
	private void InitBillingServiceConnection() {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				System.out.println("SKU onServiceDisconnected");
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name,
										   IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				System.out.println("SKU onServiceConnected1111");

			}
		};
	}



	/**
	 * Static and must run after SetupFacebookAds, since it uses interstitialAdFb; the try covers
	 * only loadAd, not setAdListener.
	 */
	private static void LoadInterstitialFB() {
		try {
			interstitialAdFb.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
		interstitialAdFb.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Reloads after each dismissal so that a shown ad is replaced, then hides the
				// overlay behind it.
				LoadInterstitialFB();
				loading_layout.setVisibility(View.GONE);

			}

			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});


	}

	/**
	 * Must run after setContentView, since it looks up the views; DrawScreen sizes them. Without a
	 * purchase, the timer hides the overlay after about ten seconds even if no ad ever loads.
	 */
	private void Defineids() {
		musicManager = new MusicManager(this);
		start_game = (Button) findViewById(R.id.start_game);
		sound_icon = (ImageView) findViewById(R.id.sound_icon);
		start_game_light = (ImageView) findViewById(R.id.start_game_light);
		help_btn = (Button) findViewById(R.id.help_btn);
		rate_btn = (Button) findViewById(R.id.rate_btn);
		share_btn = (Button) findViewById(R.id.share_btn);
		share_linear = (LinearLayout) findViewById(R.id.share_linear);
		share_txt = (TextView) findViewById(R.id.share_txt);
		progressBar2 = (ImageView) findViewById(R.id.progressBar2);
		loading_layout = (LinearLayout) findViewById(R.id.loading_linear);
		loading_text = (TextView) findViewById(R.id.loading_text);
		load_image = (ImageView) findViewById(R.id.load_image);
		ads_btn = (Button) findViewById(R.id.ads_btn);

		ads_linear = (LinearLayout) findViewById(R.id.ads_linear);
		ads_txt = (TextView) findViewById(R.id.ads_txt);
		DrawScreen();
		if(!PreferenceManager.GetisPurchased())
		{
			StartProgressTimer();
		}
		else {
			loading_layout.setVisibility(View.GONE);
		}
	}

	// Advances the loading progress every 150 ms and hides the loading screen once it is full.
	private void StartProgressTimer() {
		// Cancels any earlier timer so two timers never advance the same counter.
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		// Reset so that a restart counts the full ten seconds again.
		counter = 0;
		progressTimer = new Timer();
		progressTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// The Timer fires on its own thread, so each tick posts to the UI thread; counter
				// is read and written only there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// Ticks start at 0 ms, 150 ms apart. After k ticks counter is 150k,
							// and 150×67 = 10050 is the first value of at least 10000, so the 68th
							// tick, at 67×150 = 10050 ms, hides the overlay.
							if (counter >= 10000) {

								try {
									progressTimer.cancel();
								} catch (Exception e) {
									e.printStackTrace();
								}
								progressTimer = null;
								progressBar2.setVisibility(View.GONE);
								loading_layout.setVisibility(View.GONE);
								if (load_image.getAnimation() != null) {
									load_image.clearAnimation();
								}
							}

							// Still adds after the stop branch, so the last level set is 10200;
							// drawable levels run from 0 to 10000.
							counter = counter + 150;
							progressBar2.setImageLevel(counter);
						} catch (Exception e) {
							e.printStackTrace();
							progressBar2.setVisibility(View.GONE);
							loading_layout.setVisibility(View.GONE);
							if (load_image.getAnimation() != null) {
								load_image.clearAnimation();
							}
						}
					}
				});

			}
		}, 0, 150);
	}

	private void DrawScreen()
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// The raw pixel size is stored before any getWidth or getHeight call, since every size
		// below comes from myData.
		myData.Height = displaymetrics.heightPixels ;
		myData.Width = displaymetrics.widthPixels;
		FrameLayout.LayoutParams start_game_params = (FrameLayout.LayoutParams) start_game.getLayoutParams();
		start_game_params.height = start_game_params.width = myData.getWidth(230);
		start_game_params = (FrameLayout.LayoutParams) start_game_light.getLayoutParams();
		start_game_params.height = start_game_params.width = myData.getWidth(360);
		FrameLayout.LayoutParams sound_icon_params = (FrameLayout.LayoutParams) sound_icon.getLayoutParams();
		sound_icon_params.height = sound_icon_params.width = myData.getWidth(80);
		sound_icon_params.bottomMargin = sound_icon_params.rightMargin = myData.getWidth(17);
		FrameLayout.LayoutParams help_params = (FrameLayout.LayoutParams) help_btn.getLayoutParams();
		help_params.height  = help_params.width = myData.getWidth(80);
		help_params.bottomMargin = myData.getWidth(17);
		help_params.rightMargin = myData.getWidth(70);
		FrameLayout.LayoutParams rate_params = (FrameLayout.LayoutParams) rate_btn.getLayoutParams();
		rate_params.height	= rate_params.width = myData.getWidth(80);
		rate_params.bottomMargin = myData.getWidth(17);
		rate_params.leftMargin = myData.getWidth(70);
		help_btn.setOnClickListener(this);
		rate_btn.setOnClickListener(this);
		sound_icon.setOnClickListener(this);
		start_game.setOnClickListener(this);
		if(PreferenceManager.GetSound())
			sound_icon.setImageResource(R.drawable.sound_on);
		else
			sound_icon.setImageResource(R.drawable.sound_off);
		FrameLayout.LayoutParams share_linear_params = (FrameLayout.LayoutParams) share_linear.getLayoutParams();
		share_linear_params.topMargin = share_linear_params.leftMargin = myData.getWidth(10);
		share_linear_params.width = myData.getWidth(120);
		share_linear.setOnClickListener(this);
		share_btn.setOnClickListener(this);
		share_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(30));
		FrameLayout.LayoutParams ads_linear_params = (FrameLayout.LayoutParams) ads_linear.getLayoutParams();
		ads_linear_params.bottomMargin = ads_linear_params.rightMargin = myData.getWidth(10);
		ads_linear_params.width = myData.getWidth(100);
		// This later assignment replaces the bottom margin set two lines above; the right margin
		// keeps getWidth(10).
		ads_linear_params.bottomMargin = myData.getHeight(100);
		ads_linear.setOnClickListener(this);
		ads_btn.setOnClickListener(this);
		// With a purchase recorded, the ads row is hidden, so ads_btn cannot start another
		// purchase.
		if (PreferenceManager.GetisPurchased()) {
			ads_linear.setVisibility(View.GONE);
		}
		ads_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(20));
		LinearLayout.LayoutParams ads_btn_params = (LinearLayout.LayoutParams) ads_btn.getLayoutParams();
		ads_btn_params.height = ads_btn_params.width = myData.getWidth(80);
		ads_btn_params.bottomMargin = myData.getWidth(5);
		loading_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(40));
		LinearLayout.LayoutParams share_btn_params = (LinearLayout.LayoutParams) share_btn.getLayoutParams();
		share_btn_params.height = share_btn_params.width = myData.getWidth(80);
		share_btn_params.bottomMargin = myData.getWidth(5);
		LinearLayout.LayoutParams loading_text_params = (LinearLayout.LayoutParams) loading_text.getLayoutParams();
		loading_text_params.topMargin = myData.getWidth(35);
		LinearLayout.LayoutParams load_image_params = (LinearLayout.LayoutParams) load_image.getLayoutParams();
		// Multiplies before the integer division; if getWidth(720) returned 1080, the height would
		// be 120×1080/720 = 180 px.
		load_image_params.height = 120 * (myData.getWidth(720))/720;
		load_image_params.width = myData.getWidth(95);
		load_image_params.bottomMargin = myData.getWidth(60);
		load_image_params.topMargin = myData.getWidth(75);
		loading_layout.setOnClickListener(this);
		// The light turns about its centre once every 3000 ms without stopping, at a steady speed
		// from the linear interpolator.
		RotateAnimation rotation = new RotateAnimation ( 0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f );
		rotation.setDuration ( 3000 );
		rotation.setInterpolator ( new LinearInterpolator () );
		rotation.setRepeatMode ( Animation.RESTART );
		rotation.setRepeatCount ( Animation.INFINITE );
		start_game_light.startAnimation ( rotation );
		rotation = new RotateAnimation ( 0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f );
		rotation.setDuration ( 1500 );
		rotation.setInterpolator ( new LinearInterpolator () );
		rotation.setRepeatMode ( Animation.RESTART );
		rotation.setRepeatCount ( Animation.INFINITE );
		// The loading icon turns twice as fast, once every 1500 ms; Defineids and the timer clear
		// this animation when the overlay is hidden.
		load_image.startAnimation ( rotation );
		// Turns counter-clockwise and, with REVERSE, turns back the other way on each repeat, so
		// the share button swings to and fro every 1200 ms.
		rotation = new RotateAnimation ( 0, -360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f );
		rotation.setRepeatMode ( Animation.REVERSE );
		rotation.setRepeatCount ( Animation.INFINITE );
		rotation.setDuration ( 1200 );
		share_btn.startAnimation ( rotation );

	}

	@Override
	public void onBackPressed() {
		// Back never closes this screen directly; it opens the exit confirmation instead.
		ExitConfirm();
	}

	public void ExitConfirm()
	{
		final Dialog ExitDialog = new Dialog(this,R.style.DialogTheme);
		ExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitDialog.setContentView(R.layout.out_of_chips);
		// Not cancelable, so back or a tap outside does not close it; only Yes or Cancel does.
		ExitDialog.setCancelable(false);
		LinearLayout main_frame = (LinearLayout) ExitDialog.findViewById(R.id.main_frame);
		TextView title_text = (TextView) ExitDialog.findViewById(R.id.title_text);
		ImageView title_underline = (ImageView) ExitDialog.findViewById(R.id.title_underline);
		TextView message_text = (TextView) ExitDialog.findViewById(R.id.message_text);
		Button confirm_button = (Button) ExitDialog.findViewById(R.id.button);
		Button cancel_button = (Button) ExitDialog.findViewById(R.id.button1);
		Button close_btn = (Button) ExitDialog.findViewById(R.id.close_btn);
		ViewGroup.LayoutParams form_params = main_frame.getLayoutParams();
		form_params.height = myData.getWidth(390);
		form_params.width = myData.getWidth(600);
		FrameLayout.LayoutParams close_params = (FrameLayout.LayoutParams)title_text.getLayoutParams();
		close_params.width = myData.getWidth(550);
		LinearLayout.LayoutParams title_underline_params = (LinearLayout.LayoutParams)title_underline.getLayoutParams();
		title_underline_params.height = myData.getWidth(5);
		title_underline_params.topMargin = myData.getWidth(5);
		LinearLayout.LayoutParams mssg_text_params = (LinearLayout.LayoutParams)message_text.getLayoutParams();
		mssg_text_params.height = myData.getWidth(220);
		mssg_text_params.topMargin = myData.getWidth(15);
		LinearLayout.LayoutParams confirm_params = (LinearLayout.LayoutParams)confirm_button.getLayoutParams();
		confirm_params.height = myData.getWidth(55);
		confirm_params.width = myData.getWidth(130);
		LinearLayout.LayoutParams cancel_params = (LinearLayout.LayoutParams)cancel_button.getLayoutParams();
		cancel_params.height = myData.getWidth(55);
		cancel_params.width = myData.getWidth(130);
		cancel_params.leftMargin = myData.getWidth(50);
		LinearLayout.LayoutParams btn_layout_params = (LinearLayout.LayoutParams)ExitDialog.findViewById(R.id.btn_layout).getLayoutParams();
		btn_layout_params.topMargin = myData.getWidth(15);
		FrameLayout.LayoutParams form_cancel_params = (FrameLayout.LayoutParams)close_btn.getLayoutParams();
		form_cancel_params.height =  form_cancel_params.width = myData.getWidth(48);
		form_cancel_params.topMargin = myData.getWidth(10);
		form_cancel_params.rightMargin = myData.getWidth(10);
		message_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(32));
		cancel_button.setVisibility(View.VISIBLE);
		close_btn.setVisibility(View.GONE);
		cancel_button.setBackgroundResource(R.drawable.simple_btn);
		confirm_button.setBackgroundResource(R.drawable.simple_btn);
		cancel_button.setText("Cancel");
		confirm_button.setText("Yes");
		title_text.setText("Confirmation !");
		confirm_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));
		cancel_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));
		message_text.setText("Are you sure?\n want to exit from playing.");
		confirm_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same 1000 ms debounce as onClick, through the shared mLastClickTime.
				if (SystemClock.elapsedRealtime() - mLastClickTime > 1000) {
					mLastClickTime = SystemClock.elapsedRealtime();
					if(!isFinishing()) {
						musicManager.ButtonClick();
						ExitDialog.dismiss();
						finish();
						// After finish, the whole process is ended, which drops the static ad and
						// helper references along with it.
						System.exit(0);
					}
				}
			}
		});
		cancel_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SystemClock.elapsedRealtime() - mLastClickTime > 1000) {
					mLastClickTime = SystemClock.elapsedRealtime();
					if(!isFinishing()) {
						musicManager.ButtonClick();
						if (ExitDialog != null && ExitDialog.isShowing()) {
							ExitDialog.dismiss();
						}
					}
				}
			}
		});
		ExitDialog.show();

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// handleActivityResult returns true when the result belongs to the purchase flow;
			// other results go on to the superclass.
			if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		// A tap within 1000 ms of the last accepted one is ignored; for example, taps at 5000 ms
		// and 5800 ms run only the first.
		if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000){
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		if(v == start_game) {
			musicManager.ButtonClick();
			ShowPlayerDialog();
		} else if(v == sound_icon) {
			// The click sound plays only when sound is turned on, after the preference has been
			// saved.
			if(PreferenceManager.GetSound()) {
				PreferenceManager.SetSound(false);
				sound_icon.setImageResource(R.drawable.sound_off);
			} else {
				PreferenceManager.SetSound(true);
				sound_icon.setImageResource(R.drawable.sound_on);
				musicManager.ButtonClick();
			}
		}
		else if(v == ads_btn){
			try {
				// Any exception from starting the flow is only printed, so the tap then has no
				// visible effect.
				mHelper.launchPurchaseFlow(this, "speed_card", RC_REQUEST, mPurchaseFinishedListener);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		else if(v == share_linear || v == share_btn){
			Intent share_intent = new Intent();
			share_intent.setAction(Intent.ACTION_SEND);
			// Sent to startActivity directly, without a chooser.
			share_intent.putExtra(Intent.EXTRA_TEXT, "Check Out World Best Speed Card Game at: https://play.google.com/store/apps/details?id=com.ixterix.speedcard"+"  Show your speed.");
			share_intent.setType("text/plain");
			startActivity(share_intent);
		}
		else if(v == help_btn){
			Intent help_game = new Intent(this,Help_Screen.class);
			startActivity(help_game);
		}
		else if(v == rate_btn){
			try {
				// Tries the store app's market scheme first and falls back to the web page when no
				// activity handles it.
				Intent rate_game = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixterix.speedcard"));
				startActivity(rate_game);
			}catch (ActivityNotFoundException anfe)
			{
				Intent rate_game = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixterix.speedcard"));
				startActivity(rate_game);
			}
		}
	}


	private void ShowPlayerDialog() {

		// A dialog still showing is dismissed before it is replaced, so only one player dialog
		// stays open.
		if(PlayerDialog != null && PlayerDialog.isShowing())
		{
			PlayerDialog.dismiss();

		}
		PlayerDialog = new Dialog(this,R.style.DialogTheme);
		PlayerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		PlayerDialog.setContentView(R.layout.player_dialog);
		PlayerDialog.setCancelable(true);
		LinearLayout main_frame = (LinearLayout) PlayerDialog.findViewById(R.id.main_frame);
		ImageView one_player_button = (ImageView) PlayerDialog.findViewById(R.id.one_player);
		ImageView two_player_button = (ImageView) PlayerDialog.findViewById(R.id.two_player);
		ViewGroup.LayoutParams form_params = main_frame.getLayoutParams();
		form_params.height = myData.getWidth(390);
		form_params.width = myData.getWidth(600);
		LinearLayout.LayoutParams play_with_computer_params = (LinearLayout.LayoutParams)one_player_button.getLayoutParams();
		play_with_computer_params.width = myData.getWidth(300);
		play_with_computer_params.height = myData.getWidth(120);
		LinearLayout.LayoutParams play_with_player_params = (LinearLayout.LayoutParams)two_player_button.getLayoutParams();
		play_with_player_params.width = myData.getWidth(300);
		play_with_player_params.height = myData.getWidth(120);
		play_with_player_params.topMargin = myData.getHeight(40);
		LinearLayout.LayoutParams btn_layout_params = (LinearLayout.LayoutParams)PlayerDialog.findViewById(R.id.btn_layout).getLayoutParams();
		btn_layout_params.topMargin = myData.getWidth(15);
		one_player_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// One player goes through the Level screen; myData.player is set before the next
				// screen starts.
				myData.player = 1;
				Intent level = new Intent(getApplicationContext(),Level.class);
				startActivity(level);
				try {
					PlayerDialog.dismiss();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		two_player_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Two players skip Level and open PlayingScreen directly.
				myData.player = 2;
				Intent play_game = new Intent(getApplicationContext(),PlayingScreen.class);
				startActivity(play_game);
				try {
					PlayerDialog.dismiss();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		PlayerDialog.show();
	}
	/**
	 * Third step of the banner chain: attaches a loaded Unity banner to the shared container and
	 * tracks whether one is attached.
	 */
	private class UnityBannerListener implements IUnityBannerListener {
		@Override
		public void onUnityBannerLoaded(String s, View view) {
			UnitybannerView = view;
			// Added to the same container that the Audience Network and AdMob error handlers
			// cleared.
			adViewFacebook.addView(view);
		}

		@Override
		public void onUnityBannerUnloaded(String s) {
			// Cleared so that a later LoadUnityBanner call may request a new banner.
			UnitybannerView = null;
		}

		@Override
		public void onUnityBannerShow(String s) {

		}

		@Override
		public void onUnityBannerClick(String s) {

		}

		@Override
		public void onUnityBannerHide(String s) {

		}

		@Override
		public void onUnityBannerError(String s) {

		}
	}
}
