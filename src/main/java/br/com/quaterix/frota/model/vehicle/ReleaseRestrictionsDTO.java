/*
 * Request body listing a vehicle's restrictions along with a reason. Its setters return this for
 * chaining. hasSelected reports whether any RestrictionDTO in the list is marked released.
 */
package br.com.quaterix.frota.model.vehicle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReleaseRestrictionsDTO {

    @SerializedName(value = "veiculoId")
    private long vehicleId;

    @SerializedName(value = "motivo")
    private String reason;

    /**
     * The list starts empty, so hasSelected works on a fresh object and returns false.
     */
    @SerializedName(value = "restricoes")
    private List<RestrictionDTO> restrictions= new ArrayList<>();

    public String getReason() {
        return reason;
    }

    public List<RestrictionDTO> getRestrictions() {
        return restrictions;
    }

    public long getVehicleId() {
        return vehicleId;
    }

    /**
     * Stops at the first released item; for example, flags false, true, false return true after
     * two checks.
     */
    public boolean hasSelected() {
        for (RestrictionDTO restrictionDTO : getRestrictions()) {
            if(restrictionDTO.isReleased()){
                return true;
            }
        }
        return false;
    }

    public ReleaseRestrictionsDTO setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public ReleaseRestrictionsDTO setRestrictions(List<RestrictionDTO> restrictions) {
        this.restrictions = restrictions;
        return this;

    }

    public ReleaseRestrictionsDTO setVehicleId(long vehicleId) {
        this.vehicleId = vehicleId;
        return this;
    }

}
