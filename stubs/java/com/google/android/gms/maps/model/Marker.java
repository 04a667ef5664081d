// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model), whose library needs Google
// Play services and can't run here: a marker kept in memory with its icon, anchor, z-index and tag.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float zIndex;
    private Object tag;

    public Marker(LatLng position, String title, BitmapDescriptor icon, float anchorU, float anchorV) {
        this.position = position;
        this.title = title;
        this.icon = icon;
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** Null shows the map's default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    /** Higher z-index markers draw above lower ones. */
    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
