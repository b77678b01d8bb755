/*
 * Activity that shows a back header with the to-do title and, when created, posts a signed request
 * to the Backlog endpoint. A progress dialog is shown while the request runs, and every callback
 * path stops it. A successful response is only logged, plus the server message when Flag is
 * non-zero; nothing from it is shown on screen.
 */
package com.talmetix.school.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetix.school.R;
import com.talmetix.school.demain.Address;
import com.talmetix.school.demain.Global;
import com.talmetix.school.utils.PreferencesUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ManageTodo extends BaseActivity {
	private ImageView btnback;
	private TextView tvback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_todo);
		// The request and its progress dialog start before init binds the header views.
		getBacklog(this, "Backlog");
		init();
	}

	private void init() {
		btnback = (ImageView) findViewById(R.id.back_btn);
		tvback = (TextView) findViewById(R.id.back_tv);
		tvback.setText("待办事项");
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	private void getBacklog(Context context, String url) {
		final String strRN = num();
		final String fchrEmployee = PreferencesUtils.getString(context, "user");
		final String fchrPassWord = PreferencesUtils.getString(context, "pwd");
		// The signed string joins SecurityKey, fchrOrgCode, fchrEmployee, fchrPassWord and RN in
		// that order. The same employee, password and RN go into the body next to the MD5
		// Signature.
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

		startProgressDialog();

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				stopProgressDialog();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				stopProgressDialog();
				showToast("请检查网络");
			}

			@Override
			public void onFinished() {
				// onFinished follows success, error or cancel, so the dialog is stopped here as
				// well as in each of those branches.
				stopProgressDialog();
			}

			@Override
			public void onSuccess(String result) {
				Address address = gson.fromJson(result, Address.class);
				Log.d(TAG, result);
				if (address.getFlag() != 0) {
					Log.i(TAG, address.getMsg());
				}
				stopProgressDialog();
			}
		});
	}
}
