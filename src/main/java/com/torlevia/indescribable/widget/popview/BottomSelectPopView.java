/*
 * Wraps a bottom sheet with two buttons whose labels and click handlers come from the caller. The
 * buttons do not close the sheet themselves, so callers use dismiss.
 */
package com.torlevia.indescribable.widget.popview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.Button;

import com.torlevia.indescribable.R;

/**
 * @desc 底部选择弹窗
 */

public class BottomSelectPopView {
    private final BottomSheetDialog dialog;

    public BottomSelectPopView(Activity activity, String top, String bottom, View.OnClickListener topClickListener, View.OnClickListener bottomClickListener) {
        dialog = new NormalBottomSheetDialog(activity);
        @SuppressLint("InflateParams")
        View view = View.inflate(activity, R.layout.popview_personal_details_select, null);
        // Must come before the design_bottom_sheet lookup below, since setContentView is what
        // places the view in that container. Clearing its background lets the layout's own
        // background show.
        dialog.setContentView(view);
        (dialog.getWindow().findViewById(R.id.design_bottom_sheet)).setBackgroundResource(android.R.color.transparent);

        Button btnTop = (Button) view.findViewById(R.id.btn_top);
        Button btnBottom = (Button) view.findViewById(R.id.btn_bottom);

        btnTop.setText(top);
        btnBottom.setText(bottom);

        btnTop.setOnClickListener(topClickListener);
        btnBottom.setOnClickListener(bottomClickListener);

    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
