/*
 * Home screen of image tiles. They open web pages, a video channel, a news screen, a companion
 * app, and player lists for three match types. On creation it fetches team details with the tag
 * "getInfo" behind a non-cancelable progress dialog. The reply comes back through
 * onTaskCompleted(String, String), which parses the "team" array into TeamInfoList; onError shows
 * a snackbar instead. The player tiles read TeamInfoList, so they do nothing until a fetch has
 * succeeded. When offline, a snackbar's retry comes back through onAppCallback and repeats the
 * fetch.
 */
package in.talroria.leicestershirecccccricket;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import in.talroria.leicestershirecccccricket.api_handler.ApiErrorHelper;
import in.talroria.leicestershirecccccricket.api_handler.OnTaskCompleted;
import in.talroria.leicestershirecccccricket.model.TeamInfo;
import in.talroria.leicestershirecccccricket.utils.AppCallbackListener;
import in.talroria.leicestershirecccccricket.utils.AppUtil;
import in.talroria.leicestershirecccccricket.utils.ApplicationConfiguration;
import in.talroria.leicestershirecccccricket.utils.ErrorLog;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class MainScreenActivity extends AppCompatActivity implements AppConstants, View.OnClickListener,
    AppCallbackListener.CallBackListener, OnTaskCompleted.CallBackListener {

    /**
     * Null until the first successful parse; each later parse replaces it as a whole.
     */
    public ArrayList<TeamInfo> TeamInfoList;
    private ProgressDialog mProgressDialog;
    private ApiCall mApiCall;
    private AppUtil mAppUtils;
    private ImageView imgTicket;
    private ImageView imgFixtures;
    private ImageView imgTshirt;
    private ImageView imgVideo;
    private ImageView imgHealthAndSafety;
    private ImageView imgWhitePlayer;
    private ImageView imgBlackPlayer;
    private ImageView imgRedPlayer;
    private ImageView imgClose;
    private ImageButton mImgBtn3d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.main_activity);
        mDeclarations();
    }

    private void mDeclarations() {
        mApiCall = new ApiCall();
        mAppUtils = new AppUtil(getApplicationContext());
        // Created before getDetail runs, because getDetail shows this dialog immediately.
        mProgressDialog = new ProgressDialog(MainScreenActivity.this);

        imgTicket = (ImageView) findViewById(R.id.imgTicket_MainActivity);
        imgFixtures = (ImageView) findViewById(R.id.imgFixtures_MainActivity);
        imgTshirt = (ImageView) findViewById(R.id.imgTshirt_MainActivity);
        imgVideo = (ImageView) findViewById(R.id.imgVideo_MainActivity);
        imgHealthAndSafety = (ImageView) findViewById(R.id.imgHealthAndSafety_MainActivity);
        imgWhitePlayer = (ImageView) findViewById(R.id.imgWhitePlayer_MainActivity);
        imgBlackPlayer = (ImageView) findViewById(R.id.imgBlackPlayer_MainActivity);
        imgRedPlayer = (ImageView) findViewById(R.id.imgRedPlayer_MainActivity);
        imgClose = (ImageView) findViewById(R.id.imgClose_MainActivity);
        mImgBtn3d = (ImageButton) findViewById(R.id.imgBtn3DMainScreen);
        // Listeners are attached only after all views are looked up, and the fetch starts last.
        setClickListners();
        getDetail();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.imgTicket_MainActivity:
                callUrl("https://tickets.club.example");
                break;
            case R.id.imgFixtures_MainActivity:
                callUrl("http://www.club.example/cricket/first-xi-fixtures.html");
                break;
            case R.id.imgTshirt_MainActivity:
                callUrl("http://www.club.example/shop/index.html");
                break;
            case R.id.imgVideo_MainActivity:
                // ACTION_VIEW lets the system pick whichever app handles the channel link.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.youtube.com/user/clubchannel"));
                startActivity(intent);
                break;
            case R.id.imgHealthAndSafety_MainActivity:
                // The extra with key "News" tells ActivityOfFragment what to show.
                startActivity(new Intent(MainScreenActivity.this, ActivityOfFragment.class).putExtra("News", "News"));
                break;
            case R.id.imgWhitePlayer_MainActivity:
                // Each player tile passes the match-type string of its
                // ApplicationConfiguration.TeamInfo value. That string is compared with the loaded
                // entries in getTeamPlayer.
                getTeamPlayer(ApplicationConfiguration.TeamInfo.Test.getValue());
                break;
            case R.id.imgBlackPlayer_MainActivity:
                getTeamPlayer(ApplicationConfiguration.TeamInfo.T20.getValue());
                break;
            case R.id.imgRedPlayer_MainActivity:
                getTeamPlayer(ApplicationConfiguration.TeamInfo.OneDay.getValue());
                break;

            case R.id.imgClose_MainActivity:
                onBackPressed();
                break;

            case R.id.imgBtn3DMainScreen:
                // Launch the companion app if installed, otherwise open its store page
                Intent launchIntent;
                PackageManager pm = getPackageManager();
                try {
                    // getPackageInfo throws when the package is not installed, which sends control
                    // to the store fallback. If the app is installed but has no launch intent,
                    // nothing happens.
                    pm.getPackageInfo("com.example.arviewer", PackageManager.GET_ACTIVITIES);
                    launchIntent = getPackageManager().getLaunchIntentForPackage("com.example.arviewer");
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    }
                } catch (Exception e) {
                    try {
                        // Tries the market: scheme first. When no app handles it,
                        // ActivityNotFoundException falls back to the web store page.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.arviewer")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.example.arviewer")));
                    }
                }
                break;
        }
    }

    /**
     * Required by the callback interfaces. This screen uses only the string result and the error
     * callback, so this and the other JSON callbacks have empty bodies.
     */
    @Override
    public void onParseError(int errorCode, String TAG) {

    }

    @Override
    public void onTaskCompleted(JSONObject response) {

    }

    @Override
    public void onAppCallback(int responseCode) {
        // Only the snackbar's retry reloads the details; other codes are ignored.
        if (responseCode == SNACKBAR_RETRY) {
            getDetail();
        }
    }

    @Override
    public void onTaskCompleted(String response, String TAG) {
        // The string result is the one that carries the team data from the "getInfo" call.
        parseResponse(response);
    }

    @Override
    public void onError(VolleyError volleyError, String TAG) {
        // Closes the dialog before showing the snackbar; ApiErrorHelper chooses the text from the
        // error.
        dismissDialog();
        AppUtil.displaySnackBarWithMessage(findViewById(android.R.id.content), ApiErrorHelper.getMessage(volleyError, getApplicationContext()));
    }

    @Override
    public void onTaskCompleted(JSONObject result, String TAG) {

    }

    /**
     * When offline, the snackbar gets an AppCallbackListener wrapping this activity, so its retry
     * lands in onAppCallback. When online, the dialog is made non-cancelable so it stays until a
     * callback dismisses it.
     */
    private void getDetail() {
        if (!mAppUtils.getConnectionState())
            mAppUtils.displayNoInternetSnackBar(findViewById(android.R.id.content), new AppCallbackListener(MainScreenActivity.this));
        else {
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Please wait");
            mProgressDialog.show();
            mApiCall.getDetail(new OnTaskCompleted(MainScreenActivity.this, getApplicationContext()), "getInfo");
        }
    }


    private void setClickListners() {
        imgTicket.setOnClickListener(this);
        imgFixtures.setOnClickListener(this);
        imgTshirt.setOnClickListener(this);
        imgVideo.setOnClickListener(this);
        imgHealthAndSafety.setOnClickListener(this);
        imgWhitePlayer.setOnClickListener(this);
        imgBlackPlayer.setOnClickListener(this);
        imgRedPlayer.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        mImgBtn3d.setOnClickListener(this);
    }

    private void callUrl(String url) {
        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(mIntent);
    }


    private void parseResponse(String response) {
        try {
            // Dismisses first so that both the success path and the catch path close the dialog.
            dismissDialog();
            JSONObject jsonObject = new JSONObject(response);
            Gson gson = new GsonBuilder().serializeNulls().create();
            JsonParser jsonParser = new JsonParser();
            // getString returns the array's JSON text even when "team" is a nested array, and
            // JsonParser reads it back. So both an embedded array and a string holding one are
            // accepted; {"team":[{...},{...}]} yields two TeamInfo entries.
            JsonArray teamJsonArray = jsonParser.parse(jsonObject.getString("team")).getAsJsonArray();
            TeamInfo[] teamInfoArray = gson.fromJson(teamJsonArray, TeamInfo[].class);
            TeamInfoList = new ArrayList<>(Arrays.asList(teamInfoArray));
        } catch (Exception e) {
            try {
                AppUtil.displaySnackBarWithMessage(findViewById(android.R.id.content), getResources().getString(R.string.Error_Msg_Try_Later));
            } catch (Exception ex) {
            }

            ErrorLog.SaveErrorLog(e);
        }
    }

    /**
     * Skips the call when the dialog is not showing; any exception from dismissal is logged, not
     * thrown.
     */
    private void dismissDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        } catch (Exception e) {
            ErrorLog.SaveErrorLog(e);
        }
    }

    /**
     * Does nothing when no team data has loaded. The loop copies players, match type and caption
     * from the first entry whose type matches, ignoring case. If no entry matches, the player
     * screen still starts, without these extras.
     */
    private void getTeamPlayer(String matchType) {
        if (TeamInfoList != null && TeamInfoList.size() > 0) {

            Intent mIntentPlayerScreen = new Intent(this, PlayerScreenActivity.class);
            for (int i = 0; i < TeamInfoList.size(); i++) {

                if (matchType.equalsIgnoreCase(TeamInfoList.get(i).getMatchType())) {
                    mIntentPlayerScreen.putExtra("TeamPlayer", TeamInfoList.get(i).getPlayers());
                    mIntentPlayerScreen.putExtra("MatchType", TeamInfoList.get(i).getMatchType());
                    mIntentPlayerScreen.putExtra("MatchTypeCaption", TeamInfoList.get(i).getMatchTypeCaption());
                    break;
                }
            }

            startActivity(mIntentPlayerScreen);
        }
    }



}
