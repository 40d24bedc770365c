package br.com.quaterix.frota.model.accredited_network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Carries the parameters of a search for establishments: a radius in kilometers, a latitude and
 * longitude, and a vehicle id. Setters return this, so a request can be built in one chained
 * expression; unset primitive fields stay at 0. Being Serializable, it can travel in an Intent or
 * Bundle.
 */
public class RequestEstablishmentDTO implements Serializable {
    /**
     * These key strings are not the JSON names Gson uses for the fields below; "quilometros" and
     * "veiculoId" differ from "kilometers" and "vehicleId", so the two sets of names cannot be
     * swapped.
     */
    public static final String KEY_KILOMETERS = "quilometros";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_VEICULO_ID = "veiculoId";
    @SerializedName("kilometers")
    private int kilometers;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("vehicleId")
    private long vehicleId;

    public int getKilometers() {
        return kilometers;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getVehicleId() {
        return vehicleId;
    }

    public RequestEstablishmentDTO setKilometers(int kilometers) {
        this.kilometers = kilometers;
        return this;
    }

    public RequestEstablishmentDTO setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public RequestEstablishmentDTO setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public RequestEstablishmentDTO setVehicleId(long vehicleId) {
        this.vehicleId = vehicleId;
        return this;
    }
}
