/*
 * Shows the images of one folder, passed as a path list in the data extra, in a selectable grid,
 * and returns the ones picked. The flag extra names the caller and sets how many images may be
 * picked. On OK, the selected grid positions are mapped back to paths and returned as a JSON array
 * under AppNoticeFile with result code 200.
 */
package com.talmetix.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talmetix.school.R;
import com.talmetix.school.imagescan.ChildAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择文件夹中的所有图片
 */
public class ShowImageActivity extends BaseActivity {

    private GridView mGridView;
    private List<String> list;
    private ChildAdapter adapter;

    private TextView tvOk;
    private ImageView imgRichpushBtnBack;//返回
    /**
     * voice, notice and noticeface each set a pick limit; any other flag allows any number of
     * images.
     */
    private String flag="";//判断点击来源

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showimages_list);
        init();
    }

    public void init() {
        tvOk = (TextView) findViewById(R.id.tvOk);
        mGridView = (GridView) findViewById(R.id.main_grid);
        imgRichpushBtnBack=(ImageView)findViewById(R.id.Btn_Back);
        list = getIntent().getStringArrayListExtra("data");
        flag = getIntent().getStringExtra("flag");
        imgRichpushBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new ChildAdapter(this, list,mGridView);
        mGridView.setAdapter(adapter);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < adapter.getSelectItems().size(); i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    // getSelectItems holds grid positions, which index into list to get paths. For
                    // example, positions 0 and 4 give [{"path":list[0]},{"path":list[4]}].
                    map.put("path", list.get(adapter.getSelectItems().get(i)));
                    mapList.add(map);
                }

                if (adapter.getSelectItems().size() > 0) {
                    // Limits are 5 for voice, 3 for notice and 1 for noticeface. Going over the
                    // limit only shows a toast and keeps the screen open so the user can deselect.
                    if(flag.equals("voice")&&adapter.getSelectItems().size()>5){
                        showToast("最多选取5张图片");
                    }else if(flag.equals("notice")&&adapter.getSelectItems().size()>3){
                        showToast("最多选取3张图片");
                    }else if(flag.equals("noticeface")&&adapter.getSelectItems().size()>1){
                        showToast("最多选取1张封面图片");
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("AppNoticeFile", JSONObject.toJSONString(mapList));
                        // Result code 200 with an AppNoticeFile array of path objects is the shape
                        // SendNoticeTwoActivity reads for its cover request.
                        setResult(200, intent);
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "没有选择图片", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain item click only toasts the path of that cell.
                Toast.makeText(getApplicationContext(),list.get(position),Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
