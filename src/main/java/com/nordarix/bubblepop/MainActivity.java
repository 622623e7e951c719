/*
 * Runs the game screen. onStart resets the counter, starts the background sound and schedules a
 * Runnable on the main-thread handler. Every 400 ms after a one-second delay, that Runnable adds a
 * random bubble at a random position, slides it upward and makes it tappable. Once ten bubbles are
 * tracked, each tick also hides a random one. Taps hide a bubble, play mp and raise the count.
 * From the 980th bubble a warning is shown, and the 1000th bubble sends the player back to
 * HomePageActivity.
 */
package com.nordarix.bubblepop;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

    public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    final int[] images = {R.drawable.redbubblesmall, R.drawable.yellowbubblesmall,
            R.drawable.bluebubblesmall, R.drawable.pinkbubble,
            R.drawable.redbubble30,R.drawable.greenbubble20, R.drawable.purplebubble30};
    /**
     * Holds bubbles that have not yet been popped at random. Tapped bubbles stay in the list, so a
     * random pop may pick one that is already hidden.
     */
    final ArrayList<ImageView> aImView = new ArrayList<>();
    private ImageView imageviewpop;
    public static int counter = 0;
    MediaPlayer mp;
    MediaPlayer backgroundSound;
    private ImageView myimageView;
    /**
     * The no-argument constructor binds to the looper of the thread that builds the activity, the
     * main thread, so the posted Runnable may change views directly.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //setting up the main activity
        setContentView(R.layout.activity_main);

        // Creating Bubble Sound
        mp = MediaPlayer.create(this, R.raw.bubblewatertrim2);


        backgroundSound = MediaPlayer.create(this,R.raw.custombetterchime);

    }

    @Override
    protected void onStart() {

        super.onStart();

        // This reset runs on every start, including a return from the background, so a count only
        // lasts for one visible session.
        counter = 0;
        TextView cValue = findViewById(R.id.count);
        cValue.setText("Count : " + Integer.toString(counter));
        renderImagesRunnable();
        backgroundSound.start();
    }

    @Override
    protected void onStop() {
        // Ends this screen's bubble stream; onStart begins a new one.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mp.release();
        backgroundSound.release();
        super.onDestroy();
    }


    public void renderImagesRunnable() {


        final RelativeLayout layout = findViewById(R.id.activity_main);
        Runnable runnable = new Runnable() {
             // Each call to renderImagesRunnable makes a new Runnable, so this tally starts again
             // at 0 whenever onStart runs.
             int total_bubbles = 0;
            @Override
            public void run() {
               int image = images[randomImages()];
                myimageView = new ImageView(getApplicationContext());
                myimageView.setImageResource(image);
                // Alpha value of the bubble
                // The int overload takes 0 to 255, so 200 leaves each bubble about 78% opaque.
                myimageView.setAlpha(200);
                // Setting the random location of the bubble
                myimageView.setX(ranNumber());
                // ranNumber is used for both axes, so each bubble lands between 10 and 1000 pixels
                // from the layout's left and top.
                myimageView.setY(ranNumber());
                layout.addView(myimageView);
                aImView.add(myimageView);
                SlideToAbove(myimageView);
                onClickImageAction(myimageView);

                total_bubbles = total_bubbles + 1;
                // Bubbles 980 to 999 set the warning here; the 1000th sets it again in the else
                // branch.
                if (total_bubbles >= 980) {
                    setScore();
                }


                // Timing example: the first bubble comes at 1000 ms and the 1000th comes about
                // 1000 + 999 × 400 = 400600 ms, roughly 6.7 minutes, after onStart.
                if (total_bubbles < 1000) {

                    /***** HANDLER to CALL the ANIMATION *******/
                    handler.postDelayed(this, 400);
                    /***** HANDLER to RANDOM POP the BUBBLE *******/
                    if (aImView.size() >= 10) {
                        Random rand = new Random();
                        int n = rand.nextInt(aImView.size());
                        randomImagePop(aImView.remove(n));

                    }
                } else {
                    setScore();
                    Intent intent = new Intent(MainActivity.this, HomePageActivity.class);
                    // Because HomePageActivity started this screen, CLEAR_TOP finishes this
                    // activity. Under the default launch mode it also finishes the existing home
                    // instance and creates it again.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXIT", true);
                    startActivity(intent);
                }
            }
        };
        // Only the first tick is scheduled here; each later tick is posted by run itself.
        handler.postDelayed(runnable, 1000);
    }




    /**
     * Places one copy of each of the seven images at a random spot, runs the move animation on it
     * and makes it tappable.
     */
    public void renderImages() {

        final RelativeLayout layout = findViewById(R.id.activity_main);

        for (final int image : images) {
            myimageView = new ImageView(this);
            myimageView.setImageResource(image);
            myimageView.setX(ranNumber());
            myimageView.setY(ranNumber());
            layout.addView(myimageView);
            //  Animation to move clockwise
            clockwiseImage(myimageView);

            onClickImageAction(myimageView);

        }
    }

    public void clockwiseImage(ImageView image) {
        Animation move = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);

        // Start the animation
        image.startAnimation(move);

    }

    public void SlideToAbove(final ImageView imageView) {
        // With RELATIVE_TO_SELF, -5.0 moves the view up by five times its own height. For example,
        // a 40-pixel bubble rises 200 pixels over 5000 ms, and x does not change.
        Animation slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -5.0f);

        slide.setDuration(5000);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        imageView.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                System.out.println("Inside Animation start on click listner");
                // This attaches the tap handler again as the slide begins; the new listener
                // replaces the one set in run and behaves the same way.
                onClickImageAction(imageView);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Drops the filled end offset, then gives the view layout params of its current
                // size that pin it to the parent's top.
                imageView.clearAnimation();
                RelativeLayout.LayoutParams lp = new
                        RelativeLayout.LayoutParams(imageView.getWidth(), imageView.getHeight());
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                imageView.setLayoutParams(lp);
            }
        });
    }
    public void SlideToDown(final ImageView imageView) {
        // Moves the view down by 5.2 times its own height in 400 ms. It then pins the view to the
        // parent's bottom with a top margin equal to its width.
        Animation slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 5.2f);

        slide.setDuration(400);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        imageView.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                imageView.clearAnimation();
                RelativeLayout.LayoutParams lp = new
                        RelativeLayout.LayoutParams(imageView.getWidth(), imageView.getHeight());
                lp.setMargins(0, imageView.getWidth(), 0, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                imageView.setLayoutParams(lp);
            }
        });
    }





    /**
     * This sets the same fixed warning text on each call; the value of counter is not shown here.
     */
    public void setScore() {
        System.out.print("********Going to display high score****");
        TextView score = findViewById(R.id.score);
        score.setText("GAME WILL FINISH SOON !!! ");
    }
    public void onClickImageAction(final ImageView image) {
        TextView cValue = findViewById(R.id.count);
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // GONE also removes the bubble's space from the layout, and clearAnimation stops
                // its slide so it does not keep moving while hidden.
                image.setVisibility(View.GONE);
                mp.start();

                image.clearAnimation();

                counter++;

                cValue.setText("Count : " + counter);
            }
        });

    }
    /**
     * Hides a bubble without playing the sound or changing counter, so random pops never add to
     * the count.
     */
    public void randomImagePop(ImageView image){
        if(image!=null) {
            image.clearAnimation();
            image.setVisibility(View.GONE);
        }
    }
        public int ranNumber() {

            int min = 10;
            Random r = new Random();
            // nextInt(991) gives 0 to 990, and adding min makes the result 10 to 1000 inclusive.
            // For example, a draw of 0 gives 10 and a draw of 990 gives 1000.
            return r.nextInt(1000 - min + 1) + min;

        }

        public int randomImages() {

            int min = 0;
            int max = images.length  ;      //selects a random index into images
            Random r = new Random();
            // nextInt(7) returns 0 to 6, so every entry in images can be chosen with equal chance.
            return r.nextInt(max-min) + min;

        }

        /**
         * Required by View.OnClickListener. Bubble taps go to the anonymous listeners set in
         * onClickImageAction instead.
         */
        @Override
        public void onClick(View v) {

        }



}
