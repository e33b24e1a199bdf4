/*
 * Shows a web page under a toolbar: onCreate puts the launching intent's "Title" extra in the
 * toolbar's title view and loads its "Url" extra in the web view. The toolbar's up arrow works as
 * the back button.
 */
package in.talroria.leicestershirecccccricket;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows the page of the "Url" extra under the toolbar title of the "Title" extra.
 */
public class AboutUsDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_dialog_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Turning on the up arrow is what makes a tap on it reach onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.txtTitle_Toolbar)).setText(getIntent().getStringExtra("Title"));
        ((WebView) findViewById(R.id.webView_AboutUs)).loadUrl(getIntent().getStringExtra("Url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
