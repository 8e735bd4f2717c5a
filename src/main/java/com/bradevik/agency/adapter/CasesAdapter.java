/*
 * Binds a list of CasesBean records to rows of the open_cases_item layout, one row per case.
 * getView reuses recycled rows through a holder of six TextViews. It clears the four optional
 * fields, then fills each field from the bean, turning the reason_type and status codes into fixed
 * labels. setCases swaps the backing list and calls notifyDataSetChanged so the list view asks for
 * fresh rows.
 */
package com.bradevik.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevik.agency.R;
import com.bradevik.agency.config.bean.CasesBean;
import com.bradevik.agency.tools.StringUtils2;

import java.util.List;

public class CasesAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list. It may be null, in which case getCount reports zero rows.
     */
    private List<CasesBean> cases;

    public CasesAdapter(Context context, List<CasesBean> cases) {
        this.context = context;
        this.cases = cases;
    }

    /**
     * Replaces the list reference without copying it, so later changes to the caller's list show
     * after the next notifyDataSetChanged.
     */
    public void setCases(List<CasesBean> cases) {
        this.cases = cases;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cases == null ? 0 : cases.size();
    }

    @Override
    public Object getItem(int i) {
        return cases.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CasesViewHolder holder;
        // A null view means no recycled row is available. A row is inflated and its TextViews are
        // cached in a holder stored as the view tag, so later binds skip findViewById.
        if (view == null) {
            holder = new CasesViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.open_cases_item, null);
            holder.mobileView = ((TextView) view.findViewById(R.id.tv_mobile));
            holder.timeView = ((TextView) view.findViewById(R.id.tv_time));
            holder.placeView = ((TextView) view.findViewById(R.id.tv_place));
            holder.typeView = ((TextView) view.findViewById(R.id.tv_type));
            holder.statusView = ((TextView) view.findViewById(R.id.tv_status));
            holder.resultView = ((TextView) view.findViewById(R.id.tv_result));
            view.setTag(holder);
        } else {
            holder = (CasesViewHolder) view.getTag();
        }
        CasesBean bean = null;
        if (cases != null && cases.size() > 0) {
            bean = cases.get(i);
        }
        holder.mobileView.setText(StringUtils2.isNotEmpty(bean.getDefendant_mobile()) ? bean.getDefendant_mobile() : "");
        holder.timeView.setText(StringUtils2.isNotEmpty(bean.getCreate_time()) ? bean.getCreate_time() : "");
        // These four fields are set only conditionally below, so they are cleared first. Otherwise
        // a recycled row would keep the previous case's text.
        holder.placeView.setText("");
        holder.typeView.setText("");
        holder.statusView.setText("");
        holder.resultView.setText("");
        // Place is shown only when both parts are present, joined with no separator: name "A" and
        // detail "101" give "A101".
        if (StringUtils2.isNotEmpty(bean.getAppeal_house_name())
                && (StringUtils2.isNotEmpty(bean.getAppeal_house_detail()))) {
            String houseStr = bean.getAppeal_house_name();
            houseStr += bean.getAppeal_house_detail();
            holder.placeView.setText(houseStr);
        }
        //案件类型设置
        if (StringUtils2.isNotEmpty(bean.getReason_type())) {
            String typeStr = bean.getReason_type();
            // Codes "10" and "20" each map to a fixed label. Any other non-empty code gets the
            // fallback label.
            if (typeStr.equals("10")) {
                holder.typeView.setText("房源已出租");
            } else if (typeStr.equals("20")) {
                holder.typeView.setText("电话号码有误");
            } else {
                holder.typeView.setText("其它");
            }
        }
        //案件状态
        if (StringUtils2.isNotEmpty(bean.getStatus())) {
            // Only status codes "10", "50" and "60" set the status text. Any other code leaves the
            // text empty.
            String statusStr = bean.getStatus();
            if (statusStr.equals("10")) {
                holder.statusView.setText("状态：等待客服处理");
            } else if (statusStr.equals("50")) {
                holder.statusView.setText("状态：退款成功");
            } else if (statusStr.equals("60")) {
                holder.statusView.setText("状态：退款失败");
            }
        }
        // A non-empty result is shown after a fixed prefix. An empty one leaves the field cleared
        // above.
        if (!bean.getAppeal_result().equals("")) {
            //案件结果
            holder.resultView.setText("结果：" + bean.getAppeal_result());
        }
        return view;
    }

    /**
     * Holds the row's TextViews and is kept as the view tag, so a recycled row is bound without
     * searching its hierarchy again.
     */
    class CasesViewHolder {
        TextView mobileView, timeView, placeView, typeView, statusView, resultView;
    }

}
