/*
 * Same grid of chosen pictures with delete buttons as DeleteAdapter, under another name; the
 * constructor passes every argument on unchanged.
 */
package com.talmetix.school.imagescan;

import android.content.Context;
import android.widget.GridView;

import java.util.List;
import java.util.Map;

/**
 * The employee voice's name for the grid of chosen pictures; it is the same grid as DeleteAdapter.
 */
public class DeleteAdapter2 extends DeleteAdapter {

    public DeleteAdapter2(Context context, List<Map<String, Object>> list, GridView gridView) {
        super(context, list, gridView);
    }
}
