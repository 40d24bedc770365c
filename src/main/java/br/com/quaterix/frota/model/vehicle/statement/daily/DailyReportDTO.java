/*
 * Holds one entry of a daily vehicle statement as Gson maps it from keys such as "dataHora",
 * "valor" and "tipo", and turns its timestamp into display text. Gson builds it through the
 * implicit no-argument constructor, so keys missing from the JSON leave the defaults set here:
 * zero, 0.00 or empty text.
 */
package br.com.quaterix.frota.model.vehicle.statement.daily;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DailyReportDTO {
    @SerializedName("dataHora")
    private Long date = 0L;

    @SerializedName("estabelecimento")
    private String establishment = "";

    @SerializedName("produto")
    private String product = "";

    @SerializedName("quantidade")
    private String amount = "";

    @SerializedName("motorista")
    private String driver = "";

    @SerializedName("valor")
    private Double value = 0.00;

    @SerializedName("tipo")
    private String type = "";

    public String getAmount() {
        return amount;
    }

    public Long getDate() {
        return date;
    }

    /**
     * Builds a new SimpleDateFormat on each call and formats in the device's default time zone as
     * day/month/year followed by 24-hour hours and minutes; a null set through setDate fails when
     * it is unboxed here.
     */
    public String getDateFormatted() {
        Locale brazil = new Locale("pt-Br");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", brazil);
        return sdf.format(new Date(this.date));
    }

    /**
     * Same conversion with only day/month/year, so two entries from the same local day give equal
     * strings.
     */
    public String getDateWithoutHourFormatted() {
        Locale brazil = new Locale("pt-Br");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", brazil);
        return sdf.format(new Date(this.date));
    }

    public String getDriver() {
        return driver;
    }

    public String getEstablishment() {
        return establishment;
    }

    public String getProduct() {
        return product;
    }

    public String getType() {
        return type;
    }

    public Double getValue() {
        return value;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public void setEstablishment(String establishment) {
        this.establishment = establishment;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
