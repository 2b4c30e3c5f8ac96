/*
 * Builds the line items shown for a payment: each item has a name, a description, a logo given as
 * a URL string or a resource Drawable, a unit price and a quantity. Static factories turn a top-up
 * amount, each kind of product and a payment method's admin fee into items, using the promo price
 * whenever the product is flagged as on promo. getTotalPrice then sums price times quantity over a
 * list. Prices and quantities are ints, so fractional admin fees lose their fraction.
 */
package com.m23.iendipulsarelod.models.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.digipos.DigiposProdukModel;
import com.m23.iendipulsarelod.models.objects.digipos.DurationModel;
import com.m23.iendipulsarelod.models.objects.digipos.QuotaModel;
import com.m23.iendipulsarelod.models.objects.omni.OmniProdukModel;
import com.m23.iendipulsarelod.models.objects.sidompul.SidompulProdukModel;
import com.m23.iendipulsarelod.models.objects.simple.SimpleProdukModel;

import java.util.ArrayList;

public class PaymentItemModel
{
    private String nama;
    private String desc;
    private String logo;
    private int price;
    private int quantity;

    private Drawable logoDrawable;

    /**
     * Sums price times quantity per item, e.g. 5000×1 and 2500×2 give 10000. An empty list gives
     * 0, a null list throws, and int overflow wraps without warning.
     */
    public static int getTotalPrice(ArrayList<PaymentItemModel> items)
    {
        int total = 0;

        for (PaymentItemModel item : items)
        {
            total += item.getPrice() * item.getQuantity();
        }

        return total;
    }

    /**
     * topup must be a plain integer string; Integer.parseInt throws NumberFormatException on
     * anything else, including null or empty. The logo is a resource and the quantity is 1.
     */
    public static PaymentItemModel newTopupItem(Context context, String topup)
    {
        String name = context.getString(R.string.top_up);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_credit_card);
        return new PaymentItemModel(name, "", "", drawable, Integer.parseInt(topup), 1);
    }

    public static PaymentItemModel newDigiposProductItem(Context context, DigiposProdukModel product)
    {
        int harga = product.getHarga();

        // The promo price replaces the normal price only when the product says it is on promo.
        if (product.getPromo()) harga = product.getHargapromo();

        String desc = "";

        StringBuilder stringBuilder = new StringBuilder();

        // Each duration becomes its own line, "Durasi " followed by its value.
        for (DurationModel durasi : product.getDurasi())
        {
            stringBuilder.append("Durasi ").append(durasi.getDurasi()).append("\n");
        }

        for (QuotaModel quota : product.getQuota())
        {
            String local = "";

            // The period is added only when it differs from the quota text, so a quota "10GB" with
            // period "30 Hari" gives "10GB <nama> - 30 Hari", while equal texts print once; a null
            // quota throws here.
            if (!quota.getQuota().equals(quota.getPeriod())) local = " - " + quota.getPeriod();

            stringBuilder.append(quota.getQuota() + " " + quota.getNama() + local).append("\n");
        }

        desc = stringBuilder.toString();

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.logo_digipos);
        return new PaymentItemModel(product.getNamaproduk(), desc, "", drawable, harga, 1);
    }

    public static PaymentItemModel newOmniProductItem(Context context, OmniProdukModel product)
    {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.telkomsel);
        // This price arrives as a string and must parse as an int.
        return new PaymentItemModel(product.getNama(), product.getDeskripsi(), "", drawable, Integer.parseInt(product.getHarga()), 1);
    }

    public static PaymentItemModel newSidompulProductItem(Context context, SidompulProdukModel product)
    {
        int harga = product.getHarga();

        if (product.isPromo()) harga = product.getHargapromo();

        StringBuilder benefitbuilder = new StringBuilder();

        // Benefits may be null; otherwise each one becomes a line, and the description, or nothing
        // when it is null, follows the last newline.
        if (product.getBenefits() != null)
        for (String benefit : product.getBenefits())
        {
            benefitbuilder.append(benefit).append("\n");
        }

        benefitbuilder.append(product.getDeskripsi() == null ? "" : product.getDeskripsi());

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.logo_sidompul);
        return new PaymentItemModel(product.getNamaproduk(), benefitbuilder.toString(), "", drawable, harga, 1);
    }

    public static PaymentItemModel newSimpleProductItem(Context context, SimpleProdukModel product)
    {
        int harga = product.getHarga();

        if (product.isPromo()) harga = product.getHargapromo();

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.logo_simple);
        return new PaymentItemModel(product.getNamaproduk(), product.getDeskripsi() == null ? "" : product.getDeskripsi(), "", drawable, harga, 1);
    }

    /**
     * The logo is the operator's image URL, or an empty string when there is no operator or no
     * URL, and no Drawable is set. rebiur becomes the quantity, so getTotalPrice multiplies the
     * price by it.
     */
    public static PaymentItemModel newProductItem(Context context, ProductModel product, OperatorModel operator, int rebiur)
    {
        int harga = product.getHarga();

        if (product.getPromo()) harga = product.getHargapromo();

        return new PaymentItemModel(product.getNamaproduk(), product.getDeskripsi(), operator == null || operator.getOperatorurlimage() == null ? "" : operator.getOperatorurlimage(), harga, rebiur);
    }

    /**
     * Adds up every admin row for the given amount: saldo "50000" with rows {0, 2500} and {1, 1.5}
     * gives 2500 + 50000 × 1.5 / 100 = 3250. The method must have admin rows, because a null table
     * throws in the loop; getSaldoModel and getTiketModel build methods with a null table.
     */
    public static PaymentItemModel newAdminItem(Context context, PaymentMethodModel method, String saldo)
    {
        int amount = Integer.parseInt(saldo);

        float[][] admins = method.getAdmins();
        int total = 0;

        // admin[0]: 0 = fixed fee, 1 = percentage of the amount; admin[1]: the value
        for (float[] admin : admins)
        {
            // The compound += casts the float result back to int after each row, so fractions are
            // dropped row by row: 10001 at 1.5% adds 150, not 150.015. Rows with any other type
            // add nothing.
            if (admin[0] == 0) total += admin[1];
            else if (admin[0] == 1) total += amount * admin[1] / 100f;
        }

        // The fee becomes the item price with quantity 1, and the method's logo string is the
        // logo.
        return new PaymentItemModel(context.getString(R.string.admin), context.getString(R.string.metode_pembayaran) + " " + method.getNama(), method.getLogo(), total, 1);
    }

    /**
     * For items whose logo is a URL string; logoDrawable stays null.
     */
    public PaymentItemModel(String nama, String desc, String logo, int price, int quantity)
    {
        this.nama = nama;
        this.desc = desc;
        this.logo = logo;
        this.price = price;
        this.quantity = quantity;
    }

    /**
     * For items whose logo is a bundled resource; the factories pass an empty logo string together
     * with it.
     */
    public PaymentItemModel(String nama, String desc, String logo, Drawable logoDrawable, int price, int quantity)
    {
        this.nama = nama;
        this.desc = desc;
        this.logo = logo;
        this.logoDrawable = logoDrawable;
        this.price = price;
        this.quantity = quantity;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getLogo()
    {
        return logo;
    }

    public Drawable getLogoDrawable()
    {
        return logoDrawable;
    }

    public String getNama()
    {
        return nama;
    }

    public int getPrice()
    {
        return price;
    }

    public int getQuantity()
    {
        return quantity;
    }
}
