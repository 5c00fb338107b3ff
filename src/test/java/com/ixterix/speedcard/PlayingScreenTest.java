/*
 * Plays rounds of the card game and calls its private rules directly. A card is written as a
 * letter, a dash and a rank, with ranks running from 2 to 14. Most tests reach a round through the
 * same screens a user would, then use set() to lay a known state into the private fields and touch
 * a card or call a private method by reflection. One-player rounds have a robot opponent on a
 * java.util.Timer, so those tests let real time pass. Saved level progress is read back through
 * PreferenceManager.
 */
package com.ixterix.speedcard;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.utils.MyData;
import com.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static com.ixterix.speedcard.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PlayingScreenTest {

    @Test
    public void onePlayerRoundThrowsRefillsAndAWinOpensTheNextLevel() throws Exception {
        PlayingScreen play = playingScreen(1);
        // Waits until the deal and countdown have enabled the bottom cards.
        untilRoundStarts(play);
        assertEquals(5, this.<List<String>>get(play, "MyOpenCardsArray").size());
        assertEquals(View.VISIBLE, play.my_card[4].getVisibility());
        assertNotNull(play.my_card[4].getDrawable());

        set(play, "LeftCardString", "S-5", "RightCardString", "F-9",
                "MyOpenCardsArray", cards("L-13", "S-6", "L-10"), "MyCardsArray", cards("K-2", "K-3"),
                "OppoOpenCardsArray", cards("K-2", "K-12", "L-12", "F-12"));
        // S-6 is one rank above S-5, so it goes on the left centre. The reserve's two cards then
        // fill the open row, last one first, and the empty pile frame hides.
        touch(play.my_card[1]);
        assertEquals("S-6", get(play, "LeftCardString"));
        assertEquals(R.drawable.card_c_6, drawn(play.left_card));
        assertEquals(cards("L-13", "L-10", "K-3", "K-2"), get(play, "MyOpenCardsArray"));
        assertEquals(View.GONE, play.my_pile_frame.getVisibility());

        set(play, "MyOpenCardsArray", cards("S-7"));
        // Playing the only card left empties the hand, which wins. Level 0 was being played, so
        // the saved index rises from 0 to 1.
        touch(play.my_card[0]);
        Dialog result = dialog();
        assertEquals("Congratulation!\n You won this Round.", text(result, R.id.message_text));
        assertEquals(1, PreferenceManager.GetLevelIndex());
        assertEquals(View.VISIBLE, result.findViewById(R.id.button1).getVisibility());

        // Tapping the "button" choice deals a fresh round: five open cards and fifteen in reserve,
        // matching the deal test below.
        tap(result.findViewById(R.id.button));
        assertFalse(result.isShowing());
        assertEquals(5, this.<List<String>>get(play, "MyOpenCardsArray").size());
        assertEquals(15, this.<List<String>>get(play, "MyCardsArray").size());
    }

    @Test
    public void twoPlayerRoundTurnsTheTopRowAndHasNoRobot() throws Exception {
        PlayingScreen play = playingScreen(2);
        untilRoundStarts(play);
        // In two-player mode the top row is turned 180 degrees to face the second player, and no
        // robot timer is created.
        assertEquals(180f, play.oppo_card_frame.getRotation(), 0f);
        assertNull(play.robotTimer);

        set(play, "LeftCardString", "S-5", "RightCardString", "F-9", "MyOpenCardsArray", cards("L-10"),
                "OppoOpenCardsArray", cards("K-4"), "OppoCardsArray", cards());
        // K-4 is one rank below S-5, so it goes on the left centre. With no open or reserve cards
        // left, the top side wins.
        touch(play.oppo_card[0]);
        assertEquals(R.drawable.card_k_4, drawn(play.left_card));
        assertEquals("Top Side user won this Round.", text(dialog(), R.id.message_text));
    }

    @Test
    public void leavingAsksFirstPausesTheRobotAndMarksTheReturn() throws Exception {
        PlayingScreen play = playingScreen(1);
        // Polls up to 400 × 50 ms, about 20 s, until the countdown text appears, so the round has
        // started before leaving is tried.
        for (int i = 0; i < 400 && play.round_timer_text.getText().length() == 0; i++) pass(50);
        play.onBackPressed();
        assertFalse(play.isFinishing());

        tap(play.back_btn);
        assertEquals("Confirmation !", text(dialog(), R.id.title_text));
        // The confirmation pauses the round; button1 cancels it and resumes.
        assertTrue(get(play, "isPause"));
        tap(dialog().findViewById(R.id.button1));
        assertFalse(get(play, "isPause"));

        // The score board's close button leads to the same confirmation, and confirming with
        // "button" finishes the screen and marks MyData.isFromPlaying.
        ReflectionHelpers.callInstanceMethod(play, "ShowScoreBoard");
        tap(dialog().findViewById(R.id.close_btn));
        assertEquals("Confirmation !", text(dialog(), R.id.title_text));
        tap(dialog().findViewById(R.id.button));
        assertTrue(play.isFinishing());
        assertTrue(MyData.getInstance().isFromPlaying);
        // Four real seconds give a still-running robot time to act. Afterwards its timer is null
        // and the cards are disabled.
        pass(4000);
        assertNull(play.robotTimer);
        assertFalse(play.my_card[0].isEnabled());
    }

    @Test
    public void bannersFallBackToTheNoAdLayoutAndNoneLoadWhenPurchased() {
        PlayingScreen play = playingScreen(2);
        MyData data = MyData.getInstance();
        assertEquals(2, play.adViewFacebook.getChildCount());
        assertEquals(data.getHeight(8), ((FrameLayout.LayoutParams) play.back_btn.getLayoutParams()).topMargin);
        assertEquals(data.getHeight(50), ((FrameLayout.LayoutParams) play.oppo_pile_frame.getLayoutParams()).topMargin);

        PreferenceManager.SetisPurchased(true);
        PlayingScreen purchased = Robolectric.buildActivity(PlayingScreen.class).setup().get();
        idle(1100);
        assertEquals(0, ((LinearLayout) purchased.findViewById(R.id.adViewFacebook)).getChildCount());
    }

    @Test
    public void aCardGoesOnOneRankUpOrDownWithTwoAndAceJoined() {
        PlayingScreen play = playingScreen(2);
        // Only the rank counts and must differ by exactly one. 2 and 14 count as neighbours, but
        // 13 and 2 do not. An empty centre takes any card, while "00" takes none.
        assertTrue(allowed(play, "S-5", "F-6"));
        assertTrue(allowed(play, "S-5", "F-4"));
        assertFalse(allowed(play, "S-5", "F-5"));
        assertFalse(allowed(play, "S-5", "F-7"));
        assertTrue(allowed(play, "S-2", "K-14"));
        assertTrue(allowed(play, "K-14", "L-13"));
        assertFalse(allowed(play, "K-13", "L-2"));
        assertTrue(allowed(play, "", "L-9"));
        assertFalse(allowed(play, "00", "L-9"));
    }

    @Test
    public void aStallTurnsReserveCardsAndEmptyReservesTakeAnyCard() {
        PlayingScreen play = playingScreen(2);
        set(play, "LeftCardString", "S-7", "RightCardString", "F-7", "MyOpenCardsArray", cards("S-3"),
                "OppoOpenCardsArray", cards("K-3"), "PullLeftCardsArray", cards("S-4", "S-10"), "PullRightCardsArray", cards("F-10", "F-11"));
        ReflectionHelpers.callInstanceMethod(play, "SetLeftandRightCardResource", ClassParameter.from(boolean.class, false));
        assertEquals("S-4", get(play, "LeftCardString"));
        assertEquals("F-10", get(play, "RightCardString"));

        set(play, "LeftCardString", "S-7", "PullLeftCardsArray", cards("S-10"), "PullRightCardsArray", cards("F-11"));
        ReflectionHelpers.callInstanceMethod(play, "SetLeftandRightCardResource", ClassParameter.from(boolean.class, false));
        assertEquals("", get(play, "LeftCardString"));
        assertEquals("", get(play, "RightCardString"));
        assertEquals(R.drawable.back_card, drawn(play.left_card));
    }

    @Test
    public void theDealGivesTwentyASideFiveOpenAndSplitsTheRest() {
        PlayingScreen play = playingScreen(2);
        ReflectionHelpers.callInstanceMethod(play, "ResetData");
        ReflectionHelpers.callInstanceMethod(play, "GiveCards");
        List<String> left = get(play, "PullLeftCardsArray"), right = get(play, "PullRightCardsArray");
        List<String> all = new ArrayList<String>(left);
        all.addAll(right);
        for (String name : new String[]{"MyCardsArray", "MyOpenCardsArray", "OppoCardsArray", "OppoOpenCardsArray"}) {
            all.addAll(this.<List<String>>get(play, name));
        }
        assertEquals(15, this.<List<String>>get(play, "MyCardsArray").size());
        assertEquals(5, this.<List<String>>get(play, "OppoOpenCardsArray").size());
        assertEquals(left.size(), right.size());
        assertEquals(all.size(), new HashSet<String>(all).size());
        assertEquals(50 - 2 * (5 - left.size()), all.size());
    }

    @Test
    public void aWinAdvancesTheSavedLevelOnlyFromItAndStopsAtTheLast() {
        PlayingScreen play = playingScreen(2);
        PreferenceManager.SetLevelIndex(5);
        set(play, "currentLevel", 3);
        ReflectionHelpers.callInstanceMethod(play, "setLevel", ClassParameter.from(boolean.class, true));
        assertEquals(5, PreferenceManager.GetLevelIndex());
        set(play, "currentLevel", 5);
        ReflectionHelpers.callInstanceMethod(play, "setLevel", ClassParameter.from(boolean.class, false));
        assertEquals(5, PreferenceManager.GetLevelIndex());
        ReflectionHelpers.callInstanceMethod(play, "setLevel", ClassParameter.from(boolean.class, true));
        assertEquals(6, PreferenceManager.GetLevelIndex());
        PreferenceManager.SetLevelIndex(67);
        set(play, "currentLevel", 67);
        ReflectionHelpers.callInstanceMethod(play, "setLevel", ClassParameter.from(boolean.class, true));
        assertEquals(67, PreferenceManager.GetLevelIndex());
    }

    @Test
    public void theRobotPlaysItsFirstLegalCardAtItsLevelsPace() throws Exception {
        PlayingScreen play = playingScreen(1);
        set(play, "LeftCardString", "S-5", "RightCardString", "F-9", "MyOpenCardsArray", cards("S-6"),
                "OppoOpenCardsArray", cards("L-2", "K-10", "S-4"), "OppoCardsArray", cards());
        ReflectionHelpers.callInstanceMethod(play, "StartRobotTimer");
        long start = System.currentTimeMillis();
        while (get(play, "RightCardString").equals("F-9") && System.currentTimeMillis() - start < 5000) pass(20);
        assertTrue(System.currentTimeMillis() - start >= 1400);
        assertEquals("K-10", get(play, "RightCardString"));
        assertEquals(cards("L-2", "S-4"), get(play, "OppoOpenCardsArray"));
        play.robotTimer.cancel(); // its later ticks would finish the round inside the next tests
    }

    /**
     * Calls the private rule check isAllowCardToPutOn(centre, card) by reflection.
     */
    private static boolean allowed(PlayingScreen play, String centre, String card) {
        return ReflectionHelpers.callInstanceMethod(play, "isAllowCardToPutOn",
                ClassParameter.from(String.class, centre), ClassParameter.from(String.class, card));
    }

    /**
     * Generic wrapper so a call can name its type, as in this.<List<String>>get(...), where an
     * unqualified call would not infer it.
     */
    private <T> T get(Object screen, String name) {
        return Screens.get(screen, name);
    }
}
