// Stand-in for androidx.appcompat (SearchView) built on android.widget.SearchView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The framework search view with the query listener under the short names the app uses. */
public class SearchView extends android.widget.SearchView {

    /** Hears the query: b when submitted, a when the text changed. */
    public interface OnQueryTextListener {
        boolean b(String query);

        boolean a(String newText);
    }

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQueryTextListener(final OnQueryTextListener listener) {
        super.setOnQueryTextListener(listener == null ? null : new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.b(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.a(newText);
            }
        });
    }

    /** isIconified */
    public boolean L() {
        return isIconified();
    }
}
