// Stand-in for Google Maps' MarkerOptions (com.google.android.gms.maps.model), whose library needs
// Google Play services and can't run here: what a marker is added with.
package com.google.android.gms.maps.model;

/**
 * Chained setters, read back by the map when it adds the marker. The anchor defaults to the
 * image's bottom centre.
 */
public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private String title;

    public MarkerOptions position(LatLng position) {
        // A null position is kept here, where the Maps SDK's position() throws
        // IllegalArgumentException.
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public String getTitle() {
        return title;
    }
}
