/*
 * Shows a payment's QR image and method logo and lets the user save a screenshot of the activity's
 * root view to the device gallery. onCreate reads the payment parcelable from the arguments;
 * onCreateView casts its detail to QrisDetailModel, loads both images with Glide and wires the
 * screenshot button. On Android 13 and later the button saves at once. On older versions it first
 * requests WRITE_EXTERNAL_STORAGE through a PermissionRequest builder: a grant runs the same save,
 * a denial shows a dialog, and rationale callbacks hand off to PermissionDialogs. saveScreenshot
 * draws the view into a bitmap, writes it as a JPEG through MediaStore and opens it in a viewer.
 */
package app.payment.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.PaymentDetailModel;
import com.m23.iendipulsarelod.models.objects.paymentdetails.QrisDetailModel;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.PermissionDialogs;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.dialog.SimpleDialog;

import java.io.OutputStream;

import com.m23.iendipulsarelod.utils.Permission;
import com.m23.iendipulsarelod.utils.PermissionCallback;
import com.m23.iendipulsarelod.utils.PermissionCallbacks;
import com.m23.iendipulsarelod.utils.PermissionRequest;

/**
 * Suppresses deprecation warnings for the whole class, which includes the untyped
 * Bundle.getParcelable call.
 */
@SuppressWarnings("deprecation")
public class QrisPaymentFragment extends Fragment {

    public Context context;
    public PaymentDetailModel payment;
    public ImageView
            methodLogo,
            qrImage;
    public MaterialButton screenshotButton;

    public QrisDetailModel qrisDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key "payment" must match the key the creator of this fragment stored the
            // parcelable under.
            payment = bundle.getParcelable("payment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_payment_detail_qris, container, false);

        methodLogo = view.findViewById(R.id.image_method);
        qrImage = view.findViewById(R.id.image_qr);

        TextView descText = view.findViewById(R.id.text_desc);

        screenshotButton = view.findViewById(R.id.button_screenshot);

        // The detail must be a QrisDetailModel, or this cast throws ClassCastException when the
        // view is created.
        qrisDetail = (QrisDetailModel) payment.getDetail();

        // The QR image comes from whatever the detail's QR code value points to; Glide loads it
        // asynchronously, so it may appear after the view is shown.
        Glide.with(view).load(qrisDetail.getQr_code()).into(qrImage);
        Glide.with(view).load(payment.getMethod().getLogo()).into(methodLogo);

        // Uses the context field, which onAttach has set by the time onCreateView runs.
        ThemeColors.applyOutlinedButtonTheme(context,screenshotButton);

        screenshotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 33 (TIRAMISU) on, saving to MediaStore is done without asking for
                // WRITE_EXTERNAL_STORAGE, so only older versions go through the permission
                // request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The captured view is looked up in the host activity by the root_view id, not
                    // in this fragment's own view, so the screenshot covers whatever the activity
                    // layout holds under that id.
                    saveScreenshot(QrisPaymentFragment.this,requireActivity().findViewById(R.id.root_view));
                } else {
                    PermissionCallbacks permissionCallbacks = new PermissionCallbacks() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            saveScreenshot(QrisPaymentFragment.this,requireActivity().findViewById(R.id.root_view));
                        }

                        @Override
                        public void onPermissionDenied(int requestCode) {
                            new SimpleDialog(
                                    context,
                                    R.drawable.alert_image,
                                    "Akses Ditolak",
                                    "Akses Penggunaan Penyimpanan Untuk Meyimpan File Ditolak"
                            );
                        }
                    };

                    PermissionCallback permissionCallback = new PermissionCallback() {
                        @Override
                        public void onRationaleAccepted(Permission permission, int action) {
                            // Both rationale callbacks only forward the permission and action to
                            // PermissionDialogs, which handles the follow-up.
                            PermissionDialogs.showPermissionRationale(context, permission, action);
                        }

                        @Override
                        public void onRationaleDenied(Permission permission, int action) {
                            PermissionDialogs.showPermissionSettingsDialog(context, permission, action);
                        }
                    };

                    // The builder's fields are set directly. All three of permissions,
                    // permissionCallbacks and permissionCallback are filled in before request is
                    // called.
                    PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder(QrisPaymentFragment.this);
                    builder.permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    builder.permissionCallbacks = permissionCallbacks;
                    builder.permissionCallback = permissionCallback;

                    // Request the permissions and get the result on callbacks.
                    builder.request(21);
                }
            }
        });
        return view;
    }

    /**
     * Static, taking the fragment for its context, its string resources and startActivity.
     */
    public static void saveScreenshot(QrisPaymentFragment q, View view) {
        // The bitmap takes the view's current width and height, so the view must already be laid
        // out with a nonzero size; Bitmap.createBitmap throws for zero dimensions, and this
        // happens outside the try block.
        Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);
        view.draw(canvas);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg"); // Change type according to your need
        // Inserting into MediaStore creates the image entry first and returns its content URI; the
        // JPEG bytes are written to that URI afterwards.
        Uri uri = q.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outStream = q.context.getContentResolver().openOutputStream(uri);
            // JPEG at quality 100 is the least lossy setting, so the QR code in the saved image
            // keeps as much detail as JPEG allows.
            viewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            // The stream is closed before the viewer is started, so the image data is written when
            // the viewer opens the URI.
            outStream.close();
            Toast.makeText(q.context,"Berhasil Menyimpan Screenshot ke Gallery",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The read grant lets the viewing app open this content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            q.startActivity(intent);
        } catch (Exception e) {
            ErrorReporter.reportError(q.context,"QrisDetailFragment screenShot()", e);
            new SimpleDialog(q.context,R.drawable.alert_image,q.getString(R.string.terjadi_kesalahan),"Gagal Memproses Gambar");
        }
    }

    @Override
    public void onAttach(Context context) {
        // Set before the superclass call, so the context is ready for onCreateView and for
        // saveScreenshot through the fragment reference.
        this.context = context;
        super.onAttach(context);
    }
}
