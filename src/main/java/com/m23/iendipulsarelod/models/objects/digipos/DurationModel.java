/*
 * Parcelable pair of a duration length and a unit, both kept as strings. getDurasi joins them for
 * display and renders the unit Days as Hari.
 */
package com.m23.iendipulsarelod.models.objects.digipos;

import android.os.Parcel;
import android.os.Parcelable;

public class DurationModel implements Parcelable {
    /**
     * No SerializedName is set, so Gson maps this field and unit from the JSON keys "length" and
     * "unit".
     */
    private String length;

    private String unit;

    public static final Creator<DurationModel> CREATOR = new Creator<DurationModel>() {
        @Override
        public DurationModel createFromParcel(Parcel in) {
            return new DurationModel(in);
        }

        @Override
        public DurationModel[] newArray(int size) {
            return new DurationModel[size];
        }
    };

    public DurationModel(Parcel in) {
        length = in.readString();
        unit = in.readString();
    }

    public DurationModel(String length, String unit) {
        this.length = length;
        this.unit = unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(length);
        dest.writeString(unit);
    }

    /**
     * Joins the length, a space and the unit. For example, length "30" and unit "Days" give "30
     * Hari".
     */
    public String getDurasi() {
        try {
            // If unit is null, replace throws, and the catch block builds the text without
            // substitution, giving for example "30 null".
            return getLength() + " " + getUnit().replace("Days", "Hari");
        } catch (Exception e) {
            return getLength() + " " + getUnit();
        }
    }

    public String getLength() {
        return length;
    }

    public String getUnit() {
        return unit;
    }
}
