/*
 * Lists every file found under a download folder on external storage and lets the user open or
 * delete one. The folder is VideoDownload when the title extra is "视频管理" and DocDownload
 * otherwise. getAllFiles walks it depth first and adds each plain file, but no directories, to
 * list, which the FileAdapter shows. Tapping a row opens a small dialog whose buttons open the
 * file through AndroidFileUtil.openFile, delete it from disk and from list, or just close the
 * dialog.
 */
package com.fenrebex.hreducation.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrebex.hreducation.Adapter.FileAdapter;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.utils.AndroidFileUtil;

import java.io.File;
import java.util.ArrayList;

public class DownloadManagerItemActivity extends BaseActivity {
    private ArrayList<File> list = new ArrayList<>();
    private File file;
    private FileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_major);
        String title = getIntent().getStringExtra("title");
        setTitleString(title);
        String DownloadDir = null;
        // title must be present in the Intent, since equals is called on it.
        if (title.equals("视频管理")) {
            DownloadDir = Environment.getExternalStorageDirectory() + "/VideoDownload/";

        } else {

            DownloadDir = Environment.getExternalStorageDirectory() + "/DocDownload/";

        }
        // Files are collected once, here; files added later show up only when the activity is
        // created again.
        getAllFiles(new File(DownloadDir));
        ListView listView = (ListView) findViewById(R.id.listview);
        adapter = new FileAdapter(list, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                createDialog(position);
            }
        });
    }

    private void getAllFiles(File root) {
        // listFiles returns null when the path is missing or is not a directory, so a missing
        // download folder gives an empty list.
        File[] files = root.listFiles();
        if (files != null)
            for (File file1 : files) {
                if (file1.isDirectory()) {
                    // Recursion flattens subfolders: for example a/x.mp4 and a/b/y.mp4 both become
                    // rows in the same list.
                    getAllFiles(file1);
                } else {
                    list.add(file1);
                }
            }
    }

    private void createDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        View v = View.inflate(this, R.layout.dialog_download, null);
        TextView play = (TextView) v.findViewById(R.id.preview);
        play.setText("打开");
        // The layout's preview and download views serve as the open and delete buttons here.
        TextView delete = (TextView) v.findViewById(R.id.download);
        delete.setText("删除");
        TextView cancel = (TextView) v.findViewById(R.id.cancel);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lParams = window.getAttributes();
        // Sized from the display: on a 1920 by 1080 screen the dialog is 384 high and 702 wide.
        lParams.height = (int) (display.getHeight() * 0.2);
        lParams.width = (int) (display.getWidth() * 0.65);
        window.setAttributes(lParams);
        window.setContentView(v);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AndroidFileUtil.openFile(list.get(position)
                        .getAbsolutePath()));
                dialog.cancel();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is removed from disk first, then its row is dropped from list and the
                // adapter is notified so the list redraws without it.
                list.get(position).delete();
                list.remove(position);
                adapter.notifyDataSetChanged();
                dialog.cancel();
                ShowToast("删除");

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
}
