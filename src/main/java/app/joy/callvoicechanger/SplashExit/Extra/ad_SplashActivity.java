/*
 * Timed splash screen: it starts loading an interstitial ad and waits six seconds. Then it opens
 * ad_StartingActivity, shows the ad if it has loaded by then, and finishes itself. The Handler and
 * the single StartRunnable instance are shared between onCreate, which posts the delayed run, and
 * onDestroy, which removes it.
 */
package app.joy.callvoicechanger.SplashExit.Extra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.joy.callvoicechanger.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import net.bohush.geometricprogressview.GeometricProgressView;

public class ad_SplashActivity extends AppCompatActivity {

    GeometricProgressView progressView;
    InterstitialAd mInterstitialAdMob;
    /**
     * Created during construction on the main thread, so it posts to the main looper and
     * StartRunnable runs on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * One instance is kept so removeCallbacks in onDestroy can match the exact runnable that was
     * posted.
     */
    StartRunnable startRunnable = new StartRunnable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_splash);

        // The field must be assigned before loadAdmobAd, which calls loadAd on it.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        // The ad load and the timer start together, so the ad has up to 6 s to load. onDestroy
        // removes the callback, so it does not fire if the user leaves earlier.
        handler.postDelayed(startRunnable, 6000);

        progressView = findViewById(R.id.progressView);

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
     * If the ad has not loaded within the six seconds, nothing is shown and the user just lands on
     * ad_StartingActivity.
     */
    private void ShowGoogleInterstitial() {

        if (mInterstitialAdMob != null) {
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        }

    }

    class StartRunnable implements Runnable {
        @Override
        public void run() {
            Intent i = new Intent(ad_SplashActivity.this, ad_StartingActivity.class);
            // This activity finishes, so back never returns to the splash.
            startActivity(i);
            ShowGoogleInterstitial();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(startRunnable);
        super.onDestroy();
    }
}
