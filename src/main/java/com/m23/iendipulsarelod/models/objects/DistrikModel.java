/*
 * Holds a district's id and name; toString gives the name, which is what an ArrayAdapter displays
 * for the entry.
 */
package com.m23.iendipulsarelod.models.objects;

/**
 * Region entry of the registration spinners, {"id", "nama"} in the reply.
 */
public class DistrikModel {
    private String id;
    private String nama;

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return nama;
    }
}
