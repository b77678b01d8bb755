/*
 * Shows one news item passed in by the starting intent: its "title", "content" and "date" string
 * extras fill three text views. The back label reads "最新消息", and the back image closes the screen.
 */
package com.talmetix.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetix.school.R;

public class HeadlineActivity extends BaseActivity
{
	private TextView newstitle;
	private TextView newscontent;
	private TextView newsdate;
	private ImageView btnback;
	private TextView tvback;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_headline);
		init();
	}

	private void init()
	{
		newstitle = (TextView) findViewById(R.id.news_title);
		newscontent = (TextView) findViewById(R.id.news_content);
		newsdate = (TextView) findViewById(R.id.news_date);
		btnback = (ImageView) findViewById(R.id.back_btn);
		tvback = (TextView) findViewById(R.id.back_tv);
		tvback.setText("最新消息");
		btnback.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				HeadlineActivity.this.finish();
			}
		});
		// The extras are read once, in onCreate, so the texts keep the values of the intent that
		// started this screen.
		Intent intent = getIntent();
		newstitle.setText(intent.getStringExtra("title"));
		newscontent.setText(intent.getStringExtra("content"));
		newsdate.setText(intent.getStringExtra("date"));
	}
}
