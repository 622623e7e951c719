package com.nordarix.bubblepop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start: Robolectric plays the phone. Opens the home screen as the launcher does, taps
 * Start, plays the game screen for a few seconds, saves both screens as target/home.png and
 * target/game.png and prints their texts. Run by {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp-xxhdpi")
public class StartApp {

    @Test
    public void run() throws IOException {
        // Robolectric's MediaPlayer decodes nothing: it is told each sound's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, launch).setup().get();
        save(home, "home.png");
        System.out.println("Home screen: title \"" + home.getTitle() + "\", button \"" + text(home, R.id.start)
                + "\", count \"" + text(home, R.id.count) + "\"");

        home.findViewById(R.id.start).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        MainActivity game = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        for (int frame = 0; frame < 200; frame++) { // 4 s; a paused Choreographer draws one frame per idleFor
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        save(game, "game.png");
        System.out.println("Game screen: count \"" + text(game, R.id.count) + "\", score \"" + text(game, R.id.score)
                + "\", bubbles tracked " + game.aImView.size());
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    private static void save(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // one frame lays the screen out
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
