/*
 * Read-only holder of one saved destination: its id, the name given to it and the phone number,
 * each exposed through a getter.
 */
package com.m23.iendipulsarelod.models.objects;

/**
 * Saved destination number of the reseller, {"id", "nama", "nomor"} in the reply.
 */
public class ResellerNomorTujuanModel {
    private String id;
    private String nama;
    private String nomor;

    public String getId() {
        return id;
    }

    public String getNama() {
        return nama;
    }

    public String getNomor() {
        return nomor;
    }
}
