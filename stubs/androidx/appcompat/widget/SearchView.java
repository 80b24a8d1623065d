// Stand-in for androidx.appcompat (SearchView): the framework search view with its own query listener type.
package androidx.appcompat.widget;

import android.content.Context;

/**
 * Extends the framework SearchView here; the library's SearchView is its own
 * LinearLayoutCompat-based widget.
 */
public class SearchView extends android.widget.SearchView {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public SearchView(Context context) {
        super(context);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        super.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.onQueryTextSubmit(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.onQueryTextChange(newText);
            }
        });
    }
}
