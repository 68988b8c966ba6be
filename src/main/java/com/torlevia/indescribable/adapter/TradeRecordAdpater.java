/*
 * Binds trade record rows, coloring the amount by its sign, showing the time to the second, and a
 * status label of frozen or success. The caller supplies the layout, which must contain
 * tv_content, tv_money, tv_time and tv_status. The context is kept for resolving colors.
 */
package com.torlevia.indescribable.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlevia.commonlib.util.UiUtils;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.network.bean.resp.TradeRecordResp;
import com.torlevia.indescribable.util.CommonUtils;

import java.util.List;

public class TradeRecordAdpater extends BaseQuickAdapter<TradeRecordResp,BaseViewHolder> {

    private Context context;


    public TradeRecordAdpater(Context context, int layoutResId,List<TradeRecordResp> data) {
        super(layoutResId,data);
        this.context=context;
    }


    @Override
    protected void convert(BaseViewHolder helper, TradeRecordResp item) {
        bindData(helper,item);
    }

    protected void bindData(BaseViewHolder holder, TradeRecordResp resp){

        holder.setText(R.id.tv_content, resp.getRecord_type());
        TextView tvMoney=holder.getView(R.id.tv_money);
        TextView tvTime=holder.getView(R.id.tv_time);
        // The money string is parsed with Double.valueOf, so a null or non-numeric value throws
        // here. A value of "-12.5" turns green with no prefix added, while "30" or "0" turns red
        // with "+" placed before the formatted amount.
        if (Double.valueOf(resp.getMoney())<0) {
            tvMoney.setTextColor(ContextCompat.getColor(context, R.color.color_green));
            tvMoney.setText(UiUtils.formatMoney(resp.getMoney()));
        }else{
            tvMoney.setTextColor(ContextCompat.getColor(context, R.color.money_red));
            tvMoney.setText("+"+ UiUtils.formatMoney(resp.getMoney()));
        }

        tvTime.setText(CommonUtils.formatSecond(resp.getCreate_time()));

        // TextUtils.equals tolerates null. Only status "1" shows "冻结中"; every other value,
        // including null, shows "成功".
        if (TextUtils.equals(resp.getStatus(),"1")){
            holder.setText(R.id.tv_status,"冻结中");
        }else{
            holder.setText(R.id.tv_status,"成功");
        }


    }
}
