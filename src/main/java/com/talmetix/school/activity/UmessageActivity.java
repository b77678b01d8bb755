/*
 * Shows a notification's title and body, taken from the application object's title and text rather
 * than from the launching intent, with a back control that closes the screen.
 */
package com.talmetix.school.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetix.school.MyApplition;
import com.talmetix.school.R;

public class UmessageActivity extends BaseActivity {
    private TextView tvtitle,tvcontent;
    private ImageView btnback;
    private TextView tvback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umessage);
        init();
    }

    private void init() {
        btnback = (ImageView) findViewById(R.id.back_btn);
        tvback = (TextView) findViewById(R.id.back_tv);
        tvback.setText("通知");
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvtitle= (TextView) findViewById(R.id.message_title);
        tvcontent= (TextView) findViewById(R.id.message_content);
        // The values are read once, when the screen is created, so whatever sets them on the
        // application object must do so before this activity starts.
        MyApplition app = (MyApplition) getApplication();
        tvtitle.setText(app.getTitle());
        tvcontent.setText(app.getText());
        Log.i("onSuccess", "title:" + app.getTitle());
    }
}
