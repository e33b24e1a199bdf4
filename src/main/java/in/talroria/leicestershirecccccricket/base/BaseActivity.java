/*
 * Base activity that gives subclasses a modal progress dialog, a full-window progress overlay and
 * a way to hide the keyboard. The dialog is built in onCreate, so showDailog and hideDailog work
 * only after super.onCreate has run.
 */
package in.talroria.leicestershirecccccricket.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class BaseActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;
    /**
     * Holds either the overlay bar built by showProgressBar() or a bar passed in by the caller.
     * hideProgressBar acts on whichever was set last.
     */
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(true);
    }

    /**
     * The cancellable flag controls both the back key and touches outside the dialog. Exceptions
     * from show(), such as one raised when the window is no longer valid, are logged and
     * swallowed.
     */
    public void showDailog(boolean cancellable) {
        try {
            mProgressDialog.setMessage("Please wait.");
            mProgressDialog.setCancelable(cancellable);
            mProgressDialog.setCanceledOnTouchOutside(cancellable);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call when no dialog is showing; it then does nothing.
     */
    public void hideDailog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Each call adds a full-screen layout to the root view, in place of the one the previous call
     * added. hideProgressBar only hides the bar and leaves its layout attached.
     */
    public void showProgressBar() {

        // The root view is the top of the window's view hierarchy, so the overlay covers the whole
        // window rather than just the content area.
        ViewGroup parentView = (ViewGroup) findViewById(android.R.id.content).getRootView();
        if (mProgressBar != null) parentView.removeView((View) mProgressBar.getParent());
        mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        mProgressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout rl = new RelativeLayout(this);
        rl.setGravity(Gravity.CENTER);
        rl.addView(mProgressBar);
        // MATCH_PARENT on both axes makes the layout fill the window, with the spinner centred by
        // the gravity set above.
        parentView.addView(rl, params);

    }

    /**
     * Adopts a bar from the caller's layout. Any overlay layout added by an earlier no-argument
     * call stays attached.
     */
    public void showProgressBar(ProgressBar view) {
        mProgressBar = view;
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void hideSoftKeyboard() {

        // With no focused view there is no window token to use, so nothing is done.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

    }


}
