// Stand-in for androidx.fragment (FragmentPagerAdapter) built on android.app.FragmentManager.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages are fragments added under the tag "android:switcher:" + pager id + ":" + position, so a
 * later instantiateItem finds them again; pages leaving the range are detached.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final android.app.FragmentManager manager;
    private android.app.FragmentTransaction transaction;
    private Fragment primary;

    public FragmentPagerAdapter(FragmentManager fm) {
        manager = fm.framework();
    }

    public abstract Fragment getItem(int position);

    /**
     * This stub has no view-id check; the library's startUpdate throws IllegalStateException when
     * the pager has no id.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The tag uses the raw position, where the library uses getItemId(position), which
        // defaults to the position; here ids can't be overridden.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment f = (Fragment) manager.findFragmentByTag(tag);
        if (f != null) {
            if (!f.isDetached())
                return f;
            begin().attach(f);
        } else {
            f = getItem(position);
            begin().add(container.getId(), f, tag);
        }
        if (f != primary) {
            f.setMenuVisibility(false);
            f.setUserVisibleHint(false);
        }
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        begin().detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment f = (Fragment) object;
        if (f != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            if (f != null) {
                f.setMenuVisibility(true);
                f.setUserVisibleHint(true);
            }
            primary = f;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            android.app.FragmentTransaction t = transaction;
            transaction = null;
            t.commitNowAllowingStateLoss();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private android.app.FragmentTransaction begin() {
        if (transaction == null)
            transaction = manager.beginTransaction();
        return transaction;
    }
}
