/*
 * Shows one fixture passed in the intent: venue, both team names and logos ordered by home ground,
 * the fixture date, and a live day, hour, minute and second countdown to the start. onCreate sets
 * up the toolbar, mDeclaration reads the extra and binds the views, and setData fills them and
 * calls startCountDown. startCountDown parses the UTC timestamp and runs a one-second
 * CountDownTimer only when checkUpcomingMatch agrees. The timer is kept in mCountDownTimer so
 * onDestroy can cancel it.
 */
package in.talroria.leicestershirecccccricket;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.talroria.leicestershirecccccricket.model.MatchList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MatchDetailActivity extends AppCompatActivity{
    MatchList matchDetail;
    TextView txtTeam1Name, txtTeam2Name, txtfixtureDate, txtAddress,txtfixtureDates;
    ImageView imgTeam1Logo , imgTeam2Logo;
    TextView txtDay,txtHours,txtMinutes,txtSeconds;
    /**
     * Fixture start in epoch milliseconds; it stays 0 if the timestamp never parses.
     */
    long milliseconds;
    long startTime;
    /**
     * Milliseconds from now until the start; a fixture later today whose start time has already
     * passed gives a negative value.
     */
    long diff;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_detail_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtTitle_Toolbar);
        txtToolbarTitle.setText("MATCH DETAILS");
        // The up arrow is routed to Back by onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mDeclaration();
    }

    public void mDeclaration() {

        if(getIntent() != null){
            // The extra may be absent, which leaves matchDetail null; setData then skips the venue
            // and team fields and the countdown.
            matchDetail = (MatchList) getIntent().getSerializableExtra("matchDetail");
        }

        txtTeam1Name = (TextView)findViewById(R.id.txtTeam1Name_MatchDetail);
        txtTeam2Name =(TextView)findViewById(R.id.txtTeam2Name_MatchDetail);
        txtfixtureDate =(TextView)findViewById(R.id.txtfixtureDate_MatchDetail);
        txtAddress = (TextView)findViewById(R.id.txtAddress_MatchDetail);
        txtfixtureDates = (TextView)findViewById(R.id.txtfixtureDate_MatchDetails);
        imgTeam1Logo =(ImageView)findViewById(R.id.imgTeam1Logo_MatchDetail);
        imgTeam2Logo =(ImageView)findViewById(R.id.imgTeam2Logo_MatchDetail);
        txtDay =(TextView)findViewById(R.id.txtDay_MatchDetail);
        txtHours =(TextView)findViewById(R.id.txtHours_MatchDetail);
        txtMinutes =(TextView)findViewById(R.id.txtMinutes_MatchDetail);
        txtSeconds =(TextView)findViewById(R.id.txtSeconds_MatchDetail);
        setData();
    }
    /**
     * Needs every view already bound by mDeclaration, since it writes to them directly.
     */
    public void setData() {
        if(matchDetail != null) {
            txtAddress.setText(matchDetail.getVenue());

            String txtTeam1, txtTeam2, imgTeam1, imgTeam2;
            // When isHomeGround is true, opposition 1 fills the first slot; otherwise the names
            // and logos are swapped together, so each name stays paired with its own logo.
            if(matchDetail.isHomeGround()){
                txtTeam1 = matchDetail.getOpposition1();
                txtTeam2 = matchDetail.getOpposition2();
                imgTeam1 = matchDetail.getOpposition1Logo();
                imgTeam2 = matchDetail.getOpposition2Logo();
            }else {
                txtTeam1 = matchDetail.getOpposition2();
                txtTeam2 = matchDetail.getOpposition1();
                imgTeam1 = matchDetail.getOpposition2Logo();
                imgTeam2 = matchDetail.getOpposition1Logo();
            }

            txtTeam1Name.setText(txtTeam1);
            txtTeam2Name.setText(txtTeam2);
            // A logo that fails to load falls back to the club logo drawable.
            Glide.with(this).load(imgTeam1).apply(new RequestOptions().error(R.drawable.leicestershire_logo)).into(imgTeam1Logo);
            Glide.with(this).load(imgTeam2).apply(new RequestOptions().error(R.drawable.leicestershire_logo)).into(imgTeam2Logo);
            startCountDown();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void startCountDown() {
        try {
            // The trailing Z marks UTC, so the timestamp is read in UTC, not in the device's zone.
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            input.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy");
            output.setLenient(false);
            // A string that doesn't match the pattern throws ParseException, which leaves
            // milliseconds at its previous value (0 on the first call) and both date labels
            // unchanged.
            Date fixtureDate = input.parse(matchDetail.getFixtureDate());
            String newDateString = output.format(fixtureDate);

            txtfixtureDate.setText(newDateString+"");
            txtfixtureDates.setText("Match start at "+newDateString);

            milliseconds = fixtureDate.getTime();//in milliseconds
        } catch (ParseException e) {
                e.printStackTrace();
            }
        startTime = System.currentTimeMillis();
        diff = milliseconds - startTime;
        // checkUpcomingMatch parses the same string again and returns false on a parse failure, so
        // a bad timestamp never starts a timer.
        if(checkUpcomingMatch()){

            // Counts down diff milliseconds with a tick every 1000 ms; onFinish is empty, so the
            // labels keep the values from the last tick.
            mCountDownTimer = new CountDownTimer(diff,1000)  {

                public void onTick(long millisUntilFinished) {
                    // Whole seconds left are split into days, hours, minutes and seconds. For
                    // example, 93,784,000 ms gives 93784 s, which is 1 day with 7384 s left, then
                    // 2 hours with 184 s left, then 3 minutes and 4 seconds.
                    long secondsToStart =
                            millisUntilFinished / 1000;

                    String daysLeft = String.format("%d", secondsToStart / 86400);
                    txtDay.setText(daysLeft);
                    String hoursLeft = String.format("%d", (secondsToStart % 86400) / 3600);
                    txtHours.setText(hoursLeft + "");
                    String minutesLeft = String.format("%d", ((secondsToStart % 86400) % 3600) / 60);
                    txtMinutes.setText(minutesLeft + "");
                    String secondsLeft = String.format("%d", ((secondsToStart % 86400) % 3600) % 60);
                    txtSeconds.setText(secondsLeft + "");

                }
                public void onFinish() {
                }
            }.start();
        }
    }


    /**
     * True when the fixture is later than now or falls on today's date, even if its time has
     * passed; false when parsing fails.
     */
    private boolean checkUpcomingMatch() {
        boolean upcomingMatch = false;
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        input.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Calendar todayCal = Calendar.getInstance();
            Calendar FixtureCal = Calendar.getInstance();
            FixtureCal.setTime(input.parse(matchDetail.getFixtureDate()));
            // Both Calendars use the device's default zone, so "same day" is judged by the local
            // date, not the UTC date.
            if (todayCal.before(FixtureCal) || isSameDay(todayCal,FixtureCal)) { upcomingMatch = true; }

        }catch (ParseException e) {
            e.printStackTrace();
        }

        return upcomingMatch;
    }
    /**
     * Compares year and day of year; the month check adds nothing once those two match. Null
     * arguments throw.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        return (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // mCountDownTimer stays null when no countdown was started, and the catch absorbs the
            // NullPointerException that cancel then raises.
            mCountDownTimer.cancel();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
