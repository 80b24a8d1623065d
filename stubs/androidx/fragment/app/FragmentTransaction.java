// Stand-in for androidx.fragment (FragmentTransaction): wraps android.app.FragmentTransaction.
package androidx.fragment.app;

/**
 * These methods return void; the library's return the transaction for chaining, and its commit
 * returns an id.
 */
public class FragmentTransaction {

    private final android.app.FragmentTransaction t;

    FragmentTransaction(android.app.FragmentTransaction t) {
        this.t = t;
    }

    public void hide(Fragment fragment) {
        t.hide(fragment);
    }

    public void add(int containerViewId, Fragment fragment, String tag) {
        t.add(containerViewId, fragment, tag);
    }

    public void addToBackStack(String name) {
        t.addToBackStack(name);
    }

    public void commit() {
        t.commit();
    }

    public void commitAllowingStateLoss() {
        t.commitAllowingStateLoss();
    }
}
