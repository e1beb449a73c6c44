/*
 * Builds the launch intent the manifest declares, starts that activity, runs the main looper for 6
 * s so the splash timer fires, then starts whichever activity the splash opened. launch renders
 * each activity's window at 480×800 into a PNG named after the activity's class and prints the
 * path. NATIVE graphics mode makes the drawing produce real pixels.
 */
package app.joy.callvoicechanger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn -q test -Dtest=StartApp): the Android host's part only. Starts the
 * launcher activity of the manifest, lets its 6 s timer run, starts the screen that it opened, and
 * saves a picture of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Activity splash = launch(intent);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
    // This throws NullPointerException if the splash started nothing within the 6 s.
    launch(shadowOf(splash).getNextStartedActivity());
  }

  private Activity launch(Intent intent) throws Exception {
    // The class comes from the intent's component, so this starts whatever the manifest or the
    // splash names, checked to be an Activity.
    Class<? extends Activity> screen =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
    View root = activity.getWindow().getDecorView();
    // Measured and laid out to exactly 480×800 so the drawing fills the bitmap of the same size.
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File png = new File("target/screens/" + screen.getSimpleName() + ".png");
    png.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println(png.getAbsolutePath());
    return activity;
  }
}
