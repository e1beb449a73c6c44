/*
 * Runs ad_CloseActivity against an HttpServer on the loopback address, pointing Apis.Host at it
 * before the activity is built so the screen's fetch lands on the served body. The tests wait by
 * pumping the main looper while the server thread answers, and use the served counter or the
 * grid's adapter as the signal. One test checks the filled grid, a tap on a cell and the back
 * dialog; the other checks that a failing status or an entry without a link leaves the grid with
 * no adapter.
 */
package app.joy.callvoicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.joy.callvoicechanger.SplashExit.Extra.ad_CloseActivity;
import app.joy.callvoicechanger.SplashExit.Extra.ad_StartingActivity;
import app.joy.callvoicechanger.SplashExit.Extra.ad_ThankyouActivity;
import app.joy.callvoicechanger.SplashExit.moreapps.Apis;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The exit screen against a more-apps server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

  HttpServer server;
  /**
   * Counts finished responses; it is incremented on the server's thread after the body is written,
   * hence atomic.
   */
  AtomicInteger served = new AtomicInteger();

  /** Serves body with status at Apis.Host + "exit_2/" + Apis.GLOB_ID, and starts the screen. */
  ad_CloseActivity start(int status, String body) throws Exception {
    // Port 0 lets the system pick a free port, which is read back below to build Apis.Host.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/exit_2/" + Apis.GLOB_ID, exchange -> {
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(status, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
      served.incrementAndGet();
    });
    server.start();
    // This must run before buildActivity so that the fetch the screen starts goes to this server.
    Apis.Host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    return Robolectric.buildActivity(ad_CloseActivity.class).setup().get();
  }

  /** Runs the main looper until done, for 10 s at most. */
  static void loopUntil(BooleanSupplier done) throws InterruptedException {
    // At most 1000 rounds of 10 ms, about 10 s. Idling runs work posted to the main thread, and
    // the sleep gives the server and background threads time. On timeout it returns quietly, so
    // the asserts after it report the failure.
    for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }

  static String app(String name, String link) {
    return "{\"application_name\":\"" + name + "\",\"application_link\":\"" + link
        + "\",\"icon\":\"" + name + ".png\"}";
  }

  @After
  public void stop() {
    server.stop(0);
  }

  @Test
  public void showsAppsInThreeColumnsOpensLinkAndBackAsksToLeave() throws Exception {
    ad_CloseActivity exit = start(200, "{\"data\":[" + app("One", "market://details?id=one") + ","
        + app("Two", "market://details?id=two") + "]}");
    RecyclerView grid = exit.findViewById(R.id.rvFinishApplist);
    loopUntil(() -> grid.getAdapter() != null);
    assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    assertEquals(2, grid.getAdapter().getItemCount());
    // RecyclerView creates child views only during layout, so the grid is measured and laid out at
    // 480×800 before getChildAt is read.
    grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 480, 800);
    assertEquals("Two", ((TextView) grid.getChildAt(1).findViewById(R.id.tvAppName)).getText());

    grid.getChildAt(1).performClick();
    // The cell tap goes through SCAdapter to the activity as SCItemClickListener, and the test
    // expects a VIEW intent on that cell's link.
    Intent view = shadowOf(exit).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.parse("market://details?id=two"), view.getData());

    exit.onBackPressed();
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.btn_no).performClick();
    Intent no = shadowOf(exit).getNextStartedActivity();
    assertEquals(ad_StartingActivity.class.getName(), no.getComponent().getClassName());
    // The no button is expected to start the starting screen as a fresh task, clearing the old
    // one.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, no.getFlags());
    dialog.findViewById(R.id.btn_yes).performClick();
    assertEquals(ad_ThankyouActivity.class.getName(), FlowTest.next(exit));
  }

  @Test
  public void serverErrorOrEntryLackingKeyLeavesGridEmpty() throws Exception {
    ad_CloseActivity exit = start(500, "error");
    // served reaching 1 only means the response went out; the 50 extra rounds, about 0.5 s, let
    // the activity's handling of it reach the main thread before the test asserts that nothing was
    // set.
    loopUntil(() -> served.get() == 1);
    for (int i = 0; i < 50; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertNull(((RecyclerView) exit.findViewById(R.id.rvFinishApplist)).getAdapter());
    assertFalse(exit.isFinishing());
    // Stopped here because the second start call overwrites the server field.
    server.stop(0);

    // apps_list is static and outlives each activity and test, so it is cleared so that only this
    // response's entries are counted.
    Apis.apps_list.clear();
    exit = start(200, "{\"data\":[" + app("One", "market://details?id=one")
        + ",{\"application_name\":\"Two\"}]}");
    // The second entry lacks application_link; the test expects only the first entry kept and
    // still no adapter on the grid.
    loopUntil(() -> Apis.apps_list.size() == 1);
    assertEquals(1, Apis.apps_list.size());
    assertNull(((RecyclerView) exit.findViewById(R.id.rvFinishApplist)).getAdapter());
    assertFalse(exit.isFinishing());
  }
}
