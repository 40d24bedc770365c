/*
 * Kinds of limit change, written by constant name in ChangeLimitDTO.
 */
package br.com.quaterix.frota.model.vehicle;

public enum ChangeLimitType {

    AUMENTAR_VALOR,DIMINUIR_VALOR

}
