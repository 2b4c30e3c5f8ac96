/*
 * Holds one banner entry (an id, a name, a target URL, an image URL and an integer order), set
 * once through the constructor and read back only through getters, since the class has no setters.
 */
package com.m23.iendipulsarelod.models.objects;

public class BannerModel {
    private String id;
    private String nama;
    private String targeturl;
    private String imgurl;
    private int order;

    public BannerModel(String id, String nama, String targeturl, String imgurl, int order) {
        this.id = id;
        this.nama = nama;
        this.targeturl = targeturl;
        this.imgurl = imgurl;
        this.order = order;
    }

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getNama() {
        return nama;
    }

    public int getOrder() {
        return order;
    }

    public String getTargeturl() {
        return targeturl;
    }
}
