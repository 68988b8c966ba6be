/*
 * Binds each system message to an item_system row, showing its title, its creation time formatted
 * to the minute, and an unread marker dot.
 */
package com.torlevia.indescribable.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.network.bean.resp.SystemMessageResp;
import com.torlevia.indescribable.util.CommonUtils;

import java.util.List;

public class SystemAdapter extends BaseQuickAdapter<SystemMessageResp,BaseViewHolder> {


    /**
     * The context parameter is accepted but not stored; only the layout and data reach
     * BaseQuickAdapter.
     */
    public SystemAdapter(Context context, List<SystemMessageResp> data) {
        super(R.layout.item_system,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessageResp item) {
        bindData(helper,item);
    }

    protected void bindData(BaseViewHolder holder, SystemMessageResp resp){

        TextView tvTitle=holder.getView(R.id.tv_title);
        View vDigit=holder.getView(R.id.v_digit);
        TextView tvTime=holder.getView(R.id.tv_time);
        LinearLayout llView=holder.getView(R.id.ll_view);

        tvTitle.setText(resp.getTitle());
        // Only is_read == 0 shows the dot, and any other value hides it. GONE rather than
        // INVISIBLE lets the row give back the dot's space.
        if (resp.getIs_read()==0){
            vDigit.setVisibility(View.VISIBLE);
        }else{
            vDigit.setVisibility(View.GONE);
        }
        // create_time is passed to CommonUtils.formatMinute, and the result goes straight into the
        // text view.
        tvTime.setText(CommonUtils.formatMinute(resp.getCreate_time()));


    }
}
