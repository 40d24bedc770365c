/*
 * Holds a card's status, id and number as Gson reads or writes them under the JSON keys in the
 * annotations. Its setters return this so calls can be chained.
 */
package br.com.quaterix.frota.model.card;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardStatusDTO implements Serializable{

    @SerializedName(value = "status")
    private String status;

    /**
     * This is a primitive int, so a JSON body without "id" leaves it at 0 rather than null.
     */
    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "numeroCartao")
    private String cardNumber;

    public String getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public CardStatusDTO setStatus(String status) {
        this.status = status;
        return this;
    }

    public CardStatusDTO setId(int id) {
        this.id = id;
        return this;
    }

    public CardStatusDTO setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

}
