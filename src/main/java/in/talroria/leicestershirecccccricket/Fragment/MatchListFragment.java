/*
 * Fragment that lists cricket fixtures under two tabs, upcoming and past. On view creation it
 * wires the views and pull-to-refresh, then posts a JSON request through the app's Volley queue.
 * The response's "data" array is turned by Gson into MatchList objects, which are split by fixture
 * date into the two tab lists, with the upcoming tab shown first. A skeleton placeholder covers
 * the list while loading and is faded out when data or an error arrives. The flags isPageLoad,
 * isRefresh and isLoadMore keep the first load, pull-to-refresh and paging from overlapping.
 */
package in.talroria.leicestershirecccccricket.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import in.talroria.leicestershirecccccricket.ApiCall;
import in.talroria.leicestershirecccccricket.AppConstants;
import in.talroria.leicestershirecccccricket.MyApplication;
import in.talroria.leicestershirecccccricket.R;
import in.talroria.leicestershirecccccricket.adapter.MatchListAdapter;
import in.talroria.leicestershirecccccricket.base.BaseFragment;
import in.talroria.leicestershirecccccricket.model.MatchList;
import in.talroria.leicestershirecccccricket.utils.AppUtil;
import in.talroria.leicestershirecccccricket.utils.ErrorLog;
import in.talroria.leicestershirecccccricket.utils.OnLoadMoreListener;
import in.talroria.leicestershirecccccricket.utils.RecyclerProgressView;
import in.talroria.leicestershirecccccricket.utils.SharedPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class MatchListFragment extends BaseFragment implements AppConstants,View.OnClickListener{

    private AppUtil mAppUtils;
    private SharedPreference mSharedPref;
    private ApiCall mApiCall;

    /**
     * Combined list of every fixture received, in server order; null until the first response and
     * cleared in place on reload. A trailing null entry acts as the load-more footer row.
     */
    private ArrayList<MatchList> mMatchArrayList;
    private MatchListAdapter mMatchListAdapter;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshView;
    private RelativeLayout mRootView;
    private ProgressDialog progressDialog;
    private RecyclerView mRecyclerView;

    /**
     * One-based page counter, reset to 1 by pull-to-refresh and by the reload in onActivityResult.
     */
    private int CurrentPage = 1;
    /**
     * Set to the combined list's size after each response is merged.
     */
    private int LastFetchRecord = 0;
    /**
     * Read from "totalRecords" only on the first-load branch of the parser; load-more is offered
     * only while the combined list is smaller than this.
     */
    private int TotalRecords = 0;
    /**
     * Guards the skeleton so it is shown once; only onActivityResult sets it back to false, so
     * pull-to-refresh shows just the swipe spinner.
     */
    private boolean isPageLoad = false;
    /**
     * isRefresh and isLoadMore exclude each other: each listener checks the other flag, and
     * dismissDialog clears both after any response or error.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    View mParent;
    private View mViewUpcoming;
    private View mViewPast;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mParent = inflater.inflate(R.layout.match_list_screen_fragment, container, false);
        // Must run after inflation, since every lookup goes through mParent.
        mDeclaration();
        return mParent;
    }

    private void mDeclaration(){

        mViewUpcoming =mParent.findViewById(R.id.viewUpcomingMatchListScreen);
        mViewPast =  mParent.findViewById(R.id.viewPastMatchListScreen);
        RelativeLayout rLayoutUpcoming = (RelativeLayout) mParent.findViewById(R.id.rLayoutUpcomingMatchListScreen);
        rLayoutUpcoming.setOnClickListener(this);

        RelativeLayout rLayoutPast = (RelativeLayout) mParent.findViewById(R.id.rLayoutPastMatchListScreen);
        rLayoutPast.setOnClickListener(this);

        mRecyclerView = (RecyclerView) mParent.findViewById(R.id.recycleviewRecyclerViewScreen);
        mSwipeRefreshView = (SwipeRefreshLayout) mParent.findViewById(R.id.swipeContainerRecyclerViewScreen);
        mRootView = (RelativeLayout) mParent.findViewById(R.id.rLayoutRootViewRecyclerViewScreen);
        mRecyclerView.setHasFixedSize(true);
        mApiCall = new ApiCall();
        mAppUtils = new AppUtil(getActivity());
        mProgressBar=(ProgressBar)mParent.findViewById(R.id.progressBarRecyclerViewScreen);
        progressDialog = new ProgressDialog(getActivity());
        mSharedPref= new SharedPreference(getActivity());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        //is pull to refresh
        pullToRefreshListener();
        // Starts the first load; when offline nothing is requested and no skeleton is shown.
        getMatchListing();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The skeleton is stopped through a static call, so it does not keep running after the
        // fragment goes away.
        RecyclerProgressView.stopProgress();
    }

    @Override
    public void onClick(View v) {
        // Each tab click moves the indicator and builds a new adapter over that tab's list; both
        // lists come from the last full load.
        switch(v.getId()){
            case R.id.rLayoutUpcomingMatchListScreen:
                mViewUpcoming.setVisibility(View.VISIBLE);
                mViewPast.setVisibility(View.GONE);
                setAdapter(mUpcomingMatchArrayList);
                break;
            case R.id.rLayoutPastMatchListScreen:
                mViewUpcoming.setVisibility(View.GONE);
                mViewPast.setVisibility(View.VISIBLE);
                setAdapter(mPastMatchArrayList);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request code 101 with RESULT_OK triggers a full reload: with isPageLoad
        // false the skeleton is shown again.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            isPageLoad = false;
            // Emptying the combined list makes the next response take the parser's first-load
            // branch, which splits the fixtures and rebuilds the adapter.
            if (mMatchArrayList != null) mMatchArrayList.clear();
            if (mPastMatchArrayList != null) mPastMatchArrayList.clear();
            if (mUpcomingMatchArrayList != null) mUpcomingMatchArrayList.clear();
            if (mMatchListAdapter != null) mMatchListAdapter.notifyDataSetChanged();
            CurrentPage = 1;
            getMatchListing();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    private void getMatchListing() {
        if (mAppUtils.getConnectionState()) {
            if (!isPageLoad) {
                showProgressView();
                isPageLoad = true;
            }
            // The method name is appended to the base address to form the endpoint.
            getMatchListApiCall("allfixture");

        }
    }


    public void getMatchListApiCall(String method) {
        try {
            // The body is a JSON object with a single "token" field; if building it throws, the
            // error is only printed and no request is sent.
            JSONObject postdata=new JSONObject();
            postdata.put("token", "abc");
            sendRequestWithPostData("http://api.clubadmin.example/" + method,postdata);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showProgressView() {
        // A Handler created without a looper binds to the calling thread, here the main thread, so
        // the skeleton starts on the UI thread 100 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {@Override public void run() { RecyclerProgressView.startProgress((LinearLayout) mParent.findViewById(R.id.llayoutProgressViewScreen), R.layout.match_list_item, getActivity()); }}, 100);
    }

    /**
     * Fades the skeleton container from opaque to clear in 50 ms, then hides it, stops the
     * skeleton and fades the list in from alpha 0 to 1 over 80 ms.
     */
    private void displayData() {
        final LinearLayout mProgressView = (LinearLayout) mParent.findViewById(R.id.llayoutProgressViewScreen);
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(50);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                RecyclerProgressView.stopProgress();
                mRecyclerView.animate().alpha(0.0f).setDuration(80).start();
                mProgressView.setVisibility(View.GONE);
                mRecyclerView.setAlpha(0.0f);
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.animate().alpha(1.0f).setDuration(80).start();
            }
            public void onAnimationStart(Animation animation) { }
            public void onAnimationRepeat(Animation animation) { }
        });
        mProgressView.startAnimation(anim);
    }

    private void setAddClickListener(){

        mMatchListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more runs only when some fixtures are loaded and fewer than TotalRecords;
                // e.g. with 20 of 35 loaded it proceeds, with 35 of 35 it does nothing.
                if(mMatchArrayList!=null && mMatchArrayList.size()>0 && mMatchArrayList.size()<TotalRecords){
                    if (!mAppUtils.getConnectionState()) {
                        mAppUtils.displayNoInternetSnackBar(mRootView);
                    }else {
                        // While a pull-to-refresh is running, load-more is skipped so the list
                        // being cleared is not extended.
                        if (!isRefresh){
                            isLoadMore = true;
                            // The null placeholder is the footer row that hideProgressBar later
                            // removes.
                            mMatchArrayList.add(null);
                            mMatchListAdapter.notifyItemInserted(mMatchArrayList.size() - 1);
                            // The size includes the null footer just added, and pages are assumed
                            // to hold PageSize (10) items; e.g. 20 loaded plus the footer gives
                            // 21/10 + 1 = 3.
                            CurrentPage=(mMatchArrayList.size())/PageSize + 1;
                        }
                    }
                }
            }
        });
    }
    private void pullToRefreshListener(){
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!mAppUtils.getConnectionState()) {
                    mAppUtils.displayNoInternetSnackBar(mRootView);
                    // Offline: the spinner is stopped at once because no request will end it.
                    mSwipeRefreshView.setRefreshing(false);
                }else{
                    // A refresh started while load-more is running is refused and its spinner
                    // stopped at once.
                    if (!isLoadMore){
                        isRefresh = true;
                        if (mMatchArrayList != null) mMatchArrayList.clear();
                        if (mPastMatchArrayList != null) mPastMatchArrayList.clear();
                        if (mUpcomingMatchArrayList != null) mUpcomingMatchArrayList.clear();
                        if (mMatchListAdapter != null) mMatchListAdapter.notifyDataSetChanged();
                        CurrentPage = 1;
                        getMatchListing();
                    }else{
                        mSwipeRefreshView.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Resets the spinner and both flags after every response or error; the finally block makes
     * sure the footer is removed even if a step here throws.
     */
    private void dismissDialog(){
        try{
            mSwipeRefreshView.setRefreshing(false);
            isRefresh = false;
            isLoadMore = false;
            if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
        }catch (Exception ex){
            ErrorLog.SaveErrorLog(ex);
        }finally {
            hideProgressBar();
        }
    }

    private void hideProgressBar(){
        try{
            // Only a null last entry is removed. After removal the size equals the footer's old
            // index, e.g. 21 entries with the footer at 20 become 20, and position 20 is reported
            // removed.
            if(mMatchArrayList != null && mMatchArrayList.size()>0 && mMatchArrayList.get(mMatchArrayList.size() - 1) == null) {
                mMatchArrayList.remove(mMatchArrayList.size() - 1);
                mMatchListAdapter.notifyItemRemoved(mMatchArrayList.size());
                mMatchListAdapter.notifyDataSetChanged();
                mMatchListAdapter.setLoaded();
            }}catch (Exception ex){
            ErrorLog.SaveErrorLog(ex);
        }
    }

    private void sendRequestWithPostData(String apiName, JSONObject postData) {
        // POST with a JSON body. On success the response is parsed before the progress state is
        // reset, so the list is filled before the spinner and footer go.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,apiName, postData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("login","sendRequestWithPostData decrpt = "+response.toString());
                parseResponseForMatchListing(response);
                hideDialog();
                dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A screen left while the request ran has no resources to show the failure with.
                if (!isAdded()) return;
                hideDialog();
                dismissDialog();
                Log.v("login","sendRequestWithPostData = "+error.toString());
                NetworkResponse networkResponse = error.networkResponse;
                // Default message, kept when there is no network response, for any other status
                // code, or when the error body cannot be read.
                String errorMessage = getResources().getString(R.string.Error_Msg_Server_Down);

                if (networkResponse != null) {
                    switch (networkResponse.statusCode) {
                        // HTTP Status Code: 401 Unauthorized
                        case 401:
                        case 422:
                        case 400:
                        case 404:
                            // For 400, 401, 404 and 422 the body is decoded as UTF-8 JSON, and its
                            // "message" field, if present, replaces the default; any failure while
                            // decoding keeps the default.
                            String responseString = "";
                            try {
                                responseString = new String( networkResponse.data, "UTF-8" );
                                JSONObject result = new JSONObject(responseString);
                                if (result != null && result.has("message")){
                                    errorMessage = result.getString("message");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                    }
                }
                Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_SHORT).show();
                // With nothing loaded yet, the skeleton is faded out and the empty text shown; if
                // fixtures were already shown, they stay and only the toast appears.
                if(mMatchArrayList == null || mMatchArrayList.size()==0){
                    RecyclerProgressView.stopProgress();
                    displayData();
                    hideProgressBar();
                    ((TextView) mParent.findViewById(R.id.txtEmptyRecyclerViewScreen)).setText("No Fixture found");
                    mParent.findViewById(R.id.txtEmptyRecyclerViewScreen).setVisibility(View.VISIBLE);
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns an empty map, so the request sends no headers of its own.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Uses a 3000 ms initial timeout with Volley's default retry count and backoff multiplier,
        // which lengthens the timeout on each retry.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(3000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsObjRequest);
    }

    private void parseResponseForMatchListing(JSONObject response) {
        try{
            JsonParser jsonParser = new JsonParser();
            // getString returns the "data" field as text, which JsonParser parses again into a
            // Gson array; a missing field or a value that is not an array throws into the catch
            // block.
            JsonArray jsonArray = jsonParser.parse(response.getString("data")).getAsJsonArray();
            GsonBuilder gsonBuilder = new GsonBuilder().serializeNulls();
            Gson gson = gsonBuilder.create();
            ArrayList<MatchList> mTempMatchList = new ArrayList<>(Arrays.asList(gson.fromJson(jsonArray, MatchList[].class)));
            // Append path, taken when fixtures and an adapter already exist: the page is added to
            // the combined list and the adapter is told the data changed.
            if (mMatchArrayList != null && mMatchArrayList.size()>0 && mMatchListAdapter != null){
                mMatchArrayList.addAll(mTempMatchList);
                mMatchListAdapter.notifyDataSetChanged();
                LastFetchRecord = mMatchArrayList.size();
            }else{
                // First-load path, taken after a reload or on the first response: the parsed list
                // replaces the combined list, which is split into the tab lists, and the upcoming
                // tab is shown.
                mMatchArrayList = mTempMatchList;
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
                mRecyclerView.setLayoutManager(mLinearLayoutManager);
                setMatchData();
                setAdapter(mUpcomingMatchArrayList);
                LastFetchRecord = mMatchArrayList.size();
                // A missing "totalRecords" throws here, so the error path runs after the list is
                // already bound.
                TotalRecords = response.getInt("totalRecords");
                // The load-more listener is attached only to the adapter built on this branch.
                setAddClickListener();
                // Runs the skeleton fade-out only on the first load, while the list is still
                // hidden; a skeleton that a reload restarted behind the list is only stopped.
                if (mRecyclerView.getVisibility() == View.GONE) displayData();
                else RecyclerProgressView.stopProgress();
                if(mMatchArrayList.size() <= 0){
                    ((TextView) mParent.findViewById(R.id.txtEmptyRecyclerViewScreen)).setText("No Fixture found");
                    mParent.findViewById(R.id.txtEmptyRecyclerViewScreen).setVisibility(View.VISIBLE);
                }else mParent.findViewById(R.id.txtEmptyRecyclerViewScreen).setVisibility(View.GONE);
            }
        }catch (final Exception ex){
            // On any failure while parsing, the skeleton is stopped and a retry message shown on
            // the activity's content view; the inner try keeps a detached fragment from throwing
            // again.
            RecyclerProgressView.stopProgress();
            try {
                AppUtil.displaySnackBarWithMessage(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.Error_Msg_Try_Later));
            } catch (Exception e) {}
            ErrorLog.SaveErrorLog(ex);
            displayData();
        }
    }

    /**
     * Upcoming fixtures: later ones in server order, with fixtures dated today but already started
     * put at the front. Each of those goes to index 0, so same-day A then B ends up as [B, A,
     * ...].
     */
    private  ArrayList<MatchList> mUpcomingMatchArrayList = new ArrayList<>();
    /**
     * Fixtures from days before today, in server order.
     */
    private  ArrayList<MatchList> mPastMatchArrayList = new ArrayList<>();
    private void setMatchData(){

        // The 'Z' marks UTC, so the timestamp is read in UTC, not in the device's time zone.
        String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        // The formatter is local to this call, so its mutable parse state is not shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (MatchList match:mMatchArrayList) {
            try {
                // A fresh "now" is taken for each match, so it is compared with the current
                // moment.
                Calendar todayCal = Calendar.getInstance( );
                Calendar fixtureCal = Calendar.getInstance();
                // fixtureCal keeps the device's default zone, so the same-day check compares local
                // dates even though the timestamp was read as UTC.
                fixtureCal.setTime(sdf.parse(match.getFixtureDate()));
                // A fixture later than now is upcoming; an earlier one on the same local day still
                // counts as upcoming; anything else is past. E.g. at 15:00, a fixture today at
                // 18:00 goes to the end of the list, one today at 10:00 goes to the front.
                if(todayCal.before(fixtureCal)){
                    mUpcomingMatchArrayList.add(match);
                }else if (isSameDay(todayCal,fixtureCal)){
                    mUpcomingMatchArrayList.add(0,match);
                }else{
                    //past fixture
                    mPastMatchArrayList.add(match);
                }



            } catch (ParseException e) {
                // A date that cannot be parsed leaves the match in neither tab list.
                e.printStackTrace();
            }
        }

    }

    /**
     * The parameter hides the field of the same name, so the adapter and the empty check both use
     * the tab list passed in, not the combined list.
     */
    private void setAdapter(ArrayList<MatchList> mMatchArrayList){
        // A new adapter is made on each call, so no earlier load-more listener carries over.
        mMatchListAdapter = new MatchListAdapter(getActivity(), mRecyclerView, mMatchArrayList);
        mRecyclerView.setAdapter(mMatchListAdapter);
        if(mMatchArrayList.size() <= 0){
            ((TextView) mParent.findViewById(R.id.txtEmptyRecyclerViewScreen)).setText("No Fixture found");
            mParent.findViewById(R.id.txtEmptyRecyclerViewScreen).setVisibility(View.VISIBLE);
        }else mParent.findViewById(R.id.txtEmptyRecyclerViewScreen).setVisibility(View.GONE);
    }

    /**
     * Compares each calendar's own year and day-of-year fields, so the result depends on each
     * calendar's zone; null arguments throw IllegalArgumentException.
     */
    public static boolean isSameDay(Calendar date1, Calendar date2) {
        if(date1 == null || date2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        return (date1.get(Calendar.MONTH) == date2.get(Calendar.MONTH) &&
                date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) &&
                date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR));
    }
}
