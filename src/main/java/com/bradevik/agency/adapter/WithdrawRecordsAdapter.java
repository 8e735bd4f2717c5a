/*
 * Shows WithdrawRecords in a list, one row per record with its points amount, its creation time
 * and a status title. getView inflates items_withdraw_records for a new row and caches its three
 * TextViews in a ViewHolder set as the tag, so recycled rows reuse them. Status "0", "1" and "2"
 * map to fixed titles.
 */
package com.bradevik.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevik.agency.R;
import com.bradevik.agency.config.bean.WithdrawRecords;
import com.bradevik.agency.tools.StringUtils2;

import java.util.List;

public class WithdrawRecordsAdapter extends BaseAdapter {
    private List<WithdrawRecords> records;
    private Context context;

    public WithdrawRecordsAdapter(Context context, List<WithdrawRecords> records){
        this.records = records;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since size() is called on it directly.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        WithdrawRecords record = null;
        ViewHolder holder = null;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.items_withdraw_records,null);
            holder.amount = (TextView)convertView.findViewById(R.id.withdraw_records_jine);
            holder.time = (TextView)convertView.findViewById(R.id.withdraw_records_time);
            holder.title = (TextView)convertView.findViewById(R.id.withdraw_records_title);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if (records.size() > 0 && records != null){
            record = records.get(position);
        }
        // Empty points or time values show as blank text, which also clears any text left by a
        // recycled row.
        holder.amount.setText(StringUtils2.isNotEmpty(record.getPoints()) ? record.getPoints() : "");
        holder.time.setText(StringUtils2.isNotEmpty(record.getCreate_time()) ? record.getCreate_time() : "");
        // An empty status, or one other than "0", "1" or "2", leaves the title as it was in a
        // recycled row.
        if (StringUtils2.isNotEmpty(record.getStatus())){
            if (record.getStatus().equals("0")){
                holder.title.setText("提现申请中");
            }else if (record.getStatus().equals("1")){
                holder.title.setText("提现申请成功");
            }else if (record.getStatus().equals("2")){
                holder.title.setText("驳回提现申请");
            }
        }
        return convertView;
    }

    class ViewHolder{
        TextView amount;
        TextView time;
        TextView title;
    }
}
