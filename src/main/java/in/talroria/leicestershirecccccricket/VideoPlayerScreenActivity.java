/*
 * Plays a bundled raw video full screen on a loop. A true "IntroVideo" extra picks the intro clip,
 * hides the back image and shows a skip button that moves on to the next screen. Otherwise another
 * clip plays, and the back image finishes the activity.
 */
package in.talroria.leicestershirecccccricket;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import in.talroria.leicestershirecccccricket.utils.SharedPreference;

public class VideoPlayerScreenActivity extends AppCompatActivity {
    private VideoView videoview;
    private Uri uri;
    private ImageView mImgBack;
    private Button mBtnSkip;
    private boolean isIntroVideo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_player_screen_activity);
        mDeclaration();
    }

    private void mDeclaration() {
        // Without the extra, the flag stays false and the non-intro video is used.
        if (getIntent().hasExtra("IntroVideo")) {
            isIntroVideo = getIntent().getBooleanExtra("IntroVideo", false);
        }
        videoview = (VideoView) findViewById(R.id.videoViewVideoPlayerScreenActivity);
        mImgBack = (ImageView) findViewById(R.id.imgBackVideoPlayerScreenActivity);
        mBtnSkip = (Button) findViewById(R.id.btnSkipVideoPlayerScreenActivity);
        if (isIntroVideo) {
            // An android.resource URI built from the package name and the raw resource id points
            // the VideoView at the bundled clip.
            uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.leicestershiresplanimationvid);
            mImgBack.setVisibility(View.GONE);
            mBtnSkip.setVisibility(View.VISIBLE);
            mBtnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextActivity();
                }
            });
        } else {
            uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.players_autographs);
            mImgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        videoview.setVideoURI(uri);
        videoview.start();
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping means playback never ends on its own, so the intro screen is left only
                // through the skip button.
                mp.setLooping(true);
            }
        });
    }

    /**
     * Goes to NavigationActivity when a stored login user exists, and to LoginScreenActivity
     * otherwise. finish removes the video screen, so Back does not return to it.
     */
    private void nextActivity() {
        SharedPreference mSharedPref = new SharedPreference(this);
        Intent mIntent;
        if (mSharedPref.getLoginUser() != null) {
            mIntent = new Intent(VideoPlayerScreenActivity.this, NavigationActivity.class);
        } else {
            mIntent = new Intent(VideoPlayerScreenActivity.this, LoginScreenActivity.class);
        }
        startActivity(mIntent);
        finish();
    }
}
