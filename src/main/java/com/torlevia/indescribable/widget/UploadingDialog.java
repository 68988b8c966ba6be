package com.torlevia.indescribable.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.torlevia.indescribable.R;

/**
 * The photo source sheet at the bottom of the screen: gallery, camera or cancel. Each row is handed
 * to the listener, which tells them apart by id and dismisses the dialog itself.
 */
public class UploadingDialog extends Dialog {
    private final ActionListener actionListener;

    public UploadingDialog(Context context, int themeResId, ActionListener actionListener) {
        super(context, themeResId);
        this.actionListener = actionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_uploading_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onAction(v);
            }
        };
        findViewById(R.id.rl_gallery).setOnClickListener(listener);
        findViewById(R.id.rl_photograph).setOnClickListener(listener);
        findViewById(R.id.rl_cancel).setOnClickListener(listener);
    }

    public interface ActionListener {
        void onAction(View view);
    }
}
