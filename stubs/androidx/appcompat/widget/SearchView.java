// Stand-in for androidx.appcompat (SearchView): the framework search view with the listener under the app's short names.
package androidx.appcompat.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {

    /** b when the query is submitted, a when the text changed. */
    public interface OnQueryTextListener {
        boolean b(String query);

        boolean a(String newText);
    }

    public SearchView(Context context) {
        super(context);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        super.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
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
