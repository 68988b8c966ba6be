/*
 * Lists report reasons as single-choice rows. A tap records the row, posts the reason id as a
 * SelectorEvent and redraws every row. Each row then shows its check mark only when its position
 * equals selectedPosition.
 */
package com.torlevia.indescribable.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.bean.SelectorEvent;
import com.torlevia.indescribable.network.bean.resp.ReportResp;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter {
    /**
     * Defaults to 0, so the first row shows as selected before any tap.
     */
    private int selectedPosition;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindReport(helper, (ReportResp) item);
    }

    public ReportAdapter(List datas) {
        super(R.layout.item_report, datas);
    }

    protected void bindReport(final BaseViewHolder holder, final ReportResp item) {
        TextView tv_type = holder.getView(R.id.tv_type);
        ImageView iv_pornographic = holder.getView(R.id.iv_pornographic);
        RelativeLayout rl_pornographic = holder.getView(R.id.rl_pornographic);
        tv_type.setText(item.getType_name());

        rl_pornographic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the full redraw so every rebind compares against the new choice.
                selectedPosition = holder.getAdapterPosition();
                RxBus.get().post(new SelectorEvent(item.getId()));
                ReportAdapter.this.notifyDataSetChanged();
            }
        });
        // Compares the holder's adapter position at bind time with the stored choice.
        if (holder.getAdapterPosition() == selectedPosition) {
            iv_pornographic.setVisibility(View.VISIBLE);
        } else {
            iv_pornographic.setVisibility(View.GONE);
        }
    }
}
