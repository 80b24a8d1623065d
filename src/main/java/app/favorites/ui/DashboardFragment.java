/*
 * Hosts five tabs in a ViewPager and keeps it in step with a BottomNavigationView both ways.
 * Swiping selects the matching nav item, and choosing an item moves the pager and sets the
 * action-bar title. Both widgets live in static fields, so each onCreateView replaces the pair a
 * previous view left, and other classes can reach the latest pair. Pages and nav items map one to
 * one: 0 home, 1 latest, 2 categories, 3 popular, 4 rated.
 */
package app.favorites.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.evrezo.devwallpaper.MainActivity;
import com.newandromo.dev6308.app614059.R;

public class DashboardFragment extends Fragment {

    public static ViewPager pager;
    public static BottomNavigationView bottomNav;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dashboardView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        DashboardPagerAdapter pagerAdapter = new DashboardPagerAdapter(s());

        pager = (ViewPager) dashboardView.findViewById(R.id.vp_bottom);
        pager.setAdapter(pagerAdapter);
        // With five pages, a limit of 5 keeps every page alive once created. Tabs such as
        // CategoriesFragment therefore keep their loaded data while other tabs are shown.
        pager.setOffscreenPageLimit(5);

        // Keep the bottom navigation in sync with the selected page
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // setSelectedItemId goes through the normal item selection, so navListener also
                // runs. It sets the title, and its setCurrentItem targets the page already shown.
                switch (position) {
                    case 0:
                        bottomNav.setSelectedItemId(R.id.nav_bottom_home);
                        break;
                    case 1:
                        bottomNav.setSelectedItemId(R.id.nav_bottom_latest);
                        break;
                    case 2:
                        bottomNav.setSelectedItemId(R.id.nav_bottom_cat);
                        break;
                    case 3:
                        bottomNav.setSelectedItemId(R.id.nav_bottom_popular);
                        break;
                    case 4:
                        bottomNav.setSelectedItemId(R.id.nav_bottom_rated);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Assigned after the page listener is registered. That listener reads bottomNav only when
        // a page is selected later.
        bottomNav = (BottomNavigationView) dashboardView.findViewById(R.id.navigation_bottom);
        bottomNav.setOnNavigationItemSelectedListener(navListener);

        setHasOptionsMenu(true);

        return dashboardView;
    }

    private BottomNavigationView.OnNavigationItemSelectedListener navListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                    // The casts assume getActivity() is a MainActivity.
                    switch (menuItem.getItemId()) {
                        // Each case moves the pager to the page getItem builds for that tab. It
                        // returns true so the item shows as selected.
                        case R.id.nav_bottom_latest:
                            pager.setCurrentItem(1);
                            ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.latest));
                            return true;
                        case R.id.nav_bottom_popular:
                            pager.setCurrentItem(3);
                            ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.popular));
                            return true;
                        case R.id.nav_bottom_cat:
                            pager.setCurrentItem(2);
                            ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.categories));
                            return true;
                        case R.id.nav_bottom_home:
                            pager.setCurrentItem(0);
                            ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.home));
                            return true;
                        case R.id.nav_bottom_rated:
                            pager.setCurrentItem(4);
                            ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.rated));
                            return true;
                    }

                    // Ids not listed return false, which leaves the current selection unchanged.
                    return false;
                }
            };

    /**
     * Builds the page fragments on demand. Positions 1, 3 and 4 all use WallpaperFragment2 and
     * differ only in the number passed to newInstance.
     */
    public class DashboardPagerAdapter extends FragmentPagerAdapter {
        DashboardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new HomeFragment();
                case 1:
                    return WallpaperFragment2.newInstance(0);
                case 2:
                    return new CategoriesFragment();
                case 3:
                    return WallpaperFragment2.newInstance(1);
                case 4:
                    return WallpaperFragment2.newInstance(2);
                // The pager asks only for 0 to 4 because getCount is 5, so this branch is a
                // fallback.
                default:
                    return new HomeFragment();
            }
        }

        @Override
        public int getCount() {
            return 5;
        }
    }
}
