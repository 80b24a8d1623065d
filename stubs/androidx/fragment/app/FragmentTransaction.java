// Stand-in for androidx.fragment (FragmentTransaction) built on android.app.FragmentTransaction.
package androidx.fragment.app;

/** Wraps a framework fragment transaction. */
public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** hide */
    public FragmentTransaction o(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    /** add */
    public FragmentTransaction b(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /** addToBackStack */
    public FragmentTransaction f(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** commit */
    public int h() {
        return transaction.commit();
    }

    /** commitAllowingStateLoss */
    public int i() {
        return transaction.commitAllowingStateLoss();
    }
}
