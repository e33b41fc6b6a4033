/*
 * Runs the main screen: a drawer of fixed sections and album categories, a searchable paged song
 * list, and banner, interstitial, native and video ads. Drawer clicks, album taps, search submits
 * and suggestion taps set some of currentCategory, currentFilter, categoryId, requestType and
 * searchQuery. They then call resetPaging and start a SongLoadTask or SongSearchTask. onScroll
 * increments page and repeats whichever request requestType names. songs and categoryId are
 * static, so their values outlive any one instance, and onDestroy clears all four interstitial
 * flags.
 */
package com.jalvetix.singkaraokeandrecord;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalvetix.adapter.AlbumAdapter;
import com.jalvetix.adapter.SongAdapter;
import com.jalvetix.model.AdvInfo;
import com.jalvetix.model.AlbumItem;
import com.jalvetix.model.SongItem;
import com.jalvetix.utils.AppUtils;
import com.jalvetix.utils.Constants;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import org.json.JSONObject;

public class Main extends ActionBarActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private LinearLayout drawerPanel, newestLayout, yourRecordLayout, yourSongLayout, recentLayout, favoriteLayout, popularLayout, artistLayout, adContainer;
    ListView songList, categoryList;
    SongAdapter songAdapter;
    AlbumAdapter albumAdapter;
    /**
     * Albums behind the category list in the drawer. onItemClick looks them up by the tapped
     * position.
     */
    ArrayList<AlbumItem> albums;
    /**
     * Holds the position of the album being shown, or -1 while a fixed section is active. A tap on
     * the same position is ignored, and every section switch resets it so that any album can be
     * picked again.
     */
    private int selectedAlbumPosition = -1;
    /**
     * Set per section: the tab name for Newest and Popular, the album name for a category, and
     * empty for Favorite, Recent and Your Record. Its value at creation is handed to SongAdapter.
     */
    String currentFilter = "";

    /**
     * Static, so the song list is kept across instances of this activity and can be reached from
     * other classes in the package. The adapter and attachNativeAds both use this one list.
     */
    static ArrayList<SongItem> songs = new ArrayList<>();
    /**
     * While true, onScroll starts no further page request. resetPaging sets it back to false.
     */
    boolean loading;
    boolean noMorePages;

    SearchView searchView;
    SimpleCursorAdapter suggestionAdapter;
    /**
     * The suggestion adapter maps the cursor's name column onto the standard text1 view of each
     * row.
     */
    private String[] suggestionFrom = new String[] { "name" };
    private int[] suggestionTo = new int[] { android.R.id.text1 };
    ArrayList<String> suggestions = new ArrayList<>();

    String searchQuery = "";

    AdView adMobBanner;
    com.facebook.ads.AdView fbBanner;
    private InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    private NativeAdsManager nativeAdsManager;

    /**
     * Starts as an empty record with status 0, so the back-key check has a value even if the
     * intent extra fails to parse.
     */
    private AdvInfo advInfo = new AdvInfo();

    int page = 1;
    /**
     * Static selection id: 0 for Newest, Favorite, Recent and Your Record, the fixed value 999 for
     * Popular, and the album's own id for a category.
     */
    static int categoryId;
    /**
     * Chooses what onScroll repeats: type_api_loadsong for section and album lists, and
     * type_api_search after a search submit or suggestion tap.
     */
    String requestType = "";
    Activity activity;

    /**
     * Holds the active drawer section as one of the AppUtils tab constants. Tapping the section
     * already shown does nothing.
     */
    String currentCategory = "";

    // Shows the entries of list that start with query as search suggestions
    private void filterSuggestions(ArrayList<String> list, String query)
    {
        // CursorAdapter needs an _id column, so each row stores the entry's index in list as its
        // id, beside the name.
        MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "name" });
        for (int i = 0; i < list.size(); i++)
        {
            // Matching ignores case on both sides, so the query "Ro" matches "rock ballads".
            if (list.get(i).toLowerCase().startsWith(query.toLowerCase()))
            {
                cursor.addRow(new Object[] { i, list.get(i) });
            }
        }
        // changeCursor closes the previous cursor, so each keystroke replaces the shown
        // suggestions.
        suggestionAdapter.changeCursor(cursor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The toggle links the toolbar's home button to the drawer. syncState makes the icon match
        // the drawer's current state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(this.getString(R.string.newsongs));

        // Finds the toolbar's title TextView by matching its text to the title just set. It gives
        // that view the Roboto font and a 20sp size, then stops at the first match.
        for (int i=0;i<toolbar.getChildCount();i++)
        {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView)
            {
                TextView txtView = (TextView) view;
                Typeface titleTypeface = Typeface
                        .createFromAsset(getAssets(),
                                "fonts/Roboto-Regular.ttf");
                if (txtView.getText().equals(toolbar.getTitle())) {
                    txtView.setTypeface(titleTypeface);
                    txtView.setTextSize(20);
                    break;
                }
            }
        }

        activity = this;
        // The screen opens in the Newest section with a plain song load.
        currentCategory = AppUtils.tabNewest;
        requestType = "type_api_loadsong";
        currentFilter = AppUtils.tabNewest;

        // The ad record comes as a JSON string extra. If parsing throws for any reason, advInfo
        // becomes an empty record with status 0, and the back key then shows the exit dialog.
        String adData = getIntent().getStringExtra(Constants.adDataShowKey);
        try
        {
            advInfo = new AdvInfo(new JSONObject(adData));
        } catch (Exception e) {
            e.printStackTrace();
            advInfo = new AdvInfo();
        }

        drawerPanel = (LinearLayout)findViewById(R.id.llLeft);
        newestLayout = (LinearLayout)findViewById(R.id.llNewest);
        yourRecordLayout = (LinearLayout)findViewById(R.id.llYourRecord);
        yourSongLayout = (LinearLayout)findViewById(R.id.llYourSong);
        recentLayout = (LinearLayout)findViewById(R.id.llRecent);
        favoriteLayout = (LinearLayout)findViewById(R.id.llFavorite);
        popularLayout = (LinearLayout)findViewById(R.id.llPopular);
        artistLayout = (LinearLayout)findViewById(R.id.llArtist);

        categoryList = (ListView)findViewById(R.id.lstCategory);
        newestLayout.setOnClickListener(this);
        yourRecordLayout.setOnClickListener(this);
        yourSongLayout.setOnClickListener(this);
        recentLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        popularLayout.setOnClickListener(this);
        artistLayout.setOnClickListener(this);

        categoryList.setOnItemClickListener(this);
        albums = new ArrayList<AlbumItem>();

        // The adapter starts with no cursor; filterSuggestions supplies one on each query change.
        suggestionAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_expandable_list_item_1, null, suggestionFrom, suggestionTo, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        songList = (ListView)findViewById(R.id.lstContent);
        songList.setOnItemClickListener(this);
        songAdapter = new SongAdapter(songs, activity, currentFilter);
        songList.setAdapter(songAdapter);
        songList.setOnScrollListener(this);

        // Categories and the first song page are requested at once. resetPaging runs first, so the
        // song request starts from page 1 with loading cleared.
        new CategoryLoadTask(this).execute();
        resetPaging();
        new SongLoadTask(this).execute();

        adContainer = (LinearLayout)findViewById(R.id.adViewContainer);
        adMobBanner = (AdView)findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobBanner.loadAd(adRequest);

        // The AdMob interstitial is preloaded with the same request the banner used.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
        adMobInterstitial.setAdUnitId(this.getString(R.string.intr_ad_id));
        adMobInterstitial.loadAd(adRequest);

        // The Facebook banner is added to the container, and once it loads its listener hides the
        // AdMob banner.
        fbBanner = new com.facebook.ads.AdView(activity, getString(R.string.banner_ad_fan), AdSize.BANNER_320_50);
        adContainer.addView(fbBanner);
        fbBanner.loadAd();
        fbBanner.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                adMobBanner.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        fbInterstitial = new InterstitialAd(activity, getString(R.string.intr_ad_fan));
        fbInterstitial.loadAd();

        // Unity Ads callbacks do nothing except log errors in debug builds.
        UnityAds.initialize(this, getString(R.string.unity_ad_id), new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {

            }

            @Override
            public void onUnityAdsStart(String s) {

            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                if (BuildConfig.DEBUG)
                {
                    Log.e("Unity Ads Error", unityAdsError.toString() + " - " + s);
                }
            }
        });

        // Asks for up to 5 native ads. When they arrive, attachNativeAds puts them into the song
        // list.
        nativeAdsManager = new NativeAdsManager(activity, getString(R.string.native_ad_fan), 5);
        nativeAdsManager.setListener(new NativeAdsManager.Listener()
        {
            @Override
            public void onAdError(AdError adError)
            {
                if (BuildConfig.DEBUG)
                {
                    Log.e("Native Loading Error", adError.getErrorCode() + " - " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdsLoaded()
            {
                attachNativeAds();
            }
        });
        nativeAdsManager.loadAds();
    }


    /**
     * Puts paging back to page 1 and clears loading. Callers run it before any fresh load or
     * search. It leaves noMorePages and songs as they are; only the search submit empties songs
     * itself.
     */
    final void resetPaging()
    {
        page = 1;
        loading = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
            MenuItem searchViewMenuItem = menu.findItem(R.id.action_search);
            // The search field is styled by reaching its inner child views through their appcompat
            // ids.
            searchView = (SearchView)searchViewMenuItem.getActionView();

            searchView.setQueryHint(getString(R.string.search));
            // MAX_VALUE lets the expanded search field take the toolbar's full width.
            searchView.setMaxWidth(Integer.MAX_VALUE);

            SearchView.SearchAutoComplete autocompleteTv = (SearchView.SearchAutoComplete)searchView.findViewById(R.id.search_src_text);
            autocompleteTv.setHintTextColor(getResources().getColor(R.color.txt_gray));
            autocompleteTv.setTextColor(getResources().getColor(R.color.txt_title));

            View searchViewBackground = searchView.findViewById(R.id.search_plate);
            searchViewBackground.setBackgroundResource(R.drawable.bg_roundedcorners);

            ImageView searchViewCloseButton = (ImageView)searchView.findViewById(R.id.search_close_btn);
            searchViewCloseButton.setImageResource(R.drawable.ic_clear_normal);

            ImageView searchViewGoButton = (ImageView)searchView.findViewById(R.id.search_button);
            searchViewGoButton.setImageResource(R.drawable.ic_btn_search);

            ImageView searchViewMagIcon = (ImageView)searchView.findViewById(R.id.search_mag_icon);
            // The magnifier icon is removed from its parent layout instead of being hidden, so it
            // takes no space.
            ViewGroup linearLayoutSearchView = (ViewGroup)searchViewMagIcon.getParent();
            linearLayoutSearchView.removeView(searchViewMagIcon);

            searchView.setSuggestionsAdapter(suggestionAdapter);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                        @Override
                        public boolean onQueryTextSubmit(String query)
                        {
                            // A submit resets paging and empties songs before searching, so the
                            // results replace the current list. Returning false lets the
                            // SearchView also run its default submit handling.
                            resetPaging();
                            songs.clear();
                            requestType = "type_api_search";
                            searchQuery = query;
                            new SongSearchTask(Main.this).execute();
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Each text change filters the suggestion list again, and returning
                            // true marks the change as handled.
                            filterSuggestions(suggestions, newText);
                            return true;
                        }
                    });
            searchView.setOnSearchClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {

                @Override
                public boolean onClose() {
                    // Closing the search goes back to a plain song load. currentFilter comes back
                    // from the active section: the tab name for Newest and Popular, empty for
                    // Recent, and unchanged for any other section.
                    requestType = "type_api_loadsong";
                    if (currentCategory.equals(AppUtils.tabNewest))
                    {
                        currentFilter = AppUtils.tabNewest;
                    }
                    else if (currentCategory.equals(AppUtils.tabRecent))
                    {
                        currentFilter = "";
                    }
                    else if (currentCategory.equals(AppUtils.tabPopular))
                    {
                        currentFilter = AppUtils.tabPopular;
                    }
                    resetPaging();
                    new SongLoadTask(Main.this).execute();
                    return false;
                }
            });
            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {

                        @Override
                        public boolean onSuggestionSelect(int position) {
                            return false;
                        }

                        @Override
                        public boolean onSuggestionClick(int position) {
                            // Column 1 is the "name" column built in filterSuggestions, read at the
                            // tapped row.
                            suggestionAdapter.getCursor().moveToPosition(position);
                            String suggestion = suggestionAdapter.getCursor().getString(1);
                            // Takes the same search path as a submit, with the tapped suggestion
                            // as the query.
                            requestType = "type_api_search";
                            resetPaging();
                            searchQuery = suggestion;
                            new SongSearchTask(Main.this).execute();
                            return false;
                        }
                    });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Fires when the last row is visible. For example, 30 items with item 22 first and 8
        // visible gives 22 + 8 = 30, so page goes up by one and the request named by requestType
        // is started for that page. For any other requestType value, page is still incremented but
        // no task starts.
        if (!loading && totalItemCount != 0 && totalItemCount == firstVisibleItem + visibleItemCount && !noMorePages) {
            page++;
            if (requestType.equals("type_api_loadsong"))
            {
                new SongLoadTask(this).execute();
            }
            else if (requestType.equals("type_api_search"))
            {
                new SongSearchTask(this).execute();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Every case first closes the drawer. Artist and Your Song open other screens. The other
        // sections reload only if they differ from currentCategory; they then set the title,
        // filter, categoryId and album selection, reset paging and load songs.
        switch (v.getId())
        {
            case R.id.llArtist:
                drawerLayout.closeDrawer(drawerPanel);
                startActivity(new Intent(activity, Artist.class));
                break;
            case R.id.llFavorite:
                drawerLayout.closeDrawer(drawerPanel);
                if (!currentCategory.equals(AppUtils.tabFav))
                {
                    toolbar.setTitle(this.getString(R.string.favorite));
                    currentCategory = AppUtils.tabFav;
                    currentFilter = "";
                    selectedAlbumPosition = -1;
                    categoryId = 0;
                    resetPaging();
                    new SongLoadTask(this).execute();
                }
                break;
            case R.id.llNewest:
                drawerLayout.closeDrawer(drawerPanel);
                if (!currentCategory.equals(AppUtils.tabNewest))
                {
                    currentCategory = AppUtils.tabNewest;
                    currentFilter = AppUtils.tabNewest;
                    toolbar.setTitle(this.getString(R.string.newsongs));
                    selectedAlbumPosition = -1;
                    categoryId = 0;
                    resetPaging();
                    new SongLoadTask(this).execute();
                }
                break;
            case R.id.llPopular:
                drawerLayout.closeDrawer(drawerPanel);
                if (!currentCategory.equals(AppUtils.tabPopular))
                {
                    toolbar.setTitle(this.getString(R.string.popular));
                    currentCategory = AppUtils.tabPopular;
                    currentFilter = AppUtils.tabPopular;
                    // Popular is the only section that sets a nonzero fixed categoryId.
                    categoryId = 999;
                    selectedAlbumPosition = -1;
                    resetPaging();
                    new SongLoadTask(this).execute();
                }
                break;
            case R.id.llRecent:
                drawerLayout.closeDrawer(drawerPanel);
                if (!currentCategory.equals(AppUtils.tabRecent))
                {
                    toolbar.setTitle(this.getString(R.string.recent));
                    currentCategory = AppUtils.tabRecent;
                    currentFilter = "";
                    selectedAlbumPosition = -1;
                    categoryId = 0;
                    resetPaging();
                    new SongLoadTask(this).execute();
                }
                break;
            case R.id.llYourRecord:
                drawerLayout.closeDrawer(drawerPanel);
                if (!currentCategory.equals(AppUtils.tabYourRecord))
                {
                    toolbar.setTitle(this.getString(R.string.your_record));
                    currentCategory = AppUtils.tabYourRecord;
                    currentFilter = "";
                    selectedAlbumPosition = -1;
                    categoryId = 0;
                    resetPaging();
                    new SongLoadTask(this).execute();
                }
                break;
            case R.id.llYourSong:
                drawerLayout.closeDrawer(drawerPanel);
                startActivity(new Intent(activity, YourSongList.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it closes an open drawer, or else it may show a Unity video and
        // then a dialog. Other keys get the default handling.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (drawerLayout.isDrawerOpen(drawerPanel)) {
                    drawerLayout.closeDrawer(drawerPanel);
                } else {
                    // Flag 4 allows one Unity video until onDestroy clears it. The flag is set
                    // only when a video was ready, so later presses try again.
                    if (!AppUtils.getBooleanPref(activity,
                            Constants.showAdInterstitial4Key)) {
                        if (UnityAds.isReady()) {
                            UnityAds.show(this, "video");
                            AppUtils.setBooleanPref(this,
                                    Constants.showAdInterstitial4Key, true);
                        }
                    }
                    // A status of 1 opens the category dialog with the parsed ad record. Any other
                    // status, including the 0 of an empty record, opens the exit dialog.
                    if (advInfo != null && advInfo.getStatusId() == 1) {
                        AppUtils.showCategoryDialog(this, advInfo);
                    } else {
                        AppUtils.showExitDialog(this);
                    }
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Both lists share this listener, so the parent's id decides which list was tapped.
        if (parent.getId() == categoryList.getId())
        {
            drawerLayout.closeDrawer(drawerPanel);
            // A tap on the album already shown is ignored. Otherwise the album becomes the
            // category: its name becomes the title and filter, and its id becomes categoryId.
            if (position != selectedAlbumPosition)
            {
                AlbumItem album = albums.get(position);
                toolbar.setTitle(album.getAlbumName());
                selectedAlbumPosition = position;
                currentCategory = AppUtils.tabCategory;
                currentFilter = album.getAlbumName();
                categoryId = album.getAlbumId();
                resetPaging();
                new SongLoadTask(this).execute();
            }
        }
        else if (parent.getId() == songList.getId())
        {
            Intent intent = new Intent();
            // The position is used as an index into songs, the list the adapter was built on.
            SongItem song  = songs.get(position);

            // Songs opened from the Your Record section carry the Sing_ed extra set to true for
            // SingDetails.
            if (currentCategory.equals(AppUtils.tabYourRecord))
            {
                intent.putExtra("Sing_ed", true);
            }
            intent.putExtra(Constants.songIdKey, song.getSongId());
            intent.putExtra(Constants.songArtistKey, song.getArtist());
            intent.putExtra(Constants.songTitleKey, song.getTitle());
            intent.putExtra(Constants.songYoutubeIdKey, song.getLinkYoutube());

            intent.setClass(activity, SingDetails.class);
            startActivity(intent);

            // Flag 1 allows one interstitial: Facebook if loaded, otherwise AdMob if loaded. The
            // flag is set only when an ad was shown, so a later tap tries again if neither was
            // ready.
            if (!AppUtils.getBooleanPref(activity,
                    Constants.showAdInterstitial1Key)) {
                if (fbInterstitial.isAdLoaded()) {
                    fbInterstitial.show();
                    AppUtils.setBooleanPref(activity,
                            Constants.showAdInterstitial1Key, true);
                } else {
                    if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                        AppUtils.setBooleanPref(activity,
                                Constants.showAdInterstitial1Key, true);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.e("onPause", "onPause");
    }

    @Override
    protected void onResume()
    {
        Log.e("onResume", "onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears all four interstitial flags, including flag 3 used by Artist, so that each can
        // show again after this screen is created anew.
        AppUtils.setBooleanPref(activity, Constants.showAdInterstitial1Key, false);
        AppUtils.setBooleanPref(activity, Constants.showAdInterstitial2Key, false);
        AppUtils.setBooleanPref(activity, Constants.showAdInterstitial3Key, false);
        AppUtils.setBooleanPref(activity, Constants.showAdInterstitial4Key, false);
    }

    final void attachNativeAds()
    {
        try
        {
            // Gives one native ad to every tenth song, skipping the first. For 35 songs, i = 1, 2
            // and 3 hit indexes 10, 20 and 30, and i = 4 would need index 40, which the size check
            // rejects. Songs that already hold an ad are skipped, so repeated calls fill only
            // empty slots.
            if (nativeAdsManager != null && songs.size() > 0)
            {
                for (int i = 0; i < songs.size(); i++)
                {
                    if (songs.size() > i * 10 && songs.get(i * 10).getNativeAd() == null && i > 0)
                    {
                        songs.get(i * 10).setNativeAd(nativeAdsManager.nextNativeAd());
                    }
                }
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
