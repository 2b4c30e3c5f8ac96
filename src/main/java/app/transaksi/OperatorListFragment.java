/*
 * Lists the operators of a menu so the user can pick one. newInstance puts the menu into the
 * arguments, onCreate reads it, and onAttach stores the context and the host listener.
 * onCreateView sets up the list and sends a request for the menu's operators. On success it fills
 * the adapter's full and filtered lists on the UI thread and clears the loading flag. Picks are
 * forwarded to the host's OperatorSelectListener. The search box is shown only for menus with 15
 * or more operators, and OperatorSearchWatcher filters the list as the user types.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.responses.GetOperatorsResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.adapter.OperatorListAdapter;
import app.callback.JsonResponseCallback;
import app.dialog.SimpleDialog;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import app.request.CommandRequest;
import app.request.ServiceLocator;

import java.util.ArrayList;

import org.json.JSONObject;

public class OperatorListFragment extends Fragment {
   public Context context;
   public KategoriMenuModel menu;
   public RequestQueue apiService;
   public OperatorListAdapter operatorAdapter;
   public OperatorSelectListener listener;
   public RecyclerView operatorRecycler;
   public TextInputLayout searchInput;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.transaksi_fragment_pilih_operator, group, false);
      this.operatorRecycler = view.findViewById(R.id.recyclerview_operator);
      this.searchInput = view.findViewById(R.id.cari_input_text);
      this.apiService = ServiceLocator.get(this.context).apiService;
      this.operatorAdapter = new OperatorListAdapter(new OperatorListAdapter.OperatorSelectListener() {
         @Override
         public final void onOperatorSelected(OperatorModel operator) {
            // This relies on the host implementing OperatorSelectListener, because onAttach sets
            // listener only then.
            OperatorListFragment.this.listener.onOperatorSelected(operator);
         }
      });
      // The value 1 is LinearLayoutManager.VERTICAL.
      this.operatorRecycler.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
      this.operatorRecycler.setAdapter(this.operatorAdapter);
      new CommandRequest(this.menu.getOperators(), this.context, this.apiService, new JsonResponseCallback() {
         @Override
         public final void onResponse(JSONObject response) {
            try {
               final GetOperatorsResponse operatorsResponse = new GetOperatorsResponse(response, OperatorListFragment.this.context);
               // When the response reports failure, no dialog is shown and the adapter stays in
               // its loading state.
               if ((Boolean) operatorsResponse.success) {
                  ((Activity)OperatorListFragment.this.context).runOnUiThread(new Runnable() {
                     @Override
                     public final void run() {
                        OperatorListAdapter adapter = OperatorListFragment.this.operatorAdapter;
                        ArrayList operators = operatorsResponse.operators;
                        adapter.operators = operators;
                        // The filtered list is a separate copy, so changes to it leave operators
                        // as they were received.
                        adapter.filteredOperators = new ArrayList(operators);
                        adapter = OperatorListFragment.this.operatorAdapter;
                        // Clearing isLoading lets OperatorSearchWatcher filter the list. Before
                        // this, typing is ignored.
                        adapter.isLoading = Boolean.valueOf(false);
                        OperatorListFragment.this.operatorAdapter.notifyDataSetChanged();
                     }
                  });
               }
            } catch (Exception e) {
               ErrorReporter.reportError(OperatorListFragment.this.context, "TransaksiPilihOperatorFragment GetOperatorsRequest()", e);
               new SimpleDialog(OperatorListFragment.this.context, R.string.terjadi_kesalahan, R.string.request_exception);
            }
         }

         @Override
         public final Boolean onError(VolleyError error) {
            return Boolean.valueOf(false);
         }
      });
      // The count comes from the menu, not from the response. For example, 14 operators hide the
      // search box and 15 show it.
      if (this.menu.getOperators().size() >= 15) {
         ThemeColors.applyInputTheme(this.context, this.searchInput);
         this.searchInput.getEditText().addTextChangedListener(new OperatorSearchWatcher(this));
      } else {
         // The value 8 is View.GONE, so the hidden input also takes up no space.
         this.searchInput.setVisibility(8);
      }

      return view;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (getArguments() != null) {
         this.menu = (KategoriMenuModel)getArguments().getParcelable("menu");
      }

   }

   /**
    * This is the factory that writes the "menu" argument read back in onCreate.
    */
   public static OperatorListFragment newInstance(KategoriMenuModel menu) {
      OperatorListFragment fragment = new OperatorListFragment();
      Bundle args = new Bundle();
      args.putParcelable("menu", menu);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public final void onStart() {
      super.onStart();
   }

   @Override
   public final void onAttach(Context context) {
      this.context = context;
      super.onAttach(context);
      if (this.context instanceof OperatorSelectListener) {
         this.listener = (OperatorSelectListener)this.context;
      }

   }

   /**
    * The host activity implements this to receive the picked operator.
    */
   public interface OperatorSelectListener {
      void onOperatorSelected(OperatorModel operator);
   }
}
