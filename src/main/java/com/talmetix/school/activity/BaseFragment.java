/*
 * Gives fragments the same helpers as BaseActivity by calling its static randomNumber and md5, so
 * screens and tabs make the random number and the signature the same way.
 */
package com.talmetix.school.activity;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.google.gson.Gson;

import org.xutils.http.RequestParams;

/**
 * What every tab shares with the screens: the JSON reader, the request being built, its signature
 * and toasts.
 */
public class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected Gson gson = new Gson();
    protected RequestParams params;
    protected String signatrue;

    public String num() {
        return BaseActivity.randomNumber();
    }

    public String getMD5(String text) {
        return BaseActivity.md5(text);
    }

    public void showToast(String text) {
        // getActivity() is null while the fragment is detached, and then no toast is shown at all.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
