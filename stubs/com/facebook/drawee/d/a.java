// Stand-in for com.facebook.drawee (DraweeController): attaching it tells its listener the image is set.
package com.facebook.drawee.d;

import com.facebook.j0.h.f_2;

public class a {

    private final String id;
    private final c_2<? super f_2> listener;

    public a(String id, c_2<? super f_2> listener) {
        this.id = id;
        this.listener = listener;
    }

    public void onAttach() {
        if (listener != null)
            listener.b(id, new f_2(), null);
    }
}
