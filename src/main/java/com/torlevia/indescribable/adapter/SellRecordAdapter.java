/*
 * Fills one sale record row with the buyer's avatar, name, contact id, amount, time and a
 * friend-status label.
 */
package com.torlevia.indescribable.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.network.bean.resp.SellRecordResp;
import com.torlevia.indescribable.util.CommonUtils;

import java.util.List;

public class SellRecordAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindRecord(helper, (SellRecordResp) item);
    }

    public SellRecordAdapter(List datas) {
        super(R.layout.item_sellrecord, datas);
    }

    protected void bindRecord(BaseViewHolder holder, SellRecordResp item) {
        ImageView iv_head = holder.getView(R.id.ci_icon);
        CommonUtils.loadImage(item.getPortrait(), iv_head, R.mipmap.touxiang_moren, R.mipmap.touxiang_moren);
        holder.setText(R.id.tv_name, item.getNickname());
        // The contact id is shown after a fixed label.
        holder.setText(R.id.tv_username, String.format("微信号：%s", item.getWechat()));

        // An empty amount clears tv_money; a non-numeric one makes Integer.parseInt throw.
        // Example: "0050" shows "50饭粒".
        if (!TextUtils.isEmpty(item.getOrder_amount())) {
            holder.setText(R.id.tv_money, Integer.parseInt(item.getOrder_amount()) + "饭粒");
        } else {
            holder.setText(R.id.tv_money, "");
        }
        // The create time is shown as received, without formatting.
        holder.setText(R.id.tv_time, item.getCreate_time());
        // An is_friend value of "1" picks the added-success string; any other value, null
        // included, picks the waiting-for-confirmation string.
        holder.setText(R.id.state, TextUtils.equals(item.getIs_friend(), "1") ? R.string.add_wx_success : R.string.wait_confirm);
    }
}
