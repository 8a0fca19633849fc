// Stand-in for android.support.v7.app.ActionBarDrawerToggle: the toolbar's navigation button opens
// and closes the start drawer, and its content description follows the drawer state.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openDrawerContentDescRes;
    private final int closeDrawerContentDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                }
            });
        }
    }

    /** Brings the navigation button's description in line with the drawer state. */
    public void syncState() {
        setDescription(drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /**
     * Empty here, while the support toggle also moves its drawer-arrow icon as the drawer slides.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setDescription(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setDescription(false);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    private void toggle() {
        // This closes even a drawer that is locked open, which the support toggle refuses to do.
        if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (drawerLayout.getDrawerLockMode(GravityCompat.START)
                != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    private void setDescription(boolean drawerOpen) {
        int res = drawerOpen ? closeDrawerContentDescRes : openDrawerContentDescRes;
        if (toolbar != null && res != 0) {
            toolbar.setNavigationContentDescription(res);
        }
    }
}
