/*
 * Stand-in for Google Maps' GoogleMap (Play services are not served as jars and need a device).
 * It draws nothing: it keeps the markers, the camera and the tap listeners that a screen sets, and
 * click and clickMarker play the user's touches that the renderer would report.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition cameraPosition;
	private OnMapClickListener onMapClick;
	private OnMarkerClickListener onMarkerClick;

	public void setMapType(int type) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClick = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClick = listener;
	}

	public void click(LatLng point) {
		if (onMapClick != null) onMapClick.onMapClick(point);
	}

	public boolean clickMarker(Marker marker) {
		return onMarkerClick != null && onMarkerClick.onMarkerClick(marker);
	}
}
