/*
 * Holds one postal address as street, number, complement, district, locality, state and postal
 * code, along with numeric codes for district, locality and street. It is only getters and
 * setters, with no validation or formatting. The three codes are boxed Integers and stay null
 * until set, so they must be checked before unboxing. The number is kept as a String, so it can
 * hold any text, not only digits.
 */
package br.com.quaterix.frota.model.accredited_network;

public class AddressDTO {
    private String bairro;
    private String cep;
    private Integer codigoBairro;
    private Integer codigoLocalidade;
    private Integer codigoLogradouro;
    private String complemento;
    private String estado;
    private String localidade;
    private String logradouro;
    private String numero;
    private String tipoLogradouro;

    public String getBairro() {
        return bairro;
    }

    public String getCep() {
        return cep;
    }

    public Integer getCodigoBairro() {
        return codigoBairro;
    }

    public Integer getCodigoLocalidade() {
        return codigoLocalidade;
    }

    public Integer getCodigoLogradouro() {
        return codigoLogradouro;
    }

    public String getComplemento() {
        return complemento;
    }

    public String getEstado() {
        return estado;
    }

    public String getLocalidade() {
        return localidade;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public String getNumero() {
        return numero;
    }

    public String getTipoLogradouro() {
        return tipoLogradouro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public void setCodigoBairro(Integer codigoBairro) {
        this.codigoBairro = codigoBairro;
    }

    public void setCodigoLocalidade(Integer codigoLocalidade) {
        this.codigoLocalidade = codigoLocalidade;
    }

    public void setCodigoLogradouro(Integer codigoLogradouro) {
        this.codigoLogradouro = codigoLogradouro;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setLocalidade(String localidade) {
        this.localidade = localidade;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setTipoLogradouro(String tipoLogradouro) {
        this.tipoLogradouro = tipoLogradouro;
    }
}
