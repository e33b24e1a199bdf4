/*
 * Plays an entrance sequence for six player stat panels, then rotates them. animLeft and animRight
 * are each reused by three panels, and their end listeners share animCount, so each end of either
 * animation advances the chain one step. Average, matches and innings slide in with animLeft, then
 * runs, highest score and centuries slide in with animRight, and the sixth end calls
 * rotateAnimation. Counts past six start nothing.
 */
package in.talroria.leicestershirecccccricket;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class PlayerDetailScreenActivity extends AppCompatActivity implements AppConstants {
    Handler handler;
    /**
     * Number of slide animations finished so far; both listeners increment it and use it to pick
     * the next panel.
     */
    int animCount = 0;
    private LinearLayout linearPlayerAverage ,linearPlayerRuns,linearPlayerMatches , linearPlayerInning ,linearPlayerHighestRun ,linearPlayerCentury;
    private Animation animRotate1,animRotate2,animRotate3 , animLeft , animRight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_details_activity);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDeclarations();
    }

    private void mDeclarations() {
        linearPlayerAverage =(LinearLayout)findViewById(R.id.linearPlayerAverage_PlayerDetailsScreen);
        linearPlayerRuns =(LinearLayout)findViewById(R.id.linearPlayerRuns_PlayerDetailsScreen);
        linearPlayerMatches=(LinearLayout)findViewById(R.id.linearPlayerMatches_PlayerDetailsScreen);
        linearPlayerHighestRun=(LinearLayout)findViewById(R.id.linearPlayerHighestRun_PlayerDetailsScreen);
        linearPlayerInning=(LinearLayout)findViewById(R.id.linearPlayerInning_PlayerDetailsScreen);
        linearPlayerCentury=(LinearLayout)findViewById(R.id.linearPlayerCentury_PlayerDetailsScreen);

        // Three separate rotate instances, one for each pair of panels in rotateAnimation.
        animRotate1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        animRotate2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        animRotate3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        animLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
        animRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left);
        setAnimationLister();
    }

    private void setAnimationLister() {


        // The first slide; its end starts the chain through animLeft's listener.
        linearPlayerAverage.startAnimation(animLeft);
        linearPlayerAverage.setVisibility(View.VISIBLE);

        animLeft.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // The 10 ms post starts the next panel after the current end callback has
                // returned, rather than restarting animLeft from inside its own callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animCount++;

                        if (animCount == 1) {
                            linearPlayerMatches.startAnimation(animLeft);
                            linearPlayerMatches.setVisibility(View.VISIBLE);
                        } else if (animCount == 2) {
                            linearPlayerInning.startAnimation(animLeft);
                            linearPlayerInning.setVisibility(View.VISIBLE);
                        }else if (animCount == 3) {
                            linearPlayerRuns.setVisibility(View.VISIBLE);
                            linearPlayerRuns.startAnimation(animRight);
                        }
                    }
                }, 10);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

        animRight.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animCount++;

                        // Count 4 follows the end of the runs slide, count 5 the highest-score
                        // slide, and count 6 the centuries slide, which starts the rotation.
                        if (animCount == 4) {
                            linearPlayerHighestRun.startAnimation(animRight);
                            linearPlayerHighestRun.setVisibility(View.VISIBLE);
                        } else if (animCount == 5) {
                            linearPlayerCentury.startAnimation(animRight);
                            linearPlayerCentury.setVisibility(View.VISIBLE);
                        }else if (animCount == 6) {
                            rotateAnimation();
                        }
                    }
                }, 10);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });


    }

    /**
     * Each rotate instance is shared by two panels, so the six panels rotate as three pairs, each
     * pair driven by one animation.
     */
    private void rotateAnimation() {

        linearPlayerAverage.startAnimation(animRotate1);
        linearPlayerRuns.startAnimation(animRotate1);

        linearPlayerMatches.startAnimation(animRotate2);
        linearPlayerHighestRun.startAnimation(animRotate2);

        linearPlayerInning.startAnimation(animRotate3);
        linearPlayerCentury.startAnimation(animRotate3);
    }


}
