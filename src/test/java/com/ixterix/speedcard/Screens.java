package com.ixterix.speedcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.util.IabHelper;
import com.utils.MyData;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: start the app where a user starts it, tap as a user taps, and let time pass. */
class Screens {
    /** The launcher activity on a fresh start; the Application comes from the manifest. */
    static Dashboard dashboard() {
        MyData.instance = null;
        IabHelper.testAnswersPaid = false;
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        idle(1100);
        return dashboard;
    }

    /** Opens the activity that {@code from} started last, with the Intent it sent. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(1100);
        return activity;
    }

    /** Dashboard, then the player dialog's choice: Level for one player, PlayingScreen for two. */
    static Activity choose(Dashboard dashboard, int player) {
        tap(dashboard.start_game);
        tap(dialog().findViewById(player == 1 ? R.id.one_player : R.id.two_player));
        return player == 1 ? follow(dashboard, Level.class) : follow(dashboard, PlayingScreen.class);
    }

    static Level level() {
        return (Level) choose(dashboard(), 1);
    }

    /** A round as the user reaches it: for one player through the level grid's first tile. */
    static PlayingScreen playingScreen(int player) {
        if (player == 2) return (PlayingScreen) choose(dashboard(), 2);
        Level level = level();
        tap(tile(level, 0).findViewById(R.id.imageView));
        return follow(level, PlayingScreen.class);
    }

    static View tile(Level level, int position) {
        return level.recycleview.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap after the screens' one-second click guard. */
    static void tap(View view) {
        idle(1100);
        view.performClick();
        idle(0);
    }

    static void touch(View card) {
        idle(800);
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(400);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Real time passes for the screens' java.util.Timer, while the main looper keeps up. */
    static void pass(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle(20);
        }
    }

    /** Deal and 3-2-1 countdown over: the round is on. */
    static void untilRoundStarts(PlayingScreen screen) throws InterruptedException {
        for (int i = 0; i < 400 && !screen.my_card[0].isEnabled(); i++) pass(50);
        assertEquals(View.GONE, screen.round_timer_text.getVisibility());
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static int drawn(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static ArrayList<String> cards(String... codes) {
        return new ArrayList<String>(Arrays.asList(codes));
    }

    /** Lays out a known state of the round in the screen's private fields. */
    static void set(Object screen, Object... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            ReflectionHelpers.setField(screen, (String) namesAndValues[i], namesAndValues[i + 1]);
        }
    }

    static <T> T get(Object screen, String name) {
        return ReflectionHelpers.getField(screen, name);
    }
}
