// Stand-in for com.google.android.gms.ads (AdView): a banner reading "Ad"; loadAd marks it loaded (activated).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(0xFF000000);
        setBackgroundColor(0xFFFFD54F);
        int p = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(p, p, p, p);
    }

    /**
     * Takes no AdRequest and fetches nothing; it only marks the view activated.
     */
    public void loadAd() {
        setActivated(true);
    }
}
