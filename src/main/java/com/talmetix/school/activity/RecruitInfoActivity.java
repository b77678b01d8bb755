/*
 * Shows one posting passed in as JSON and leads on to the application screen. init parses the
 * "infolist" extra built by RecruitActivity, pulls each field and fills the detail views. ToJob
 * then forwards the post name and recruit ID to RecruitApplyActivity.
 */
package com.talmetix.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talmetix.school.R;

public class RecruitInfoActivity extends BaseActivity {
	private String fchrRecruitID, fchrTitle, fchrPost, fchrDepartment,
			fchrJobResponsibilities, fchrReleaseTime, fchrDepartmentName,
			infolist;
	private ImageView backbtn;
	private TextView backtv;
	private TextView tvTitle, tvPost, tvDepartment, tvJobResponsibilities,
			tvReleaseTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruit_info);
		init();
	}

	private void init() {
		infolist = getIntent().getStringExtra("infolist");
		// RecruitActivity puts every key read below into the map as a String, so get returns a
		// value for each of them; a missing key would make toString throw.
		JSONObject jsonObject = JSON.parseObject(infolist);
		fchrRecruitID = jsonObject.get("fchrRecruitID").toString();
		fchrTitle = jsonObject.get("fchrTitle").toString();
		fchrPost = jsonObject.get("fchrPost").toString();
		fchrDepartment = jsonObject.get("fchrDepartment").toString();
		fchrJobResponsibilities = jsonObject.get("fchrJobResponsibilities")
				.toString();
		// The release time is stored under the key fdtmReleaseTime, not fchrReleaseTime.
		fchrReleaseTime = jsonObject.get("fdtmReleaseTime").toString();
		fchrDepartmentName = jsonObject.get("fchrDepartmentName").toString();

		backbtn = (ImageView) findViewById(R.id.back_btn);
		backtv = (TextView) findViewById(R.id.back_tv);
		backtv.setText("招聘详情");
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle = (TextView) findViewById(R.id.fchrTitle);
		tvPost = (TextView) findViewById(R.id.fchrPost);
		tvDepartment = (TextView) findViewById(R.id.fchrDepartment);
		tvJobResponsibilities = (TextView) findViewById(R.id.fchrJobResponsibilities);
		tvReleaseTime = (TextView) findViewById(R.id.fchrReleaseTime);
		tvTitle.setText(fchrTitle);
		tvPost.setText(fchrPost);
		// The department view shows the department name; the fchrDepartment value is parsed but
		// not displayed.
		tvDepartment.setText(fchrDepartmentName);
		tvJobResponsibilities.setText(fchrJobResponsibilities);
		tvReleaseTime.setText(fchrReleaseTime);
	}

	/**
	 * Click handler for the apply view. The two extras are the ones RecruitApplyActivity reads in
	 * its init.
	 */
	public void ToJob(View v) {
		Intent app_intent = new Intent(RecruitInfoActivity.this,
				RecruitApplyActivity.class);
		app_intent.putExtra("fchrPost", fchrPost);
		app_intent.putExtra("fchrRecruitID", fchrRecruitID);
		startActivity(app_intent);
	}
}
