/*
 * Shows a paged, filterable list of sources for the logged-in agency user. It loads pages of ten
 * from Renters/getList.html and appends each page as the list view scrolls to its footer. Shared
 * state links the parts: sources holds every loaded row, currentPage and totalPages come from each
 * response's Page object and decide whether another page is asked for, and demandStatus is the
 * filter sent with each request. onResume, pull-to-refresh and every filter choice set the list to
 * null and reload page 1, so the next response replaces the rows instead of appending to them.
 * Swiping a row calls removeSource, which deletes or abandons the demand on the server; tapping a
 * row opens a screen chosen by the row's demand status.
 */
package com.bradevik.agency.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.route.AddSourceActivity;
import com.bradevik.agency.activity.route.MatchActivity;
import com.bradevik.agency.activity.route.SeeActivity;
import com.bradevik.agency.adapter.SourceListAdapter;
import com.bradevik.agency.callback.SwipeItemCallback;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.Source;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.fragment.base.BaseFragment;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.ActionSheetDialog;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.zlistview.AutoLoadListView;
import com.bradevik.agency.view.zlistview.LoadingFooter;
import com.bradevik.agency.view.zlistview.ZSwipeItem;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SourceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SwipeItemCallback {

    /**
     * Set to the hosting activity in initView, so it is null until then.
     */
    private Context context;
    private LayoutInflater inflater;
    private View rootView;

    private RelativeLayout filterButton;
    private RelativeLayout addButton;
    private TextView photoIcon;

    private RelativeLayout noContentPage;
    private AutoLoadListView listView;
    private SwipeRefreshLayout refreshLayout;

    private SourceListAdapter adapter;

    /**
     * Every row loaded so far across pages. Null means the next successful load starts a new list;
     * otherwise that load appends to it.
     */
    private List<Source> sources;

    /**
     * Last page the server reported as current through "CP". onLoadNext also raises it before each
     * request. At -1 against totalPages -2, a scroll to the footer before any response sees -2 >
     * -1 as false and shows the end footer.
     */
    private int currentPage = -1;
    private int pageSize = 10;
    /**
     * Page count from the server's "TP". More pages are requested only while it is greater than
     * currentPage.
     */
    private int totalPages = -2;

    /**
     * Filter sent as demand_status. "4" asks for every status; the filter dialog sets "0" to "3".
     */
    private String demandStatus = "4";//show all

    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated with attachToRoot false because the fragment machinery adds the returned view
        // to the container itself.
        rootView = inflater.inflate(R.layout.source, container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        // Views are looked up from rootView, so this runs only after onCreateView has inflated it.
        context = getActivity();

        noContentPage = (RelativeLayout) rootView.findViewById(R.id.source_no_content_page);
        listView = (AutoLoadListView) rootView.findViewById(R.id.mList);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.my_house_swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.title_bar_bg);
        // Pull-to-refresh calls onRefresh, which reloads page 1 with the current filter.
        refreshLayout.setOnRefreshListener(this);

        addButton = (RelativeLayout) rootView.findViewById(R.id.rl_add);
        filterButton = (RelativeLayout) rootView.findViewById(R.id.rl_filtrate);
        // Both buttons route to this fragment's onClick, which switches on the view id.
        filterButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        photoIcon = (TextView) rootView.findViewById(R.id.iv_photo);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ((Source) parent.getItemAtPosition(position)).toString();
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position check skips taps on rows past the loaded data, such as the footer
                // row of the auto-loading list.
                if (sources != null && sources.size() > 0 && position < sources.size()) {
                    ZSwipeItem itemLayout = (ZSwipeItem) view.findViewById(R.id.source_list_swip_item);
                    if (itemLayout != null) {
                        // Closes the row's swipe menu first, so the row is not left open when the
                        // user returns from the next screen.
                        itemLayout.close();
                    }
                    Source source = (Source) parent.getItemAtPosition(position);
                    if (source != null) {
                        // 1 (已约) opens SeeActivity. 0, 2 and 3 open MatchActivity. Any other
                        // status, or none, does nothing.
                        String status = source.getDemand_status() != null ? source.getDemand_status() : "";
                        Bundle args = new Bundle();
                        // The tapped Source travels as a Serializable extra under "source_info" to
                        // whichever activity is started below.
                        args.putSerializable("source_info", source);
                        if (status.equals("0")) {//待约
                            Intent match = new Intent(getActivity(), MatchActivity.class);
                            match.putExtras(args);
                            startActivity(match);
                        } else if (status.equals("1")) {//已约
                            Intent see = new Intent(getActivity(), SeeActivity.class);
                            see.putExtras(args);
                            startActivity(see);
                        } else if (status.equals("2")) {//跟进
                            Intent match = new Intent(getActivity(), MatchActivity.class);
                            match.putExtras(args);
                            startActivity(match);
                        }else if (status.equals("3")) {//已放弃
                            Intent match = new Intent(getActivity(), MatchActivity.class);
                            match.putExtras(args);
                            startActivity(match);
                        }
                    }
                }
            }
        });

        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // Example: after a response with TP=5 and CP=2, 5 > 2, so page 3 is requested.
                // Once CP reaches 5, the footer switches to TheEnd instead.
                if (totalPages > currentPage) {
                    // The field is raised before the request. rollBackPage lowers it again if the
                    // request fails, so the same page is tried on the next scroll.
                    currentPage += 1;
                    loadSources(pageSize, currentPage, demandStatus);
                } else {
                    listView.setState(LoadingFooter.State.TheEnd);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Nothing to load here: onResume, which runs right after, loads page 1. Loading here too
        // would append page 1 twice.
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onRefresh() {
        // Dropping the list makes the page-1 response replace the rows instead of appending to
        // them.
        sources = null;
        loadSources(pageSize, 1, demandStatus);
    }

    @Override
    public void onItemAction() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_filtrate:
                // Filter choices reload the list through showFilterDialog's item handlers.
                showFilterDialog(getActivity());
                break;
            case R.id.rl_add:
                Intent addSource = new Intent(getActivity(), AddSourceActivity.class);
                // The new source is not inserted here; onResume reloads page 1 when this fragment
                // shows again.
                startActivity(addSource);
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so changes made in the screens opened from this list
        // show up when the user comes back.
        sources = null;
        loadSources(pageSize, 1, demandStatus);
        // Starts analytics timing for this page; onPause ends it with the same page name.
        com.umeng.analytics.MobclickAgent.onPageStart("客源首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("客源首页");
    }

    @Override
    public void onSwipeItemAction(ZSwipeItem itemLayout, String source_agent_id, int childPosition) {
        // A swipe action always asks for status "3", which removeSource uses when it takes the
        // abandon branch.
        removeSource(source_agent_id, "3", childPosition, false, itemLayout);
    }

    //status:3放弃
    private void removeSource(final String source_id, String status, final int childIndex, boolean animated, final ZSwipeItem itemLayout) {
        // With no stored user, agency_user_id is left out of the request and the server call still
        // goes out.
        UserInfo login = UserStore.getInstance().getUserInfo(getActivity());

        // Nothing is sent unless childIndex points at a loaded row.
        if (sources != null && sources.size() > 0) {

            if (sources.size() > childIndex) {
                Source source = sources.get(childIndex);
                if (source != null) {

                    // Concatenating with "" turns any value type into text, so a null status
                    // becomes "null" and falls to the abandon branch. Only "2" deletes the demand
                    // outright.
                    if (("" + source.getGrab_order_status()).equals("2")) {//grab_order_status为2时彻底删除

                        RequestParams params = new RequestParams();
                        if (login != null) {
                            params.put("agency_user_id", login.getAgency_user_id());
                        }
                        // Deletion is keyed by the row's demand_id. The abandon branch below uses
                        // the swiped source_agent_id instead.
                        params.put("demand_id", source.getDemand_id() + "");
                        HttpHelper.sendRequest("Renters/deleteDemand", params, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);

                                try {
                                    String code = response.getString("code");
                                    if (code.equals("0")) {
                                        // The list may have been reloaded or shortened while the
                                        // request was running, so the index is checked again
                                        // before removing.
                                        if (sources != null && sources.size() >= 0 && sources.size() > childIndex) {
                                            // The swipe menu is closed before the row is removed,
                                            // so the view is not left open when the adapter reuses
                                            // it for another row.
                                            itemLayout.close();
                                            sources.remove(childIndex);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {//其余情况为放弃
                        RequestParams params = new RequestParams();
                        if (login != null) {
                            params.put("agency_user_id", login.getAgency_user_id());
                        }
                        // Abandoning posts demand_agency_id and the requested status, "3" from
                        // onSwipeItemAction, instead of deleting the demand.
                        params.put("demand_agency_id", source_id);
                        params.put("demand_status", status);
                        HttpHelper.sendRequest("Renters/updateStatus.html", params, new JsonHttpResponseHandler() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                // The loading dialog covers only this request; onFinish dismisses
                                // it after either success or failure.
                                LoadingDialog.show(getActivity());
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                LoadingDialog.dismiss(getActivity());
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                                Toast.makeText(getActivity(), "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                try {
                                    String code = response.getString("code");
                                    // Any code other than "0" leaves the row in place and shows no
                                    // message.
                                    if (code.equals("0")) {
                                        if (sources != null && sources.size() >= 0 && sources.size() > childIndex) {
                                            itemLayout.close();
                                            sources.remove(childIndex);
                                            adapter.notifyDataSetChanged();
                                        }
                                        // The response can arrive after the fragment has left its
                                        // activity, so the toast is shown only while one is
                                        // attached.
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity().getApplicationContext(), "放弃成功！", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        });
                    }
                }
            }
        }
    }

    private void showFilterDialog(Context context) {
        new ActionSheetDialog(context).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("全部", ActionSheetDialog.SheetItemColor.Main,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Each sheet item follows the same steps with its own status code:
                                // set the filter, empty the visible rows, close open swipe menus,
                                // then reload page 1.
                                demandStatus = "4";
                                if (sources != null && sources.size() > 0) {
                                    // The current list is cleared in place and the adapter
                                    // notified, so rows from the old filter disappear before
                                    // onRefresh drops the list and the new page arrives.
                                    sources.clear();
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                // Closing open swipe menus stops a row that was open under the old
                                // filter from showing open on a recycled view.
                                closeOpenItems();
                                onRefresh();
                            }
                        }
                ).addSheetItem("待约", ActionSheetDialog.SheetItemColor.Main,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        demandStatus = "0";
                        if (sources != null && sources.size() > 0) {
                            sources.clear();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        closeOpenItems();
                        onRefresh();
                    }
                }
        ).addSheetItem("已约", ActionSheetDialog.SheetItemColor.Main,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        demandStatus = "1";
                        if (sources != null && sources.size() > 0) {
                            sources.clear();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        closeOpenItems();
                        onRefresh();
                    }
                }
        ).addSheetItem("跟进", ActionSheetDialog.SheetItemColor.Main,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        demandStatus = "2";
                        if (sources != null && sources.size() > 0) {
                            sources.clear();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        closeOpenItems();
                        onRefresh();
                    }
                }
        ).addSheetItem("已放弃", ActionSheetDialog.SheetItemColor.Main,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        demandStatus = "3";
                        if (sources != null && sources.size() > 0) {
                            sources.clear();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        closeOpenItems();
                        onRefresh();
                    }
                }
        ).show();
    }

    /**
     * The currentPage parameter is the page being requested. The field with the same name is
     * reached as SourceFragment.this.currentPage.
     */
    private void loadSources(int pageSize, final int currentPage, String status) {
        UserInfo login = UserStore.getInstance().getUserInfo(getActivity());

        RequestParams params = new RequestParams();
        if (login != null) {
            params.put("agency_user_id", login.getAgency_user_id());
        }
        params.put("demand_status", status);//0待约，1已约
        // Page size goes out as "S" and the page number as "P", for example S=10, P=3 for the
        // third page.
        params.put("S", pageSize + "");
        params.put("P", currentPage + "");
        Log.e("source_params", params.toString());
        HttpHelper.sendRequest("Renters/getList.html", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the refresh spinner stops and
                // the footer returns to Idle either way.
                refreshLayout.setRefreshing(false);
                listView.setState(LoadingFooter.State.Idle);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Example: a failed request for page 3 while currentPage is 3 sets it back to 2,
                // so the next scroll asks for page 3 again.
                rollBackPage(currentPage);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                rollBackPage(currentPage);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    String code = response.getString("code");
                    if (code.equals("0")) {
                        String results = response.getString("result");
                        // "Page" holds a JSON object encoded as a string, so it is parsed a second
                        // time. Without it, totalPages and currentPage keep their old values.
                        if (response.has("Page")) {
                            String pageString = response.getString("Page");
                            JSONObject pageObject = new JSONObject(pageString);
                            totalPages = pageObject.getInt("TP");
                            // The server's "CP" overrides the page number this fragment raised
                            // before the request.
                            SourceFragment.this.currentPage = pageObject.getInt("CP");
                        }
                        // With an empty result string, none of the steps below run, so the list,
                        // adapter and empty page stay as they were.
                        if (StringUtils2.isNotEmpty(results)) {
                            if (sources == null) {
                                // A null list means this is a page-1 load after a reset, so the
                                // parsed rows become the whole list. Otherwise they are appended
                                // in server order.
                                sources = JSON.parseArray(results, Source.class);
                            } else {
                                List<Source> newSources = JSON.parseArray(results, Source.class);
                                for (int i = 0; i < newSources.size(); i++) {
                                    sources.add(newSources.get(i));
                                }
                            }
                            if (sources != null && sources.size() > 0) {
                                noContentPage.setVisibility(RelativeLayout.GONE);
                                // The adapter is created once, on the first response; later loads
                                // hand it the current list through setSources.
                                if (adapter == null) {
                                    adapter = new SourceListAdapter(sources, getActivity(), SourceFragment.this);
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter.setSources(sources);
                                }
                            } else {
                                // The adapter is still set up with the empty list before the empty
                                // page is shown over it.
                                if (adapter == null) {
                                    adapter = new SourceListAdapter(sources, getActivity(), SourceFragment.this);
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter.setSources(sources);
                                }
                                // Shown only when the parsed result held no rows, for example an
                                // empty JSON array.
                                noContentPage.setVisibility(RelativeLayout.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Lowers currentPage only if it still equals the failed page and that page is above 1. A
     * failed page-1 load, or a response that has already moved the page on, leaves it unchanged.
     */
    private void rollBackPage(int requestedPage) {
        if (requestedPage > 1 && currentPage == requestedPage) {
            currentPage = requestedPage - 1;
        }
    }

    private void closeOpenItems() {
        // getChildCount covers only the rows currently on screen, so rows scrolled out of view are
        // not visited.
        int childCount = listView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childView = listView.getChildAt(i);
                if (childView != null) {
                    // Rows without a swipe item view, such as the footer, are skipped by the null
                    // check.
                    ZSwipeItem itemLayout = (ZSwipeItem) childView.findViewById(R.id.source_list_swip_item);
                    if (itemLayout != null) {
                        itemLayout.close();
                    }
                }
            }
        }
    }

}
