// Stand-in for the showcase library's ViewTarget: the view a hint points at.
package f.b.a.a.t;

import android.view.View;

public class b {

    public final View view;

    public b(View view) {
        this.view = view;
    }
}
