/*
 * Shows history as tabs over a ViewPager. The adapter's pages are child fragments, and
 * setupWithViewPager creates one tab for each adapter page and keeps the selected tab and page in
 * step. Theme colours come from the context stored by onAttach.
 */
package app.fragment.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import app.adapter.HistoryPagerAdapter;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.utils.ThemeColors;

public class HistoryFragment extends Fragment {

  public Context context;

  public TabLayout tabLayout;
  public ViewPager viewPager;
  public MaterialToolbar toolbar;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.main_fragment_history, container, false);
    tabLayout = v.findViewById(R.id.history_tab);
    viewPager = v.findViewById(R.id.history_viewpager);
    toolbar = v.findViewById(R.id.topAppBar);
    toolbar.setTitle(R.string.riwayat);

    // Using the child fragment manager ties the page fragments to this fragment's lifecycle.
    HistoryPagerAdapter adapter = new HistoryPagerAdapter(getChildFragmentManager());
    viewPager.setOffscreenPageLimit(0);
    viewPager.setAdapter(adapter);
    tabLayout.setupWithViewPager(viewPager);

    // Any failure while tinting the toolbar or the tabs is swallowed, and the layout keeps its
    // default colours.
    try {
      ThemeColors.applyToolbarColor(context, toolbar);
      ThemeColors.applyTabColor(context, tabLayout);
    } catch (Exception ignored) {
    }

    return v;
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

}
