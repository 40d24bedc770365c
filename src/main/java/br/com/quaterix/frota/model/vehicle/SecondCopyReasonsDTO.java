/*
 * Read-only holder of one reason text, motivo, returned unchanged by getMotivo.
 */
package br.com.quaterix.frota.model.vehicle;

/**
 * A reason for a card's second copy, as listed by the server and sent back in the request.
 */
public class SecondCopyReasonsDTO {

    private String motivo;

    public String getMotivo() {
        return motivo;
    }
}
