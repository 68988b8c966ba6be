/*
 * Shows selectable price chips and keeps one chip checked by moving the checked flag between
 * PriceBean items on tap. Each tap clears the flag at selectedIndex, sets it on the tapped row and
 * redraws both rows. The bind then paints each chip from its item's flag.
 */
package com.torlevia.indescribable.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlevia.indescribable.App;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.bean.PriceBean;

import java.util.List;

public class PriceAdapter extends BaseQuickAdapter {

    /**
     * Starts at 0, so the first tap always clears the flag on item 0 before checking the tapped
     * one.
     */
    private int selectedIndex = 0;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPrice(helper, (PriceBean) item);
    }

    public PriceAdapter(List datas) {
        super(R.layout.item_price, datas);
    }

    protected void bindPrice(final BaseViewHolder holder, PriceBean item) {
        final TextView cb_tag = holder.getView(R.id.cb_tag);
        // The price is shown with the unit suffix appended.
        cb_tag.setText(item.getPrice() + "饭粒");
        cb_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex != -1) {
                    ((PriceBean) getData().get(selectedIndex)).setChecked(false);
                    notifyItemChanged(selectedIndex);
                }

                // Example: with selectedIndex 0, tapping row 2 unchecks item 0, checks item 2,
                // redraws rows 0 and 2 and stores 2.
                int position = holder.getAdapterPosition();
                ((PriceBean) getData().get(position)).setChecked(true);
                notifyItemChanged(position);
                selectedIndex = position;
            }
        });
        // Style comes only from the item's flag, so a recycled chip is fully repainted on each
        // bind.
        if (item.isChecked()) {
            cb_tag.setBackgroundResource(R.drawable.shap_redpacket_tag_checked);
            cb_tag.setTextColor(ContextCompat.getColor(App.getContext(), android.R.color.white));
        } else {
            cb_tag.setBackgroundResource(R.drawable.shape_red);
            cb_tag.setTextColor(ContextCompat.getColor(App.getContext(), R.color.assist_color));
        }
    }
}
