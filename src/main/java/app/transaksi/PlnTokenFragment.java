/*
 * Runs a token purchase as pages swapped inside one child container: number entry, an inquiry page
 * listing products, a PIN dialog, then a result page. onSubmit sends an inquiry PaymentTransaction
 * for the menu's first operator, and a result code of 1 opens TokenInquiryFragment. Picking a
 * product starts a PaymentFlow; the chosen method builds a new payment request and opens the PIN
 * dialog. submitPayment then processes that request and shows PaymentResultFragment.
 * transactionRequest is shared between steps, and the payment request replaces the inquiry one.
 */
package app.transaksi;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.m23.iendipulsarelod.activity.AppContext;
import app.payment.PaymentRequestData;
import app.callback.PaymentListener;
import app.callback.PaymentSelectionListener;
import app.callback.TransactionCallback;
import app.fragment.login.PinConfirmFragment;
import app.request.ServiceLocator;
import app.transaction.PaymentFlow;
import app.transaction.PaymentTransaction;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;

public class PlnTokenFragment extends Fragment implements
		TransaksiNomorPpobFragment.NomorSubmitListener, TokenInquiryFragment.ProductSelectListener, PaymentListener {

	public TransaksiNomorPpobFragment productFragment;

	/**
	 * Kept from onSubmit for the payment request and the result page.
	 */
	public String phoneNumber;

	public ProductModel product;

	/**
	 * Taken from the inquiry result and passed into PaymentFlow when a product is picked.
	 */
	public OperatorModel operator;

	public FrameLayout fragmentContainer;

	public KategoriMenuModel menu;

	/**
	 * Holds the inquiry request first, then the payment request; submitPayment processes whichever
	 * is current.
	 */
	public PaymentTransaction transactionRequest;

	public Context context;

	@Override
	public final void onCreate(Bundle d) {
		super.onCreate(d);
		Bundle arguments = getArguments();
		if (arguments != null) {
			menu = arguments.getParcelable("menu");
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.transaksi_fragment_pln_token, container, false);

		fragmentContainer = view.findViewById(R.id.fragment_container);

		// menu comes from the arguments read in onCreate; its name and image url set up the number
		// page.
		String title = menu.getNama();
		String s;
		String st;
		s = menu.getImgurl();
		st = title;
		productFragment = TransaksiNomorPpobFragment.newInstance(menu, st, s);
		// The child page reports the entered number straight to onSubmit here.
		productFragment.listener = this;
		FragmentManager fragmentManager = this.getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// The number page is committed without a back stack entry; later pages are added under
		// "pilih", so going back returns to it.
		fragmentTransaction.replace(fragmentContainer.getId(), productFragment);
		fragmentTransaction.commit();

		ServiceLocator.get(context);

		return view;
	}

	@Override
	public final void onSubmit(String phoneNumber) {

		this.phoneNumber = phoneNumber;

		// validateProduct is called with a null product; false stops the inquiry before any
		// request is built.
		boolean valid = PaymentFlow.validateProduct(this.context, null);

		if (!valid) {
			return;
		}

		// The first operator of the menu is sent as a string; an empty operator list makes get(0)
		// throw.
		transactionRequest = new PaymentTransaction(
				phoneNumber,
				String.valueOf(menu.getOperators().get(0)),
				menu,
				null,
				5,
				3,
				0,
				this.context
		);

		transactionRequest.process(new PaymentRequestData(), new TransactionCallback() {
			@Override
			public void onResult(int rc, String rcr, String rcm, String ref, ProductModel resultProduct, OperatorModel resultOperator) {

				// Any code other than 1 ends silently and the number page stays shown.
				if (rc != 1) {
					return;
				}
				operator = resultOperator;

				// next page
				TokenInquiryFragment fragment = TokenInquiryFragment.newInstance(
						phoneNumber,
						rcr,
						(String) menu.getOperators().get(0),
						menu
				);

				// Product picks on the inquiry page come back to onProductSelected.
				fragment.listener = PlnTokenFragment.this;
				FragmentManager fm = getChildFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.replace(fragmentContainer.getId(), fragment);
				transaction.addToBackStack("pilih");
				transaction.commit();
			}
		});

	}

	@Override
	public final void onProductSelected(ProductModel product) {

		// Stored because the payment callback and the result page read it later.
		this.product = product;

		PaymentFlow flow = new PaymentFlow(product, this.operator, this.context, new PaymentSelectionListener() {
			@Override
			public void onPaymentSelected(PaymentMethodModel paymentMethod) {
				// This replaces the inquiry request; submitPayment sends this one once the
				// PIN is confirmed.
				transactionRequest = new PaymentTransaction(
						phoneNumber,
						PlnTokenFragment.this.product,
						menu,
						paymentMethod,
						1,
						3,
						0,
						context
				);

				// Result display is turned off on this request; submitPayment opens the result
				// page itself.
				transactionRequest.showResult = false;

				// next step is to confirm the pin
				PinConfirmFragment pinFragment = new PinConfirmFragment();
				// The PIN dialog gets this fragment as its PaymentListener, whose submitPayment
				// sends the request.
				pinFragment.authListener = PlnTokenFragment.this;
				// The dialog uses the activity's fragment manager, so the request's context must
				// be an AppContext.
				FragmentManager fm = ((AppContext) transactionRequest.context).getSupportFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				pinFragment.show(transaction, "pin");
			}
		});

		flow.startPayment();

	}

	@Override
	public final void submitPayment(PaymentRequestData data) {

		transactionRequest.process(data, new TransactionCallback() {
			@Override
			public void onResult(int rc, String msg, String balance, String trxID, ProductModel resultProduct, OperatorModel resultOperator) {

				// Failed payments, any code but 1, leave the current page in place.
				if (rc != 1) {
					return;
				}

				PaymentResultFragment fragment = PaymentResultFragment.newInstance(
						phoneNumber,
						msg,
						balance,
						trxID,
						menu.getNama(),
						product.getKodepproduk()
				);

				FragmentManager fm = getChildFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.replace(fragmentContainer.getId(), fragment);
				transaction.addToBackStack("pilih");
				transaction.commit();
			}
		});

	}

	@Override
	public final void onAttach(Context context) {
		this.context = context;
		super.onAttach(context);
	}
}
