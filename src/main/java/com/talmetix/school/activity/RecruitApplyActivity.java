/*
 * Collects an internal job application and submits it for the posting chosen on the detail screen.
 * init wires the views and reads the post name and recruit ID from the intent. It also fills three
 * spinners whose listeners turn the chosen position into a server code, and makes the arrival
 * label open DatepikerActivity. ForApply copies the text fields, checks the required ones and,
 * after a confirm dialog, calls GetJobEmployee, which posts the credentials, signature and every
 * form value. The string fields are the state shared by the listeners, onActivityResult, ForApply
 * and the post.
 */
package com.talmetix.school.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talmetix.school.R;
import com.talmetix.school.demain.Address;
import com.talmetix.school.demain.Global;
import com.talmetix.school.utils.PreferencesUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RecruitApplyActivity extends BaseActivity {
	private ImageView backbtn;
	private TextView backtv;
	private EditText EtfchrJobName, EtfchrAge, EtfchrCurrentAddre,
			EtfchrEmployeejob, EtfchrIDCardAddres, EtfchrIDCardNO,
			EtfchrPhone, EtfchrRemark;
	private TextView TvfchrArriveTime, TvfchrPosition;
	private Spinner SpfchrEmployeeRelations, SpfintNativeID, SpfintSex;
	/**
	 * Values sent in the post. ForApply refreshes the text ones, the spinner listeners set the
	 * coded ones, onActivityResult sets fchrArriveTime, and the intent supplies fchrPosition and
	 * fchrRecruitID. Any that has not been set is still null when posted.
	 */
	private String fchrJobName, fchrAge, fchrCurrentAddre, fchrEmployeejob,
			fchrIDCardAddres, fchrIDCardNO, fchrPhone, fchrRemark,
			fchrEmployeeRelations, fchrPosition, fchrArriveTime, fintNativeID,
			fintSex, fchrRecruitID;
	/**
	 * Last date returned by the picker; mMonth is zero-based, as the +1 in onActivityResult shows.
	 */
	private int mYear, mMonth, mDay;
	/**
	 * 性别选择列表
	 */
	private String[] strsex = { "男", "女" };
	private ArrayAdapter<String> sexAdapter;

	/**
	 * Item order matters: the listeners map positions 0 and 1 to the codes "1" and "2", so
	 * reordering these labels changes what is sent.
	 */
	private String[] strnative = { "北京", "外省市" };
	private ArrayAdapter<String> nativeAdapter;

	/**
	 * In the relation listener, positions 0 to 3 become the codes "01" to "04" in this order.
	 */
	private String[] strrelation = { "父母", "儿女", "兄妹", "其他" };
	private ArrayAdapter<String> relationAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_recruit_apply);
		init();
	}

	private void init() {
		backbtn = (ImageView) findViewById(R.id.back_btn);
		backtv = (TextView) findViewById(R.id.back_tv);
		backtv.setText("内部招聘");
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		EtfchrJobName = (EditText) findViewById(R.id.recruit_apply_fchrJobName);
		EtfchrAge = (EditText) findViewById(R.id.recruit_apply_fchrAge);
		TvfchrArriveTime = (TextView) findViewById(R.id.recruit_apply_fchrArriveTime);
		EtfchrCurrentAddre = (EditText) findViewById(R.id.recruit_apply_fchrCurrentAddre);
		SpfchrEmployeeRelations = (Spinner) findViewById(R.id.recruit_apply_fchrEmployeeRelations);
		EtfchrEmployeejob = (EditText) findViewById(R.id.recruit_apply_fchrEmployeejob);
		EtfchrIDCardAddres = (EditText) findViewById(R.id.recruit_apply_fchrIDCardAddres);
		EtfchrIDCardNO = (EditText) findViewById(R.id.recruit_apply_fchrIDCardNO);
		EtfchrPhone = (EditText) findViewById(R.id.recruit_apply_fchrPhone);
		TvfchrPosition = (TextView) findViewById(R.id.recruit_apply_fchrPosition);
		EtfchrRemark = (EditText) findViewById(R.id.recruit_apply_fchrRemark);
		SpfintNativeID = (Spinner) findViewById(R.id.recruit_apply_fintNativeID);
		SpfintSex = (Spinner) findViewById(R.id.recruit_apply_fintSex);

		// Both extras come from RecruitInfoActivity.ToJob. The position is only displayed and is
		// sent back unchanged with the recruit ID.
		fchrPosition = getIntent().getStringExtra("fchrPost");
		fchrRecruitID = getIntent().getStringExtra("fchrRecruitID");
		TvfchrPosition.setText(fchrPosition);

		// The closed spinner uses the app's own item layout, while the drop-down uses the platform
		// one.
		sexAdapter = new ArrayAdapter<String>(this, R.layout.list_items_text,
				strsex);
		sexAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		nativeAdapter = new ArrayAdapter<String>(this,
				R.layout.list_items_text, strnative);
		nativeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		relationAdapter = new ArrayAdapter<String>(this,
				R.layout.list_items_text, strrelation);
		relationAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		SpfintSex.setAdapter(sexAdapter);
		SpfintNativeID.setAdapter(nativeAdapter);
		SpfchrEmployeeRelations.setAdapter(relationAdapter);
		SpfintSex
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						case 0:
							fintSex = "1";// 男
							break;

						case 1:
							fintSex = "2";// 女
							break;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						// With no selection the code falls back to the value for position 0.
						fintSex = "1";// 男
					}
				});
		SpfintNativeID
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						case 0:
							fintNativeID = "1";// 北京户口
							break;

						case 1:
							fintNativeID = "2";//外省市
							break;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						fintNativeID = "1";
					}
				});
		SpfchrEmployeeRelations
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						case 0:
							fchrEmployeeRelations = "01";// 父母
							break;

						case 1:
							fchrEmployeeRelations = "02";// 儿女
							break;
						case 2:
							fchrEmployeeRelations = "03";// 兄妹
							break;
						case 3:
							fchrEmployeeRelations = "04";// 其他
							break;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						fchrEmployeeRelations = "01";// 父母
					}
				});

		TvfchrArriveTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 100 is checked again in onActivityResult, together with a result
				// code of 100 from the picker.
				startActivityForResult(new Intent(RecruitApplyActivity.this,
						DatepikerActivity.class), 100);
			}
		});
	}


	/**
	 * Sends the application. It uses the same credential fields and getMD5 signature as the list
	 * request, then adds every form value as a body parameter.
	 */
	private void GetJobEmployee(Context mcontext, String URL) {
		String strRN = num();
		String fchrEmployee = PreferencesUtils.getString(mcontext, "user");
		String fchrPassWord = PreferencesUtils.getString(mcontext, "pwd");
		signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&fchrOrgCode="
				+ Global.getFchrOrgeCode() + "&fchrEmployee=" + fchrEmployee
				+ "&fchrPassWord=" + fchrPassWord + "&RN=" + strRN);

		params = new RequestParams(Global.getADDRESSURL() + URL);
		params.addBodyParameter("fchrEmployee", fchrEmployee);
		params.addBodyParameter("fchrPassWord", fchrPassWord);
		params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
		params.addBodyParameter("RN", strRN);
		params.addBodyParameter("Signature", signatrue);

		params.addBodyParameter("fchrJobName", fchrJobName);
		params.addBodyParameter("fintSex", fintSex);
		params.addBodyParameter("fchrAge", fchrAge);
		params.addBodyParameter("fchrIDCardAddres", fchrIDCardAddres);
		params.addBodyParameter("fchrIDCardNO", fchrIDCardNO);
		params.addBodyParameter("fchrCurrentAddre", fchrCurrentAddre);
		params.addBodyParameter("fchrPhone", fchrPhone);
		params.addBodyParameter("fintNativeID", fintNativeID);
		params.addBodyParameter("fchrPosition", fchrPosition);
		params.addBodyParameter("fchrArriveTime", fchrArriveTime);
		params.addBodyParameter("fchrEmployeejob", fchrEmployeejob);
		params.addBodyParameter("fchrRemark", fchrRemark);
		params.addBodyParameter("fchrEmployeeRelations", fchrEmployeeRelations);
		params.addBodyParameter("fchrRecruitID", fchrRecruitID);

		// The progress dialog shown here is stopped on every callback path, so it does not stay up
		// after an error or a cancel.
		startProgressDialog();
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				stopProgressDialog();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				stopProgressDialog();
				showToast("网络异常");
			}

			@Override
			public void onFinished() {
				stopProgressDialog();
			}

			@Override
			public void onSuccess(String result) {
				Address address = gson.fromJson(result, Address.class);
				Log.d(TAG, result);
				// Flag 0 means accepted and the screen closes. Any other flag keeps the form open
				// with its values, so the user can submit again.
				if (address.getFlag() == 0) {
					showToast("提交成功");
					finish();
				}else{
					showToast("提交失败");
				}
				stopProgressDialog();
			}
		});
	}

	/**
	 * Click handler for the submit view. Values are trimmed first, so a field with only spaces
	 * counts as empty. Checks run in a fixed order and only the first empty field is reported; an
	 * empty name and phone show just the name message. Arrival date, remark and the spinner codes
	 * are not checked.
	 */
	public void ForApply(View v) {
		fchrJobName = EtfchrJobName.getText().toString().trim();
		fchrAge = EtfchrAge.getText().toString().trim();
		fchrIDCardAddres = EtfchrIDCardAddres.getText().toString().trim();
		fchrIDCardNO = EtfchrIDCardNO.getText().toString().trim();
		fchrCurrentAddre = EtfchrCurrentAddre.getText().toString().trim();
		fchrPhone = EtfchrPhone.getText().toString().trim();
		fchrEmployeejob = EtfchrEmployeejob.getText().toString().trim();
		fchrRemark = EtfchrRemark.getText().toString().trim();
		
		   if (fchrJobName.isEmpty()) {
	    	   showToast("姓名不能为空");
	       }else if(fchrPhone.isEmpty()){
	    	   showToast("手机号不能为空");
	    	   
	    }else if(fchrAge.isEmpty()){
	    	   showToast("年龄不能为空");
	    }else if(fchrEmployeejob.isEmpty()){
	    	   showToast("介绍人不能为空");
	    }else if(fchrIDCardNO.isEmpty()){
	    	   showToast("身份证号不能为空");
	    }else if(fchrIDCardAddres.isEmpty()){
	    	   showToast("籍贯不能为空");    	   	    	    	   
	    }else if(fchrCurrentAddre.isEmpty()){
	    	   showToast("现住址不能为空");
	       }else{
	    	   AlertDialog.Builder builder = new AlertDialog.Builder(RecruitApplyActivity.this);
					builder.setMessage("确认提交吗？");
					// Only the positive button sends the request; the endpoint is the base address
					// plus "JobEmployee".
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
	                           public void onClick(DialogInterface dialog, int which) {
	                                     GetJobEmployee(RecruitApplyActivity.this,"JobEmployee");
	                                     dialog.dismiss();
	                           }
	                 });
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                           @Override
	                           public void onClick(DialogInterface dialog, int which) {
	                                     dialog.dismiss();
	                           }
	                 });
	                 builder.create().show();
	       }
	}

	/**
	 * Handles the picker result: the year, month and day extras arrive as strings and are parsed
	 * to int.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == 100) {
			mYear = Integer.parseInt(data.getStringExtra("year"));
			mMonth = Integer.parseInt(data.getStringExtra("month"));
			mDay = Integer.parseInt(data.getStringExtra("day"));
			// The month is shifted from zero-based, so month "11" and day "3" show as ...-12-3,
			// with no zero padding. fchrArriveTime is read back from the label so the sent value
			// matches what is shown.
			TvfchrArriveTime.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
			fchrArriveTime = TvfchrArriveTime.getText().toString();
		}
	}

}
