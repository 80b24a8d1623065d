/*
 * Hosts three list tabs in a ViewPager, with text views acting as the tab bar, and a search action
 * in the options menu. Each pager page is a GifListFragment made for its position. Tab clicks and
 * pager swipes both go through selectTab, so the highlight follows the current page. A submitted
 * query is stored in AppState.searchQuery before a separate search activity is opened.
 */
package app.favorites.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrezo.devwallpaper.SearchGIFActivity;
import com.evrezo.utils.AppState;
import com.newandromo.dev6308.app614059.R;
import androidx.core.content.ContextCompat;

public class GifTabsFragment extends Fragment {

    private TextView latestTab, popularTab, ratedTab;
    private ViewPager pager;

    /**
     * Builds pages through newInstance so each fragment carries its tab position as an argument;
     * the count of 3 matches the three tab views and the three positions the list fragment builds
     * requests for.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return GifListFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Gives the chosen tab the accent color and selected background and resets the other two; any
     * position other than 0 or 1 selects the third tab.
     */
    private void selectTab(int position) {
        if (position == 0) {
            latestTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            popularTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            ratedTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            latestTab.setBackgroundResource(R.drawable.bg_tab_gifs_selected);
            popularTab.setBackgroundResource(R.drawable.bg_tab_gifs);
            ratedTab.setBackgroundResource(R.drawable.bg_tab_gifs);
        } else if (position == 1) {
            popularTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            latestTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            ratedTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            popularTab.setBackgroundResource(R.drawable.bg_tab_gifs_selected);
            latestTab.setBackgroundResource(R.drawable.bg_tab_gifs);
            ratedTab.setBackgroundResource(R.drawable.bg_tab_gifs);
        } else {
            ratedTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            popularTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            latestTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            ratedTab.setBackgroundResource(R.drawable.bg_tab_gifs_selected);
            popularTab.setBackgroundResource(R.drawable.bg_tab_gifs);
            latestTab.setBackgroundResource(R.drawable.bg_tab_gifs);
        }
    }

    /**
     * onQueryTextChange returns false so typing keeps the SearchView's default handling; a submit
     * returns true after handing the query over through the shared AppState field.
     */
    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            AppState.searchQuery = query;
            Intent intent = new Intent(getActivity(), SearchGIFActivity.class);
            startActivity(intent);
            return true;
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items the host already added, so only the search item shows while
        // this fragment builds the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        // Lets the search view collapse back into its icon when closed.
        menu.findItem(R.id.menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gif, container, false);
        TabPagerAdapter adapter = new TabPagerAdapter(s());
        latestTab = (TextView) v.findViewById(R.id.tv_gif_latest);
        popularTab = (TextView) v.findViewById(R.id.tv_gif_popular);
        ratedTab = (TextView) v.findViewById(R.id.tv_gif_rated);
        pager = (ViewPager) v.findViewById(R.id.container_gifs);
        pager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every list fragment alive, so switching tabs keeps
        // each list and its loaded pages.
        pager.setOffscreenPageLimit(3);
        // Highlights the first tab to match the pager's starting page.
        selectTab(0);

        latestTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
                // onPageSelected also calls selectTab when the page changes; both calls apply the
                // same colors.
                pager.setCurrentItem(0);
            }
        });

        popularTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
                pager.setCurrentItem(1);
            }
        });

        ratedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
                pager.setCurrentItem(2);
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Required for onCreateOptionsMenu above to be called for this fragment.
        setHasOptionsMenu(true);
        return v;
    }
}
