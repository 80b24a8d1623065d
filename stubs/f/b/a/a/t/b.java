// Stand-in for the showcase library's ViewTarget (the hint overlay's target) built on android.view.View.
package f.b.a.a.t;

import android.view.View;

/** The view a hint points at. */
public class b {

    private final View view;

    public b(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
