/*
 * Loads the recruitment list for the signed-in employee and shows it as a tappable list. onCreate
 * sends a signed POST through GetRecruit and then runs init, which creates the empty row list and
 * looks up the views. The response callback fills mapList with one string map per posting and
 * binds the rows through a SimpleAdapter. Tapping a row opens RecruitInfoActivity with that row
 * sent as JSON. The row maps are shared by the callback, the adapter and the click listener.
 */
package com.talmetix.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talmetix.school.R;
import com.talmetix.school.demain.Address;
import com.talmetix.school.demain.Global;
import com.talmetix.school.utils.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RecruitActivity extends BaseActivity {
	private ImageView backbtn;
	private TextView backtv;
	private ListView mPullRefreshListView;
	private SimpleDateFormat simpleDateFormat;
	private SimpleAdapter simpleAdapter;
	/**
	 * One map per posting, keyed by the server field names. It is filled only in onSuccess and
	 * read by both the adapter and the item click listener, so row positions and map indexes line
	 * up.
	 */
	private List<Map<String, Object>> mapList;
  	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruit);
		// The callback of this request writes into mapList and the list view, both created in
		// init, so those must exist before a response is handled.
		GetRecruit("GetRecruit");
		init();
	}
	
	private void init(){
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mapList = new ArrayList<Map<String, Object>>();
		backbtn = (ImageView) findViewById(R.id.back_btn);	
		backtv = (TextView) findViewById(R.id.back_tv);
		backtv.setText("招聘信息");
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPullRefreshListView = (ListView) findViewById(R.id.pull_refresh_list);
	}
	/**
	 * Reads the stored user and password, signs them and posts them to the base address plus URL.
	 * The reply is handled in the callback below.
	 */
	private void GetRecruit(String URL) {
		String strRN = num();
		String fchrEmployee = PreferencesUtils.getString(RecruitActivity.this,
				"user");
		String fchrPassWord = PreferencesUtils.getString(RecruitActivity.this, "pwd");
		// The signature is getMD5 of the security key, org code, employee, password and RN, joined
		// as key=value pairs with '&' in this fixed order. Changing the order or a name changes
		// the hash the server must match. The same RN also goes into the body.
		signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&fchrOrgCode="
				+ Global.getFchrOrgeCode() + "&fchrEmployee=" + fchrEmployee
				+ "&fchrPassWord=" + fchrPassWord + "&RN=" + strRN);

		params = new RequestParams(Global.getADDRESSURL() + URL);
		params.addBodyParameter("fchrEmployee", fchrEmployee);
		params.addBodyParameter("fchrPassWord", fchrPassWord);
		params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
		params.addBodyParameter("RN", strRN);
		params.addBodyParameter("Signature", signatrue);

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showToast("网络异常");
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				// A flag of 0 marks success; any other flag only logs the server message and
				// leaves the list as it was.
				Address address = gson.fromJson(result, Address.class);
				Log.d(TAG, result);
				if (address.getFlag() == 0) {
					if (!address.getData().isEmpty()) {
						for (int i = 0; i < address.getData().size(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							// Every value is concatenated with an empty string, so each is stored
							// as a String and a null field becomes the text "null".
							// RecruitInfoActivity relies on every key being present when it calls
							// toString on them.
							map.put("fchrRecruitID", address.getData().get(i)
									.getFchrRecruitID() + "");
							map.put("fchrTitle", address.getData().get(i)
									.getFchrTitle() + "");
							map.put("fchrPost", address.getData().get(i)
									.getFchrPost() + "");
							map.put("fchrDepartment", address.getData().get(i)
									.getFchrDepartment() + "");
							map.put("fchrJobResponsibilities", address.getData()
									.get(i).getFchrJobResponsibilities() + "");
							map.put("fdtmReleaseTime", address.getData().get(i)
									.getFdtmReleaseTime() + "");
							map.put("fchrDepartmentName", address.getData()
									.get(i).getFchrDepartmentName() + "");
							mapList.add(map);
						}
						// The two arrays are parallel: the key at index i fills the view id at
						// index i, e.g. fchrDepartmentName goes into R.id.fchrDepartment.
						// fchrRecruitID and fchrDepartment stay in the map for the detail screen
						// but are not displayed.
						simpleAdapter = new SimpleAdapter(RecruitActivity.this,
								mapList, R.layout.list_items_recruit, new String[] {
										"fchrTitle", "fchrPost",
										"fchrDepartmentName",
										"fchrJobResponsibilities",
										"fdtmReleaseTime", }, new int[] {
										R.id.fchrTitle, R.id.fchrPost,
										R.id.fchrDepartment,
										R.id.fchrJobResponsibilities,
										R.id.fchrReleaseTime, });
					} else {
						Log.d(TAG, "Login json is null");
					}
					// With an empty data list no new adapter is built above, so this sets whatever
					// simpleAdapter already holds.
					mPullRefreshListView.setAdapter(simpleAdapter);
					mPullRefreshListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent = new Intent(
											RecruitActivity.this,
											RecruitInfoActivity.class);
									// The tapped row's map is sent as a JSON string under
									// "infolist". The detail screen reads the same keys back, so
									// renaming a key here must be matched there.
									String infolist = JSONObject
											.toJSONString(mapList.get(position));
									intent.putExtra("infolist", infolist);
									startActivity(intent);
								}
							});
				} else {
					Log.i(TAG, address.getMsg());
				}
			}
		});
	}
}
