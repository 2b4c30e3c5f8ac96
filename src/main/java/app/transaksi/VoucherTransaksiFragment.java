/*
 * Shows a two-tab voucher input screen: a unit page and a range page, each a child fragment given
 * the same "menu" KategoriMenuModel, hosted in a ViewPager through TabPagerAdapter. Tab selections
 * are forwarded to the host activity through OnTabPositionListener. The tab strip's background and
 * text colors are built at runtime from the primary color stored in SecurePrefs. onAttach must run
 * first to set the context and listener, and onCreate must run before onCreateView so kategoriMenu
 * is set when the child arguments are built.
 */
package app.transaksi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TabPagerAdapter;
import app.binding.VoucherInputBinding;
import app.fragments.VoucherRangeFragment;
import app.fragments.VoucherUnitFragment;

import androidx.core.content.ContextCompat;
import app.request.ServiceLocator;
import app.viewmodel.TransactionViewModel;

import com.google.android.material.tabs.TabLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.utils.SecurePrefs;

public class VoucherTransaksiFragment extends Fragment {
    public KategoriMenuModel kategoriMenu;
    public VoucherInputBinding binding;
    public Context context;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public OnTabPositionListener tabPositionListener;

    @Override
    @SuppressLint("ResourceAsColor")
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(inflater, R.layout.transaksi_fragment_nomor_voucher, container, false);
        View rootView = binding.getRoot();
        binding.setLifecycleOwner(requireActivity());
        TransactionViewModel viewModel = new ViewModelProvider(requireActivity()).get(TransactionViewModel.class);
        ServiceLocator.getInstance(context);

        tabLayout = rootView.findViewById(R.id.input_tab);
        viewPager = rootView.findViewById(R.id.voucher_input_viewpager);

        // The child fragment manager makes the pages owned by this fragment, and the addFragment
        // order fixes tab positions: 0 for unit and 1 for range.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        Fragment fragment = new VoucherUnitFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("menu", kategoriMenu);
        fragment.setArguments(bundle);
        adapter.addFragment(fragment, getResources().getString(R.string.unit));
        fragment = new VoucherRangeFragment();
        // A new Bundle gives each child its own arguments instead of sharing one object.
        bundle = new Bundle();
        bundle.putParcelable("menu", kategoriMenu);
        fragment.setArguments(bundle);
        adapter.addFragment(fragment, getResources().getString(R.string.jangka));

        // ViewPager treats limits below 1 as 1, so the neighbouring page is still kept in memory.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);
        // Tabs are created from the adapter's page titles, so the two string resources become the
        // tab labels.
        tabLayout.setupWithViewPager(viewPager);

        // Only onTabSelected forwards the tab position. The host must implement
        // OnTabPositionListener, or tabPositionListener stays null.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPositionListener.onTabPositionSelected(tab.getPosition());

            }
        });

        // parseColor throws IllegalArgumentException if the stored string is not a valid color
        // such as "#RRGGBB".
        int primaryColor = Color.parseColor(SecurePrefs.getPrimaryColor(context));
        // Selected tab background
        Drawable selected = ContextCompat.getDrawable(context, R.drawable.tab_bg_selected);
        // The color filter tints the whole selected drawable green, and stroke width 0 removes its
        // border.
        selected.setColorFilter(ContextCompat.getColor(context, R.color.greenbackground), PorterDuff.Mode.SRC_ATOP);
        ((GradientDrawable) ((LayerDrawable) selected).getDrawable(0)).setStroke(0, ContextCompat.getColor(context, R.color.greenbackground));

        // Unselected tab background
        LayerDrawable unselected = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.tab_bg_selected);
        ((GradientDrawable) unselected.getDrawable(0)).setStroke(2, primaryColor);


        // StateListDrawable uses the first matching state, so the selected entry must come before
        // WILD_CARD, which matches every state.
        StateListDrawable backgroundList = new StateListDrawable();
        backgroundList.addState(new int[]{android.R.attr.state_selected}, selected);
        backgroundList.addState(StateSet.WILD_CARD, unselected);
        tabLayout.setBackground(backgroundList);
        // The negated attribute matches views that are not selected; those get UnselectedState,
        // and selected tabs get the primary color.
        ColorStateList tabText = new ColorStateList(
                new int[][]
                        {
                                new int[]{-android.R.attr.state_selected},
                                new int[]{android.R.attr.state_selected}
                        },
                new int[]
                        {
                                ContextCompat.getColor(context, R.color.UnselectedState),
                                primaryColor
                        });
        tabLayout.setTabTextColors(tabText);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // kategoriMenu is passed unchanged to both child fragments, so it must be set before
            // onCreateView builds their bundles.
            kategoriMenu = getArguments().getParcelable("menu");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
        // Only a context implementing OnTabPositionListener receives tab positions.
        if (this.context instanceof OnTabPositionListener) {
            tabPositionListener = (OnTabPositionListener) this.context;
        }
    }

    /**
     * Receives 0 when the unit tab is selected and 1 for the range tab.
     */
    public interface OnTabPositionListener {
        void onTabPositionSelected(int position);
    }
}
