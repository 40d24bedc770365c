/*
 * Fetches a vehicle by plate through VehicleApi and, on success, hands the parsed VehicleDTO back
 * to VehicleDetailActivity to store and redraw in the header. Session, connection and request
 * failures are ignored, so the header keeps its previous data.
 */
package br.com.quaterix.frota.vehicle.detail;

import androidx.appcompat.app.AppCompatActivity;

import app.service.VehicleApi;
import app.service.request.RequestCallback;

import br.com.quaterix.frota.model.vehicle.VehicleDTO;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

/**
 * Loads vehicle details for {@link VehicleDetailActivity}
 */
class VehicleDetailLoader {
    private VehicleDetailActivity activity;

    VehicleDetailLoader(AppCompatActivity activity) {
        // Any host other than VehicleDetailActivity fails here with a ClassCastException.
        this.activity = (VehicleDetailActivity) activity;
    }

    void loadVehicle(String plate) {
        VehicleApi.loadVehicleByPlate(activity, plate, new RequestCallback() {
            @Override
            public void onSessionExpired() {}

            @Override
            public void onNoConnection() {}

            @Override
            public void onError(VolleyError error) {}

            @Override
            public void onSuccess(Object o) {
                // Skips the update once the activity is finishing, so a late response does not
                // touch a closing screen.
                if (activity != null && !activity.isFinishing()) {
                    // The response object's string form is parsed as the vehicle JSON.
                    VehicleDTO vehicle = new Gson().fromJson(o.toString(), VehicleDTO.class);
                    activity.setVehicle(vehicle);
                    activity.refreshHeader();
                }
            }
        }, "VehicleDetailController");
    }
}
