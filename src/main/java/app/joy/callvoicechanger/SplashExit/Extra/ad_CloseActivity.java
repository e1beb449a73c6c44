/*
 * Exit screen that shows a grid of other apps fetched from a server and asks for confirmation on
 * back. getMoreApps requests a JSON list asynchronously with Ion, refills the shared
 * Apis.apps_list and binds it to a three-column grid through SCAdapter. SCAdapter reports taps
 * back through onSCItemClick, which opens the app's link. On back, a dialog lets no restart the
 * task at ad_StartingActivity and yes go to ad_ThankyouActivity with an interstitial if one has
 * loaded. The interstitial is built and loaded in onCreate and reloaded after each close.
 */
package app.joy.callvoicechanger.SplashExit.Extra;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.joy.callvoicechanger.R;
import app.joy.callvoicechanger.SplashExit.moreapps.Apis;
import app.joy.callvoicechanger.SplashExit.moreapps.MoreHolder;
import app.joy.callvoicechanger.SplashExit.moreapps.SCAdapter;
import app.joy.callvoicechanger.SplashExit.moreapps.SCItemClickListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONArray;
import org.json.JSONObject;

public class ad_CloseActivity extends AppCompatActivity implements SCItemClickListener {

    RecyclerView rvFinishApplist;
    InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_close);
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        rvFinishApplist = findViewById(R.id.rvFinishApplist);
        getMoreApps();


    }

    /**
     * The request URL is Apis.Host followed by "exit_2/" and Apis.GLOB_ID. The reply must be an
     * object whose "data" array holds objects with application_name, application_link and icon
     * keys, and icon is a file name appended to a fixed image base URL. A missing key or malformed
     * JSON throws inside the loop, so apps_list keeps only the entries parsed before the failure.
     * A network error is only printed.
     */
    private void getMoreApps() {
        try {
            Ion.with(this)
                    .load("GET", Apis.Host + "exit_2/" + Apis.GLOB_ID)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {

                            if (e == null) {
                                try {
                                    Log.d("app", result);
                                    JSONArray ary = new JSONObject(result).getJSONArray("data");
                                    // apps_list is shared through Apis, so it is cleared before
                                    // refilling; otherwise each visit would append a second copy
                                    // of the list.
                                    Apis.apps_list.clear();
                                    for (int i = 0; i < ary.length(); i++) {
                                        JSONObject obj = ary.getJSONObject(i);
                                        String name = obj.getString("application_name");
                                        String link = obj.getString("application_link");
                                        String pic = "http://apps.example/diversity/images/" + obj.getString("icon");
                                        Apis.apps_list.add(new MoreHolder(name, link, pic));
                                    }
                                    SCAdapter adapter = new SCAdapter(ad_CloseActivity.this, Apis.apps_list);
                                    // The layout manager and adapter are set only after a
                                    // successful parse, so on any failure the grid stays empty.
                                    rvFinishApplist.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                                    rvFinishApplist.setAdapter(adapter);
                                } catch (Exception et) {
                                    et.printStackTrace();
                                }
                            } else {
                                e.printStackTrace();
                            }

                        }

                    });
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Tapping outside the dialog dismisses it with no navigation, leaving this screen open.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.ad_backdlg);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        ImageView exit = dialog.findViewById(R.id.btn_yes);
        ImageView no = dialog.findViewById(R.id.btn_no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ad_CloseActivity.this, ad_StartingActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task.
                // ad_StartingActivity becomes the only one, and back from it cannot return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The dialog is dismissed before the next activity starts so its window is not
                // left attached to this one.
                dialog.dismiss();
                startActivity(i);
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ad_CloseActivity.this, ad_ThankyouActivity.class);
                dialog.dismiss();
                startActivity(i);
                // The ad is requested after the intent to the thank-you screen. If none has
                // loaded, the user just moves on.
                ShowGoogleInterstitial();
            }
        });
        dialog.show();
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

    private void ShowGoogleInterstitial() {

        if (mInterstitialAdMob != null) {
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        }
    }

    @Override
    public void onSCItemClick(String link) {
        // The link is the server's application_link value and opens in whatever app handles it. If
        // no installed app can handle it, startActivity throws ActivityNotFoundException.
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(viewIntent);
    }
}
