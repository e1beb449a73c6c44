/*
 * Shows a full-screen, untitled start screen whose one button opens SplashActivity, and turns the
 * back key into a jump to ad_CloseActivity. Neither path finishes this activity, so it stays on
 * the back stack beneath the screen it opens.
 */
package app.joy.callvoicechanger.SplashExit.Extra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.joy.callvoicechanger.R;
import app.joy.callvoicechanger.SplashActivity;

/**
 * Starting screen. Its start button opens the home screen; back opens the exit screen.
 */
public class ad_StartingActivity extends AppCompatActivity {

    ImageView start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android throws
        // if it is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_starting);

        start = findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ad_StartingActivity.this, SplashActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes this screen; it only starts the
        // exit screen on top of it.
        startActivity(new Intent(ad_StartingActivity.this, ad_CloseActivity.class));
    }
}
