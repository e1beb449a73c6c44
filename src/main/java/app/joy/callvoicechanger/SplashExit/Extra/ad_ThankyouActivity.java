/*
 * Final thank-you screen with three buttons. Rate opens this app's store page, exit closes the
 * app's activities in the task, and cancel opens ad_StartingActivity again without finishing this
 * screen.
 */
package app.joy.callvoicechanger.SplashExit.Extra;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.joy.callvoicechanger.R;

public class ad_ThankyouActivity extends AppCompatActivity {

    ImageView exit_dialog_cancel, exit_dialog_exit, exit_rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_thankyou);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        exit_dialog_exit = findViewById(R.id.exit_dialog_exit);
        exit_dialog_cancel = findViewById(R.id.exit_dialog_cancel);
        exit_rate = findViewById(R.id.exit_rate);

        exit_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchMarket();
            }
        });

        exit_dialog_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_ThankyouActivity.this.finish();
                // finishAffinity finishes this activity and every activity below it in the task
                // that shares its affinity, so all of the app's screens close.
                finishAffinity();

            }
        });
        exit_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so back from ad_StartingActivity returns here.
                Intent j = new Intent(getApplicationContext(), ad_StartingActivity.class);
                startActivity(j);
            }
        });
    }

    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
