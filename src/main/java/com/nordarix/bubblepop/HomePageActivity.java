/*
 * Shows the start screen. onCreate inflates the home layout, loads a bubble sound into mp and
 * makes the start button open MainActivity, and onDestroy frees that player. onClickImageAction
 * uses mp and the static counter to turn an image into a tappable bubble that hides itself and
 * updates the count text.
 */
package com.nordarix.bubblepop;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class HomePageActivity extends AppCompatActivity {
    final int[] images = {R.drawable.redbubblesmall, R.drawable.yellowbubblesmall,
            R.drawable.bluebubblesmall, R.drawable.pinkbubble};
    private ImageView imageviewpop;
    /**
     * Static, so it outlives each instance of this screen and is printed on every onCreate; it is
     * a separate field from MainActivity.counter.
     */
    public static int counter= 0;
    MediaPlayer mp;
     MediaPlayer backgroundSound;
    Button b1;
        private ImageView myimageView;


     @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //setting up the main activity
        setContentView(R.layout.home_page_activity_main);

        //Creating Bubble Sound
       mp = MediaPlayer.create(this,R.raw.bubblebobwatersoundtrim);

        System.out.println( "***********Counter Value" + counter);


        //  Button on action listener
        Button b1 = findViewById(R.id.start);
        b1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent in = new Intent(HomePageActivity.this, MainActivity.class);
                    startActivity(in);
                }
            });



    }

    @Override
    protected void onStart() {
        System.out.println( "******Calling on start function*****");

         super.onStart();


    }

    @Override
    protected void onDestroy() {
        mp.release();
        super.onDestroy();
    }
    public void onClickImageAction(final ImageView image)
    {
         TextView cValue = findViewById(R.id.count);
         image.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                // INVISIBLE hides the image but keeps its space in the layout, so nearby views do
                // not shift when it is tapped.
                image.setVisibility(View.INVISIBLE);
                mp.start();
                counter++;
                cValue.setText("Count : " + counter);
            }
        });
    }
}
