/*
 * Builds the account tab. It inflates a data-bound layout tied to the activity-scoped
 * HomeViewModel, tints the header with the stored theme colour, and gives each card one click
 * action. Most cards only start another activity, and the delete-account and edit-profile cards
 * also pass the view model's current user as the "user" extra. Two cards show a confirmation
 * dialog and then send a request on the shared queue: commission redemption shows the server's
 * answer in a dialog, and logout clears the stored session and opens the login screen. onAttach
 * must run before onCreateView, because every listener, dialog and request uses the context it
 * stores.
 */
package app.fragment.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.card.MaterialCardView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.BiometricSettingsActivity;
import com.m23.iendipulsarelod.activity.DaftarProdukActivity;
import com.m23.iendipulsarelod.activity.DownlineListActivity;
import com.m23.iendipulsarelod.activity.EditProfilActivity;
import com.m23.iendipulsarelod.activity.GantiPinActivity;
import com.m23.iendipulsarelod.activity.HadiahActivity;
import com.m23.iendipulsarelod.activity.HapusAkunActivity;
import com.m23.iendipulsarelod.activity.KomplainActivity;
import com.m23.iendipulsarelod.activity.LoginActivity;
import com.m23.iendipulsarelod.activity.PrivacyActivity;
import com.m23.iendipulsarelod.activity.ScanQrcodeActivity;
import com.m23.iendipulsarelod.activity.TopupActivity;
import com.m23.iendipulsarelod.models.responses.SimpleResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.SecurePrefs;

import app.callback.JsonResponseCallback;

import app.binding.MainFragmentAkunBinding;
import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;
import app.request.CommandRequest;
import app.request.MiscApiRequest;

import app.request.ServiceLocator;

import app.viewmodel.HomeViewModel;

import org.json.JSONObject;

import com.m23.iendipulsarelod.models.responses.BaseResponse;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

public class AccountFragment extends Fragment {

  /**
   * Host context stored by onAttach. It is used for intents, dialogs, preferences and requests,
   * and the logout success path casts it to Activity.
   */
  public Context context;
  public MainFragmentAkunBinding binding;
  /**
   * Activity-scoped view model. Its user LiveData supplies the commission amount shown in the
   * dialog and the object passed as the "user" extra.
   */
  public HomeViewModel accountViewModel;
  public RequestQueue session;
  /**
   * Each card is looked up by id in onCreateView and gets exactly one click listener there.
   */
  public MaterialCardView downlineCard, topupCard, scanCard, rewardCard, commissionCard, complaintCard, productCard, privacyCard,
      changePinCard, deleteAccountCard, editProfileCard, fingerprintCard, logoutCard;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is inflated with attachToRoot false because the fragment manager adds the returned
    // root itself. DataBindingUtil then binds the generated binding class to that view.
    binding = (MainFragmentAkunBinding) DataBindingUtil.bind(
        inflater.inflate(R.layout.main_fragment_akun, container, false));
    View view = binding.getRoot();
    // With the activity as lifecycle owner, bound LiveData updates follow the activity's lifecycle
    // rather than this fragment view's.
    binding.setLifecycleOwner(requireActivity());
    // Because the provider is the activity, any other component that asks the same activity for
    // HomeViewModel gets this same instance and sees the same user.
    accountViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
    binding.setViewModel(accountViewModel);
    // The shared request queue from ServiceLocator is used as the RequestQueue for both requests
    // below. context must already be set by onAttach.
    session = ServiceLocator.getInstance(context).requestQueue;

    downlineCard = view.findViewById(R.id.card_daftaragen);
    topupCard = view.findViewById(R.id.card_isisaldo);
    scanCard = view.findViewById(R.id.card_scan);
    rewardCard = view.findViewById(R.id.card_tukarpoin);
    commissionCard = view.findViewById(R.id.card_komisi);
    complaintCard = view.findViewById(R.id.card_komplain);
    productCard = view.findViewById(R.id.card_daftarproduk);
    privacyCard = view.findViewById(R.id.card_privacy);
    changePinCard = view.findViewById(R.id.card_gantipin);
    deleteAccountCard = view.findViewById(R.id.card_hapusakun);
    editProfileCard = view.findViewById(R.id.card_editprofil);
    fingerprintCard = view.findViewById(R.id.card_sidikjari_setting);
    logoutCard = view.findViewById(R.id.card_logout);


    MaterialCardView card_top = view.findViewById(R.id.card_header);
    // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
    // IllegalArgumentException for any other form, which would abort view creation.
    String warna = SecurePrefs.getThemeColor(context);
    card_top.setBackgroundColor(Color.parseColor(warna));



    downlineCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent daftarDownlineActivity = new Intent(context, DownlineListActivity.class);
        startActivity(daftarDownlineActivity);
      }
    });

    topupCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent top_up_saldo = new Intent(context, TopupActivity.class);
        startActivity(top_up_saldo);
      }
    });

    scanCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent qr_code = new Intent(context, ScanQrcodeActivity.class);
        startActivity(qr_code);
      }
    });

    rewardCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent tukarPoin = new Intent(context, HadiahActivity.class);
        startActivity(tukarPoin);
      }
    });

    complaintCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent to_komplain = new Intent(context, KomplainActivity.class);
        startActivity(to_komplain);
      }
    });

    // Redeeming commission asks for confirmation first. The message embeds the current commission
    // from the view model, so a commission of 5000 reads "... Rp.5000 menjadi saldo?".
    commissionCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.konfirmasi));
        builder.setMessage(getString(R.string.ingin_tukar_komisi) + " Rp." + accountViewModel.user.getValue().getKomisi() + " menjadi saldo?");
        // The neutral button only dismisses the dialog, and only the positive button sends the
        // request.
        builder.setNeutralButton(getString(R.string.batal), new RedeemCancelListener());
        builder.setPositiveButton(getString(R.string.ya),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // The confirmation closes first. The progress dialog created next stays until one
                // of the two callbacks dismisses it.
                dialog.dismiss();
                ProgressDialog progress = new ProgressDialog(context, R.drawable.main_logo_light_small,
                    "",
                    "");
                new MiscApiRequest(
                    context,
                    session,
                    new JsonResponseCallback() {
                      @Override
                      public void onResponse(JSONObject response) {
                        progress.dismiss();
                        // Any exception raised while building the response or by the Boolean and
                        // String casts is reported and shown as a generic error dialog.
                        try {
                          BaseResponse tuyulResp = new SimpleResponse(response, context);
                          // Success and failure both show the server's message and differ only in
                          // icon and title.
                          if ((Boolean) tuyulResp.success) {
                            new SimpleDialog(context, R.drawable.ic_sand_clock,
                                getString(R.string.penukaran_berhasil),
                                (String) tuyulResp.message);
                          } else {
                            new SimpleDialog(context, R.drawable.alert_image,
                                getString(R.string.penukaran_gagal),
                                (String) tuyulResp.message);
                          }
                        } catch (Exception e) {
                          ErrorReporter.reportError(context, "MainAkunFragment RedeemKomisiRequest()", e);
                          new SimpleDialog(context, R.drawable.alert_image,
                              getString(R.string.terjadi_kesalahan),
                              getString(R.string.request_exception));
                        }
                      }

                      // On a network error the progress dialog is closed and false is returned. No
                      // dialog is shown from this callback.
                      @Override
                      public Boolean onError(VolleyError error) {
                        progress.dismiss();
                        return false;
                      }
                    },
                    18
                );
              }
            });
        builder.show();
      }
    });


    productCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent to_daftarproduk = new Intent(context, DaftarProdukActivity.class);
        startActivity(to_daftarproduk);
      }
    });

    privacyCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent privacy = new Intent(context, PrivacyActivity.class);
        startActivity(privacy);

      }
    });


    changePinCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent to_gantiPin = new Intent(context, GantiPinActivity.class);
        startActivity(to_gantiPin);
      }
    });

    deleteAccountCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent to_deleteAccount = new Intent(context, HapusAkunActivity.class);
        // The user object taken from the view model at click time goes to the next screen as the
        // "user" extra, and the edit-profile card does the same.
        to_deleteAccount.putExtra("user", accountViewModel.user.getValue());
        startActivity(to_deleteAccount);
      }
    });

    editProfileCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent to_editProfile = new Intent(context, EditProfilActivity.class);
        to_editProfile.putExtra("user", accountViewModel.user.getValue());
        startActivity(to_editProfile);
      }
    });

    fingerprintCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent to_fingerprint = new Intent(context, BiometricSettingsActivity.class);
        startActivity(to_fingerprint);
      }
    });

    logoutCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Logout is also confirmed first. The "Tidak" button goes to LogoutCancelListener, which
        // only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Logout");
        builder.setMessage("Yakin Ingin Keluar Akun?");
        builder.setNeutralButton("Tidak", new LogoutCancelListener());
        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                // No progress dialog is shown for this request, and nothing changes locally until
                // the server responds.
                new CommandRequest(
                    context,
                    session,
                    new JsonResponseCallback() {
                      @Override
                      public void onResponse(JSONObject response) {
                        try {
                          // The local logout runs only inside the response callback. It blanks the
                          // session key and clears the session data through the application
                          // context.
                          Context cx = context.getApplicationContext();
                          SecurePrefs.setSessionKey(cx.getApplicationContext(),
                              "");
                          SecurePrefs.setSessionData(cx.getApplicationContext(), "", null);
                          // This device stops receiving push messages published to the "loggedin"
                          // topic.
                          FirebaseMessaging.getInstance().unsubscribeFromTopic("loggedin");
                          Intent i2 = new Intent(context, LoginActivity.class);
                          i2.putExtra("mainactivity", false);
                          // Login is started before the host activity finishes, so pressing Back
                          // does not return to the account screen.
                          startActivity(i2);
                          ((Activity) context).finish();
                        } catch (Exception e) {
                          // If any clearing step or the navigation throws, the error is reported
                          // and a generic error dialog is shown. The steps that ran before the
                          // exception stay applied.
                          ErrorReporter.reportError(context, "MainAkunFragment LogoutRequest()", e);
                          new SimpleDialog(context, R.string.terjadi_kesalahan,
                              R.string.request_exception);
                        }
                      }

                      // If the request fails on the network, false is returned and the stored
                      // session is left unchanged, so the user stays logged in.
                      @Override
                      public Boolean onError(VolleyError error) {
                        return false;
                      }
                    },
                    17
                );
              }
            });
        builder.show();
      }
    });

    return view;

  }

  /**
   * The context is stored here, before onCreateView runs, so that the view setup and the listeners
   * can use it.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }


}
