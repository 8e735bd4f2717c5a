/*
 * Shows PointsFlow entries as rows of time, trade house, points and a trade type label. Row views
 * are reused through a ViewHolder kept in each view's tag. Each field falls back to an empty
 * string when Util.checknotNull rejects it, and the trade type code becomes a fixed label. setList
 * swaps the held list and addList refills it in place, and both call notifyDataSetChanged.
 */
package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.db.bean.PointsFlow;
import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

public class MyWalletAdapter extends BaseAdapter {

	private Context context;
	private List<PointsFlow> list;

	public MyWalletAdapter(Context context, List<PointsFlow> data) {
		this.context = context;
		list = data;
	}

	public void setList(List<PointsFlow> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * This is not an append: the held list is cleared, then mlist's items are copied in order. A
	 * null held list is replaced by mlist.
	 */
	public void addList(List<PointsFlow> mlist) {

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
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Cached child views of one my_wallet_item row, stored as the row's tag.
	 */
	class ViewHolder {

		TextView tv_time;
		TextView tv_place;
		TextView tv_number;
		TextView tv_type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// The row is inflated only when there is no view to reuse; a reused view gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_wallet_item, null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PointsFlow pointsFlow = null;
		if(list != null && list.size() > 0){
			pointsFlow = list.get(position);
		}
		
		// Every text is set on each bind, even to "", so a reused row never keeps another entry's
		// values.
		holder.tv_time.setText(Util.checknotNull(pointsFlow.getCreate_time()) ? pointsFlow.getCreate_time() : "");
		holder.tv_place.setText(Util.checknotNull(pointsFlow.getTrade_house()) ? pointsFlow.getTrade_house() : "");
		holder.tv_number.setText(Util.checknotNull(pointsFlow.getPoints()) ? pointsFlow.getPoints() : "");
		// Trade type codes "10" to "80" map to fixed labels; any other code leaves tv_type
		// empty.
		holder.tv_type.setText("");
		if (Util.checknotNull(pointsFlow.getTrade_type())) {
			String trade_type = pointsFlow.getTrade_type();
			if (trade_type.equals("10")) {
				holder.tv_type.setText("被诉退回兔币");
			} else if (trade_type.equals("20")) {
				holder.tv_type.setText("投诉退款成功");

			} else if (trade_type.equals("30")) {
				holder.tv_type.setText("出售个人房源");
			} else if (trade_type.equals("40")) {
				holder.tv_type.setText("购买联盟房源");

			} else if (trade_type.equals("50")) {
				holder.tv_type.setText("系统调整");
			} else if (trade_type.equals("60")) {
				holder.tv_type.setText("中介发布房源奖励");
			} else if (trade_type.equals("70")) {
				holder.tv_type.setText("购买房源补贴");
			} else if (trade_type.equals("80")) {
				holder.tv_type.setText("新用户注册");
			}
		}

		return convertView;
	}
}
