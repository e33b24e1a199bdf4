/*
 * Shows a full-screen splash for three seconds, then opens the video player with the "IntroVideo"
 * extra set to true and finishes, so Back does not return to the splash.
 */
package in.talroria.leicestershirecccccricket;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class SplashScreenActivity extends AppCompatActivity {
    CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runs for 3000 ms in total with 1000 ms ticks. The tick handler does nothing, so only
        // onFinish matters.
        mCountDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(SplashScreenActivity.this, VideoPlayerScreenActivity.class);
                intent.putExtra("IntroVideo", true);
                startActivity(intent);
                finish();
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer in onDestroy means that leaving before it ends stops the video
        // screen from being launched later.
        if (mCountDownTimer != null) {

            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
