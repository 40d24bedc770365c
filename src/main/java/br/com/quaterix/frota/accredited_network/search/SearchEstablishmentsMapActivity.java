/*
 * Declares an empty public class that has no fields or methods.
 */
package br.com.quaterix.frota.accredited_network.search;

public class SearchEstablishmentsMapActivity {
}
