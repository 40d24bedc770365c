/*
 * Contract the header fragment requires from its host: the current vehicle and whether its balance
 * is blocked.
 */
package br.com.quaterix.frota.vehicle.detail;

import br.com.quaterix.frota.model.vehicle.VehicleDTO;

public interface VehicleProvider {
    VehicleDTO getVehicle();

    boolean isBalanceBlocked();
}
