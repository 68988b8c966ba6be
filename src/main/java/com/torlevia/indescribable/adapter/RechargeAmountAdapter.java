/*
 * Backs a list of recharge amount options, drawing each record as an amount in yuan plus its "饭粒"
 * value, with a check icon on the selected one. Selection lives in each record bean's checked
 * flag. The constructor checks the first record, and a row tap checks that row and unchecks the
 * rest. clearSelection unchecks every record, and getSelectedId and getSelectedMili read back the
 * first checked record.
 */
package com.torlevia.indescribable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.network.bean.resp.RechargeAmtListResp;

import java.util.List;

public class RechargeAmountAdapter extends BaseAdapter {

    private Context context;
    private List<RechargeAmtListResp.RecordBean> records;
    public RechargeAmountAdapter(Context context,List<RechargeAmtListResp.RecordBean> records){
        // The list must be non-empty, because get(0) throws IndexOutOfBoundsException on an empty
        // list; later null checks in the getters come too late to help here.
        records.get(0).setChecked(true);//第一个选中
        this.context=context;
        this.records=records;
    }
    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_money_select,null);
        }
        TextView tvYuan=(TextView)convertView.findViewById(R.id.tv_yuan);
        TextView tvFanli =(TextView)convertView.findViewById(R.id.tv_fanli);
        tvYuan.setText(records.get(position).getType_money()+"元");
        tvFanli.setText(records.get(position).getMili()+"饭粒");

        ImageView ivWay=(ImageView)convertView.findViewById(R.id.iv_way);
        // Rows are recycled through convertView, so both branches must set visibility; otherwise a
        // reused row would keep the previous row's icon state.
        if (records.get(position).isChecked()){
            ivWay.setVisibility(View.VISIBLE);
        }else {
            ivWay.setVisibility(View.INVISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event on the "clear_customer_price" tag is posted before the selection
                // changes, on every tap, even on the row already checked.
                RxBus.get().post("clear_customer_price","清空输入框");
                // With three records and a tap on position 1, the flags end as [false, true,
                // false], so at most one record is checked after any tap.
                for (int i = 0; i < records.size(); i++) {
                    if (position==i){
                        records.get(position).setChecked(true);
                    }else {
                        records.get(i).setChecked(false);
                    }
                }
                // Every row is redrawn, so the icon disappears from the old row and appears on the
                // new one.
                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    /**
     * After this call nothing is checked, so both selected getters return an empty string until a
     * row is tapped again.
     */
    public void clearSelection(){
        for (RechargeAmtListResp.RecordBean record : records) {
            record.setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * The list is scanned in order and the id of the first checked record is returned; an empty
     * string comes back for a null or empty list or when nothing is checked.
     */
    public String getSelectedId(){
        if (records!=null && records.size()>0){
            for (RechargeAmtListResp.RecordBean recordBean : records) {
                if (recordBean.isChecked()){
                    return recordBean.getId();
                }
            }
        }
        return "";

    }

    /**
     * This works the same way as getSelectedId but returns the mili value of the first checked
     * record.
     */
    public String getSelectedMili(){
        if (records!=null && records.size()>0){
            for (RechargeAmtListResp.RecordBean recordBean : records) {
                if (recordBean.isChecked()){
                    return recordBean.getMili();
                }
            }
        }
        return "";

    }
}
