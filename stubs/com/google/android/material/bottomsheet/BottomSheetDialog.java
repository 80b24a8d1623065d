// Stand-in for com.google.android.material (BottomSheetDialog): a bottom dialog whose content sits in a view with id design_bottom_sheet.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

public class BottomSheetDialog extends Dialog {

    public BottomSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(View view) {
        Context c = getContext();
        // The sheet is a plain frame that cannot be dragged, whereas Material puts it in a
        // CoordinatorLayout with swipe-to-dismiss behaviour.
        FrameLayout sheet = new FrameLayout(c);
        sheet.setId(c.getResources().getIdentifier("design_bottom_sheet", "id", c.getPackageName()));
        sheet.addView(view);
        super.setContentView(sheet);
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
