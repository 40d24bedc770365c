/*
 * Holds a contract's balance data: a balance-control entity, the total limit, the available
 * balance and a nested ContractVehiclesDTO that wraps the vehicle list. The Float fields are boxed
 * and stay null until set, so they must be checked before unboxing into arithmetic.
 */
package br.com.quaterix.frota.model.account;

public class ContractBalanceDTO {
    private String entidaControleSaldo;
    private Float limiteTotal;
    private Float saldoDisponivel;
    private ContractVehiclesDTO veiculos;

    public String getEntidaControleSaldo() {
        return entidaControleSaldo;
    }

    public Float getLimiteTotal() {
        return limiteTotal;
    }

    public Float getSaldoDisponivel() {
        return saldoDisponivel;
    }

    public ContractVehiclesDTO getVeiculos() {
        return veiculos;
    }

    public void setEntidaControleSaldo(String entidaControleSaldo) {
        this.entidaControleSaldo = entidaControleSaldo;
    }

    public void setLimiteTotal(Float limiteTotal) {
        this.limiteTotal = limiteTotal;
    }

    public void setSaldoDisponivel(Float saldoDisponivel) {
        this.saldoDisponivel = saldoDisponivel;
    }

    public void setVeiculos(ContractVehiclesDTO veiculos) {
        this.veiculos = veiculos;
    }
}
