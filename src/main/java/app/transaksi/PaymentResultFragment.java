/*
 * Shows the result of a finished payment: the message from the arguments fills a text view, and
 * two buttons end the flow. The print button opens CetakActivity with the transaction id and
 * product code. Both buttons finish the host activity, which is cast from the context saved in
 * onAttach, so the host must be an Activity.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.CetakActivity;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.request.ServiceLocator;

public class PaymentResultFragment extends Fragment {

	/**
	 * Set in onAttach, which runs before onCreate and onCreateView, so theming and both click
	 * handlers can use it.
	 */
	public Context context;

	public TextView messageView;

	public MaterialButton printButton;

	public MaterialButton backButton;

	public String message;

	public String transactionId;

	public String productCode;

	@Override
	public final void onCreate(Bundle d) {
		super.onCreate(d);

		Bundle arguments = getArguments();
		// Only message, transactionId and productCode are kept; the number, balance and title are
		// read and dropped. Without arguments all three stay null and the message view shows empty
		// text.
		if (arguments != null) {
			arguments.getString("nomor");
			message = arguments.getString("pesan");
			arguments.getString("saldo");
			transactionId = arguments.getString("idtrx");
			arguments.getString("title");
			productCode = arguments.getString("kodeproduk");
		}
	}

	/**
	 * Each value goes under the key that onCreate reads back, e.g. _transactionId is stored as
	 * "idtrx" and becomes transactionId.
	 */
	public static PaymentResultFragment newInstance(String phoneNumber, String body, String balance, String _transactionId, String title, String _productCode) {
		PaymentResultFragment fragment = new PaymentResultFragment();
		Bundle args = new Bundle();
		args.putString("nomor", phoneNumber);
		args.putString("pesan", body);
		args.putString("saldo", balance);
		args.putString("idtrx", _transactionId);
		args.putString("title", title);
		args.putString("kodeproduk", _productCode);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.transaksi_fragment_tagihan, container, false);
		messageView = view.findViewById(R.id.text_pesan);
		printButton = view.findViewById(R.id.btn_cetak);
		backButton = view.findViewById(R.id.btn_kembali);
		ThemeColors.applyButtonTheme(context, printButton);

		messageView.setText(message);
		ServiceLocator.get(context);
		printButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CetakActivity.class);
				// The transaction id is sent under the key "idclient", not under "idtrx".
				intent.putExtra("idclient", transactionId);
				intent.putExtra("kodeproduk", productCode);
				startActivity(intent);
				// Finishing the host after starting the print screen means that leaving the print
				// screen does not return to this result.
				Activity activity = ((Activity) context);
				activity.finish();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity activity = ((Activity) context);
				activity.finish();
			}
		});
		return view;
	}

	@Override
	public final void onAttach(Context context) {
		// The context is stored before the superclass call, so it is already set when the later
		// lifecycle methods run.
		this.context = context;
		super.onAttach(context);
	}

}
