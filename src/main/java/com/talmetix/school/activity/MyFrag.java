/*
 * Fragment showing the logged-in employee's profile, the app version and a link to the change-info
 * screen. employeeData belongs to the fragment, not to its view, so it outlives a destroyed view.
 * onCreateView fetches the profile through getEmp only while the list is empty; otherwise it
 * redraws from the list through showEmployee. getEmp posts a signed request and, on success,
 * appends ten fields of the first record in a fixed order that showEmployee reads by index.
 */
package com.talmetix.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmetix.school.MyApplition;
import com.talmetix.school.R;
import com.talmetix.school.demain.Address;
import com.talmetix.school.demain.Global;
import com.talmetix.school.utils.PreferencesUtils;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyFrag extends BaseFragment{


	/**
	 * Holds exactly ten strings after a successful fetch, and none before.
	 */
	private ArrayList<String> employeeData= new ArrayList<String>();
	private TextView EmployeeName;
	private TextView EmployeeLevel;
	private TextView Employeeweight;
	private TextView Employeesmoke;
	private TextView EmployeeAddress;
	private TextView Employee;
	private TextView EmployeePhone;
    private TextView LevelDesc;
    private TextView tv_appcord;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_my, container, false);
		Employee = (TextView) view.findViewById(R.id.my_Employee);				
		EmployeeName = (TextView) view.findViewById(R.id.my_EmployeeName);
		EmployeeLevel = (TextView) view.findViewById(R.id.my_Employeelevel);
		Employeeweight = (TextView) view.findViewById(R.id.my_Weight);
		Employeesmoke = (TextView) view.findViewById(R.id.my_Smoke);
		EmployeePhone = (TextView) view.findViewById(R.id.my_Employeephone);
		EmployeeAddress = (TextView) view.findViewById(R.id.my_EmployeeAddress);
		LevelDesc = (TextView) view.findViewById(R.id.my_Desc);
		tv_appcord = (TextView) view.findViewById(R.id.tv_appcord);
		tv_appcord.setText("当前版本："+MyApplition.getAppVersionName());
		// An empty list means no profile has been loaded into this fragment instance yet. A failed
		// or empty response leaves it empty, so the next view creation requests the profile again.
		if(employeeData.size() == 0){
			getEmp("GetEmp");
			Log.i("onSuccess", "字符串空");
			}
		else {
			showEmployee();
			Log.i("onSuccess", "字符串不为空");
		}
		init();
		return view;
	}

	public void init(){
		view.findViewById(R.id.my_changeinfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ChangeInfo.class));
			}
		});
	}
	
	// employeeData order: photo, name, employee no., phone, level, weight, smoke, come date, address, level desc
	private void showEmployee(){
		// Requires all ten entries; the photo (0) and the come date (7) are stored but not shown.
		EmployeeName.setText(employeeData.get(1));
		Employee.setText(employeeData.get(2));
		EmployeePhone.setText(employeeData.get(3));
		EmployeeLevel.setText(employeeData.get(4));
		Employeeweight.setText(employeeData.get(5));
		Employeesmoke.setText(employeeData.get(6));
		EmployeeAddress.setText(employeeData.get(8));
		LevelDesc.setText(employeeData.get(9));
	}
	
	private void getEmp(String url){
		final String strRN = num();
		final String fchrEmployee = PreferencesUtils.getString(getActivity(), "user");
		final String fchrPassWord = PreferencesUtils.getString(getActivity(), "pwd");
		// The signature covers SecurityKey, fchrOrgCode, fchrEmployee, fchrPassWord and RN in that
		// order, matching the body fields sent with it.
		signatrue = getMD5("SecurityKey=" + Global.getSignatrue()
				+ "&fchrOrgCode=" + Global.getFchrOrgeCode() + "&fchrEmployee="
				+ fchrEmployee + "&fchrPassWord=" + fchrPassWord + "&RN="
				+ strRN);
		params = new RequestParams(Global.getADDRESSURL() + url);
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
				Address address = gson.fromJson(result, Address.class);  	
				Log.d(TAG, result);
	            	
				// Flag 0 with data fills the list. A non-zero Flag only logs the server message,
				// and an empty Data list is only logged, so the views keep their layout text.
				if (address.getFlag() == 0) {
					if (!address.getData().isEmpty()) {
	
						// Only the first record is used, and the add order must match the indices
						// read in showEmployee. Appending does not overfill the list because
						// getEmp runs only while the list is empty.
						employeeData.add(address.getData().get(0).getFchrPhoto());
						employeeData.add(address.getData().get(0).getFchrEmployeeName());
						employeeData.add(address.getData().get(0).getFchrEmployee());
						employeeData.add(address.getData().get(0).getFchrMobilePhone());
						employeeData.add(address.getData().get(0).getFchrEmployeeLevelName());
						employeeData.add(address.getData().get(0).getFchrWeightStandard());
						employeeData.add(address.getData().get(0).getFintSmoke());
						employeeData.add(address.getData().get(0).getFdtmComeDate());
						employeeData.add(address.getData().get(0).getFchrAddress());
						employeeData.add(address.getData().get(0).getFchrLevelDesc());

						showEmployee();
					}else {
						Log.d(TAG, "Login json is null");
					}
				}else{
					Log.i(TAG, address.getMsg());
				}
			}
		});
	}
}
