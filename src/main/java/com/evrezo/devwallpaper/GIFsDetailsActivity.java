/*
 * AppState.gifItems is both the pager's data and the source for the labels, so it must be filled
 * before this activity starts and stay unchanged while it is open. showDetails is the one place
 * that updates the labels and saves a GIF. It is called once for the starting page and afterwards
 * by the page-change listener. The heart acts on the pager's current item at the moment of the
 * click, not on a stored position.
 */
package com.evrezo.devwallpaper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.wallpaper.callback.FavoriteCallback;
import app.wallpaper.model.GifItem;
import app.wallpaper.task.FavoriteTask;

import com.evrezo.utils.AppState;
import com.evrezo.utils.DatabaseHelper;
import com.evrezo.utils.WallpaperApi;
import com.like.LikeButton;
import com.newandromo.dev6308.app614059.R;
import com.squareup.picasso.Picasso;

/**
 * Swipes through AppState.gifItems from the "pos" extra, showing the category and views of the
 * GIF on screen and keeping every GIF shown in the database. The heart toggles the GIF on screen
 * in the user's favourites.
 */
public class GIFsDetailsActivity extends AppCompatActivity {

    private WallpaperApi api;
    private DatabaseHelper database;
    private TextView categoryText, viewsText;
    private LikeButton favButton;

    private void showDetails(int position) {
        GifItem gif = AppState.gifItems.get(position);
        categoryText.setText(gif.getCategoryName());
        // The view count arrives as a string and is parsed to a double so it can be passed to
        // api.formatNumber.
        viewsText.setText(api.formatNumber(Double.parseDouble(gif.getTotalViews())));
        // Runs on every page selection, so swiping back and forth saves the same GIF again each
        // time.
        database.saveGif(gif);
    }

    /**
     * Signed out, opens the login; signed in, toggles the favourite and shows the server's state.
     */
    private void toggleFavorite(int position) {
        if (!AppState.loggedIn) {
            api.openLogin();
        } else if (api.isNetworkAvailable()) {
            new FavoriteTask(new FavoriteCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(String success, String role, String message) {
                    // Nothing changes unless success is "1"; role "1" marks the GIF as a favourite
                    // and any other value unmarks it, so the button follows the server's state.
                    if (success.equals("1")) {
                        favButton.setLiked(role.equals("1"));
                        Toast.makeText(GIFsDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }, api.buildRequest("favorite_post", 0, AppState.gifItems.get(position).getId(), "", "", "", "", "", "", "",
                    "", "", AppState.device.getDeviceId(), "gif")).execute();
        } else {
            // Without a network connection the request is never started.
            Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_details);
        api = new WallpaperApi(this);
        database = new DatabaseHelper(this);
        categoryText = (TextView) findViewById(R.id.tv_gif_cat);
        viewsText = (TextView) findViewById(R.id.tv_gif_views);

        favButton = (LikeButton) findViewById(R.id.button_gif_fav);

        // Falls back to the first GIF when the extra is missing.
        int position = getIntent().getIntExtra("pos", 0);
        final ViewPager pager = (ViewPager) findViewById(R.id.vp_gif_details);
        pager.setAdapter(new GifPagerAdapter());
        pager.setCurrentItem(position);
        // Called directly because setCurrentItem runs before the page-change listener is added, so
        // the listener never reports this first page.
        showDetails(position);
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite(pager.getCurrentItem());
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
                showDetails(position);
            }
        });
    }

    /**
     * One image page per GIF.
     */
    private class GifPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return AppState.gifItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(GIFsDetailsActivity.this);
            // Picasso shows the placeholder until the GIF loads into the new view; the view is
            // both added to the container and returned as the page's key object.
            Picasso.get().load(AppState.gifItems.get(position).getImage()).placeholder(R.drawable.placeholder_wall).into(image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key returned by instantiateItem is the view itself, so it can be removed
            // directly here and matched by identity in isViewFromObject.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
