/*
 * Builds a player detail page whose rows appear one after another through a chain of view
 * animations. onCreateView inflates the layout and hands off to mDeclarations, which binds every
 * row and text view and loads the animations. While the static TeamPlayerScreenActivity.isPageLoad
 * flag is false, mDeclarations claims that flag and starts the chain in setAnimationLister. Each
 * step runs from a listener on a shared animation, bumps animCount and picks the next row by that
 * value, while isVisible lets hideView stop and hide everything. The player lookup reads the
 * static list owned by PlayerScreenActivity and branches on the player's role.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import in.talroria.leicestershirecccccricket.model.TeamPlayer;

public class PlayerDetailScreenFragment_bk extends Fragment implements AppConstants {
    private View mParent;
    private TextView mTxtAvg;
    private TextView mTxtMatches;
    private TextView mTxt_Innings_FiveWickets;
    private TextView mTxt_Runs_Wickets;
    private TextView mTxt_HighestRun_BestWickets;
    private TextView mTxt_Century_Catches;
    private TextView mTxtLabel_Innings_FiveWickets;
    private TextView mTxtLabel_Runs_Wickets;
    private TextView mTxtLabel_HighestRun_BestWickets;
    private TextView mTxtLabel_Century_Catches;

    private LinearLayout linearTshirt;
    private LinearLayout linearPlayerName;
    private LinearLayout linearTeamType;
    private LinearLayout linearPlayerAverage;
    private LinearLayout linearPlayerRuns;
    private LinearLayout linearPlayerMatches;
    private LinearLayout linearPlayerHighestRun;
    private LinearLayout linearPlayerInning;
    private LinearLayout linearPlayerCentury;

    private Animation animSlideUp;
    private Animation animFirstLeft;
    private Animation animFirstRight;
    private Animation animRotate1;
    private Animation animRotate2;
    private Animation animRotate3;
    private Animation animLeft;
    private Animation animRight;

    private TeamPlayer PlayerInfo;

    /**
     * Player index read from the "Position" argument. It stays -1 when the arguments lack that
     * key, including when the fragment is built by newInstance, which stores only "msg".
     */
    int pos = -1;
    /**
     * Number of chain steps finished so far. Each listener run increments it first, and the values
     * 1 to 7 choose which row animates next.
     */
    int animCount = 0;
    /**
     * Set true when the chain starts and false by hideView. Each pending step checks it and hides
     * the rows instead of continuing.
     */
    boolean isVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mParent = inflater.inflate(R.layout.player_details_activity, container, false);

        // Must run after inflation, since every lookup in mDeclarations goes through mParent.
        mDeclarations();
        return mParent;
    }

    /**
     * Stores the text under "msg"; no method in this class reads that key.
     */
    public static PlayerDetailScreenFragment_bk newInstance(String text) {

        PlayerDetailScreenFragment_bk f = new PlayerDetailScreenFragment_bk();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void mDeclarations() {
        Bundle bundle = getArguments();
        // Both checks are needed: getArguments returns null when no arguments were set, and a
        // missing key leaves the -1 default in place.
        if (bundle != null && bundle.containsKey("Position")) {
            pos = bundle.getInt("Position");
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

        linearTshirt = (LinearLayout) mParent.findViewById(R.id.linearTshirt_PlayerDetailsScreen);
        linearPlayerName = (LinearLayout) mParent.findViewById(R.id.linearPlayerName_PlayerDetailsScreen);
        linearTeamType = (LinearLayout) mParent.findViewById(R.id.linearTeamType_PlayerDetailsScreen);
        linearPlayerAverage = (LinearLayout) mParent.findViewById(R.id.linearPlayerAverage_PlayerDetailsScreen);
        linearPlayerRuns = (LinearLayout) mParent.findViewById(R.id.linearPlayerRuns_PlayerDetailsScreen);
        linearPlayerMatches = (LinearLayout) mParent.findViewById(R.id.linearPlayerMatches_PlayerDetailsScreen);
        linearPlayerHighestRun = (LinearLayout) mParent.findViewById(R.id.linearPlayerHighestRun_PlayerDetailsScreen);
        linearPlayerInning = (LinearLayout) mParent.findViewById(R.id.linearPlayerInning_PlayerDetailsScreen);
        linearPlayerCentury = (LinearLayout) mParent.findViewById(R.id.linearPlayerCentury_PlayerDetailsScreen);

        animSlideUp = AnimationUtils.loadAnimation(this.getActivity(), R.anim.bottom_top);
        animFirstLeft = AnimationUtils.loadAnimation(this.getActivity(), R.anim.first_left_to_right);
        animFirstRight = AnimationUtils.loadAnimation(this.getActivity(), R.anim.first_right_to_left);
        // The rotate resource is loaded three times so the chain can hand out separate objects.
        // animRotate1 goes to average and then runs, animRotate2 to matches and then highest run,
        // and animRotate3 to innings and then century.
        animRotate1 = AnimationUtils.loadAnimation(this.getActivity(), R.anim.rotate);
        animRotate2 = AnimationUtils.loadAnimation(this.getActivity(), R.anim.rotate);
        animRotate3 = AnimationUtils.loadAnimation(this.getActivity(), R.anim.rotate);
        animLeft = AnimationUtils.loadAnimation(this.getActivity(), R.anim.left_to_right);
        animRight = AnimationUtils.loadAnimation(this.getActivity(), R.anim.right_to_left);


        // Static flag shared across fragment instances. It is set before the chain starts, so only
        // the first instance to reach this point while it is false animates. Later instances skip
        // setAnimationLister and leave their rows as the layout defines them.
        if (!TeamPlayerScreenActivity.isPageLoad) {
            TeamPlayerScreenActivity.isPageLoad = true;
            setAnimationLister();
        }
    }


    /**
     * The null check on linearPlayerMatches skips the work when mDeclarations has not bound the
     * views yet. Header rows become INVISIBLE and keep their space, while the stat rows become
     * GONE and collapse. Any exception is printed rather than thrown.
     */
    public void hideView() {
        try {
            if (linearPlayerMatches != null) {
                // Cleared before stopAnimation, so any step still queued by postDelayed sees false
                // and hides the rows instead of starting the next one.
                isVisible = false;
                stopAnimation();
                linearTshirt.setVisibility(View.INVISIBLE);
                linearPlayerName.setVisibility(View.INVISIBLE);
                linearTeamType.setVisibility(View.INVISIBLE);
                linearPlayerMatches.setVisibility(View.GONE);
                linearPlayerInning.setVisibility(View.GONE);
                linearPlayerRuns.setVisibility(View.GONE);
                linearPlayerHighestRun.setVisibility(View.GONE);
                linearPlayerCentury.setVisibility(View.GONE);
                linearPlayerAverage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Chains the detail rows: each animation end advances animCount and starts the next step.
    public void setAnimationLister() {
        isVisible = true;
        // Resetting the counter lets a restart begin at step 1 again. The three header rows start
        // together, and only animFirstRight carries a listener, so the end of the team type slide
        // marks the end of the header.
        animCount = 0;
        linearTshirt.startAnimation(animSlideUp);
        linearTshirt.setVisibility(View.VISIBLE);
        linearPlayerName.startAnimation(animFirstLeft);
        linearPlayerName.setVisibility(View.VISIBLE);
        linearTeamType.startAnimation(animFirstRight);
        linearTeamType.setVisibility(View.VISIBLE);

        // Listeners are attached after startAnimation, but the animation only ends during later
        // frames on the UI thread, so the listener is in place before onAnimationEnd fires.
        animFirstRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The Handler binds to the looper of the thread delivering the callback, which is
                // the UI thread. The 10 ms delay runs the step after onAnimationEnd has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animCount++;
                        if (isVisible) {
                            // Step 1: only the team type slide ends here, so the count reaches 1
                            // and the average row slides in with animLeft.
                            if (animCount == 1) {
                                linearPlayerAverage.startAnimation(animLeft);
                                linearPlayerAverage.setVisibility(View.VISIBLE);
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
                            // animLeft is reused by three rows in turn, so this one listener fires
                            // once per row and the count tells them apart. Average ends at 2 and
                            // matches slides in; matches ends at 3 and innings slides in; innings
                            // ends at 4 and runs slides in on animRight, which hands control to
                            // the next listener.
                            if (animCount == 2) {

                                // The row that just finished sliding gets a rotate while the next
                                // row starts its slide.
                                linearPlayerAverage.startAnimation(animRotate1);
                                linearPlayerMatches.startAnimation(animLeft);
                                linearPlayerMatches.setVisibility(View.VISIBLE);

                            } else if (animCount == 3) {
                                linearPlayerMatches.startAnimation(animRotate2);
                                linearPlayerInning.startAnimation(animLeft);
                                linearPlayerInning.setVisibility(View.VISIBLE);

                            } else if (animCount == 4) {
                                linearPlayerInning.startAnimation(animRotate3);

                                linearPlayerRuns.startAnimation(animRight);
                                linearPlayerRuns.setVisibility(View.VISIBLE);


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
                            // animRight continues the count. Runs ends at 5 and highest run slides
                            // in; highest run ends at 6 and century slides in; century ends at 7
                            // and rotates. The chain then stops, because the rotations carry no
                            // listener and nothing further bumps the count.
                            if (animCount == 5) {

                                linearPlayerRuns.startAnimation(animRotate1);
                                linearPlayerHighestRun.startAnimation(animRight);
                                linearPlayerHighestRun.setVisibility(View.VISIBLE);

                            } else if (animCount == 6) {
                                linearPlayerCentury.startAnimation(animRight);
                                linearPlayerHighestRun.startAnimation(animRotate2);
                                linearPlayerCentury.setVisibility(View.VISIBLE);

                            } else if (animCount == 7) {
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
     * Clears any running or pending animation on all nine rows; hideView calls it before changing
     * visibility.
     */
    private void stopAnimation() {

        linearTshirt.clearAnimation();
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

    private void checkPlayerInfo() {
        // Precondition: pos must be a valid index into the static list that PlayerScreenActivity
        // fills. With the -1 default, get throws IndexOutOfBoundsException.
        PlayerInfo = PlayerScreenActivity.mTeamPlayerList.get(pos);

        PlayerInfo.getBowlingStyle();
        getPlayerRole();
    }

    private void getPlayerRole() {
        // A switch on a null String throws NullPointerException. Matching is exact and
        // case-sensitive, and any other role falls to default and sets nothing.
        String role = PlayerInfo.getPlayerRole();
        switch (role) {
            // Both batting roles share setBatsmanData, and both bowling roles share setBolwerData.
            case "Batsman":
                setBatsmanData();
                break;
            case "Bowling":
                setBolwerData();
                break;
            case "Batsman Allrounder":
                setBatsmanData();
                break;
            case "Bowling Allrounder":
                setBolwerData();
                break;
            default:
                break;
        }
    }

    private void setBatsmanData() {
        String BattingStyle = PlayerInfo.getBattingStyle();

        // Lower-casing first makes the check case-insensitive. "Right-hand bat" becomes
        // "right-hand bat", which contains "right", so the flag is true; "Left-hand bat" gives
        // false. A null style throws here.
        String tempBattingStyle = BattingStyle.toLowerCase();
        boolean isRightHandBat = false;
        isRightHandBat = (tempBattingStyle).contains("right");
    }

    private void setBolwerData() {
        // Uses the same derivation as setBatsmanData, also taken from the batting style.
        String BattingStyle = PlayerInfo.getBattingStyle();

        String tempBattingStyle = BattingStyle.toLowerCase();
        boolean isRightHandBat = false;
        isRightHandBat = (tempBattingStyle).contains("right");
    }
}
