// Stand-in for androidx.appcompat (AppCompatActivity) built on android.app.Activity: the support action bar is the framework one.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar, or null when the activity has none. */
    public ActionBar getSupportActionBar() {
        // This stub makes a new wrapper on every call, where the library returns one cached bar.
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }

    /** Back pops the fragment back stack first, as the library's activity does. */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().isStateSaved() || !getFragmentManager().popBackStackImmediate())
            super.onBackPressed();
    }
}
