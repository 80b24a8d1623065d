// Stand-in for androidx.appcompat (ActionBar) built on android.app.ActionBar.
package androidx.appcompat.app;

/** Wraps the framework action bar. */
public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    android.app.ActionBar framework() {
        return bar;
    }

    /** setTitle */
    public void v(CharSequence title) {
        bar.setTitle(title);
    }

    /** setDisplayHomeAsUpEnabled */
    public void r(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
