/*
 * Robolectric tests of the home screen. Each test first resolves the launch intent for the app's
 * own package, checks that it names HomePageActivity, and then builds that activity through its
 * full lifecycle. One test checks that the action bar exists and that tapping Start launches
 * MainActivity. The other checks that a tapped bubble hides itself, plays the pop sound and bumps
 * the shared counter shown in the count text.
 */
package com.nordarix.bubblepop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    private HomePageActivity home;

    @Before
    public void openFromLauncher() {
        // Robolectric's MediaPlayer needs media info for every source before it can play. Here
        // each sound lasts 200 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // This fails unless the manifest makes HomePageActivity the launcher entry.
        assertEquals(HomePageActivity.class.getName(), launch.getComponent().getClassName());
        home = Robolectric.buildActivity(HomePageActivity.class, launch).setup().get();
    }

    @Test
    public void launcherOpensHomeScreenWithActionBarAndStartOpensGame() {
        assertNotNull(home.getSupportActionBar());
        home.findViewById(R.id.start).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void tapHidesBubblePlaysPopAndCountsOnHomeCount() {
        ImageView bubble = new ImageView(home);
        home.onClickImageAction(bubble);
        // The counter is static and outlives each activity, so the test compares against the value
        // read here instead of against zero.
        int before = HomePageActivity.counter;
        bubble.performClick();
        assertEquals(View.INVISIBLE, bubble.getVisibility());
        assertTrue(home.mp.isPlaying());
        assertEquals("Count : " + (before + 1), ((TextView) home.findViewById(R.id.count)).getText().toString());
    }
}
