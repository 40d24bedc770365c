/*
 * Holds one restriction: its type id, description, id and released flag, which Gson maps from the
 * JSON keys in the annotations. ReleaseRestrictionsDTO.hasSelected reads the released flag.
 */
package br.com.quaterix.frota.model.vehicle;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestrictionDTO implements Serializable {

    /**
     * This is a primitive int, so it is 0 when the key is missing.
     */
    @SerializedName(value = "tipoRestricaoId")
    private int restrictionType;

    @SerializedName(value = "descricao")
    private String description;

    /**
     * This is a boxed Long, so it stays null when the key is absent.
     */
    @SerializedName(value = "id")
    private Long id;

    /**
     * This is a primitive boolean, so an absent "liberada" key reads as false.
     */
    @SerializedName(value = "liberada")
    private boolean isReleased;

    public String getDescription() {
        return description;
    }

    public Long getId() {
        return id;
    }

    public int getRestrictionType() {
        return restrictionType;
    }

    public boolean isReleased() {
        return isReleased;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsReleased(boolean released) {
        isReleased = released;
    }

    public void setRestrictionType(int restrictionType) {
        this.restrictionType = restrictionType;
    }

}
