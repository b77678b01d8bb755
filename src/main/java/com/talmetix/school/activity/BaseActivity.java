/*
 * Shared helpers for screens. Each request carries a six-digit random number and an MD5 signature
 * made by md5. The progress dialog is created on first use and then reused. The static helpers
 * have package access, so BaseFragment and BaseSlidingActivity, which extend other classes, call
 * them directly. Subclasses fill params and signatrue themselves; this class only holds them.
 */
package com.talmetix.school.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.Gson;

import org.xutils.http.RequestParams;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * What every screen shares: the JSON reader, the request being built and its signature, toasts and
 * the progress dialog.
 */
public class BaseActivity extends Activity {
    /**
     * Taken from the runtime class, so in a subclass it is that subclass's simple name, e.g.
     * "NoticeActivity" in log lines there.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Gson gson = new Gson();
    protected RequestParams params;
    protected String signatrue;
    private ProgressDialog progressDialog;

    /** The random number that each request sends as RN. */
    public String num() {
        return randomNumber();
    }

    public String getMD5(String text) {
        return md5(text);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void startProgressDialog() {
        startProgressDialog("请稍候");
    }

    public void startProgressDialog(String message) {
        // The dialog made on the first call is passed back in and kept, so a later call only
        // changes the message on the same dialog.
        progressDialog = showProgress(this, progressDialog, message);
    }

    public void stopProgressDialog() {
        hideProgress(progressDialog);
    }

    /** Shows the activity's progress dialog with the message, made on first use; returns it. */
    static ProgressDialog showProgress(Activity activity, ProgressDialog dialog, String message) {
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
        }
        dialog.setMessage(message);
        // Once the activity is finishing, show() is skipped, but the message is still set and the
        // dialog is still returned.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    static void hideProgress(ProgressDialog dialog) {
        // The dialog is null before the first startProgressDialog, so stopping first does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    static String randomNumber() {
        // nextInt(900000) gives 0 to 899999, and adding 100000 makes 100000 to 999999, so the
        // result always has six digits.
        return String.valueOf(new Random().nextInt(900000) + 100000);
    }

    /** The 32 lower-case hex digits of the MD5 of the text's UTF-8 bytes. */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask turns a negative byte such as -1 into 255, which prints as "ff". %02x
                // pads 10 to "0a", so every byte gives exactly two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Both checked exceptions become an unchecked one, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
