/*
 * Holds one mobile operator, read from JSON through Gson's serialized names, with its number
 * prefixes and its product list, and passes it between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel handle the four strings, then the product list, then the
 * prefixes, in the same order in both directions. The logo Drawable is never written, so an object
 * rebuilt from a Parcel has none. The product list may be null until addProduct or emptyProduct
 * creates it.
 */
package com.m23.iendipulsarelod.models.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.m23.iendipulsarelod.R;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OperatorModel implements Parcelable
{
    @SerializedName("idoperator")
    private String operatorid;
    @SerializedName("namaoperator")
    private String operatornama;
    @SerializedName("alias")
    private String alias;
    @SerializedName("imgurl")
    private String operatorurlimage;
    @SerializedName("prefix")
    private ArrayList<String> prefix = new ArrayList<>();

    /**
     * Set only through the constructor that takes a Drawable, as newDigiposOperator does, and not
     * written to the Parcel.
     */
    private Drawable operatorLogoDrawable;

    /**
     * May be null: the Parcel constructor, the constructors and setProduct store whatever they
     * receive.
     */
    private ArrayList<ProductModel> product;

    /**
     * Builds an entry with id "-1", an empty image URL and empty product and prefix lists, taking
     * its logo from the app's resources instead of a URL.
     */
    public static OperatorModel newDigiposOperator(Context context)
    {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.logo_digipos);
        return new OperatorModel("-1", "Digipos", "Digipos", "",
                drawable, new ArrayList<>(), new ArrayList<>());
    }

    /**
     * Parcel values are read by position, so this order must match writeToParcel exactly; changing
     * one side alone shifts every later field.
     */
    public OperatorModel(Parcel in)
    {
        operatorid = in.readString();
        operatornama = in.readString();
        alias = in.readString();
        operatorurlimage = in.readString();
        // createTypedArrayList gives null when a null list was written, so product can be null
        // after unparcelling.
        product = in.createTypedArrayList(ProductModel.CREATOR);
        prefix = in.createStringArrayList();
    }

    public OperatorModel(String operatorid, String operatornama, String alias, String operatorurlimage, ArrayList<ProductModel> product, ArrayList<String> prefix)
    {
        this.operatorid = operatorid;
        this.operatornama = operatornama;
        this.alias = alias;
        this.operatorurlimage = operatorurlimage;
        this.product = product;
        this.prefix = prefix;
    }

    public OperatorModel(String operatorid, String operatornama, String alias, String operatorurlimage, Drawable operatorLogoDrawable, ArrayList<ProductModel> product, ArrayList<String> prefix)
    {
        this.operatorid = operatorid;
        this.operatornama = operatornama;
        this.alias = alias;
        this.operatorurlimage = operatorurlimage;
        this.operatorLogoDrawable = operatorLogoDrawable;
        this.product = product;
        this.prefix = prefix;
    }

    public void addProduct(ProductModel productModel)
    {
        // Creates the list on demand so a product can still be added after a Parcel, constructor
        // or setter left it null.
        if (product == null) product = new ArrayList<>();

        product.add(productModel);
    }

    public void emptyProduct()
    {
        // Creating the list first means that after this call getProduct returns an empty list,
        // never null.
        if (product == null) product = new ArrayList<>();

        product.clear();
    }

    public String getAlias()
    {
        return alias;
    }

    public String getOperatorid()
    {
        return operatorid;
    }

    public String getOperatornama()
    {
        return operatornama;
    }

    public String getOperatorurlimage()
    {
        return operatorurlimage;
    }

    public ArrayList<String> getPrefix()
    {
        return prefix;
    }

    public ArrayList<ProductModel> getProduct()
    {
        return product;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public void setOperatorid(String operatorid)
    {
        this.operatorid = operatorid;
    }

    public void setOperatornama(String operatornama)
    {
        this.operatornama = operatornama;
    }

    public void setOperatorurlimage(String operatorurlimage)
    {
        this.operatorurlimage = operatorurlimage;
    }

    public void setPrefix(ArrayList<String> prefix)
    {
        this.prefix = prefix;
    }

    public void setProduct(ArrayList<ProductModel> product)
    {
        this.product = product;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(operatorid);
        dest.writeString(operatornama);
        dest.writeString(alias);
        dest.writeString(operatorurlimage);
        // writeTypedList writes each ProductModel through its own writeToParcel, which pairs with
        // createTypedArrayList(ProductModel.CREATOR) on the reading side.
        dest.writeTypedList(product);
        dest.writeStringList(prefix);
    }

    public static final Creator<OperatorModel> CREATOR = new Creator<OperatorModel>()
    {
        @Override
        public OperatorModel createFromParcel(Parcel in)
        {
            return new OperatorModel(in);
        }

        @Override
        public OperatorModel[] newArray(int size)
        {
            return new OperatorModel[size];
        }
    };

    @Override
    public String toString()
    {
        // String.valueOf turns a null name into the text "null" instead of throwing.
        return String.valueOf(operatornama);
    }
}
