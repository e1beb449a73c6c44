/*
 * Writes the files and preference entries a finished recording leaves behind, then builds
 * MyAudioListner and works its nine voice rows through views the adapter makes on demand.
 * AsyncTask work runs inline on the calling thread, so each save has written its WAV before the
 * click returns. The tests cover which AudioTrack a play tap creates and stops, which icons the
 * rows then show, each row's sample rate, and the WAV header and body a save writes.
 */
package app.joy.callvoicechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.AudioTrack;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The voice preview screen: playing a row, and saving a row's voice as WAV. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

  /**
   * Sample rate per row in list order; row i is expected to play and save at RATES[i].
   */
  static final int[] RATES = { 20500, 18300, 16000, 14900, 14000, 13100, 11025, 22000, 8000 };
  /**
   * The share file body is four samples stored low byte first, which a save must copy verbatim
   * after the 44-byte header.
   */
  static final byte[] SHARE = { 0x34, 0x12, -2, -1, 7, 0, 0, -128 };

  File folder = new File(Environment.getExternalStorageDirectory(), "GirlVoiceChanger");
  MyAudioListner preview;

  /** A recording as MainActivity leaves it, then the screen, its file loaded. */
  @Before
  public void startWithRecording() throws Exception {
    folder.mkdirs();
    // The same four samples stored high byte first: 0x1234, -2, 7 and 0x8000, which as a signed
    // short is -32768.
    Files.write(new File(folder, "myrecording.pcm").toPath(), new byte[] { 0x12, 0x34, -1, -2, 0, 7, -128, 0 });
    Files.write(new File(folder, "myrecordingshare.pcm").toPath(), SHARE);
    // commit writes synchronously, so the entries are in place before the screen reads them during
    // setup.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .edit().putString("file_name", "myrecording.pcm")
        .putString("file_nameshare", "myrecordingshare.pcm").commit();
    // Each AsyncTask then runs on the thread that executes it, which here is the main thread
    // inside the click.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    preview = Robolectric.buildActivity(MyAudioListner.class).setup().get();
  }

  View row(int position) {
    return preview.adapter.getView(position, null, preview.listview);
  }

  int playIcon(int position) {
    ImageView icon = row(position).findViewById(R.id.imageView2);
    // The resource id the drawable was created from tells play and pause apart.
    return shadowOf(icon.getDrawable()).getCreatedFromResId();
  }

  Dialog save(int position, String name) {
    row(position).findViewById(R.id.imageView3).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.mEditTextFileName)).setText(name);
    return dialog;
  }

  @Test
  public void playTapPlaysRecordingAndShowsPause() {
    // Nine rows; audioData holds the main file read as signed 16-bit samples, high byte first.
    assertEquals(9, preview.listview.getAdapter().getCount());
    assertEquals("Baby", ((TextView) row(0).findViewById(R.id.textView1)).getText().toString());
    assertArrayEquals(new short[] { 0x1234, -2, 7, -32768 }, Arrays.copyOf(preview.audioData, 4));

    // Play on row 2 switches only that row to the pause icon.
    row(2).findViewById(R.id.imageView2).performClick();
    assertEquals(AudioTrack.PLAYSTATE_PLAYING, preview.audioTrack.getPlayState());
    assertEquals(R.drawable.pause, playIcon(2));
    assertEquals(R.drawable.play, playIcon(1));
    AudioTrack first = preview.audioTrack;
    // Four frames: the 8-byte recording holds four 16-bit samples.
    assertEquals(4, first.getBufferSizeInFrames());

    // Playing another row releases the previous track, which leaves it uninitialized.
    row(3).findViewById(R.id.imageView2).performClick();
    assertEquals(AudioTrack.STATE_UNINITIALIZED, first.getState());
  }

  @Test
  public void secondTapOnPlayingRowStopsAndShowsPlay() {
    // A second tap on the playing row stops it instead of restarting it.
    row(4).findViewById(R.id.imageView2).performClick();
    row(4).findViewById(R.id.imageView2).performClick();
    assertEquals(AudioTrack.PLAYSTATE_STOPPED, preview.audioTrack.getPlayState());
    assertEquals(R.drawable.play, playIcon(4));
  }

  @Test
  public void eachRowPlaysAndSavesAtItsRate() throws Exception {
    for (int i = 0; i < 9; i++) {
      row(i).findViewById(R.id.imageView2).performClick();
      assertEquals(RATES[i], preview.audioTrack.getSampleRate());
      save(i, "row" + i).findViewById(R.id.mTxtOk).performClick();
      byte[] wav = Files.readAllBytes(new File(folder, "row" + i + ".wav").toPath());
      // Offset 24 of a WAV header holds the sample rate, little-endian.
      assertEquals(RATES[i], ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(24));
    }
  }

  @Test
  public void saveWritesWavOfShareFileAndOpensSavedVoices() throws Exception {
    Dialog dialog = save(5, "myvoice");
    dialog.findViewById(R.id.mTxtOk).performClick();
    assertFalse(dialog.isShowing());
    assertEquals(ShowSaveActivity.class.getName(), FlowTest.next(preview));

    ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(new File(folder, "myvoice.wav").toPath()))
        .order(ByteOrder.LITTLE_ENDIAN);
    // The header is 44 bytes plus 8 data bytes. The RIFF size at offset 4 is 36 + data length,
    // here 44; the byte rate at 28 is 13100 × 2 bytes per sample = 26200; the data size at 40 is
    // 8.
    assertEquals(44 + SHARE.length, wav.capacity());
    assertEquals(36 + SHARE.length, wav.getInt(4));
    assertEquals(13100, wav.getInt(24));
    assertEquals(26200, wav.getInt(28));
    assertEquals(SHARE.length, wav.getInt(40));
    assertArrayEquals(SHARE, Arrays.copyOfRange(wav.array(), 44, wav.capacity()));
  }

  @Test
  public void saveOffersTimestampAndEmptyNameSavesNothing() {
    row(0).findViewById(R.id.imageView3).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    EditText name = dialog.findViewById(R.id.mEditTextFileName);
    // The suggested name is 8 digits, an underscore and 6 digits, taken from the current time.
    assertTrue(name.getText().toString().matches("\\d{8}_\\d{6}"));
    dialog.findViewById(R.id.mTxtCancel).performClick();
    assertFalse(dialog.isShowing());

    // An empty name shows a toast and writes no .wav into the folder.
    save(0, "").findViewById(R.id.mTxtOk).performClick();
    assertEquals("Enter recording title", ShadowToast.getTextOfLatestToast());
    assertEquals(0, folder.list((dir, file) -> file.endsWith(".wav")).length);
  }
}
