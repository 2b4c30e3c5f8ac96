/*
 * Supplies the history screen's tabs. Each tab is a fixed title plus a freshly created history
 * fragment, both chosen by position.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.history.KomisiHistoryFragment;
import app.history.PaymentHistoryFragment;
import app.history.RedeemsHistoryFragment;
import app.history.RekapHistoryFragment;
import app.history.SaldoHistoryFragment;
import app.history.TransaksiHistoryFragment;
import app.history.InboxHistoryFragment;
import app.history.TransferHistoryFragment;

/**
 * Eight history tabs. A tab's title and its fragment are found by the same position, so both
 * switches must stay in the same order.
 */
public final class HistoryPagerAdapter extends FragmentPagerAdapter {

    /**
     * FragmentPagerAdapter keeps the fragments it creates in this manager, and calls getItem only
     * for a position that has no fragment there yet.
     */
    public HistoryPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        // ViewPager only asks for positions 0 to 7.
        return 8;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles do not follow class names: "Bayar" at 2 pairs with PaymentHistoryFragment, and
        // "Mutasi" at 3 pairs with SaldoHistoryFragment.
        switch (position) {
            case 0:
                return "Transaksi";
            case 1:
                return "Rekap";
            case 2:
                return "Bayar";
            case 3:
                return "Mutasi";
            case 4:
                return "Redeem";
            case 5:
                return "Transfer";
            case 6:
                return "Komisi";
            case 7:
                return "Inbox";
        }

        // Any position outside the switch gets an empty title.
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Each call builds a new fragment with no arguments.
                return new TransaksiHistoryFragment();
            case 1:
                return new RekapHistoryFragment();
            case 2:
                return new PaymentHistoryFragment();
            case 3:
                return new SaldoHistoryFragment();
            case 4:
                return new RedeemsHistoryFragment();
            case 5:
                return new TransferHistoryFragment();
            case 6:
                return new KomisiHistoryFragment();
            case 7:
                return new InboxHistoryFragment();
        }

        // Positions outside the switch yield null.
        return null;
    }
}
