// Stand-in for androidx.fragment (FragmentPagerAdapter) built on android.app.FragmentManager.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter whose pages are fragments. Each page fragment is added to the pager under the tag
 * "android:switcher:" + pager id + ":" + position, so a later instantiateItem finds it again.
 * Pages that leave the pager's range are detached, not destroyed.
 */
public abstract class s extends PagerAdapter {

    private final android.app.FragmentManager manager;
    private android.app.FragmentTransaction transaction;
    private Fragment primary;

    public s(FragmentManager fm) {
        manager = fm.framework();
    }

    public abstract Fragment getItem(int position);

    @Override
    public abstract int getCount();

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    /**
     * Returns the fragment already made for this position, re-attaching it if it was detached,
     * or makes it with getItem and adds it. Changes are committed by finishUpdate.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = (Fragment) manager.findFragmentByTag(tag);
        if (fragment != null) {
            if (!fragment.isDetached()) {
                return fragment;
            }
            begin().attach(fragment);
        } else {
            fragment = getItem(position);
            begin().add(container.getId(), fragment, tag);
        }
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
            fragment.I1(false);
        }
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        begin().detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.I1(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.I1(true);
            }
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            android.app.FragmentTransaction pending = transaction;
            transaction = null;
            pending.commitNowAllowingStateLoss();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private android.app.FragmentTransaction begin() {
        if (transaction == null) {
            transaction = manager.beginTransaction();
        }
        return transaction;
    }
}
