/*
 * Shows one news item passed as a serialized News extra: title, category, HTML description, image
 * and a reformatted publish date. mDeclaration binds the views, and when the extra is missing it
 * shows an error toast, finishes and returns early. As a result, displayDetail only runs with
 * mNews set.
 */
package in.talroria.leicestershirecccccricket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.talroria.leicestershirecccccricket.model.News;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class NewsDetailActivity extends AppCompatActivity {

    private TextView mTxtDate, mTxtTitle, mTxtType, mTxtDesc;
    private News mNews;
    private ImageView mImgNews;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_activity);
        mDeclaration();
    }

    private void mDeclaration() {

        mImgNews = (ImageView) findViewById(R.id.imgNews_NewsDetailScreen);
        mTxtTitle = (TextView) findViewById(R.id.imgTitle_NewsDetailScreen);
        mTxtType = (TextView) findViewById(R.id.imgType_NewsDetailScreen);
        mTxtDate = (TextView) findViewById(R.id.imgDate_NewsDetailScreen);
        mTxtDesc = (TextView) findViewById(R.id.txtDesc_NewsDetailScreen);

        if (getIntent().hasExtra("NewsDetail")) {
            mNews = (News) getIntent().getSerializableExtra("NewsDetail");
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.Error_Msg_Try_Later), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        displayDetail();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void displayDetail() {
        mTxtTitle.setText(mNews.getTitle());

        // The toolbar is set up here, after the extra check, so its title can be the news title.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtTitle_Toolbar);
        txtToolbarTitle.setText(mNews.getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTxtType.setText(mNews.getCategory());
        // Renders the description's HTML tags as styled text.
        mTxtDesc.setText(Html.fromHtml(mNews.getDescription()));
        // The club logo shows while the image loads.
        GlideApp.with(getApplicationContext()).load(mNews.getMediaURL()).centerCrop().placeholder(R.drawable.leicestershire_logo).into(mImgNews);

        try {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            input.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy");
            output.setLenient(false);
            // The timestamp is read as UTC and shown as day, short month name and four-digit year
            // in the device's zone. If anything in the parse or format throws, the raw date string
            // is shown instead.
            Date parsed = input.parse(mNews.getNewsDate());
            String newDateString = output.format(parsed);
            mTxtDate.setText(newDateString);
        } catch (Exception ex) {
            ex.printStackTrace();
            mTxtDate.setText(mNews.getNewsDate());
        }
    }
}
