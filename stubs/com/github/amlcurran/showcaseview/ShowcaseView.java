// Stand-in for the showcase library's ShowcaseView (the hint overlay) built on android.widget.TextView.
package com.github.amlcurran.showcaseview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A hint: a TextView over the activity's content showing a bold title and a text above its
 * target. With a single-shot id it shows only once for that id (kept in SharedPreferences).
 */
public class ShowcaseView {

    private final Activity activity;
    private final TextView overlay;
    private View target;
    private long id = -1;

    private ShowcaseView(Activity activity) {
        this.activity = activity;
        overlay = new TextView(activity);
        overlay.setBackgroundColor(0xAA000000);
    }

    /** show, unless the single-shot id was shown before. */
    public void show() {
        if (isShowing())
            return;
        SharedPreferences prefs = activity.getSharedPreferences("showcase_internal", Activity.MODE_PRIVATE);
        if (id != -1) {
            if (prefs.getBoolean("hasShot" + id, false))
                return;
            prefs.edit().putBoolean("hasShot" + id, true).apply();
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay, -1, -1);
        forceTextPosition(1);
    }

    /** Places the text above the target (the one placement the app asks for), or centred before layout. */
    public void forceTextPosition(int textPosition) {
        View content = activity.findViewById(android.R.id.content);
        if (target == null || content == null || target.getWidth() == 0) {
            overlay.setGravity(Gravity.CENTER);
            return;
        }
        int[] c = new int[2], t = new int[2];
        content.getLocationInWindow(c);
        target.getLocationInWindow(t);
        overlay.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        overlay.setPadding(0, 0, 0, Math.max(0, content.getHeight() - t[1] + c[1]));
    }

    public boolean isShowing() {
        return overlay.getParent() != null;
    }

    public void hide() {
        if (isShowing())
            ((ViewGroup) overlay.getParent()).removeView(overlay);
    }

    /** The builder. */
    public static class Builder {
        private final ShowcaseView hint;
        private final SpannableStringBuilder text = new SpannableStringBuilder();

        public Builder(Activity activity) {
            hint = new ShowcaseView(activity);
        }

        /** withMaterialShowcase: a darker backdrop. */
        public Builder withMaterialShowcase() {
            hint.overlay.setBackgroundColor(0xDD212121);
            return this;
        }

        /** setStyle: a text appearance. */
        public Builder setStyle(int style) {
            hint.overlay.setTextAppearance(style);
            return this;
        }

        public Builder setTarget(com.github.amlcurran.showcaseview.targets.ViewTarget target) {
            hint.target = target.view;
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            text.insert(0, title);
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
            return this;
        }

        public Builder setContentText(CharSequence s) {
            text.append("\n").append(s);
            return this;
        }

        /** hideOnTouchOutside: a tap on the overlay hides it. */
        public Builder hideOnTouchOutside() {
            hint.overlay.setOnClickListener(v -> hint.hide());
            return this;
        }

        public Builder singleShot(long id) {
            hint.id = id;
            return this;
        }

        public ShowcaseView build() {
            hint.overlay.setText(text);
            hint.overlay.setTextColor(0xFFFFFFFF);
            return hint;
        }
    }
}
