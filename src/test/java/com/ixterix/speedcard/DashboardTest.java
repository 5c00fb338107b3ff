/*
 * Drives the launcher screen as a user would and checks what each action leaves behind. Each test
 * starts from Screens.dashboard(), which clears MyData.instance and IabHelper.testAnswersPaid
 * before building the activity. The test then taps or touches views and reads the outcome from
 * views, preferences, the intents the activity started, the latest dialog or the sound pool's
 * shadow. Two clocks are in play: idle() moves the main looper's clock, and pass() lets real time
 * go by for work driven by timers. Billing is answered by IabHelper, whose testAnswersPaid switch
 * decides whether a purchase comes back paid, and owns() reads what the store then reports as
 * owned.
 */
package com.ixterix.speedcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.util.IabHelper;
import com.utils.MyData;
import com.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import static com.ixterix.speedcard.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * While loading, the overlay covers the screen and swallows touches. Forcing the counter near
     * its end finishes it, and a purchased start never shows it.
     */
    @Test
    public void loadingScreenFillsThenHidesAndIsSkippedWhenPurchased() throws Exception {
        Dashboard dashboard = dashboard();
        ImageView progress = dashboard.progressBar2;
        assertEquals(View.VISIBLE, Dashboard.loading_layout.getVisibility());
        // The fill is timer driven, so real time has to pass; idle() alone would not advance it.
        pass(500);
        int level = progress.getDrawable().getLevel();
        // Drawable levels run from 0 to 10000, so a value strictly between the two means the bar
        // is partly filled, neither empty nor done.
        assertTrue("level " + level, level > 0 && level < 10000);
        int[] at = new int[2];
        dashboard.start_game.getLocationInWindow(at);
        // Window coordinates of start_game's centre. The touch goes through the decor view, so
        // whatever is on top at that point receives it.
        float x = at[0] + dashboard.start_game.getWidth() / 2f, y = at[1] + dashboard.start_game.getHeight() / 2f;
        // Waits past the one-second click guard, so a missing dialog can only be blamed on the
        // overlay.
        idle(1100);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            dashboard.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle(0);
        // Reads the private PlayerDialog field by reflection; null means start_game never opened
        // the player choice.
        assertNull("the overlay takes the touch", get(dashboard, "PlayerDialog"));
        set(dashboard, "counter", 9900);
        pass(500);
        assertEquals(View.GONE, Dashboard.loading_layout.getVisibility());

        // Preferences outlive the activity within a test, so the next dashboard() starts already
        // purchased.
        PreferenceManager.SetisPurchased(true);
        Dashboard purchased = dashboard();
        assertEquals(View.GONE, Dashboard.loading_layout.getVisibility());
        assertEquals(View.GONE, purchased.ads_linear.getVisibility());
    }

    @Test
    public void soundIconFlipsSoundAndClicksPlayOnlyWhenOn() {
        Dashboard dashboard = dashboard();
        // The shadow records every resource the manager's SoundPool plays, which lets the test see
        // whether a click sound was made.
        ShadowSoundPool sounds = shadowOf(dashboard.musicManager.spool);
        assertEquals(R.drawable.sound_on, drawn(dashboard.sound_icon));
        tap(dashboard.start_game);
        assertTrue(sounds.wasResourcePlayed(R.raw.button_click));

        // Forgets the click heard above, so the next check sees only what happens once sound is
        // off.
        sounds.clearPlayed();
        tap(dashboard.sound_icon);
        assertFalse(PreferenceManager.GetSound());
        assertEquals(R.drawable.sound_off, drawn(dashboard.sound_icon));
        tap(dashboard.start_game);
        assertFalse(sounds.wasResourcePlayed(R.raw.button_click));

        tap(dashboard.sound_icon);
        assertTrue(PreferenceManager.GetSound());
        assertEquals(R.drawable.sound_on, drawn(dashboard.sound_icon));
    }

    @Test
    public void clicksWithinASecondOfTheLastAreDropped() {
        // The first tap waits out the guard and turns sound off. The immediate performClick falls
        // within a second of it and is dropped, so sound stays off. The next tap waits first and
        // turns it back on.
        Dashboard dashboard = dashboard();
        tap(dashboard.sound_icon);
        dashboard.sound_icon.performClick();
        assertFalse(PreferenceManager.GetSound());
        tap(dashboard.sound_icon);
        assertTrue(PreferenceManager.GetSound());
    }

    @Test
    public void playerDialogOpensLevelsForOneAndTheRoundForTwo() {
        Dashboard dashboard = dashboard();
        assertTrue(choose(dashboard, 1) instanceof Level);
        assertEquals(1, MyData.getInstance().player);
        assertTrue(choose(dashboard, 2) instanceof PlayingScreen);
        assertEquals(2, MyData.getInstance().player);
    }

    @Test
    public void helpShowsTheRulesAndOnlyCloseLeaves() {
        Dashboard dashboard = dashboard();
        tap(dashboard.help_btn);
        Help_Screen help = follow(dashboard, Help_Screen.class);
        assertTrue(((TextView) help.findViewById(R.id.play_help_desc)).getText().toString().contains("one rank higher or lower"));
        assertNotNull(help.Help_Image.getDrawable());
        help.onBackPressed();
        assertFalse(help.isFinishing());
        tap(help.Close_Btn);
        assertTrue(help.isFinishing());
    }

    @Test
    public void shareSendsTheStoreLink() {
        Dashboard dashboard = dashboard();
        tap(dashboard.share_btn);
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.ixterix.speedcard"));
    }

    @Test
    public void rateOpensTheMarketOrTheWebStoreWithoutIt() {
        Dashboard dashboard = dashboard();
        tap(dashboard.rate_btn);
        assertEquals(Uri.parse("market://details?id=com.ixterix.speedcard"), shadowOf(dashboard).getNextStartedActivity().getData());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.ixterix.speedcard");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // The fake browser answers only this exact view intent, not the market: one.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(app).checkActivities(true);
        tap(dashboard.rate_btn);
        assertEquals(web, shadowOf(dashboard).getNextStartedActivity().getData());
    }

    @Test
    public void removeAdsAnswersUnpaidUnlessTheStoreSaysPaid() throws Exception {
        Dashboard dashboard = dashboard();
        tap(dashboard.ads_btn);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("Error: Error purchasing: "));
        assertFalse(PreferenceManager.GetisPurchased());
        assertEquals(View.VISIBLE, dashboard.ads_linear.getVisibility());

        IabHelper.testAnswersPaid = true;
        tap(dashboard.ads_btn);
        assertTrue(PreferenceManager.GetisPurchased());
        assertEquals(View.GONE, dashboard.ads_linear.getVisibility());
        assertEquals(View.GONE, dashboard.adViewFacebook.getVisibility());
        // The bought speed_card is no longer owned, so the purchase was consumed.
        assertFalse(owns("speed_card"));
    }

    @Test
    public void startupBindsBillingAndConsumesAnOwnedSpeedCard() throws Exception {
        IabHelper.testAnswersPaid = true;
        // With a null activity and request code 1, this buys speed_card ahead of startup, so it is
        // owned before the Dashboard exists; the listener ignores the result.
        new IabHelper(app, "").launchPurchaseFlow(null, "speed_card", 1, (result, purchase) -> { });
        assertTrue(owns("speed_card"));
        dashboard();
        assertFalse(owns("speed_card"));
        // Exactly one bound service shows startup bound billing once.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void backAsksToExitAndCancelStays() {
        Dashboard dashboard = dashboard();
        dashboard.onBackPressed();
        Dialog exit = dialog();
        assertEquals("Confirmation !", text(exit, R.id.title_text));
        assertEquals("Yes", text(exit, R.id.button));
        // button1 is the cancel choice on this dialog; "Yes" sits on R.id.button.
        tap(exit.findViewById(R.id.button1));
        assertFalse(exit.isShowing());
        assertFalse(dashboard.isFinishing());
    }

    /**
     * owned[0] is read as soon as queryInventoryAsync returns, so this relies on the callback
     * having run by then. The one-element array lets the lambda hand its answer out.
     */
    private boolean owns(String sku) throws Exception {
        boolean[] owned = new boolean[1];
        new IabHelper(app, "").queryInventoryAsync((result, inventory) -> owned[0] = inventory.hasPurchase(sku));
        return owned[0];
    }
}
