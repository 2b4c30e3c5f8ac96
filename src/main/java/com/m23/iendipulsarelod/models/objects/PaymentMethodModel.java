/*
 * Describes a payment method: id, name, logo, description and a table of admin fee rows, plus the
 * fragment and detail-model classes used for it. Both constructors call initDetails, which chooses
 * those classes from the id, so the classes are never parcelled but are chosen again on each side.
 * Ids "1" to "3" share the standard bank screen, "4", "5" and "6" each get their own, and any
 * other id leaves both classes null. The admin table is parcelled as a row count followed by each
 * row, with -1 standing for a null table.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.m23.iendipulsarelod.models.objects.paymentdetails.MandiriDetailModel;
import com.m23.iendipulsarelod.models.objects.paymentdetails.PermataDetailModel;
import com.m23.iendipulsarelod.models.objects.paymentdetails.QrisDetailModel;
import com.m23.iendipulsarelod.models.objects.paymentdetails.StandardBankDetailModel;

import app.payment.ui.MandiriPaymentFragment;
import app.payment.ui.PermataPaymentFragment;
import app.payment.ui.QrisPaymentFragment;
import app.payment.ui.StandardBankPaymentFragment;

public class PaymentMethodModel implements Parcelable
{
    private String id;
    private String nama;
    private String logo;
    private String deskripsi;
    /**
     * Each row is read by PaymentItemModel.newAdminItem as [type, value], where type 0 is a fixed
     * fee and type 1 a percentage of the amount.
     */
    private float[][] admins;

    private Class detailFragment;
    private Class detailModel;

    /**
     * Synthetic method with id "-1" and no admin table; initDetails matches no case for it, so
     * both detail classes stay null.
     */
    public static PaymentMethodModel getSaldoModel()
    {
        return new PaymentMethodModel("-1", "Saldo", "", "Gunakan Saldo", null);
    }

    /**
     * Same shape as getSaldoModel: id "-1", null admins and null detail classes.
     */
    public static PaymentMethodModel getTiketModel()
    {
        return new PaymentMethodModel("-1", "Tiket", "", "Deposit Manual", null);
    }

    /**
     * The four strings and admins are read back, and initDetails is run to choose the detail
     * classes again, as the other constructor does.
     */
    public PaymentMethodModel(Parcel in)
    {
        id = in.readString();
        nama = in.readString();
        logo = in.readString();
        deskripsi = in.readString();
        // Row count written by writeToParcel; -1 means the table was null, and admins then stays
        // null.
        int rows = in.readInt();
        if (rows >= 0)
        {
            admins = new float[rows][];
            for (int i = 0; i < rows; i++)
                admins[i] = in.createFloatArray();
        }

        initDetails();
    }

    /**
     * id must not be null, because initDetails switches on it and a switch on a null String throws
     * NullPointerException.
     */
    public PaymentMethodModel(String id, String nama, String logo, String deskripsi, float[][] admins)
    {
        this.id = id;
        this.nama = nama;
        this.logo = logo;
        this.deskripsi = deskripsi;
        this.admins = admins;

        initDetails();
    }

    private void initDetails()
    {
        // There is no default case, so an unknown id leaves both classes null.
        switch (id)
        {
            case "1":
            case "2":
            case "3":
            {
                detailFragment = StandardBankPaymentFragment.class;
                detailModel = StandardBankDetailModel.class;
                break;
            }

            case "4":
            {
                detailFragment = MandiriPaymentFragment.class;
                detailModel = MandiriDetailModel.class;
                break;
            }

            case "5":
            {
                detailFragment = PermataPaymentFragment.class;
                detailModel = PermataDetailModel.class;
                break;
            }

            case "6":
            {
                detailFragment = QrisPaymentFragment.class;
                detailModel = QrisDetailModel.class;
            }
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public float[][] getAdmins()
    {
        return admins;
    }

    public String getDeskripsi()
    {
        return deskripsi;
    }

    public Class getDetailFragment()
    {
        return detailFragment;
    }

    public Class getDetailModel()
    {
        return detailModel;
    }

    public String getId()
    {
        return id;
    }

    public String getLogo()
    {
        return logo;
    }

    public String getNama()
    {
        return nama;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
        dest.writeString(nama);
        dest.writeString(logo);
        dest.writeString(deskripsi);
        // Writing the row count first lets the reader size the outer array, and each row then
        // carries its own length through writeFloatArray, so rows may differ in size.
        dest.writeInt(admins == null ? -1 : admins.length);
        if (admins != null)
            for (float[] row : admins)
                dest.writeFloatArray(row);
    }

    public static final Parcelable.Creator<PaymentMethodModel> CREATOR = new Parcelable.Creator<PaymentMethodModel>()
    {
        @Override
        public PaymentMethodModel createFromParcel(Parcel source)
        {
            return new PaymentMethodModel(source);
        }

        @Override
        public PaymentMethodModel[] newArray(int size)
        {
            return new PaymentMethodModel[size];
        }
    };
}
