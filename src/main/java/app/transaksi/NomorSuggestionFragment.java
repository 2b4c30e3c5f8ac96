/*
 * Holds the references needed to wire up the number suggestions. setupNomorView finds the recycler
 * and the show button in rootView and passes them, with the menu and context, to the
 * TujuanTransaksiEditText inside inputLayout.
 */
package app.transaksi;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.widgets.edittext.TujuanTransaksiEditText;

public class NomorSuggestionFragment extends Fragment {
	public Context context;
	public TextInputLayout inputLayout;
	public KategoriMenuModel menu;
	public View rootView;
	public RecyclerView nomorRecycler;
	public ImageButton showNomorButton;

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * rootView and inputLayout must be set before this call, and the edit text must be a
	 * TujuanTransaksiEditText.
	 */
	public final void setupNomorView() {
		try {
			this.nomorRecycler = this.rootView.findViewById(R.id.recyclerview_nomor);
			this.showNomorButton = this.rootView.findViewById(R.id.button_show_nomor);

			if (this.inputLayout.getEditText() != null) {
				((TujuanTransaksiEditText) this.inputLayout.getEditText()).loadResellerNumbers(this.menu, this.showNomorButton, this.nomorRecycler, context);
			}
		} catch (Exception exception) {
			// Any failure, such as a null view or a failed cast, is only logged and printed, never
			// rethrown.
			Log.d("kambing", exception.toString());
			exception.printStackTrace();
		}
	}
}
