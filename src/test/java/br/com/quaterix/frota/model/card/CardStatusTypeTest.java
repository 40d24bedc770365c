/*
 * Checks CardStatusType.getType: single-letter codes map to ACTIVE, INACTIVE or BLOCKED in either
 * case, and any other code, null included, gives NOT_FOUND.
 */
package br.com.quaterix.frota.model.card;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CardStatusTypeTest {

    @Test
    public void codesMapIgnoringCaseAndUnknownIsNotFound() {
        assertEquals(CardStatusType.ACTIVE, CardStatusType.getType("a"));
        assertEquals(CardStatusType.INACTIVE, CardStatusType.getType("I"));
        assertEquals(CardStatusType.BLOCKED, CardStatusType.getType("b"));
        assertEquals(CardStatusType.NOT_FOUND, CardStatusType.getType("X"));
        assertEquals(CardStatusType.NOT_FOUND, CardStatusType.getType(null));
    }
}
