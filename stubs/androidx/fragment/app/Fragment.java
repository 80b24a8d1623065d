// Stand-in for androidx.fragment (Fragment) built on android.app.Fragment: lifecycle, managers and back stack are the framework's.
package androidx.fragment.app;

/**
 * Extends the framework Fragment here, which the library's Fragment does not.
 */
public class Fragment extends android.app.Fragment {

    /** getParentFragment */
    public Fragment F() {
        return (Fragment) getParentFragment();
    }

    /** The manager this fragment was added to, or null before. */
    public FragmentManager z() {
        return getFragmentManager() == null ? null : new FragmentManager(getFragmentManager());
    }

    /** The child fragment manager. */
    public FragmentManager s() {
        return new FragmentManager(getChildFragmentManager());
    }
}
