// Stand-in for androidx.fragment (FragmentManager) built on android.app.FragmentManager.
package androidx.fragment.app;

/** Wraps a framework fragment manager. */
public class FragmentManager {

    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    android.app.FragmentManager framework() {
        return manager;
    }

    /** Begins a transaction. */
    public FragmentTransaction m() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
