/*
 * Collects attachments into list, which DeleteAdapter shows in the grid. Images come back from
 * ImagesSDAllActivity (request 200) as a JSON array of objects that have a path. A file comes back
 * from FileSDAllActivity (request 300) as one JSON object, which is added as it is. 下一步 reads the
 * text fields, the checked type button's tag and each item's imgpath, and passes them all as
 * string extras. When SendNoticeTwoActivity ends with 400, this screen also ends with 400, which
 * makes NoticeActivity reload.
 */
package com.talmetix.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.talmetix.school.R;
import com.talmetix.school.imagescan.DeleteAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送公告第一步: the notice's texts, its message type and its attachments (images from the
 * album, files from storage). 下一步 hands them to SendNoticeTwoActivity; a sent notice (400)
 * closes this step with 400.
 */
public class SendNoticeActivity extends BaseActivity {

    /**
     * Passed to DeleteAdapter. Every change made here is followed by notifyDataSetChanged in
     * onActivityResult.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    private GridView gridView;

    private DeleteAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notice);
        ((TextView) findViewById(R.id.back_tv)).setText("发布公告");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gridView = (GridView) findViewById(R.id.send_gridview);
        adapter = new DeleteAdapter(this, list, gridView);
        gridView.setAdapter(adapter);
        findViewById(R.id.send_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(SendNoticeActivity.this, ImagesSDAllActivity.class).putExtra("flag", "notice"), 200);
            }
        });
        findViewById(R.id.send_add_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(SendNoticeActivity.this, FileSDAllActivity.class), 300);
            }
        });
        findViewById(R.id.send_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioGroup type = (RadioGroup) findViewById(R.id.send_type);
                List<Map<String, Object>> imgcontent = new ArrayList<Map<String, Object>>();
                // Each item gives a map holding only its imgpath, e.g. two images give
                // [{"imgpath":…},{"imgpath":…}].
                for (Map<String, Object> item : list) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("imgpath", item.get("imgpath"));
                    imgcontent.add(map);
                }
                Intent intent = new Intent(SendNoticeActivity.this, SendNoticeTwoActivity.class);
                intent.putExtra("fchrTitle", text(R.id.send_title));
                intent.putExtra("fchrAuthor", text(R.id.send_author));
                intent.putExtra("fchrIntro", text(R.id.send_intro));
                intent.putExtra("fchrContent", text(R.id.send_content));
                // The message type id is the tag of the checked radio button, so every button in
                // send_type needs a tag and one must be checked.
                intent.putExtra("fintMessageTypeID", findViewById(type.getCheckedRadioButtonId()).getTag().toString());
                // The attachments travel as one JSON string rather than as a list extra.
                intent.putExtra("imgcontent", JSON.toJSONString(imgcontent));
                startActivityForResult(intent, 400);
            }
        });
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result code must match its request code. Any other pair, such as a cancelled pick,
        // adds nothing.
        if (requestCode == 200 && resultCode == 200) {
            JSONArray images = JSON.parseArray(data.getStringExtra("AppNoticeFile"));
            for (int i = 0; i < images.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                // Only each image's path is kept, stored under imgpath.
                map.put("imgpath", images.getJSONObject(i).getString("path"));
                list.add(map);
            }
        } else if (requestCode == 300 && resultCode == 300) {
            list.add(JSON.parseObject(data.getStringExtra("AppNoticeFile")));
        } else if (requestCode == 400 && resultCode == 400) {
            // Passes 400 on to NoticeActivity, which reloads when it gets it.
            setResult(400);
            finish();
        }
        // Runs after every result, even one that changed nothing.
        adapter.notifyDataSetChanged();
    }
}
