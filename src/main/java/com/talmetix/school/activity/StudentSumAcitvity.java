/*
 * Only sets the activity_studentsum layout as its content view, with no state or behaviour of its
 * own.
 */
package com.talmetix.school.activity;

import android.os.Bundle;

import com.talmetix.school.R;

public class StudentSumAcitvity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studentsum);
    }
}
