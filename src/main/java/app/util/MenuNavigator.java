/*
 * Picks one destination activity for a menu item and starts it, with the whole menu attached as an
 * extra. Sub-menus come first, then a web address, and only then the numeric type. A menu that has
 * subs therefore opens the sub-menu screen even if its type maps to a transaction screen. Only the
 * target class changes from case to case; the extra key and the launch are the same for every
 * destination.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.m23.iendipulsarelod.activity.SubMenuActivity;
import com.m23.iendipulsarelod.activity.WebviewActivity;
import com.m23.iendipulsarelod.activity.transaksi.NewTransaksiKolektif;
import com.m23.iendipulsarelod.activity.transaksi.NewTransaksiNominalActivity;
import com.m23.iendipulsarelod.activity.transaksi.NewTransaksiPilihOperator;
import com.m23.iendipulsarelod.activity.transaksi.NewTransaksiPrefixFilter;
import com.m23.iendipulsarelod.activity.transaksi.NewTransaksiPrefixInput;
import com.m23.iendipulsarelod.activity.transaksi.NewTransaksiSingleProduk;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiDigiposActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiElektrikActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiElektrikFilterOperatorActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiElektrikFilterProdukActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiElektrikInqueryActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiElektrikNominalActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiElektrikPilihOperatorActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiElektrikPilihProdukActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiOmniActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiPlnActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiPpobActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiPpobCariProdukActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiPpobPilihOperatorActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiSidompulActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiSimpleActivity;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiVoucherActivity;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;

/**
 * Opens the screen of a tapped menu, handing it the menu under the extra "menu". A menu with
 * sub-menus opens SubMenuActivity and a menu with a web address opens WebviewActivity; any other
 * menu goes by its type:
 *
 *   1, 2      TransaksiElektrikActivity
 *   23, 25    TransaksiDigiposActivity
 *   41, 42    NewTransaksiNominalActivity
 *   80, 81    TransaksiVoucherActivity
 *   443, 444  TransaksiSidompulActivity
 *   553, 555  TransaksiSimpleActivity
 *   101 NewTransaksiKolektif                      109 TransaksiElektrikNominalActivity
 *   102 NewTransaksiPilihOperator                 110 TransaksiElektrikPilihOperatorActivity
 *   103 NewTransaksiPrefixFilter                  111 TransaksiElektrikPilihProdukActivity
 *   104 NewTransaksiPrefixInput                   112 TransaksiOmniActivity
 *   105 NewTransaksiSingleProduk                  113 TransaksiPlnActivity
 *   106 TransaksiElektrikFilterOperatorActivity   114 TransaksiPpobActivity
 *   107 TransaksiElektrikFilterProdukActivity     115 TransaksiPpobCariProdukActivity
 *   108 TransaksiElektrikInqueryActivity          116 TransaksiPpobPilihOperatorActivity
 *
 * A menu of any other type opens nothing.
 */
public final class MenuNavigator {

    public static void openMenu(Context context, KategoriMenuModel menu) {
        Class<?> target;
        // Each check tests for both null and empty, so an empty sub list or an empty web address
        // falls through to the next rule instead of opening an empty screen.
        if (menu.getSubs() != null && !menu.getSubs().isEmpty()) {
            target = SubMenuActivity.class;
        } else if (menu.getWeburl() != null && !menu.getWeburl().isEmpty()) {
            target = WebviewActivity.class;
        } else {
            // The type is switched on as an int. Two types that share a case open the same screen
            // class; that screen receives the menu, and with it the type, through the extra.
            switch (menu.getType()) {
                case 1: case 2: target = TransaksiElektrikActivity.class; break;
                case 23: case 25: target = TransaksiDigiposActivity.class; break;
                case 41: case 42: target = NewTransaksiNominalActivity.class; break;
                case 80: case 81: target = TransaksiVoucherActivity.class; break;
                case 443: case 444: target = TransaksiSidompulActivity.class; break;
                case 553: case 555: target = TransaksiSimpleActivity.class; break;
                case 101: target = NewTransaksiKolektif.class; break;
                case 102: target = NewTransaksiPilihOperator.class; break;
                case 103: target = NewTransaksiPrefixFilter.class; break;
                case 104: target = NewTransaksiPrefixInput.class; break;
                case 105: target = NewTransaksiSingleProduk.class; break;
                case 106: target = TransaksiElektrikFilterOperatorActivity.class; break;
                case 107: target = TransaksiElektrikFilterProdukActivity.class; break;
                case 108: target = TransaksiElektrikInqueryActivity.class; break;
                case 109: target = TransaksiElektrikNominalActivity.class; break;
                case 110: target = TransaksiElektrikPilihOperatorActivity.class; break;
                case 111: target = TransaksiElektrikPilihProdukActivity.class; break;
                case 112: target = TransaksiOmniActivity.class; break;
                case 113: target = TransaksiPlnActivity.class; break;
                case 114: target = TransaksiPpobActivity.class; break;
                case 115: target = TransaksiPpobCariProdukActivity.class; break;
                case 116: target = TransaksiPpobPilihOperatorActivity.class; break;
                // An unknown type returns before any Intent is built, so tapping that menu does
                // nothing and raises no error. A new screen needs a new case here.
                default: return;
            }
        }
        // target is assigned on every path that reaches this line, because the default branch
        // returns.
        Intent intent = new Intent(context, target);
        // Every destination receives the menu under the same key, "menu". KategoriMenuModel must
        // be Parcelable or Serializable for a putExtra overload to accept it.
        intent.putExtra("menu", menu);
        // The given context starts the activity with no flags added, so the new screen goes on top
        // of the caller's task.
        context.startActivity(intent);
    }
}
