/*
 * Maps single-letter status codes to card status constants, and falls back to NOT_FOUND for any
 * code it does not know.
 */
package br.com.quaterix.frota.model.card;

import java.util.Locale;

/**
 * Tipo de status do QUATERIX
 *
 */
public enum CardStatusType {

    ACTIVE("A", "Ativo"),
    INACTIVE("I", "Inativo"),
    BLOCKED("B", "Bloqueado"),
    NOT_FOUND("N", "Não encontrado");

    private String code;
    private String description;

    CardStatusType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Compares the code case-insensitively, so "b" and "B" both give BLOCKED. An unmatched or null
     * code gives NOT_FOUND, so the result is never null.
     */
    public static CardStatusType getType(String statusCode) {
        Locale ptBrLocale = new Locale("pt-BR");
        for (CardStatusType statusType : CardStatusType.values()) {
            if (statusType.getCode().toUpperCase(ptBrLocale).equalsIgnoreCase(statusCode))
                return statusType;
        }
        return NOT_FOUND;
    }
}
