/*
 * Gives a sliding-menu screen the same helpers as BaseActivity by delegating to its static
 * methods, since this class extends SlidingFragmentActivity and so cannot extend BaseActivity.
 */
package com.talmetix.school.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import org.xutils.http.RequestParams;

/**
 * A screen with a sliding menu that has what BaseActivity gives every screen: the JSON reader, the
 * request being built and its signature, toasts and the progress dialog.
 */
public class BaseSlidingActivity extends SlidingFragmentActivity {
    protected final String TAG = getClass().getSimpleName();
    protected Gson gson = new Gson();
    protected RequestParams params;
    protected String signatrue;
    /**
     * Works like BaseActivity's field: null until startProgressDialog, then reused. There is no
     * no-argument startProgressDialog here, so callers always pass a message.
     */
    private ProgressDialog progressDialog;

    public String num() {
        return BaseActivity.randomNumber();
    }

    public String getMD5(String text) {
        return BaseActivity.md5(text);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void startProgressDialog(String message) {
        progressDialog = BaseActivity.showProgress(this, progressDialog, message);
    }

    public void stopProgressDialog() {
        BaseActivity.hideProgress(progressDialog);
    }
}
