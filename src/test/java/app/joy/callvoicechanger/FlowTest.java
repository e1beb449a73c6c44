/*
 * Drives each navigation screen through Robolectric and checks which activity it starts from its
 * buttons, the back key and the splash timer. next pops the oldest intent the shadow recorded, so
 * successive calls in one test read successive starts in order. The splash tests advance the
 * paused main looper's clock to reach the 6 s mark without waiting in real time.
 */
package app.joy.callvoicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.joy.callvoicechanger.SplashExit.Extra.ad_CloseActivity;
import app.joy.callvoicechanger.SplashExit.Extra.ad_SplashActivity;
import app.joy.callvoicechanger.SplashExit.Extra.ad_StartingActivity;
import app.joy.callvoicechanger.SplashExit.Extra.ad_ThankyouActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The splash, starting, home and thank-you screens, each started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {

  /** The next screen that the activity started, as a class name. */
  static String next(Activity activity) {
    // getNextStartedActivity removes the intent it returns; if nothing was started it returns null
    // and this line throws NullPointerException.
    return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
  }

  @Test
  public void launchShowsProgressThenOpensStartingScreenAfterSixSeconds() {
    ad_SplashActivity splash = Robolectric.buildActivity(ad_SplashActivity.class).setup().get();
    assertEquals(View.VISIBLE, splash.findViewById(R.id.progressView).getVisibility());

    // Advances the looper's clock by 5 s, and at that point the timer must not have fired yet.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
    assertNull(shadowOf(splash).getNextStartedActivity());
    // One more second, 6 s in total, fires it, and the splash is also expected to finish itself.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    assertEquals(ad_StartingActivity.class.getName(), next(splash));
    assertTrue(splash.isFinishing());
  }

  @Test
  public void splashLeftBeforeSixSecondsOpensNothing() {
    ActivityController<ad_SplashActivity> splash = Robolectric.buildActivity(ad_SplashActivity.class).setup();
    // Back, then the rest of the lifecycle, then a full 6 s: a timer that still fired would show
    // up as a started intent.
    splash.get().onBackPressed();
    splash.pause().stop().destroy();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
    assertNull(shadowOf(splash.get()).getNextStartedActivity());
  }

  @Test
  public void startingScreenOpensHomeAndBackOpensExitScreen() {
    ad_StartingActivity starting = Robolectric.buildActivity(ad_StartingActivity.class).setup().get();
    starting.findViewById(R.id.start).performClick();
    assertEquals(SplashActivity.class.getName(), next(starting));

    starting.onBackPressed();
    assertEquals(ad_CloseActivity.class.getName(), next(starting));
  }

  @Test
  public void homeOpensRecorderAndSavedVoicesAndBackOpensStartingScreen() {
    SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
    home.findViewById(R.id.start).performClick();
    assertEquals(MainActivity.class.getName(), next(home));

    home.findViewById(R.id.mycreation).performClick();
    assertEquals(ShowSaveActivity.class.getName(), next(home));

    // Back on home goes to the starting screen rather than closing the app.
    home.onBackPressed();
    assertEquals(ad_StartingActivity.class.getName(), next(home));
  }

  @Test
  public void thankYouRatesExitsOrGoesBackToStartingScreen() {
    ad_ThankyouActivity thanks = Robolectric.buildActivity(ad_ThankyouActivity.class).setup().get();
    // Rate is expected to open the store page for this app's own package.
    thanks.findViewById(R.id.exit_rate).performClick();
    Intent market = shadowOf(thanks).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    assertEquals(Uri.parse("market://details?id=app.joy.callvoicechanger"), market.getData());

    // Cancel returns to the starting screen, while exit only finishes this activity.
    thanks.findViewById(R.id.exit_dialog_cancel).performClick();
    assertEquals(ad_StartingActivity.class.getName(), next(thanks));

    thanks.findViewById(R.id.exit_dialog_exit).performClick();
    assertTrue(thanks.isFinishing());
  }

  @Test
  public void rateWithoutMarketAppShowsToast() {
    // With checkActivities on, startActivity throws ActivityNotFoundException for an intent that
    // no activity resolves, as when no market app is present; the screen is expected to show this
    // toast, leading space included.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    ad_ThankyouActivity thanks = Robolectric.buildActivity(ad_ThankyouActivity.class).setup().get();
    thanks.findViewById(R.id.exit_rate).performClick();
    assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
  }
}
