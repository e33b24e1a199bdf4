/*
 * Main screen after login. It holds a navigation drawer whose entries swap the page fragment in
 * the content area, open bundled HTML pages, share the store link, open account screens or ask to
 * confirm logout. onCreate builds the toolbar and drawer, shows the home fragment on a fresh
 * start, and registers this activity as the drawer's selection listener. changeFragment keeps the
 * toolbar title in step with the page by reusing the fragment tag as the title. Back must be
 * pressed twice within two seconds to leave.
 */
package in.talroria.leicestershirecccccricket;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import in.talroria.leicestershirecccccricket.Fragment.HomeScreenFragment;
import in.talroria.leicestershirecccccricket.Fragment.NewsListFragment;
import in.talroria.leicestershirecccccricket.api_handler.OnTaskCompleted;
import in.talroria.leicestershirecccccricket.utils.AnimUtils;
import in.talroria.leicestershirecccccricket.utils.AppUtil;
import in.talroria.leicestershirecccccricket.utils.ApplicationConfiguration;
import in.talroria.leicestershirecccccricket.utils.SharedPreference;

import org.json.JSONObject;

public class NavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnTaskCompleted.CallBackListener {

    private NavigationView navigationView;
    private ApiCall mApiCall;
    private ProgressDialog mProgressDialog;
    private ApplicationConfiguration mAppConfig;
    /**
     * Window in milliseconds within which a second Back press exits.
     */
    private static final int TIME_INTERVAL = 2000;
    /**
     * Time of the last Back press that only showed the toast; it is 0 until the first press, so
     * the first press never exits.
     */
    private long mBackPressed;
    private Menu mMenu;
    private AppUtil mAppUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_activity);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mAppConfig = new ApplicationConfiguration(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mApiCall = new ApiCall(getApplicationContext());
        mAppUtil = new AppUtil(this);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView.inflateHeaderView(R.layout.nav_header_navigation);
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.syncState();
        // A recreated screen keeps the page, title and checked entry it had.
        if (savedInstanceState == null) changeFragment(new HomeScreenFragment(),"HOME");
        navigationView.setNavigationItemSelectedListener(this);
        // Checks the first menu entry to match the fragment just shown.
        if (savedInstanceState == null) navigationView.getMenu().getItem(0).setChecked(true);
        disableNavigationViewScrollbars(navigationView);
    }
    /**
     * Hides the drawer menu's vertical scrollbar. It takes the menu list to be the
     * NavigationView's first child and does nothing if either one is null.
     */
    private void disableNavigationViewScrollbars(NavigationView navigationView) {
        if (navigationView != null) {
            NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }

    }


    @Override
    public void onBackPressed() {
        // For example, a press at t = 10,000 stores 10,000 and shows the toast. A press at 11,500
        // passes the test (12,000 > 11,500) and exits, while a press at 12,500 shows the toast
        // again and restarts the window.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        } else {
            Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_SHORT).show();
        }

        mBackPressed = System.currentTimeMillis();
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Intent i = null;
        // Home and news replace the content fragment. About, contact, terms and privacy each open
        // AboutUsDialogActivity with a title and the URL of a bundled asset page.
        switch (item.getItemId()) {
            case R.id.menu_home:
                changeFragment(new HomeScreenFragment(), "HOME");
                break;
            case R.id.menu_new:
                changeFragment(new NewsListFragment(), "NEWS");
                break;
            case R.id.menu_aboutUs:
                i = new Intent(this, AboutUsDialogActivity.class);
                i.putExtra("Title", "ABOUT US");
                i.putExtra("Url", "file:///android_asset/Aboutus.html");
                startActivity(i);
                break;
            case R.id.menu_contactUs:
                i = new Intent(this, AboutUsDialogActivity.class);
                i.putExtra("Title", "CONTACT US");
                i.putExtra("Url", "file:///android_asset/ContactUs.html");
                startActivity(i);
                break;
            case R.id.menu_shareFriends:
                // Plain-text ACTION_SEND carrying the store link, wrapped in a chooser so the user
                // picks the sharing app.
                i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=in.talroria.leicestershirecccccricket");
                i.putExtra(Intent.EXTRA_SUBJECT, "Check out this site!");
                startActivity(Intent.createChooser(i, "Share"));
                break;
            case R.id.menu_changePassword:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;

            case R.id.menu_trmsConditiond:
                i = new Intent(this, AboutUsDialogActivity.class);
                i.putExtra("Title", "TERMS AND CONDITIONS");
                i.putExtra("Url", "file:///android_asset/tc.html");
                startActivity(i);
                break;
            case R.id.menu_privacyPolicy:
                i = new Intent(this, AboutUsDialogActivity.class);
                i.putExtra("Title", "PRIVACY POLICY");
                i.putExtra("Url", "file:///android_asset/Policy.html");
                startActivity(i);
                break;
            case R.id.menu_profile:
                startActivity(new Intent(this, ProfileScreenActivity.class));
                break;
            case R.id.menu_logOut:
                alterDialogForLogout();
                break;
        }
        // The drawer closes after every selection, including ones that start another screen;
        // returning true shows the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Replaces whatever fragment is in the content container without adding to the back stack, so
     * Back doesn't step between pages and goes straight to the two-press exit check. The tag also
     * serves as the toolbar title.
     */
    private void changeFragment(Fragment fragment, String strTag) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_navigation_latest, fragment, strTag)
                .commit();
        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtTitle_Toolbar);
        txtToolbarTitle.setText(strTag);
    }

    /**
     * Shows a custom yes/no dialog; only Yes logs out, and No or a cancel just closes it.
     */
    public void alterDialogForLogout() {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_logout_screen);
        Button btnYes = (Button) dialog.findViewById(R.id.btnYes_LogoutDialog);
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo_LogoutDialog);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clears every stored preference and opens the login screen. finishAffinity then
                // closes this activity and those below it in the task, so Back can't return to
                // signed-in screens.
                SharedPreference preference = new SharedPreference(NavigationActivity.this);
                preference.clearAllPreferences();
                Intent intent = new Intent(NavigationActivity.this, LoginScreenActivity.class);
                startActivity(intent);
                AnimUtils.activityexitAnim(NavigationActivity.this);
                finishAffinity();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        // Applied after show(). The transparent background leaves only the layout's own drawing
        // visible, and the width spans the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onTaskCompleted(JSONObject jsonObject, String strReqTag) {

    }

    @Override
    public void onTaskCompleted(JSONObject response) {

    }

    @Override
    public void onError(VolleyError error, String strReqTag) {

    }

    @Override
    public void onParseError(int code, String strReqTag) {

    }

    @Override
    public void onTaskCompleted(String result, String strReqTag) {

    }
}
