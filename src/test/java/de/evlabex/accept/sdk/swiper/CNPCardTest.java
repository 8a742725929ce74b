/*
 * Checks that CNPCard keeps only the first six and last four digits of a card number. This holds
 * for a swiped track 2 and for a keyed entry, from which the card builds its own track data. It
 * also checks that the full number never reaches the Android log.
 */
package de.evlabex.accept.sdk.swiper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CNPCardTest {

    private static final String PREFIX = "022801801F4F2800039B";

    /**
     * The ASCII bytes of the text as hex, the form in which getMaskedString follows PREFIX.
     */
    private static String hex(String text) {
        return Card.getHexStringFromBytes(text.getBytes(StandardCharsets.US_ASCII));
    }

    @Test
    public void cardNumberIsMaskedInTheTrackAndInTheBuiltTrack() {
        CNPCard swiped = new CNPCard();
        swiped.setTruncatedT2(";4111111111111111=2512", true);
        assertEquals("411111******1111", swiped.getCardNumber());
        assertEquals(PREFIX + hex(";411111******1111=2512"), swiped.getMaskedString());
        // ShadowLog holds every Log call made so far in the test, so this catches the full number
        // logged anywhere in the steps above.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("4111111111111111"));
        }

        CNPCard keyed = new CNPCard();
        keyed.setTruncatedT2("M5500000000000004D2512", false);
        keyed.setCardholderName("Asha Rao");
        assertEquals("550000******0004", keyed.getCardNumber());
        // The built track upper-cases the name, pads it with asterisks, and writes zeros after '='
        // where the keyed data had D2512.
        assertEquals(PREFIX + hex("%*550000******0004^ASHA RAO^******************F?;550000******0004=00000000000000000000F?"),
                keyed.getMaskedString());
    }
}
