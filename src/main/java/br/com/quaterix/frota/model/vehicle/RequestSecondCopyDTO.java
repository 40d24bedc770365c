/*
 * Pairs a descritivo text with a SecondCopyReasonsDTO. Both are set together in the constructor
 * and can be replaced later through the setters. There are no annotations, so any JSON keys follow
 * the field names.
 */
package br.com.quaterix.frota.model.vehicle;

public class RequestSecondCopyDTO {

    private String descritivo;

    private SecondCopyReasonsDTO motivoSegundaVia;

    public RequestSecondCopyDTO(String descritivo, SecondCopyReasonsDTO motivoSegundaVia) {
        this.descritivo = descritivo;
        this.motivoSegundaVia = motivoSegundaVia;
    }

    public String getDescritivo() {
        return descritivo;
    }

    public SecondCopyReasonsDTO getMotivoSegundaVia() {
        return motivoSegundaVia;
    }

    public void setDescritivo(String descritivo) {
        this.descritivo = descritivo;
    }

    public void setMotivoSegundaVia(SecondCopyReasonsDTO motivoSegundaVia) {
        this.motivoSegundaVia = motivoSegundaVia;
    }
}
