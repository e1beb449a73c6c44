/*
 * Lists nine voice presets and replays the last microphone capture at a different sample rate for
 * each preset, which changes its pitch and speed. On creation AsyncCaller loads the big-endian PCM
 * file named by the file_name preference into audioData on a background thread. A row's play icon
 * passes its position to playRecord, which maps it to a rate and hands it to PLaying to stream all
 * of audioData through a fresh AudioTrack. A row's save icon asks for a name, and saveRecord maps
 * the same position to a rate so SavingFile can wrap the little-endian share file in a WAV header
 * carrying that rate.
 */
package app.joy.callvoicechanger;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyAudioListner extends AppCompatActivity {
  /**
   * names, images and icons are parallel arrays indexed by list position, and that position also
   * picks the rate in playRecord and saveRecord, so all five must keep the same order.
   */
  static final String[] names =
      new String[] { "Baby", "10 Years girl ", "16 Year girl", "18 Year girl", "25 Year girl",
          "35 Year woman", "Original Voice", "Prank voice", "Scary voice " };
  /**
   * final fixes only the array reference: the click handler rewrites entries to switch one row
   * between play and pause images, and because the array is static those contents persist across
   * instances of this activity.
   */
  static final int[] images =
      new int[] { R.drawable.play, R.drawable.play, R.drawable.play, R.drawable.play,
          R.drawable.play, R.drawable.play, R.drawable.play, R.drawable.play,
          R.drawable.play
      };
  static final int[] icons =
      new int[] { R.drawable.baby, R.drawable.years_10, R.drawable.years_16, R.drawable.years_18,
          R.drawable.years_25, R.drawable.years_35, R.drawable.original, R.drawable.prank,
          R.drawable.scray
      };
  /**
   * Last preset rate chosen; playRecord and saveRecord set it just before passing it on.
   */
  static int samplingRate;

  boolean back = false;
  static SoundPool soundpool;
  /**
   * Play state for previous_position: 1 means that row is playing, 2 means the user stopped it.
   */
  int count = 1;
  static Context context;
  CustomAdapter CustomeAdapter;
  ListView listview;
  ArrayList<MyItems> items;
  /**
   * The plain capture loaded by AsyncCaller; fileeshare below is the byte-swapped copy chosen in
   * SavingFile.
   */
  File filee = null;
  File fileeshare = null;
  CustomAdapter adapter;
  static String file;

  static SharedPreferences sp;
  private SoundPool mSoundPool;
  private int mSoundStreamID;
  private int mSoundID;
  private boolean isLoaded = false;
  /**
   * 100 lies outside the nine positions, so the first tap on any row always plays.
   */
  int previous_position = 100;
  private RatingBar ratingBar;
  Dialog dialog;
  AlertDialog alertdialog;
  private String mPathAudio;
  private String mNameExportVoice;
  SharedPreferences.Editor spEditor;
  /**
   * Despite the name, holds a sample count: half the PCM file's byte length, set by AsyncCaller.
   */
  int bufferSizeInBytes;
  /**
   * AsyncCaller allocates one slot more than bufferSizeInBytes; PLaying writes only the first
   * bufferSizeInBytes samples.
   */
  short[] audioData;
  AudioTrack audioTrack;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.list_activity);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    listview = findViewById(R.id.listView1);

    sp = PreferenceManager.getDefaultSharedPreferences(this);
    file = sp.getString("filename", "");

    items = new ArrayList<MyItems>();
    for (int i = 0; i < names.length; i++) {
      items.add(new MyItems(images[i], names[i], icons[i]));
    }

    adapter = new CustomAdapter(this, R.layout.custom_list, items);
    listview.setAdapter(adapter);
    listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

    // Loads the recording into audioData off the UI thread.
    AsyncCaller ac = new AsyncCaller();
    ac.execute();
  }

  public class CustomAdapter extends ArrayAdapter<MyItems> {
    Context context;

    public CustomAdapter(Context context, int resourceId, List<MyItems> items) {
      super(context, resourceId, items);
      this.context = context;
    }

    /**
     * Inflates a fresh row on every call, then binds the play/pause image, the voice icon and the
     * title; the listeners capture position, so each row acts on its own preset.
     */
    @Override public View getView(final int position, View convertView, ViewGroup parent) {
      MyItems item = getItem(position);
      LayoutInflater mInflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = mInflater.inflate(R.layout.custom_list, null);

      TextView textView1 = convertView.findViewById(R.id.textView1);
      ImageView imageView2 = convertView.findViewById(R.id.imageView2);
      ImageView imageView = convertView.findViewById(R.id.imageView1);
      ImageView imageView3 = convertView.findViewById(R.id.imageView3);
      imageView2.setImageResource(item.getImageId());
      imageView.setImageResource(item.getImageId2());
      textView1.setText(item.getTitle());

      imageView2.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View arg0) {
          // Resets every row first so that only the tapped row can end up showing pause.
          for (int j = 0; j < images.length; j++) {
            images[j] = R.drawable.play;
          }

          // second tap on the playing row stops playback
          if (previous_position == position && count == 1) {
            images[position] = R.drawable.play;
            // count 2 makes the next tap on this row fail the check above and play again, so row 3
            // goes play, stop, play over three taps.
            count = 2;
            if (audioTrack != null) {
              audioTrack.flush();
              audioTrack.stop();
              audioTrack.release();
            }
            refreshview();
          } else {
            // Also reached for a different row while one plays, e.g. tapping row 5 during row 3;
            // PLaying releases row 3's track before starting.
            images[position] = R.drawable.pause;
            previous_position = position;
            count = 1;
            refreshview();
            playRecord(position);
          }
        }
      });
      imageView3.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {

          // Opens the naming dialog; the WAV is written only when OK is tapped with a non-empty
          // name.
          saveAudio(position);
        }
      });

      return convertView;
    }

    /**
     * Rebuilds items from the shared arrays so getView sees the changed images; items is the list
     * the adapter was built on, so refilling it and notifying redraws the rows.
     */
    public void refreshview() {
      items.clear();
      for (int i = 0; i < names.length; i++) {
        items.add(new MyItems(images[i], names[i], icons[i]));
      }
      notifyDataSetChanged();
    }
  }

  /**
   * Maps a row position to the playback rate. The capture was made at 11025 Hz, so a higher rate
   * raises pitch and speed: 20500 plays about 1.86 times faster, 8000 at about 0.73 times, and
   * 11025 unchanged. Positions outside 0 to 8 do nothing.
   */
  public void playRecord(int position) {
    if (position == 0) {
      samplingRate = 20500;

      PLaying(samplingRate);
    }
    if (position == 1) {
      samplingRate = 18300;

      PLaying(samplingRate);
    }

    if (position == 2) {
      samplingRate = 16000;
      PLaying(samplingRate);
    }
    if (position == 3) {
      samplingRate = 14900;
      PLaying(samplingRate);
    }
    if (position == 4) {
      samplingRate = 14000;

      PLaying(samplingRate);
    }
    if (position == 5) {
      samplingRate = 13100;
      PLaying(samplingRate);
    }
    if (position == 6) {
      samplingRate = 11025;
      PLaying(samplingRate);
    }

    if (position == 7) {
      samplingRate = 22000;
      PLaying(samplingRate);
    }

    if (position == 8) {
      samplingRate = 8000;
      PLaying(samplingRate);
    }
  }

  /**
   * Same position-to-rate table as playRecord; the rate goes into the WAV header, so the saved
   * file sounds like the preview, and both tables must change together.
   */
  public void saveRecord(int position, String filename) {
    if (position == 0) {
      samplingRate = 20500;

      SavingFile(samplingRate, filename);
    }
    if (position == 1) {
      samplingRate = 18300;

      SavingFile(samplingRate, filename);
    }

    if (position == 2) {
      samplingRate = 16000;

      SavingFile(samplingRate, filename);
    }
    if (position == 3) {
      samplingRate = 14900;
      SavingFile(samplingRate, filename);
    }
    if (position == 4) {
      samplingRate = 14000;
      SavingFile(samplingRate, filename);
    }
    if (position == 5) {
      samplingRate = 13100;
      SavingFile(samplingRate, filename);
    }
    if (position == 6) {
      samplingRate = 11025;
      SavingFile(samplingRate, filename);
    }

    if (position == 7) {
      samplingRate = 22000;
      SavingFile(samplingRate, filename);
    }

    if (position == 8) {
      samplingRate = 8000;
      SavingFile(samplingRate, filename);
    }
  }

  /**
   * Picks the byte-swapped share file: the name from this activity's intent extras when any are
   * present, otherwise the file_nameshare preference; with neither, fileeshare keeps its earlier
   * value. The output goes to the same folder as filename1 plus .wav.
   */
  public void SavingFile(int samplingnum, String filename1) {
    String filenameshare;
    sp = PreferenceManager.getDefaultSharedPreferences(MyAudioListner.this);
    spEditor = sp.edit();
    filenameshare = sp.getString("file_nameshare", "");
    Bundle extras = getIntent().getExtras();

    if (extras != null) {
      fileeshare = null;
      filenameshare = extras.getString("file_nameshare");
      Log.d("TAG", "we are in extra and file name:" + filenameshare);
      String mPath = String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile());
      File file = new File(mPath + "/GirlVoiceChanger" + "/");

      fileeshare = new File(file, filenameshare);
    } else if (!filenameshare.equals("")) {
      Log.d("TAG", "we are in if");
      String mPath = String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile());
      File file = new File(mPath + "/GirlVoiceChanger" + "/");

      fileeshare = new File(file, filenameshare);
    }

    String mPath = String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile());
    File file = new File(mPath + "/GirlVoiceChanger" + "/");
    new File("/sdcard/44100Sampling-16bit-mono-mic.pcm");
    try {
      // Any failure in the conversion is printed, not rethrown.
      rawToWave(fileeshare, new File(file, filename1 + ".wav"), samplingnum);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows a dialog prefilled with a yyyyMMdd_HHmmss timestamp as the file name; OK saves on the UI
   * thread before moving on.
   */
  public void saveAudio(final int positon) {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    LayoutInflater inflater = getLayoutInflater();
    final View dialogLayout = inflater.inflate(R.layout.filename_dialog, null);
    builder.setView(dialogLayout);
    final EditText editText = dialogLayout.findViewById(R.id.mEditTextFileName);
    TextView txtCancel = dialogLayout.findViewById(R.id.mTxtCancel);
    TextView txtOk = dialogLayout.findViewById(R.id.mTxtOk);
    String timeStamp =
        new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    editText.setText(timeStamp);
    alertdialog = builder.show();

    txtCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        alertdialog.dismiss();
      }
    });

    txtOk.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // An empty name only shows a toast; ShowSaveActivity still opens and the dialog closes
        // either way.
        if (editText.getText().toString().length() > 0) {
          saveRecord(positon, editText.getText().toString());
        } else {
          Toast.makeText(MyAudioListner.this, "Enter recording title", Toast.LENGTH_SHORT).show();
        }

        startActivity(new Intent(MyAudioListner.this, ShowSaveActivity.class));
        alertdialog.dismiss();
      }
    });
  }

  /**
   * Releases the previous track, creates a new streaming track at the given rate and writes all of
   * audioData in one call; bufferSizeInBytes holds the sample count set by AsyncCaller, so the
   * track's buffer takes twice that many bytes and the write returns without waiting for playback.
   */
  public void PLaying(int samplingRate) {
    try {
      if (audioTrack != null) {
        audioTrack.release();
      }

      audioTrack =
          new AudioTrack(AudioManager.STREAM_MUSIC, samplingRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
              AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes * 2, AudioTrack.MODE_STREAM);
      audioTrack.play();
      audioTrack.write(audioData, 0, bufferSizeInBytes);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void play() {
    AudioManager mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
    float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
    float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    float volume = streamVolumeCurrent / streamVolumeMax;

    if (isLoaded) {
      mSoundStreamID = mSoundPool.play(mSoundID, volume, volume, 1, 0, 1f);
      Log.d("asd", "Played sound");
    }
  }

  public void RefreshView() {
    this.setContentView(R.layout.list_activity);
    listview = findViewById(R.id.listView1);

    sp = PreferenceManager.getDefaultSharedPreferences(this);
    file = sp.getString("filename", "");

    items = new ArrayList<MyItems>();
    for (int i = 0; i < names.length; i++) {
      items.add(new MyItems(images[i], names[i], icons[i]));
    }

    adapter = new CustomAdapter(this, R.layout.custom_list, items);
    listview.setAdapter(adapter);
  }

  /**
   * Writes a 44-byte WAV header for mono 16-bit PCM at mSamplingRate, then appends rawFile's bytes
   * unchanged, so rawFile must already be little-endian. For example, 22050 data bytes at 16000 Hz
   * give a RIFF size of 22086 and a byte rate of 32000.
   */
  private void rawToWave(final File rawFile, final File waveFile, int mSamplingRate)
      throws Throwable {

    // rawData serves only to size the header; the sample bytes written come from
    // fullyReadFileToBytes, which reads the file again.
    byte[] rawData = new byte[(int) rawFile.length()];
    DataInputStream input = new DataInputStream(new FileInputStream(rawFile));
    try {
      input.read(rawData);
      input.close();

      DataOutputStream output = new DataOutputStream(new FileOutputStream(waveFile));

      writeString(output, "RIFF"); // chunk id
      writeInt(output, 36 + rawData.length); // chunk size
      writeString(output, "WAVE"); // format
      writeString(output, "fmt "); // subchunk 1 id
      writeInt(output, 16); // subchunk 1 size
      writeShort(output, (short) 1); // audio format (1 = PCM)
      writeShort(output, (short) 1); // number of channels
      writeInt(output, mSamplingRate); // sample rate
      writeInt(output, mSamplingRate * 2); // byte rate
      writeShort(output, (short) 2); // block align
      writeShort(output, (short) 16); // bits per sample
      writeString(output, "data"); // subchunk 2 id
      writeInt(output, rawData.length); // subchunk 2 size

      short[] short_array = new short[rawData.length / 2];
      ByteBuffer.wrap(rawData)
          .order(ByteOrder.LITTLE_ENDIAN)
          .asShortBuffer()
          .get(short_array);

      ByteBuffer bytes = ByteBuffer.allocate(short_array.length * 2);

      for (short s : short_array) {
        bytes.putShort(s);
      }

      byte fileContent[] = fullyReadFileToBytes(rawFile);
      output.write(fileContent);
      output.close();
    } catch (Throwable e) {

      e.printStackTrace();
    }
  }

  /**
   * Returns the whole file. The first read may return fewer bytes, so the loop reads the rest and
   * copies each piece at offset size - remain: with size 1000 and a first read of 600, remain is
   * 400 and lands at offset 600. IOException is rethrown; any other Throwable closes the stream
   * and returns the partly filled array.
   */
  public byte[] fullyReadFileToBytes(File f) throws IOException {
    int size = (int) f.length();
    byte bytes[] = new byte[size];
    byte tmpBuff[] = new byte[size];
    FileInputStream fis = new FileInputStream(f);

    try {

      int read = fis.read(bytes, 0, size);
      if (read < size) {
        int remain = size - read;
        while (remain > 0) {
          read = fis.read(tmpBuff, 0, remain);
          System.arraycopy(tmpBuff, 0, bytes, size - remain, read);
          remain -= read;
        }
      }
      fis.close();
    } catch (IOException e) {
      throw e;
    } catch (Throwable e) {
      fis.close();
    }

    return bytes;
  }

  /**
   * Writes value little-endian: write(int) keeps only the low 8 bits, so the shifts emit bytes
   * lowest first, e.g. 16000 (0x3E80) becomes 0x80, 0x3E, 0x00, 0x00.
   */
  private void writeInt(final DataOutputStream output, final int value) throws IOException {
    output.write(value >> 0);
    output.write(value >> 8);
    output.write(value >> 16);
    output.write(value >> 24);
  }

  /**
   * Two-byte little-endian counterpart of writeInt; the short is widened to int, and write keeps
   * the low 8 bits of each shift.
   */
  private void writeShort(final DataOutputStream output, final short value) throws IOException {
    output.write(value >> 0);
    output.write(value >> 8);
  }

  /**
   * Writes the low byte of each char, which suits ASCII chunk tags such as RIFF and fmt with its
   * trailing space.
   */
  private void writeString(final DataOutputStream output, final String value) throws IOException {
    for (int i = 0; i < value.length(); i++) {
      output.write(value.charAt(i));
    }
  }

  /**
   * Loads the whole big-endian capture into memory once each time the activity is created.
   */
  private class AsyncCaller extends AsyncTask<Void, Void, Void> {
    ProgressDialog pdLoading = new ProgressDialog(MyAudioListner.this);

    @Override public Void doInBackground(Void... params) {
      sp = PreferenceManager.getDefaultSharedPreferences(MyAudioListner.this);
      spEditor = sp.edit();
      // file_name names the plain capture that MainActivity.startRecord writes big-endian with
      // DataOutputStream, the same byte order readShort decodes.
      String filename1 = sp.getString("file_name", "");
      String mPath = String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile());
      File file = new File(mPath + "/GirlVoiceChanger" + "/");

      filee = new File(file, filename1);
      DataInputStream dis1 = null;
      // Two bytes per sample: a 22050-byte file gives 11025 samples, one second at the 11025 Hz
      // capture rate, which the presets then shorten or lengthen.
      bufferSizeInBytes = (int) (filee.length() / 2);
      audioData = new short[bufferSizeInBytes + 1];
      try {
        dis1 = new DataInputStream(new BufferedInputStream(new FileInputStream(filee)));

        int i = 0;
        while (dis1.available() > 0) {
          if (i < bufferSizeInBytes) {
            audioData[i] = dis1.readShort();
            i++;
          }
        }
        dis1.close();
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      return null;
    }

    @Override public void onPostExecute(Void result) {
      super.onPostExecute(result);
      pdLoading.dismiss();
    }
  }
}
