/*
 * Holds one payment_code string, fixed at construction and exposed only through getPayment_code.
 */
package com.m23.iendipulsarelod.models.objects.paymentdetails;

public class StoreDetailModel extends BaseDetailModel {
    private String payment_code;

    public StoreDetailModel(String payment_code) {
        this.payment_code = payment_code;
    }

    public String getPayment_code() {
        return payment_code;
    }
}
