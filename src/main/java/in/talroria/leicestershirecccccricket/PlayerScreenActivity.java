/*
 * Shows the players passed in the launching Intent on a cover flow carousel and opens a detail
 * screen for the one tapped. mDeclarations reads the list and match type from the extras into
 * static fields. It closes the screen with a toast when the list is missing or empty, and
 * otherwise setData wires the adapter and listeners. The static mTeamPlayerList is what the detail
 * fragment indexes by position, so it must be filled here first. Scrolling to a player swaps the
 * sponsor image, and the static isPressHome flag makes the screen finish on resume.
 */
package in.talroria.leicestershirecccccricket;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import in.talroria.leicestershirecccccricket.adapter.PlayerAdapter;
import in.talroria.leicestershirecccccricket.model.TeamPlayer;
import in.talroria.leicestershirecccccricket.utils.ApplicationConfiguration;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.util.ArrayList;

public class PlayerScreenActivity extends AppCompatActivity implements DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>, AppConstants, View.OnClickListener {
    private FeatureCoverFlow mCoverFlow;
    public ImageView mImgTeamLogo1;
    public ImageView mImgTeamLogo2;
    private ImageView imgClose;
    private ImageView ivSponsorImage;
    /**
     * Static so other screens can read the current match type; both values are set from the extras
     * in mDeclarations.
     */
    public static String MatchType, MatchTypeCaption;

    /**
     * Shared with the detail fragment, which looks players up by the index passed as "Position".
     */
    public static ArrayList<TeamPlayer> mTeamPlayerList;
    ArrayList<Integer> playerIntegerArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView so the layout is shown fullscreen from
        // the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.players_activity);
        mDeclarations();
    }

    private void mDeclarations() {
        // Cleared at creation so the onResume check does not close a fresh instance because of a
        // flag left over from an earlier one.
        isPressHome = false;

        mImgTeamLogo1 = (ImageView) findViewById(R.id.imgTeamLogo1_PlayerActivity);
        mImgTeamLogo2 = (ImageView) findViewById(R.id.imgTeamLogo2_PlayerActivity);
        ivSponsorImage = (ImageView) findViewById(R.id.iv_sponsor_image);
        Intent intent = getIntent();
        if (intent.hasExtra("TeamPlayer")) {
            // Unchecked cast: the extra must have been put as a serializable ArrayList of
            // TeamPlayer.
            mTeamPlayerList = (ArrayList<TeamPlayer>) intent.getSerializableExtra("TeamPlayer");
            MatchType = intent.getStringExtra("MatchType");
            MatchTypeCaption = intent.getStringExtra("MatchTypeCaption");

            if (mTeamPlayerList == null || mTeamPlayerList.isEmpty()) {
                Toast.makeText(this, "No Player found", Toast.LENGTH_SHORT).show();
                // finish only schedules the close; the else branch is what keeps setData from
                // running on an empty list.
                finish();
            } else {
                setData();
            }
        } else {
            Toast.makeText(this, "No Player found", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public static boolean isPressHome = false;

    @Override
    protected void onResume() {
        super.onResume();
        // If the flag was set while the screen was in the background, the screen closes as soon as
        // it returns to the foreground.
        if (isPressHome) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgClose_PlayerActivity:
                onBackPressed();
                break;
        }
    }

    private void setData() {

        setTeamLogo();

        mCoverFlow = (FeatureCoverFlow) findViewById(R.id.picker);
        PlayerAdapter adapter = new PlayerAdapter(mTeamPlayerList, this);
        mCoverFlow.setAdapter(adapter);
        mCoverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
            @Override
            public void onScrolledToPosition(int position) {
                // TextUtils.isEmpty is true for both null and "", so either one hides the image.
                // Otherwise Picasso loads the image resized to 50 by 50 pixels.
                // getPlayerStatistics must be non-null for this position.
                if (!TextUtils.isEmpty(mTeamPlayerList.get(position).getPlayerStatistics().getSponsorImage())) {
                    Picasso
                            .with(PlayerScreenActivity.this)
                            .load(mTeamPlayerList.get(position).getPlayerStatistics().getSponsorImage())
                            .resize(50, 50)
                            .into(ivSponsorImage);
                    ivSponsorImage.setVisibility(View.VISIBLE);
                } else {
                    ivSponsorImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolling() {

            }
        });
        mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getApplicationContext(), TeamPlayerScreenActivity.class);
                // Position is the adapter index, so it matches the order of mTeamPlayerList.
                intent.putExtra("Position", position);
                startActivity(intent);
            }
        });
        imgClose = (ImageView) findViewById(R.id.imgClose_PlayerActivity);
        imgClose.setOnClickListener(this);


    }

    private void setTeamLogo() {
        // The config value is the receiver, so a null MatchType only makes each comparison false.
        // If no value matches, both logos keep their layout state.
        if (ApplicationConfiguration.TeamInfo.Test.getValue().equalsIgnoreCase(MatchType)) {
            mImgTeamLogo1.setVisibility(View.VISIBLE);
            mImgTeamLogo2.setVisibility(View.GONE);
        } else if (ApplicationConfiguration.TeamInfo.T20.getValue().equalsIgnoreCase(MatchType)) {
            mImgTeamLogo1.setVisibility(View.GONE);
            mImgTeamLogo2.setVisibility(View.VISIBLE);
            mImgTeamLogo2.setImageResource(R.drawable.t20_team_logo);
        } else if (ApplicationConfiguration.TeamInfo.OneDay.getValue().equalsIgnoreCase(MatchType)) {
            mImgTeamLogo1.setVisibility(View.GONE);
            mImgTeamLogo2.setVisibility(View.VISIBLE);
            mImgTeamLogo2.setImageResource(R.drawable.oneday_team_logo);
        }
    }

    /**
     * The DiscreteScrollView callbacks have empty bodies; scroll handling here runs through the
     * cover flow listener set in setData.
     */
    @Override
    public void onScroll(float scrollPosition, @NonNull RecyclerView.ViewHolder currentHolder, @NonNull RecyclerView.ViewHolder newCurrent) {

    }

    @Override
    public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

    }

    @Override
    public void onScrollStart(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

    }
}
