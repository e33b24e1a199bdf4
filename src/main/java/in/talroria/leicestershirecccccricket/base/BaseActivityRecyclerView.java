/*
 * Attaches a pull-to-refresh listener that handles only the offline case: it shows the no-internet
 * snackbar and stops the spinner. When a connection is present the listener does nothing, so the
 * refresh indicator keeps spinning until other code stops it.
 */
package in.talroria.leicestershirecccccricket.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import in.talroria.leicestershirecccccricket.utils.AppUtil;

public class BaseActivityRecyclerView {

    private Context mContext;
    private SwipeRefreshLayout mSwipeRefreshView;
    private AppUtil mAppUtils;

    public BaseActivityRecyclerView(Context mContext) {
        this.mContext = mContext;
        mAppUtils = new AppUtil(mContext);
    }

    /**
     * Replaces any refresh listener set on the view earlier. The context must be an Activity,
     * because the listener casts it to find the content view.
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout view) {
        this.mSwipeRefreshView = view;
        pullToRefreshListener();
    }

    private void pullToRefreshListener() {
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!mAppUtils.getConnectionState()) {
                    mAppUtils.displayNoInternetSnackBar(((Activity) mContext).findViewById(android.R.id.content));
                    mSwipeRefreshView.setRefreshing(false);
                }
            }
        });
    }

}
