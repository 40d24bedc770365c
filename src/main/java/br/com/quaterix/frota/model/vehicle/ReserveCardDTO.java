/*
 * Card entry holding cartao, a dataFimAssociacao kept as plain text, and an Integer id that can be
 * null.
 */
package br.com.quaterix.frota.model.vehicle;

public class ReserveCardDTO {

    private String cartao;
    private String dataFimAssociacao;
    private Integer id;

    public String getCartao() {
        return cartao;
    }

    public String getDataFimAssociacao() {
        return dataFimAssociacao;
    }

    public Integer getId() {
        return id;
    }

    public void setCartao(String cartao) {
        this.cartao = cartao;
    }

    public void setDataFimAssociacao(String dataFimAssociacao) {
        this.dataFimAssociacao = dataFimAssociacao;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Only cartao is shown when the object is turned into text, and the result is null if
        // cartao was never set.
        return cartao;
    }
}
