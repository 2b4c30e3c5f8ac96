/*
 * Shows the products of several operators for one number, one tab per page, plus an optional card
 * that opens TransaksiDigiposActivity. newInstance packs the menu, number and operators into
 * arguments, onCreate unpacks them, and onAttach stores the context. onCreateView sends one
 * request for all operator ids. On success it builds an OperatorPagerAdapter from the parsed data
 * on the UI thread and links the tabs to it. Separately, when the menu enables HVC and the number
 * starts with one of the first eight prefixes, a second request asks for "hvc" products. If that
 * request returns data, the card becomes visible and opens the activity on click.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiDigiposActivity;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.responses.GetDigiposProdukResponse;
import com.m23.iendipulsarelod.models.responses.OperatorProductsResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.adapter.OperatorPagerAdapter;
import app.callback.JsonResponseCallback;
import app.callback.OperatorPickListener;
import app.transaksi.PrefixConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.dialog.SimpleDialog;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import app.request.CommandRequest;
import app.request.MiscApiRequest;
import app.request.ServiceLocator;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class MultiProdukFragment extends Fragment {
   public Context context;
   public KategoriMenuModel menu;
   public String nomor;
   public ArrayList<OperatorModel> operators;
   public OperatorPagerAdapter adapter;
   public RequestQueue apiService;
   public MaterialCardView hvcCard;
   public OperatorPickListener productListener;
   public TabLayout tabLayout;
   public ViewPager viewPager;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.transaksi_fragment_pilih_multi_produk, group, false);
      this.viewPager = view.findViewById(R.id.produk_viewpager);
      this.tabLayout = view.findViewById(R.id.produk_tab);
      this.hvcCard = view.findViewById(R.id.hvc_card);
      ThemeColors.applyTabTheme(this.context, this.tabLayout);
      this.apiService = ServiceLocator.get(this.context).apiService;
      // The ids keep the order of operators. This needs operators to be non-null, which means the
      // arguments must have been set as newInstance sets them.
      ArrayList<String> operatorIds = new ArrayList();

      for (OperatorModel operator : this.operators) {
         operatorIds.add(operator.getOperatorid());
      }

      new CommandRequest(operatorIds, this.context, this.apiService, new JsonResponseCallback() {
         @Override
         public final void onResponse(JSONObject response) {
            try {
               // The parser gets the operator list together with the JSON.
               final OperatorProductsResponse productsResponse = new OperatorProductsResponse(response, MultiProdukFragment.this.context, MultiProdukFragment.this.operators);
               if ((Boolean) productsResponse.success) {
                  ((Activity)MultiProdukFragment.this.context).runOnUiThread(new Runnable() {
                     @Override
                     public final void run() {
                        // The pages use the child fragment manager, so they live inside this
                        // fragment.
                        MultiProdukFragment.this.adapter = new OperatorPagerAdapter(MultiProdukFragment.this.getChildFragmentManager(), (ArrayList)productsResponse.data, MultiProdukFragment.this.menu);
                        MultiProdukFragment.this.viewPager.setAdapter(MultiProdukFragment.this.adapter);
                        // TabLayout mode 0 is scrollable. With three or more pages the tabs
                        // scroll; with one or two they keep the mode set in the layout.
                        if (((ArrayList)productsResponse.data).size() > 2) {
                           (MultiProdukFragment.this.tabLayout).setTabMode(0);
                        }

                        // This runs after setAdapter, so the tabs are built from the adapter that
                        // was just set.
                        MultiProdukFragment.this.tabLayout.setupWithViewPager(MultiProdukFragment.this.viewPager);
                     }
                  });
               } else {
                  // On failure the dialog shows the server's own message.
                  new SimpleDialog(MultiProdukFragment.this.context, R.drawable.alert_image, "Gagal Mengambil Produk", (String)productsResponse.message);
               }
            } catch (Exception e) {
               // Parse errors are recorded in Crashlytics and also sent through ErrorReporter.
               FirebaseCrashlytics.getInstance().recordException(e);
               ErrorReporter.reportError(MultiProdukFragment.this.context, "TransaksiPilihMultiProdukFragment GetProdukByOperatorsRequest()", e);
               new SimpleDialog(MultiProdukFragment.this.context, R.string.terjadi_kesalahan, R.string.request_exception);
            }
         }

         @Override
         public final Boolean onError(VolleyError error) {
            return Boolean.valueOf(false);
         }
      });
      if (this.menu.isShow_hvc()) {
         String number = this.nomor;
         String[] prefixes = PrefixConstants.prefixes;
         boolean matchesPrefix = false;

         // the HVC card is only offered for numbers with one of the first eight known prefixes
         for(int index = 0; index < 8; ++index) {
            // The loop stops at the first match. For example, if nomor starts with prefixes[3],
            // indexes 4 to 7 are not checked. This needs nomor to be non-null and prefixes to have
            // at least eight entries.
            if (number.startsWith(prefixes[index])) {
               matchesPrefix = true;
               break;
            }
         }

         if (matchesPrefix) {
            // The request carries the number, a one-item list holding "hvc", the menu's type and
            // product, and 0 as given.
            new MiscApiRequest(this.nomor, Collections.singletonList("hvc"), this.menu.getType(), this.menu.getProduk(), 0, this.context, this.apiService, new JsonResponseCallback() {
               @Override
               public final void onResponse(JSONObject response) {
                  try {
                     final var response2 = new GetDigiposProdukResponse(response, MultiProdukFragment.this.context);
                     // When the response has no data, nothing changes and the card keeps the
                     // visibility set in the layout.
                     if (response2.hasData) {
                        ((Activity)MultiProdukFragment.this.context).runOnUiThread(new Runnable() {
                           @Override
                           public final void run() {
                              MultiProdukFragment.this.hvcCard.setVisibility(View.VISIBLE);
                              MultiProdukFragment.this.hvcCard.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public final void onClick(View clickedView) {
                                    Intent intent = new Intent(MultiProdukFragment.this.context, TransaksiDigiposActivity.class);
                                    intent.putExtra("nomor", MultiProdukFragment.this.nomor);
                                    // The activity receives the number, the response's categories
                                    // under "products", and the menu.
                                    intent.putExtra("products", response2.categories);
                                    intent.putExtra("menu", MultiProdukFragment.this.menu);
                                    MultiProdukFragment.this.context.startActivity(intent);
                                 }
                              });
                           }
                        });
                     }
                  } catch (Exception e) {
                     FirebaseCrashlytics.getInstance().recordException(e);
                     ErrorReporter.reportError(MultiProdukFragment.this.context, "TransaksiPilihMultiProdukFragment GetDigiposProdukRequest()", e);
                     new SimpleDialog(MultiProdukFragment.this.context, R.string.terjadi_kesalahan, R.string.request_exception);
                  }
               }

               @Override
               public final Boolean onError(VolleyError error) {
                  return Boolean.valueOf(false);
               }
            });
         }
      }

      return view;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (getArguments() != null) {
         // These keys must match the ones written in newInstance.
         this.operators = getArguments().getParcelableArrayList("operator");
         this.nomor = getArguments().getString("nomor");
         this.menu = (KategoriMenuModel)getArguments().getParcelable("menu");
      }

   }

   /**
    * This is the factory that writes the "operator", "menu" and "nomor" arguments that onCreate
    * reads back.
    */
   public static MultiProdukFragment newInstance(KategoriMenuModel menu, String nomor, ArrayList<OperatorModel> operators) {
      MultiProdukFragment fragment = new MultiProdukFragment();
      Bundle args = new Bundle();
      args.putParcelableArrayList("operator", operators);
      args.putParcelable("menu", menu);
      args.putString("nomor", nomor);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public final void onAttach(Context context) {
      this.context = context;
      super.onAttach(context);
      // productListener is set only when the host implements OperatorPickListener.
      if (this.context instanceof OperatorPickListener) {
         this.productListener = (OperatorPickListener)this.context;
      }

   }
}
