/*
 * Period choices for a limit change, sent by constant name.
 */
package br.com.quaterix.frota.model.vehicle;

public enum ChangeLimitPeriod {
    ATUAL,AMBOS
}
