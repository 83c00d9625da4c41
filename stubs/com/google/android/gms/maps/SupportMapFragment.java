// Stand-in for Google Maps' SupportMapFragment (play-services-maps); no registry serves a map that
// draws without the Google Play services app. Its view lists the map's markers, one row each (icon,
// title, snippet); tapping a row fires the map's info-window click listener with that marker.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap(this);
    private LinearLayout rows;

    public SupportMapFragment() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(rows);
        for (Marker marker : map.markers) {
            addRow(marker);
        }
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rows = null;
    }

    void addRow(final Marker marker) {
        if (rows == null) {
            return;
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setPadding(16, 16, 16, 16);
        ImageView icon = new ImageView(getContext());
        // A marker with no icon resource gets a blank icon here, while Google Maps draws its
        // default pin.
        if (marker.getIconResId() != 0) {
            icon.setImageResource(marker.getIconResId());
        }
        TextView text = new TextView(getContext());
        text.setPadding(16, 0, 0, 0);
        text.setText(marker.getTitle() + "\n" + marker.getSnippet());
        row.addView(icon);
        row.addView(text);
        row.setOnClickListener(v -> {
            if (map.infoWindowClickListener != null) {
                map.infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        rows.addView(row);
    }
}
