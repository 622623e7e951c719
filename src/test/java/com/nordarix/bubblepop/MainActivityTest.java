/*
 * Robolectric tests of the game screen that move time by hand. The Choreographer is paused, and
 * idle advances the main looper in 20 ms steps so that posted bubbles and view animations move
 * forward together. The helpers read the texts and index bubbles as the layout children after the
 * two text views. The tests cover the one-second start delay, the 400 ms bubble stream and its cap
 * on tracked bubbles, taps, the warning and return home at the end, each rendered kind, the slide
 * animation, the ranges of the random values, and a restart.
 */
package com.nordarix.bubblepop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.time.Duration;
import java.util.IntSummaryStatistics;
import java.util.stream.IntStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity game;
    private RelativeLayout layout;

    @Before
    public void startGame() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // While the Choreographer is paused, frames are drawn only when the looper is idled, so
        // animation time advances only inside idle.
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
        layout = game.findViewById(R.id.activity_main);
    }

    /** A paused Choreographer draws one frame per idleFor, so the clock moves in 20 ms steps. */
    private void idle(long millis) {
        // The last step is shortened. For example, idle(999) runs 49 steps of 20 ms (980 ms) and
        // then one 19 ms step, so the 1000 ms boundary can be tested on either side.
        for (long step = 0; step < millis; step += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, millis - step)));
        }
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** The layout holds the count and score texts, then the bubbles. */
    private int bubbles() {
        return layout.getChildCount() - 2;
    }

    private ImageView bubble(int index) {
        return (ImageView) layout.getChildAt(2 + index);
    }

    @Test
    public void startPlaysBackgroundSoundResetsCountAndStreamsBubblesOneSecondLater() {
        assertTrue(game.backgroundSound.isPlaying());
        assertEquals("Count : 0", text(R.id.count));
        // The first bubble appears exactly 1000 ms after start, not before.
        idle(999);
        assertEquals(0, bubbles());
        idle(1);
        assertEquals(1, bubbles());
    }

    @Test
    public void streamAddsABubbleEvery400msAndPopsOneOnceTenAreTracked() {
        idle(1000);
        ImageView first = bubble(0);
        assertEquals(200, first.getImageAlpha());
        assertTrue(first.getX() >= 10 && first.getX() <= 1000 && first.getY() >= 10 && first.getY() <= 1000);
        assertTrue(first.getAnimation() instanceof TranslateAnimation);
        assertEquals(5000, first.getAnimation().getDuration());
        assertTrue(first.hasOnClickListeners());
        // Bubble n appears at 1000 + (n - 1) * 400 ms, so at 4200 ms there are nine.
        idle(8 * 400);
        assertEquals(9, bubbles());
        assertEquals(9, game.aImView.size());
        idle(400);
        assertEquals(10, bubbles());
        // The tenth bubble is added to the layout, but the tracked list stays at nine because one
        // earlier bubble is popped, which leaves it GONE while it remains a child.
        assertEquals(9, game.aImView.size());
        assertEquals(1, IntStream.range(0, 10).filter(i -> bubble(i).getVisibility() == View.GONE).count());
    }

    @Test
    public void tapPopsBubbleAndCountsIt() {
        // At 1400 ms two bubbles exist, which lets the second tap count to 2.
        idle(1400);
        bubble(0).performClick();
        assertEquals(View.GONE, bubble(0).getVisibility());
        assertNull(bubble(0).getAnimation());
        assertTrue(game.mp.isPlaying());
        assertEquals("Count : 1", text(R.id.count));
        bubble(1).performClick();
        assertEquals("Count : 2", text(R.id.count));
    }

    @Test
    public void gameWarnsFromBubble980AndReturnsHomeAfter1000() {
        // At 1000 + 978 * 400 ms, bubble 979 is on screen and the score is still blank. The next
        // 400 ms brings bubble 980 and the warning. Nineteen more bring bubble 999, still with no
        // exit, and the next brings bubble 1000 and the return home.
        idle(1000 + 978 * 400);
        assertEquals("", text(R.id.score));
        idle(400);
        assertEquals("GAME WILL FINISH SOON !!! ", text(R.id.score));
        idle(19 * 400);
        assertNull(shadowOf(game).getNextStartedActivity());
        idle(400);
        Intent home = shadowOf(game).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        // The flags must equal CLEAR_TOP exactly, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(home.getBooleanExtra("EXIT", false));
    }

    @Test
    public void renderImagesAddsEachKindTurningAndTappable() {
        game.renderImages();
        assertEquals(game.images.length, bubbles());
        for (int i = 0; i < game.images.length; i++) {
            // The drawable of each bubble must come from images[i], in order.
            assertEquals(game.images[i], shadowOf(bubble(i).getDrawable()).getCreatedFromResId());
            assertTrue(bubble(i).getAnimation() instanceof RotateAnimation);
            assertTrue(bubble(i).hasOnClickListeners());
        }
    }

    @Test
    public void slideToDownEndsAtParentBottom() {
        ImageView bubble = new ImageView(game);
        bubble.setImageResource(R.drawable.pinkbubble);
        layout.addView(bubble); // on screen: a view animation runs only while it is drawn
        game.SlideToDown(bubble);
        idle(700); // 400 ms, with slack: the frames' animation clock runs behind the looper's
        assertNull(bubble.getAnimation());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bubble.getLayoutParams();
        // At the end of the slide, the bubble rests on a layout rule instead of an animation
        // offset.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void randomPlacesAndKindsStayInRange() {
        // 20000 draws over the 991 values from 10 to 1000 make it very unlikely that either end is
        // missed, so the min and max checks pin down the inclusive range.
        IntSummaryStatistics places = IntStream.generate(game::ranNumber).limit(20000).summaryStatistics();
        assertEquals(10, places.getMin());
        assertEquals(1000, places.getMax());
        IntSummaryStatistics kinds = IntStream.generate(game::randomImages).limit(1000).summaryStatistics();
        assertEquals(0, kinds.getMin());
        assertEquals(game.images.length - 1, kinds.getMax());
    }

    @Test
    public void startingAgainResetsCountAndStreamsAfresh() {
        idle(1000);
        bubble(0).performClick();
        assertEquals("Count : 1", text(R.id.count));
        // stop then restart runs the start path again, which resets the count and begins a new
        // stream.
        controller.stop().restart();
        assertEquals("Count : 0", text(R.id.count));
        // The single child at this point is the bubble popped before the stop, which is GONE but
        // still in the layout.
        idle(999);
        assertEquals(1, bubbles()); // the stopped screen's stream has ended
        idle(1);
        assertEquals(2, bubbles());
    }
}
