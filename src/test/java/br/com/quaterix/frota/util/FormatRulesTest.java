/*
 * Pins the formatting helpers under Robolectric. CurrencyUtils parses a real-currency string and
 * splits an amount into symbol and number. MaskUtils fills the '#' slots of a mask and strips
 * characters. PhoneMaskWatcher re-masks an EditText as each digit is typed.
 */
package br.com.quaterix.frota.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import br.com.quaterix.frota.util.mask.MaskUtils;
import br.com.quaterix.frota.util.mask.PhoneMaskWatcher;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormatRulesTest {

    @Test
    public void currencyParsesDigitsAsCentsAndSplitsSymbolFromAmount() {
        // Only digits count, read as cents: "R$ 1.234,56" gives 123456 cents, which is 1234.56,
        // and "-12,30" loses its sign, which gives 12.3.
        assertEquals(1234.56, CurrencyUtils.parseCurrency("R$ 1.234,56"), 0);
        assertEquals(12.3, CurrencyUtils.parseCurrency("-12,30"), 0);
        String[] positive = CurrencyUtils.splitCurrency(1234.56);
        // The number part may carry a no-break space from the locale formatter, so it is trimmed
        // and stripped before comparing.
        assertArrayEquals(new String[] {"R$", "1.234,56"}, new String[] {positive[0], positive[1].trim().replace("\u00a0", "")});
        String[] negative = CurrencyUtils.splitCurrency(-12.3);
        assertArrayEquals(new String[] {"-R$", "12,30"}, new String[] {negative[0], negative[1].trim().replace("\u00a0", "")});
    }

    @Test
    public void masksFillTheirSlotsAndThePhoneWatcherMasksWhileTyping() {
        // Twelve digits go into a ten-slot mask, and the extra "12" is dropped.
        assertEquals("(12)3456-7890", MaskUtils.applyMask("(##)####-####", "123456789012"));
        // Filling stops after the last input digit, so one digit yields "(1" with no trailing
        // literals.
        assertEquals("(1", MaskUtils.applyMask("(##)####-####", "1"));
        assertEquals("123456", MaskUtils.stripChars("(12)34-56", new HashSet<>(Arrays.asList("(", ")", "-"))));

        EditText phone = new EditText(RuntimeEnvironment.getApplication());
        phone.addTextChangedListener(new PhoneMaskWatcher(phone));
        for (char c : "1134567890".toCharArray()) {
            phone.getText().append(c);
        }
        assertEquals("(11)3456-7890", phone.getText().toString());
        // An eleventh digit switches to the five-digit prefix form, and deleting it returns to the
        // four-digit form.
        phone.getText().append('1');
        assertEquals("(11)34567-8901", phone.getText().toString());
        phone.getText().delete(phone.length() - 1, phone.length());
        assertEquals("(11)3456-7890", phone.getText().toString());
    }
}
