/*
 * Describes a daily-report request for one vehicle over a date range. The Date setters also write
 * the matching "dataInicial" and "dataFinal" strings in dd/MM/yyyy form, while the string setters
 * change only the text and leave the Date fields untouched. To keep a Date and its string in step,
 * set it through the Date setter. Every setter returns this, so a request can be built in one
 * chained expression.
 */
package br.com.quaterix.frota.model.vehicle.statement.daily;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RequestDailyReportDTO implements Serializable {
    /**
     * Public, so the JSON key names used by the annotations below can also be referenced outside
     * the class.
     */
    public static final String KEY_FINAL_DATE = "dataFinal";
    public static final String KEY_START_DATE = "dataInicial";
    public static final String KEY_VEHICLE_ID = "veiculoId";

    @SerializedName(KEY_FINAL_DATE)
    private String finalDateStr;

    @SerializedName(KEY_START_DATE)
    private String startDateStr;

    private Date finalDate;
    private Date startDate;

    @SerializedName(KEY_VEHICLE_ID)
    private Long vehicleId;

    /**
     * Makes a new formatter on each call and formats in the device default time zone; format
     * throws on a null date, so setStartDate and setFinalDate need a non-null argument.
     */
    private String formatDateRequest(Date date) {
        Locale brazil = new Locale("pt-Br");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", brazil);
        return sdf.format(date);
    }

    public Date getFinalDate() {
        return finalDate;
    }

    public String getFinalDateStr() {
        return finalDateStr;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getStartDateStr() {
        return startDateStr;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public RequestDailyReportDTO setFinalDate(Date finalDate) {
        this.finalDate = finalDate;
        this.setFinalDateStr(formatDateRequest(finalDate));
        return this;
    }

    public RequestDailyReportDTO setFinalDateStr(String finalDateStr) {
        this.finalDateStr = finalDateStr;
        return this;
    }

    public RequestDailyReportDTO setStartDate(Date startDate) {
        this.startDate = startDate;
        this.setStartDateStr(formatDateRequest(startDate));
        return this;
    }

    public RequestDailyReportDTO setStartDateStr(String startDateStr) {
        this.startDateStr = startDateStr;
        return this;
    }

    public RequestDailyReportDTO setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
        return this;
    }
}
