/*
 * Builds the home screen by binding the layout to an activity-scoped HomeViewModel and showing
 * either the guest or the user card from the user LiveData. onCreateView sends a banner request
 * through BannerCallback, which creates the banner adapter when none exists. loadData then
 * requests categories, banners, theme colors and running text; its banner handler only updates the
 * adapter that already exists. A view-model timer and the bannerPosition observer move the banner
 * pager. Response handlers post view changes with runOnUiThread on the attached context, so the
 * host must be an Activity.
 */
package app.fragment.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.LoginActivity;
import com.m23.iendipulsarelod.activity.TopupActivity;
import com.m23.iendipulsarelod.models.objects.KategoriModel;
import com.m23.iendipulsarelod.models.responses.ColorThemeResponse;
import com.m23.iendipulsarelod.models.responses.GetBannersResponse;
import com.m23.iendipulsarelod.models.responses.GetKategoriResponse;
import com.m23.iendipulsarelod.models.responses.TokenRunningTextResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.SecurePrefs;

import app.adapter.BannerAdapter;
import app.adapter.CategoryAdapter;
import app.binding.HomeBaseBinding;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.dialog.SimpleDialog;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import app.callback.JsonResponseCallback;
import app.request.ServiceLocator;
import app.request.AccountApiRequest;
import app.request.CommandRequest;
import app.request.MiscApiRequest;
import app.viewmodel.BannerTimerTask;
import app.viewmodel.HomeViewModel;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONObject;

public class HomeFragment extends Fragment {
    public Context context;
    /**
     * Counts completed category and banner loads. When a completion finds it at 3, the refresh
     * spinner stops and the counter resets, so starting from 0 the spinner stops on the fourth
     * completion (0, 1, 2, 3, stop).
     */
    public int refreshCount = 0;
    public AppBarLayout appBar;
    public MaterialCardView guestCard;
    public MaterialCardView userCard;
    public MaterialCardView runningTextCard;
    public TextView runningText;
    public SwipeRefreshLayout swipeRefresh;
    public MaterialToolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager2 bannerPager;
    /**
     * Null until a banner response arrives through BannerCallback; the bannerPosition observer
     * ignores positions while it is null.
     */
    public BannerAdapter bannerAdapter;
    public RecyclerView kategoriRecycler;
    /**
     * Starts null and is passed to CategoryAdapter as it is; each category response replaces this
     * field and the adapter's list together.
     */
    public ArrayList<KategoriModel> kategoriList;
    public CategoryAdapter kategoriAdapter;
    public Object refreshHolder;
    public HomeViewModel viewModel;
    public HomeBaseBinding binding;
    public MaterialButton topupButton, loginButton;
    /**
     * Kept so attachBannerTabs can detach the previous mediator before building a new one.
     */
    public TabLayoutMediator tabMediator;
    public RequestQueue apiClient;

    @Override
    public final void onAttach(Context context) {
        // Stored first because every request, adapter and runOnUiThread cast in this fragment uses
        // this context.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.main_fragment_home, container, false);
        View view = binding.getRoot();
        // reference binding & viewmodel
        binding.setLifecycleOwner(requireActivity());    // allow livedata
        // Lifecycle owner and view model are both scoped to the activity, so the view model and
        // its banner timer outlive this fragment's view and are reused when the view is recreated.
        viewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        binding.setViewModel(viewModel);  // connect layout to viewmodel
        // get view for non-binding operation
        kategoriRecycler = view.findViewById(R.id.kategoriListView);
        tabLayout = view.findViewById(R.id.tablayout_indicator);
        bannerPager = view.findViewById(R.id.viewpager_banner);
        topupButton = view.findViewById(R.id.btn_topup);
        loginButton = view.findViewById(R.id.btn_masuk);
        toolbar = view.findViewById(R.id.topAppBar);
        appBar = view.findViewById(R.id.main_appbar);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        guestCard = view.findViewById(R.id.card_home_guest);
        userCard = view.findViewById(R.id.card_home_user);
        runningText = view.findViewById(R.id.text_runningtext);
        runningTextCard = view.findViewById(R.id.card_runningtext);

        // observe data changed
        viewModel.user.observe(requireActivity(), user -> {
            // A non-null user shows the user card and hides the guest card; null does the reverse.
            if (user != null){
                guestCard.setVisibility(View.GONE);
                userCard.setVisibility(View.VISIBLE);
            }else{
                userCard.setVisibility(View.GONE);
                guestCard.setVisibility(View.VISIBLE);
            }
        });

        // Start viewModel banner change
        if (viewModel.bannerTimer == null) {
            // The null check keeps one timer per view model; the task first runs after 2000 ms and
            // then every 3500 ms.
            viewModel.bannerTimer = new Timer();
            viewModel.bannerTimer.schedule(new BannerTimerTask(viewModel), 2000L, 3500L);
        }

        // observe banner swipe
        viewModel.bannerPosition.observe(getViewLifecycleOwner(), i -> {
            // Positions arriving before banners have loaded are dropped. If the adapter exists but
            // the pager has none yet, tabs are attached before the smooth scroll to position i.
            if (bannerAdapter != null){
                if (bannerPager.getAdapter() == null)
                    attachBannerTabs(HomeFragment.this);
                bannerPager.setCurrentItem(i, true);
            }
        });

        // get api client
        apiClient = ServiceLocator.getInstance(context).apiClient;
        // init adapter
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // kategori
        kategoriAdapter = new CategoryAdapter(context, kategoriList);
        kategoriRecycler.setLayoutManager(layoutManager);
        // The category list is attached here with whatever kategoriList holds now; the category
        // response later swaps the list and notifies the adapter.
        kategoriRecycler.setAdapter(kategoriAdapter);
        kategoriAdapter.listener = new KategoriItemListener(HomeFragment.this);
        // This banner request is the one that can create the adapter; the banner load inside
        // loadData below only refreshes an adapter that already exists.
        new AccountApiRequest(context, apiClient, new BannerCallback(HomeFragment.this), 2);

        // refresh toolbar settings
        refreshSettings2();

        // object for refresh holder
        refreshHolder = new Object() {};
        // fetch data on start
        loadData();

        // button clicks
        topupButton.setOnClickListener(v -> startActivity(new Intent(context, TopupActivity.class)));
        loginButton.setOnClickListener(v -> startActivity(new Intent(context, LoginActivity.class)));
        // A swipe reapplies the stored colors, including any saved by the previous load, and
        // repeats all four requests. The 5000 ms timeout below stops the spinner even if the
        // refreshCount cycle never reaches its fourth completion.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // handle refresh
                refreshSettings2();
                loadData();
                // set timeout for refresh in case cannot get response within timeout
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // stop refresh layout after timeout
                        swipeRefresh.setRefreshing(false);
                    }
                }, 5000);
            }
        });

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Runs on the UI thread, from BannerCallback's post and from the bannerPosition observer.
     */
    public static void attachBannerTabs(HomeFragment main){
        // detach the previous mediator before attaching a new one
        if (main.tabMediator != null) {
            // Detaching removes the old mediator's listeners from the same TabLayout and pager, so
            // two mediators never rebuild the tabs at once.
            main.tabMediator.detach();
        }
        main.tabMediator = new TabLayoutMediator(main.tabLayout, main.bannerPager, new BannerTabConfigurator());
        // The adapter must be set before attach, because TabLayoutMediator.attach throws
        // IllegalStateException when the ViewPager2 has no adapter; attach then builds one tab per
        // adapter item.
        main.bannerPager.setAdapter(main.bannerAdapter);
        main.tabMediator.attach();
    }

    // set screen properties by SharedPrefs
    public final void refreshSettings2(){
        // Both colors are parsed before any view is styled. Color.parseColor throws
        // IllegalArgumentException on an unparsable string, so one bad stored value leaves every
        // view unchanged and lands in the catch.
        try{
            // get colors
            int primaryColor = Color.parseColor(SecurePrefs.getPrimaryColor(context));
            int secondaryColor = Color.parseColor(SecurePrefs.getSecondaryColor(context));
            // toolbar style
            toolbar.setBackgroundColor(primaryColor);
            toolbar.setTitleTextAppearance(context, R.style.MediumFontText);
            // top & side appbar
            appBar.setBackgroundColor(primaryColor);
            // buttons
            topupButton.setBackgroundColor(secondaryColor);
            // Login uses the primary color while top-up uses the secondary color.
            loginButton.setBackgroundColor(primaryColor);
            // swiperefresh
            swipeRefresh.setColorSchemeColors(primaryColor, secondaryColor);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            ErrorReporter.reportError(context, "MainHomeFragment refreshSettings()", e);
        }
    }

    // fetch data from server
    public final void loadData() {
        // -------------------- LOAD KATEGORI DAN MENU ---------------------------------
        new AccountApiRequest(context, apiClient, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    // process json response
                    GetKategoriResponse response = new GetKategoriResponse(json, context);
                    // handle data response
                    kategoriList = response.categories;
                    kategoriAdapter.categories = kategoriList;
                    kategoriAdapter.loading = false;
                    ((Activity) context).runOnUiThread(() -> {
                        // update data
                        kategoriAdapter.notifyDataSetChanged();
                        // handle refresh count
                        if (refreshCount == 3) {
                            // Only this handler and the banner handler below change refreshCount,
                            // and both do so inside their UI-thread posts.
                            swipeRefresh.setRefreshing(false);
                            refreshCount = 0;
                        } else
                            refreshCount++;
                    });
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    // A parse failure is recorded, reported and shown to the user as an error
                    // dialog.
                    ErrorReporter.reportError(context, "MainhomeFragment GetKategoriRequest()", e);
                    // alert failure
                    new SimpleDialog(context, R.string.terjadi_kesalahan, R.string.request_exception);
                }
            }  // end handle json response

            @Override
            public Boolean onError(VolleyError error){ return false; }
        }, 4);

        // ----------------- LOAD BANNER -----------------
        viewModel.resetBanners();
        // Replaces the banner list on the adapter created through BannerCallback, then on the UI
        // thread notifies the adapter and stores the new count on the view model.
        new AccountApiRequest(context, apiClient, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    // process json response
                    GetBannersResponse response = new GetBannersResponse(json, context);
                    // handle data response
                    bannerAdapter.banners = response.banners;
                    ((Activity) context).runOnUiThread(() -> {
                        // update data
                        bannerAdapter.notifyDataSetChanged();
                        viewModel.bannerCount = response.banners.size();
                        // handle refresh count
                        if (refreshCount == 3) {
                            swipeRefresh.setRefreshing(false);
                            refreshCount = 0;
                        } else
                            refreshCount++;
                    });
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    ErrorReporter.reportError(context, "MainhomeFragment GetBannersRequest()", e);
                }
            }  // end handle json response

            @Override
            public Boolean onError(VolleyError error){ return false; }
        }, 2);

        // ----------------- LOAD COLOR/SETTINGS -----------------------
        // save theme colors from server
        new CommandRequest(context, apiClient, new JsonResponseCallback() {
            @Override
            public Boolean onError(VolleyError error){
                // A failed color request shows a connection dialog. This handler and the
                // running-text one return true, while the category and banner handlers return
                // false.
                new SimpleDialog(context, R.string.server_gagal, R.string.koneksi_coba_lagi);
                return true;
            }

            @Override
            public void onResponse(JSONObject json) {
                try {
                    // process json response
                    ColorThemeResponse response = new ColorThemeResponse(json, context);
                    // Colors are only saved here, not applied; refreshSettings2 reads them on the
                    // next view creation or swipe refresh.
                    if (response.success){
                        // get colors from response
                        String primaryColor = response.primaryColor;
                        String secondaryColor = response.secondaryColor;
                        // A response carrying only one of the two colors saves neither, so the
                        // stored pair always comes from the same response.
                        if (primaryColor != null && secondaryColor != null){
                            // Each key gets its own editor and apply() call; apply() updates the
                            // preferences in memory at once and writes them to disk in the
                            // background.
                            SecurePrefs.getPreferences(context).edit()
                                    .putString(SecurePrefs.prefKey(context, R.string.primarycolor_key), primaryColor).apply();
                            SecurePrefs.getPreferences(context).edit()
                                    .putString(SecurePrefs.prefKey(context, R.string.secondarycolor_key), secondaryColor).apply();
                        }
                    } // end apply and save colors
                } catch (Exception e) {
                    // Unlike the other handlers, this catch reports only through ErrorReporter and
                    // not to Crashlytics.
                    ErrorReporter.reportError(context, "MainhomeFragment GetSettingsRequest()", e);
                    // alert failure
                    new SimpleDialog(context, R.string.terjadi_kesalahan, R.string.request_exception);
                }
            } // end handle json response
        }, 11);

        // ---------------- LOAD RUNNING TEXT ------------------------
        new MiscApiRequest(context, apiClient, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    // process json response to create TokenRunningTextResponse object
                    TokenRunningTextResponse response = new TokenRunningTextResponse(json, context, 1);
                    ((Activity) context).runOnUiThread(() -> {
                        // handle response
                        if (response.success && response.text != null && !response.text.equals("")){
                            // set running text and show card
                            runningTextCard.setVisibility(View.VISIBLE);
                            // The text is set before the marquee settings so that the scroll runs
                            // over the new content. Selection, single-line mode and MARQUEE
                            // ellipsizing are all needed for TextView to scroll.
                            runningText.setText(response.text);
                            runningText.measure(0, 0);
                            runningText.setSelected(true);  // set focus/select for marquee effect
                            runningText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            runningText.setSingleLine(true);
                            runningText.getMeasuredWidth();
                        }else{
                            // A failed, null or empty response hides the card, so text from an
                            // earlier load does not stay on screen.
                            runningText.clearAnimation();
                            runningTextCard.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    // A failure here is shown as a toast and reported.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    ErrorReporter.reportError(context, "MainhomeFragment GetRunningTextRequest()", e);
                }
            }

            // Returns true, like the color request's error handler.
            @Override
            public Boolean onError(VolleyError error){ return true; }
        }, 11);
    }
}
