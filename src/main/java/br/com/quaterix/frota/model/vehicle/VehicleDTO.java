/*
 * Vehicle summary as Gson reads it from JSON. It holds the vehicle's id, card, plate and model,
 * its type and card status, two balance and limit pairs, and two flags. Enum fields are matched by
 * constant name against VehicleType and CardStatus, and a name Gson cannot match leaves the field
 * null. When a key is missing, the primitive numbers and flags fall back to 0.0 and false, while
 * id, text and enum fields fall back to null.
 */
package br.com.quaterix.frota.model.vehicle;

import com.google.gson.annotations.SerializedName;

public class VehicleDTO {

    /**
     * This is boxed, so a missing "id" stays null and callers must check before unboxing it.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("cartao")
    private String card;
    @SerializedName("placa")
    private String plate;
    @SerializedName("modelo")
    private String model;
    @SerializedName("tipoVeiculo")
    private VehicleType vehicleType;
    @SerializedName(value = "saldo")
    private double balance;
    @SerializedName(value = "limite")
    private double limit;
    /**
     * This is a second pair beside limit and balance, read from "limiteCota" and "saldoCota";
     * nothing here ties the two pairs together.
     */
    @SerializedName(value = "limiteCota")
    private double limitCota;
    @SerializedName(value = "saldoCota")
    private double balanceCota;
    /**
     * Its CardStatus supplies the label and the color resource for display.
     */
    @SerializedName(value = "statusCartao")
    private CardStatus cardStatus;
    /**
     * Keeps its JSON name as the field name and is read through
     * isClienteControlaCotaAbastecimento.
     */
    @SerializedName("clienteControlaCotaAbastecimento")
    private boolean clienteControlaCotaAbastecimento;
    /**
     * Read from "esconderSaldoHeader", and false unless the JSON sends true.
     */
    @SerializedName("esconderSaldoHeader")
    private boolean hideBalanceHeader;

    public double getBalance() {
        return balance;
    }

    public double getBalanceCota() {
        return balanceCota;
    }

    public String getCard() {
        return card;
    }

    public CardStatus getCardStatus() {
        return cardStatus;
    }

    public Long getId() {
        return id;
    }

    public double getLimit() {
        return limit;
    }

    public double getLimitCota() {
        return limitCota;
    }

    public String getModel() {
        return model;
    }

    public String getPlate() {
        return plate;
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    public boolean isClienteControlaCotaAbastecimento() {
        return clienteControlaCotaAbastecimento;
    }

    public boolean isHideBalanceHeader() {
        return hideBalanceHeader;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setBalanceCota(double balanceCota) {
        this.balanceCota = balanceCota;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCardStatus(CardStatus cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setClienteControlaCotaAbastecimento(boolean clienteControlaCotaAbastecimento) {
        this.clienteControlaCotaAbastecimento = clienteControlaCotaAbastecimento;
    }

    public void setHideBalanceHeader(boolean hideBalanceHeader) {
        this.hideBalanceHeader = hideBalanceHeader;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLimit(double limit) {
        this.limit = limit;
    }

    public void setLimitCota(double limitCota) {
        this.limitCota = limitCota;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public void setVehicleType(VehicleType vehicleType) {
        this.vehicleType = vehicleType;
    }

}
