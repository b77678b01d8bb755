/*
 * A full-width popup built from take_photo_pop whose three buttons all report to one listener,
 * which gets the clicked view. Only cancel closes the window itself, after the listener runs. The
 * take and pick handlers must call dismiss.
 */
package com.talmetix.school.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talmetix.school.R;

/**
 * The choice between taking a photo and picking one from the album. Each button calls the
 * listener that it is given; cancel also closes the window.
 */
public class TakePhotoPopWin extends PopupWindow {

    public TakePhotoPopWin(Context context, final View.OnClickListener itemsOnClick) {
        // No root, since the popup sets its own width and height below.
        View view = LayoutInflater.from(context).inflate(R.layout.take_photo_pop, null);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemsOnClick.onClick(v);
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the window takes key input and back can close it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
