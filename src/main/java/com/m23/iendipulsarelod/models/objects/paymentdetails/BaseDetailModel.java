/*
 * A Parcelable base type for the payment detail models that holds no data: writeToParcel writes
 * nothing and the Parcel constructor reads nothing, so the two always match.
 */
package com.m23.iendipulsarelod.models.objects.paymentdetails;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseDetailModel implements Parcelable {
    public BaseDetailModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public BaseDetailModel(Parcel in) {
    }

    /**
     * Rebuilds a plain BaseDetailModel, never one of its subclasses.
     */
    public static final Creator<BaseDetailModel> CREATOR = new Creator<BaseDetailModel>() {
        @Override
        public BaseDetailModel createFromParcel(Parcel in) {
            return new BaseDetailModel(in);
        }

        @Override
        public BaseDetailModel[] newArray(int size) {
            return new BaseDetailModel[size];
        }
    };
}
