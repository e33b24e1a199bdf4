/*
 * Shows a paged list of News items in a RecyclerView, with a placeholder progress view,
 * pull-to-refresh and load-more paging. Responses pass through parseResponseForGetBlogList, which
 * parses the JSON "data" array with Gson and either appends the items to mBlogsArrayList or
 * replaces the list and adapter. The error callbacks, the parser and dismissDialog share the
 * paging state (CurrentPage, TotalRecords) and the isRefresh/isLoadMore flags. dismissDialog
 * clears both flags and removes the null footer row that load-more appends. displayData fades the
 * placeholder out and fades the list in.
 */
package in.talroria.leicestershirecccccricket.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import in.talroria.leicestershirecccccricket.ApiCall;
import in.talroria.leicestershirecccccricket.AppConstants;
import in.talroria.leicestershirecccccricket.R;
import in.talroria.leicestershirecccccricket.adapter.BlogsListAdapter;
import in.talroria.leicestershirecccccricket.api_handler.ApiErrorHelper;
import in.talroria.leicestershirecccccricket.api_handler.ErrorCode;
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

import org.json.JSONObject;

public class BlogListFragment extends Fragment implements
        AppConstants,
        AppCallbackListener.CallBackListener,
        OnTaskCompleted.CallBackListener, View.OnClickListener {
    View mParent;
    private ArrayList<News> mBlogsArrayList;
    private RecyclerView mRecyclerView;
    private BlogsListAdapter mBlogsListAdapter;
    private RelativeLayout mRootView;
    private ApiCall mApiCall;
    private AppUtil mAppUtils;
    private ProgressDialog progressDialog;
    private ProgressBar mProgressBar;
    /**
     * Page number to request next. It is reset to 1 on refresh or on an OK result for request 101,
     * and recomputed from the list size on load-more.
     */
    private int CurrentPage = 1;
    /**
     * List size after the last append; it is only written here.
     */
    private int LastFetchRecord = 0;
    /**
     * Server total from "totalRecords", read only when a first page replaces the list. Load-more
     * runs only while the list is shorter than this.
     */
    private int TotalRecords = 0;
    /**
     * While false, getBlogListing shows the placeholder and sets it to true, so the placeholder
     * starts once per load cycle.
     */
    private boolean isPageLoad = false;
    /**
     * isRefresh and isLoadMore keep refresh and load-more apart: each handler checks the other's
     * flag, and dismissDialog clears both.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private SwipeRefreshLayout mSwipeRefreshView;
    private SharedPreference mSharedPref;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mParent = inflater.inflate(R.layout.recycler_view_screen, container, false);
        mDeclaration();
        return mParent;
    }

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
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // This first adapter has no data list; parseResponseForGetBlogList replaces it once a
        // first page arrives.
        mBlogsListAdapter = new BlogsListAdapter(getContext(), mRecyclerView);
        mRecyclerView.setAdapter(mBlogsListAdapter);
        // Hidden, as in the layout, until displayData reveals it after the first load.
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the placeholder started by showProgressView, in case a load was still pending when
        // the fragment was destroyed.
        RecyclerProgressView.stopProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                isPageLoad = false;
                if (mBlogsArrayList != null) {
                    mBlogsArrayList.clear();
                }
                if (mBlogsListAdapter != null) {
                    mBlogsListAdapter.notifyDataSetChanged();
                }
                CurrentPage = 1;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onError(VolleyError error, String webServiceType) {
        RecyclerProgressView.stopProgress();
        try {
            AppUtil.displaySnackBarWithMessage(mRootView, ApiErrorHelper.getMessage(error, getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        displayData();
        dismissDialog();
    }

    @Override
    public void onParseError(int errorCode, String message) {
        RecyclerProgressView.stopProgress();
        displayData();
        dismissDialog();
        // Only an empty list puts the message into the empty-list text. Other parse errors just
        // reveal the list and reset the loading state.
        if (errorCode == ErrorCode.ErrorEmptyList) {
            ((TextView) mParent.findViewById(R.id.txtEmptyRecyclerViewScreen)).setText(message);
            mParent.findViewById(R.id.txtEmptyRecyclerViewScreen).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAppCallback(int responseCode) {

    }

    @Override
    public void onTaskCompleted(JSONObject response) {
    }

    @Override
    public void onTaskCompleted(String response, String webServiceType) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTaskCompleted(JSONObject response, String webServiceType) {
    }

    /**
     * When offline, it shows a no-internet snackbar whose callback comes back to onAppCallback,
     * and does nothing else. When online, it starts the placeholder only on the first call after
     * isPageLoad was cleared.
     */
    private void getBlogListing() {
        if (!mAppUtils.getConnectionState()) {
            mAppUtils.displayNoInternetSnackBar(mRootView, new AppCallbackListener(this));
            return;
        }
        if (!isPageLoad) {
            showProgressView();
            isPageLoad = true;
        }
    }

    private void showProgressView() {
        // Waits 100 ms, then fills llayoutProgressViewScreen with news_list_item placeholder rows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerProgressView.startProgress((LinearLayout) mParent.findViewById(R.id.llayoutProgressViewScreen), R.layout.news_list_item, getActivity());
            }
        }, 100);
    }

    /**
     * Fades the placeholder from opaque to transparent in 50 ms. When that animation ends, it
     * hides the placeholder and fades the list in over 80 ms.
     */
    private void displayData() {
        final LinearLayout mProgressView = (LinearLayout) mParent.findViewById(R.id.llayoutProgressViewScreen);
        Animation mAnimation = new AlphaAnimation(1.00f, 0.0f);
        mAnimation.setInterpolator(new AccelerateInterpolator());
        mAnimation.setDuration(50);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RecyclerProgressView.stopProgress();
                mRecyclerView.animate().alpha(0.0f).setDuration(80).start();
                mProgressView.setVisibility(View.GONE);
                // Alpha is set to 0 before the list becomes visible, so the fade-in starts from
                // transparent instead of showing the list at full opacity first.
                mRecyclerView.setAlpha(0.0f);
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.animate().alpha(1.00f).setDuration(80).start();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mProgressView.startAnimation(mAnimation);
    }

    private void setAddClickListener() {
        mBlogsListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Does nothing on an empty list or when every record is already loaded, for
                // example 30 of TotalRecords 30. During a refresh it also adds no footer.
                if (mBlogsArrayList != null && mBlogsArrayList.size() > 0 && mBlogsArrayList.size() < TotalRecords) {
                    if (!mAppUtils.getConnectionState()) {
                        mAppUtils.displayNoInternetSnackBar(mRootView);
                    } else {
                        if (!isRefresh) {
                            isLoadMore = true;
                            // a null entry stands for the loading footer row
                            mBlogsArrayList.add(null);
                            mBlogsListAdapter.notifyItemInserted(mBlogsArrayList.size() - 1);
                            // Assumes pages of PageSize (10) items. The size already counts the
                            // footer null added above: with 20 loaded items the size is 21,
                            // 21 / 10 = 2, and 2 + 1 asks for page 3.
                            CurrentPage = mBlogsArrayList.size() / PageSize;
                            CurrentPage += 1;
                        }
                    }
                }
            }
        });
    }

    /**
     * A refresh while offline only stops the spinner. A refresh during load-more is refused by
     * stopping the spinner. Otherwise it empties the list and goes back to page 1.
     */
    private void pullToRefreshListener() {
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!mAppUtils.getConnectionState()) {
                    mAppUtils.displayNoInternetSnackBar(mRootView);
                    mSwipeRefreshView.setRefreshing(false);
                    return;
                }
                if (!isLoadMore) {
                    isRefresh = true;
                    if (mBlogsArrayList != null) {
                        mBlogsArrayList.clear();
                    }
                    if (mBlogsListAdapter != null) {
                        mBlogsListAdapter.notifyDataSetChanged();
                    }
                    CurrentPage = 1;
                } else {
                    mSwipeRefreshView.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Handles one page of response. If the list already has items, the page is appended
     * (load-more). If the list is empty, the page becomes the list behind a new adapter, and
     * totalRecords is read. displayData runs only while the list is still hidden, which is the
     * first load.
     */
    private void parseResponseForGetBlogList(JSONObject mJsonObject, String mServiceType) {
        try {
            // dismissDialog runs first so the trailing null footer is removed before new items are
            // appended; otherwise the footer would end up between the two pages.
            dismissDialog();
            mParent.findViewById(R.id.txtEmptyRecyclerViewScreen).setVisibility(View.GONE);
            Gson gson = new GsonBuilder().serializeNulls().create();
            // The "data" value is read as a string and reparsed as a JSON array. A missing key or
            // a non-array value throws and lands in the catch below.
            JsonArray mJsonArray = new JsonParser().parse(mJsonObject.getString("data")).getAsJsonArray();
            ArrayList<News> mBlogs = new ArrayList<News>(Arrays.asList(gson.fromJson(mJsonArray, News[].class)));
            // If the first page was empty, the list is still size 0, so the next response also
            // takes the replace branch.
            if (mBlogsArrayList != null && mBlogsArrayList.size() > 0 && mBlogsListAdapter != null) {
                mBlogsArrayList.addAll(mBlogs);
                mBlogsListAdapter.notifyDataSetChanged();
                LastFetchRecord = mBlogsArrayList.size();
            } else {
                mBlogsArrayList = mBlogs;
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                mRecyclerView.setLayoutManager(mLayoutManager);
                mBlogsListAdapter = new BlogsListAdapter(getContext(), mRecyclerView, mBlogsArrayList);
                mRecyclerView.setAdapter(mBlogsListAdapter);
                TotalRecords = mJsonObject.getInt("totalRecords");
                if (mRecyclerView.getVisibility() == View.GONE) {
                    displayData();
                }
            }
        } catch (Exception e) {
            // Any failure in parsing stops the placeholder, shows a generic try-later snackbar on
            // the activity's content view, logs the error and reveals the list.
            RecyclerProgressView.stopProgress();
            try {
                AppUtil.displaySnackBarWithMessage(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.Error_Msg_Try_Later));
            } catch (Exception e1) {
            }
            ErrorLog.SaveErrorLog(e);
            displayData();
        }
    }

    /**
     * Stops the swipe spinner, clears both loading flags and hides the progress bar. The finally
     * makes sure the footer row is removed even if an earlier step throws.
     */
    private void dismissDialog() {
        try {
            mSwipeRefreshView.setRefreshing(false);
            isRefresh = false;
            isLoadMore = false;
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ErrorLog.SaveErrorLog(e);
        } finally {
            hideProgressBar();
        }

    }

    /**
     * Removes the footer only when the last entry is null. Example: 20 items plus the footer (size
     * 21), so index 20 is removed, the size becomes 20, and notifyItemRemoved(20) names the
     * removed position. Then setLoaded is called on the adapter.
     */
    private void hideProgressBar() {
        try {
            if (mBlogsArrayList != null && mBlogsArrayList.size() > 0 && mBlogsArrayList.get(mBlogsArrayList.size() - 1) == null) {
                mBlogsArrayList.remove(mBlogsArrayList.size() - 1);
                mBlogsListAdapter.notifyItemRemoved(mBlogsArrayList.size());
                mBlogsListAdapter.notifyDataSetChanged();
                mBlogsListAdapter.setLoaded();
            }
        } catch (Exception e) {
            ErrorLog.SaveErrorLog(e);
        }
    }
}
