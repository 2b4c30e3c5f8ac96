/*
 * Holds one qr_code string, fixed at construction and exposed through getQr_code.
 */
package com.m23.iendipulsarelod.models.objects.paymentdetails;

public class QrisDetailModel extends BaseDetailModel {
    private String qr_code;

    public QrisDetailModel(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getQr_code() {
        return qr_code;
    }
}
