/*
 * Read-only holder of one page's entry list. getContent returns the held list itself, so a
 * caller's changes show in later reads.
 */
package br.com.quaterix.frota.model.vehicle.statement.daily;

import java.util.List;

/**
 * A page of the daily report: its entries come in "content".
 */
public class PaginationDailyReportDTO {

    private List<DailyReportDTO> content;

    public List<DailyReportDTO> getContent() {
        return content;
    }
}
