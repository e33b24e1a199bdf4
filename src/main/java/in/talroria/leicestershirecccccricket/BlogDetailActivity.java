/*
 * Shows the blog detail screen using the news detail layout, with a toolbar title and an up arrow
 * that acts as back, and hides its linear container when the screen is created.
 */
package in.talroria.leicestershirecccccricket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BlogDetailActivity extends AppCompatActivity {
    LinearLayout linear;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.txtTitle_Toolbar)).setText("BLOG DETAILS");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        linear = (LinearLayout) findViewById(R.id.linear);
        linear.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key; the item is still passed on to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
