/*
 * Builds the club's home screen: it inflates the layout, routes every tile through one click
 * handler, and loads team information as soon as the view is created. The load runs behind a
 * blocking progress dialog, or shows a retry snackbar when offline. A successful response is
 * parsed into TeamInfoList. The three player tiles later search that list by match type to open
 * the player screen. The other tiles open web pages, the club's YouTube channel, a store or
 * companion app, or ActivityOfFragment with an extra that picks the section.
 */
package in.talroria.leicestershirecccccricket.Fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import in.talroria.leicestershirecccccricket.ActivityOfFragment;
import in.talroria.leicestershirecccccricket.ApiCall;
import in.talroria.leicestershirecccccricket.AppConstants;
import in.talroria.leicestershirecccccricket.PlayerScreenActivity;
import in.talroria.leicestershirecccccricket.R;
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

/**
 * The fragment passes itself to AppCallbackListener and OnTaskCompleted, so snackbar retries and
 * network results both come back to methods on this same instance.
 */
public class HomeScreenFragment extends Fragment implements AppConstants, View.OnClickListener, AppCallbackListener.CallBackListener, OnTaskCompleted.CallBackListener {
    /**
     * This stays null until the first successful parse, and each later parse replaces the whole
     * list. The player tiles do nothing while it is null or empty.
     */
    public ArrayList<TeamInfo> TeamInfoList;
    private ImageView imgTicket, imgFixtures, imgTshirt, imgVideo, imgHealthAndSafety, imgWhitePlayer, imgBlackPlayer, imgRedPlayer;
    private ImageButton mImgBtn3d;
    private ImageView imgClose;
    private View parentView;
    private AppUtil mAppUtils;
    /**
     * It is created once per view in mDeclarations and reused for every retry of the load.
     */
    private ProgressDialog mProgressDialog;

    private ApiCall mApiCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // parentView must be set before mDeclarations runs, because every findViewById lookup
        // there goes through it.
        parentView = inflater.inflate(R.layout.main_activity, container, false);
        mDeclarations();
        return parentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still running when the view goes must not leave its dialog on the screen.
        dismissDialog();
    }

    /**
     * The helpers are created before getDetail runs because it needs mAppUtils, mProgressDialog
     * and mApiCall. Listeners are attached first, so tiles already respond while the load is in
     * flight.
     */
    private void mDeclarations() {
        mApiCall = new ApiCall();
        mAppUtils = new AppUtil(getActivity());
        mProgressDialog = new ProgressDialog(getActivity());

        imgTicket = (ImageView) parentView.findViewById(R.id.imgTicket_MainActivity);
        imgFixtures = (ImageView) parentView.findViewById(R.id.imgFixtures_MainActivity);
        imgTshirt = (ImageView) parentView.findViewById(R.id.imgTshirt_MainActivity);
        imgVideo = (ImageView) parentView.findViewById(R.id.imgVideo_MainActivity);
        imgHealthAndSafety = (ImageView) parentView.findViewById(R.id.imgHealthAndSafety_MainActivity);
        imgWhitePlayer = (ImageView) parentView.findViewById(R.id.imgWhitePlayer_MainActivity);
        imgBlackPlayer = (ImageView) parentView.findViewById(R.id.imgBlackPlayer_MainActivity);
        imgRedPlayer = (ImageView) parentView.findViewById(R.id.imgRedPlayer_MainActivity);
        imgClose = (ImageView) parentView.findViewById(R.id.imgClose_MainActivity);
        mImgBtn3d = (ImageButton) parentView.findViewById(R.id.imgBtn3DMainScreen);

        setClickListners();
        // This runs on every onCreateView, so a view that is recreated, for example when coming
        // back from the back stack, fetches the team info again.
        getDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgTicket_MainActivity:
                callUrl("https://tickets.example");
                break;
            case R.id.imgFixtures_MainActivity:
                // Fixtures and news both open ActivityOfFragment and differ only in the extra they
                // put, "Match" here and "News" below.
                Intent iUpComingEvent = new Intent(getActivity(), ActivityOfFragment.class);
                iUpComingEvent.putExtra("Match", "Match");
                startActivity(iUpComingEvent);
                break;
            case R.id.imgTshirt_MainActivity:
                callUrl("http://shop.example/shop/index.html");
                break;
            case R.id.imgVideo_MainActivity:
                Intent iYoutube = new Intent(Intent.ACTION_VIEW);
                iYoutube.setData(Uri.parse("https://www.youtube.com/user/exampleclub"));
                startActivity(iYoutube);
                break;
            case R.id.imgHealthAndSafety_MainActivity:
                Intent iNews = new Intent(getActivity(), ActivityOfFragment.class);
                iNews.putExtra("News", "News");
                startActivity(iNews);
                break;
            case R.id.imgWhitePlayer_MainActivity:
                // The three player tiles differ only in which ApplicationConfiguration.TeamInfo
                // value they search TeamInfoList for.
                getTeamPlayer(ApplicationConfiguration.TeamInfo.Test.getValue());
                break;

            case R.id.imgBlackPlayer_MainActivity:
                getTeamPlayer(ApplicationConfiguration.TeamInfo.T20.getValue());
                break;

            case R.id.imgRedPlayer_MainActivity:
                getTeamPlayer(ApplicationConfiguration.TeamInfo.OneDay.getValue());
                break;

            case R.id.imgClose_MainActivity:
                break;

            case R.id.imgBtn3DMainScreen:
                // Opens the companion app if installed, otherwise its store page
                PackageManager manager = getActivity().getPackageManager();
                Intent intent;
                try {
                    // When the package is not installed, getPackageInfo throws, and the catch
                    // below sends the user to the store instead. When it is installed but has no
                    // launch intent, nothing happens.
                    manager.getPackageInfo("com.example.arplayer", PackageManager.GET_ACTIVITIES);
                    intent = manager.getLaunchIntentForPackage("com.example.arplayer");
                    if (intent != null) {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    try {
                        // The market: scheme is tried first. If no app handles it,
                        // ActivityNotFoundException falls back to the same listing over plain
                        // http.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.arplayer")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.example.arplayer")));
                    }
                }

                break;
        }
    }

    @Override
    public void onAppCallback(int val) {
        switch (val) {
            case SNACKBAR_RETRY:
                getDetail();
                break;
        }
    }

    @Override
    public void onTaskCompleted(String response, String flag) {
        parseResponse(response);
    }

    @Override
    public void onError(VolleyError error, String flag) {
        dismissDialog();
        // A screen left while the request ran has no activity to show the failure on.
        if (!isAdded()) return;
        AppUtil.displaySnackBarWithMessage(getActivity().findViewById(android.R.id.content), ApiErrorHelper.getMessage(error, getActivity()));
    }

    /**
     * The JSON-object and parse-error callbacks exist only to satisfy the interface and do nothing
     * here.
     */
    @Override
    public void onTaskCompleted(JSONObject jsonObject) {

    }

    @Override
    public void onTaskCompleted(JSONObject jsonObject, String flag) {

    }

    @Override
    public void onParseError(int val, String error) {

    }

    private void getDetail() {
        // When offline, no dialog is shown and no request is made. The snackbar's
        // AppCallbackListener wraps this fragment, so its retry arrives in onAppCallback.
        if (!mAppUtils.getConnectionState()) {
            mAppUtils.displayNoInternetSnackBar(getActivity().findViewById(android.R.id.content), new AppCallbackListener(this));
        } else {
            // The dialog is not cancelable, so the screen stays blocked until parseResponse or
            // onError dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Please wait");
            mProgressDialog.show();
            // "getInfo" is the flag handed back to onTaskCompleted and onError.
            mApiCall.getDetail(new OnTaskCompleted(this, getActivity()), "getInfo");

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
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void parseResponse(String response) {
        try {
            // The dialog is dismissed before parsing so that it closes even when the parse throws.
            dismissDialog();
            JSONObject mJsonResponce = new JSONObject(response);
            Gson gson = new GsonBuilder().serializeNulls().create();
            // getString returns the "team" field as text, and JsonParser reads that text back as
            // an array. A response like {"team":[{…},{…}]} yields two TeamInfo entries. A missing
            // field or a non-array value throws into the catch.
            JsonArray mJsonArray = new JsonParser().parse(mJsonResponce.getString("team")).getAsJsonArray();
            // The result is copied into an ArrayList because Arrays.asList alone gives a
            // fixed-size view.
            TeamInfoList = new ArrayList<>(Arrays.asList(gson.fromJson(mJsonArray, TeamInfo[].class)));

        } catch (Exception e) {
            // Showing the snackbar can itself throw if the fragment is no longer attached. That
            // error is swallowed so the original exception is still logged.
            try {
                AppUtil.displaySnackBarWithMessage(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.Error_Msg_Try_Later));
            } catch (Exception ex) {
            }
            ErrorLog.SaveErrorLog(e);
        }
    }

    private void dismissDialog() {
        // A failure to dismiss is logged rather than thrown, so the callers never fail because of
        // it.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            ErrorLog.SaveErrorLog(e);
        }
    }

    /**
     * The entry's match type is compared without regard to case, so "T20" would match an entry
     * stored as "t20". The first match supplies the players, type and caption extras, and the loop
     * then stops.
     */
    private void getTeamPlayer(String matchType) {
        if (TeamInfoList != null && TeamInfoList.size() > 0) {
            Intent i = new Intent(getActivity(), PlayerScreenActivity.class);
            for (int x = 0; x < TeamInfoList.size(); x++) {
                if (matchType.equalsIgnoreCase(TeamInfoList.get(x).getMatchType())) {
                    i.putExtra("TeamPlayer", TeamInfoList.get(x).getPlayers());
                    i.putExtra("MatchType", TeamInfoList.get(x).getMatchType());
                    i.putExtra("MatchTypeCaption", TeamInfoList.get(x).getMatchTypeCaption());
                    break;

                }
                if (matchType.equalsIgnoreCase(TeamInfoList.get(x).getMatchType())) {
                    i.putExtra("TeamPlayer", TeamInfoList.get(x).getPlayers());
                    i.putExtra("MatchType", TeamInfoList.get(x).getMatchType());
                    i.putExtra("MatchTypeCaption", TeamInfoList.get(x).getMatchTypeCaption());
                    break;

                }
                if (matchType.equalsIgnoreCase(TeamInfoList.get(x).getMatchType())) {
                    i.putExtra("TeamPlayer", TeamInfoList.get(x).getPlayers());
                    i.putExtra("MatchType", TeamInfoList.get(x).getMatchType());
                    i.putExtra("MatchTypeCaption", TeamInfoList.get(x).getMatchTypeCaption());
                    break;
                }
            }
            // The player screen is started even when no entry matched, in which case the intent
            // carries none of the three extras.
            startActivity(i);
        }

    }
}
