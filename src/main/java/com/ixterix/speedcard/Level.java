/*
 * Shows a three-column grid of level cells, where a cell is unlocked up to the saved level index
 * and an unlocked cell starts PlayingScreen with its 0-based position. For users who have not
 * purchased, onCreate shows an interstitial, reserves a top margin above the grid and starts a
 * banner chain: a Facebook banner first, an AdMob banner if that fails, and a Unity banner if
 * AdMob fails. Each banner is placed in the same container. When myData.isFromPlaying is set,
 * onResume rebuilds the lock list, shows a Unity ad to unpurchased users and opens a dialog of
 * store links. One list object is shared with the adapter, and one click timestamp debounces every
 * tap in the screen and the dialog.
 */
package com.ixterix.speedcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.MusicManager;
import com.utils.MyData;
import com.utils.PreferenceManager;

import java.util.ArrayList;

public class Level extends Activity {
    RecyclerView recycleview;
    MyData myData = MyData.getInstance();
    /**
     * One entry per myData.speedArray item: 0 means unlocked and 1 means locked. The adapter holds
     * this same object, so onResume clears and refills it in place instead of replacing it.
     */
    private ArrayList<Integer> list;
    private DataAdapter adapter;
    MusicManager musicManager;
    AdView BannerFacebook;
    /**
     * Container that hosts whichever banner loads, whether Facebook, AdMob or Unity.
     */
    LinearLayout adViewFacebook;
    /**
     * Set once a Unity banner has loaded and cleared when it unloads. LoadUnityBanner only
     * requests a banner while this is null.
     */
    private View UnitybannerView;

    private int bannerMargin = 0;

    /**
     * Shared by every click handler below, so a tap on any control blocks taps on all of them for
     * 1000 ms. For example, a tap at 5000 ms makes a tap at 5800 ms a no-op, because 800 <= 1000.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_level);
        musicManager = new MusicManager(this);
        // Must run before the purchase check, because it assigns recycleview, which that block
        // re-lays out.
        DefineIds();

        if (!PreferenceManager.GetisPurchased()) {
            // Load ads
            Dashboard.showInterstitialFB();

            // bannerMargin is the top margin reserved above the grid for the banner. The banner
            // callbacks below reuse it and sometimes zero it.
            bannerMargin = myData.getWidth(85);
            // Only this first layout uses BOTTOM gravity. Every banner callback replaces it with
            // CENTER_HORIZONTAL only.
            FrameLayout.LayoutParams frameParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            frameParams1.topMargin = bannerMargin;
            recycleview.setLayoutParams(frameParams1);

            SetupFBBanner();
        }
    }

    /**
     * Adds a 50-height Facebook banner to the container and starts loading it. An error moves on
     * to the AdMob fallback, and a successful load re-applies the grid margin.
     */
    private void SetupFBBanner() {
        adViewFacebook = (LinearLayout) findViewById(R.id.adViewFacebook);
        BannerFacebook = new AdView(this, getResources().getString(R.string.fblevelbanner)
                , AdSize.BANNER_HEIGHT_50);
        adViewFacebook.addView(BannerFacebook);

        // Request an ad
        BannerFacebook.loadAd();

        BannerFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                LoadAdmobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {

                FrameLayout.LayoutParams frameParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
                frameParams1.topMargin = bannerMargin;
                recycleview.setLayoutParams(frameParams1);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

    }

    /**
     * Second banner in the chain. It is added to the same container as the Facebook view, and a
     * load failure hands off to the Unity banner.
     */
    private void LoadAdmobBanner() {

        com.google.android.gms.ads.AdView adBanner = new com.google.android.gms.ads.AdView(this);
        adBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adBanner.setAdUnitId(getResources().getString(R.string.admob_banner));
        adBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                LoadUnityBanner();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                FrameLayout.LayoutParams frameParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
                frameParams1.topMargin = bannerMargin;
                recycleview.setLayoutParams(frameParams1);
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("6BEEC28B9390FAFE489624EEEFE2672E")
                .build();
        // The view is attached to the container only after the request starts. The listener above
        // has already been set at this point.
        adBanner.loadAd(adRequest);
        adViewFacebook.addView(adBanner);
    }

    private void LoadUnityBanner() {
        if (UnitybannerView == null) {
            // Set the listener where banner callbacks will be received.
            UnityBanners.setBannerListener(new UnityBannerListener());
            UnityBanners.loadBanner(this, getResources().getString(R.string.unitybanner));
        }

    }

    /**
     * Runs on every resume, but only acts after a play session sets myData.isFromPlaying. Clearing
     * the flag stops later resumes from showing the ad and dialog again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (myData.isFromPlaying) {
            if (!PreferenceManager.GetisPurchased()) {
                Dashboard.UnityAdsShow();
            }

            MoreApps();
            myData.isFromPlaying = false;
            // The list is refilled in place so that the adapter keeps pointing at the same object.
            if (list != null)
                list.clear();
            else
                list = new ArrayList<Integer>();
            // Entry i is unlocked when the saved level index is at least i. For example, an index
            // of 2 with 5 speeds gives [0,0,0,1,1].
            for (int i = 0; i < myData.speedArray.size(); i++) {
                if (PreferenceManager.GetLevelIndex() >= i)
                    list.add(0);
                else
                    list.add(1);
            }
            // Needed because the list was changed in place. Without it, the grid keeps its old
            // lock icons.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a non-cancelable dialog with three store-link icons, a "more" button and a close
     * button, with sizes taken from myData.getWidth units. Because back and outside taps are
     * disabled, the close button is the only way to dismiss it.
     */
    public void MoreApps() {
        final Dialog MoreAppDialog = new Dialog(this, R.style.DialogTheme);
        MoreAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MoreAppDialog.setContentView(R.layout.more_apps);
        MoreAppDialog.setCancelable(false);

        LinearLayout layout = (LinearLayout) MoreAppDialog.findViewById(R.id.main_frame);
        TextView tv = (TextView) MoreAppDialog.findViewById(R.id.title_text);
        ImageView underline = (ImageView) MoreAppDialog.findViewById(R.id.title_underline);


        ImageView Piano = (ImageView) MoreAppDialog.findViewById(R.id.piano);
        ImageView Drum = (ImageView) MoreAppDialog.findViewById(R.id.drum);
        ImageView Tabla = (ImageView) MoreAppDialog.findViewById(R.id.tabla);
        Button btnMore = (Button) MoreAppDialog.findViewById(R.id.moreNmore);
        Button btnClose = (Button) MoreAppDialog.findViewById(R.id.close_btn);

        LayoutParams params = layout.getLayoutParams();
        params.height = myData.getWidth(390);
        params.width = myData.getWidth(600);

        FrameLayout.LayoutParams tv_params = (FrameLayout.LayoutParams) tv.getLayoutParams();
        tv_params.width = myData.getWidth(550);

        LinearLayout.LayoutParams underline_params = (LinearLayout.LayoutParams) underline.getLayoutParams();
        underline_params.height = myData.getWidth(5);
        underline_params.topMargin = myData.getWidth(5);

        // One params object is given to Tabla, Drum and btnMore, so all three share the same size
        // and left margin, and a change to one changes all three.
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) Tabla.getLayoutParams();
        params2.height = params2.width = myData.getWidth(115);
        params2.leftMargin = myData.getWidth(20);
        Drum.setLayoutParams(params2);
        btnMore.setLayoutParams(params2);

        // Piano gets the same size but no left margin.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) Piano.getLayoutParams();
        params1.height = params1.width = myData.getWidth(115);

        LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) MoreAppDialog.findViewById(R.id.btn_layout).getLayoutParams();
        btnParams.topMargin = myData.getWidth(15);

        FrameLayout.LayoutParams close_params = (FrameLayout.LayoutParams) btnClose.getLayoutParams();
        close_params.width = close_params.height = myData.getWidth(48);
        close_params.topMargin = myData.getWidth(10);
        close_params.rightMargin = myData.getWidth(10);

        btnClose.setVisibility(View.VISIBLE);
        tv.setText("More Apps From Us !");

        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Shared 1-second debounce using mLastClickTime.
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Skipped while the activity is finishing, so no sound plays and no dismiss
                // happens on a closing window.
                if (!isFinishing()) {
                    musicManager.ButtonClick();
                    if (null != MoreAppDialog && MoreAppDialog.isShowing())
                        MyData.dismissDialog(MoreAppDialog);
                }

            }
        });
        Tabla.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The market: URI opens the store app. If no app can handle it,
                // ActivityNotFoundException falls back to the https page, which a browser can
                // open.
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.examplestudio.tabla")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.examplestudio.tabla")));
                }
            }
        });

        Piano.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.examplestudio.piano")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.examplestudio.piano")));
                }
            }
        });

        Drum.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.examplestudio.electrodrum")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.examplestudio.electrodrum")));
                }
            }
        });

        btnMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                try {
                    // Opens a publisher search rather than a single app page. The fallback is the
                    // publisher's web page.
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:" + "ExampleStudio+Inc.")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id="
                                    + "ExampleStudio+Inc.")));
                }

            }
        });
        // Nothing else dismisses the dialog, so it stays open until the close button is tapped.
        MoreAppDialog.show();
    }

    @SuppressLint("NewApi")
    private void DefineIds() {
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        // The span count of 3 must match the value passed to the decoration below, or the column
        // math there is wrong.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        // The edge-including spacing puts a gap on the outer sides as well as between cells.
        recycleview.addItemDecoration(new GridSpacingItemDecoration(3, myData.getWidth(25), true));
        recycleview.setItemAnimator(new DefaultItemAnimator());
        recycleview.setLayoutManager(mLayoutManager);

        // Logs the saved level index that drives the lock pattern built below.
        Logger.Print(" iiiiii level index : " + PreferenceManager.GetLevelIndex());

        list = new ArrayList<Integer>();
        for (int i = 0; i < myData.speedArray.size(); i++) {
            if (PreferenceManager.GetLevelIndex() >= i)
                list.add(0);
            else
                list.add(1);
        }

        adapter = new DataAdapter(list);
        recycleview.setAdapter(adapter);
    }

    /**
     * Splits a fixed gap across the columns so that every cell gets the same total horizontal
     * inset, which keeps the columns equal in width.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Column is taken as position modulo spanCount, which assumes every cell spans one
            // column.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Worked example with spanCount 3 and spacing 30. Column 0 gets left 30 and right
                // 10, column 1 gets 20 and 20, and column 2 gets 10 and 30. Each cell then has a
                // 40 inset, each gap between cells is 30 and each outer edge is 30. Integer
                // division can drop remainders.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top inset. Every row gets a bottom inset, so gaps
                // between rows are never doubled.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spacing 30 gives column 0 left 0 and right 20, column 1 gives 10
                // and 10, and column 2 gives 20 and 0. That leaves 30 between cells and nothing at
                // the edges.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row except the first gets the vertical gap on top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }

        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        MagicTextView level_text;

        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView);
            level_text = (MagicTextView) view.findViewById(R.id.level_text);
        }

    }

    /**
     * Holds the activity's list object itself, so changes made in onResume show up after
     * notifyDataSetChanged.
     */
    private class DataAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private final ArrayList<Integer> datalist;

        public DataAdapter(ArrayList<Integer> dataList) {
            this.datalist = dataList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_layout, parent, false);

            return new MyViewHolder(itemView);
        }

        @SuppressLint({"NewApi", "ClickableViewAccessibility"})
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {


            // Entry 0 shows the level icon, and any other value shows the lock icon.
            if (datalist.get(position) == 0) {
                holder.image.setImageResource(R.drawable.level_icon);
            } else {
                holder.image.setImageResource(R.drawable.lock_icon);
            }

            FrameLayout.LayoutParams image_params = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            // Multiplying before dividing keeps integer precision. For example, getWidth(720) =
            // 1080 gives 1080 * 210 / 720 = 315.
            image_params.width = image_params.height = myData.getWidth(720) * 210 / 720;

            holder.level_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(52));
            holder.level_text.addInnerShadow(0f, -1f, 0f, Color.WHITE);
            holder.level_text.addOuterShadow(0f, -1f, 0f, Color.BLACK);
            holder.level_text.setStroke(myData.getWidth(2), getResources().getColor(R.color.white));
            // Labels are 1-based, while the intent extra below stays 0-based.
            holder.level_text.setText("LEVEL \n" + (position + 1));

            holder.image.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A tap on a locked cell returns before the debounce, so it neither starts a
                    // level nor resets mLastClickTime.
                    if (datalist.get(position) == 0) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        musicManager.ButtonClick();
                        Intent intent = new Intent(getApplicationContext(), PlayingScreen.class);
                        // PlayingScreen receives the 0-based grid position under the key "level".
                        intent.putExtra("level", position);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return datalist.size();
        }
    }

    /**
     * Converts density-independent pixels to pixels using the display metrics, rounded to the
     * nearest int.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onBackPressed() {
        // Closes this screen and returns to whatever activity is below it in the back stack.
        finish();
    }

    /**
     * Callbacks for the last banner in the chain. Each one re-applies the grid layout from the
     * current bannerMargin.
     */
    private class UnityBannerListener implements IUnityBannerListener {

        @Override
        public void onUnityBannerLoaded(String s, View view) {
            // Storing the view stops LoadUnityBanner from issuing another request while this
            // banner exists.
            UnitybannerView = view;
            adViewFacebook.addView(view);

            FrameLayout.LayoutParams frameParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
            frameParams1.topMargin = bannerMargin;
            recycleview.setLayoutParams(frameParams1);
        }

        @Override
        public void onUnityBannerUnloaded(String s) {
            // Clearing the view lets a later fallback request a Unity banner again. Zeroing
            // bannerMargin collapses the reserved margin.
            UnitybannerView = null;
            bannerMargin = 0;

            FrameLayout.LayoutParams frameParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
            frameParams1.topMargin = bannerMargin;
            recycleview.setLayoutParams(frameParams1);
        }

        @Override
        public void onUnityBannerShow(String s) {

            // Uses the current bannerMargin. After a hide, unload or error it stays 0, because
            // nothing here restores it.
            FrameLayout.LayoutParams frameParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
            frameParams1.topMargin = bannerMargin;
            recycleview.setLayoutParams(frameParams1);
        }

        @Override
        public void onUnityBannerHide(String s) {
            bannerMargin = 0;

            FrameLayout.LayoutParams frameParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
            // After a hide, the reserved banner space is dropped and only a small gap of
            // getWidth(20) stays above the grid.
            frameParams1.topMargin = bannerMargin + myData.getWidth(20);
            recycleview.setLayoutParams(frameParams1);

        }

        @Override
        public void onUnityBannerClick(String s) {

        }

        @Override
        public void onUnityBannerError(String s) {
            bannerMargin = 0;

            FrameLayout.LayoutParams frameParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
            // Same layout as a hide: no banner space, only the getWidth(20) gap.
            frameParams1.topMargin = bannerMargin + myData.getWidth(20);
            recycleview.setLayoutParams(frameParams1);
        }
    }

}
