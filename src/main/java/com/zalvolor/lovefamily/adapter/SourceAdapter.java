/*
 * Binds a list of Source records to ListView rows that show the name, a one-character badge, a
 * whole-number price range, the room count, the modify time, and status and gender images. Each
 * row has a collapsible panel, ll_gone, which opens when rl_item_more is tapped. mAnimaStatusSet
 * remembers the expanded row's position so initView can restore it when getView rebinds a recycled
 * view. openedView tracks the panel last shown so that opening one closes any other. The action
 * icons start activities with the record's demand id or the serialized record, or pass finishing
 * to the SourceItemFinishListener.
 */
package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.route.AddSourceActivity;
import com.zalvolor.lovefamily.activity.route.EditRemarkActivity;
import com.zalvolor.lovefamily.activity.route.SourceHistoryActivity;
import com.zalvolor.lovefamily.db.bean.Source;
import com.zalvolor.lovefamily.listener.SourceItemFinishListener;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.ExpandAnimation;

import java.util.HashSet;
import java.util.List;

public class SourceAdapter extends BaseAdapter {

	/**
	 * Positions whose panel renders expanded; the click handler clears the set before adding, so
	 * it holds at most one position.
	 */
	private HashSet<Integer> mAnimaStatusSet;
	private List<Source> sourceList;
	private Context mContext;
	/**
	 * Panel most recently expanded or restored; it is hidden when another row's panel is opened.
	 */
	private View openedView;
	private SourceItemFinishListener listener;

	public SourceAdapter(List<Source> sourceList,SourceItemFinishListener listener, Context context) {
		this.sourceList = sourceList;
		this.mContext = context;
		this.listener = listener;
		mAnimaStatusSet = new HashSet<Integer>();
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list appear after the next
	 * notify.
	 */
	public void setList(List<Source> list) {

		this.sourceList = list;
		notifyDataSetChanged();
	}

	/**
	 * Copies mList's items into the list already held, keeping the adapter's reference; with no
	 * list held yet, mList itself is adopted.
	 */
	public void addList(List<Source> mList) {
		if (sourceList != null) {
			sourceList.clear();
			for (int i = 0; i < mList.size(); i++) {
				sourceList.add(mList.get(i));
			}
			notifyDataSetChanged();
		} else {
			setList(mList);
		}
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return sourceList != null ? sourceList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return sourceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// New rows look up each child once and store them in a ViewHolder tag. initEvent attaches
		// the expand handler only here because the handler reads the holder's current position at
		// click time instead of capturing one.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.source_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.rl_item_more = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_more);
			holder.ll_gone = (LinearLayout) convertView
					.findViewById(R.id.ll_gone);
			holder.ll_gone.setTag(View.GONE);
			holder.iv_status = (ImageView) convertView
					.findViewById(R.id.iv_status);
			holder.iv_detail = (ImageView) convertView
					.findViewById(R.id.iv_detail);
			holder.iv_remark = (ImageView) convertView
					.findViewById(R.id.iv_remark);
			holder.iv_history = (ImageView) convertView
					.findViewById(R.id.iv_history);
			holder.iv_photo = (TextView) convertView
					.findViewById(R.id.iv_photo);

			holder.iv_finish = (ImageView) convertView
					.findViewById(R.id.iv_finish);

			initEvent(holder);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Must be set before initView and before any click, since both the expand-state lookup and
		// the panel handler key on it.
		holder.mListViewPostion = position;

		// A recycled view may carry another row's panel state, so this row's expanded or collapsed
		// state is reapplied.
		initView(holder);

		final Source source = sourceList.get(position);
		
		// The badge shows the name's first character; a null or empty name leaves the badge text
		// as it was.
		if(source.getName()!=null && !source.getName().isEmpty()){
			holder.iv_photo.setText(""+source.getName().subSequence(0, 1));
		}
		holder.tv_name.setText(source.getName());

		// The bracket makes the dot literal, and only the part before it is kept, so "1500.00" and
		// "2000.50" show as "1500-2000元/月".
		String[] strArrSta = source.getStart_price().split("[.]");
		String[] strArrEnd = source.getEnd_price().split("[.]");

		holder.tv_money.setText(strArrSta[0] + "-" + strArrEnd[0] + "元/月");
		holder.tv_num.setText(source.getHouse_type() + "室");
		holder.tv_time.setText(source.getModify_time());
		// Listeners are set on every bind so that each captures this row's source and position.
		holder.iv_detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,AddSourceActivity.class);
				intent.putExtra("demand_id", source.getDemand_id());
				mContext.startActivity(intent);
			}
		});
		holder.iv_finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the demand id, current status and position to the listener; the adapter
				// does not change the row itself.
				listener.finish(source.getDemand_id(), source.getDemand_status(), position);
			}
		});
		holder.iv_remark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putSerializable("source_info", source);
				Intent intent=new Intent(mContext,EditRemarkActivity.class);
				intent.putExtras(bundle);
				//在适配器 中开启Activity 不用 startActivityForResult
				mContext.startActivity(intent);
			}
		});
		holder.iv_history.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putSerializable("source_info", source);
				Intent intent=new Intent(mContext,SourceHistoryActivity.class);
				intent.putExtras(bundle);
				//在适配器 中开启Activity 不用 startActivityForResult
				mContext.startActivity(intent);
			}
		});
		String demand_status = source.getDemand_status();
		// Status 0, 1 and 2 select the waiting, date and next icons; other numbers leave the image
		// from the previous binding.
		if(Util.checknotNull(demand_status)){
			Integer sou = Integer.parseInt(demand_status);
			switch (sou) {
			case 0:
				holder.iv_status.setImageResource(R.drawable.source_item_waite);
				break;
			case 1:
				holder.iv_status.setImageResource(R.drawable.source_item_date);
				break;
			case 2:
				holder.iv_status.setImageResource(R.drawable.source_item_next);
				break;
			default:
				break;
			}
		}
		String gender = source.getGender();
		// Gender 0 gives the women background to the badge and 1 the man background; other values
		// leave it unchanged.
		if(Util.checknotNull(gender)){
			Integer gen = Integer.parseInt(gender);
			switch (gen) {
			case 0:
				holder.iv_photo.setBackgroundResource(R.drawable.source_item_women);
				break;
			case 1:
				holder.iv_photo.setBackgroundResource(R.drawable.source_item_man);
				break;
			default:
				break;
			}
		}
		
		return convertView;
	}

	private void initView(ViewHolder holder) {
		// An expanded row gets a zero bottom margin, so the whole panel shows.
		if (mAnimaStatusSet.contains(holder.mListViewPostion)) {
			((LinearLayout.LayoutParams) holder.ll_gone.getLayoutParams()).bottomMargin = 0;
			holder.ll_gone.setVisibility(View.VISIBLE);
			openedView = holder.ll_gone;
		} else {
			holder.ll_gone.setVisibility(View.GONE);
		}
	}

	private void initEvent(final ViewHolder holder) {
		holder.rl_item_more.setOnClickListener(new OnClickListener() {
			private boolean isInitBottomMargin = false;

			@Override
			public void onClick(View v) {
				LinearLayout.LayoutParams mViewLayoutParams = (LinearLayout.LayoutParams) holder.ll_gone
						.getLayoutParams();
				// On the first click handled by this view, the panel is pulled up by its own
				// height so that it starts from a hidden offset.
				if (!isInitBottomMargin) {
					mViewLayoutParams.bottomMargin = -mViewLayoutParams.height;
					holder.ll_gone.requestLayout();
					isInitBottomMargin = true;
				}
				// Opening records this position as the only expanded one, and closing forgets it.
				// In both cases the starting margin is set before ExpandAnimation runs.
				if (holder.ll_gone.getVisibility() == View.GONE) {
					mViewLayoutParams.bottomMargin = -mViewLayoutParams.height;
					holder.ll_gone.requestLayout();
					mAnimaStatusSet.clear();
					mAnimaStatusSet.add(holder.mListViewPostion);
				} else {
					mViewLayoutParams.bottomMargin = 0;
					holder.ll_gone.requestLayout();
					mAnimaStatusSet.remove(holder.mListViewPostion);
				}
				// 关闭动画
				if (openedView != null
						&& (openedView.getVisibility() == View.VISIBLE
								&& openedView != holder.ll_gone)) {
					// Another row's panel that is still visible is hidden at once, without
					// animation, so only one panel stays open.
					openedView.setVisibility(View.GONE);
				}
				openedView = holder.ll_gone;

				ExpandAnimation animation = new ExpandAnimation(
						holder.ll_gone, 500);
				holder.ll_gone.startAnimation(animation);
			}
		});

	}

	/**
	 * Caches a row's child views; mListViewPostion is the list position currently bound to the
	 * row.
	 */
	class ViewHolder {
		TextView tv_name, tv_money, tv_num, tv_time;
		ImageView iv_status;
		RelativeLayout rl_item_more;
		LinearLayout ll_gone;
		ImageView iv_detail, iv_remark, iv_history,iv_finish;
		TextView iv_photo;
		int mListViewPostion = 0;
	}
}
