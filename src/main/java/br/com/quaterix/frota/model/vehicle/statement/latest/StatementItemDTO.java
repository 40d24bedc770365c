/*
 * Holds one line of the latest vehicle statement as Gson reads it, mostly as ready-to-show text.
 * Unlike the daily report entry, the date arrives as a string and is exposed unchanged. Extra
 * fields carry a reason and the "parametrizado" and "informado" values. Gson builds it through the
 * implicit no-argument constructor, so each key the JSON lacks keeps the default written here.
 */
package br.com.quaterix.frota.model.vehicle.statement.latest;

import com.google.gson.annotations.SerializedName;

public class StatementItemDTO {

    @SerializedName("data")
    private String date = "";

    @SerializedName("estabelecimento")
    private String establishment = "";

    @SerializedName("produto")
    private String product = "";

    @SerializedName("quantidade")
    private String amount = "";

    @SerializedName("motivo")
    private String reason = "";

    @SerializedName("parametrizado")
    private String parameterized = "";

    @SerializedName("informado")
    private String informed = "";

    @SerializedName("motorista")
    private String driver = "";

    /**
     * Starts as "Negada", so an item whose JSON has no "tipoTransacao" key reports that type
     * rather than empty text.
     */
    @SerializedName("tipoTransacao")
    private String transactType = "Negada";

    /**
     * Defaults to 0.00, so a missing "valor" still yields a non-null Double for callers that unbox
     * it.
     */
    @SerializedName("valor")
    private Double value = 0.00;

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getDriver() {
        return driver;
    }

    public String getEstablishment() {
        return establishment;
    }

    public String getInformed() {
        return informed;
    }

    public String getParameterized() {
        return parameterized;
    }

    public String getProduct() {
        return product;
    }

    public String getReason() {
        return reason;
    }

    public String getTransactType() {
        return transactType;
    }

    public Double getValue() {
        return value;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public void setEstablishment(String establishment) {
        this.establishment = establishment;
    }

    public void setInformed(String informed) {
        this.informed = informed;
    }

    public void setParameterized(String parameterized) {
        this.parameterized = parameterized;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTransactType(String transactType) {
        this.transactType = transactType;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
