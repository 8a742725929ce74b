/*
 * Holds a cashback note and amount that Android can pass between components in a Parcel.
 * writeToParcel and the private Parcel constructor must write and read the fields in the same
 * order.
 */
package de.evlabex.accept.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/** The cashback paid out with a payment: note and amount. */
public class CashBackItem implements Parcelable {

    private final String note;
    private final BigDecimal amount;

    public CashBackItem(String note, BigDecimal amount) {
        this.note = note;
        this.amount = amount;
    }

    private CashBackItem(Parcel in) {
        note = in.readString();
        // BigDecimal goes through Java serialization, so this cast relies on writeToParcel having
        // written the amount second.
        amount = (BigDecimal) in.readSerializable();
    }

    public BigDecimal getAmount() {
        return amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(note);
        dest.writeSerializable(amount);
    }

    /**
     * Android looks up this static CREATOR field to rebuild items from a Parcel.
     */
    public static final Parcelable.Creator<CashBackItem> CREATOR = new Parcelable.Creator<CashBackItem>() {
        @Override
        public CashBackItem createFromParcel(Parcel in) {
            return new CashBackItem(in);
        }

        @Override
        public CashBackItem[] newArray(int size) {
            return new CashBackItem[size];
        }
    };
}
