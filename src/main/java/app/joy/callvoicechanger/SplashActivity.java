/*
 * Start screen with two buttons: start opens MainActivity and mycreation opens ShowSaveActivity.
 * Each tap then shows an interstitial ad if one has finished loading. One ad object is built in
 * onCreate and loaded at once, and after each close the listener loads the next, so a later tap
 * can show another ad. Back opens ad_StartingActivity instead of leaving.
 */
package app.joy.callvoicechanger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.joy.callvoicechanger.SplashExit.Extra.ad_StartingActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView start;
    public ImageView mycreation;
    InterstitialAd mInterstitialAdMob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The field must be set before loadAdmobAd, which calls loadAd on it. showAdmobFullAd only
        // builds and configures the ad; nothing is shown here.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        bind();
    }

    private void bind() {
        start = findViewById(R.id.start);
        start.setOnClickListener(this);

        mycreation = findViewById(R.id.mycreation);
        mycreation.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mycreation:
                mycreationcall();
                break;
            case R.id.start:
                startcall();
                break;
        }
    }

    private void mycreationcall() {
        Intent second = new Intent(this, ShowSaveActivity.class);
        startActivity(second);
        // The ad is requested after the navigation intent is sent. If no ad has loaded yet, the
        // new screen simply opens without one.
        ShowGoogleInterstitial();
    }

    private void startcall() {
        Intent first = new Intent(this, MainActivity.class);
        startActivity(first);
        ShowGoogleInterstitial();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen; instead it starts
        // ad_StartingActivity on top.
        Intent third = new Intent(this, ad_StartingActivity.class);
        startActivity(third);
    }


    private InterstitialAd showAdmobFullAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Shows the ad only when it is loaded. A tap before loading finishes shows nothing, and
     * nothing is queued for later.
     */
    private void ShowGoogleInterstitial() {

        if (mInterstitialAdMob != null) {
            if (mInterstitialAdMob.isLoaded()) {

                mInterstitialAdMob.show();

            }
        }

    }


}
