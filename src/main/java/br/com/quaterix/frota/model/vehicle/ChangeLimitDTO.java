/*
 * Request body for a limit change, holding its kind, reason, amount and period. Gson writes each
 * field under the JSON key in its annotation, and writes the enums as their constant names.
 */
package br.com.quaterix.frota.model.vehicle;

import com.google.gson.annotations.SerializedName;

public class ChangeLimitDTO {

    @SerializedName("formaAlteracao")
    private ChangeLimitType type;
    @SerializedName("motivo")
    private String reason;
    /**
     * This is a boxed Double, so an unset amount stays null and Gson leaves it out of the JSON by
     * default.
     */
    @SerializedName("valor")
    private Double value;
    @SerializedName("periodoAlteracao")
    private ChangeLimitPeriod period;

    public ChangeLimitDTO() {
    }

    public ChangeLimitPeriod getPeriod() {
        return period;
    }

    public String getReason() {
        return reason;
    }

    public ChangeLimitType getType() {
        return type;
    }

    public Double getValue() {
        return value;
    }

    public void setPeriod(ChangeLimitPeriod period) {
        this.period = period;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setType(ChangeLimitType type) {
        this.type = type;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
