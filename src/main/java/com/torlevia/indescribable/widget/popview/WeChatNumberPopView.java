package com.torlevia.indescribable.widget.popview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torlevia.indescribable.App;
import com.torlevia.indescribable.R;

public class WeChatNumberPopView extends BasePopView {

    public WeChatNumberPopView(Activity activity, String wechatNumber) {
        // BasePopView calls createContentView(wechatNumber) during this super call, before anything else in
        // this class runs.
        super(activity,wechatNumber);
    }

    @Override
    public View createContentView(String wechatNumber) {
        View contentView = LayoutInflater.from(App.getContext()).inflate(R.layout.popwindow_add_wx, null);
        TextView number = (TextView) contentView.findViewById(R.id.tv_number);
        // A null or empty wechatNumber keeps the layout's own text in tv_number.
        if(!TextUtils.isEmpty(wechatNumber)){
            number.setText(wechatNumber);
        }
        Button button = (Button) contentView.findViewById(R.id.bt_confire);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only action is closing the popup, which also restores the activity window's
                // alpha.
                popupWindow.dismiss();
            }
        });

        return contentView;
    }
}
