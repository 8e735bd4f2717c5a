/*
 * Feeds a ListView with one row per CasesBean and fills six text fields in each row. The backing
 * list comes from the constructor or setList, or addList refills it in place; both setList and
 * addList call notifyDataSetChanged so the view asks again for getCount and getView. Rows are
 * recycled through a ViewHolder stored as the view's tag. Each field is blanked before it is
 * filled, so a recycled row does not keep an earlier case's text.
 */
package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.db.bean.CasesBean;
import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

public class OpenCasesAdapter extends BaseAdapter {
	private List<CasesBean> list;
	private Context context;

	public OpenCasesAdapter(Context context, List<CasesBean> data) {
		this.context = context;
		list = data;
	}

	public void setList(List<CasesBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the existing list object and replaces its contents with mlist's elements in order, so
	 * anyone holding the same reference sees the change. Only when no list exists yet is mlist
	 * itself adopted through setList.
	 */
	public void addList(List<CasesBean> mlist) {
		if (list != null) {
			list.clear();
			for (int i = 0; i < mlist.size(); i++) {
				list.add(mlist.get(i));
			}
			notifyDataSetChanged();
		} else {
			setList(mlist);
		}
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of throwing.
		return list == null ? 0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The first call for a slot inflates the row and caches its six TextViews in a holder.
			// Later calls take the holder from the tag and skip the lookups.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.open_cases_item, null);
			holder.tv_mobile = (TextView) convertView
					.findViewById(R.id.tv_mobile);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_place = (TextView) convertView
					.findViewById(R.id.tv_place);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.tv_result = (TextView) convertView
					.findViewById(R.id.tv_result);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CasesBean casesBean = null;
		if (list != null && list.size() > 0) {
			casesBean = list.get(position);
		}
		holder.tv_mobile
				.setText(Util.checknotNull(casesBean.getDefendant_mobile()) ? casesBean
						.getDefendant_mobile() : "");
		holder.tv_time.setText(Util.checknotNull(casesBean.getCreate_time()) ? casesBean
				.getCreate_time() : "");
		holder.tv_place.setText("");
		// The place is shown only when both the house name and the detail are present. The two are
		// joined with no separator.
		if (Util.checknotNull(casesBean.getAppeal_house_name())
				&& Util.checknotNull(casesBean.getAppeal_house_detail())) {
			holder.tv_place.setText(casesBean.getAppeal_house_name()
					+ casesBean.getAppeal_house_detail());
		}
		holder.tv_type.setText("");
		// Reason code "10" maps to the already-rented label and "20" to the wrong-phone-number
		// label. Any other non-empty code gets the catch-all "other" label.
		if (Util.checknotNull(casesBean.getReason_type())) {
			String trade_type = casesBean.getReason_type();
			if (trade_type.equals("10")) {
				holder.tv_type.setText("房源已出租");
			} else if (trade_type.equals("20")) {
				holder.tv_type.setText("电话号码有误");
			} else {
				holder.tv_type.setText("其它");
			}
		}
		holder.tv_status.setText("");
		// Status "10" shows refund requested, "50" refund succeeded and "60" refund failed. Any
		// other status leaves the field blank from the reset above.
		if (Util.checknotNull(casesBean.getStatus())) {
			String status = casesBean.getStatus();
			if (status.equals("10")) {
				holder.tv_status.setText("状态：申请退款");
			} else if (status.equals("50")) {
				holder.tv_status.setText("状态：退款成功");
			} else if (status.equals("60")) {
				holder.tv_status.setText("状态：退款失败");
			}
		}
		holder.tv_result.setText("");
		// The result line gets the "结果：" prefix only when the appeal result is non-empty.
		if (!casesBean.getAppeal_result().equals("")) {
			holder.tv_result.setText("结果：" + casesBean.getAppeal_result());
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_mobile, tv_time, tv_place, tv_type, tv_status, tv_result;
	}
}
