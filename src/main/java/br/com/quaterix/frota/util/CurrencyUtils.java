/*
 * Parses currency text as cents and formats doubles as pt-BR currency, either split from the
 * symbol or with the symbol stripped.
 */
package br.com.quaterix.frota.util;

import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyUtils {
    public static double parseCurrency(String currency) {
        // Keeps only digits and reads them as cents: "R$ 1.234,56" becomes 123456, then 1234.56;
        // text without digits makes Double.valueOf throw NumberFormatException.
        Double parsedCurrency = Double.valueOf(currency.replaceAll("[^0-9]",""));
        parsedCurrency /= 100;

        return parsedCurrency;
    }

    public static String[] splitCurrency(Double value) {
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        String currencyString = format.format(value);
        String prefix = "";
        String suffix = "";

        // Cuts after the two-character symbol, or one character later when a leading sign precedes
        // it.
        if (value < 0.0) {
            prefix = currencyString.substring(0, 3);
            suffix = currencyString.substring(3, currencyString.length());
        }
        else {
            prefix = currencyString.substring(0, 2);
            suffix = currencyString.substring(2, currencyString.length());
        }

        return new String[] { prefix, suffix };
    }

    public static String formatCurrency(Double value) {
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        // Only the symbol is removed, so the separator that followed it stays at the start of the
        // result.
        return format.format(value).replace("R$", "");
    }
}
