/*
 * Configures each banner tab by changing nothing, so every tab keeps TabLayout's default look.
 */
package app.fragment.login;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class BannerTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {}
}
