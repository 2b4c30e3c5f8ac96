/*
 * Dialog that shows a message and an amount passed as arguments, lets the user copy the raw
 * amount, and lists account entries loaded from the server. onCreate reads the arguments;
 * onCreateView binds the views, wires the buttons and sends one MiscApiRequest whose callback
 * fills the RekeningAdapter on the UI thread. Both the back button and the toolbar arrow finish
 * the host Activity instead of only dismissing the dialog.
 */
package app.fragment.login;

import android.app.Activity;
import com.m23.iendipulsarelod.utils.Helpers;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.responses.GetRekeningsResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.SecurePrefs;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.adapter.RekeningAdapter;
import app.dialog.SimpleDialog;
import app.request.MiscApiRequest;

import app.callback.JsonResponseCallback;

import org.json.JSONObject;

import app.util.ClipboardHelper;

import app.util.CurrencyFormatter;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import app.request.ServiceLocator;

public class TopupMessageFragment extends DialogFragment {
    /**
     * Raw amount from the "jumlah" argument; it is shown formatted but copied unformatted.
     */
    public String amount;
    public ImageButton copyButton;
    public String message;
    public MaterialButton backButton;
    /**
     * Request queue taken from ServiceLocator's apiClient and used for the account list request.
     */
    public RequestQueue account;
    public ImageView walletImage;
    public TextView amountText;
    public Context context;
    public TextView messageText;
    public RecyclerView rekeningList;
    public RekeningAdapter rekeningAdapter;
    public MaterialToolbar toolbar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_topup_message, container, false);
        this.messageText = (TextView)view.findViewById(R.id.text_pesan);
        this.amountText = (TextView)view.findViewById(R.id.text_jumlah);
        this.backButton = (MaterialButton)view.findViewById(R.id.btn_kembali);
        this.walletImage = (ImageView)view.findViewById(R.id.image_wallet);
        this.toolbar = (MaterialToolbar)view.findViewById(R.id.topAppBar);
        this.copyButton = (ImageButton)view.findViewById(R.id.button_copy_nominal);
        this.rekeningList = (RecyclerView)view.findViewById(R.id.recyclerview_rekening);
        this.messageText.setText(this.message);
        // CurrencyFormatter affects only the display; the field keeps the raw string for copying.
        this.amountText.setText(CurrencyFormatter.format(this.amount));
        this.toolbar.setTitle("Secure Payment");
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ((Activity)TopupMessageFragment.this.context).finish();
            }
        });
        ThemeColors.applyToolbarTheme(this.context, this.toolbar);
        ThemeColors.applyButtonTheme(this.context, this.backButton);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // saved primary color must be a valid color string.
        this.walletImage.setImageTintList(ColorStateList.valueOf(Color.parseColor(SecurePrefs.getPrimaryColor(this.context))));
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ((Activity)TopupMessageFragment.this.context).finish();
            }
        });
        this.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                TopupMessageFragment fragment = TopupMessageFragment.this;
                // Copies amount as stored, not the formatted text, under the clip label "Nominal".
                ClipboardHelper.copyText(fragment.context, "Nominal", fragment.amount);
                Toast.makeText(TopupMessageFragment.this.context, "Nominal berhasil disalin ke clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        this.account = ServiceLocator.getInstance(this.context).apiClient;
        this.rekeningAdapter = new RekeningAdapter(this.context);
        // The list gets its layout and an empty adapter before the request is sent, so the reply
        // only has to swap data into it.
        Helpers.setLinearLayout(1, this.rekeningList);
        this.rekeningList.setAdapter(this.rekeningAdapter);
        // The number 10 is passed to MiscApiRequest unchanged. This anonymous callback keeps a
        // reference to the fragment until the reply arrives.
        new MiscApiRequest(this.context, this.account, new JsonResponseCallback() {
            @Override
            public final Boolean onError(VolleyError apiError) {
                return false;
            }

            @Override
            public final void onResponse(JSONObject object) {
                // A reply that arrives after the fragment is detached is dropped; otherwise
                // getString below would throw, because it needs an attached fragment.
                if (!TopupMessageFragment.this.isAdded()) {
                    return;
                }
                try {
                    final GetRekeningsResponse response = new GetRekeningsResponse(object, TopupMessageFragment.this.context);
                    // success and message are cast from the response fields. A false success shows
                    // the server's message in a dialog instead of filling the list.
                    if ((Boolean)response.success) {
                        ((Activity)TopupMessageFragment.this.context).runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                RekeningAdapter adapter = TopupMessageFragment.this.rekeningAdapter;
                                // The whole list is replaced and isLoading cleared before
                                // notifyDataSetChanged, so the adapter leaves its loading state
                                // and redraws every row.
                                adapter.rekeningList = response.rekenings;
                                adapter.isLoading = false;
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        TopupMessageFragment fragment = TopupMessageFragment.this;
                        new SimpleDialog(fragment.context, R.drawable.alert_image, fragment.getString(R.string.gagal_mengambil_hadiah), (String)response.message);
                    }
                } catch (Exception e) {
                    // Parse failures or a non-Activity context end here: the error is reported and
                    // a generic failure dialog is shown.
                    ErrorReporter.reportError(TopupMessageFragment.this.context, "HadiahActivity GetRewardsRequest()", e);
                    TopupMessageFragment fragment = TopupMessageFragment.this;
                    new SimpleDialog(fragment.context, R.drawable.alert_image, fragment.getString(R.string.terjadi_kesalahan), TopupMessageFragment.this.getString(R.string.gagal_mengambil_hadiah));
                }
            }
        }, 10);
        return view;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // Removes the window title (1 is Window.FEATURE_NO_TITLE); the layout's toolbar supplies
        // the title.
        dialog.requestWindowFeature(1);
        return dialog;
    }

    @Override
    public final void onAttach(Context context) {
        // Stored before super so that onCreateView and the request callback can use it.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Without arguments, message and amount stay null and are still passed to the views in
        // onCreateView.
        if (arguments != null) {
            this.message = arguments.getString("pesan");
            this.amount = getArguments().getString("jumlah");
        }

    }
}
