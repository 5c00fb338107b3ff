/*
 * Runs one round of a two-pile speed card game on one screen: the bottom player plays either a
 * robot driven by a timer (myData.player 1) or a second person using the top row (player 2). A
 * round goes DrawScreen, GiveCards, the deal animations, the reveal of the open rows, a
 * three-second countdown, then play. Each throw animates first and commits only if the centre card
 * still allows it once the slide ends. The card lists and the two centre strings are shared by the
 * touch listeners, the robot timer and the delayed runnables on handlerDuration. Banner ads with
 * fallbacks, and result and exit dialogs, surround the round.
 */
package com.ixterix.speedcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.utils.Logger;
import com.utils.MusicManager;
import com.utils.MyData;
import com.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for back_btn only; the card views get touch listeners instead. The
 * timer tasks hand their work to runOnUiThread, so the card lists and views are changed on the
 * main thread.
 */
public class PlayingScreen extends Activity implements OnClickListener {
    /**
     * Container for whichever banner loads; the AdMob and Unity fallbacks are added to this same
     * layout.
     */
    LinearLayout adViewFacebook;
    MusicManager musicManager;
    //This hold all layout id from xml
    Button back_btn;
    /**
     * left_card and right_card show the two centre cards. back_card and back_card1 are the
     * face-down cards moved by the deal animations. The *_back_card views are animated from a pile
     * to the open row or from a reserve to a centre.
     */
    ImageView left_card, right_card, left_pile, right_pile, back_card, my_pile, oppo_pile, back_card1, oppo_pile_back_card, left_pile_backcard, my_pile_back_card;
    FrameLayout my_card_frame, oppo_card_frame, my_pile_frame, oppo_pile_frame;
    TextView round_timer_text;
    /**
     * gameTimer drives the countdown before play and robotTimer drives the robot's moves; each is
     * cancelled and set to null before it is replaced.
     */
    Timer gameTimer, robotTimer;
    LinearLayout playing_linear;
    /**
     * Slot i shows entry i of MyOpenCardsArray or OppoOpenCardsArray; slots past the list size
     * stay GONE.
     */
    ImageView[] my_card = new ImageView[5], oppo_card = new ImageView[5];  // holds either human or cht cards
    MyData myData = MyData.getInstance();
    /**
     * Deck of 52 ids: a suit letter, a dash and a rank from 2 to 14, with 14 first in each suit.
     * Index i pairs with CardDefault[i] for the image, and the wrap rule in isAllowCardToPutOn
     * makes 14 and 2 neighbours.
     */
    String CardString[] = {"S-14", "S-2", "S-3", "S-4", "S-5", "S-6", "S-7", "S-8", "S-9", "S-10", "S-11", "S-12", "S-13",
            "F-14", "F-2", "F-3", "F-4", "F-5", "F-6", "F-7", "F-8", "F-9", "F-10", "F-11", "F-12", "F-13",
            "K-14", "K-2", "K-3", "K-4", "K-5", "K-6", "K-7", "K-8", "K-9", "K-10", "K-11", "K-12", "K-13",
            "L-14", "L-2", "L-3", "L-4", "L-5", "L-6", "L-7", "L-8", "L-9", "L-10", "L-11", "L-12", "L-13"};

    /**
     * Card size in pixels, set by DrawScreen and read by the throw, redraw and deal animations;
     * zero until DrawScreen sets it.
     */
    private int cardHeight = 0;
    private float cardWidth = 0;
    /**
     * MyCardsArray and OppoCardsArray are the face-down piles, 15 each after a deal. The Open
     * lists hold up to five face-up cards each. The Pull lists hold five reserve cards each, which
     * refill the centres when nobody can move.
     */
    private ArrayList<String> MyCardsArray = new ArrayList<String>(), OppoCardsArray = new ArrayList<String>(), MyOpenCardsArray = new ArrayList<String>(), OppoOpenCardsArray = new ArrayList<String>(), PullLeftCardsArray = new ArrayList<String>(), PullRightCardsArray = new ArrayList<String>();
    /**
     * Left margins in pixels of the five hand slots, recomputed by RedrawCards and
     * RedrawCardsOppo; the throw animations use them as the card's starting X.
     */
    private int[] PosX = new int[5];
    private int[] PosXOppo = new int[5];
    /**
     * Top card of each centre pile. An empty string accepts any card, and "00", set by
     * StopEverything, accepts none.
     */
    private String LeftCardString = "", RightCardString = "";
    /**
     * Drawable for each entry of CardString, in the same order.
     */
    private int[] CardDefault = {R.drawable.card_c_1, R.drawable.card_c_2, R.drawable.card_c_3, R.drawable.card_c_4, R.drawable.card_c_5, R.drawable.card_c_6, R.drawable.card_c_7, R.drawable.card_c_8, R.drawable.card_c_9, R.drawable.card_c_10, R.drawable.card_c_11, R.drawable.card_c_12, R.drawable.card_c_13,
            R.drawable.card_f_1, R.drawable.card_f_2, R.drawable.card_f_3, R.drawable.card_f_4, R.drawable.card_f_5, R.drawable.card_f_6, R.drawable.card_f_7, R.drawable.card_f_8, R.drawable.card_f_9, R.drawable.card_f_10, R.drawable.card_f_11, R.drawable.card_f_12, R.drawable.card_f_13,
            R.drawable.card_k_1, R.drawable.card_k_2, R.drawable.card_k_3, R.drawable.card_k_4, R.drawable.card_k_5, R.drawable.card_k_6, R.drawable.card_k_7, R.drawable.card_k_8, R.drawable.card_k_9, R.drawable.card_k_10, R.drawable.card_k_11, R.drawable.card_k_12, R.drawable.card_k_13,
            R.drawable.card_l_1, R.drawable.card_l_2, R.drawable.card_l_3, R.drawable.card_l_4, R.drawable.card_l_5, R.drawable.card_l_6, R.drawable.card_l_7, R.drawable.card_l_8, R.drawable.card_l_9, R.drawable.card_l_10, R.drawable.card_l_11, R.drawable.card_l_12, R.drawable.card_l_13};
    private int cardFrameY = 0;
    /**
     * PileToOpenCount and PileToOpenCountOppo are the repeat counts for the next pile-to-row
     * animation, one below the number of cards just moved. currentCount counts finished runs of
     * the top deal animation. The PileCard X/Y fields are screen positions recorded by the layout
     * listeners.
     */
    private int PileToOpenCount = 0, PileToOpenCountOppo = 0, MyPileCardX = 0, OppoPileCardX = 0, RightPileCardX = 0, MyPileCardY = 0, OppoPileCardY = 0, RightPileCardY = 0, currentCount = 0;

    /**
     * Number of hand slots shown so far by the repeat callbacks of the current pile-to-row
     * animation.
     */
    private int cardShowCount = 0, cardShowCountOppo = 0;
    /**
     * Countdown value shown before play; ResetData and StartGameTimer set it back to 3.
     */
    private int counter = 3;
    /**
     * True until the first reveal after a deal has started the countdown, so later refills of the
     * rows do not start it again.
     */
    private boolean isFirstTime = true;
    /**
     * Duration in ms of the slide that shows a reserve card landing on a centre.
     */
    private long leftpileDuration = 250;
    /**
     * Screen positions of the centre cards. LeftCardY is raised by 1.3 card heights and serves as
     * the vertical throw distance for both rows.
     */
    private int LeftCardX = 0, LeftCardY = 0, RightCardX = 0, RightCardY = 0;
    private long cardAnimationDuration = 300;
    /**
     * Debounce stamps. mLastClickTime is shared by bottom-row touches and every dialog button;
     * mLastClickTimeOppo is used only by the top row.
     */
    private long mLastClickTime = 0, mLastClickTimeOppo = 0;
    /**
     * One Handler for every delayed step (throw commits, redraws, reveals, deal stages), so
     * removeHandler can drop all of them with one call.
     */
    private Handler handlerDuration;
    /**
     * Touch listener for the bottom row. It acts only on ACTION_DOWN and always returns false, so
     * the event is not consumed.
     */
    private View.OnTouchListener Cardclick = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Preventing multiple clicks, using threshold of 750 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 750) {
                    return false;
                }
                // Finds the touched slot by comparing the view against each of the five slot
                // views.
                for (int index = 0; index < my_card.length; index++) {

                    if (view == my_card[index]) {
                        Logger.Print("CARD CLICK " + index);
                        //if myplayer card to left in pile order is valid then allow
                        if (index < MyOpenCardsArray.size()) {
                            if (isAllowCardToPutOn(LeftCardString, MyOpenCardsArray.get(index))) {
                                mLastClickTime = SystemClock.elapsedRealtime();
                                ThrowCardtoLeft(index);
                            } else if (isAllowCardToPutOn(RightCardString, MyOpenCardsArray.get(index))) {
                                mLastClickTime = SystemClock.elapsedRealtime();
                                ThrowCardtoRight(index);
                            }
                        }
                        break;
                    }
                }
            }
            return false;
        }
    };
    /**
     * Top-row version of Cardclick. DrawScreen attaches it only in two-player mode, and it keeps
     * its own debounce stamp, so both players can throw at the same time.
     */
    private View.OnTouchListener RobotCardclick = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Preventing multiple clicks, using threshold of 750 ms
                if (SystemClock.elapsedRealtime() - mLastClickTimeOppo <= 750) {
                    return false;
                }
                for (int index = 0; index < oppo_card.length; index++) {

                    if (view == oppo_card[index]) {
                        Logger.Print("CARD CLICK " + index);
                        if (index < OppoOpenCardsArray.size()) {

                            if (isAllowCardToPutOn(LeftCardString, OppoOpenCardsArray.get(index))) {
                                mLastClickTimeOppo = SystemClock.elapsedRealtime();
                                ThrowCardtoLeftOppo(index);
                            } else if (isAllowCardToPutOn(RightCardString, OppoOpenCardsArray.get(index))) {
                                mLastClickTimeOppo = SystemClock.elapsedRealtime();
                                ThrowCardtoRightOppo(index);
                            }
                        }
                        break;
                    }
                }
            }
            return false;
        }
    };
    /**
     * Height in pixels kept free for a banner (myData.getWidth(80)); zero once no ad will show.
     */
    private int AdHeight = 0;
    AdView BannerFacebook;
    private View UnitybannerView;
    /**
     * Index into myData.speedArray, whose entry is the robot's move period in ms.
     */
    private int currentLevel = 0;
    /**
     * True until the first ad result changes the layout; every ad callback checks it, so only the
     * first load or error moves back_btn and oppo_pile_frame.
     */
    private boolean isFirstTimeLoad = true;
    /**
     * True while the exit dialog is showing; the robot timer skips its moves while it is set.
     */
    private boolean isPause = false;

    /**
     * Builds the screen and starts the first deal through DefineIds and DrawScreen, then places
     * back_btn below a strip kept free for the banner. Without a purchase it starts the banner
     * chain and shows an interstitial with odds of one in three (nextInt(3) returns 2). With a
     * purchase it drops the ad strip at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playing_screen);
        //This will keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //This will define All id and do all neccesory stuff
        DefineIds();
        // The back button's top margin is AdHeight plus a small gap, so the banner's space is kept
        // before any ad has loaded.
        AdHeight = myData.getWidth(80);
        LayoutParams backlp = new LayoutParams(myData.getWidth(85), myData.getWidth(85));
        backlp.gravity = Gravity.TOP | Gravity.LEFT;
        backlp.topMargin = AdHeight + myData.getHeight(5);
        backlp.leftMargin = myData.getWidth(8);
        back_btn.setLayoutParams(backlp);
        musicManager = new MusicManager(this);
        if (!PreferenceManager.GetisPurchased()) {
            SetupFBBanner();
            if (new Random().nextInt(3) == 2)
                Dashboard.showInterstitialFB();
        } else {
            // No banner will show, so the flag is cleared and the layout takes the no-ad margins,
            // the same ones the Unity error callback sets.
            isFirstTimeLoad = false;
            AdHeight = 0;
            LayoutParams backlp2 = new LayoutParams(myData.getWidth(85), myData.getWidth(85));
            backlp2.gravity = Gravity.TOP | Gravity.LEFT;
            backlp2.topMargin = myData.getHeight(8);
            backlp2.leftMargin = myData.getWidth(8);
            back_btn.setLayoutParams(backlp2);
            // The params object is changed in place before the first layout pass, so no
            // setLayoutParams call is needed here.
            LayoutParams backlp1 = (LayoutParams) oppo_pile_frame.getLayoutParams();
            backlp1.topMargin = myData.getHeight(50);
        }
    }

    /**
     * First step of the banner chain: a Facebook banner, which falls back to AdMob on error, which
     * in turn falls back to Unity.
     */
    private void SetupFBBanner() {
        adViewFacebook = (LinearLayout) findViewById(R.id.adViewFacebook);
        // Instantiate an AdView view
        BannerFacebook = new AdView(this, getResources().getString(R.string.fbplayingbanner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        adViewFacebook.addView(BannerFacebook);
        // Request an ad
        BannerFacebook.loadAd();
        BannerFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed Facebook load passes on to the AdMob banner in the same container.
                LoadAdmobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only the first successful ad moves the back button and the top pile frame below
                // the ad height; later loads leave the layout alone.
                if (isFirstTimeLoad) {
                    AdHeight = myData.getWidth(80);
                    Logger.Print("ADHEIGHT : " + AdHeight);
                    LayoutParams backlp = new LayoutParams(myData.getWidth(85), myData.getWidth(85));
                    backlp.gravity = Gravity.TOP | Gravity.LEFT;
                    backlp.topMargin = AdHeight + myData.getHeight(5);
                    backlp.leftMargin = myData.getWidth(8);
                    back_btn.setLayoutParams(backlp);
                    LayoutParams iconlp1 = (LayoutParams) oppo_pile_frame.getLayoutParams();
                    iconlp1.topMargin = AdHeight + myData.getHeight(10);
                    isFirstTimeLoad = false;
                }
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
     * Second step of the banner chain; if this load fails, the Unity banner is tried.
     */
    private void LoadAdmobBanner() {
        final com.google.android.gms.ads.AdView bannerview = new com.google.android.gms.ads.AdView(this);
        bannerview.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        bannerview.setAdUnitId(getResources().getString(R.string.admob_banner));
        bannerview.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                LoadUnityBanner();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (isFirstTimeLoad) {
                    AdHeight = myData.getWidth(80);
                    Logger.Print("ADHEIGHT : " + AdHeight);
                    LayoutParams backlp = new LayoutParams(myData.getWidth(85), myData.getWidth(85));
                    backlp.gravity = Gravity.TOP | Gravity.LEFT;
                    backlp.topMargin = AdHeight + myData.getHeight(5);
                    backlp.leftMargin = myData.getWidth(8);
                    back_btn.setLayoutParams(backlp);
                    LayoutParams iconlp1 = (LayoutParams) oppo_pile_frame.getLayoutParams();
                    iconlp1.topMargin = AdHeight + myData.getHeight(10);
                    isFirstTimeLoad = false;
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("6BEEC28B9390FAFE489624EEEFE2672E").build();
        bannerview.loadAd(adRequest);
        // The view is added right away, before any ad has loaded into it.
        adViewFacebook.addView(bannerview);
    }

    /**
     * Requests a Unity banner only while none is held; the listener stores the view when it loads
     * and clears it when it is unloaded.
     */
    private void LoadUnityBanner() {
        if (UnitybannerView == null) {
            UnityBanners.setBannerListener(new UnityBannerListener());
            UnityBanners.loadBanner(this, getResources().getString(R.string.unitybanner));
        }
    }

    /**
     * Looks up the views and picks the level, taking the intent extra "level" first and the stored
     * level index otherwise. It disables every card until the countdown ends, then calls
     * DrawScreen, which starts the deal.
     */
    private void DefineIds() {
        left_pile = (ImageView) findViewById(R.id.left_pile);
        left_pile_backcard = (ImageView) findViewById(R.id.left_pile_backcard);
        left_card = (ImageView) findViewById(R.id.left_card);
        right_card = (ImageView) findViewById(R.id.right_card);
        right_pile = (ImageView) findViewById(R.id.right_pile);
        back_card = (ImageView) findViewById(R.id.back_card);
        back_card1 = (ImageView) findViewById(R.id.back_card1);
        my_pile = (ImageView) findViewById(R.id.my_pile);
        my_pile_back_card = (ImageView) findViewById(R.id.my_pile_back_card);
        oppo_pile = (ImageView) findViewById(R.id.oppo_pile);
        oppo_pile_back_card = (ImageView) findViewById(R.id.oppo_pile_back_card);
        back_btn = (Button) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        for (int index = 0; index < my_card.length; index++) {
            // Slot views are found by name, my_card_1 to my_card_5, so array index i maps to the
            // id ending in i + 1.
            my_card[index] = (ImageView) findViewById(getResources().getIdentifier("my_card_" + (index + 1), "id", getPackageName()));
        }
        for (int index = 0; index < oppo_card.length; index++) {
            oppo_card[index] = (ImageView) findViewById(getResources().getIdentifier("oppo_card_" + (index + 1), "id", getPackageName()));
        }

        playing_linear = (LinearLayout) findViewById(R.id.playing_linear);
        my_card_frame = (FrameLayout) findViewById(R.id.my_card_frame);
        oppo_card_frame = (FrameLayout) findViewById(R.id.oppo_card_frame);
        my_pile_frame = (FrameLayout) findViewById(R.id.my_pile_frame);
        oppo_pile_frame = (FrameLayout) findViewById(R.id.oppo_pile_frame);
        round_timer_text = (TextView) findViewById(R.id.round_timer_text);
        // The size is set in raw pixels so the text scales with myData.getWidth like the rest of
        // the layout.
        round_timer_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(50));
        if (getIntent().hasExtra("level")) {
            currentLevel = getIntent().getIntExtra("level", 0);
        } else {
            currentLevel = PreferenceManager.GetLevelIndex();
        }
        // Cards stay disabled through the deal and the countdown; StartGameTimer enables them when
        // it reaches zero.
        SetCardClickable(false);
        if (myData.player == 2)
            SetRobotCardClickable(false);
        DrawScreen();
    }

    /**
     * Unlocks the next level after a win, but only when the played level is at or past the stored
     * one, so replaying an older level leaves the stored index alone. Example with speedArray size
     * 10: stored 3, played 3, a win sets currentLevel to 4 and stores 4; played 8 moves to 9 and
     * stores 9, the last index.
     */
    private void setLevel(boolean isWon) {
        if (isWon) {
            if (currentLevel >= PreferenceManager.GetLevelIndex()) {
                currentLevel++;
                if (myData.speedArray.size() > currentLevel) {
                    PreferenceManager.SetLevelIndex(currentLevel);
                } else {
                    PreferenceManager.SetLevelIndex(myData.speedArray.size() - 1);
                }
            }
        }
    }

    /**
     * Kept in a field so a new result call can dismiss a dialog that is still showing before it
     * builds the next one.
     */
    private Dialog ResultDialog;


    /**
     * Builds the end-of-round dialog from the out_of_chips layout and sizes each part with
     * myData.getWidth. In robot mode a win advances the level and shows button1 unless this is the
     * last level. In two-player mode the text names the winning side, where isWin means the bottom
     * side emptied its cards. Both buttons start a new round at currentLevel, which setLevel may
     * already have raised.
     */
    @SuppressLint("WrongViewCast")
    public void ShowResultScreen(final Activity context, boolean isWin) {
        if (ResultDialog != null && ResultDialog.isShowing()) {
            MyData.dismissDialog(ResultDialog);
        }
        ResultDialog = new Dialog(context, R.style.DialogTheme);
        ResultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ResultDialog.setContentView(R.layout.out_of_chips);
        // Not cancelable, so the back key cannot close it; the close button opens the exit
        // confirmation instead.
        ResultDialog.setCancelable(false);
        LinearLayout wraplayout = (LinearLayout) ResultDialog.findViewById(R.id.main_frame);
        TextView title = (TextView) ResultDialog.findViewById(R.id.title_text);
        ImageView title_underline = (ImageView) ResultDialog.findViewById(R.id.title_underline);
        TextView message = (TextView) ResultDialog.findViewById(R.id.message_text);
        Button button = (Button) ResultDialog.findViewById(R.id.button);
        Button button1 = (Button) ResultDialog.findViewById(R.id.button1);

        Button close_btn = (Button) ResultDialog.findViewById(R.id.close_btn);

        ViewGroup.LayoutParams wrapparams = wraplayout.getLayoutParams();
        wrapparams.height = myData.getWidth(450);
        wrapparams.width = myData.getWidth(600);

        LayoutParams titlelp = (LayoutParams) title.getLayoutParams();
        titlelp.width = myData.getWidth(550);

        LinearLayout.LayoutParams underlineparams = (LinearLayout.LayoutParams) title_underline.getLayoutParams();
        underlineparams.height = myData.getWidth(5);
        underlineparams.topMargin = myData.getWidth(5);

        LinearLayout.LayoutParams messageparams = (LinearLayout.LayoutParams) message.getLayoutParams();
        messageparams.height = myData.getWidth(180);

        messageparams.topMargin = myData.getWidth(15);

        LinearLayout.LayoutParams buttonparams = (LinearLayout.LayoutParams) button.getLayoutParams();
        buttonparams.height = myData.getWidth(90);
        buttonparams.width = myData.getWidth(90);

        LinearLayout.LayoutParams button1params = (LinearLayout.LayoutParams) button1.getLayoutParams();
        button1params.height = myData.getWidth(90);
        button1params.width = myData.getWidth(90);
        button1params.leftMargin = myData.getWidth(50);

        LinearLayout layout = (LinearLayout) ResultDialog.findViewById(R.id.btn_layout);
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutparams.topMargin = myData.getWidth(15);

        LayoutParams closebtnparams = (LayoutParams) close_btn.getLayoutParams();
        closebtnparams.width = closebtnparams.height = myData.getWidth(48);
        closebtnparams.topMargin = myData.getWidth(10);
        closebtnparams.rightMargin = myData.getWidth(10);
        button.setTextSize(myData.getSize(12));
        title.setTextSize(myData.getSize(24));
        message.setTextSize(myData.getSize(21));

        close_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ExitConfirm(PlayingScreen.this);
            }
        });
        String msg = "";
        if (myData.player == 1) {
            if (isWin) {
                msg = "Congratulation!\n You won this Round.";
                // button1 appears only while a higher level exists. setLevel runs here, when the
                // dialog opens, not when a button is pressed.
                if (currentLevel < myData.speedArray.size() - 1) {
                    button1.setVisibility(View.VISIBLE);
                    setLevel(true);
                } else {
                    button1.setVisibility(View.GONE);
                }
            } else {
                msg = "Oops! You Lose.\nBetter Luck for next time.";
                button1.setVisibility(View.GONE);
            }
        } else {
            if (isWin) {
                msg = "Bottom user won this Round.";
            } else {
                msg = "Top Side user won this Round.";
            }
            button1.setVisibility(View.GONE);
        }
        message.setText(msg);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Shares the 1000 ms debounce stamp with the other dialog buttons and the
                // bottom-row touches, so a tap within a second of the last bottom throw is
                // ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // ResetData clears the lists and timers, and GiveCards shuffles and deals. The two
                // deal animations then lead to the reveal and a new countdown, since ResetData set
                // isFirstTime back to true.
                ResetData();
                GiveCards();
                AnimateRightPileToMyPile(10);
                AnimateRightPileToOppoPile(10);
                if (ResultDialog != null && ResultDialog.isShowing()) {
                    MyData.dismissDialog(ResultDialog);
                }

            }
        });

        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                ResetData();
                GiveCards();
                AnimateRightPileToMyPile(10);
                AnimateRightPileToOppoPile(10);
                if (ResultDialog != null && ResultDialog.isShowing()) {
                    MyData.dismissDialog(ResultDialog);
                }

            }
        });

        // show() is tried only while the activity is not finishing. The interstitial call has its
        // own try block, so a failure there still leaves the dialog showing.
        try {
            if (!isFinishing() && ResultDialog != null && !ResultDialog.isShowing()) {
                ResultDialog.show();
                if (!PreferenceManager.GetisPurchased()) {
                    try {
                        Dashboard.showInterstitialFB();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the result layout as a Yes/Cancel confirmation with the close button hidden. Showing
     * it sets isPause so the robot stops moving; Cancel clears the flag again and Yes finishes the
     * activity.
     */
    public void ExitConfirm(final Activity activity) {
        final Dialog ExitDialog = new Dialog(activity, R.style.DialogTheme);
        ExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExitDialog.setContentView(R.layout.out_of_chips);
        ExitDialog.setCancelable(false);
        LinearLayout wraplayout = (LinearLayout) ExitDialog.findViewById(R.id.main_frame);
        TextView title = (TextView) ExitDialog.findViewById(R.id.title_text);
        ImageView title_underline = (ImageView) ExitDialog.findViewById(R.id.title_underline);
        TextView message = (TextView) ExitDialog.findViewById(R.id.message_text);
        Button button = (Button) ExitDialog.findViewById(R.id.button);
        Button button1 = (Button) ExitDialog.findViewById(R.id.button1);

        Button close_btn = (Button) ExitDialog.findViewById(R.id.close_btn);

        ViewGroup.LayoutParams wrapparams = wraplayout.getLayoutParams();
        wrapparams.height = myData.getWidth(390);
        wrapparams.width = myData.getWidth(600);
        LayoutParams titlelp = (LayoutParams) title.getLayoutParams();
        titlelp.width = myData.getWidth(550);

        LinearLayout.LayoutParams underlineparams = (LinearLayout.LayoutParams) title_underline.getLayoutParams();
        underlineparams.height = myData.getWidth(5);
        underlineparams.topMargin = myData.getWidth(5);

        LinearLayout.LayoutParams messageparams = (LinearLayout.LayoutParams) message.getLayoutParams();
        messageparams.height = myData.getWidth(220);
        messageparams.topMargin = myData.getWidth(15);

        LinearLayout.LayoutParams buttonparams = (LinearLayout.LayoutParams) button.getLayoutParams();
        buttonparams.height = myData.getWidth(55);
        buttonparams.width = myData.getWidth(130);

        LinearLayout.LayoutParams button1params = (LinearLayout.LayoutParams) button1.getLayoutParams();
        button1params.height = myData.getWidth(55);
        button1params.width = myData.getWidth(130);
        button1params.leftMargin = myData.getWidth(50);

        LinearLayout layout = (LinearLayout) ExitDialog.findViewById(R.id.btn_layout);
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutparams.topMargin = myData.getWidth(15);

        LayoutParams closebtnparams = (LayoutParams) close_btn.getLayoutParams();
        closebtnparams.width = closebtnparams.height = myData.getWidth(48);
        closebtnparams.topMargin = myData.getWidth(10);
        closebtnparams.rightMargin = myData.getWidth(10);
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(32));

        button1.setVisibility(View.VISIBLE);
        close_btn.setVisibility(View.GONE);
        button1.setBackgroundResource(R.drawable.simple_btn);
        button.setBackgroundResource(R.drawable.simple_btn);
        button1.setText("Cancel");
        button.setText("Yes");
        title.setText("Confirmation !");
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));
        button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));

        message.setText("Are you sure?\n want to exit from playing.");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (!isFinishing()) {
                    musicManager.ButtonClick();
                    MyData.dismissDialog(ExitDialog);
                    finish();
                    removeHandler();
                }
            }
        });
        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (!isFinishing()) {
                    musicManager.ButtonClick();
                    // isPause is cleared only when the dialog was showing and is dismissed here.
                    if (ExitDialog != null && ExitDialog.isShowing()) {
                        MyData.dismissDialog(ExitDialog);
                        isPause = false;
                    }
                }
            }
        });

        // isPause is set only when the dialog is actually shown.
        if (!isFinishing() && !ExitDialog.isShowing()) {
            ExitDialog.show();
            isPause = true;
        }
    }

    /**
     * Drops every pending deferred throw, refill and redraw, and stops the countdown and robot
     * timers, so none of them touches views after finish().
     */
    private void removeHandler() {
        if (handlerDuration != null) {
            handlerDuration.removeCallbacksAndMessages(null);
            handlerDuration = null;
        }
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer = null;
        }
        if (robotTimer != null) {
            robotTimer.cancel();
            robotTimer = null;
        }
        myData.isFromPlaying = true;
    }

    /**
     * A disabled view does not pass touches to its OnTouchListener, so this switch alone blocks
     * the bottom row during the deal, the countdown and after the round.
     */
    private void SetCardClickable(boolean setClickable) {
        for (int index = 0; index < my_card.length; index++) {
            my_card[index].setEnabled(setClickable);
        }
    }

    /**
     * Top-row version, used only when a second person plays the top row.
     */
    private void SetRobotCardClickable(boolean setClickable) {
        for (int index = 0; index < oppo_card.length; index++) {
            oppo_card[index].setEnabled(setClickable);
        }
    }

    /**
     * Sizes every pile, centre and hand slot from design units through myData.getHeight and
     * getWidth, and attaches the touch listeners. It registers layout listeners that record screen
     * positions for the animations, deals a shuffled deck, and starts the deal animations 300 ms
     * later.
     */
    @SuppressLint("WrongViewCast")
    private void DrawScreen() {
        //Define Width and Height
        int myPileHeight = myData.getHeight(216), myPileWidth = myData.getWidth(151);
        int oppoPileHeight = myData.getHeight(200), oppoPileWidth = myData.getWidth(138), oppoRightMargin = myData.getWidth(50), oppoTopMargin = myData.getHeight(80);
        int LeftPileHeight = myData.getHeight(232), LeftPileWidth = myData.getWidth(162), leftPileLeftMargin = myData.getWidth(15);
        // These locals hide the fields of the same names until they are copied into the fields
        // further down.
        int cardHeight = myData.getHeight(233), cardWidth = myData.getWidth(165);
        int underHumanMargin = myData.getHeight(220);
        int oppoCardTopMargin = myData.getHeight(300);

        //These will set default height and widht of control and resize it
        LayoutParams playing_linear_lp = (LayoutParams) playing_linear.getLayoutParams();
        // On the first call this.cardHeight is still 0, because the field is set further down, so
        // the margin is the pile height plus the gap plus 45 scaled units.
        playing_linear_lp.bottomMargin = this.cardHeight + myPileHeight + underHumanMargin + myData.getHeight(45);
        LayoutParams left_pile_lp = (LayoutParams) left_pile.getLayoutParams();
        left_pile_lp.height = LeftPileHeight;
        left_pile_lp.width = LeftPileWidth;
        LayoutParams left_pile_back_lp = (LayoutParams) left_pile_backcard.getLayoutParams();
        left_pile_back_lp.height = LeftPileHeight;
        left_pile_back_lp.width = LeftPileWidth;
        LinearLayout.LayoutParams left_card_lp = (LinearLayout.LayoutParams) left_card.getLayoutParams();
        left_card_lp.height = LeftPileHeight;
        left_card_lp.width = LeftPileWidth;
        left_card_lp.leftMargin = leftPileLeftMargin;
        // right_card gets the same params object as left_card, so a change to one changes both.
        right_card.setLayoutParams(left_card_lp);
        LayoutParams right_pile_lp = (LayoutParams) right_pile.getLayoutParams();
        right_pile_lp.height = LeftPileHeight;
        right_pile_lp.width = LeftPileWidth;
        // back_card and back_card1 share right_pile's params object in the same way.
        back_card.setLayoutParams(right_pile_lp);
        back_card1.setLayoutParams(right_pile_lp);
        LinearLayout.LayoutParams right_card_frame_lp = (LinearLayout.LayoutParams) findViewById(R.id.right_card_frame).getLayoutParams();
        right_card_frame_lp.leftMargin = myData.getWidth(15);
        LayoutParams card_frame_lp = (LayoutParams) my_card_frame.getLayoutParams();
        card_frame_lp.bottomMargin = underHumanMargin;
        LayoutParams oppo_card_frame_lp = (LayoutParams) oppo_card_frame.getLayoutParams();
        oppo_card_frame_lp.topMargin = oppoCardTopMargin;
        //Player card define
        for (int index = 0; index < my_card.length; index++) {
            LayoutParams player_card_lp = (LayoutParams) my_card[index].getLayoutParams();
            player_card_lp.height = cardHeight;
            player_card_lp.width = cardWidth;

            LayoutParams oppo_card_lp = (LayoutParams) oppo_card[index].getLayoutParams();
            oppo_card_lp.height = cardHeight;
            oppo_card_lp.width = cardWidth;

        }
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        //Human card define

        LayoutParams my_pile_lp = (LayoutParams) my_pile.getLayoutParams();
        my_pile_lp.height = myPileHeight;
        my_pile_lp.width = myPileWidth;


        LayoutParams my_pile_back_lp = (LayoutParams) my_pile_back_card.getLayoutParams();
        my_pile_back_lp.height = myPileHeight;
        my_pile_back_lp.width = myPileWidth;

        //Robot card defin
        LayoutParams oppo_pile_lp = (LayoutParams) oppo_pile.getLayoutParams();
        oppo_pile_lp.height = oppoPileHeight;
        oppo_pile_lp.width = oppoPileWidth;

        LayoutParams oppo_pile_frame_lp = (LayoutParams) oppo_pile_frame.getLayoutParams();
        oppo_pile_frame_lp.rightMargin = oppoRightMargin;
        oppo_pile_frame_lp.topMargin = oppoTopMargin;

        LayoutParams oppo_pile_back_lp = (LayoutParams) oppo_pile_back_card.getLayoutParams();
        oppo_pile_back_lp.height = oppoPileHeight;
        oppo_pile_back_lp.width = oppoPileWidth;

        for (int index = 0; index < my_card.length; index++) {
            my_card[index].setOnTouchListener(Cardclick);
        }
        // In two-player mode the top row takes touches and its frame is turned 180 degrees. That
        // rotation reverses both axes of any translation inside the frame, which is why the
        // top-row throw deltas change sign and swap their targets.
        if (myData.player == 2) {
            for (int index = 0; index < oppo_card.length; index++) {
                oppo_card[index].setOnTouchListener(RobotCardclick);
            }
            oppo_card_frame.setRotation(180);
        }

        // Global layout listeners fire on every layout pass and stay registered, so the recorded
        // positions follow later layout changes such as the ad margin.
        right_card.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                right_card.getLocationOnScreen(location);
                RightCardX = location[0];
                RightCardY = location[1];
            }
        });
        left_card.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                left_card.getLocationOnScreen(location);
                LeftCardX = location[0];
                // The listener captures the local cardHeight, which is the scaled 233. For example,
                // a screen Y of 900 and cardHeight 233 give 900 - 302.9, so LeftCardY = 597. The
                // bottom throws use -LeftCardY as their upward Y delta.
                LeftCardY = (int) (location[1] - (cardHeight * 1.3));
            }
        });
        my_pile.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                my_pile.getLocationOnScreen(location);
                MyPileCardX = location[0];
                // The pile Y values are raised by 1.3 card heights just like LeftCardY, so the
                // offset cancels in the differences the deal animations take between them.
                MyPileCardY = (int) (location[1] - (cardHeight * 1.3));
                int[] locationOppo = new int[2];
                oppo_pile.getLocationOnScreen(locationOppo);
                OppoPileCardX = locationOppo[0];
                OppoPileCardY = (int) (locationOppo[1] - (cardHeight * 1.3));

                int[] locationRight = new int[2];
                right_pile.getLocationOnScreen(locationRight);
                RightPileCardX = locationRight[0];
                RightPileCardY = (int) (locationRight[1] - (cardHeight * 1.3));

            }
        });
        // The deal happens in the data here; the animations that follow only show it.
        GiveCards();
        if (handlerDuration == null)
            handlerDuration = new Handler();
        // The deal animations read the positions that the layout listeners record, so they start
        // after a delay and not at once.
        handlerDuration.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimateRightPileToMyPile(10);
                AnimateRightPileToOppoPile(10);
            }
        }, 300);
    }

    /**
     * Slides the card from its slot to the right centre, then checks the move again when the slide
     * ends, because the other side may have changed the centre meanwhile. If the card still fits,
     * it becomes the new centre, the open row refills from the pile, and the game-over and no-move
     * checks run. Otherwise the card slides back.
     */
    private void ThrowCardtoRight(final int index) {
        // Raised so the moving card draws over the centre piles.
        my_card_frame.bringToFront();
        int toYDelta = -LeftCardY;
        int toXDelta = RightCardX - PosX[index];

        // The translation has no fill-after, so at its end the view returns to its slot; the
        // commit step then hides it, or the throw-back animation replays the return.
        TranslateAnimation trans = new TranslateAnimation(0, toXDelta, 0, toYDelta);
        trans.setDuration(cardAnimationDuration);
        my_card[index].startAnimation(trans);
        if (handlerDuration == null)
            handlerDuration = new Handler();
        handlerDuration.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    try {
                        // The card is looked up again by slot index; the try block catches any
                        // failure of the lookup or the commit and only prints it.
                        if (isAllowCardToPutOn(RightCardString, MyOpenCardsArray.get(index))) {
                            my_card[index].setVisibility(View.GONE);
                            RightCardString = MyOpenCardsArray.get(index);
                            // remove(Object) drops the first equal string. Each id occurs once in
                            // the deck, so exactly the thrown card goes and the later cards shift
                            // down one slot.
                            MyOpenCardsArray.remove(RightCardString);
                            SetLeftandRightCardResource(false);
                            // After a single throw one card moves, so PileToOpenCount ends at 0.
                            Give5CardstoUser(MyCardsArray, true);
                            // With a count of 0 the reveal runs once with no repeat, and the row
                            // appears when RedrawCards(true) runs 500 ms later.
                            MypileToOpenCard(PileToOpenCount);
                            musicManager.CardThrow();
                            if (!isGameOver()) {
                                // When neither side can play on either centre, both centres take
                                // the next reserve card.
                                if (isNoMove()) {
                                    GetCardFromLeftNRight();
                                }
                            } else {
                                ShowScoreBoard();
                            }
                        } else {
                            ThrowBackRighttoCard(index);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, cardAnimationDuration);
    }

    /**
     * Plays the throw in reverse, from the right centre back to its slot, when the move was no
     * longer allowed.
     */
    private void ThrowBackRighttoCard(int index) {
        int toYDeltaBack = -LeftCardY;
        int toXDeltaBack = RightCardX - PosX[index];
        TranslateAnimation transBack = new TranslateAnimation(toXDeltaBack, 0, toYDeltaBack, 0);
        transBack.setDuration(cardAnimationDuration);
        my_card[index].startAnimation(transBack);
    }


    /**
     * Left-centre version of ThrowCardtoRight, with the same steps: slide, check again, then
     * commit or slide back.
     */
    private void ThrowCardtoLeft(final int index) {
        int toYDelta = -LeftCardY;
        int toXDelta = LeftCardX - PosX[index];
        my_card_frame.bringToFront();
        TranslateAnimation trans = new TranslateAnimation(0, toXDelta, 0, toYDelta);
        trans.setDuration(cardAnimationDuration);
        my_card[index].startAnimation(trans);
        if (handlerDuration == null)
            handlerDuration = new Handler();
        handlerDuration.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    Logger.Print("LeftCardString :: " + LeftCardString + " > MYOpen Card : " + MyOpenCardsArray.get(index));
                    if (isAllowCardToPutOn(LeftCardString, MyOpenCardsArray.get(index))) {
                        LeftCardString = MyOpenCardsArray.get(index);
                        my_card[index].setVisibility(View.GONE);
                        MyOpenCardsArray.remove(LeftCardString);
                        SetLeftandRightCardResource(false);
                        Give5CardstoUser(MyCardsArray, true);
                        MypileToOpenCard(PileToOpenCount);
                        musicManager.CardThrow();
                        if (!isGameOver()) {
                            if (isNoMove()) {
                                GetCardFromLeftNRight();
                            }
                        } else {
                            ShowScoreBoard();
                        }
                    } else {
                        ThrowBackLefttoCard(index);
                    }
                }
            }
        }, cardAnimationDuration);
    }

    /**
     * Reverse of the left throw for the bottom row.
     */
    private void ThrowBackLefttoCard(int index) {
        int toYDeltaBack = -LeftCardY;
        int toXDeltaBack = LeftCardX - PosX[index];
        TranslateAnimation transBack = new TranslateAnimation(toXDeltaBack, 0, toYDeltaBack, 0);
        transBack.setDuration(cardAnimationDuration);
        my_card[index].startAnimation(transBack);
    }

    /**
     * Top-row throw to the right centre. In robot mode the card moves down by LeftCardY to
     * right_card. In two-player mode the frame is rotated, so the Y delta is negated and LeftCardX
     * is the X target. Unlike the bottom row, the commit plays no sound.
     */
    private void ThrowCardtoRightOppo(final int index) {
        int toYDelta = myData.player == 1 ? LeftCardY : -LeftCardY;

        int toXDelta = myData.player == 1 ? RightCardX - PosXOppo[index] : LeftCardX - PosXOppo[index];
        final TranslateAnimation trans = new TranslateAnimation(0, toXDelta, 0, toYDelta);
        trans.setDuration(cardAnimationDuration);
        // runOnUiThread runs the block at once when called on the UI thread, as from a touch or
        // from the robot timer's posted runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                oppo_card[index].startAnimation(trans);
                oppo_card_frame.bringToFront();
                if (handlerDuration == null)
                    handlerDuration = new Handler();
                handlerDuration.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            Logger.Print("RightCardString :: " + RightCardString + " > OppoOpen Card : " + OppoOpenCardsArray.get(index));
                            if (isAllowCardToPutOn(RightCardString, OppoOpenCardsArray.get(index))) {
                                RightCardString = OppoOpenCardsArray.get(index);
                                OppoOpenCardsArray.remove(RightCardString);
                                SetLeftandRightCardResource(false);
                                oppo_card[index].setVisibility(View.GONE);
                                Give5CardstoOppo(OppoCardsArray, true);
                                OppopileToOpenCard(PileToOpenCountOppo);
                                if (!isGameOver()) {
                                    if (isNoMove()) {
                                        GetCardFromLeftNRight();
                                    }
                                } else {
                                    ShowScoreBoard();
                                }
                            } else {
                                ThrowBackRighttoCardOppo(index);
                            }
                        }
                    }
                }, cardAnimationDuration);
            }
        });
    }

    /**
     * Ends play: cancels the robot, disables the rows and sets both centres to "00". Any throw
     * still sliding then fails its second check and slides back.
     */
    private void StopEverything() {
        if (robotTimer != null) {
            robotTimer.cancel();
            robotTimer = null;
        }
        SetCardClickable(false);
        if (myData.player == 2)
            SetRobotCardClickable(false);
        LeftCardString = "00";
        RightCardString = "00";
    }

    /**
     * Reverse of the top-row right throw, using the same player-dependent deltas.
     */
    private void ThrowBackRighttoCardOppo(int index) {
        int toYDeltaBack = myData.player == 1 ? LeftCardY : -LeftCardY;
        int toXDeltaBack = myData.player == 1 ? RightCardX - PosXOppo[index] : LeftCardX - PosXOppo[index];
        TranslateAnimation transBack = new TranslateAnimation(toXDeltaBack, 0, toYDeltaBack, 0);
        transBack.setDuration(cardAnimationDuration);
        oppo_card[index].startAnimation(transBack);
    }

    /**
     * Left-centre version of the top-row throw; in two-player mode it aims at RightCardX, for the
     * same rotation reason.
     */
    private void ThrowCardtoLeftOppo(final int index) {
        int toYDelta = myData.player == 1 ? LeftCardY : -LeftCardY;
        int toXDelta = myData.player == 1 ? LeftCardX - PosXOppo[index] : RightCardX - PosXOppo[index];
        final TranslateAnimation trans = new TranslateAnimation(0, toXDelta, 0, toYDelta);
        trans.setDuration(cardAnimationDuration);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                oppo_card_frame.bringToFront();
                oppo_card[index].startAnimation(trans);
                if (handlerDuration == null)
                    handlerDuration = new Handler();
                handlerDuration.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            Logger.Print("LeftCardString :: " + LeftCardString + " > opppoOpen Card : " + OppoOpenCardsArray.get(index));
                            if (isAllowCardToPutOn(LeftCardString, OppoOpenCardsArray.get(index))) {
                                LeftCardString = OppoOpenCardsArray.get(index);
                                OppoOpenCardsArray.remove(LeftCardString);
                                oppo_card[index].setVisibility(View.GONE);
                                SetLeftandRightCardResource(false);
                                Give5CardstoOppo(OppoCardsArray, true);
                                OppopileToOpenCard(PileToOpenCountOppo);
                                if (!isGameOver()) {
                                    if (isNoMove()) {
                                        GetCardFromLeftNRight();
                                    }
                                } else {
                                    ShowScoreBoard();
                                }
                            } else {
                                ThrowBackLefttoCardOppo(index);
                            }
                        }
                    }
                }, cardAnimationDuration);
            }
        });
    }

    /**
     * Returns the card to its slot; bringToFront keeps it drawn over the centres on the way back.
     */
    private void ThrowBackLefttoCardOppo(int index) {
        int toYDeltaBack = myData.player == 1 ? LeftCardY : -LeftCardY;
        int toXDeltaBack = myData.player == 1 ? LeftCardX - PosXOppo[index] : RightCardX - PosXOppo[index];
        oppo_card_frame.bringToFront();
        TranslateAnimation transBack = new TranslateAnimation(toXDeltaBack, 0, toYDeltaBack, 0);
        transBack.setDuration(cardAnimationDuration);
        oppo_card[index].startAnimation(transBack);
    }

    /**
     * Takes the first reserve card of each Pull list onto its centre, or empties that centre when
     * its list is spent, and an empty centre accepts any card. SetLeftandRightCardResource(true)
     * then shows the slide and, if still nobody can move, calls back here. Reserves are drawn
     * until a move exists or both lists are empty.
     */
    private void GetCardFromLeftNRight() {
        if (PullLeftCardsArray.size() > 0) {
            LeftCardString = PullLeftCardsArray.get(0);
            PullLeftCardsArray.remove(0);
        } else {
            LeftCardString = "";
        }
        if (PullRightCardsArray.size() > 0) {
            RightCardString = PullRightCardsArray.get(0);
            PullRightCardsArray.remove(0);
        } else {
            RightCardString = "";
        }
        SetLeftandRightCardResource(true);
    }

    /**
     * Ranks must differ by 1, or by 12 so that 14 and 2 join up. Centre F-7 with L-8 differs by 1
     * and is allowed; centre S-14 with K-2 differs by 12 and is allowed; centre S-5 with K-5
     * differs by 0 and is refused. "00" refuses every card and an empty centre accepts any.
     */
    private boolean isAllowCardToPutOn(String centreCard, String card) {
        if (centreCard.equals("00")) {
            return false;
        } else {
            if (!centreCard.equals("")) {

                return (Math.abs(getCardValue(card) - getCardValue(centreCard)) == 1 || Math.abs(getCardValue(card) - getCardValue(centreCard)) == 12);
            } else {
                return true;
            }
        }
    }

    /**
     * True only when no open card of either side fits either centre. Each loop stops at the first
     * fit, and the face-down piles are not checked.
     */
    private boolean isNoMove() {
        boolean isNothingMove = true;
        for (int i = 0; i < MyOpenCardsArray.size(); i++) {
            if (isAllowCardToPutOn(LeftCardString, MyOpenCardsArray.get(i))) {
                isNothingMove = false;
                break;
            }
            if (isAllowCardToPutOn(RightCardString, MyOpenCardsArray.get(i))) {
                isNothingMove = false;
                break;
            }
        }
        for (int i = 0; i < OppoOpenCardsArray.size(); i++) {
            if (isAllowCardToPutOn(LeftCardString, OppoOpenCardsArray.get(i))) {
                isNothingMove = false;
                break;
            }
            if (isAllowCardToPutOn(RightCardString, OppoOpenCardsArray.get(i))) {
                isNothingMove = false;
                break;
            }
        }
        if (isNothingMove) return true;
        return false;
    }

    /**
     * Animates the pile's back card to the open row CardCount + 1 times, 280 ms per run. Each
     * repeat shows the next slot from the left, so CardCount repeats show slots 0 to CardCount -
     * 1; after CardCount * 280 + 500 ms, RedrawCards(true) lays out and shows the whole row. For
     * 5: six runs, five slots shown one by one, and a redraw at 1900 ms.
     */
    private void MypileToOpenCard(int CardCount) {
        cardShowCount = 0;
        // An empty row leaves nothing to show, so both the animation and the delayed redraw are
        // skipped.
        if (MyOpenCardsArray.size() <= 0)
            return;
        TranslateAnimation animation = new TranslateAnimation(0, -PosX[MyOpenCardsArray.size() - 1], 0, -myData.getWidth(200));
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(CardCount);
        animation.setDuration(140 * 2);
        my_pile_back_card.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                musicManager.CardThrow();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                cardShowCount++;
                Logger.Print("CARD SHOW COUNT ::: " + cardShowCount);
                my_card[cardShowCount - 1].setVisibility(View.VISIBLE);
            }
        });
        if (handlerDuration == null)
            handlerDuration = new Handler();
        handlerDuration.postDelayed(new Runnable() {
            @Override
            public void run() {
                RedrawCards(true);
            }
        }, (CardCount * 140 * 2) + 500);
    }

    /**
     * Top-row version of MypileToOpenCard, with a 90-degree turn added and the card moving down.
     * Only the translate part carries the listener, so each of its repeats shows one slot. The
     * delayed step also starts the countdown once per round while isFirstTime is set, so play
     * begins only after the top row has been shown.
     */
    private void OppopileToOpenCard(int CardCount) {
        cardShowCountOppo = 0;
        if (OppoOpenCardsArray.size() <= 0)
            return;
        TranslateAnimation animation = new TranslateAnimation(0, -PosXOppo[OppoOpenCardsArray.size() - 1], 0, myData.getWidth(200));
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(CardCount);
        animation.setDuration(140 * 2);
        RotateAnimation rotateAnim = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(140 * 2);
        rotateAnim.setRepeatCount(CardCount);
        AnimationSet anim = new AnimationSet(false);
        anim.addAnimation(rotateAnim);
        anim.addAnimation(animation);
        oppo_pile_back_card.startAnimation(anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                cardShowCountOppo++;
                oppo_card[cardShowCountOppo - 1].setVisibility(View.VISIBLE);
            }
        });
        if (handlerDuration == null)
            handlerDuration = new Handler();
        handlerDuration.postDelayed(new Runnable() {
            @Override
            public void run() {
                RedrawCardsOppo(true);
                if (isFirstTime) {
                    StartGameTimer();
                    isFirstTime = false;
                }
            }
        }, (CardCount * 140 * 2) + 500);
    }

    /**
     * Counts down once a second, with the first tick at once. From 3: the ticks at 0, 1 and 2 s
     * show 3, 2 and 1. The tick at 3 s finds 0, cancels the timer, hides the text, starts the
     * robot or enables the top row, and enables the bottom row. That tick still sets the text to
     * 0, but the text is already hidden.
     */
    private void StartGameTimer() {
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer = null;
        }
        counter = 3;
        gameTimer = new Timer();
        round_timer_text.setVisibility(View.VISIBLE);
        round_timer_text.bringToFront();
        gameTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // A Timer runs its tasks on its own thread, so the view work is handed to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (counter <= 0) {
                            try {
                                gameTimer.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            gameTimer = null;
                            round_timer_text.setVisibility(View.GONE);
                            if (myData.player == 1)
                                StartRobotTimer();
                            else
                                SetRobotCardClickable(true);
                            SetCardClickable(true);
                        }
                        round_timer_text.setText("Round will Start In : " + counter);
                        counter--;
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Schedules the robot: the first tick after half the level's period, then one tick per period,
     * both taken from speedArray in ms. Each tick ends the round if either side is out of cards,
     * does nothing while the exit dialog is up, and otherwise throws the first open card that
     * fits.
     */
    private void StartRobotTimer() {
        if (robotTimer != null) {
            robotTimer.cancel();
            robotTimer = null;
        }
        robotTimer = new Timer();
        robotTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isGameOver()) {
                            ShowScoreBoard();
                        } else {
                            // The return skips only this tick; the timer keeps running, and moves
                            // resume once the dialog is cancelled.
                            if (isPause) return;
                            // Scans the open row from the left and tries the left centre before
                            // the right; the first card that fits is thrown and the tick ends.
                            for (int index = 0; index < OppoOpenCardsArray.size(); index++) {
                                if (isAllowCardToPutOn(LeftCardString, OppoOpenCardsArray.get(index))) {
                                    ThrowCardtoLeftOppo(index);
                                    break;
                                } else if (isAllowCardToPutOn(RightCardString, OppoOpenCardsArray.get(index))) {
                                    ThrowCardtoRightOppo(index);
                                    break;
                                }
                            }
                        }
                    }
                });

            }
        }, myData.speedArray.get(currentLevel) / 2, myData.speedArray.get(currentLevel));
    }

    /**
     * StopEverything runs first, so pending throws fail and the robot stops before the result
     * appears.
     */
    private void ShowScoreBoard() {
        StopEverything();
        ShowResultScreen(this, isMeWinner());
    }

    /**
     * Clears all round state and both timers before a new deal; isFirstTime goes back to true so
     * the next reveal starts a new countdown. Views are not touched here; GiveCards and the
     * redraws repaint them.
     */
    private void ResetData() {
        LeftCardString = "";
        RightCardString = "";
        MyOpenCardsArray.clear();
        OppoOpenCardsArray.clear();
        MyCardsArray.clear();
        OppoCardsArray.clear();
        isFirstTime = true;
        PileToOpenCount = 0;
        PileToOpenCountOppo = 0;
        cardShowCount = 0;
        currentCount = 0;
        cardShowCountOppo = 0;
        PullRightCardsArray.clear();
        PullLeftCardsArray.clear();
        counter = 3;
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer = null;
        }
        if (robotTimer != null) {
            robotTimer.cancel();
            robotTimer = null;
        }
    }

    /**
     * && binds tighter than ||, so the round ends when either side has both an empty open row and
     * an empty pile.
     */
    private boolean isGameOver() {
        if (MyOpenCardsArray.size() <= 0 && MyCardsArray.size() <= 0 || OppoOpenCardsArray.size() <= 0 && OppoCardsArray.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * The bottom side wins when it runs out of cards. This is called after isGameOver, so false
     * means the top side ran out.
     */
    private boolean isMeWinner() {
        if (MyOpenCardsArray.size() <= 0 && MyCardsArray.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * The rank is the number after the dash, so "K-11" gives 11. A string with no dash or number
     * after it, such as "" or "00", makes split or parse fail, and 0 is returned.
     */
    private int getCardValue(String CardName) {
        int value = 0;
        try {
            value = Integer.parseInt(CardName.split("-")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Shuffles a copy of the deck and splits it by position: 0 to 19 to the bottom pile, 20 to 39
     * to the top pile, 40 to 44 and 45 to 49 to the left and right reserves, and 50 and 51 onto
     * the left and right centres. Both open rows then take five cards from the end of each pile,
     * leaving 15 per pile, and are drawn hidden until the reveal animations show them.
     */
    private void GiveCards() {

        ArrayList<String> CardStrings = new ArrayList<String>();
        for (int index = 0; index < CardString.length; index++) {
            CardStrings.add(CardString[index]);
        }
        MyCardsArray.clear();
        OppoCardsArray.clear();
        PullLeftCardsArray.clear();
        PullRightCardsArray.clear();
        LeftCardString = "";
        RightCardString = "";
        Collections.shuffle(CardStrings);
        for (int i = 0; i < CardStrings.size(); i++) {
            if (i < 20) {
                MyCardsArray.add(CardStrings.get(i));
            } else if (i < 40) {
                OppoCardsArray.add(CardStrings.get(i));
            } else if (i < 45) {
                PullLeftCardsArray.add(CardStrings.get(i));
            } else if (i < 50) {
                PullRightCardsArray.add(CardStrings.get(i));
            } else if (i == 50) {
                LeftCardString = CardStrings.get(i);
            } else if (i == 51) {
                RightCardString = CardStrings.get(i);
            }
        }
        Give5CardstoUser(MyCardsArray, true);
        Give5CardstoOppo(OppoCardsArray, true);
        RedrawCardsOppo(false);
        RedrawCards(false);
        SetLeftandRightCardResource(false);
    }

    /**
     * Shows each centre's card image, or the back image when the centre is empty. With isAnimate,
     * the matching reserve back card shows the new face and slides one card width, then turns back
     * to the back image after leftpileDuration. Ends with the no-move check, which can draw more
     * reserves through GetCardFromLeftNRight.
     */
    private void SetLeftandRightCardResource(boolean isAnimate) {

        if (!LeftCardString.equals("")) {
            for (int index = 0; index < CardString.length; index++) {
                // contains works as an exact match here because no id in CardString is contained
                // in another. "00" matches none, so the image is left as it was.
                if (LeftCardString.contains(CardString[index])) {
                    left_card.setImageResource(CardDefault[index]);
                    if (isAnimate) {
                        TranslateAnimation anim = new TranslateAnimation(0, cardWidth, 0, 0);
                        anim.setDuration(leftpileDuration);
                        left_pile_backcard.setImageResource(CardDefault[index]);
                        left_pile_backcard.startAnimation(anim);
                        if (handlerDuration == null)
                            handlerDuration = new Handler();
                        handlerDuration.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                left_pile_backcard.setImageResource(R.drawable.back_card);
                            }
                        }, leftpileDuration);
                    }
                }
            }
        } else {
            left_card.setImageResource(R.drawable.back_card);
        }

        if (!RightCardString.equals("")) {
            for (int index = 0; index < CardString.length; index++) {
                if (RightCardString.contains(CardString[index])) {
                    right_card.setImageResource(CardDefault[index]);
                    if (isAnimate) {
                        // Mirror of the left slide, moving the opposite way by one card width.
                        TranslateAnimation anim = new TranslateAnimation(0, -cardWidth, 0, 0);
                        anim.setDuration(leftpileDuration);
                        back_card.setImageResource(CardDefault[index]);
                        back_card.startAnimation(anim);
                        if (handlerDuration == null)
                            handlerDuration = new Handler();
                        handlerDuration.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                back_card.setImageResource(R.drawable.back_card);
                            }
                        }, leftpileDuration);
                    }
                }
            }
        } else {
            right_card.setImageResource(R.drawable.back_card);
        }
        if (isNoMove()) {
            GetCardFromLeftNRight();
        }
    }

    /**
     * Moves cards from the end of the pile into the open row, one per recursive call, until the
     * row has five or the pile is empty. isCountClear is true only on the outer call, which zeroes
     * the counter after its first card, so PileToOpenCount ends one below the number moved: 5
     * moved gives 4, 1 gives 0. The parameter hides the field of the same name; callers pass that
     * field.
     */
    private void Give5CardstoUser(ArrayList<String> MyCardsArray, boolean isCountClear) {
        if (MyOpenCardsArray.size() < 5 && MyCardsArray.size() > 0) {
            MyOpenCardsArray.add(MyCardsArray.get(MyCardsArray.size() - 1));
            // remove(Object) drops the first equal string, which is this last element since every
            // id is unique.
            MyCardsArray.remove(MyCardsArray.get(MyCardsArray.size() - 1));
            PileToOpenCount++;
            if (isCountClear) PileToOpenCount = 0;
            Give5CardstoUser(MyCardsArray, false);
        }
        if (MyCardsArray.size() == 0) {
            my_pile_frame.setVisibility(View.GONE);
        }
    }

    /**
     * Same as Give5CardstoUser for the top side, counting in PileToOpenCountOppo.
     */
    private void Give5CardstoOppo(ArrayList<String> OppoCardsArray, boolean isCountClear) {
        if (OppoOpenCardsArray.size() < 5 && OppoCardsArray.size() > 0) {
            OppoOpenCardsArray.add(OppoCardsArray.get(OppoCardsArray.size() - 1));
            OppoCardsArray.remove(OppoCardsArray.get(OppoCardsArray.size() - 1));
            PileToOpenCountOppo++;
            if (isCountClear) PileToOpenCountOppo = 0;
            Give5CardstoOppo(OppoCardsArray, false);
        }
        if (OppoCardsArray.size() == 0) {
            oppo_pile_frame.setVisibility(View.GONE);
        }
    }

    /**
     * Places the open row so that each empty slot shifts it right by cardWidth / 2.5, and the
     * cards overlap at a step of cardWidth / 1.32. With Width 1080, cardWidth 165 and three cards:
     * startPos 42, blankShift 66, PosX[0] = 2 * 66 + 42 = 174 and PosX[1] = 174 + 125 = 299. An
     * empty row keeps the old positions. Every slot is then hidden and cleared, and filled slots
     * get their image, shown only when isAnimate is true.
     */
    private void RedrawCards(boolean isAnimate) {
        int startPos = (int) (myData.Width / 25.3);
        int blankShift = (int) (cardWidth / 2.5f);
        int blankCount = 5 - (MyOpenCardsArray.size());
        if (MyOpenCardsArray.size() > 0) {
            PosX[0] = (blankCount * blankShift) + startPos;
            for (int index = 1; index < PosX.length; index++) {
                PosX[index] = (int) (PosX[0] + (index * (cardWidth / 1.32)));
            }
        }
        for (int index = 0; index < my_card.length; index++) {
            // New params each time, with the fixed design size and only the left margin set.
            LayoutParams cardlp = new LayoutParams(myData.getWidth(165), myData.getHeight(233));
            cardlp.leftMargin = PosX[index];
            my_card[index].setLayoutParams(cardlp);
        }
        for (int index = 0; index < my_card.length; index++) {
            my_card[index].setVisibility(View.GONE);
            my_card[index].setImageResource(0);
        }
        for (int index = 0; index < MyOpenCardsArray.size(); index++) {
            for (int index1 = 0; index1 < CardString.length; index1++) {
                if (MyOpenCardsArray.get(index).contains(CardString[index1])) {
                    my_card[index].setImageResource(CardDefault[index1]);
                    if (isAnimate)
                        my_card[index].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Plays the bottom side's deal: back_card drops repeatCount + 1 times, 400 ms each, with a
     * card sound on every repeat, while the caption reads "Card Dealing...". The drop distance is
     * the gap between the centre card and the right pile plus half a card.
     */
    private void AnimateRightPileToMyPile(int repeatCount) {
        playing_linear.bringToFront();
        back_card.bringToFront();
        // Give5CardstoUser hides this frame when the pile empties, so a new round shows it again
        // here.
        my_pile_frame.setVisibility(View.VISIBLE);
        round_timer_text.setVisibility(View.VISIBLE);
        round_timer_text.bringToFront();
        round_timer_text.setText("Card Dealing...");
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, RightCardY - RightPileCardY + cardHeight / 2);
        animation.setDuration(400);
        animation.setRepeatCount(repeatCount);
        animation.setRepeatMode(Animation.RESTART);
        back_card.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Logger.Print("AAAAAAAAAAAANIMMMM START");
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                musicManager.CardThrow();
            }
        });
    }

    /**
     * The set is restarted by hand from the translate's end callback. After repeatCount + 1 runs the deal
     * moves on to the centre piles.
     */
    private void AnimateRightPileToOppoPile(final int repeatCount) {
        back_card1.bringToFront();
        oppo_pile_frame.setVisibility(View.VISIBLE);
        currentCount = 0;
        // Ends one card width left of the top pile's X and a third of a card above its Y, measured
        // from the right pile.
        TranslateAnimation backcard2Pile = new TranslateAnimation(0, OppoPileCardX - RightPileCardX - cardWidth, 0, OppoPileCardY - RightPileCardY - cardHeight / 3);
        backcard2Pile.setDuration(400);
        RotateAnimation rotateAnim = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(300);
        final AnimationSet anim = new AnimationSet(false);
        anim.setFillAfter(false);
        anim.setRepeatCount(repeatCount);
        anim.setRepeatMode(Animation.RESTART);
        anim.addAnimation(rotateAnim);
        anim.addAnimation(backcard2Pile);
        back_card1.startAnimation(anim);
        backcard2Pile.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Logger.Print("AAAAAAAAAAAANIMMMM START 11 ");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                currentCount++;
                // With repeatCount 10 the set runs 11 times, and the 11th end starts the slide
                // toward the centres.
                if (currentCount > repeatCount) {
                    AnimateRightToLeft(5);

                } else {
                    back_card1.startAnimation(anim);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The slide runs repeatCount + 1 times at 350 ms, which is 2100 ms for 5. The open rows are revealed at
     * repeatCount * 500 = 2500 ms, after the slides finish.
     */
    private void AnimateRightToLeft(int repeatCount) {
        // back_card slides left by the right pile's X, six runs for a count of 5.
        TranslateAnimation backcard2left = new TranslateAnimation(0, -RightPileCardX, 0, 0);
        backcard2left.setDuration(350);
        backcard2left.setRepeatCount(repeatCount);
        backcard2left.setRepeatMode(Animation.RESTART);
        back_card.startAnimation(backcard2left);
        if (handlerDuration == null)
            handlerDuration = new Handler();
        handlerDuration.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both rows are shown together, with five repeats each.
                MypileToOpenCard(5);
                OppopileToOpenCard(5);
            }
        }, repeatCount * 500);
    }

    /**
     * Same layout as RedrawCards for the top row, using PosXOppo; in two-player mode the rotated
     * frame shows the row mirrored.
     */
    private void RedrawCardsOppo(boolean isAnimate) {

        int startPos = (int) (myData.Width / 25.3);
        int blankShift = (int) (cardWidth / 2.5f);
        int blankCount = 5 - (OppoOpenCardsArray.size());
        if (OppoOpenCardsArray.size() > 0) {
            PosXOppo[0] = (blankCount * blankShift) + startPos;
            for (int index = 1; index < PosXOppo.length; index++) {
                PosXOppo[index] = (int) (PosXOppo[0] + (index * (cardWidth / 1.32)));
            }
        }
        for (int index = 0; index < oppo_card.length; index++) {
            LayoutParams cardlp = new LayoutParams(myData.getWidth(165), myData.getHeight(233));
            cardlp.leftMargin = PosXOppo[index];
            oppo_card[index].setLayoutParams(cardlp);
        }
        for (int index = 0; index < oppo_card.length; index++) {
            oppo_card[index].setVisibility(View.GONE);
            oppo_card[index].setImageResource(0);
        }
        for (int index = 0; index < OppoOpenCardsArray.size(); index++) {
            for (int index1 = 0; index1 < CardString.length; index1++) {
                if (OppoOpenCardsArray.get(index).contains(CardString[index1])) {
                    oppo_card[index].setImageResource(CardDefault[index1]);
                    if (isAnimate)
                        oppo_card[index].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only back_btn uses this listener; it opens the exit confirmation.
     */
    @Override
    public void onClick(View arg0) {
        if (arg0 == back_btn) {
            musicManager.ButtonClick();
            ExitConfirm(this);
        }
    }

    /**
     * Left empty, so the system back key neither finishes nor pauses the round; leaving goes
     * through back_btn and the confirmation.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Last step of the banner chain. A loaded banner is added to the ad container and, if no ad
     * has set the layout yet, the ad height is kept free. An error with no earlier ad result
     * switches to the no-ad layout.
     */
    private class UnityBannerListener implements IUnityBannerListener {
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            UnitybannerView = view;
            adViewFacebook.addView(view);
            if (isFirstTimeLoad) {
                AdHeight = myData.getWidth(80);
                Logger.Print("ADHEIGHT : " + AdHeight);
                LayoutParams backlp = new LayoutParams(myData.getWidth(85), myData.getWidth(85));
                backlp.gravity = Gravity.TOP | Gravity.LEFT;
                backlp.topMargin = AdHeight + myData.getHeight(5);
                backlp.leftMargin = myData.getWidth(8);
                back_btn.setLayoutParams(backlp);
                LayoutParams iconlp1 = (LayoutParams) oppo_pile_frame.getLayoutParams();
                iconlp1.topMargin = AdHeight + myData.getHeight(10);
                isFirstTimeLoad = false;
            }
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            // Clearing the view lets LoadUnityBanner request a banner again.
            UnitybannerView = null;
        }

        @Override
        public void onUnityBannerShow(String placementId) {

        }

        @Override
        public void onUnityBannerClick(String placementId) {

        }

        @Override
        public void onUnityBannerHide(String placementId) {

        }

        @Override
        public void onUnityBannerError(String message) {
            if (isFirstTimeLoad) {
                isFirstTimeLoad = false;
                AdHeight = 0;
                LayoutParams backlp = new LayoutParams(myData.getWidth(85), myData.getWidth(85));
                backlp.gravity = Gravity.TOP | Gravity.LEFT;
                backlp.topMargin = myData.getHeight(8);
                backlp.leftMargin = myData.getWidth(8);
                back_btn.setLayoutParams(backlp);
                LayoutParams backlp1 = (LayoutParams) oppo_pile_frame.getLayoutParams();
                backlp1.topMargin = myData.getHeight(50);
            }
        }
    }
}
