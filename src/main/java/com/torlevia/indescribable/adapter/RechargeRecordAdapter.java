/*
 * Fills one recharge history row with the paid amount, the result, the credited units and the
 * formatted time.
 */
package com.torlevia.indescribable.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlevia.commonlib.util.UiUtils;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.network.bean.resp.RechargeRecordResp;
import com.torlevia.indescribable.util.CommonUtils;

import java.util.List;

public class RechargeRecordAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindRecord(helper, (RechargeRecordResp) item);
    }

    public RechargeRecordAdapter(List datas) {
        super(R.layout.item_rechargerecord, datas);
    }

    protected void bindRecord(BaseViewHolder holder, RechargeRecordResp item) {
        final TextView tv_rmb = holder.getView(R.id.tv_rmb);
        final TextView tv_state = holder.getView(R.id.tv_state);
        final TextView tv_fl = holder.getView(R.id.tv_fl);
        final TextView tv_time = holder.getView(R.id.tv_time);

        // The amount is formatted by UiUtils and shown after a currency sign.
        tv_rmb.setText("￥" + UiUtils.formatMoney(item.getRecharge_money()));
        // Only status "0" counts as failed; any other value, null included, shows the success
        // text.
        if (TextUtils.equals(item.getStatus(), "0")) {
            tv_state.setText("失败");
        } else {
            tv_state.setText("成功");
        }
        tv_fl.setText(item.getMili() + "饭粒");

        // The create time is rendered through CommonUtils with a full date-and-time pattern.
        tv_time.setText(CommonUtils.formatTimestamp(item.getCreate_time(),"yyyy-MM-dd HH:mm:ss"));
    }
}
