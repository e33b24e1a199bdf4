/*
 * Shows a paged list of news items fetched over HTTP with Volley, with a skeleton placeholder on
 * the first load, pull-to-refresh, and load-more at the end of the list. onCreateView binds the
 * views and calls getNews. getNews checks connectivity and sends a GET for page CurrentPage of
 * PageSize items. The success listener hands the JSON to parseResponseForGetNewsList, and the
 * error listener shows a toast. A response that arrives while the list is empty or has no adapter
 * builds the adapter, stores totalRecords and attaches the load-more listener; later responses are
 * appended to that same list. The isRefresh and isLoadMore flags keep a refresh and a load-more
 * from overlapping, and dismissDialog clears both when a response or error arrives.
 */
package in.talroria.leicestershirecccccricket.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import in.talroria.leicestershirecccccricket.ApiCall;
import in.talroria.leicestershirecccccricket.AppConstants;
import in.talroria.leicestershirecccccricket.MyApplication;
import in.talroria.leicestershirecccccricket.R;
import in.talroria.leicestershirecccccricket.adapter.NewsListAdapter;
import in.talroria.leicestershirecccccricket.api_handler.OnTaskCompleted;
import in.talroria.leicestershirecccccricket.model.News;
import in.talroria.leicestershirecccccricket.utils.AppCallbackListener;
import in.talroria.leicestershirecccccricket.utils.AppUtil;
import in.talroria.leicestershirecccccricket.utils.ErrorLog;
import in.talroria.leicestershirecccccricket.utils.OnLoadMoreListener;
import in.talroria.leicestershirecccccricket.utils.RecyclerProgressView;
import in.talroria.leicestershirecccccricket.utils.SharedPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the snackbar retry callback through AppCallbackListener.CallBackListener; the
 * OnTaskCompleted methods below are required by that interface.
 */
public class NewsListFragment extends Fragment implements AppConstants, AppCallbackListener.CallBackListener, OnTaskCompleted.CallBackListener, View.OnClickListener {

    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshView;
    /**
     * Backing list shared with the adapter. A trailing null entry stands for the loading row while
     * a next page is in flight.
     */
    private ArrayList<News> mNewsArrayList;
    private NewsListAdapter mNewsListAdapter;
    private RelativeLayout mRootView;
    // utilities
    private AppUtil mAppUtils;
    private SharedPreference mSharedPref;
    View mParent;
    private ApiCall mApiCall;
    //list pagination
    private int CurrentPage = 1, LastFetchRecord = 0;
    /**
     * Read only from the response that builds the adapter. Load-more stops once the list holds
     * this many entries.
     */
    private int TotalRecords = 0;
    /**
     * Items asked for per page. It is also the divisor that turns the list size back into the next
     * page number.
     */
    private int PageSize = 4;
    /**
     * isPageLoad limits the skeleton to the first load until onActivityResult resets it. isRefresh
     * and isLoadMore exclude each other, so only one kind of reload runs at a time.
     */
    private boolean isPageLoad = false, isRefresh = false, isLoadMore = false;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParent = inflater.inflate(R.layout.recycler_view_screen, container, false);
        mDeclaration();
        return mParent;
    }

    /**
     * Binds views and helpers, then starts the first fetch. pullToRefreshListener and getNews come
     * last because both use the views and helpers assigned above.
     */
    private void mDeclaration() {
        mRecyclerView = (RecyclerView) mParent.findViewById(R.id.recycleviewRecyclerViewScreen);
        mSwipeRefreshView = (SwipeRefreshLayout) mParent.findViewById(R.id.swipeContainerRecyclerViewScreen);
        mRootView = (RelativeLayout) mParent.findViewById(R.id.rLayoutRootViewRecyclerViewScreen);
        mRecyclerView.setHasFixedSize(true);
        mApiCall = new ApiCall();
        mAppUtils = new AppUtil(getActivity());
        mProgressBar = (ProgressBar) mParent.findViewById(R.id.progressBarRecyclerViewScreen);
        progressDialog = new ProgressDialog(getActivity());
        mSharedPref = new SharedPreference(getActivity());
        LinearLayoutManager mLayoutMangaer = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutMangaer);
        pullToRefreshListener();
        getNews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any skeleton placeholder that showProgressView started for this screen.
        RecyclerProgressView.stopProgress();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == 101) {

                // Resetting isPageLoad lets getNews show the skeleton again. The list is emptied
                // first, so the response takes the branch that rebuilds the adapter and rereads
                // totalRecords.
                isPageLoad = false;
                if (mNewsArrayList != null)
                    mNewsArrayList.clear();
                if (mNewsListAdapter != null)
                    mNewsListAdapter.notifyDataSetChanged();

                CurrentPage = 1;
                getNews();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAppCallback(int what) {
        switch (what) {
            // The snackbar's retry reruns the current request without resetting CurrentPage or the
            // list.
            case SNACKBAR_RETRY:
                getNews();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    //----------------------------------------------------------------------------------------------------
    private void getNews() {
        // When offline, no request is sent. The snackbar's callback wraps this fragment, so its
        // retry comes back through onAppCallback.
        if (!mAppUtils.getConnectionState()) {
            mAppUtils.displayNoInternetSnackBar(getActivity().findViewById(android.R.id.content), new AppCallbackListener(NewsListFragment.this));
        } else {
            // The skeleton only appears for the first load. Refresh uses the swipe spinner and
            // load-more uses the null placeholder row instead.
            if (!isPageLoad) {
                showProgressView();
                this.isPageLoad = true;
            }
            // Example: the first call asks for page=1&pagesize=4, and after one load-more it asks
            // for page=2.
            sendRequestWithGetData("https://api.sportsfeed.example//news?"+"page=" + CurrentPage + "&pagesize=" + PageSize);
        }
    }

    private void sendRequestWithGetData(String url) {
        JsonObjectRequest mJsonObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponseForGetNewsList(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A screen left while the request ran has no resources to show the failure with.
                if (!isAdded()) return;
                dismissDialog();
                Log.v("login", "sendRequestWithPostData = " + error.toString());
                NetworkResponse errorResponse = error.networkResponse;
                // Default text, kept unless a client-error body yields a message.
                String errorMessage = getResources().getString(R.string.Error_Msg_Server_Down);

                if (errorResponse != null) {

                    // For these status codes the body is read as UTF-8 JSON, and its message
                    // field, when present, replaces the default. Any decode or parse failure is
                    // caught and leaves the default.
                    switch (errorResponse.statusCode) {
                        case 401:
                        case 400:
                        case 404:
                        case 422:
                            try {
                                JSONObject result = null;
                                String responseData = new String(errorResponse.data, "UTF-8");
                                result = new JSONObject(responseData);

                                if (result != null && result.has("message")) {
                                    errorMessage = result.getString("message");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        default:
                            break;
                    }
                }
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();

                // Only when nothing is shown yet: the skeleton stops, the reveal runs and the
                // empty-state text takes the list's place. A failed load-more keeps its items and
                // only loses the placeholder through dismissDialog.
                if (mNewsArrayList == null || mNewsArrayList.size() == 0){
                    RecyclerProgressView.stopProgress();
                    displayData();
                    hideProgressBar();
                    ((TextView) mParent.findViewById(R.id.txtEmptyRecyclerViewScreen)).setText("No News found");
                    mParent.findViewById(R.id.txtEmptyRecyclerViewScreen).setVisibility(View.VISIBLE);
                }
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Each request carries the stored login user's token in a token header, read when
                // Volley asks for the headers.
                headers.put("token", mSharedPref.getLoginUser().getToken());
                return headers;
            }
        };

        // 30 s timeout with Volley's default retry count and backoff multiplier.
        mJsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(mJsonObjRequest);

    }

    private void showProgressView() {
        // A no-argument Handler is bound to the calling thread's looper. The skeleton therefore
        // starts about 100 ms later on that thread, using the news item layout as its row shape.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout mProgressView = (LinearLayout) mParent.findViewById(R.id.llayoutProgressViewScreen);
                RecyclerProgressView.startProgress(mProgressView, R.layout.news_list_item, getActivity());
            }
        }, 100);
    }

    private void displayData() {
        final LinearLayout mProgressView = (LinearLayout) mParent.findViewById(R.id.llayoutProgressViewScreen);

        // Fades the skeleton container out over 50 ms. The recycler is revealed only when that
        // fade ends.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(50);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RecyclerProgressView.stopProgress();
                mRecyclerView.animate().alpha(0.0f).setDuration(80).start();
                mProgressView.setVisibility(View.GONE);
                // The recycler becomes visible at alpha 0 and then fades in over 80 ms, so it does
                // not appear at full opacity at once.
                mRecyclerView.setAlpha(0.0f);
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.animate().alpha(1.0f).setDuration(80).start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mProgressView.startAnimation(animation);
    }

    private void setAddClickListener() {
        mNewsListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Load-more runs only when at least one item is shown and fewer than TotalRecords
                // are held. For example, 4 of 10 loaded triggers it, while 10 of 10 does not.
                if (mNewsArrayList != null && mNewsArrayList.size() > 0 && mNewsArrayList.size() < TotalRecords) {
                    //add progress item
                    if (!mAppUtils.getConnectionState()) {
                        mAppUtils.displayNoInternetSnackBar(mRootView);
                    } else {
                        // Skipped while a refresh is clearing and refetching the list.
                        if (!isRefresh) {
                            isLoadMore = true;
                            // The null entry becomes the loading row. hideProgressBar removes it
                            // when the response or error arrives.
                            mNewsArrayList.add(null);
                            mNewsListAdapter.notifyItemInserted(mNewsArrayList.size() - 1);
                            // The page number counts the null row too. With 4 items plus the null,
                            // 5 / 4 + 1 gives page 2; with 8 items plus the null, 9 / 4 + 1 gives
                            // page 3.
                            CurrentPage = (mNewsArrayList.size() / PageSize) + 1;
                            getNews();
                        }
                    }
                }
            }
        });
    }

    private void pullToRefreshListener() {
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (!mAppUtils.getConnectionState()) {
                    mAppUtils.displayNoInternetSnackBar(mRootView);
                    // The spinner is stopped at once because no response will arrive to stop it.
                    mSwipeRefreshView.setRefreshing(false);
                } else {
                    // A pending load-more blocks the refresh, and the spinner is dropped so it
                    // does not stay on screen.
                    if (!isLoadMore) {
                        isRefresh = true;
                        // Emptying the list sends the response down the branch that rebuilds the
                        // adapter.
                        if (mNewsArrayList != null)
                            mNewsArrayList.clear();
                        if (mNewsListAdapter != null)
                            mNewsListAdapter.notifyDataSetChanged();
                        CurrentPage = 1;
                        getNews();
                    } else {
                        mSwipeRefreshView.setRefreshing(false);
                    }
                }
            }
        });
    }

    private void parseResponseForGetNewsList(JSONObject response) {
        try {
            dismissDialog();
            mParent.findViewById(R.id.txtEmptyRecyclerViewScreen).setVisibility(View.GONE);
            // The data field is read as text, parsed again as a JSON array and mapped to News
            // objects with nulls serialized. A missing field or a non-array value throws into the
            // catch below.
            ArrayList<News> mListNews = new ArrayList<News>(Arrays.asList(new GsonBuilder().serializeNulls()
                    .create().fromJson(new JsonParser().parse(response.getString("data")).getAsJsonArray(), News[].class)));
            // Append path: the adapter already holds mNewsArrayList, so adding to it and notifying
            // is enough. TotalRecords is not reread here.
            if (mNewsArrayList != null && mNewsArrayList.size() > 0 && mNewsListAdapter != null) {
                mNewsArrayList.addAll(mListNews);
                mNewsListAdapter.notifyDataSetChanged();
                LastFetchRecord = mNewsArrayList.size();
            } else {
                // Build path, taken for the first page and after any reset that emptied the list.
                // The new list becomes the adapter's backing list, and the load-more listener is
                // attached to the new adapter.
                mNewsArrayList = mListNews;
                LinearLayoutManager mLayoutMangaer = new LinearLayoutManager(getContext());
                mRecyclerView.setLayoutManager(mLayoutMangaer);
                mNewsListAdapter = new NewsListAdapter(getActivity(), mRecyclerView, mNewsArrayList);
                mRecyclerView.setAdapter(mNewsListAdapter);
                LastFetchRecord = mNewsArrayList.size();
                TotalRecords = response.getInt("totalRecords");
                setAddClickListener();
                // Only the first reveal animates. A list that is already visible is left as it is,
                // and a skeleton that a reload restarted behind it is stopped.
                if (mRecyclerView.getVisibility() == View.GONE)
                    displayData();
                else
                    RecyclerProgressView.stopProgress();
            }
        } catch (Exception e) {
            // A parse or view failure stops the skeleton, shows a try-later snackbar if the
            // activity can still show one, logs the error and reveals whatever the list already
            // holds.
            RecyclerProgressView.stopProgress();
            try {
                AppUtil.displaySnackBarWithMessage(getActivity().findViewById(android.R.id
                                .content), getResources().getString(R.string.Error_Msg_Try_Later)

                );
            } catch (Exception ee) {
            }
            ErrorLog.SaveErrorLog(e);
            displayData();
        }
    }

    private void dismissDialog() {
        try {
            // Runs on both success and error. It stops the swipe spinner and clears both reload
            // flags so the next refresh or load-more may start.
            mSwipeRefreshView.setRefreshing(false);
            isRefresh = false;
            isLoadMore = false;
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ErrorLog.SaveErrorLog(e);
        } finally {
            // Placed in finally so the placeholder row is removed even if a step above throws.
            hideProgressBar();
        }
    }

    private void hideProgressBar() {
        try {
            // Only a trailing null is removed, so with no pending load-more this does nothing.
            // After removal the size equals the removed index; for example, 5 entries become 4 and
            // the removal is reported at index 4.
            if (mNewsArrayList != null && mNewsArrayList.size() > 0 && mNewsArrayList.get(mNewsArrayList.size() - 1) == null) {
                mNewsArrayList.remove((mNewsArrayList.size() - 1));
                mNewsListAdapter.notifyItemRemoved(mNewsArrayList.size());
                mNewsListAdapter.notifyDataSetChanged();
                // Reports the finished load to the adapter through setLoaded.
                mNewsListAdapter.setLoaded();
            }
        } catch (Exception e) {
            ErrorLog.SaveErrorLog(e);
        }
    }

    /**
     * These OnTaskCompleted callbacks stay empty because requests here use the inline Volley
     * listeners.
     */
    @Override
    public void onError(VolleyError volleyError, String requestName) {

    }

    @Override
    public void onTaskCompleted(String response, String requestName) {

    }


    @Override
    public void onTaskCompleted(JSONObject response, String requestName) {

    }

    @Override
    public void onTaskCompleted(JSONObject response) {

    }

    @Override
    public void onParseError(int responseCode, String requestName) {

    }
}
