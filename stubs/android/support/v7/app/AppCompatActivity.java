// Stand-in for android.support.v7.app.AppCompatActivity: a support-v4 FragmentActivity whose
// toolbar action bar is the platform one.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    private ActionBar supportActionBar;

    /** Makes the toolbar this activity's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        // This needs API 21 for Activity.setActionBar, unlike the support library.
        setActionBar(toolbar);
        supportActionBar = null;
    }

    /** Returns the action bar, or null if the activity has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar platformBar = getActionBar();
        if (platformBar == null) {
            return null;
        }
        if (supportActionBar == null || supportActionBar.platformBar != platformBar) {
            supportActionBar = new ActionBar(platformBar);
        }
        return supportActionBar;
    }
}
