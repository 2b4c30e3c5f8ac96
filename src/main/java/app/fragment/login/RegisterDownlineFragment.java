/*
 * Form for registering a downline, with name, address, markup and phone fields plus province, city
 * and district spinners. onCreateView binds and themes the views and starts a MiscApiRequest with
 * a ProvinceCallback for this fragment. The register button checks minimum lengths and, when every
 * check passes, sends the field texts and the selected region ids to the host's register method.
 * The cancel button finishes the host activity, and the host must implement
 * RegisterDownlineListener or onAttach throws.
 */
package app.fragment.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.DistrikModel;
import com.m23.iendipulsarelod.models.objects.KotaModel;
import com.m23.iendipulsarelod.models.objects.ProvinsiModel;
import com.m23.iendipulsarelod.utils.SecurePrefs;
import com.m23.iendipulsarelod.utils.ThemeColors;

import com.android.volley.RequestQueue;
import app.request.ServiceLocator;
import app.request.MiscApiRequest;
import app.util.TextInputUtils;

import java.util.ArrayList;
import java.util.List;

public class RegisterDownlineFragment extends Fragment {

    /**
     * Assigned in the static block below; compared with the error count to decide validity.
     */
    public static final int ZERO;
    public Context context;
    public TextInputLayout nameLayout, addressLayout, markupLayout, phoneLayout;
    public Spinner provinceSpinner, citySpinner, districtSpinner;
    public MaterialButton registerButton;
    public MaterialButton cancelButton;
    /**
     * Request queue taken from ServiceLocator and handed to the MiscApiRequest started in
     * onCreateView.
     */
    public RequestQueue repository;

    /**
     * Host activity, set in onAttach and cleared in onDetach; the register button calls it without
     * a null check.
     */
    public RegisterDownlineListener listener;

    static {
        ZERO = 0;
    }

    public RegisterDownlineFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_register_downline, container, false);

        nameLayout = rootView.findViewById(R.id.input_nama);
        addressLayout = rootView.findViewById(R.id.input_alamat);
        markupLayout = rootView.findViewById(R.id.input_markup);
        phoneLayout = rootView.findViewById(R.id.input_nohp);
        provinceSpinner = rootView.findViewById(R.id.input_provinsi);
        citySpinner = rootView.findViewById(R.id.input_kota);
        districtSpinner = rootView.findViewById(R.id.input_distrik);
        registerButton = rootView.findViewById(R.id.btn_daftar);
        cancelButton = rootView.findViewById(R.id.btn_batal);

        // Relies on context from onAttach, which the lifecycle runs before onCreateView.
        repository  = ServiceLocator.getInstance(context).apiClient;
        ThemeColors.applyButtonTheme(context, registerButton);
        ThemeColors.applyInputsTheme(context, new TextInputLayout[] {nameLayout, addressLayout, markupLayout, phoneLayout});
        // The stored primary color must be a string Color.parseColor accepts, such as "#RRGGBB";
        // otherwise this line throws IllegalArgumentException.
        cancelButton.setTextColor(Color.parseColor(SecurePrefs.getPrimaryColor(context)));

        // Started with a ProvinceCallback for this fragment and the argument 9; its result is
        // handled in the callback, not here.
        new MiscApiRequest(context, repository, new ProvinceCallback(this), 9);

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> errors = new ArrayList<>();
                // Each field is checked only when getText() is non-null. Name and address need a
                // TextInputUtils.getTextLength of at least 4, and the phone needs at least 10;
                // markup is not checked. For example, if the name reports a length of 3, it gets
                // the error and registration stops.
                if (nameLayout.getEditText().getText() != null) {
                    if (TextInputUtils.getTextLength(nameLayout) < 4) {
                        nameLayout.setError("Nama minimal 4 karakter");
                        errors.add("Nama minimal 4 karakter");
                    }
                }
                if (addressLayout.getEditText().getText() != null) {
                    if (TextInputUtils.getTextLength(addressLayout) < 4) {
                        addressLayout.setError("Alamat minimal 4 karakter");
                        errors.add("Alamat minimal 4 karakter");
                    }
                }
                if (phoneLayout.getEditText().getText() != null) {
                    if (TextInputUtils.getTextLength(phoneLayout) < 10) {
                        phoneLayout.setError("Nomor minimal 10 digit");
                        errors.add("Nomor minimal 10 digit");
                    }
                }

                // Errors are only counted here; each failing field already shows its own message.
                Boolean isValid = errors.size() == ZERO;

                if (isValid) {

                    // The selected items are cast to the region model types, so the spinner
                    // adapters must hold those types. A spinner with no selection yields null,
                    // which is sent as id "0".
                    ProvinsiModel prov = (ProvinsiModel) provinceSpinner.getSelectedItem();
                    KotaModel c = (KotaModel) citySpinner.getSelectedItem();
                    DistrikModel dis = (DistrikModel) districtSpinner.getSelectedItem();

                    // Arguments are passed as name, address, phone and markup, followed by the
                    // province, city and district ids; markup goes as typed and may be empty.
                    listener.register(
                            String.valueOf(nameLayout.getEditText().getText()),
                            String.valueOf(addressLayout.getEditText().getText()),
                            String.valueOf(phoneLayout.getEditText().getText()),
                            String.valueOf(markupLayout.getEditText().getText()),
                            prov == null ? "0" : prov.getId(),
                            c == null ? "0" : c.getId(),
                            dis == null ? "0" : dis.getId());
                }
            }
        });

        // Cancel finishes the whole host activity rather than just leaving this fragment.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference after detaching.
        listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Fails at attach time when the host does not implement RegisterDownlineListener.
        if (this.context instanceof RegisterDownlineListener) {
            listener = (RegisterDownlineListener) this.context;
        } else {
            throw new RuntimeException(context.toString() + "Doesn't implement NomorFragmentListener");
        }
    }

    // Fragment listener
    public interface RegisterDownlineListener {
        void register(String name, String address, String phone, String markup, String provinceId, String cityId, String districtId);
    }

}
