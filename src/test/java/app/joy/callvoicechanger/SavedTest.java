/*
 * Fills the GirlVoiceChanger folder on external storage with empty files before building
 * ShowSaveActivity, then inspects its list through the adapter. row builds a fresh row view for a
 * position on each call, so every click acts on a view made from the adapter's current state
 * rather than on the ListView's children. The tests cover which files are listed, the play and
 * share intents of a row, and the delete dialog against files that exist or have vanished.
 */
package app.joy.callvoicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The saved voices screen: its list of .wav files and each row's play, share and delete. */
@RunWith(RobolectricTestRunner.class)
public class SavedTest {

  File folder = new File(Environment.getExternalStorageDirectory(), "GirlVoiceChanger");

  ShowSaveActivity start(String... files) throws Exception {
    // Files are created before setup because the list is read as the screen starts; they only need
    // to exist, not hold audio.
    folder.mkdirs();
    for (String file : files) {
      new File(folder, file).createNewFile();
    }
    return Robolectric.buildActivity(ShowSaveActivity.class).setup().get();
  }

  static View row(ShowSaveActivity saved, int position) {
    // Asking the adapter for the view directly needs no layout and works even while the ListView
    // has no children.
    return saved.listview.getAdapter().getView(position, null, saved.listview);
  }

  static String name(ShowSaveActivity saved, int position) {
    return ((TextView) row(saved, position).findViewById(R.id.textView1)).getText().toString();
  }

  @Test
  public void rowPlaysOrSharesItsFileAndBackOpensHome() throws Exception {
    ShowSaveActivity saved = start("voice.wav");
    assertEquals("voice.wav", name(saved, 0));
    // Play and share are both expected to carry this file: URI of the listed file.
    Uri uri = Uri.parse("file://" + folder + "/voice.wav");

    row(saved, 0).findViewById(R.id.imageView2).performClick();
    Intent play = shadowOf(saved).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, play.getAction());
    assertEquals(uri, play.getData());

    row(saved, 0).findViewById(R.id.imageView3).performClick();
    Intent chooser = shadowOf(saved).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The share intent is wrapped in a chooser, so the SEND intent is read from the chooser's
    // EXTRA_INTENT.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("voice.wav", send.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals(Glob.app_name + " Created By :" + Glob.app_link, send.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

    saved.findViewById(R.id.btnBack).performClick();
    assertEquals(SplashActivity.class.getName(), FlowTest.next(saved));
  }

  @Test
  public void listsOnlyWavFilesAndNothingWithoutFolder() throws Exception {
    ShowSaveActivity saved = start("a.wav", "b.wav", "myrecording.pcm");
    ListAdapter list = saved.listview.getAdapter();
    // myrecording.pcm is skipped because only names ending in .wav count, and the order is not
    // asserted, hence the set.
    assertEquals(2, list.getCount());
    Set<String> names = new HashSet<>();
    names.add(name(saved, 0));
    names.add(name(saved, 1));
    assertEquals(Set.of("a.wav", "b.wav"), names);

    // Removing the folder itself sets up the empty case: a screen started with no folder is
    // expected to list nothing.
    for (File file : folder.listFiles()) {
      file.delete();
    }
    folder.delete();
    assertEquals(0, Robolectric.buildActivity(ShowSaveActivity.class).setup().get()
        .listview.getAdapter().getCount());
  }

  /** Taps the row's delete, then the confirm dialog's button. */
  static void delete(ShowSaveActivity saved, int button) {
    row(saved, 0).findViewById(R.id.imageView4).performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    // Idling runs the work the dialog click posts to the main looper before the caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void deleteAfterYesRemovesFileAndRowButKeepsRowOfVanishedFile() throws Exception {
    ShowSaveActivity saved = start("only.wav");
    File only = new File(folder, "only.wav");
    // No keeps the file on disk.
    delete(saved, DialogInterface.BUTTON_NEGATIVE);
    assertTrue(only.exists());

    // The file is removed behind the screen's back, so confirming leaves the row in place and the
    // count stays 1.
    only.delete();
    delete(saved, DialogInterface.BUTTON_POSITIVE);
    assertEquals(1, saved.listview.getAdapter().getCount());

    // Recreated so the same row names an existing file again; yes then deletes it and removes the
    // row.
    only.createNewFile();
    delete(saved, DialogInterface.BUTTON_POSITIVE);
    assertFalse(only.exists());
    assertEquals(0, saved.listview.getAdapter().getCount());
  }
}
