/*
 * Builds a wallpaper home screen: a featured pager on top, then horizontal rows of recent, latest
 * and popular posts and of categories. onCreateView creates the helpers, finds the views, wires
 * the listeners, sizes the pager with resizeViews and then calls loadPosts. loadPosts either sends
 * a "get_home" request through PostsLoader or, offline, reads each list from the local database.
 * Both paths fill the shared list fields and end in setupRecyclers, which builds the adapters and
 * shows or hides each section. The wall-type button cycles the stored wall type, then resizes and
 * reloads, and homeLoads makes replies to superseded loads be ignored.
 */
package app.favorites.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evrezo.devwallpaper.MainActivity;
import com.evrezo.devwallpaper.SearchWallActivity;
import com.evrezo.devwallpaper.WallPaperDetailsActivity;
import com.evrezo.utils.AdHelper;
import com.evrezo.utils.AppState;
import com.evrezo.utils.DatabaseHelper;
import com.evrezo.utils.RecyclerClickHelper;
import com.evrezo.utils.WallpaperApi;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.newandromo.dev6308.app614059.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import com.github.amlcurran.showcaseview.ShowcaseView;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import app.wallpaper.adapter.CategoryAdapter2;
import app.wallpaper.adapter.PostAdapter;
import app.wallpaper.listener.CategoryClickListener;
import app.wallpaper.callback.FavoriteCallback;
import app.wallpaper.listener.ItemClickListener;
import app.wallpaper.listener.PostsCallback;
import app.wallpaper.model.Category;
import app.wallpaper.model.Post;
import app.wallpaper.model.WallpaperItem;

import app.wallpaper.task.FavoriteTask;
import app.wallpaper.task.PostsLoader;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.tiagosantos.enchantedviewpager.EnchantedViewPagerAdapter;

public class HomeFragment extends Fragment {
    /**
     * These list fields are shared by the adapters, the pager, toggleFavorite and the tap handler
     * in onCreateView. An online load clears and refills them in place. An offline load assigns
     * new list objects, and setupRecyclers then builds fresh adapters over whatever lists the
     * fields hold at that moment.
     */
    private ArrayList<Post> featuredPosts, recentPosts, latestPosts, popularPosts;
    private DatabaseHelper database;
    private ArrayList<Category> categories;
    private PostAdapter recentPostAdapter, latestPostAdapter, popularPostAdapter;
    private CategoryAdapter2 categoryAdapter;
    private RecyclerView recentRecycler, latestRecycler, popularRecycler, categoryRecycler;
    private EnchantedViewPager viewPager;
    private HomePagerAdapter pagerAdapter;
    private LinearLayout recentLayout, latestLayout, popularLayout, categoryLayout;
    private Button recentAllButton, latestAllButton, popularAllButton, categoryAllButton;
    private View recentIndicator, latestIndicator, popularIndicator;
    private ShowcaseView showcaseView;
    private AdHelper settingsManager;
    private CircularProgressBar progressBar;
    private LinearLayout mainLayout;
    private WallpaperApi wallController;
    /**
     * Set in onCreateView. It is true only when at most one wall type is enabled, which hides the
     * wall-type button and skips the delayed hint in setupRecyclers.
     */
    private Boolean fabHidden = false;
    private FloatingActionButton wallTypeFab;
    /**
     * Counts home loads, so a reply to an older load that is still out is dropped.
     */
    private int homeLoads;

    /**
     * Sizes the featured pager and the three row indicators for the current wall type. With a 1080
     * px wide screen, portrait gives a 594 px pager (1080 × 0.55) and landscape a 324 px pager
     * (1080 × 0.3). Any other or unknown value falls back to the portrait sizes, except square. It
     * needs viewPager and the indicator views to be found already, so onCreateView calls it only
     * after those lookups.
     */
    private void resizeViews() {
        int indicatorHeight, pagerHeight;
        LinearLayout.LayoutParams params;
        RelativeLayout.LayoutParams indicatorParams;
        Resources resources = getResources();
        if (settingsManager.getWallType().equals(getString(R.string.portrait))) {
            pagerHeight = (int) (wallController.getScreenWidth() * 0.55);
            // 230 dp becomes 690 px at density 3.0.
            indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230.0f, resources.getDisplayMetrics());
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pagerHeight);
        } else if (settingsManager.getWallType().equals(getString(R.string.landscape))) {
            pagerHeight = (int) (wallController.getScreenWidth() * 0.3);
            indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.0f, resources.getDisplayMetrics());
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pagerHeight);
        } else if (settingsManager.getWallType().equals(getString(R.string.square))) {
            // Square ignores the width and uses the screen height less 200 px, so a 1920 px tall
            // screen gives a 1720 px pager.
            int heightPixels = wallController.getScreenHeight();
            int height = heightPixels - 200;
            indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160.0f, resources.getDisplayMetrics());
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        } else {
            pagerHeight = (int) (wallController.getScreenWidth() * 0.55);
            indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230.0f, resources.getDisplayMetrics());
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pagerHeight);
        }
        // These margins are raw pixels, not dp, and apply to whichever branch built params.
        params.setMargins(0, 50, 0, 50);
        viewPager.setLayoutParams(params);
        // One params object is shared by all three indicators: 90 px wide, aligned right and end.
        indicatorParams = new RelativeLayout.LayoutParams(90, indicatorHeight);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        popularIndicator.setLayoutParams(indicatorParams);
        latestIndicator.setLayoutParams(indicatorParams);
        recentIndicator.setLayoutParams(indicatorParams);
    }

    /**
     * Takes one of two paths. With a network, it sends an asynchronous request and returns at
     * once; the callback first empties the lists and later appends the reply. Without a network,
     * it replaces each list with a database query and builds the rows right away. popularPosts
     * uses the same "latest" query as latestPosts, but with "views" as the second argument.
     */
    private void loadPosts() {
        if (wallController.isNetworkAvailable()) {
            // Each online load takes the next number. If the button is tapped twice, loads 1 and 2
            // are both out. The reply to load 1 then sees 1 != homeLoads (2), and its data is
            // dropped.
            final int load = ++homeLoads;
            PostsLoader postsLoader = new PostsLoader(getActivity(), new PostsCallback() {
                public void onStart() {
                    // The lists are cleared in place, so the current adapters and the pager
                    // (getCount becomes 0) see empty data until the reply arrives.
                    AppState.wallpaperItems.clear();
                    featuredPosts.clear();
                    recentPosts.clear();
                    latestPosts.clear();
                    popularPosts.clear();
                    categories.clear();
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                    // The content is hidden and the spinner is shown until updateSectionVisibility
                    // reverses both after the rows are rebuilt.
                    mainLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }


                public void onLoaded(String type, ArrayList<Post> fposts, ArrayList<Post> lposts, ArrayList<Post> pposts, ArrayList<Post> rposts, ArrayList<Category> cats, ArrayList<WallpaperItem> wallpaperItems) {
                    // Results are appended only while getActivity() is non-null and no newer load has
                    // started. Otherwise the lists stay as they are.
                    if (getActivity() != null && load == homeLoads) {
                        featuredPosts.addAll(fposts);
                        latestPosts.addAll(lposts);
                        popularPosts.addAll(pposts);
                        recentPosts.addAll(rposts);
                        categories.addAll(cats);
                        AppState.wallpaperItems.addAll(wallpaperItems);
                        setupRecyclers();
                    }
                }
            }, wallController.buildRequest("get_home", 0, database.getFilter(settingsManager.getWallType(), ""), settingsManager.getWallType(), "", "", "", "", "", "", "", "", AppState.device.getDeviceId(), ""));
            // Starts the request. The return skips the offline database path below.
            postsLoader.execute();
            return;
        }
        // Offline, the fields point to new lists. getCount in HomePagerAdapter reads the field
        // each time, so it sees the new featured list once setupRecyclers notifies it.
        recentPosts = database.getRecentPosts(settingsManager.getWallType(), "", "10");
        featuredPosts = database.getPosts("featured", "", settingsManager.getWallType(), "");
        latestPosts = database.getPosts("latest", "", settingsManager.getWallType(), "");
        popularPosts = database.getPosts("latest", "views", settingsManager.getWallType(), "");
        categories = database.getCategories();
        setupRecyclers();
    }

    /**
     * Dismisses the wall-type hint if one is on screen. It is called before navigating away or
     * changing the wall type. Any exception from the showcase library is printed and otherwise
     * ignored.
     */
    private void hideShowcase() {
        try {
            if (showcaseView != null && showcaseView.isShowing()) {
                showcaseView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position indexes featuredPosts, because only the pager pages call this. There are three
     * outcomes. A signed-out user is sent to login. Offline, a toast is shown. Otherwise a
     * "favorite_post" request carrying the post id is sent, and the server reply decides the new
     * state. The task is sent the same way whether the heart was liked or unliked.
     */
    private void toggleFavorite(final int position, final RelativeLayout itemLayout) {
        if (!AppState.loggedIn) {
            wallController.openLogin();
        } else if (wallController.isNetworkAvailable()) {
            final Post post = featuredPosts.get(position);
            new FavoriteTask(new FavoriteCallback() {
                public void onStart() {
                }

                public void onResult(String result, String status, String message) {
                    // The favorite flag changes only when result is "1". Then status "1" marks the
                    // post as a favorite and any other status clears the mark. The post was
                    // captured when the request was made, as the lists may be reloaded since.
                    if (result.equals("1")) {
                        if (status.equals("1")) {
                            post.setFavorite(true);
                        } else {
                            post.setFavorite(false);
                        }
                        // Feedback is shown on the tapped page only after a successful reply,
                        // using the message the server returned.
                        wallController.showFavoriteFeedback(itemLayout, message);
                    }
                }
            }, wallController.buildRequest("favorite_post", 0, post.getId(), "", "", "", "", "", "", "", "", "", AppState.device.getDeviceId(), "wallpaper")).execute();
        } else {
            // Offline, nothing is sent and the heart's state is left as the like button set it.
            Toast.makeText(getActivity(), getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds new adapters for every row on each call, so it is safe to call again after a reload.
     * The tag passed to openWallpaper ("recent", "latest", "popular") matches a case in the
     * listener given to WallpaperApi in onCreateView, which copies that list into
     * AppState.wallpapers.
     */
    private void setupRecyclers() {
        recentPostAdapter = new PostAdapter(getActivity(), settingsManager.getWallType(), recentPosts, new ItemClickListener() {
            public void onItemClick(int position) {
                wallController.openWallpaper(position, "recent", getActivity());
            }
        });
        ScaleInAnimationAdapter animSetter = new ScaleInAnimationAdapter(recentPostAdapter);
        // With firstOnly set, each item scales in only the first time it appears, not each time it
        // scrolls back into view. The effect runs 500 ms with a 0.9 overshoot tension, and the
        // same settings are repeated for the other three rows.
        animSetter.setFirstOnly(true);
        animSetter.setDuration(500);
        animSetter.setInterpolator(new OvershootInterpolator(0.9f));
        recentRecycler.setAdapter(animSetter);
        latestPostAdapter = new PostAdapter(getActivity(), settingsManager.getWallType(), latestPosts, new ItemClickListener() {
            public void onItemClick(int position) {
                wallController.openWallpaper(position, "latest", getActivity());
            }
        });
        ScaleInAnimationAdapter animSetter1 = new ScaleInAnimationAdapter(latestPostAdapter);
        animSetter1.setFirstOnly(true);
        animSetter1.setDuration(500);
        animSetter1.setInterpolator(new OvershootInterpolator(0.9f));
        latestRecycler.setAdapter(animSetter1);

        popularPostAdapter = new PostAdapter(getActivity(), settingsManager.getWallType(), popularPosts, new ItemClickListener() {
            public void onItemClick(int position) {
                wallController.openWallpaper(position, "popular", getActivity());
            }
        });
        ScaleInAnimationAdapter animSetter2 = new ScaleInAnimationAdapter(popularPostAdapter);
        animSetter2.setFirstOnly(true);
        animSetter2.setDuration(500);
        animSetter2.setInterpolator(new OvershootInterpolator(0.9f));
        popularRecycler.setAdapter(animSetter2);
        // The category adapter gets no click listener. Category taps come through the
        // RecyclerClickHelper touch listener added in onCreateView.
        categoryAdapter = new CategoryAdapter2(getActivity(), categories);
        ScaleInAnimationAdapter animSetter3 = new ScaleInAnimationAdapter(categoryAdapter);
        animSetter3.setFirstOnly(true);
        animSetter3.setDuration(500);
        animSetter3.setInterpolator(new OvershootInterpolator(0.9f));
        categoryRecycler.setAdapter(animSetter3);
        // The pager adapter is created once per view. Later loads notify it and return to the
        // first page, since the old current index may no longer exist.
        if (pagerAdapter == null) {
            pagerAdapter = new HomePagerAdapter();
            pagerAdapter.q();
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(0);
        }
        // This runs last, so the spinner is hidden only after every adapter is in place.
        updateSectionVisibility();
        // The hint targets the wall-type button, so it is skipped when that button is hidden.
        if (!fabHidden) {
            // Shows a one-time hint on the wall type button.
            new Handler().postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              // The user may have left the screen meanwhile.
                                              if (getActivity() == null)
                                                  return;
                                              // Each hint names the type the button will switch to
                                              // next, using the same order as the button's click
                                              // handler. Portrait goes to Landscape, else Square.
                                              // Landscape goes to Square, else Portrait. Square
                                              // goes to Portrait, else Landscape. message1 is used
                                              // only by the Square case.
                                              String message1 = "";
                                              String message2;
                                              ShowcaseView.Builder builder;
                                              // Only the three literal type names show a hint, and
                                              // any other value shows none.
                                              switch (settingsManager.getWallType()) {
                                                  case "Portrait":
                                                      message2 = "";
                                                      if (AppState.isLandscapeEnabled) {
                                                          message2 = getString(R.string.click_chage_landscape);
                                                      } else if (AppState.isSquareEnabled) {
                                                          message2 = getString(R.string.click_chage_square);
                                                      }
                                                      builder = new ShowcaseView.Builder(getActivity());
                                                      builder.withMaterialShowcase();
                                                      builder.setStyle(R.style.CustomShowcaseTheme);
                                                      builder.setTarget(new ViewTarget(wallTypeFab));
                                                      builder.setContentTitle(getString(R.string.toggle_wall_type));
                                                      builder.setContentText(message2);
                                                      builder.hideOnTouchOutside();
                                                      // Each wall type has its own single-shot id, so the
                                                      // hint is tracked separately for each type.
                                                      builder.singleShot(111L);
                                                      // Kept in the field so hideShowcase can dismiss it
                                                      // later.
                                                      showcaseView = builder.build();
                                                      showcaseView.show();
                                                      showcaseView.forceTextPosition(1);
                                                      break;
                                                  case "Landscape":
                                                      message2 = "";
                                                      if (AppState.isSquareEnabled) {
                                                          message2 = getString(R.string.click_chage_square);
                                                      } else if (AppState.isPortraitEnabled) {
                                                          message2 = getString(R.string.click_chage_portrait);
                                                      }
                                                      builder = new ShowcaseView.Builder(getActivity());
                                                      builder.withMaterialShowcase();
                                                      builder.setStyle(R.style.CustomShowcaseTheme);
                                                      builder.setTarget(new ViewTarget(wallTypeFab));
                                                      builder.setContentTitle(getString(R.string.toggle_wall_type));
                                                      builder.setContentText(message2);
                                                      builder.hideOnTouchOutside();
                                                      builder.singleShot(222L);
                                                      showcaseView = builder.build();
                                                      showcaseView.show();
                                                      showcaseView.forceTextPosition(1);
                                                      break;
                                                  case "Square":
                                                      if (AppState.isPortraitEnabled) {
                                                          message1 = getString(R.string.click_chage_portrait);
                                                      } else if (AppState.isLandscapeEnabled) {
                                                          message1 = getString(R.string.click_chage_landscape);
                                                      }
                                                      builder = new ShowcaseView.Builder(getActivity());
                                                      builder.withMaterialShowcase();
                                                      builder.setStyle(R.style.CustomShowcaseTheme);
                                                      builder.setTarget(new ViewTarget(wallTypeFab));
                                                      builder.setContentTitle(getString(R.string.toggle_wall_type));
                                                      builder.setContentText(message1);
                                                      builder.hideOnTouchOutside();
                                                      builder.singleShot(333L);
                                                      showcaseView = builder.build();
                                                      showcaseView.show();
                                                      showcaseView.forceTextPosition(1);
                                                      break;
                                              }
                                          }
                                      }
                    , 2000);
        }
    }

    /**
     * Shows the content, hides the spinner, and hides any section with too little data to show.
     */
    private void updateSectionVisibility() {
        mainLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The recent row needs at least two posts: with a single recent post it is hidden. The
        // other rows and the pager are hidden only when their list is empty.
        if (recentPosts.size() < 2) {
            recentLayout.setVisibility(View.GONE);
        } else {
            recentLayout.setVisibility(View.VISIBLE);
        }
        if (latestPosts.size() == 0) {
            latestLayout.setVisibility(View.GONE);
        } else {
            latestLayout.setVisibility(View.VISIBLE);
        }
        if (popularPosts.size() == 0) {
            popularLayout.setVisibility(View.GONE);
        } else {
            popularLayout.setVisibility(View.VISIBLE);
        }
        if (categories.size() == 0) {
            categoryLayout.setVisibility(View.GONE);
        } else {
            categoryLayout.setVisibility(View.VISIBLE);
        }
        if (featuredPosts.size() == 0) {
            viewPager.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after each wall type change, so the button shows the type now in use.
     */
    private void updateWallTypeIcon() {
        // An unknown or empty wall type leaves the icon unchanged.
        switch (settingsManager.getWallType()) {
            case "Portrait":
                wallTypeFab.setImageDrawable(getResources().getDrawable(R.drawable.portrait));
                return;
            case "Landscape":
                wallTypeFab.setImageDrawable(getResources().getDrawable(R.drawable.landscape));
                return;
            case "Square":
                wallTypeFab.setImageDrawable(getResources().getDrawable(R.drawable.square));
                return;
            default:
                return;
        }
    }

    /**
     * onQueryTextSubmit stores the query globally and opens the search screen, returning true.
     * onQueryTextChange returns false for every text change.
     */
    private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            AppState.searchQuery = query;
            Intent intent = new Intent(getActivity(), SearchWallActivity.class);
            startActivity(intent);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };

    /**
     * Runs only because onCreateView calls setHasOptionsMenu(true). The menu is cleared first, so
     * items already in it are not kept alongside the search item. The search action collapses back
     * to an icon, and submitted queries go to queryListener.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        menu.findItem(R.id.menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        ((SearchView) menu.findItem(R.id.menu_search).getActionView()).setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        database = new DatabaseHelper(getActivity());
        database.open();
        settingsManager = new AdHelper(getActivity());
        // Receives section taps as a position plus a section tag. The four post tags open the
        // details screen, "cat" opens a category screen, and any other tag is ignored.
        wallController = new WallpaperApi(getActivity(), new CategoryClickListener() {
            public void onCategoryClick(int position, String type) {
                hideShowcase();
                switch (type) {
                    // AppState.wallpapers is shared. It is refilled from the tapped section before
                    // each launch, and "pos" indexes into it.
                    case "featured":
                        Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        AppState.wallpapers.clear();
                        AppState.wallpapers.addAll(featuredPosts);
                        intent.putExtra("pos", position);
                        intent.putExtra("page", 0);
                        startActivity(intent);
                        return;
                    case "latest":
                        Intent intent2 = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        AppState.wallpapers.clear();
                        AppState.wallpapers.addAll(latestPosts);
                        intent2.putExtra("pos", position);
                        intent2.putExtra("page", 0);
                        startActivity(intent2);
                        return;
                    case "recent":
                        Intent intent1 = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        AppState.wallpapers.clear();
                        AppState.wallpapers.addAll(recentPosts);
                        intent1.putExtra("pos", position);
                        intent1.putExtra("page", 0);
                        startActivity(intent1);
                        return;
                    case "popular":
                        Intent intent3 = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        AppState.wallpapers.clear();
                        AppState.wallpapers.addAll(popularPosts);
                        intent3.putExtra("pos", position);
                        intent3.putExtra("page", 0);
                        startActivity(intent3);
                        return;
                    // position indexes categories. The category screen is added into frame_layout
                    // on top of the hidden current fragment. The category name is used as its tag
                    // and back-stack entry, so Back returns here, and it also becomes the action
                    // bar title.
                    case "cat":
                        CategoryWallpapersFragment fragment = new CategoryWallpapersFragment();
                        Bundle args = new Bundle();
                        args.putString("cid", categories.get(position).getId());
                        args.putString("cname", categories.get(position).getName());
                        args.putString("from", "");
                        fragment.setArguments(args);
                        FragmentTransaction transaction = F().z().beginTransaction();
                        transaction.hide(F());
                        transaction.add(R.id.frame_layout, fragment, categories.get(position).getName());
                        transaction.addToBackStack(categories.get(position).getName());
                        transaction.commit();
                        ((MainActivity) getActivity()).getSupportActionBar().setTitle(categories.get(position).getName());
                        return;
                    default:
                        return;
                }
            }
        });
        // Every new view starts with empty lists, which the first loadPosts then fills.
        featuredPosts = new ArrayList<>();
        // A view made again gets a new pager, which the next rows set-up gives its own adapter.
        pagerAdapter = null;
        recentPosts = new ArrayList<>();
        latestPosts = new ArrayList<>();
        popularPosts = new ArrayList<>();
        categories = new ArrayList<>();
        wallTypeFab = (FloatingActionButton) view.findViewById(R.id.fab_wallType);
        // When two or three wall types are enabled, the button is shown and the stored type is
        // written back unchanged. The one exception is square plus landscape, where a stored
        // "Portrait" becomes "Landscape". For example, with only square and landscape enabled and
        // "Portrait" stored, the screen opens in Landscape.
        if (AppState.isPortraitEnabled && AppState.isLandscapeEnabled && AppState.isSquareEnabled) {
            fabHidden = false;
            settingsManager.setWallType(settingsManager.getWallType());
        } else if (AppState.isPortraitEnabled && AppState.isLandscapeEnabled) {
            fabHidden = false;
            settingsManager.setWallType(settingsManager.getWallType());
        } else if (AppState.isPortraitEnabled && AppState.isSquareEnabled) {
            fabHidden = false;
            settingsManager.setWallType(settingsManager.getWallType());
        } else if (AppState.isSquareEnabled && AppState.isLandscapeEnabled) {
            fabHidden = false;
            if (!settingsManager.getWallType().equals("Portrait")) {
                settingsManager.setWallType(settingsManager.getWallType());
            } else {
                settingsManager.setWallType("Landscape");
            }
        } else {
            // Only one wall type is available, so the toggle button is hidden.
            fabHidden = true;
            if (AppState.isPortraitEnabled) {
                settingsManager.setWallType("Portrait");
            } else if (AppState.isLandscapeEnabled) {
                settingsManager.setWallType("Landscape");
            } else if (AppState.isSquareEnabled) {
                settingsManager.setWallType("Square");
            } else {
                settingsManager.setWallType("");
            }
            // When a single wall type is enabled, the stored type is forced to that one.
            wallTypeFab.setVisibility(View.GONE);
        }
        updateWallTypeIcon();
        // The dashboard pages 1, 3 and 4 are flagged needsRefresh and page 2 firstLoad. If the
        // pager or a page is missing or of another type, the exception is printed and the type
        // change still goes ahead. The type must change before resizeViews and loadPosts, since
        // both read getWallType.
        wallTypeFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Marks the dashboard pages for reloading with the new wall type.
                try {
                    ((WallpaperFragment2) DashboardFragment.pager.getAdapter().instantiateItem(DashboardFragment.pager, 1)).needsRefresh = true;
                    ((WallpaperFragment2) DashboardFragment.pager.getAdapter().instantiateItem(DashboardFragment.pager, 3)).needsRefresh = true;
                    ((WallpaperFragment2) DashboardFragment.pager.getAdapter().instantiateItem(DashboardFragment.pager, 4)).needsRefresh = true;
                    ((CategoriesFragment) DashboardFragment.pager.getAdapter().instantiateItem(DashboardFragment.pager, 2)).firstLoad = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideShowcase();
                // If no other type is enabled, the type stays the same, but the screen is still
                // resized and reloaded.
                switch (settingsManager.getWallType()) {
                    case "Portrait":
                        if (AppState.isLandscapeEnabled) {
                            settingsManager.setWallType("Landscape");
                        } else if (AppState.isSquareEnabled) {
                            settingsManager.setWallType("Square");
                        }
                        break;
                    case "Landscape":
                        if (AppState.isSquareEnabled) {
                            settingsManager.setWallType("Square");
                        } else if (AppState.isPortraitEnabled) {
                            settingsManager.setWallType("Portrait");
                        }
                        break;
                    case "Square":
                        if (AppState.isPortraitEnabled) {
                            settingsManager.setWallType("Portrait");
                        } else if (AppState.isLandscapeEnabled) {
                            settingsManager.setWallType("Landscape");
                        }
                        break;
                }
                updateWallTypeIcon();
                resizeViews();
                loadPosts();
            }
        });
        recentLayout = (LinearLayout) view.findViewById(R.id.ll_recent);
        latestLayout = (LinearLayout) view.findViewById(R.id.ll_latest);
        popularLayout = (LinearLayout) view.findViewById(R.id.ll_popular);
        categoryLayout = (LinearLayout) view.findViewById(R.id.ll_cat);
        categoryAllButton = (Button) view.findViewById(R.id.button_cat_all);
        recentAllButton = (Button) view.findViewById(R.id.button_recent_all);
        latestAllButton = (Button) view.findViewById(R.id.button_latest_all);
        popularAllButton = (Button) view.findViewById(R.id.button_popular_all);
        recentIndicator = view.findViewById(R.id.view_recent);
        latestIndicator = view.findViewById(R.id.view_latest);
        popularIndicator = view.findViewById(R.id.view_popular);
        // The banner ad is placed into ll_adView1 each time the view is created.
        wallController.showBannerAd((LinearLayout) view.findViewById(R.id.ll_adView1), getActivity());
        recentRecycler = (RecyclerView) view.findViewById(R.id.rv_home_recent);
        // Fixed size means item changes don't remeasure the RecyclerView itself. The same setting
        // is used for all four rows.
        recentRecycler.setHasFixedSize(true);
        // Each RecyclerView needs its own manager, because
        // one instance cannot be attached to two views.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recentRecycler.setLayoutManager(layoutManager);
        latestRecycler = (RecyclerView) view.findViewById(R.id.rv_home_latest);
        latestRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        latestRecycler.setLayoutManager(layoutManager2);
        popularRecycler = (RecyclerView) view.findViewById(R.id.rv_home_popular);
        popularRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        popularRecycler.setLayoutManager(layoutManager3);
        categoryRecycler = (RecyclerView) view.findViewById(R.id.rv_home_cat);
        categoryRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(layoutManager4);
        mainLayout = (LinearLayout) view.findViewById(R.id.ll_main_home);
        progressBar = (CircularProgressBar) view.findViewById(R.id.pb_home);
        AppState.refreshing = false;
        // "All recent" opens RecentFragment over this one with a back-stack entry. The latest,
        // popular and category buttons instead switch the dashboard pager to pages 1, 3 and 2.
        // Those are the same indices the wall-type button flags for refresh.
        recentAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RecentFragment fragment = new RecentFragment();
                FragmentTransaction transaction = F().z().beginTransaction();
                transaction.hide(F());
                transaction.add(R.id.frame_layout, fragment, getString(R.string.recent_wallpaper));
                transaction.addToBackStack(getString(R.string.recent_wallpaper));
                transaction.commit();
                ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.recent_wallpaper));
            }
        });
        latestAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // The pager is a static field of another class. It is checked for null, and
                    // any failure (including a cast of the activity) is printed and ignored.
                    if (DashboardFragment.pager != null) {
                        DashboardFragment.pager.setCurrentItem(1);
                        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.latest));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        popularAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (DashboardFragment.pager != null) {
                        DashboardFragment.pager.setCurrentItem(3);
                        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.popular));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        categoryAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (DashboardFragment.pager != null) {
                        DashboardFragment.pager.setCurrentItem(2);
                        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.categories));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Category taps are sent as "cat", which the listener in onCreateView turns into a
        // category screen.
        categoryRecycler.addOnItemTouchListener(new RecyclerClickHelper(getActivity(), new RecyclerClickHelper.ItemClickListener() {
            public void onItemClick(View view, int position) {
                wallController.openWallpaper(position, "cat", getActivity());
            }
        }));
        // viewPager must be found before resizeViews, which sets its layout params.
        viewPager = (EnchantedViewPager) view.findViewById(R.id.infinitViewPager);
        viewPager.X();
        viewPager.Y();
        // These two run last, after every view and listener exists. setupRecyclers may run inside
        // loadPosts offline, and it touches all four recyclers and the pager.
        resizeViews();
        loadPosts();
        // Without this, onCreateOptionsMenu would not be called and the search item would not
        // appear.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Opened in onCreateView, so closed with the view.
        database.close();
        super.onDestroyView();
    }

    /**
     * One page per featured post. As an inner class it reads the fragment's featuredPosts,
     * wallController and viewPager fields directly.
     */
    private class HomePagerAdapter extends EnchantedViewPagerAdapter {
        /**
         * Taken when setupRecyclers creates the adapter, which happens only after the view exists.
         */
        private LayoutInflater inflater = getLayoutInflater();

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so a page matches its key only by
            // identity.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is destroyed and rebuilt on
            // notifyDataSetChanged(), which is required because featuredPosts is cleared and
            // refilled in place.
            return POSITION_NONE;
        }

        public HomePagerAdapter() {
            // The parent gets the list object held at construction. getCount below reads the field
            // instead, so it follows a list replaced by an offline load.
            super(featuredPosts);
        }

        @Override
        public int getCount() {
            return featuredPosts.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page shows the post's favorite state, category name and image. Tapping the page
            // opens the details screen, and tapping the heart toggles the favorite.
            View itemView = inflater.inflate(R.layout.layout_viewpager_home, container, false);
            RoundedImageView imageView = (RoundedImageView) itemView.findViewById(R.id.iv_vp_home);
            TextView categoryLabel = (TextView) itemView.findViewById(R.id.tv_pager_cat);
            final RelativeLayout itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl);
            final LikeButton likeButton = (LikeButton) itemView.findViewById(R.id.button_pager_fav);
            // Login is checked when the page is built; a page built signed out hands every tap to
            // toggleFavorite, which opens the login until the user has signed in.
            likeButton.setLiked(featuredPosts.get(position).isFavorite());
            // The two callbacks make the same call, because the server reply, not the heart's new
            // state, decides the stored favorite flag.
            if (AppState.loggedIn) {
                likeButton.setOnLikeListener(new OnLikeListener() {
                    @Override
                    public void liked(LikeButton likeButton) {
                        try {
                            toggleFavorite(position, itemLayout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        try {
                            toggleFavorite(position, itemLayout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // If the user signed in after this page was built, no OnLikeListener is attached,
                // so the click flips the heart itself before requesting the toggle.
                likeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppState.loggedIn)
                            likeButton.setLiked(!likeButton.isLiked());
                        toggleFavorite(position, itemLayout);
                    }
                });
            }
            categoryLabel.setText(featuredPosts.get(position).getCategoryName());
            // The image URL combines the post's image name with the "home" string followed by the
            // wall type. The placeholder shows until the image loads.
            RequestCreator picasso = Picasso.get().load(wallController.buildImageUrl(featuredPosts.get(position).getImageName(), getString(R.string.home).concat(settingsManager.getWallType())));
            picasso.placeholder(R.drawable.placeholder_wall);
            picasso.into(imageView);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Opens the pager's current item index, not this page's own position.
                    wallController.openWallpaper(viewPager.getCurrentItem(), "featured", getActivity());
                }
            });
            // Each page is tagged with its index, so position 2 gets
            // "ENCHANTED_VIEWPAGER_POSITION2".
            itemView.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, and is the only removal of pages
            // from the container.
            container.removeView((View) object);
        }
    }
}
