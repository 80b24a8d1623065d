// Stand-in for androidx.fragment (Fragment) built on android.app.Fragment.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * A framework fragment under the short member names the app calls. Lifecycle, fragment managers,
 * child managers and the back stack are android.app's own.
 */
public class Fragment extends android.app.Fragment {

    /** The host activity (getActivity). */
    public Activity l() {
        return getActivity();
    }

    /** The parent fragment, or null when this fragment sits directly in an activity. */
    public Fragment F() {
        return (Fragment) getParentFragment();
    }

    /** The manager this fragment was added to, or null before it is added. */
    public FragmentManager z() {
        android.app.FragmentManager manager = getFragmentManager();
        return manager == null ? null : new FragmentManager(manager);
    }

    /** The manager of this fragment's child fragments. */
    public FragmentManager s() {
        return new FragmentManager(getChildFragmentManager());
    }

    public void x1(Bundle args) {
        setArguments(args);
    }

    public Bundle r() {
        return getArguments();
    }

    public void z1(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    /** The user-visible hint; subclasses override it and call super. */
    public void I1(boolean isVisibleToUser) {
        setUserVisibleHint(isVisibleToUser);
    }

    public boolean Y() {
        return isAdded();
    }

    /**
     * The view has been destroyed. Subclasses override this and must call super.v0(), which runs
     * the framework's onDestroyView.
     */
    public void v0() {
        super.onDestroyView();
    }

    @Override
    public void onDestroyView() {
        v0();
    }
}
