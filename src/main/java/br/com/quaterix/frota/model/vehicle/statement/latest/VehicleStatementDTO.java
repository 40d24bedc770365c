/*
 * Read-only holder where numberOfElements arrives as its own value rather than being computed from
 * content, so the two are read independently.
 */
package br.com.quaterix.frota.model.vehicle.statement.latest;

import java.util.List;

/**
 * The vehicle's latest statement: the entry count and the entries.
 */
public class VehicleStatementDTO {

    private int numberOfElements;
    private List<StatementItemDTO> content;

    public int getNumberOfElements() {
        return numberOfElements;
    }

    public List<StatementItemDTO> getContent() {
        return content;
    }
}
