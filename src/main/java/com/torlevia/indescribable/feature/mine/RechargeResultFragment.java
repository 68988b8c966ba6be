/*
 * Shows the outcome of a recharge from two arguments. The success flag chooses the success layout,
 * which shows the amount followed by 饭粒, or the failure layout, whose two buttons both just go
 * back.
 */
package com.torlevia.indescribable.feature.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;

public class RechargeResultFragment extends BaseFragment implements View.OnClickListener{
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v;
            //获取传递过来的值
        boolean success = getArguments().getBoolean("is_success");
        String milistr = getArguments().getString("mili");
        // getBoolean returns false for a missing key, so a bundle without the flag shows the
        // failure layout; getArguments itself must be non-null.
        if (success) {
            v = inflater.inflate(R.layout.fragment_recharge_result_success, container, false);
            ((TextView)v.findViewById(R.id.tv_amt)).setText(milistr + "饭粒");
        } else {
            v = inflater.inflate(R.layout.fragment_recharge_result_fail, container, false);
            v.findViewById(R.id.btn_recharge_again).setOnClickListener(this);
            v.findViewById(R.id.btn_cancel).setOnClickListener(this);
        }
        return v;
    }

    @Override
    public void onClick(View view) {
        // Both the try-again and cancel buttons only close this screen.
        onBackPressedSupport();
    }

}
