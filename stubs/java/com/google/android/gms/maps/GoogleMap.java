/*
 * Stand-in for Play services maps' GoogleMap (Play services is not served and needs a host app these
 * machines lack). It draws nothing: it keeps the markers, the camera target and zoom and the listeners,
 * and reports clicks and marker drags. A user's tap or drag is made with click(..) and drag(..), the
 * hooks a test calls in place of a finger.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2;
    private boolean myLocationEnabled;
    private OnMapClickListener clickListener;
    private OnMarkerDragListener dragListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void animateCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        dragListener = listener;
    }

    /** A tap on the map at the given position. */
    public void click(LatLng point) {
        if (clickListener != null) clickListener.onMapClick(point);
    }

    /** Drags the newest draggable marker to the given position. */
    public void drag(LatLng to) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isDraggable()) continue;
            if (dragListener != null) dragListener.onMarkerDragStart(marker);
            marker.setPosition(to);
            if (dragListener != null) {
                dragListener.onMarkerDrag(marker);
                dragListener.onMarkerDragEnd(marker);
            }
            return;
        }
    }
}
