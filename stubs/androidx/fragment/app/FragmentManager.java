// Stand-in for androidx.fragment (FragmentManager): wraps android.app.FragmentManager.
package androidx.fragment.app;

public class FragmentManager {

    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    android.app.FragmentManager framework() {
        return manager;
    }

    /**
     * Opens a transaction on the wrapped platform manager, whereas androidx manages fragments
     * itself instead of delegating to android.app.
     */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
