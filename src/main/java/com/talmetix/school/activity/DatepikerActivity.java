/*
 * A date chooser whose OK button puts the picker's values into the result Intent as strings and
 * closes. Leaving by back sets no result, so the caller gets RESULT_CANCELED instead of 100.
 */
package com.talmetix.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.talmetix.school.R;

/**
 * Picks a date for a form. OK returns result code 100 with the extras year, month (0-based, as
 * DatePicker gives it) and day, all strings.
 */
public class DatepikerActivity extends BaseActivity {
    private DatePicker datePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datepiker);
        datePicker = (DatePicker) findViewById(R.id.datepiker);
        findViewById(R.id.datepiker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("year", String.valueOf(datePicker.getYear()));
                // getMonth is 0-based: March comes back as "2", so a caller building a date must
                // add 1.
                data.putExtra("month", String.valueOf(datePicker.getMonth()));
                data.putExtra("day", String.valueOf(datePicker.getDayOfMonth()));
                setResult(100, data);
                finish();
            }
        });
    }
}
