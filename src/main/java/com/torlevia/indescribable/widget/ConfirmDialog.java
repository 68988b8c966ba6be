/*
 * Shows a themed dialog asking to confirm a payment. The constructor stores the display values,
 * and onCreate, which runs when the dialog is first shown, fills the layout from them. Button
 * clicks go straight to the caller's listener.
 */
package com.torlevia.indescribable.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.util.CommonUtils;

/**
 * Asks to confirm a balance payment to a user: their avatar and nickname and the amount, with
 * cancel (btn_cancel) and confirm (btn_confirm) handed to the listener, which dismisses the dialog.
 */
public class ConfirmDialog extends Dialog {
    private final String portrait;
    private final String nickname;
    private final String money;
    private final DialogClickListener listener;

    /**
     * The values are fixed at construction; changing what is shown needs a new dialog.
     */
    public ConfirmDialog(String portrait, String nickname, String money, Activity activity, int themeResId, DialogClickListener listener) {
        super(activity, themeResId);
        this.portrait = portrait;
        this.nickname = nickname;
        this.money = money;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_confirm_dialog);
        // Loaded through Glide with the default avatar as both placeholder and error image, so an
        // empty or failing URL still shows an avatar.
        CommonUtils.loadImage(portrait, (ImageView) findViewById(R.id.civ_head), R.mipmap.touxiang_moren, R.mipmap.touxiang_moren);
        ((TextView) findViewById(R.id.tv_name)).setText(nickname);
        ((TextView) findViewById(R.id.tv_money)).setText("确认使用余额支付" + money + "饭粒?");
        // Both buttons share this listener. The receiver tells them apart by the view's id, since
        // the clicked View is passed through.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        };
        findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        // Neither button dismisses the dialog here.
        findViewById(R.id.btn_confirm).setOnClickListener(clickListener);
    }

    public interface DialogClickListener {
        void onClick(View view);
    }
}
