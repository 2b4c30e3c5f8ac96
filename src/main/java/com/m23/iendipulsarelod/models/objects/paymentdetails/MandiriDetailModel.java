/*
 * Holds a bill_key and a biller_code, set once in the constructor and read back only through the
 * two getters.
 */
package com.m23.iendipulsarelod.models.objects.paymentdetails;

public class MandiriDetailModel extends BaseDetailModel {
    private String bill_key;
    private String biller_code;

    public MandiriDetailModel(String bill_key, String biller_code) {
        this.bill_key = bill_key;
        this.biller_code = biller_code;
    }

    public String getBill_key() {
        return bill_key;
    }

    public String getBiller_code() {
        return biller_code;
    }
}
