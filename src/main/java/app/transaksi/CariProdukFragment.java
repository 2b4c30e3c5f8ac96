/*
 * Shows the products of a menu category so the user can pick one. onAttach stores the context and,
 * when the host implements ProdukSelectListener, uses it as the listener, and onCreate reads the
 * menu from the arguments. onCreateView builds the product list, asks for the menu's operators
 * and, on success, asks for the products of the first operator returned. ProdukByOperatorCallback
 * puts those products into produkAdapter. Picks in the adapter go to the listener, and typing in
 * the search field goes to a DigiposSearchWatcher that holds this fragment.
 */
package app.transaksi;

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
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.models.responses.GetOperatorsResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.adapter.ProductAdapter2;
import app.callback.JsonResponseCallback;
import app.callback.OperatorPickListener;
import app.dialog.SimpleDialog;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import app.request.AccountApiRequest;
import app.request.CommandRequest;
import app.request.ServiceLocator;

import org.json.JSONObject;

public class CariProdukFragment extends Fragment {
	public Context context;
	public RequestQueue apiService;
	public ProductAdapter2 produkAdapter;
	public ProdukSelectListener listener;
	public RecyclerView operatorRecycler;
	public TextInputLayout searchInput;
	public KategoriMenuModel menu;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.transaksi_fragment_pilih_operator, container, false);
		this.operatorRecycler = root.findViewById(R.id.recyclerview_operator);
		this.searchInput = root.findViewById(R.id.cari_input_text);
		// This uses the context stored in onAttach, which the fragment lifecycle runs before
		// onCreateView.
		this.apiService = ServiceLocator.get(context).apiService;
		this.produkAdapter = new ProductAdapter2(this.context, new OperatorPickListener() {
			@Override
			public void onPick(ProductModel product, OperatorModel operator) {
				// This relies on the host activity implementing ProdukSelectListener, because
				// onAttach only sets listener in that case.
				listener.onProdukSelected(product, operator);
			}
		}, this.menu);
		// The list shows products without their prices.
		this.produkAdapter.showPrices = false;

		operatorRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		operatorRecycler.setAdapter(this.produkAdapter);

		// The dialog only warns that there are no operators. The operator request below is still
		// sent with the empty list.
		if (menu.getOperators().size() == 0) {
			new SimpleDialog(context, R.string.operator_kosong, R.string.request_exception);
		}

		new CommandRequest(menu.getOperators(), context, apiService, new JsonResponseCallback() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					GetOperatorsResponse resp = new GetOperatorsResponse(response, context);
					if ((Boolean) resp.success){
						// Only the first operator is used. An empty operators list throws here,
						// and the catch below reports the error and shows the generic error
						// dialog.
						OperatorModel op = resp.operators.get(0);
						// The product request for that operator is answered by
						// ProdukByOperatorCallback, which holds this fragment and fills
						// produkAdapter.
						new AccountApiRequest(
								op.getOperatorid(),
								context,
								apiService,
								new ProdukByOperatorCallback(CariProdukFragment.this, op),
								8
						);
					} else {
						new SimpleDialog(context, R.string.gagal_mengambil_operator, R.string.request_exception);
					}
				} catch (Exception ex){
					ErrorReporter.reportError(context, "TransaksiCariProdukFragment getOperatorsRequest()", ex);
					new SimpleDialog(context, R.string.terjadi_kesalahan, R.string.request_exception);
				}
			}

			@Override
			public Boolean onError(VolleyError e) {
				// A network error returns false and this fragment shows no dialog for it.
				return false;
			}
		});

		ThemeColors.applyInputTheme(context, searchInput);
		searchInput.getEditText().addTextChangedListener(new DigiposSearchWatcher(this));

		return root;    }

	@Override
	public final void onAttach(Context context) {
		this.context = context;
		super.onAttach(context);

		// If the host does not implement the interface, listener stays null.
		if (this.context instanceof ProdukSelectListener) {
			this.listener = (ProdukSelectListener) this.context;
		}
	}

	public interface ProdukSelectListener {
		void onProdukSelected(ProductModel product, OperatorModel operator);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// The menu must be passed under the "menu" key. Without arguments it stays null, and
			// onCreateView fails on menu.getOperators().
			this.menu = (KategoriMenuModel) getArguments().getParcelable("menu");
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}
}
