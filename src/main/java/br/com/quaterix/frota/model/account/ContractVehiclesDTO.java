/*
 * Wraps a list of VehicleDTO in a single content field; the getter returns the stored list itself,
 * so changes made through it change this object.
 */
package br.com.quaterix.frota.model.account;

import br.com.quaterix.frota.model.vehicle.VehicleDTO;

import java.util.ArrayList;

public class ContractVehiclesDTO {
    private ArrayList<VehicleDTO> content;

    public ArrayList<VehicleDTO> getContent() {
        return content;
    }

    public void setContent(ArrayList<VehicleDTO> content) {
        this.content = content;
    }
}
