/*
 * Shows one player's statistics, picked by position from the static player list in
 * PlayerScreenActivity, and reveals the stat panels with a chain of staged animations.
 * onCreateView inflates the layout and calls mDeclarations, which binds every view, loads the
 * animations, may start the chain and then fills the data through checkPlayerInfo. The four shared
 * value/label slots are filled with batting, bowling or keeping figures depending on the player's
 * role. The animation listeners share animCount and isVisible, so hideView can stop a chain that
 * is still running. The batting and bowling icons hide the panels, refill them 300 ms later and
 * replay the chain.
 */
package in.talroria.leicestershirecccccricket;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.talroria.leicestershirecccccricket.model.TeamPlayer;
import in.talroria.leicestershirecccccricket.utils.ApplicationConfiguration;

/**
 * Fragment for one player page; it also acts as the click listener for the batting, bowling, back
 * and home icons.
 */
public class PlayerDetailScreenFragment extends Fragment implements AppConstants, View.OnClickListener {
    private View mParent;
    /**
     * Stays -1 unless the arguments bundle holds a "Position" int; checkPlayerInfo uses it
     * directly as the list index.
     */
    int pos = -1;
    private ImageView mImgTeamLogo1, mImgTeamLogo2, mImg_Batting_Bowling_Style;
    private ImageView mImgPlayerImage;
    private ImageView mImgBatting, mImgBowling;
    private TextView mTxtAvg;
    private TextView mTxtMatches, mTxtLabel_Innings_FiveWickets, mTxtLabel_Runs_Wickets, mTxtLabel_HighestRun_BestWickets, mTxtLabel_Century_Catches;
    private TextView mTxt_Innings_FiveWickets, mTxt_Century_Catches, mTxt_HighestRun_BestWickets, mTxt_Runs_Wickets;
    private TextView mTxtMatchDisplayName;
    private TextView mTxtPlayerName;
    private Handler myHandler;
    /**
     * Match type copied from PlayerScreenActivity in checkPlayerInfo; setTeamLogo compares it
     * against the TeamInfo values.
     */
    private String MatchType;
    /**
     * animLeft and animRight are each reused for several panels, and each has one listener, so
     * every finished run advances animCount. The three rotate instances are separate because they
     * can be running on different containers at the same time.
     */
    private Animation animSlideUp, animFirstLeft, animFirstRight, animRotate1, animRotate2, animRotate3, animLeft, animRight;
    private TeamPlayer PlayerInfo;
    private LinearLayout linearTshirt, linearPlayerName, linearTeamType, linearPlayerAverage, linearPlayerRuns, linearPlayerMatches, linearPlayerHighestRun, linearPlayerInning, linearPlayerCentury;
    private RelativeLayout relativePlayerAverage, relativePlayerRuns, relativePlayerMatches, relativePlayerHighestRun, relativePlayerInning, relativePlayerCentury;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment keeps the inflated root so that mDeclarations can look up its child views.
        mParent = inflater.inflate(R.layout.player_details_activity, container, false);
        mDeclarations();
        return mParent;
    }

    /**
     * Creates the fragment with the given text stored in its arguments under the key "msg".
     */
    public static PlayerDetailScreenFragment newInstance(String text) {

        PlayerDetailScreenFragment f = new PlayerDetailScreenFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Binds the views before loading the animations and filling the data, because
     * setAnimationLister and checkPlayerInfo use these fields straight away.
     */
    private void mDeclarations() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("Position")) {
                pos = bundle.getInt("Position");
            }
        }
        mTxtAvg = (TextView) mParent.findViewById(R.id.txt_Average_PlayerDetailScreen);
        mTxtMatches = (TextView) mParent.findViewById(R.id.txt_Matches_PlayerDetailScreen);
        mTxt_Innings_FiveWickets = (TextView) mParent.findViewById(R.id.txt_Innings_FiveWicket_PlayerDetailScreen);
        mTxt_Runs_Wickets = (TextView) mParent.findViewById(R.id.txt_Runs_Wickets_PlayerDetailScreen);
        mTxt_HighestRun_BestWickets = (TextView) mParent.findViewById(R.id.txt_HighestRuns_BestWicket_PlayerDetailScreen);
        mTxt_Century_Catches = (TextView) mParent.findViewById(R.id.txt_Century_Catches_PlayerDetailScreen);

        mTxtLabel_Innings_FiveWickets = (TextView) mParent.findViewById(R.id.txtLabel_Innings_FiveWicket_PlayerDetailScreen);
        mTxtLabel_Runs_Wickets = (TextView) mParent.findViewById(R.id.txtLabel_Runs_Wickets_PlayerDetailScreen);
        mTxtLabel_HighestRun_BestWickets = (TextView) mParent.findViewById(R.id.txtLabel_HighestRuns_BestWicket_PlayerDetailScreen);
        mTxtLabel_Century_Catches = (TextView) mParent.findViewById(R.id.txtLabel_Century_Catches_PlayerDetailScreen);
        mTxtPlayerName = (TextView) mParent.findViewById(R.id.txtPlayerNamePlayerDetailsScreen);
        mTxtMatchDisplayName = (TextView) mParent.findViewById(R.id.txtMatchDisplayNamePlayerDetailsScreen);
        mImgTeamLogo1 = (ImageView) mParent.findViewById(R.id.imgTeamLogo_PlayerDetailsScreen);
        mImgTeamLogo2 = (ImageView) mParent.findViewById(R.id.imgTeamLogo2_PlayerDetailsScreen);
        mImg_Batting_Bowling_Style = (ImageView) mParent.findViewById(R.id.img_Batting_Bowling_Style_PlayerDetailsScreen);
        mImgPlayerImage = (ImageView) mParent.findViewById(R.id.imgTshirt_PlayerDetailsScreen);

        mImgBatting = (ImageView) mParent.findViewById(R.id.imgBattingStyle_PlayerDetailsScreen);
        // The batting and bowling icons, back and home all route to onClick, which tells them
        // apart by view id.
        mImgBatting.setOnClickListener(this);
        mImgBowling = (ImageView) mParent.findViewById(R.id.imgBowlingStyle_PlayerDetailsScreen);
        mImgBowling.setOnClickListener(this);

        ImageView imgBack = (ImageView) mParent.findViewById(R.id.imgBack_PlayerDetailsScreen);
        imgBack.setOnClickListener(this);
        ImageView imgHome = (ImageView) mParent.findViewById(R.id.imgHome_PlayerDetailsScreen);
        imgHome.setOnClickListener(this);

        linearTshirt = (LinearLayout) mParent.findViewById(R.id.linearTshirt_PlayerDetailsScreen);
        linearPlayerName = (LinearLayout) mParent.findViewById(R.id.linearPlayerName_PlayerDetailsScreen);
        linearTeamType = (LinearLayout) mParent.findViewById(R.id.linearTeamType_PlayerDetailsScreen);

        relativePlayerAverage = (RelativeLayout) mParent.findViewById(R.id.relativePlayerAverage_PlayerDetailsScreen);
        linearPlayerAverage = (LinearLayout) mParent.findViewById(R.id.linearPlayerAverage_PlayerDetailsScreen);

        relativePlayerRuns = (RelativeLayout) mParent.findViewById(R.id.relativePlayerRuns_PlayerDetailsScreen);
        linearPlayerRuns = (LinearLayout) mParent.findViewById(R.id.linearPlayerRuns_PlayerDetailsScreen);

        relativePlayerMatches = (RelativeLayout) mParent.findViewById(R.id.relativePlayerMatches_PlayerDetailsScreen);
        linearPlayerMatches = (LinearLayout) mParent.findViewById(R.id.linearPlayerMatches_PlayerDetailsScreen);

        relativePlayerHighestRun = (RelativeLayout) mParent.findViewById(R.id.relativePlayerHighestRun_PlayerDetailsScreen);
        linearPlayerHighestRun = (LinearLayout) mParent.findViewById(R.id.linearPlayerHighestRun_PlayerDetailsScreen);

        relativePlayerInning = (RelativeLayout) mParent.findViewById(R.id.relativePlayerInning_PlayerDetailsScreen);
        linearPlayerInning = (LinearLayout) mParent.findViewById(R.id.linearPlayerInning_PlayerDetailsScreen);

        relativePlayerCentury = (RelativeLayout) mParent.findViewById(R.id.relativePlayerCentury_PlayerDetailsScreen);
        linearPlayerCentury = (LinearLayout) mParent.findViewById(R.id.linearPlayerCentury_PlayerDetailsScreen);

        animSlideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_top);
        animFirstLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.first_left_to_right);
        animFirstRight = AnimationUtils.loadAnimation(getActivity(), R.anim.first_right_to_left);
        animRotate1 = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        animRotate2 = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        animRotate3 = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        animLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right);
        animRight = AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_left);

        // isPageLoad is a static flag on TeamPlayerScreenActivity, so only the first fragment
        // built while it is false plays the entry chain. Other fragments skip it and get no
        // listeners until an icon click calls setAnimationLister.
        if (!TeamPlayerScreenActivity.isPageLoad) {
            TeamPlayerScreenActivity.isPageLoad = true;
            setAnimationLister();
        }

        checkPlayerInfo();
    }

    /**
     * Set by setAnimationLister and cleared by hideView. Each delayed step checks it, so a step
     * that fires after a hide calls hideView again instead of revealing the next panel.
     */
    boolean isVisible = false;

    /**
     * Public, so the host can call it on a fragment whose view may not exist yet. The null check
     * on relativePlayerMatches skips all work until mDeclarations has bound the views. Any
     * exception is only printed.
     */
    public void hideView() {
        try {
            if (relativePlayerMatches != null) {
                // Cleared before the views are hidden, so runnables already posted by the
                // listeners stop advancing the chain.
                isVisible = false;
                stopAnimation();
                linearPlayerName.setVisibility(View.INVISIBLE);
                linearTeamType.setVisibility(View.INVISIBLE);
                relativePlayerAverage.setVisibility(View.INVISIBLE);
                relativePlayerRuns.setVisibility(View.INVISIBLE);
                relativePlayerMatches.setVisibility(View.INVISIBLE);
                relativePlayerHighestRun.setVisibility(View.INVISIBLE);
                relativePlayerInning.setVisibility(View.INVISIBLE);
                relativePlayerCentury.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Counts finished animation steps so each listener knows which panel to reveal next.
    int animCount = 0;

    /**
     * Starts the name and team-type slides, then installs the three listeners that drive the rest
     * of the chain. Trace: the animFirstRight end gives count 1 and Average slides in. The
     * animLeft ends give counts 2 to 4, rotating Average, Matches and Inning while sliding in
     * Matches, Inning and Runs. The animRight ends give counts 5 to 7, rotating Runs, Highest and
     * Century while sliding in Highest and Century. The rotations have no listener, so they never
     * advance the count.
     */
    public void setAnimationLister() {
        isVisible = true;
        // Reset so that a replay from onClick starts again at step 1.
        animCount = 0;
        linearPlayerName.startAnimation(animFirstLeft);
        linearPlayerName.setVisibility(LinearLayout.VISIBLE);
        linearTeamType.startAnimation(animFirstRight);
        linearTeamType.setVisibility(LinearLayout.VISIBLE);

        // The listeners are attached after startAnimation, but before the animation can end, so
        // the first end is still caught. setAnimationListener replaces any earlier listener, so
        // repeated calls do not stack them.
        animFirstRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }


            @Override
            public void onAnimationEnd(Animation animation) {

                // The next step runs 10 ms after the end, on a Handler created on the thread
                // running this callback, instead of inside the end callback itself.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Incremented even when the panels are hidden, so after a hide the count
                        // no longer matches any step until setAnimationLister resets it.
                        animCount++;
                        if (isVisible) {

                            if (animCount == 1) {
                                relativePlayerAverage.startAnimation(animLeft);
                                relativePlayerAverage.setVisibility(View.VISIBLE);
                            }
                        } else {
                            hideView();
                        }
                    }
                }, 10);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        animLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }


            @Override
            public void onAnimationEnd(Animation animation) {

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        animCount++;
                        if (isVisible) {

                            if (animCount == 2) {
                                linearPlayerAverage.startAnimation(animRotate1);
                                // Restarts animLeft on the next panel, so its end comes back into
                                // this same listener with the count at 3, and later at 4.
                                relativePlayerMatches.startAnimation(animLeft);
                                relativePlayerMatches.setVisibility(View.VISIBLE);
                            } else if (animCount == 3) {
                                linearPlayerMatches.startAnimation(animRotate2);
                                relativePlayerInning.startAnimation(animLeft);
                                relativePlayerInning.setVisibility(View.VISIBLE);
                            } else if (animCount == 4) {
                                linearPlayerInning.startAnimation(animRotate3);
                                // Switches to animRight, handing the chain over to the third
                                // listener for counts 5 to 7.
                                relativePlayerRuns.startAnimation(animRight);
                                relativePlayerRuns.setVisibility(View.VISIBLE);
                            }
                        } else {
                            hideView();
                        }
                    }
                }, 10);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        animRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }


            @Override
            public void onAnimationEnd(Animation animation) {

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        animCount++;
                        if (isVisible) {
                            if (animCount == 5) {
                                linearPlayerRuns.startAnimation(animRotate1);
                                relativePlayerHighestRun.startAnimation(animRight);
                                relativePlayerHighestRun.setVisibility(View.VISIBLE);

                            } else if (animCount == 6) {

                                relativePlayerCentury.startAnimation(animRight);
                                linearPlayerHighestRun.startAnimation(animRotate2);
                                relativePlayerCentury.setVisibility(View.VISIBLE);
                            } else if (animCount == 7) {
                                // Last step; it starts no slide, so no further end events reach
                                // these listeners and the chain stops at 7.
                                linearPlayerCentury.startAnimation(animRotate3);
                            }
                        } else {
                            hideView();
                        }
                    }
                }, 10);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });


    }

    /**
     * Cancels the animations on the inner containers, which carry the rotations, and the name and
     * team-type slides. hideView then hides the outer panels by visibility.
     */
    private void stopAnimation() {

        linearPlayerName.clearAnimation();
        linearTeamType.clearAnimation();
        linearPlayerAverage.clearAnimation();
        linearPlayerRuns.clearAnimation();
        linearPlayerMatches.clearAnimation();
        linearPlayerHighestRun.clearAnimation();
        linearPlayerInning.clearAnimation();
        linearPlayerCentury.clearAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reads the player, match type and caption from static fields of PlayerScreenActivity, so
     * these must be set before this fragment's view is created.
     */
    private void checkPlayerInfo() {
        PlayerInfo = PlayerScreenActivity.mTeamPlayerList.get(pos);
        MatchType = PlayerScreenActivity.MatchType;
        mTxtPlayerName.setText(PlayerInfo.getTitle());
        // The empty-string concatenation passes a String; TextView.setText(int) would instead
        // treat a bare int as a resource id. The same pattern is used for every statistic below.
        mTxtMatches.setText("" + PlayerInfo.getPlayerStatistics().getMatches());
        mTxtMatchDisplayName.setText(PlayerScreenActivity.MatchTypeCaption);
        // Picasso loads the full image asynchronously and shows the white batsman drawable both
        // while it loads and if loading fails.
        Picasso.with(getContext()).load(PlayerInfo.getPlayerStatistics().getFullImage()).placeholder(R.drawable.batsman_white_right).error(R.drawable.batsman_white_right).into(mImg_Batting_Bowling_Style);
        PlayerInfo.getBowlingStyle();
        getPlayerRole();
        setTeamLogo();
    }

    /**
     * Compares case-insensitively with the TeamInfo value as the receiver. Test shows the first
     * logo. T20 and OneDay show the second logo with their own drawable. Any other match type
     * leaves both logos as the layout set them.
     */
    private void setTeamLogo() {
        if (ApplicationConfiguration.TeamInfo.Test.getValue().equalsIgnoreCase(MatchType)) {
            mImgTeamLogo1.setVisibility(View.VISIBLE);
            mImgTeamLogo2.setVisibility(View.INVISIBLE);
        } else if (ApplicationConfiguration.TeamInfo.T20.getValue().equalsIgnoreCase(MatchType)) {
            mImgTeamLogo1.setVisibility(View.INVISIBLE);
            mImgTeamLogo2.setVisibility(View.VISIBLE);
            mImgTeamLogo2.setImageResource(R.drawable.t20_team_logo);
        } else if (ApplicationConfiguration.TeamInfo.OneDay.getValue().equalsIgnoreCase(MatchType)) {
            mImgTeamLogo1.setVisibility(View.INVISIBLE);
            mImgTeamLogo2.setVisibility(View.VISIBLE);
            mImgTeamLogo2.setImageResource(R.drawable.oneday_team_logo);
        }
    }

    /**
     * The role strings must match exactly and are case-sensitive. Only "Batsman" dims and disables
     * the bowling icon, so allrounders can switch between both views. An unrecognised role leaves
     * the value and label texts as the layout set them.
     */
    private void getPlayerRole() {
        if (PlayerInfo.getPlayerRole().equals("Batsman")) {
            mImgBowling.setImageResource(R.drawable.ic_bowler);
            mImgBowling.setAlpha(0.5f);
            mImgBowling.setEnabled(false);
            setBatsmanData();
        } else if (PlayerInfo.getPlayerRole().equals("Bowler")) {
            setBolwerData();
        } else if (PlayerInfo.getPlayerRole().equals("Batsman Allrounder")) {
            setBatsmanData();
        } else if (PlayerInfo.getPlayerRole().equals("Bowling Allrounder")) {
            setBolwerData();
        } else if (PlayerInfo.getPlayerRole().equals("Wicket Keeper")) {
            setWicketKeeperData();
        }
    }

    /**
     * Reuses the four shared value/label pairs for batting figures. The Matches value is set once
     * in checkPlayerInfo and is not changed here.
     */
    private void setBatsmanData() {
        mTxtAvg.setText("" + PlayerInfo.getPlayerStatistics().getBatting_average());
        mTxt_Innings_FiveWickets.setText("" + PlayerInfo.getPlayerStatistics().getInnings());
        mTxtLabel_Innings_FiveWickets.setText("INNING");

        mTxt_Runs_Wickets.setText("" + PlayerInfo.getPlayerStatistics().getRuns());
        mTxtLabel_Runs_Wickets.setText("RUNS");

        mTxt_HighestRun_BestWickets.setText("" + PlayerInfo.getPlayerStatistics().getHighest());
        mTxtLabel_HighestRun_BestWickets.setText("HIGHEST");

        mTxt_Century_Catches.setText("" + PlayerInfo.getPlayerStatistics().getCentury());
        mTxtLabel_Century_Catches.setText("CENTURY");
    }

    /**
     * Fills the same four slots with bowling average, five-wicket hauls, wickets, best figures and
     * catches.
     */
    private void setBolwerData() {
        mTxtAvg.setText("" + PlayerInfo.getPlayerStatistics().getBowling_average());
        mTxt_Innings_FiveWickets.setText("" + PlayerInfo.getPlayerStatistics().getWickets_5());
        mTxtLabel_Innings_FiveWickets.setText("5 WICKETS");

        mTxt_Runs_Wickets.setText("" + PlayerInfo.getPlayerStatistics().getWickets());
        mTxtLabel_Runs_Wickets.setText("WICKETS");

        mTxt_HighestRun_BestWickets.setText("" + PlayerInfo.getPlayerStatistics().getBest_wicket());
        mTxtLabel_HighestRun_BestWickets.setText("BEST");

        mTxt_Century_Catches.setText("" + PlayerInfo.getPlayerStatistics().getCatches());
        mTxtLabel_Century_Catches.setText("CATCHES");
    }

    /**
     * Replaces the bowling icon with the keeper icon and stores that drawable id as the icon's
     * tag. The third slot shows stumpings under "STUMPED" instead of best bowling.
     */
    private void setWicketKeeperData() {
        mImgBowling.setImageResource(R.drawable.ic_wicket_keeper);
        mImgBowling.setTag(R.drawable.ic_wicket_keeper);
        mTxtAvg.setText("" + PlayerInfo.getPlayerStatistics().getBowling_average());
        mTxt_Innings_FiveWickets.setText("" + PlayerInfo.getPlayerStatistics().getWickets_5());
        mTxtLabel_Innings_FiveWickets.setText("5 WICKETS");
        mTxt_Runs_Wickets.setText("" + PlayerInfo.getPlayerStatistics().getWickets());
        mTxtLabel_Runs_Wickets.setText("WICKETS");
        mTxt_HighestRun_BestWickets.setText("" + PlayerInfo.getPlayerStatistics().getStumping());
        mTxtLabel_HighestRun_BestWickets.setText("STUMPED");
        mTxt_Century_Catches.setText("" + PlayerInfo.getPlayerStatistics().getCatches());
        mTxtLabel_Century_Catches.setText("CATCHES");
    }

    /**
     * Batting and bowling clicks first hide the panels, then 300 ms later refill the slots and
     * replay the chain from step 1. The batting icon is never disabled, so batting figures can be
     * shown for any role.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBattingStyle_PlayerDetailsScreen: {

                hideView();

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setBatsmanData();
                        setAnimationLister();
                    }
                }, 300);

            }
            break;

            case R.id.imgBowlingStyle_PlayerDetailsScreen: {

                hideView();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The bowling icon shows keeper figures for wicket keepers, matching the
                        // icon that setWicketKeeperData put in its place.
                        if (PlayerInfo.getPlayerRole().equals("Wicket Keeper")) {
                            setWicketKeeperData();
                        } else {
                            setBolwerData();
                        }
                        setAnimationLister();
                    }

                }, 300);
            }
            break;

            case R.id.imgBack_PlayerDetailsScreen: {
                getActivity().finish();
            }
            break;

            case R.id.imgHome_PlayerDetailsScreen: {
                // Sets a static flag on PlayerScreenActivity before finishing, which that activity
                // can read once this screen closes.
                PlayerScreenActivity.isPressHome = true;
                getActivity().finish();
            }
            break;

        }
    }
}
