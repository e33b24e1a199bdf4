/*
 * Hosts a single list under a toolbar. The mere presence of a "Match" extra picks the fixtures
 * list titled FIXTURES; any other intent, even one with no extras, gets the news list titled NEWS.
 * The up arrow works as the back button.
 */
package in.talroria.leicestershirecccccricket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import in.talroria.leicestershirecccccricket.Fragment.MatchListFragment;
import in.talroria.leicestershirecccccricket.Fragment.NewsListFragment;
import in.talroria.leicestershirecccccricket.base.BaseActivity;

/**
 * A screen with the toolbar around one list: the fixtures for the "Match" extra, the news for
 * "News".
 */
public class ActivityOfFragment extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_of_fragment);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Fragment fragment;
        String title;
        // Only whether the extra exists is checked; its value is ignored.
        if (getIntent().hasExtra("Match")) {
            fragment = new MatchListFragment();
            title = "FIXTURES";
        } else {
            fragment = new NewsListFragment();
            title = "NEWS";
        }
        ((TextView) findViewById(R.id.txtTitle_Toolbar)).setText(title);
        // After a rotation the fragment manager restores the fragment already shown, so adding
        // again would replace it with a fresh one and lose its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container_ActivityOfFragment, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
