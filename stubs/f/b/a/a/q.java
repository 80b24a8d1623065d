// Stand-in for the showcase library's ShowcaseView (the hint overlay) built on android.widget.TextView.
package f.b.a.a;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A hint: a plain TextView over the activity's content (android.R.id.content) showing a title
 * and a text beside its target view. A hint built with a single-shot id shows only once for that
 * id (remembered in SharedPreferences); later ones for the same id do not show.
 */
public class q {

    private static final int TEXT_LEFT = 0;
    private static final int TEXT_ABOVE = 1;
    private static final int TEXT_RIGHT = 2;
    private static final int TEXT_BELOW = 3;

    private static final String PREFS = "showcase_internal";
    private static final long NOT_SINGLE_SHOT = -1;

    private final Activity activity;
    private final TextView overlay;
    private final View target;
    private final long singleShotId;
    private int textPosition = TEXT_BELOW;

    private q(e_2 builder) {
        activity = builder.activity;
        target = builder.target == null ? null : builder.target.getView();
        singleShotId = builder.singleShotId;
        overlay = new TextView(activity);
        if (builder.style != 0) {
            overlay.setTextAppearance(builder.style);
        }
        overlay.setTextColor(0xFFFFFFFF);
        overlay.setBackgroundColor(builder.material ? 0xDD212121 : 0xAA000000);
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (builder.title != null) {
            text.append(builder.title);
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (builder.text != null) {
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(builder.text);
        }
        overlay.setText(text);
        if (builder.hideOnTouchOutside) {
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    t();
                }
            });
        }
    }

    /** show: adds the overlay unless its single-shot id was shown before. */
    public void u() {
        if (y()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        String key = "hasShot" + singleShotId;
        if (singleShotId != NOT_SINGLE_SHOT) {
            if (prefs.getBoolean(key, false)) {
                return;
            }
            prefs.edit().putBoolean(key, true).apply();
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        placeText();
    }

    /** Puts the text left of (0), above (1), right of (2) or below (3) the target. */
    public void p(int textPosition) {
        this.textPosition = textPosition;
        placeText();
    }

    /** isShowing */
    public boolean y() {
        return overlay.getParent() != null;
    }

    /** hide */
    public void t() {
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    private void placeText() {
        View content = activity.findViewById(android.R.id.content);
        if (target == null || content == null || content.getWidth() == 0 || target.getWidth() == 0) {
            overlay.setGravity(Gravity.CENTER);
            overlay.setPadding(0, 0, 0, 0);
            return;
        }
        int[] contentAt = new int[2];
        int[] targetAt = new int[2];
        content.getLocationInWindow(contentAt);
        target.getLocationInWindow(targetAt);
        int left = targetAt[0] - contentAt[0];
        int top = targetAt[1] - contentAt[1];
        int right = left + target.getWidth();
        int bottom = top + target.getHeight();
        switch (textPosition) {
            case TEXT_LEFT:
                overlay.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
                overlay.setPadding(0, 0, Math.max(0, content.getWidth() - left), 0);
                break;
            case TEXT_ABOVE:
                overlay.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                overlay.setPadding(0, 0, 0, Math.max(0, content.getHeight() - top));
                break;
            case TEXT_RIGHT:
                overlay.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                overlay.setPadding(right, 0, 0, 0);
                break;
            default:
                overlay.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                overlay.setPadding(0, bottom, 0, 0);
                break;
        }
    }

    /** Builds a hint for an activity. */
    public static class e_2 {
        private final Activity activity;
        private boolean material;
        private int style;
        private f.b.a.a.t.b target;
        private CharSequence title;
        private CharSequence text;
        private boolean hideOnTouchOutside;
        private long singleShotId = NOT_SINGLE_SHOT;

        public e_2(Activity activity) {
            this.activity = activity;
        }

        /** withMaterialShowcase: a darker backdrop. */
        public e_2 i() {
            material = true;
            return this;
        }

        /** setStyle: a text appearance style for the hint. */
        public e_2 f(int style) {
            this.style = style;
            return this;
        }

        /** setTarget */
        public e_2 g(f.b.a.a.t.b target) {
            this.target = target;
            return this;
        }

        /** setContentTitle */
        public e_2 d(CharSequence title) {
            this.title = title;
            return this;
        }

        /** setContentText */
        public e_2 c(CharSequence text) {
            this.text = text;
            return this;
        }

        /** hideOnTouchOutside: a tap on the overlay hides it. */
        public e_2 b() {
            hideOnTouchOutside = true;
            return this;
        }

        /** singleShot: show this hint only once for this id. */
        public e_2 h(long singleShotId) {
            this.singleShotId = singleShotId;
            return this;
        }

        /** build */
        public q a() {
            return new q(this);
        }
    }
}
