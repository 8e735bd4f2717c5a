/*
 * Shows the agent's paged client-demand list from Agency20/Renters/getList.html, with
 * pull-to-refresh, automatic loading of later pages, a status filter and a way to give up a
 * client. onResume, onRefresh and each filter choice start again at page 1: they set data to null,
 * bump loadGeneration and call getData. getData's reply either starts a new list or, for later
 * pages requested by the load-next listener, appends to it. currentPage and totalPage are set only
 * from the server's Page object, and they decide whether more pages are requested. Tapping a row
 * opens a screen chosen by its demand_status; the finish callback asks for confirmation, posts
 * status 3 and removes the row.
 */
package com.zalvolor.lovefamily.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.route.AddSourceActivity;
import com.zalvolor.lovefamily.activity.route.MatchActivity;
import com.zalvolor.lovefamily.activity.route.SeeActivity;
import com.zalvolor.lovefamily.adapter.SourceAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.db.bean.Source;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.fragment.base.BaseFragment;
import com.zalvolor.lovefamily.listener.SourceItemFinishListener;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.ActionSheetDialog;
import com.zalvolor.lovefamily.view.CustomProgressDialog;
import com.zalvolor.lovefamily.view.PSAlertView;
import com.zalvolor.lovefamily.view.zlistview.AutoLoadListView;
import com.zalvolor.lovefamily.view.zlistview.LoadingFooter;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客源管理
 * 
 */
@TargetApi(14)
public class SourceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SourceItemFinishListener {

   
    public boolean isClick=true;
    boolean isShow = false;
   

    @Override
    public void initBundleData() {

    }

    private LayoutInflater mInflater;
    private View mView;

    private RelativeLayout rl_filtrate;
    private RelativeLayout rl_add;
    
    private TextView iv_photo;
    private SwipeRefreshLayout swipeLayout;
    private AutoLoadListView mList;
    private SourceAdapter mAdapter;
    private RelativeLayout blank_page;//内容为空
    private Context mContext;
    private List<Source> data;
    private Source source;
    /**
     * The starting values -1 and -2 keep totalPage > currentPage false until a reply arrives, so a
     * load-next before then shows TheEnd instead of requesting a page.
     */
    private int currentPage = -1;
    /**
     * Rows per request, sent as the S parameter for every page.
     */
    private int pageCount = 10;
    private int totalPage = -2;
    // Bumped by each fresh load so that replies to older requests are ignored.
    private int loadGeneration = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mView = inflater.inflate(R.layout.source, container, false);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
       // Setting data to null makes the next page-1 reply build a fresh list instead of appending
       // to the rows already held.
       data = null;
       loadGeneration++;
        getData(pageCount, 1, status);
    }

    /**
     * The current filter is sent as demand_status. It is kept in a field so that pages fetched by
     * the load-next listener use the filter picked in the action sheet.
     */
    private String status = "4";// 0:等待约看, 1:已约看房, 2:可再跟进, 4:全部

    /**
     * Posts a request for one page. The reply handler replaces the list when data is null and
     * appends otherwise, so callers must set data to null first for a fresh load.
     */
    private void getData(int pageSize, int whichPage, String status) {
        // agency_user_id is left out of the request when no user is cached.
        UserInfo user = UserCache.getInstance().getUser(getActivity());
        RequestParams params = new RequestParams();
        if (user != null) {
            String userId = user.getId();
            params.put("agency_user_id", userId);
        }
        params.put("demand_status", status);
        params.put("S", pageSize + "");
        params.put("P", whichPage + "");
        // Captured per request and compared with the field when the reply arrives.
        final int generation = loadGeneration;
        HttpUtil.post("Agency20/Renters/getList.html", params, new JsonResponse(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                super.onSuccess(statusCode, headers, response);
                // For example, a refresh at generation 3 followed by another pull (generation 4)
                // makes the first reply return here without touching the list.
                if (generation != loadGeneration) {
                    return;
                }
                Log.e("dddddddddd", response.toString());
                try {

                    // Any code other than "0" leaves the list untouched; only onFinish runs.
                    if (response.getString("code").equals("0")) {
                        String result = response.getString("result");
                        // Page is a JSON string holding TP and CP, which become totalPage and
                        // currentPage; when it is absent the previous paging values stay.
                        if (response.has("Page")) {
                            String page = response.getString("Page");
                            JSONObject json = new JSONObject(page);
                            totalPage = json.getInt("TP");
                            currentPage = json.getInt("CP");
                        }

                        if (Util.checknotNull(result)) {
                            // A null list means a fresh load (page 1 after onResume, onRefresh or
                            // a filter), so the parsed page becomes the list; otherwise the rows
                            // of a later page are appended.
                            if (data == null) {
                                data = JSON.parseArray(result, Source.class);
                            } else {
                                List<Source> sourceList = JSON.parseArray(result, Source.class);
                                for (int i = 0; i < sourceList.size(); i++) {
                                  data.add(sourceList.get(i));
                                }
                            }
                            if (data != null && data.size() > 0) {
                                blank_page.setVisibility(View.GONE);
                                // The adapter is created only once, and later replies pass the
                                // current list to it through setList.
                                if (mAdapter == null) {
                                    mAdapter = new SourceAdapter(data, SourceFragment.this, mContext);
                                    mList.setAdapter(mAdapter);
                                } else {
                                    mAdapter.setList(data);

                                }

                            } else {
                                // An empty list is still given to the adapter, and the blank page
                                // is then shown over it.
                                if (mAdapter == null) {
                                    mAdapter = new SourceAdapter(data, SourceFragment.this, mContext);
                                    mList.setAdapter(mAdapter);
                                } else {
                                    mAdapter.setList(data);
                                }
                                blank_page.setVisibility(View.VISIBLE);

                            }

                        }

                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the list keeps its previous contents.
                    e.printStackTrace();
                }
            }

            // This runs after success or failure, including replies dropped by the generation
            // check, so the progress dialog, the refresh spinner and the list footer are reset
            // even then.
            @Override
            public void onFinish() {
                super.onFinish();
                CustomProgressDialog.stopDialog(getActivity());
                swipeLayout.setRefreshing(false);
                mList.setState(LoadingFooter.State.Idle);
            }

        });
    }

    @Override
    protected void initDate() {

    }

    @Override
    public void initResult(HashMap<String, Bundle> result) {

    }

    @Override
    protected void setupViews() {
        // mContext is passed to each SourceAdapter that getData creates.
        mContext = getActivity();
        blank_page = (RelativeLayout) mView.findViewById(R.id.source_no_content_page);
        mList = (AutoLoadListView) mView.findViewById(R.id.mList);
        swipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.my_house_swipe_refresh);
        swipeLayout.setColorSchemeResources(R.color.title_bar_bg);
       
        swipeLayout.setOnRefreshListener(this);
        rl_add = (RelativeLayout)mView.findViewById(R.id.rl_add);
        rl_filtrate = (RelativeLayout) mView.findViewById(R.id.rl_filtrate);
        // Both clicks are handled by this fragment's onClick, which switches on the view id.
        rl_filtrate.setOnClickListener(this);
        
        rl_add.setOnClickListener(this);
        iv_photo = (TextView) mView.findViewById(R.id.iv_photo);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's status picks the screen: 0 and 2 open MatchActivity with the whole
                // Source under "source_info", 1 opens SeeActivity with the trip id, gender and
                // mobile, and any other value does nothing.
                final Source source = (Source)parent.getItemAtPosition(position);
                if(source!=null){
                	String demand_status=source.getDemand_status();
           	        
           	        Bundle bundle = new Bundle();
           	        bundle.putSerializable("source_info",source);
           	        if(demand_status.equals("0")){// 待约看
           	        	Intent intent1 = new Intent(getActivity(), MatchActivity.class);
           	        	intent1.putExtras(bundle);
           	        	startActivity(intent1);
           	        }else if(demand_status.equals("1")){// 已约看
           	        	Intent intent = new Intent(getActivity(), SeeActivity.class);
           	        	intent.putExtra("trip_id", source.getTrip_id());
           	        	intent.putExtra("gender", source.getGender());
           	        	intent.putExtra("phone", source.getMobile());
           				startActivity(intent);
           	        }else if(demand_status.equals("2")){//可跟进
           	        	Intent intent3 = new Intent(getActivity(), MatchActivity.class);
           	        	intent3.putExtras(bundle);
           	        	startActivity(intent3);
           			}
                }
            }
        });
        
        mList.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // Loads another page only while the server reports more. For example, TP=3 and
                // CP=1 request page 2. currentPage is only updated from CP in the reply.
                if (totalPage > currentPage) {
                    getData(pageCount, currentPage + 1,status);
                } else {
                    mList.setState(LoadingFooter.State.TheEnd);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case R.id.rl_add:
                Intent intent = new Intent(getActivity(),AddSourceActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_filtrate:
            	filtrateDialog(getActivity());
                break;
            default:
                break;
        }
    }
    
    /**
     * Each sheet item stores its status code (4, 0, 1 or 2, as listed beside status), empties the
     * shown rows and calls onRefresh, which fetches page 1 with the new filter.
     */
    private void filtrateDialog(Context context) {
    	new ActionSheetDialog(context)
		.builder()
		.setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.addSheetItem("全部", ActionSheetDialog.SheetItemColor.Green,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						status = "4";
						if (data != null && data.size() > 0) {
							data.clear();
						}
						if(mAdapter!=null)
						mAdapter.notifyDataSetChanged();
						onRefresh();
					}
				}).addSheetItem("等待约看", ActionSheetDialog.SheetItemColor.Green,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						status = "0";
						if (data != null && data.size() > 0) {
							data.clear();
						}
						if(mAdapter!=null)
						mAdapter.notifyDataSetChanged();
						onRefresh();
					}
				}).addSheetItem("已约看房", ActionSheetDialog.SheetItemColor.Green,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						status = "1";
						if (data != null && data.size() > 0) {
							data.clear();
						}
						if(mAdapter!=null)
						mAdapter.notifyDataSetChanged();
						onRefresh();
					}
				}).addSheetItem("可再跟进", ActionSheetDialog.SheetItemColor.Green,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						status = "2";
						if (data != null && data.size() > 0) {
							data.clear();
						}
						if(mAdapter!=null)
						mAdapter.notifyDataSetChanged();
						onRefresh();
					}
				}).show();
    }
    @Override
    public void onRefresh() {
        // This is the same reset as in onResume, and it is also the pull-to-refresh entry point
        // registered in setupViews.
        data = null;
        loadGeneration++;
        getData(pageCount, 1, status);
    }

	@Override
	public void finish(final String demand_id,final  String demand_status,final int position) {
        showConfirmDialog(demand_id,demand_status,position,false);
	}
	
	private void showConfirmDialog(final String demand_id,
            final String demand_status,final int position, final boolean b){
			String[] cancle = {"取消"};
			// The cancel button gets a listener that does nothing, so cancelling leaves the row as
			// it is.
			PSAlertView.OnAlertViewClickListener[] l = {new PSAlertView.OnAlertViewClickListener() {
        	@Override
        	public void OnAlertViewClick() {

        	}
        }};
        PSAlertView.showAlertView(getActivity(), "温馨提示", "确定放弃该客源吗？", "确定", new PSAlertView.OnAlertViewClickListener() {
            @Override
            public void OnAlertViewClick() {
            	purchaseHouse(demand_id,demand_status,position,b);
            }
        }, cancle, l).show();
	}
	
	/**
	 * Sets demand_status to 3 for the given demand_agency_id, whatever status the row had before.
	 */
	private void purchaseHouse(String demand_id,
            String demand_status,final int position, boolean b){
		UserInfo userInfo = UserCache.getInstance().getUser(getActivity());
        RequestParams params = new RequestParams();
        if (userInfo != null) {
            String userId = userInfo.getId();
            params.put("agency_user_id", userId);
        }
        params.put("demand_agency_id", demand_id);
        params.put("demand_status", "3");
        HttpUtil.post("Agency20/Renters/updateStatus.html", params, new JsonResponse(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("fffffffffff", response.toString());
                try {
                    if (response.getString("code").equals("0")) {
                    	 // The row is removed only when position lies inside the list; for
                    	 // example, position 5 with five rows removes nothing.
                    	 if(data!=null && data.size()>=0 && data.size() > position){
                             data.remove(position);
                             mAdapter.notifyDataSetChanged();
                         }
                         // The toast is skipped when the fragment has left its activity by the
                         // time the reply arrives.
                         if (getActivity() != null) {
                             Toast.makeText(getActivity().getApplicationContext(), "放弃成功", Toast.LENGTH_SHORT).show();
                         }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
	}
   

}
