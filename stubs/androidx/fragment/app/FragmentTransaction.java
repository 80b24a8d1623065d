// Stand-in for androidx.fragment (FragmentTransaction): wraps android.app.FragmentTransaction.
package androidx.fragment.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction t;

    FragmentTransaction(android.app.FragmentTransaction t) {
        this.t = t;
    }

    /** hide */
    public void o(Fragment fragment) {
        t.hide(fragment);
    }

    /** add */
    public void b(int containerViewId, Fragment fragment, String tag) {
        t.add(containerViewId, fragment, tag);
    }

    /** addToBackStack */
    public void f(String name) {
        t.addToBackStack(name);
    }

    /** commit */
    public void h() {
        t.commit();
    }

    /** commitAllowingStateLoss */
    public void i() {
        t.commitAllowingStateLoss();
    }
}
