/*
 * Checks how Payment reads a backend JSON object, and that writing it to a Parcel and reading it
 * back through CREATOR gives the same values. The fields arrive mostly as strings or whole numbers
 * in hundredths. They come out as BigDecimal amounts, enum values, strings and a map. The other
 * tests cover unknown enum values, a malformed certificate and missing fields.
 */
package de.evlabex.accept.sdk.model;

import android.os.Parcel;

import de.evlabex.accept.sdk.AcceptSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private static final String JSON = "{\"unique_id\":\"BP10001-7\",\"state\":\"approved\",\"transaction_type\":\"cash\","
            + "\"amount\":\"1250\",\"tip\":150,\"service_charge_amount\":50,\"tip_tax_rate\":\"5\",\"tax\":190,"
            + "\"signature\":{\"url\":\"https://receipts.example/s7.png\"},\"created_at_utc\":86399,\"note\":null,"
            + "\"cnp_transaction_certificate\":\"5F2A0203569F2608AABBCCDDEEFF0011\",\"custom_fields\":{\"shift\":2},"
            + "\"items\":[{\"quantity\":2,\"price\":\"500\",\"note\":\"tea\",\"tax_rate\":\"5\"}],"
            + "\"cashback_item\":{\"amount\":\"500\",\"note\":null}}";

    private static void assertPayment(Payment payment) {
        assertEquals("BP10001-7", payment.getTransactionId());
        assertEquals(AcceptSDK.Status.APPROVED, payment.getStatus());
        assertEquals(AcceptSDK.TransactionType.CASH_PAYMENT, payment.getTransactionType());
        // Amounts are in hundredths: "1250" gives 12.50, and a tax of 190 gives 1.90.
        assertEquals(new BigDecimal("12.50"), payment.getTotalAmount());
        // The one item line, two at 500, accounts for 10.00 of this 10.50.
        assertEquals(new BigDecimal("10.50"), payment.getItemsTotalPrice());
        assertEquals(new BigDecimal("1.90"), payment.getTotalTax());
        assertEquals(5f, payment.getTipTaxRate(), 0f);
        assertEquals("https://receipts.example/s7.png", payment.getSignature());
        // A JSON null note reads as an empty string.
        assertEquals("", payment.getNote());
        assertEquals(1, payment.getPaymentItems().size());
        assertEquals(new BigDecimal("5.00"), payment.getCashbackItem().getAmount());
        assertTrue(payment.containsCashback());
        // A numeric custom field comes back as its string form.
        assertEquals("2", payment.getCustomFields().get("shift"));
        // The certificate is tag-length-value hex: 5F2A, length 02, value 0356, then 9F26, length
        // 08, value AABBCCDDEEFF0011. The tag matches here though it is asked in lower case.
        assertEquals("AABBCCDDEEFF0011", payment.getTagFromTLVTransactionCertificate("9f26", false));
        assertEquals("0356", payment.getTagFromTLVTransactionCertificate("5F2A", false));
        assertTrue(payment.isDifferentDay(86400000L));
    }

    @Test
    public void paymentIsReadFromJsonAndSurvivesAParcel() throws Exception {
        Payment payment = new Payment(new JSONObject(JSON));
        assertPayment(payment);

        Parcel parcel = Parcel.obtain();
        payment.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed because writing leaves the position at the end, where
        // createFromParcel would find nothing.
        parcel.setDataPosition(0);
        assertPayment(Payment.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void unknownStateAndTypeFallBackAndABrokenCertificateGivesNoTag() throws Exception {
        Payment payment = new Payment(new JSONObject("{\"state\":\"on hold\",\"transaction_type\":\"barter\",\"amount\":\"5\","
                + "\"tip_tax_rate\":\"0\",\"signature\":{},\"cnp_transaction_certificate\":\"9F2608AABB\"}"));
        // An unrecognised state falls back to REJECTED and an unrecognised type to CARD_PAYMENT.
        assertEquals(AcceptSDK.Status.REJECTED, payment.getStatus());
        assertEquals(AcceptSDK.TransactionType.CARD_PAYMENT, payment.getTransactionType());
        assertEquals(new BigDecimal("0.05"), payment.getTotalAmount());
        // 9F26 declares 08 bytes but only AABB follows, so the lookup gives an empty string rather
        // than a partial value.
        assertEquals("", payment.getTagFromTLVTransactionCertificate("9F26", false));
    }

    @Test
    public void aPaymentWithoutAmountSignatureOrTaxRatesIsReadWithNoTotal() throws Exception {
        Payment payment = new Payment(new JSONObject("{\"state\":\"approved\",\"amount\":null,\"signature\":null,"
                + "\"items\":[{\"quantity\":1,\"price\":\"500\",\"note\":\"tea\"}]}"));
        // A null amount gives no total, not zero; the items total is null too, even though an item
        // with a price is listed.
        assertNull(payment.getTotalAmount());
        assertNull(payment.getItemsTotalPrice());
        // A null signature reads as an empty string, and a missing tip_tax_rate as 0.
        assertEquals("", payment.getSignature());
        assertEquals(0f, payment.getTipTaxRate(), 0f);
        assertEquals(1, payment.getPaymentItems().size());
    }
}
