/*
 * Walks external storage on a background thread and collects image paths under the directory that
 * holds them. It then shows one row per folder on the UI thread. Because folders is a TreeMap,
 * rows come in key order, and a tap maps its position back to a key through that same order. The
 * chosen folder's paths go to ShowImageActivity together with the caller's "flag", and a result of
 * 200 is passed straight back.
 */
package com.talmetix.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talmetix.school.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The folders of external storage that hold images (jpg, jpeg, png), each with its count. A tap
 * opens ShowImageActivity with that folder's images; its answer (200, AppNoticeFile) goes back to
 * the caller unchanged.
 */
public class ImagesSDAllActivity extends BaseActivity {

    /**
     * Written only by the scan thread and read only inside the runOnUiThread runnable, which runs
     * after the whole walk. Keys are full directory paths, so two folders with the same name stay
     * separate rows.
     */
    private final TreeMap<String, ArrayList<String>> folders = new TreeMap<String, ArrayList<String>>();

    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_sd_all);
        ((TextView) findViewById(R.id.back_tv)).setText("选择图片");
        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.images_folder_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the key list in the TreeMap's sorted order, the same order showFolders
                // used for the rows, so position 0 is the first key.
                String folder = new ArrayList<String>(folders.keySet()).get(position);
                Intent intent = new Intent(ImagesSDAllActivity.this, ShowImageActivity.class);
                intent.putStringArrayListExtra("data", folders.get(folder));
                intent.putExtra("flag", getIntent().getStringExtra("flag"));
                startActivityForResult(intent, 200);
            }
        });
        // The dialog stays up until the UI-thread runnable below stops it after the walk.
        startProgressDialog("加载中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan(Environment.getExternalStorageDirectory());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFolders();
                        stopProgressDialog();
                    }
                });
            }
        }).start();
    }

    private void scan(File dir) {
        // listFiles returns null for a directory that can't be read. Such a directory is skipped,
        // not treated as an error.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Sorting the entries puts each folder's paths in name order.
        Arrays.sort(files);
        for (File file : files) {
            // Lower-cased so that "IMG.JPG" matches as well as "img.jpg".
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                scan(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                // A folder gets a key only when it holds at least one image, so folders without
                // images never appear.
                if (!folders.containsKey(dir.getPath())) {
                    folders.put(dir.getPath(), new ArrayList<String>());
                }
                folders.get(dir.getPath()).add(file.getPath());
            }
        }
    }

    private void showFolders() {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, ArrayList<String>> folder : folders.entrySet()) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("name", new File(folder.getKey()).getName());
            // The count is the number of paths collected, e.g. 12 images give "12张".
            row.put("count", folder.getValue().size() + "张");
            rows.add(row);
        }
        listView.setAdapter(new SimpleAdapter(this, rows, R.layout.list_item_image_folder,
                new String[] { "name", "count" }, new int[] { R.id.folder_name, R.id.folder_count }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200 with result 200 is forwarded, with the same Intent. Coming back any
        // other way from ShowImageActivity leaves this list open.
        if (requestCode == 200 && resultCode == 200) {
            setResult(200, data);
            finish();
        }
    }
}
