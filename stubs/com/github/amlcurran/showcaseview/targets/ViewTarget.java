// Stand-in for the showcase library's ViewTarget: the view a hint points at.
package com.github.amlcurran.showcaseview.targets;

import android.view.View;

public class ViewTarget {

    public final View view;

    public ViewTarget(View view) {
        this.view = view;
    }
}
