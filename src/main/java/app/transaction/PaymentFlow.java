/*
 * Starts a payment for a product of generic type T. startPayment checks login and availability
 * through validateProduct. It then opens PaymentFlowFragment with a PaymentMethodCallback bound to
 * this flow. Once a method is picked, that callback calls createPaymentItem, which turns the
 * product into a PaymentItemModel by its exact runtime class. The context, listener, operator and
 * quantity fields are shared with the callback and selector classes, which read them after the
 * method is chosen.
 */
package app.transaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentManager;

import androidx.core.content.ContextCompat;

import app.callback.PaymentSelectionListener;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.LoginActivity;
import com.m23.iendipulsarelod.models.common.App;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.PaymentItemModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.models.objects.UserModel;
import com.m23.iendipulsarelod.models.objects.digipos.DigiposProdukModel;
import com.m23.iendipulsarelod.models.objects.omni.OmniProdukModel;
import com.m23.iendipulsarelod.models.objects.sidompul.SidompulProdukModel;
import com.m23.iendipulsarelod.models.objects.simple.SimpleProdukModel;

import app.dialog.ConfirmDialog;
import app.dialog.PaymentFlowFragment;
import app.dialog.SimpleDialog;

import com.m23.iendipulsarelod.activity.AppContext;

public final class PaymentFlow<T> {
    public T product;
    public OperatorModel operator;
    public PaymentSelectionListener listener;
    public Context context;
    /**
     * Set to 1 by the four-argument constructor; createPaymentItem uses it only for ProductModel
     * items.
     */
    public int quantity;

    /**
     * Returns false after building a prompt or dialog when no user is logged in, or when the
     * product is empty or disrupted. The empty check comes first, so a product that is both gets
     * "Produk Kosong". A null product skips both stock checks, so only login is tested.
     */
    public static boolean validateProduct(Context context, ProductModel product) {
        if (((App) context.getApplicationContext()).user == null) {
            ConfirmDialog.ConfirmListener listener = new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Opens LoginActivity and then finishes the caller; the cast requires the
                    // context to be an Activity.
                    context.startActivity(new Intent(context, LoginActivity.class));
                    ((Activity) context).finish();
                }

                @Override
                public void onCancel() {
                }
            };

            Drawable image = ContextCompat.getDrawable(context, R.drawable.alert_image);
            // ConfirmDialog takes the message before the title.
            ConfirmDialog dialog = new ConfirmDialog(context, image,
                    "Silahkan Masuk Untuk Bisa Bertransaksi, Ingin Masuk Sekarang?",
                    "Belum Masuk", listener);
            return false;
        } else if (product != null) {
            if (product.getKosong()) {
                new SimpleDialog(context, R.drawable.alert_image,
                        "Produk Kosong", "Saat Ini Produk Masih Kosong, Coba Lagi Di Lain Waktu");
                return false;
            } else if (product.getGangguan()) {
                new SimpleDialog(context, R.drawable.warning_image, "Produk Gangguan",
                        "Maaf, Produk Sedang Gangguan");
                return false;
            }
        }

        return true;
    }

    public final void startPayment() {
        ProductModel productModel = null;

        // The class comparison is exact, so subclasses and the other product types pass null and
        // get only the login check; a null product throws NullPointerException here.
        if (product.getClass().equals(ProductModel.class))
            productModel = (ProductModel) product;

        if (!validateProduct(context, productModel)) {
            return;
        }

        // Validation has just checked that this user is not null.
        final UserModel user = ((App)this.context.getApplicationContext()).user;

        PaymentFlowFragment dialog = new PaymentFlowFragment(this.context, user, new PaymentMethodCallback(this));
        // The fragment manager comes from the dialog's activityContext, which must be an
        // AppContext for this cast to succeed.
        FragmentManager fragmentManager = ((AppContext) dialog.activityContext).getSupportFragmentManager();
        dialog.show(fragmentManager, "payment_method_dialog_fragment");
    }

    public PaymentFlow(T product, OperatorModel operator, Context context, PaymentSelectionListener listener) {
        this.quantity = 1;
        this.product = product;
        this.operator = operator;
        this.context = context;
        this.listener = listener;
    }

    public PaymentFlow(T product, OperatorModel operator, int quantity, Context context, PaymentSelectionListener listener) {
        this.product = product;
        this.operator = operator;
        this.context = context;
        this.listener = listener;
        this.quantity = quantity;
    }

    /**
     * Matches the product's exact class against five supported types; any other class, including
     * subclasses, returns null.
     */
    public final PaymentItemModel createPaymentItem() {
        Class<ProductModel> classA = ProductModel.class;
        Class<?> classB = product.getClass();
        PaymentItemModel paymentItem = null;

        if (classA.equals(classB)) {
            paymentItem = PaymentItemModel.newProductItem(this.context,
                    (ProductModel) this.product, this.operator, this.quantity);
        } else if (DigiposProdukModel.class.equals(classB)) {
            paymentItem = PaymentItemModel.newDigiposProductItem(this.context,
                    (DigiposProdukModel)this.product);
        } else if (OmniProdukModel.class.equals(classB)) {
            paymentItem = PaymentItemModel.newOmniProductItem(this.context,
                    (OmniProdukModel) this.product);
        } else if (SidompulProdukModel.class.equals(classB)) {
            paymentItem = PaymentItemModel.newSidompulProductItem(this.context,
                    (SidompulProdukModel) this.product);
        } else if (SimpleProdukModel.class.equals(classB)) {
            paymentItem = PaymentItemModel.newSimpleProductItem(this.context,
                    (SimpleProdukModel) this.product);
        }

        return paymentItem;
    }
}
