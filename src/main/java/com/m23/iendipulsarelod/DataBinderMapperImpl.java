/*
 * Picks a generated data-binding class for an inflated layout by translating the layout resource
 * id into a small local index and then matching the root view's tag string. The static table
 * `layoutIds` is filled once when the class loads and is only read after that, by both
 * `getDataBinder` overloads. The single-view overload does the real work: unknown layouts yield
 * null, a known layout whose view has no tag throws, and a tag not expected for that layout
 * throws. `collectDependencies` hands the data-binding runtime one more mapper, so layouts this
 * class does not know can still be resolved by that mapper.
 */
package com.m23.iendipulsarelod;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.binding.TujuanInputBinding;
import app.binding.ProdukSearchBinding;
import app.binding.UserInfoBinding;
import app.binding.OperatorInputBinding;
import app.binding.PaymentDetailBindingImpl;
import app.binding.TopupInputBindingImpl;
import app.binding.ActivityTransaksiDetailBinding;
import app.binding.MainFragmentAkunBinding;
import app.binding.VoucherInputBinding;
import app.binding.HomeActivityBinding;
import app.binding.ProductNameBinding;
import app.binding.HomeFragmentBinding;
import app.binding.HomeContentBinding;
import app.binding.CategoryTabBinding;
import app.binding.PaymentMessageBinding;
import app.binding.TransaksiFragmentPilihProdukBinding;
import app.binding.TransaksiFragmentTagihanBinding;
import app.binding.TransaksiFragmentKolektifResultBinding;
import app.binding.TransaksiFragmentNominalPilihProdukBinding;
import app.binding.WidgetHomeUserCardBinding;
import app.binding.TransaksiFragmentNominalSingleProdukBinding;
import app.binding.TransaksiFragmentNomorBinding;
import app.binding.TransaksiFragmentNomorKolektifBinding;
import app.binding.TransaksiFragmentNomorSingleBinding;
import app.binding.StrukDetailBinding;

/**
 * Stateless apart from the shared static `layoutIds` table, so one instance can serve any number
 * of lookups and none of its methods change shared data.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    // Maps layout resource ids to the local index used by the switch below
    public static final SparseIntArray layoutIds = new SparseIntArray(23);

    static {
        // Indices run from 1 to 23 with no gaps, each matching one `case` below, and 0 is never
        // used. That matters because `SparseIntArray.get` returns 0 for a missing key, so 0 can
        // mean "not handled here". A new layout needs a fresh index here and a matching case in
        // the switch, or it will be skipped or fall through to null.
        layoutIds.put(R.layout.activity_cetak, 1);
        layoutIds.put(R.layout.activity_hapus_akun, 2);
        layoutIds.put(R.layout.activity_payment_detail, 3);
        layoutIds.put(R.layout.activity_transaksi_detail, 4);
        layoutIds.put(R.layout.main_fragment_akun, 5);
        layoutIds.put(R.layout.main_fragment_home, 6);
        layoutIds.put(R.layout.transaksi_fragment_inq, 7);
        layoutIds.put(R.layout.transaksi_fragment_kolektif_result, 8);
        layoutIds.put(R.layout.transaksi_fragment_nominal_pilih_produk, 9);
        layoutIds.put(R.layout.transaksi_fragment_nominal_single_produk, 10);
        layoutIds.put(R.layout.transaksi_fragment_nomor, 11);
        layoutIds.put(R.layout.transaksi_fragment_nomor_kolektif, 12);
        layoutIds.put(R.layout.transaksi_fragment_nomor_pilih_operator, 13);
        layoutIds.put(R.layout.transaksi_fragment_nomor_pilih_produk, 14);
        layoutIds.put(R.layout.transaksi_fragment_nomor_ppob, 15);
        layoutIds.put(R.layout.transaksi_fragment_nomor_produk, 16);
        layoutIds.put(R.layout.transaksi_fragment_nomor_single, 17);
        layoutIds.put(R.layout.transaksi_fragment_nomor_voucher, 18);
        layoutIds.put(R.layout.transaksi_fragment_pilih_hvc_produk, 19);
        layoutIds.put(R.layout.transaksi_fragment_pilih_omni_produk, 20);
        layoutIds.put(R.layout.transaksi_fragment_pilih_produk, 21);
        layoutIds.put(R.layout.transaksi_fragment_tagihan, 22);
        layoutIds.put(R.layout.widget_home_user_card, 23);
    }

    /**
     * Resolves a single root view. Example: for `i = R.layout.transaksi_fragment_nomor` the table
     * gives 11, and a view tagged "layout/transaksi_fragment_nomor_0" produces a
     * `TransaksiFragmentNomorBinding`. The tag check runs only after the layout is known to be
     * handled here.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        // A resource id that was never put in the table comes back as 0, not as an error, which
        // sends control to the final `return null`.
        int layoutId = layoutIds.get(i);
        if (layoutId > 0) {
            // The tag holds a string of the form "<resource folder>/<layout name>_0" that names
            // the layout file the view came from. Matching on it ties the binding class to the
            // actual file, not just to the resource id.
            Object obj = view.getTag();
            if (obj != null) {
                // There is no default branch. Every index the table can return, 1 through 23, has
                // its own case, and each case either returns or throws.
                switch (layoutId) {
                    case 1:
                        // `equals` is called on the string literal, so it copes with any tag type.
                        // A tag that is not a `String` simply fails to match and reaches the
                        // throw.
                        if ("layout/activity_cetak_0".equals(obj)) {
                            return new StrukDetailBinding(component, view);
                        }
                        // A known layout with the wrong tag is treated as a hard error, not a null
                        // result, so a view inflated from some other layout fails loudly here.
                        throw new IllegalArgumentException("The tag for activity_cetak is invalid. Received: " + obj);
                    case 2:
                        if ("layout/activity_hapus_akun_0".equals(obj)) {
                            return new UserInfoBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_hapus_akun is invalid. Received: " + obj);
                    case 3:
                        if ("layout/activity_payment_detail_0".equals(obj)) {
                            return new PaymentDetailBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_payment_detail is invalid. Received: " + obj);
                    case 4:
                        if ("layout/activity_transaksi_detail_0".equals(obj)) {
                            return new ActivityTransaksiDetailBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_transaksi_detail is invalid. Received: " + obj);
                    case 5:
                        if ("layout/main_fragment_akun_0".equals(obj)) {
                            return new MainFragmentAkunBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for main_fragment_akun is invalid. Received: " + obj);
                    case 6:
                        // This layout has three variants in different resource folders, and each
                        // variant builds a different binding class. The folder prefix in the tag
                        // decides which one. A new qualifier folder for this layout would need its
                        // own check here, or it would hit the exception below.
                        if ("layout-mdpi/main_fragment_home_0".equals(obj)) {
                            return new HomeFragmentBinding(component, view);
                        }
                        if ("layout/main_fragment_home_0".equals(obj)) {
                            return new HomeActivityBinding(component, view);
                        }
                        if ("layout-xxxhdpi/main_fragment_home_0".equals(obj)) {
                            return new HomeContentBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for main_fragment_home is invalid. Received: " + obj);
                    case 7:
                        if ("layout/transaksi_fragment_inq_0".equals(obj)) {
                            return new PaymentMessageBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for transaksi_fragment_inq is invalid. Received: " + obj);
                    case 8:
                        if ("layout/transaksi_fragment_kolektif_result_0".equals(obj)) {
                            return new TransaksiFragmentKolektifResultBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for transaksi_fragment_kolektif_result is invalid. Received: " + obj);
                    case 9:
                        if ("layout/transaksi_fragment_nominal_pilih_produk_0".equals(obj)) {
                            return new TransaksiFragmentNominalPilihProdukBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for transaksi_fragment_nominal_pilih_produk is invalid. Received: " + obj);
                    case 10:
                        if ("layout/transaksi_fragment_nominal_single_produk_0".equals(obj)) {
                            return new TransaksiFragmentNominalSingleProdukBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for transaksi_fragment_nominal_single_produk is invalid. Received: " + obj);
                    case 11:
                        if ("layout/transaksi_fragment_nomor_0".equals(obj)) {
                            return new TransaksiFragmentNomorBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for transaksi_fragment_nomor is invalid. Received: " + obj);
                    case 12:
                        if ("layout/transaksi_fragment_nomor_kolektif_0".equals(obj)) {
                            return new TransaksiFragmentNomorKolektifBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for transaksi_fragment_nomor_kolektif is invalid. Received: " + obj);
                    case 13:
                        if ("layout/transaksi_fragment_nomor_pilih_operator_0".equals(obj)) {
                            // The binding class chosen here is the one named in the code, not one
                            // derived from the layout name, so keep each layout string and its
                            // constructor together when editing.
                            return new TujuanInputBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for transaksi_fragment_nomor_pilih_operator is invalid. Received: " + obj);
                    case 14:
                        if ("layout/transaksi_fragment_nomor_pilih_produk_0".equals(obj)) {
                            return new ProdukSearchBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for transaksi_fragment_nomor_pilih_produk is invalid. Received: " + obj);
                    case 15:
                        if ("layout/transaksi_fragment_nomor_ppob_0".equals(obj)) {
                            return new OperatorInputBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for transaksi_fragment_nomor_ppob is invalid. Received: " + obj);
                    case 16:
                        if ("layout/transaksi_fragment_nomor_produk_0".equals(obj)) {
                            return new TopupInputBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for transaksi_fragment_nomor_produk is invalid. Received: " + obj);
                    case 17:
                        if ("layout/transaksi_fragment_nomor_single_0".equals(obj)) {
                            return new TransaksiFragmentNomorSingleBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for transaksi_fragment_nomor_single is invalid. Received: " + obj);
                    case 18:
                        if ("layout/transaksi_fragment_nomor_voucher_0".equals(obj)) {
                            return new VoucherInputBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for transaksi_fragment_nomor_voucher is invalid. Received: " + obj);
                    case 19:
                        if ("layout/transaksi_fragment_pilih_hvc_produk_0".equals(obj)) {
                            return new ProductNameBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for transaksi_fragment_pilih_hvc_produk is invalid. Received: " + obj);
                    case 20:
                        if ("layout/transaksi_fragment_pilih_omni_produk_0".equals(obj)) {
                            return new CategoryTabBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for transaksi_fragment_pilih_omni_produk is invalid. Received: " + obj);
                    case 21:
                        if ("layout/transaksi_fragment_pilih_produk_0".equals(obj)) {
                            return new TransaksiFragmentPilihProdukBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for transaksi_fragment_pilih_produk is invalid. Received: " + obj);
                    case 22:
                        if ("layout/transaksi_fragment_tagihan_0".equals(obj)) {
                            return new TransaksiFragmentTagihanBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for transaksi_fragment_tagihan is invalid. Received: " + obj);
                    case 23:
                        if ("layout/widget_home_user_card_0".equals(obj)) {
                            return new WidgetHomeUserCardBinding(component, view);
                        }
                        throw new IllegalArgumentException("The tag for widget_home_user_card is invalid. Received: " + obj);
                }
            } else {
                // A handled layout whose root view has no tag cannot be checked against the
                // expected strings, so it fails at once instead of guessing a binding.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached only when the resource id is not in the table. The runtime can then try the
        // mappers returned by `collectDependencies`.
        return null;
    }

    /**
     * Gives the data-binding runtime further mappers to ask for layouts this class returns null
     * for.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 1 matches the one mapper added below.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        // This is the base-adapters mapper from the data-binding library, created fresh on each
        // call. It is added to the list but not otherwise used by this class.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Multi-root overload. No layout here is handled as a multi-view binding, so this method has
     * no path that returns a binding. It either throws or returns null.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int i) {
        // The negated condition throws only when all three hold: the array is non-empty, the
        // layout is in the table, and the first view has no tag. An empty array or an unknown id
        // skips every check. `view[0]` is read only after the length test has passed, so an empty
        // array cannot cause an index error.
        if (!(view.length == 0 || layoutIds.get(i) <= 0 || view[0].getTag() != null)) {
            throw new RuntimeException("view must have a tag");
        }
        // Null even for known layouts with a proper tag, which leaves resolution of view arrays to
        // the runtime's other mappers.
        return null;
    }
}
