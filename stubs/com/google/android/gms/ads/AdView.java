// Stand-in for com.google.android.gms.ads (AdView, the banner ad) built on android.widget.TextView.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** A banner reading "Ad" on an amber background; loadAd marks it loaded (activated). */
public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(0xFF000000);
        setBackgroundColor(0xFFFFD54F);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void loadAd() {
        setActivated(true);
    }
}
