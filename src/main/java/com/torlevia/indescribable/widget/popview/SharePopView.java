/*
 * Shows a bottom sheet with two share targets handled by the caller's listeners and a cancel icon
 * that closes the sheet. The share listeners must dismiss it themselves if the sheet should close.
 */
package com.torlevia.indescribable.widget.popview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.torlevia.indescribable.R;

public class SharePopView {

    private final BottomSheetDialog dialog;

    public SharePopView(Activity activity, View.OnClickListener wechatListener, View.OnClickListener momentsListener) {
        dialog = new BottomSheetDialog(activity);
        @SuppressLint("InflateParams")
        View view = View.inflate(activity, R.layout.popview_share, null);
        // Must come before the design_bottom_sheet lookup below, since that container holds the
        // view only after setContentView; clearing its background lets the layout's own background
        // show.
        dialog.setContentView(view);
        (dialog.getWindow().findViewById(R.id.design_bottom_sheet)).setBackgroundResource(android.R.color.transparent);
        view.findViewById(R.id.view_wechat).setOnClickListener(wechatListener);
        view.findViewById(R.id.view_firend_circle).setOnClickListener(momentsListener);
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
