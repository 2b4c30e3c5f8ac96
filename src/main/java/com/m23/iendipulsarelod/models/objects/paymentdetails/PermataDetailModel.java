/*
 * Holds one va string, set by the constructor and read through getVa.
 */
package com.m23.iendipulsarelod.models.objects.paymentdetails;

public class PermataDetailModel extends BaseDetailModel {
    private String va;

    public PermataDetailModel(String va) {
        this.va = va;
    }

    public String getVa() {
        return va;
    }
}
