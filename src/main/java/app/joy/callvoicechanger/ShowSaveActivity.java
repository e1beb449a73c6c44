package app.joy.callvoicechanger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class ShowSaveActivity extends Activity {
    ImageView btnBack;

    ListView listview;
    MusicAdapter adapter;
    Cursor myCursor;
    int music_column_index;
    String[] naming;
    String DATA = null;
    ArrayList<String> Data_List = new ArrayList<String>();
    ArrayList<String> Date_List = new ArrayList<String>();
    ArrayList<String> Duration_List = new ArrayList<String>();
    ArrayList<String> Name_List = new ArrayList<String>();
    int count = 0;
    String name = null;
    String size = null;
    String CLicked_Name;
    String Clicked_size;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_files);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        listview = findViewById(R.id.listView_play);
        btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        // The adapter must exist before getFiles runs, because getFiles attaches it at its end.
        adapter = new MusicAdapter(this, Name_List);
        getFiles(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

            }
        });
    }

    /**
     * Rebuilds the row list from the folder's contents. Detaching the adapter first and attaching
     * it again at the end makes the list view redraw from the new Name_List. If the folder is
     * missing, listFiles returns null and reading its length throws. The empty catch swallows
     * that, so the adapter is still attached and the screen shows no rows.
     */
    public void getFiles(Context mContext) {
        // Name_List is emptied on each call, but Data_List is not, so a second call appends to
        // Data_List.
        Name_List.clear();
        listview.setAdapter(null);
        File[] listFile = null;
        try {
            String pathSDcard = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            File file = new File(pathSDcard + "/GirlVoiceChanger/");
            listFile = file.listFiles();
            Log.d("TAG", "befor k:" + listFile);
            int i = 0;
            for (; i < listFile.length; i++) {

                Uri uri=Uri.fromFile(listFile[i]);
                // Data_List takes a URI for every file in the folder, whatever its extension.
                Data_List.add(uri.toString());
                Log.d("TAG", "uri:" + uri);
                // Only names ending in "wav" become rows: "rec1.wav" is listed and "rec1.mp3" is
                // not. The test has no dot, so a name such as "mywav" also matches.
                if(listFile[i].getName().endsWith("wav")) {
                    Name_List.add(listFile[i].getName());
                }
            }
        } catch (Exception e) {
        }
        listview.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity stays in the back stack under the new
        // SplashActivity.
        Intent i =new Intent(ShowSaveActivity.this,SplashActivity.class);
        startActivity(i);

    }

    /**
     * Row count, items and row text all come from the activity's Name_List rather than the
     * adapter's arraylist field. The constructor stores Name_List there, so both name the same
     * list unless refresh passes another.
     */
    public class MusicAdapter extends BaseAdapter {

        private Context mContext;
        ArrayList<String> arraylist;
        ArrayList<String> sizelist;
        LayoutInflater inflater;

        public MusicAdapter(Context context, ArrayList<String> array) {
            mContext = context;
            this.arraylist = array;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void refresh(ArrayList<String> array) {
            arraylist = array;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return Name_List.size();
        }

        @Override
        public Object getItem(int position) {
            return Name_List.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        public View getView(final int position, View convertView, ViewGroup parent) {
            System.gc();
            View vi = inflater.inflate(R.layout.saved_list_item, parent, false);

            ImageView btnPlay = vi.findViewById(R.id.imageView2);
            ImageView btnShare = vi.findViewById(R.id.imageView3);
            ImageView btnDelete = vi.findViewById(R.id.imageView4);
            TextView srt_name = vi.findViewById(R.id.textView1);

            srt_name.setText(Name_List.get(position));

            btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    startPlayExternal(Name_List.get(position));
                }
            });

            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    sendMail(Name_List.get(position));
                }
            });

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    DeleteRecord(Name_List.get(position), position);

                }
            });

            return vi;
        }

        /**
         * Asks for confirmation before deleting. On yes, the file is looked up in the same folder
         * getFiles read. If it exists, it is deleted and the row at position is removed whatever
         * delete returns, then notifyDataSetChanged rebuilds the rows so later positions shift
         * down by one. If the file is already gone, the row stays. No does nothing.
         */
        public void DeleteRecord(final String file, final int position) {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.confirm_delete_title)
                    .setMessage(R.string.confirm_delete_text)
                    .setPositiveButton(R.string.confirm_delete_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            String pathSDcard = Environment
                                    .getExternalStorageDirectory()
                                    .getAbsolutePath();
                            File folder = new File(pathSDcard + "/GirlVoiceChanger/");

                            File currentFile = new File(folder, file);
                            if (currentFile.exists()) {
                                currentFile.delete();
                                Name_List.remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    })
                    .setNegativeButton(R.string.confirm_delete_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }

        /**
         * Plays the file only if it still exists. The MIME type is always "audio/x-wav", the type
         * of every listed file. Failures such as no matching player are only logged.
         */
        public void startPlayExternal(String file) {
            String pathSDcard = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            File folder = new File(pathSDcard + "/GirlVoiceChanger/");
            File currentFile = new File(folder, file);

            if (currentFile.exists()) {
                Uri path = Uri.parse("file://" + folder + "/" + file);
                try {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(path, "audio/x-wav");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Opens a share chooser with the file name as subject and the app name and link as text;
         * the second EXTRA_TEXT replaces the empty one before it. The recording is attached as
         * EXTRA_STREAM only if the file still exists. Otherwise the chooser still opens with
         * subject and text alone, and the type is audio/x-wav either way.
         */
        public void sendMail(String fname) {
            String pathSDcard = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            File folder = new File(pathSDcard + "/GirlVoiceChanger/");
            File currentFile = new File(folder, fname);

            Intent email = new Intent(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_SUBJECT, fname);
            email.putExtra(Intent.EXTRA_TEXT, "");

            email.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By :" + Glob.app_link);
            if (currentFile.exists()) {
                Uri uri = Uri.parse("file://" + folder + "/" + fname);
                email.putExtra(Intent.EXTRA_STREAM, uri);
            }
            email.setType("audio/x-wav");
            startActivity(Intent.createChooser(email, "Share Recording"));
        }
    }
}
