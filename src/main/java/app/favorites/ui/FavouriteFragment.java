/*
 * Builds a favourites screen that, for a logged-in user, pages between two child fragments in a
 * ViewPager with two text tabs above it, and otherwise shows a sign-in message and hides the tabs.
 * onCreateView picks the branch from AppState.loggedIn, and setupTabs wires up the pager, its
 * adapter and the tabs. The tab highlight follows the pager both ways: a swipe reports the page
 * through onPageSelected, and a tab click sets its own highlight and moves the pager. The tabCount
 * field is shared with the inner adapter, which reads it on each getCount call.
 */
package app.favorites.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrezo.utils.AppState;
import com.newandromo.dev6308.app614059.R;
import androidx.core.content.ContextCompat;

public class FavouriteFragment extends Fragment {

    private TextView wallTab, gifTab;
    LinearLayout tabsLayout;
    /**
     * Page count reported by the adapter; setupTabs lowers it to 1 when AppState.gifsEnabled is
     * false, before the adapter is attached.
     */
    private int tabCount = 2;

    private void setupTabs(View view) {
        // With gifs disabled only page 0 exists, so the tab row is hidden as well.
        if (!AppState.gifsEnabled) {
            tabCount = 1;
            tabsLayout.setVisibility(View.GONE);
        }

        // Create an adapter for the favourite tabs ViewPager
        FavouritePagerAdapter adapter = new FavouritePagerAdapter(s());
        ViewPager pager = (ViewPager) view.findViewById(R.id.container_fav);
        pager.setAdapter(adapter);

        // With at most two pages, a limit of 3 keeps every page fragment created so far alive
        // while the other page is shown.
        pager.setOffscreenPageLimit(3);

        wallTab = (TextView) view.findViewById(R.id.tv_tab_wall);
        gifTab = (TextView) view.findViewById(R.id.tv_tabs_gif);

        // The tab highlight follows onPageSelected; the other two callbacks are no-ops.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        wallTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The highlight is set here as well because setCurrentItem on the page already
                // shown does not fire onPageSelected.
                highlightTab(0);
                pager.setCurrentItem(0);
            }
        });
        gifTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTab(1);
                pager.setCurrentItem(1);
            }
        });
    }

    /**
     * Position 0 gives the wall tab the accent text colour and the selected background, and the
     * gif tab white text and the unselected background; any other position swaps them.
     */
    private void highlightTab(int position) {
        if (position == 0) {
            wallTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            gifTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            wallTab.setBackgroundResource(R.drawable.bg_tab_fav_selected);
            gifTab.setBackgroundResource(R.drawable.bg_tab_fav_unselected);
        } else {
            gifTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            wallTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            gifTab.setBackgroundResource(R.drawable.bg_tab_fav_selected);
            wallTab.setBackgroundResource(R.drawable.bg_tab_fav_unselected);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);

        // Looked up before the branch because either branch may hide it.
        tabsLayout = (LinearLayout) view.findViewById(R.id.ll_fav);

        if (AppState.loggedIn) {
            setupTabs(view);
        } else {
            TextView signin = (TextView) view.findViewById(R.id.tv_fav_log);
            signin.setVisibility(View.VISIBLE);
            tabsLayout.setVisibility(View.GONE);
            tabsLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Pager adapter whose page count follows the outer tabCount field.
     */
    public class FavouritePagerAdapter extends FragmentPagerAdapter {

        FavouritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 gives a GifFavouriteFragment and position 1 a WallpaperFragment; any
            // other position falls back to GifFavouriteFragment.
            switch (position) {
                case 0:
                    return new GifFavouriteFragment();
                case 1:
                    return new WallpaperFragment();
                default:
                    return new GifFavouriteFragment();
            }
        }
    }

}
