/*
 * Records microphone audio while the toggle is on and, when it is turned off, opens the voice list
 * screen that plays the recording back. Turning the toggle on checks the audio and storage
 * permissions and requests them under code 4 when either is missing. The result callback starts
 * the same capture thread once both are granted. startRecord runs on that worker thread and loops
 * while the shared volatile recording flag stays true, so clearing the flag from the UI thread
 * ends the capture and closes the output files. The file names are stored in default shared
 * preferences, where MyAudioListner looks them up.
 */
package app.joy.callvoicechanger;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

  ToggleButton togel_Btn;
  /**
   * Set by the worker thread before capture and cleared by the UI thread to stop it; volatile so
   * the capture loop sees the change. It is null until the first capture begins.
   */
  volatile Boolean recording;
  File path, file, file1, audiofile = null;
  MediaRecorder recorder;
  int backcount = 0;
  SharedPreferences sp;
  SharedPreferences.Editor spEditor;
  public static boolean ads;
  ImageView img;
  Context mContext;
  LinearLayout header_layout;
  View headerview;
  MediaRecorder mRecorder;
  /**
   * Built anew by each startRecord run and left stopped but not released when the run ends;
   * onResume releases it.
   */
  AudioRecord audioRecord;
  static int count = 1;
  String packageName;
  String parsedString = "";

  String file_name, file_name1;

  boolean showlib = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    packageName = getApplicationContext().getPackageName();

    togel_Btn = findViewById(R.id.Toglbtn_Record);
    img = findViewById(R.id.imageview);

    togel_Btn.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

            // Reads the button's own state rather than arg1: checked means start capturing,
            // unchecked means stop and move to playback.
            if (togel_Btn.isChecked()) {
              // Without both permissions, asks for them; onRequestPermissionsResult then starts
              // the capture.
              if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                  || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 4 must match the case in onRequestPermissionsResult, which reads
                // the results in this order: audio at index 0, storage at index 1.
                requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE }, 4);
                return;
              }
              img.setVisibility(View.VISIBLE);
              togel_Btn.setBackgroundResource(R.drawable.stop);

              // Capture runs off the UI thread because startRecord blocks in its read loop until
              // recording turns false; any exception it throws is dropped.
              Thread t = new Thread(new Runnable() {
                @Override public void run() {
                  // Set before startRecord so the loop condition holds on its first check.
                  recording = true;
                  try {
                    startRecord();
                  } catch (Exception e) {
                    ;
                  }
                }
              });
              t.start();
            } else {
              // Only clears the flag; the worker thread finishes its current read, then stops the
              // AudioRecord and closes both files itself.
              recording = false;

              sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

              spEditor = sp.edit();

              img.setVisibility(View.GONE);
              togel_Btn.setBackgroundResource(R.drawable.record);
              // This intent carries no extras, so SavingFile there falls back to the share file
              // name stored in preferences.
              startActivity(new Intent(MainActivity.this, MyAudioListner.class));
            }
          }
        });
  }

  @SuppressLint("WrongConstant")
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 4: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults[1] == PackageManager.PERMISSION_GRANTED) {

          // Same start sequence as the toggle handler: show the indicator, switch the button to
          // its stop image and capture on a new thread.
          img.setVisibility(View.VISIBLE);
          togel_Btn.setBackgroundResource(R.drawable.stop);
          Thread t = new Thread(new Runnable() {
            @Override public void run() {
              recording = true;
              try {
                startRecord();
              } catch (Exception e) {
                ;
              }
            }
          });
          t.start();
        } else {

          Toast.makeText(getApplicationContext(),
              "Some Features may not work properly, manully grant permissions in Settings.",Toast.LENGTH_LONG).show();

          // permission denied
        }
        return;
      }
    }
  }
  /**
   * Captures 16-bit mono PCM at 11025 Hz into two files in the GirlVoiceChanger folder of external
   * storage, blocking until recording is false. The names are fixed, so each capture overwrites
   * the last. commit writes the names synchronously, so they are stored before the first sample is
   * read.
   */
  public void startRecord() {
    sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
    spEditor = sp.edit();
    String filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
    path = new File(filepath + "/GirlVoiceChanger" + "/");
    path.mkdirs();
    file_name = "myrecording.pcm";
    file_name1 = "myrecordingshare.pcm";
    spEditor.putString("file_name", file_name);
    spEditor.putString("file_nameshare", file_name1);
    spEditor.commit();
    file = new File(path, file_name);
    file1 = new File(path, file_name1);
    FileOutputStream fos = null;
    FileOutputStream fos1 = null;
    try {
      fos = new FileOutputStream(file);
      fos1 = new FileOutputStream(file1);

      BufferedOutputStream bos = new BufferedOutputStream(fos);
      BufferedOutputStream bos1 = new BufferedOutputStream(fos1);

      DataOutputStream dos = new DataOutputStream(bos);
      DataOutputStream dos1 = new DataOutputStream(bos1);

      // The same value sizes the AudioRecord buffer in bytes and the short array in samples.
      int bufferSize = AudioRecord.getMinBufferSize(11025, AudioFormat.CHANNEL_IN_MONO,
          AudioFormat.ENCODING_PCM_16BIT);
      short[] buffer = new short[bufferSize];
      audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 11025,
          AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
      audioRecord.startRecording();
      while (recording) {
        // read blocks until samples arrive and returns how many it stored; an error code is
        // negative, so the for loop writes nothing on that pass.
        int buffersizereading = audioRecord.read(buffer, 0, bufferSize);
        for (int i = 0; i < buffersizereading; i++) {
          // DataOutputStream writes the high byte first, so this file is big-endian, which matches
          // readShort in MyAudioListner's AsyncCaller.
          dos.writeShort(buffer[i]);
          // byte-swapped copy of the sample for the share file
          int reverseValue = (buffer[i] << 8) | ((buffer[i] >> 8) & 0xff);
          // writeShort keeps the low 16 bits and writes their high byte first, so for sample
          // 0x1234 reverseValue's low half is 0x3412 and the bytes come out as 0x34, 0x12:
          // little-endian, the order the WAV data written by rawToWave uses.
          dos1.writeShort(reverseValue);
        }
      }
      audioRecord.stop();
      // Closing the outer DataOutputStreams flushes the buffered bytes and closes the underlying
      // file streams.
      dos.close();
      dos1.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void startRecording() {
    sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
    spEditor = sp.edit();
    String filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
    path = new File(filepath + "/GirlVoiceChanger" + "/");
    path.mkdirs();
    if (sp.getInt("count", 1) == 1) {
      count++;
      file_name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
      file_name = file_name + count + ".mp3";
      spEditor.putInt("count", count);
      spEditor.putString("file_name", file_name);
      spEditor.commit();
    } else {
      count++;
      file_name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
      file_name = file_name + count + ".mp3";
      spEditor.putInt("count", count);
      spEditor.putString("file_name", file_name);
      spEditor.commit();
    }
    file = new File(path, file_name);
    mRecorder = new MediaRecorder();
    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    mRecorder.setOutputFile(file.getPath());
    try {
      mRecorder.prepare();
    } catch (IOException e) {
      e.printStackTrace();
    }
    mRecorder.start();
  }
  private void stopRecording() {
    try {
      mRecorder.stop();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      mRecorder.reset();
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      mRecorder.release();
    } catch (Exception e) {
      e.printStackTrace();
    }
    mRecorder = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Frees the AudioRecord left by the last capture when the screen returns, unless a capture is
    // still running on it; startRecord builds a new one each time.
    if (audioRecord != null && !recording) {
      audioRecord.release();
    }
  }
  @Override
  public void onBackPressed() {
    // Starts SplashActivity in place of the default back behavior; this activity is not finished.
    startActivity(new Intent(MainActivity.this, SplashActivity.class));
  }
}
