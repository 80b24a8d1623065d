// Stand-in for androidx.fragment (Fragment) built on android.app.Fragment: lifecycle, managers and back stack are the framework's.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

public class Fragment extends android.app.Fragment {

    /** getActivity */
    public Activity l() {
        return getActivity();
    }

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

    public void x1(Bundle args) {
        setArguments(args);
    }

    public Bundle r() {
        return getArguments();
    }

    public void z1(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    /** setUserVisibleHint; subclasses override it and call super. */
    public void I1(boolean isVisibleToUser) {
        setUserVisibleHint(isVisibleToUser);
    }

    /** isAdded */
    public boolean Y() {
        return isAdded();
    }

    /** The view was destroyed; overrides must call super.v0(). */
    public void v0() {
        super.onDestroyView();
    }

    @Override
    public void onDestroyView() {
        v0();
    }
}
