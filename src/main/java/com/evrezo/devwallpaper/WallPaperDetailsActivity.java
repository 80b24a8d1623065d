/*
 * Shows the wallpapers held in the shared list AppState.wallpapers as a swipeable, zoomable pager,
 * beginning at the index passed in the "pos" extra. A panel below the pager shows the current
 * wallpaper's views, rating, category, tags, resolution and size. Each page selection refreshes
 * that panel from the model and runs WallpaperDetailsTask, which fetches fresh figures, writes
 * them back into the model and the local database, and redraws the panel only if that page is
 * still shown. When the last loaded wallpaper is reached, the next page is fetched from the server
 * for the same list type and appended to the shared list. Download, set-as and share all go
 * through WallpaperSaveTask, which stores the image on external storage and then acts according to
 * its action string.
 */
package com.evrezo.devwallpaper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bosong.frescozoomablelib.zoomable.ZoomableDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evrezo.utils.AdHelper;
import com.evrezo.utils.AppState;
import com.evrezo.utils.DatabaseHelper;
import com.evrezo.utils.HttpUtils;
import com.evrezo.utils.RecyclerClickHelper;
import com.evrezo.utils.WallpaperApi;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.newandromo.dev6308.app614059.R;

import app.wallpaper.adapter.TagAdapter;
import app.wallpaper.task.RateTask;
import app.wallpaper.task.WallpaperListTask;
import app.wallpaper.task.FavoriteTask;
import app.wallpaper.task.GetRatingTask;
import app.wallpaper.task.SimpleStatusTask;
import app.wallpaper.callback.FavoriteCallback;
import app.wallpaper.callback.StatusCallback;
import app.wallpaper.interfaces.RatingCallback;
import app.wallpaper.listener.CategoryClickListener;
import app.wallpaper.model.Post;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import okhttp3.RequestBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import com.bosong.frescozoomablelib.zoomable.DoubleTapGestureListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Reads and writes the process-wide AppState.wallpapers list in place, so rating, favourite, view
 * and download changes made here are seen by anything else holding that list. Every index used
 * here, including the pager position, is an index into that list.
 */
public class WallPaperDetailsActivity extends AppCompatActivity {

    /**
     * Pixel height used by the swipe handler in each pager page as the base for its 25 percent
     * threshold; stays 0 until onCreate asks uiHelper for it.
     */
    int screenHeight = 0;

    // for load more
    int listType = 0, page = 2;
    /**
     * Filters sent with each load-more request. listType picks the server action (0 latest, 1 most
     * viewed, 2 most rated, 3 category, 4 favourites), and page is the next page to ask for;
     * onCreate replaces both from intent extras. categoryId is replaced from the "cid" extra only
     * for category lists and is sent only by that request.
     */
    String wallType = "", colorIds = "", categoryId = "1";
    /**
     * Set once the server returns an empty page; from then on this screen makes no more load-more
     * requests.
     */
    Boolean endReached = false;
    /**
     * True while a load-more request is out, so the same page is not asked for twice.
     */
    Boolean loadingMore = false;

    // option toggle
    ImageView optionToggle, optionToggle2;
    /**
     * Rotated in step with the bottom sheet's slide by setupOptionToggle.
     */
    LinearLayout optionToggleLayout;

    Toolbar toolbar;

    // wall
    ViewPager viewPager;
    /**
     * Its count is the current size of AppState.wallpapers, so it must be notified after that list
     * grows, or the pager keeps the old count.
     */
    WallpaperPagerAdapter pagerAdapter;

    RelativeLayout rootLayout;
    LinearLayout rateLayout, setAsLayout, downloadLayout, shareLayout;
    LikeButton favButton;
    /**
     * Filled from the model on each page change and from WallpaperDetailsTask results;
     * resolutionText and sizeText get values only from those two places.
     */
    TextView resolutionText, sizeText, viewsText, categoryText, downloadsText;

    // report
    LikeButton reportButton;

    /**
     * A new dialog is built on each showRatingDialog call; submitRating dismisses whichever was
     * built last.
     */
    Dialog ratingDialog;
    /**
     * Shows the wallpaper's average rating, not the user's own; submitRating sets it to the
     * average the server returns.
     */
    RatingBar ratingBar;

    // ad
    LinearLayout adLayout;

    /**
     * Used by submitReport; submitRating and WallpaperSaveTask each make their own dialog instead.
     */
    ProgressDialog progressDialog;

    // helper
    WallpaperApi uiHelper;
    DatabaseHelper dbHelper;

    /**
     * ANDROID_ID, sent with rating submissions; the other requests send AppState.device.getDeviceId().
     */
    String deviceId;

    /**
     * Index into AppState.wallpapers from the "pos" extra (0 when absent); the list must already
     * hold an item at this index when onCreate runs.
     */
    int startPosition;

    // bottom sheet
    BottomSheetDialog reportDialog;

    // tags
    RecyclerView tagsRecycler;
    TagAdapter tagsAdapter;
    /**
     * The same list object is given to tagsAdapter, so page changes clear and refill it in place
     * and then notify the adapter, rather than replacing it.
     */
    ArrayList<String> tagList;
    LinearLayoutManager layoutManager;

    /**
     * Builds the request for the current listType: the category list adds categoryId, and only the
     * favourites list passes "wallpaper" as the last argument. Nothing happens when offline, and
     * loadingMore stays false, so the next time the last page is selected the request is tried
     * again.
     */
    private void loadMoreWallpapers() {
        if (uiHelper.isNetworkAvailable()) {
            RequestBody request = null;
            if (listType == 0) {
                // latest
                request = uiHelper.buildRequest("get_latest", page, colorIds, wallType, "", "", "", "", "", "", "", "", AppState.device.getDeviceId(), "");
            } else if (listType == 1) {
                // trending
                request = uiHelper.buildRequest("get_wallpaper_most_viewed", page, colorIds, wallType, "", "", "", "", "", "", "", "", AppState.device.getDeviceId(), "");
            } else if (listType == 2) {
                // top rated
                request = uiHelper.buildRequest("get_wallpaper_most_rated", page, colorIds, wallType, "", "", "", "", "", "", "", "", AppState.device.getDeviceId(), "");
            } else if (listType == 3) {
                // category
                request = uiHelper.buildRequest("get_wallpaper", page, colorIds, wallType, categoryId, "", "", "", "", "", "", "", AppState.device.getDeviceId(), "");
            } else if (listType == 4) {
                // user favourite
                request = uiHelper.buildRequest("get_favorite_post", page, colorIds, wallType, "", "", "", "", "", "", "", "", AppState.device.getDeviceId(), "wallpaper");
            }

            // Set before the task starts so that, while it is out, further page selections do not
            // ask for the same page again; it is cleared first thing in onResult, whatever the
            // outcome.
            loadingMore = true;
            WallpaperListTask wallpaperListTask = new WallpaperListTask(new StatusCallback() {
                @Override
                public void onStart() {/**/}

                @Override
                public void onResult(String success, String message, String jsonObject, ArrayList<Post> postArrayList, int role) {
                    loadingMore = false;
                    // Only success "1" changes anything. A message of "-1" shows the
                    // unauthorised-access dialog with the raw response, and any other failure
                    // leaves page and endReached as they were, so paging can try again.
                    if (success.equals("1")) {
                        if (!message.equals("-1")) {
                            if (postArrayList.size() == 0) {
                                endReached = true;
                            } else {
                                for (int i = 0; i < postArrayList.size(); i++) {
                                    // Each new post is stored in the local database under "latest"
                                    // before it is added to the shared list.
                                    dbHelper.insertWallpaper(postArrayList.get(i), "latest");
                                }
                                // Advanced only after a non-empty result; for example, a page-3
                                // request that returns 20 posts makes the next request ask for
                                // page 4.
                                page++;
                                AppState.wallpapers.addAll(postArrayList);
                                // Lets the pager pick up the larger count from getCount, so the
                                // user can swipe past what used to be the last item.
                                pagerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            uiHelper.showErrorDialog(getString(R.string.error_unauth_access), jsonObject);
                        }
                    }
                }
            }, request);
            wallpaperListTask.execute();
        }
    }

    /**
     * The server decides the new state: role "1" marks the wallpaper as a favourite and anything
     * else clears it, and the server's message is shown either way. position is captured when the
     * call is made, so a late reply updates that wallpaper even after the user has paged away.
     * favButton is not touched here; refreshLikeState reads the model on the next page change. A
     * signed-out user is sent to login, and when offline only a toast is shown.
     */
    private void toggleFavorite(final int position) {
        if (AppState.loggedIn) {
            if (uiHelper.isNetworkAvailable()) {
                FavoriteTask task = new FavoriteTask(new FavoriteCallback() {
                    @Override
                    public void onStart() {/**/}

                    @Override
                    public void onResult(String success, String role, String message) {
                        if (success.equals("1")) {
                            if (role.equals("1")) {
                                AppState.wallpapers.get(position).setFavorite(true);
                            } else {
                                AppState.wallpapers.get(position).setFavorite(false);
                            }
                            Toast.makeText(WallPaperDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, uiHelper.buildRequest("favorite_post", 0, AppState.wallpapers.get(position).getId(), "", "", "", "", "", "", "", "", "", AppState.device.getDeviceId(), "wallpaper"));
                task.execute();
            } else {
                Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
            }
        } else {
            uiHelper.openLogin();
        }
    }

    /**
     * Sets the heart from the model's favourite flag for the page now shown; called at creation
     * and on each page selection.
     */
    public void refreshLikeState() {
        favButton.setLiked(AppState.wallpapers.get(viewPager.getCurrentItem()).isFavorite());
    }

    /**
     * Returns true when write access is granted, and also below Android 6, where the check result
     * alone decides nothing more here. On Android 6 and later without the grant, it requests the
     * permission with code 102 and returns false, so the caller's action does not run; since
     * onRequestPermissionsResult starts nothing, the action runs only on a later tap.
     */
    public Boolean checkStoragePermission() {

        int storagePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (storagePermission != PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                return false;
            }
            return true;
        } else return true;
    }

    /**
     * Sends the chosen star value with the ANDROID_ID in deviceId for the wallpaper shown at the
     * time of the call. The local progress dialog appears in onStart and is closed in onEnd, and
     * the rating dialog is dismissed whatever the result.
     */
    private void submitRating(final String rating) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        RateTask rateTask = new RateTask(new RatingCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onEnd(String success, String message, float rate) {
                // This task reports success as "true", unlike the "1" the list, favourite and
                // report tasks use.
                if (success.equals("true")) {
                    uiHelper.showSnackBar(rootLayout, message);
                    // A message containing "already" means the server kept an earlier rating, so
                    // the model and the bar are left as they were.
                    if (!message.contains("already")) {
                        AppState.wallpapers.get(viewPager.getCurrentItem()).setAverageRating(String.valueOf(rate));
                        // getTotalRate must hold an integer string; for example, "12" becomes
                        // "13". The average comes from the server's rate, not from a local
                        // calculation.
                        AppState.wallpapers.get(viewPager.getCurrentItem()).setTotalRate(String.valueOf(Integer.parseInt(AppState.wallpapers.get(viewPager.getCurrentItem()).getTotalRate()) + 1));
                        AppState.wallpapers.get(viewPager.getCurrentItem()).setUserRating(String.valueOf(rating));
                        ratingBar.setRating(rate);
                    }
                } else {
                    uiHelper.showSnackBar(rootLayout, getResources().getString(R.string.server_no_conn));
                }
                ratingDialog.dismiss();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, uiHelper.buildRequest("wallpaper_rate", 0, deviceId, "", "", "", AppState.wallpapers.get(viewPager.getCurrentItem()).getId(), rating, "", "", "", "", "", ""));
        rateTask.execute();
    }

    /**
     * Saves the wallpaper to the database even when offline, then, when online, fetches its
     * details. The empty action tells WallpaperDetailsTask to count a view, so every call adds one
     * view to the model. Any exception, such as a position outside the list, is printed and
     * ignored.
     */
    private void loadWallpaperDetails(int position) {
        try {
            dbHelper.saveWallpaper(AppState.wallpapers.get(position));

            if (uiHelper.isNetworkAvailable()) {
                new WallpaperDetailsTask("", position, uiHelper.buildRequest("get_single_wallpaper", 0, "", "", "", "", AppState.wallpapers.get(position).getId(), "", "", "", "", "", AppState.device.getDeviceId(), "")).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh rating dialog that starts at one star. If the model's user rating is "0", the
     * server is asked for an earlier rating under the ANDROID_ID; a non-zero rating with success
     * "true" pre-fills the stars and shows the thanks text, otherwise the rate prompt is shown. A
     * stored user rating skips the request and is shown at once.
     */
    private void showRatingDialog() {

        ratingDialog = new Dialog(this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setContentView(R.layout.layout_rating);

        ImageView close = (ImageView) ratingDialog.findViewById(R.id.iv_rate_close);
        final RatingBar ratingAdd = (RatingBar) ratingDialog.findViewById(R.id.rating_add);

        ratingAdd.setRating(1);

        Button submitButton = (Button) ratingDialog.findViewById(R.id.button_submit_rating);

        final TextView ratingText = (TextView) ratingDialog.findViewById(R.id.tv_rate_dialog);

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        if (AppState.wallpapers.get(viewPager.getCurrentItem()).getUserRating().equals("0")) {
            GetRatingTask task = new GetRatingTask(new RatingCallback() {
                @Override
                public void onStart() {/**/}

                @Override
                public void onEnd(String success, String message,
                                  float rating) {
                    if (rating != 0 && success.equals("true")) {
                        ratingAdd.setRating(rating);
                        ratingText.setText(getString(R.string.thanks_for_rating));
                    } else {
                        ratingText.setText(getString(R.string.rate_this_wall));
                    }
                }
            }, uiHelper.buildRequest("get_wallpaper_rate", 0, androidId, "", "", "", AppState.wallpapers.get(viewPager.getCurrentItem()).getId(), "", "", "", "", "", "", ""));
            task.execute();
        } else {
            ratingText.setText(getString(R.string.thanks_for_rating));
            ratingAdd.setRating(Float.parseFloat(AppState.wallpapers.get(viewPager.getCurrentItem()).getUserRating()));
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratingDialog.dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zero stars is refused with a toast; a non-zero value is sent only when the
                // network is up, as a string such as "4.0".
                if (ratingAdd.getRating() != 0) {
                    if (uiHelper.isNetworkAvailable()) {
                        submitRating(String.valueOf(ratingAdd.getRating()));
                    } else {
                        uiHelper.showSnackBar(rootLayout, getResources().getString(R.string.internet_not_connected));
                    }
                } else {
                    Toast.makeText(WallPaperDetailsActivity.this, getString(R.string.enter_rating), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A transparent window background lets the layout's own shape show, and the window
        // animation style is set before show so it applies to the opening.
        ratingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ratingDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        ratingDialog.show();
        // Width fills the screen and height wraps the content.
        ratingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Parses the count as a double and shows it in uiHelper's number format; text that does not
     * parse is caught and printed, and the view keeps its old text.
     */
    private void showDownloads(String downloads) {
        try {
            downloadsText.setText(uiHelper.formatNumber(Double.parseDouble(downloads)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing and formatting as showDownloads, for the view count.
     */
    private void showViews(String views) {
        try {
            viewsText.setText(uiHelper.formatNumber(Double.parseDouble(views)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ties the ll_hideshow bottom sheet's drag to the toggle's rotation: an offset of 0 gives 0
     * degrees, 1 gives 180, and 0.5 gives 90, so the arrow turns over as the sheet opens.
     */
    private void setupOptionToggle() {
        LinearLayout llHideShow = (LinearLayout) findViewById(R.id.ll_hideshow);
        BottomSheetBehavior mBottomSheetBehavior = BottomSheetBehavior.from(llHideShow);
        mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                optionToggleLayout.setRotation(slideOffset * 180);
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }
        });
    }

    /**
     * Builds a new bottom sheet each time and keeps it in reportDialog so submitReport can close
     * it on success. Blank or whitespace-only text is refused with a toast; sign-in is checked
     * when submitting, not when opening; and the text is sent as typed, without trimming.
     */
    private void showReportDialog() {
        View view = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.layout_report, null);

        reportDialog = new BottomSheetDialog(this);
        reportDialog.setContentView(view);
        // design_bottom_sheet is the material library's sheet container; clearing its background
        // lets the inflated layout's own background show.
        reportDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        reportDialog.show();

        Button reportSubmit = (Button) reportDialog.findViewById(R.id.button_report_submit);
        final EditText reportText = (EditText) reportDialog.findViewById(R.id.et_report);
        reportSubmit.setBackground(uiHelper.getRoundDrawable(getResources().getColor(R.color.colorPrimary)));
        reportSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reportText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(WallPaperDetailsActivity.this, getString(R.string.enter_report), Toast.LENGTH_SHORT).show();
                } else {
                    if (AppState.loggedIn) {
                        submitReport(reportText.getText().toString());
                    } else {
                        uiHelper.openLogin();
                    }
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated by this activity pass
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 102) {
            if (grantResults.length > 0) {
                int grantResult = grantResults[0];
            }
        }
    }

    /**
     * Reads the wallpapers from AppState, so the caller must have filled that list before starting
     * the screen. loadWallpaperDetails runs before viewPager is assigned; its result is posted
     * back to the main thread, which is busy in onCreate until this method returns, so viewPager
     * is set by the time onPostExecute reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_details);

        // id
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        toolbar = (Toolbar) findViewById(R.id.toolbar_wall_details);
        // From Lollipop on, the layout is drawn behind a transparent status bar. The new layout
        // params replace the toolbar's own and carry no RelativeLayout rules, only width, height
        // and the top margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            // toolbar
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 55;
            toolbar.setLayoutParams(params);
        }

        // Shared progress dialog used by submitReport.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));

        // initialize db
        dbHelper = new DatabaseHelper(this);

        // ad
        new AdHelper(this);

        // helper
        uiHelper = new WallpaperApi(this, new CategoryClickListener() {
            @Override
            public void onCategoryClick(int position, String action) {
                // Maps the action names from uiHelper to WallpaperSaveTask modes ("download"
                // becomes "save") and always acts on the current pager item, not on the position
                // argument. An unknown action does nothing.
                switch (action) {
                    case "download":
                        new WallpaperSaveTask("save").execute(AppState.wallpapers.get(viewPager.getCurrentItem()).getImage());
                        break;

                    case "set":
                        new WallpaperSaveTask("set").execute(AppState.wallpapers.get(viewPager.getCurrentItem()).getImage());
                        break;

                    case "share":
                        new WallpaperSaveTask("share").execute(AppState.wallpapers.get(viewPager.getCurrentItem()).getImage());
                        break;
                }
            }
        });
        // Window and status bar setup is left to uiHelper after the flags set above.
        uiHelper.setupWindow(getWindow());
        uiHelper.setupStatusBar(getWindow());

        // set toolbar
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // get position
        startPosition = getIntent().getIntExtra("pos", 0);

        // list type
        listType = getIntent().getIntExtra("pos_type", 0);

        // page
        page = getIntent().getIntExtra("page", 0);

        // walltype
        wallType = getIntent().getStringExtra("wallType");

        // colorid
        colorIds = getIntent().getStringExtra("color_ids");

        // Extras read above: a missing "page" extra gives 0, which later turns paging off, and
        // missing "wallType" or "color_ids" extras leave those fields null. The category id is
        // read only for category lists, so other types keep "1", which they never send.
        if (listType == 3) {
            categoryId = getIntent().getStringExtra("cid");
        }

        // get screen height
        screenHeight = uiHelper.getScreenHeight();

        // ad layout
        adLayout = (LinearLayout) findViewById(R.id.ll_adView);

        // option toggle
        optionToggleLayout = (LinearLayout) findViewById(R.id.ll_option_toggle);

        // report
        reportButton = (LikeButton) findViewById(R.id.fav_report);

        // root
        rootLayout = (RelativeLayout) findViewById(R.id.rl);

        // init btns
        favButton = (LikeButton) findViewById(R.id.button_wall_fav);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_download);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        rateLayout = (LinearLayout) findViewById(R.id.ll_rate);
        setAsLayout = (LinearLayout) findViewById(R.id.ll_setas);

        viewsText = (TextView) findViewById(R.id.tv_wall_details_views);
        downloadsText = (TextView) findViewById(R.id.tv_wall_details_downloads);
        categoryText = (TextView) findViewById(R.id.tv_details_cat);
        resolutionText = (TextView) findViewById(R.id.tv_details_resolution);
        sizeText = (TextView) findViewById(R.id.tv_details_size);

        ratingBar = (RatingBar) findViewById(R.id.rating_wall_details);
        optionToggle = (ImageView) findViewById(R.id.iv_option_toggle);
        optionToggle2 = (ImageView) findViewById(R.id.iv_option_toggle2);

        // Called before the pager exists; the task's result arrives only after onCreate returns,
        // by which time viewPager is set.
        loadWallpaperDetails(startPosition);

        // load ads
        uiHelper.showBannerAd(adLayout, this);

        // tags
        tagsRecycler = (RecyclerView) findViewById(R.id.rv_tags);
        // Horizontal, non-reversed list for the tag chips.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tagsRecycler.setLayoutManager(layoutManager);
        tagsRecycler.setItemAnimator(new DefaultItemAnimator());

        // Tags are split on commas with spaces kept: "sky,sea" gives two tags, and an empty tag
        // string gives a single empty tag.
        tagList = new ArrayList<String>(Arrays.asList(AppState.wallpapers.get(startPosition).getTags().split(",")));
        tagsAdapter = new TagAdapter(tagList);
        tagsRecycler.setAdapter(tagsAdapter);

        // show views immediately
        showViews(AppState.wallpapers.get(startPosition).getTotalViews());

        categoryText.setText(AppState.wallpapers.get(startPosition).getCategoryName());

        // getAverageRating must be a float string, or this throws and creation fails.
        ratingBar.setRating(Float.parseFloat(AppState.wallpapers.get(startPosition).getAverageRating()));

        pagerAdapter = new WallpaperPagerAdapter();

        viewPager = (ViewPager) findViewById(R.id.vp_wall_details);
        viewPager.setAdapter(pagerAdapter);
        // The page listener is added further down, so this initial selection fires no
        // onPageSelected; that is why views, category and rating are set directly above, while
        // resolution and size wait for the details task.
        viewPager.setCurrentItem(startPosition);

        // Download, share and set-as all pass their action name to uiHelper.openWallpaper, and
        // only after the storage check returns true.
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Download, share and set check storage permission first.
                if (checkStoragePermission()) {
                    uiHelper.openWallpaper(0, "download", WallPaperDetailsActivity.this);
                }
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkStoragePermission()) {
                    uiHelper.openWallpaper(0, "share", WallPaperDetailsActivity.this);
                }
            }
        });

        // Sign-in is checked on each tap, so signing in while on this screen enables rating
        // without reopening it.
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppState.loggedIn) {
                    showRatingDialog();
                } else {
                    uiHelper.openLogin();
                }
            }
        });

        setAsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkStoragePermission()) {
                    uiHelper.openWallpaper(0, "set", WallPaperDetailsActivity.this);
                }
            }
        });

        // Decided once, at creation. Signed out, every tap goes to toggleFavorite, which opens the
        // login until the user has signed in.
        if (AppState.loggedIn) {
            // LikeButton flips its own state on each tap, so both directions just ask the server
            // to toggle; the server's reply then sets the model.
            favButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    try {
                        toggleFavorite(viewPager.getCurrentItem());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    try {
                        toggleFavorite(viewPager.getCurrentItem());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Signed out at creation, a plain click listener is used instead. If the user has
            // signed in since then, the heart is flipped here by hand, since this path does not
            // flip it automatically, before the toggle request is sent.
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppState.loggedIn)
                        favButton.setLiked(!favButton.isLiked());
                    toggleFavorite(viewPager.getCurrentItem());
                }
            });
        }

        // Brings the heart in line with the starting wallpaper's favourite flag.
        refreshLikeState();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the current item from the pager rather than the position argument, and
                // uses it for every read below.
                int pos = viewPager.getCurrentItem();
                refreshLikeState();
                // Refreshes the whole panel from the model first; the details request below may
                // later overwrite views, downloads, resolution and size.
                ratingBar.setRating(Float.parseFloat(AppState.wallpapers.get(pos).getAverageRating()));
                showViews(AppState.wallpapers.get(pos).getTotalViews());
                categoryText.setText(AppState.wallpapers.get(pos).getCategoryName());
                resolutionText.setText(AppState.wallpapers.get(pos).getResolution());
                sizeText.setText(AppState.wallpapers.get(pos).getSize());

                // load other data
                loadWallpaperDetails(pos);

                // Refills the shared tag list in place for the new page.
                tagList.clear();
                tagList.addAll(Arrays.asList(AppState.wallpapers.get(pos).getTags().split(",")));
                tagsAdapter.notifyDataSetChanged();

                // A page of 0, the value when the caller passes no "page" extra, turns paging off.
                // Otherwise the next page is requested only when the last loaded wallpaper comes
                // into view and no request is out.
                if (page != 0 && !endReached && !loadingMore) {
                    // Fires on the last loaded item: with 30 wallpapers, selecting index 29 starts
                    // the request, and the notify in its result then allows swiping on to index
                    // 30.
                    if (pos == (AppState.wallpapers.size() - 1)) {
                        loadMoreWallpapers();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // tags
        tagsRecycler.addOnItemTouchListener(new RecyclerClickHelper(this, new RecyclerClickHelper.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chosen tag is passed to SearchWallActivity through AppState.searchTag, not
                // through the intent, so it must be set before the activity starts.
                AppState.searchTag = tagList.get(position);
                Intent i = new Intent(WallPaperDetailsActivity.this, SearchWallActivity.class);
                startActivity(i);
            }
        }));

        // report
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReportDialog();
            }
        });

        // Must run after setContentView and after optionToggleLayout is found, since the callback
        // rotates that view.
        setupOptionToggle();

        // Two fade animations start at 500 ms and 1000 ms on the main thread, so the two toggle
        // icons fade one after the other; fill-after keeps each at its final state.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade);
        animation.setFillAfter(true);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                optionToggle.startAnimation(animation);
            }
        }, 500);

        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.fade);
        animation2.setFillAfter(true);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                optionToggle2.startAnimation(animation2);
            }
        }, 1000);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the report for the wallpaper shown at submission time, and only when online. The
     * shared progress dialog shows in onStart and closes on any result. Success "1" with role "1"
     * closes the report sheet and shows the server's message; success "1" with any other role
     * changes nothing further; any other success value shows the no-connection message.
     */
    public void submitReport(final String message) {
        if (uiHelper.isNetworkAvailable()) {
            SimpleStatusTask simpleStatusTask = new SimpleStatusTask(new FavoriteCallback() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onResult(String success, String role, String msg) {
                    progressDialog.dismiss();
                    if (success.equals("1")) {
                        if (role.equals("1")) {
                            try {
                                reportDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(WallPaperDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WallPaperDetailsActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                    }
                }
            }, uiHelper.buildRequest("user_report", 0, "", "", "", message, AppState.wallpapers.get(viewPager.getCurrentItem()).getId(), "", "", "", "", "", AppState.device.getDeviceId(), "wallpaper"));
            simpleStatusTask.execute();
        } else {
            Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each page is inflated fresh in instantiateItem and removed in destroyItem; nothing is cached
     * here. The image is loaded with Fresco from the wallpaper's image URL, and the page's spinner
     * is hidden when the final image is set or the load fails.
     */
    private class WallpaperPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        WallpaperPagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            // Follows the live size of the shared list, which loadMoreWallpapers grows.
            return AppState.wallpapers.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            view = inflater.inflate(R.layout.layout_vp_wall, container, false);
            ZoomableDraweeView draweeView = (ZoomableDraweeView) view.findViewById(R.id.my_image_view);
            // Adds double-tap handling to the zoomable view.
            draweeView.setTapListener(
                    new DoubleTapGestureListener(draweeView));

            final CircularProgressBar progressBar = (CircularProgressBar) view.findViewById(R.id.pb_wall_details);

            Uri uri = Uri.parse(AppState.wallpapers.get(position).getImage());

            PipelineDraweeControllerBuilder config = Fresco.newDraweeControllerBuilder().setUri(uri);
            // Caller context passed with the Fresco request.
            config.setCallerContext("ZoomableApp-MyPagerAdapter");
            config.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    progressBar.setVisibility(View.GONE);
                    super.onFailure(id, throwable);
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    progressBar.setVisibility(View.GONE);
                    super.onFinalImageSet(id, imageInfo, anim);
                }
            });
            draweeView.setController(config.build());

            draweeView.setSwipeDownListener(new com.bosong.frescozoomablelib.zoomable.f_2.b() {
                @Override
                public void a(float progress) {

                }

                // Closes the screen with a fade once current passes 25 percent of screenHeight;
                // the cast truncates, so with a height of 2000, 519 gives 25 and stays, while 520
                // gives 26 and closes.
                @Override
                public void b(float current) {
                    // 25%
                    if ((int) ((current / screenHeight) * 100) > 25) {
                        onBackPressed();
                        overridePendingTransition(0, android.R.anim.fade_out);
                    }
                }
            });

            // The page view is attached to the container and returned as the key object that
            // isViewFromObject compares against.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so a page matches its object only when they
            // are the same view.
            return view.equals(object);
        }
    }

    /**
     * Fetches one wallpaper's download count, resolution and size. doInBackground returns the
     * position as a string, or null on any failure, and onPostExecute applies the values to the
     * model, to the panel if that page is still shown, and to the database. action "download"
     * marks a download registration, which skips the view increment.
     */
    private class WallpaperDetailsTask extends AsyncTask<String, Void, String> {

        String totalDownloads = "", action = "", resolution = "", size = "";
        RequestBody request;
        int position;

        WallpaperDetailsTask(String action, int position, RequestBody request) {
            this.action = action;
            this.position = position;
            this.request = request;
        }

        @Override
        protected String doInBackground(String... strings) {

            // Runs on the background thread; uiHelper built the request on the main thread before
            // the task started.
            String response = HttpUtils.request(AppState.baseUrl, request);

            try {
                JSONObject jsonObject;
                JSONArray jsonArray;
                JSONObject objJson;

                jsonObject = new JSONObject(response);
                jsonArray = jsonObject.getJSONArray("HD_WALLPAPER");

                // Only the last entry's values are kept. An empty array leaves all three as "",
                // and the position is still returned, so those empty strings are written to the
                // model and the database.
                for (int i = 0; i < jsonArray.length(); i++) {
                    objJson = jsonArray.getJSONObject(i);
                    totalDownloads = objJson.getString("total_download");
                    resolution = objJson.getString("resolution");
                    size = objJson.getString("size");
                }
            } catch (Exception e) {
                // On any network or parse failure nothing is written, so the known values stay.
                e.printStackTrace();
                return null;
            }

            // The position is carried to onPostExecute as a string because String is the task's
            // result type.
            return String.valueOf(position);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null)
                return;
            int pos = Integer.parseInt(s);

            AppState.wallpapers.get(pos).setTotalDownloads(totalDownloads);

            // count a view unless this was a download
            if (!action.equals("download")) {
                // getTotalViews must hold an integer string; for example, "41" becomes "42". Each
                // details request that is not a download adds one view this way.
                AppState.wallpapers.get(pos).setTotalViews(("" + (Integer.parseInt(AppState.wallpapers.get(pos).getTotalViews()) + 1)));
            }

            // A late reply for a page the user has left updates the model only, not the panel
            // showing another wallpaper.
            if (position == viewPager.getCurrentItem()) {
                showDownloads(totalDownloads);
                resolutionText.setText(resolution);
                sizeText.setText(size);
            }

            // Resolution and size are stored even when they were not shown, so onPageSelected
            // shows them the next time that page is selected.
            AppState.wallpapers.get(pos).setResolution(resolution);
            AppState.wallpapers.get(pos).setSize(size);

            // update db
            dbHelper.updateWallpaperDetails(AppState.wallpapers.get(pos).getId(), AppState.wallpapers.get(pos).getTotalViews(), AppState.wallpapers.get(pos).getTotalDownloads(), AppState.wallpapers.get(pos).getResolution(), AppState.wallpapers.get(pos).getSize());

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * params[0] is the image URL. The file is named after the last part of the URL path and stored
     * in a Wallpapers folder named after the app on external storage. The result is "1" for a
     * fresh download, "2" when the file already exists, and "0" on any failure. onPostExecute then
     * opens SetWallpaperActivity, reports the save, or shares the file, depending on action.
     */
    public class WallpaperSaveTask extends AsyncTask<String, String, String> {

        /**
         * This dialog belongs to the task and hides the activity's field of the same name inside
         * it.
         */
        private ProgressDialog progressDialog;

        String action = "";

        File pictureFile;

        URL connectURL;

        WallpaperSaveTask(String action) {
            this.action = action;
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                connectURL = new URL(params[0]);

                String path = connectURL.getPath();
                // For example, a path of /images/abc.jpg gives the file name abc.jpg.
                String idStr = path.substring(path.lastIndexOf('/') + 1);

                File f = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/Wallpapers");
                // Creates any missing folders; a folder that already exists is left as it is.
                f.mkdirs();

                pictureFile = new File(f, idStr);

                // An existing file is reused for any action without being downloaded again; "2"
                // tells onPostExecute that nothing new was saved.
                if (!pictureFile.exists()) {

                    HttpURLConnection conn = (HttpURLConnection) connectURL.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();

                    // Read bytes to OutputStream; the streams and the connection are closed
                    // however the copy ends.
                    FileOutputStream outputStream = new FileOutputStream(pictureFile);
                    try {
                        // Copies in 4096-byte chunks and checks for cancellation between chunks.
                        byte buffer[] = new byte[4096];
                        int dataSize;
                        while ((dataSize = is.read(buffer)) != -1) {
                            // The null returned on cancel never reaches onPostExecute, since
                            // AsyncTask calls onCancelled instead for a cancelled task. The partial
                            // file is dropped, so a later attempt downloads it again.
                            if (isCancelled()) {
                                pictureFile.delete();
                                return null;
                            }
                            outputStream.write(buffer, 0, dataSize);
                        }

                        outputStream.flush();
                    } finally {
                        outputStream.close();
                        is.close();
                        conn.disconnect();
                    }

                    // Only saves are scanned so that they show up in media apps; files fetched to
                    // set or share are not scanned.
                    if (action.equals("save")) {
                        MediaScannerConnection.scanFile(WallPaperDetailsActivity.this,
                                new String[]{pictureFile.getAbsolutePath()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                    }

                    return "1";
                } else {
                    return "2";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A download that broke off leaves no partial file to be taken for a saved one.
                if (pictureFile != null)
                    pictureFile.delete();
                return "0";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Both a fresh download and an existing file go on to the action; "0" shows the
            // try-again message instead.
            if (result.equals("1") || result.equals("2")) {

                switch (action) {

                    case "set":
                        // The file and its URI are handed to SetWallpaperActivity through
                        // AppState, so they must be set before it starts.
                        AppState.wallFile = pictureFile;
                        AppState.wallUri = Uri.fromFile(AppState.wallFile);
                        Intent i = new Intent(WallPaperDetailsActivity.this, SetWallpaperActivity.class);
                        startActivity(i);
                        break;

                    case "save":
                        // An existing file only shows the already-saved message and registers no
                        // download.
                        if (result.equals("2")) {
                            uiHelper.showSnackBar(rootLayout, getResources().getString(R.string.wallpaper_already_saved));
                        } else {
                            // register the download
                            if (uiHelper.isNetworkAvailable()) {
                                // Registers the download through WallpaperDetailsTask with action
                                // "download", so no view is counted and the download count shown
                                // comes from the server's reply.
                                new WallpaperDetailsTask("download", viewPager.getCurrentItem(), uiHelper.buildRequest("download_wallpaper", 0, "", "", "", "", AppState.wallpapers.get(viewPager.getCurrentItem()).getId(), "", "", "", "", "", "", "")).execute();
                            }
                            uiHelper.showSnackBar(rootLayout, getResources().getString(R.string.wallpaper_saved));
                        }
                        break;

                    // Handles "share" and any other action name: the file is sent as image/jpeg
                    // through a file URI, with share text holding the app name and a store page
                    // address built from the package name.
                    default:
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + pictureFile.getAbsolutePath()));
                        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.get_more_wall) + "\n" + getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(share, getResources().getString(R.string.share_wallpaper)));
                        progressDialog.dismiss();
                        break;

                }
            } else {
                uiHelper.showSnackBar(rootLayout, getResources().getString(R.string.please_try_again));
            }
            // Runs for every result, so the task's dialog is closed on failure as well.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created and shown on the main thread before the background work
            // starts; saves show the downloading message, and other actions show a generic wait
            // message.
            progressDialog = new ProgressDialog(WallPaperDetailsActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            if (action.equals("save")) {
                progressDialog.setMessage(getResources().getString(R.string.downloading_wallpaper));
            } else {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
            }

            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }
}
