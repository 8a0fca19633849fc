// Stand-in for android.support.v7.app.ActionBar: forwards to the platform action bar it wraps.
package android.support.v7.app;

/**
 * Concrete here, while the support library's ActionBar is abstract.
 */
public class ActionBar {

    final android.app.ActionBar platformBar;

    ActionBar(android.app.ActionBar platformBar) {
        this.platformBar = platformBar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        platformBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        platformBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        platformBar.setHomeButtonEnabled(enabled);
    }
}
