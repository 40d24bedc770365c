/*
 * Carries a driver's cpf, id, full name and status as Gson maps them from the JSON keys in the
 * annotations. It is a plain holder with no logic.
 */
package br.com.quaterix.frota.model.driver;

import com.google.gson.annotations.SerializedName;

public class DriverInfoDTO {

    @SerializedName(value = "cpf")
    private String cpf;

    /**
     * This is a boxed Long, so a missing "id" stays null and callers must check before unboxing
     * it.
     */
    @SerializedName(value = "id")
    private Long id;

    @SerializedName(value = "nomeCompleto")
    private String nomeCompleto;

    /**
     * Status is kept as raw text, and nothing here converts it to an enum.
     */
    @SerializedName(value = "status")
    private String status;

    public String getCpf() {
        return cpf;
    }

    public Long getId() {
        return id;
    }

    public String getNomeCompleto() {
        return nomeCompleto;
    }

    public String getStatus() {
        return status;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNomeCompleto(String nomeCompleto) {
        this.nomeCompleto = nomeCompleto;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
