// Stand-in for Google Places' AutocompleteSupportFragment (places SDK); no registry serves it.
// The user types a place name, latitude and longitude and taps Select; the listener gets a Place
// with that name and LatLng (null when the coordinates are not numbers), or onError without a name.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.List;

public class AutocompleteSupportFragment extends Fragment {

    private PlaceSelectionListener listener;
    private CharSequence hint = "Place";
    private EditText editTextName;

    public AutocompleteSupportFragment() {
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (editTextName != null) {
            editTextName.setHint(hint);
        }
    }

    /** The stand-in's Place always carries its name and LatLng, so the fields asked for change nothing. */
    public void setPlaceFields(List<Place.Field> placeFields) {
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds plain name, latitude and longitude fields and a Select button, unlike the Places
        // SDK's fragment, which shows a search box offering place predictions from the Places
        // service.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        editTextName = new EditText(getContext());
        editTextName.setHint(hint);
        final EditText editTextLat = coordinate("Latitude");
        final EditText editTextLon = coordinate("Longitude");
        Button buttonSelect = new Button(getContext());
        buttonSelect.setText("Select");
        buttonSelect.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            String name = editTextName.getText().toString().trim();
            if (name.isEmpty()) {
                listener.onError(new Status(CommonStatusCodes.CANCELED));
                return;
            }
            LatLng latLng;
            try {
                latLng = new LatLng(Double.parseDouble(editTextLat.getText().toString()),
                        Double.parseDouble(editTextLon.getText().toString()));
            } catch (NumberFormatException e) {
                latLng = null;
            }
            listener.onPlaceSelected(new Place(name, latLng));
        });
        layout.addView(editTextName);
        layout.addView(editTextLat);
        layout.addView(editTextLon);
        layout.addView(buttonSelect);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        editTextName = null;
    }

    private EditText coordinate(String hint) {
        EditText editText = new EditText(getContext());
        editText.setHint(hint);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        return editText;
    }
}
