/*
 * Checks three Thyron packet classes against fixed bytes and strings. EPOS_FileContent_62 cuts a
 * file into chunks that each end in their CRC32, Thyron_GetInformation_15 splits its payload into
 * serial and version, and Thyron_StatusReport_49 maps a two-character code to a StatusValue and a
 * cancel rule. The send helper replays the driver's fill, send and advance loop, so the tests see
 * the chunks in the order they go out. withCrc rebuilds each expected chunk apart from the packet
 * code.
 */
package de.evlabex.accept.extension.thyron;

import de.evlabex.accept.extension.thyron.packet.EPOS_FileContent_62;
import de.evlabex.accept.extension.thyron.packet.Thyron_GetInformation_15;
import de.evlabex.accept.extension.thyron.packet.Thyron_StatusReport_49;
import de.evlabex.accept.extension.thyron.packet.Thyron_StatusReport_49.StatusValue;
import de.evlabex.accept.sdk.util.emv.EmvUtils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ThyronPacketsTest {

    /** The chunks as the driver sends them: fill, send, and again while there is a next chunk. */
    private static List<byte[]> send(byte[] file) {
        EPOS_FileContent_62 packet = new EPOS_FileContent_62(file);
        List<byte[]> sent = new ArrayList<>();
        // The do-while takes one chunk before asking createNextChunk, so a file that fits in one
        // chunk still yields exactly one packet, as the three-byte case shows.
        do {
            packet.fillData();
            sent.add(packet.toBytes());
        } while (packet.createNextChunk());
        return sent;
    }

    /**
     * Appends the CRC32 of data as four bytes, most significant first: i = 0 shifts by 24 and i =
     * 3 by 0, so a value of 0xA3830348 becomes A3 83 03 48, the tail expected for "ABC" below.
     */
    private static byte[] withCrc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        long value = crc.getValue();
        byte[] out = Arrays.copyOf(data, data.length + 4);
        for (int i = 0; i < 4; i++) {
            out[data.length + i] = (byte) (value >>> (24 - 8 * i));
        }
        return out;
    }

    @Test
    public void fileIsSentInChunksEachWithItsCrc() {
        List<byte[]> small = send("ABC".getBytes(StandardCharsets.US_ASCII));
        assertEquals(1, small.size());
        // Reads as 02, a four-byte length 00000003, the bytes of "ABC" and then their CRC32.
        assertEquals("0200000003414243A3830348", EmvUtils.hexFromBytes(small.get(0)));

        // At 1024 data bytes per chunk, 2048 bytes fill exactly two chunks; the head of the first
        // then reads 0200000800, the length 0x800, and the second chunk has no head.
        byte[] file = new byte[2048];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i * 7);
        }
        List<byte[]> chunks = send(file);
        assertEquals(2, chunks.size());
        byte[] first = chunks.get(0);
        assertEquals("0200000800", EmvUtils.hexFromBytes(Arrays.copyOf(first, 5)));
        // Each chunk's CRC covers its own 1024 data bytes only, not the five-byte head.
        assertArrayEquals(withCrc(Arrays.copyOf(file, 1024)), Arrays.copyOfRange(first, 5, first.length));
        assertArrayEquals(withCrc(Arrays.copyOfRange(file, 1024, 2048)), chunks.get(1));
    }

    private static Thyron_StatusReport_49 status(String code) {
        return new Thyron_StatusReport_49(code.getBytes(StandardCharsets.US_ASCII));
    }

    @Test
    public void terminalInformationAndStatusReportsAreRead() {
        // The first eight characters come out as the serial and the rest as the version; the
        // refused case below puts a letter into those eight.
        Thyron_GetInformation_15 information = new Thyron_GetInformation_15("00012345V1.2.3".getBytes(StandardCharsets.US_ASCII));
        assertEquals("SERIAL=00012345, VERSION=V1.2.3", information.getSimpleValueOfMessageForDisplay());

        Thyron_StatusReport_49 swiped = status("a7");
        assertEquals(StatusValue.CARD_SWIPED, swiped.getStatusValue());
        assertEquals("a7 CARD_SWIPED", swiped.getSimpleValueOfMessageForDisplay());
        // A swiped-card status can still be cancelled, while C1 cannot.
        assertTrue(swiped.reactsToCancel());
        assertFalse(status("C1").reactsToCancel());

        Thyron_StatusReport_49 unknown = status("ZZ");
        // A code with no StatusValue falls back to PLEASE_FOLLOW_SCREEN_INSTRUCTIONS, is displayed
        // as the bare code without a name, and still reacts to cancel.
        assertEquals(StatusValue.PLEASE_FOLLOW_SCREEN_INSTRUCTIONS, unknown.getStatusValue());
        assertEquals("ZZ", unknown.getSimpleValueOfMessageForDisplay());
        assertTrue(unknown.reactsToCancel());
    }

    @Test
    public void payloadsThatDoNotFitTheirFieldsAreRefused() {
        // One and three characters are both refused, so a status payload must be exactly two
        // bytes.
        for (String payload : new String[]{"A", "A7X"}) {
            try {
                status(payload);
                // fail throws an AssertionError, which the catch below does not take, so a payload
                // that is read ends the test.
                fail("status payload " + payload + " was read");
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            new Thyron_GetInformation_15("1234X678V1".getBytes(StandardCharsets.US_ASCII));
            fail("a serial with a letter was read");
        } catch (IllegalArgumentException expected) {
        }
    }
}
