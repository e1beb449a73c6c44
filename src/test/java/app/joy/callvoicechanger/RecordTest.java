/*
 * Checks the recorder screen end to end. With both permissions granted, a ShadowAudioRecord source
 * feeds three samples, and the test reads back the two PCM files and the preference names the
 * screen writes; without them, it checks the permission request and the denial toast. Recording
 * runs off the main thread, so the test polls with ExitTest.loopUntil.
 */
package app.joy.callvoicechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ToggleButton;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

/** The recorder screen: its toggle, with and without the two permissions. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

  static final String[] PERMISSIONS =
      { Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE };

  /** Feeds three known samples on the first read, then nothing. */
  static class Microphone implements ShadowAudioRecord.AudioRecordSource {
    /**
     * Set on the recording thread and polled on the test thread, hence volatile.
     */
    volatile boolean fed;

    @Override
    public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
      if (fed) {
        return 0;
      }
      // Returns 3 samples once and 0 on every later read, so the files hold exactly these samples.
      System.arraycopy(new short[] { 0x1234, -2, 7 }, 0, buffer, offset, 3);
      fed = true;
      return 3;
    }
  }

  @Test
  public void recordsBothFilesThenStopsAndOpensPreview() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    Microphone microphone = new Microphone();
    ShadowAudioRecord.setSource(microphone);
    ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = screen.get();
    ToggleButton toggle = main.findViewById(R.id.Toglbtn_Record);

    toggle.performClick();
    ExitTest.loopUntil(() -> microphone.fed);
    // Pausing and resuming mid-recording must not lose or repeat data; the final files still hold
    // just the three samples.
    screen.pause().resume(); // the user leaves and comes back while recording
    toggle.performClick();
    assertEquals(MyAudioListner.class.getName(), FlowTest.next(main));

    File folder = new File(Environment.getExternalStorageDirectory(), "GirlVoiceChanger");
    File share = new File(folder, "myrecordingshare.pcm");
    // Three 16-bit samples make 6 bytes; waiting on the share file's length gives the writer time
    // to finish.
    ExitTest.loopUntil(() -> share.length() == 6);
    // myrecording.pcm holds the samples high byte first: 0x1234 gives 0x12, 0x34, and -2 (0xFFFE)
    // gives -1, -2. The share file holds the same samples low byte first.
    assertArrayEquals(new byte[] { 0x12, 0x34, -1, -2, 0, 7 },
        Files.readAllBytes(new File(folder, "myrecording.pcm").toPath()));
    assertArrayEquals(new byte[] { 0x34, 0x12, -2, -1, 7, 0 }, Files.readAllBytes(share.toPath()));
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(main);
    assertEquals("myrecording.pcm", sp.getString("file_name", null));
    assertEquals("myrecordingshare.pcm", sp.getString("file_nameshare", null));

    main.onBackPressed();
    assertEquals(SplashActivity.class.getName(), FlowTest.next(main));
  }

  @Test
  public void withoutPermissionsAsksForBothAndDenialShowsToast() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.Toglbtn_Record).performClick();

    ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
    // Both permissions come in one request with code 4, and a single denial out of the two is
    // enough for the toast.
    assertEquals(4, request.requestCode);
    assertArrayEquals(PERMISSIONS, request.requestedPermissions);

    main.onRequestPermissionsResult(4, PERMISSIONS,
        new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
    assertEquals("Some Features may not work properly, manully grant permissions in Settings.",
        ShadowToast.getTextOfLatestToast());
  }
}
