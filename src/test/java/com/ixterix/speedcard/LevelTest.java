/*
 * Checks the one-player level grid reached through the dashboard's player dialog. The saved level
 * index from PreferenceManager decides which tiles show the open icon and which show the lock. A
 * tile's tap either starts a PlayingScreen with its position as the "level" extra or does nothing.
 * Returning from a round is checked through MyData's isFromPlaying flag and the More Apps dialog
 * it triggers.
 */
package com.ixterix.speedcard;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.utils.MagicTextView;
import com.utils.MyData;
import com.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixterix.speedcard.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    @Test
    public void gridOpensLevelsUpToTheSavedIndexAndLocksTheRest() {
        Dashboard dashboard = dashboard();
        PreferenceManager.SetLevelIndex(2);
        Level level = (Level) choose(dashboard, 1);
        assertEquals(68, level.recycleview.getAdapter().getItemCount());
        assertEquals(R.drawable.level_icon, drawn(tile(level, 2).findViewById(R.id.imageView)));
        assertEquals(R.drawable.lock_icon, drawn(tile(level, 3).findViewById(R.id.imageView)));
        MagicTextView label = tile(level, 2).findViewById(R.id.level_text);
        // Position 2 is labelled 3, so labels count from one, with the number on a second line.
        assertEquals("LEVEL \n3", label.getText().toString());
    }

    @Test
    public void openTileStartsItsLevelAndLockedTileNothing() {
        Level level = level();
        tap(tile(level, 1).findViewById(R.id.imageView));
        assertNull(shadowOf(level).getNextStartedActivity());
        tap(tile(level, 0).findViewById(R.id.imageView));
        Intent play = shadowOf(level).getNextStartedActivity();
        assertEquals(PlayingScreen.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra("level", -1));
    }

    @Test
    public void backFromARoundShowsMoreAppsAndOpensNewLevels() {
        Level level = level();
        tap(tile(level, 0).findViewById(R.id.imageView));
        PlayingScreen play = follow(level, PlayingScreen.class);
        tap(play.back_btn);
        tap(dialog().findViewById(R.id.button));
        assertTrue(play.isFinishing());
        PreferenceManager.SetLevelIndex(5);
        // Called directly to run the grid's resume path; idle(100) lets the work it posts show the
        // dialog.
        level.onResume();
        idle(100);
        assertEquals("More Apps From Us !", text(dialog(), R.id.title_text));
        assertFalse(MyData.getInstance().isFromPlaying);
        assertEquals(R.drawable.level_icon, drawn(tile(level, 5).findViewById(R.id.imageView)));
        assertEquals(R.drawable.lock_icon, drawn(tile(level, 6).findViewById(R.id.imageView)));
    }

    @Test
    public void moreAppsOpensEachStoreLinkAndCloses() {
        Level level = level();
        level.MoreApps();
        Dialog more = dialog();
        int[] buttons = {R.id.piano, R.id.drum, R.id.tabla, R.id.moreNmore};
        String[] links = {"market://details?id=com.examplestudio.piano", "market://details?id=com.examplestudio.electrodrum",
                "market://details?id=com.examplestudio.tabla", "market://search?q=pub:ExampleStudio+Inc."};
        for (int i = 0; i < buttons.length; i++) {
            tap(more.findViewById(buttons[i]));
            assertEquals(Uri.parse(links[i]), shadowOf(level).getNextStartedActivity().getData());
        }
        tap(more.findViewById(R.id.close_btn));
        assertFalse(more.isShowing());
    }
}
