/*
 * Reads a terminal status packet whose only field is a two-character code, and maps that code onto
 * the StatusValue enum. It supports three uses: getStatusValue converts the code for callers,
 * reactsToCancel tells whether the current state is one of a fixed set, and the display methods
 * append the enum name to the raw code. Codes that match no enum entry are treated as
 * PLEASE_FOLLOW_SCREEN_INSTRUCTIONS when converted, but get no name in display text.
 */
package de.evlabex.accept.extension.thyron.packet;

import de.evlabex.accept.extension.thyron.Field;
import de.evlabex.accept.extension.thyron.PacketType;
import de.evlabex.accept.extension.thyron.TerminalPacket;
import de.evlabex.accept.extension.thyron.fields.AlphaField;

public class Thyron_StatusReport_49 extends TerminalPacket {
    public static final int TAG_STATUS_STATUS = 49500;

    /**
     * Each constant holds the two-character code the terminal sends for that state.
     */
    public enum StatusValue{
        CARD_ENTRY_PROMPTED("A0"),
        SMARTCARD_INSERTED("A1"),
        SMARTCARD_REMOVE_PROMPTED("A2"),
        SMARTCARD_REMOVED("A3"),
        CARD_ENTRY_BYPASSED("A4"),
        CARD_ENTRY_TIMED_OUT("A5"),
        CARD_ENTRY_ABORTED("A6"),
        CARD_SWIPED("A7"),
        CARD_SWIPE_ERROR("A8"),
        CONTACTLESS_CARD_TAPPED("A9"),
        CONTACTLESS_CARD_ERROR("AA"),
        PLEASE_FOLLOW_SCREEN_INSTRUCTIONS("AB"),
        INSERT_OR_SWIPE_FOR_CONTACTLESS("AC"),
        APPLICATION_SELECTION_STARTED("B0"),
        APPLICATION_SELECTION_COMPLETED("B1"),

        PIN_ENTRY_STARTED("C0"),
        PIN_ENTRY_COMPLETED("C1"),
        PIN_ENTRY_ABORTED("C2"),
        PIN_ENTRY_BYPASSED("C3"),
        PIN_ENTRY_TIMED_OUT("C4"),
        LAST_PIN_ENTRY("C5"),

        AMOUNT_CONFIRMATION_STARTED("D0"),
        AMOUNT_CONFIRMATION_COMPLETED("D1"),
        AMOUNT_CONFIRMATION_ABORTED("D2"),
        AMOUNT_CONFIRMATION_BYPASSED("D3"),
        AMOUNT_CONFIRMATION_TIMED_OUT("D4"),

        DCC_SELECTION_STARTED("E0"),
        DCC_CARDHOLDER_CURRENCY_SELECTED("E1"),
        DCC_CARDHOLDER_CURRENCY_NOT_SELECTED("E2"),
        DCC_SELECTION_TIMED_OUT("E3"),

        GRATUITY_ENTRY_STARTED("F0"),
        GRATUITY_ENTERED("F1"),
        GRATUITY_NOT_ENTERED("F2"),
        GRATUITY_ENTRY_TIMED_OUT("F3")
        ;

        String hex;

        StatusValue(String s) {
            hex = s;
        }

        /**
         * Matches codes case-insensitively by linear search, so "ab" and "AB" both give
         * PLEASE_FOLLOW_SCREEN_INSTRUCTIONS. Returns null for an unknown code or for null input.
         */
        public static StatusValue from(String s)
        {
            StatusValue[] types = values();
            for(int i=0;i<types.length;i++)
            {
                if(types[i].hex.equalsIgnoreCase(s))
                {
                    return types[i];
                }
            }
            return null;
        }
    }


    public Thyron_StatusReport_49(byte [] data) {
        super(data, PacketType.Thyron_StatusReport,false);
    }

    @Override
    public void buildData() {
        addField(new AlphaField(TAG_STATUS_STATUS,2));
    }

    public  StatusValue getStatusValue()
    {
        StatusValue st = StatusValue.from(getString(TAG_STATUS_STATUS));
        // An unknown code such as "ZZ" falls back to this value instead of null, so callers never
        // receive null.
        if(st == null)
        {
            st = StatusValue.PLEASE_FOLLOW_SCREEN_INSTRUCTIONS;
        }
        return st;
    }

    public boolean reactsToCancel()
    {
        // Because of the fallback in getStatusValue, any unrecognised code also counts as reacting
        // to cancel.
        StatusValue st = getStatusValue();
        return st == StatusValue.CARD_ENTRY_PROMPTED ||
                st == StatusValue.INSERT_OR_SWIPE_FOR_CONTACTLESS ||
                st == StatusValue.PLEASE_FOLLOW_SCREEN_INSTRUCTIONS ||
                st == StatusValue.SMARTCARD_INSERTED ||
                st == StatusValue.SMARTCARD_REMOVE_PROMPTED ||
                st == StatusValue.CARD_SWIPED ||
                st == StatusValue.CARD_SWIPE_ERROR ||
                st == StatusValue.APPLICATION_SELECTION_STARTED ||
                st == StatusValue.APPLICATION_SELECTION_COMPLETED ||
                st == StatusValue.PIN_ENTRY_STARTED ||
                st == StatusValue.AMOUNT_CONFIRMATION_STARTED ||

                st == StatusValue.DCC_SELECTION_STARTED ||
                st == StatusValue.GRATUITY_ENTRY_STARTED
                        ;
    }

    @Override
    public String getTagStringCode(int i) {
        switch(i)
        {
            case TAG_STATUS_STATUS:
            {
                return "STATUS";
            }
        }
        return super.getTagStringCode(i);
    }

    @Override
    public String getValueDescriptionForTag(String s, int i) {
        // Only the status tag gets a description. Every other tag yields an empty string without
        // consulting the base class.
        switch(i)
        {
            case TAG_STATUS_STATUS:
            {
                StatusValue st = StatusValue.from(s);
                if(st == null)
                {
                    return "";
                }
                // The leading space lets the result be appended directly after the raw code.
                return " "+st.name();
            }
        }
        return "";
    }


    @Override
    public String getSimpleValueOfMessageForDisplay() {
        // Returns the first status field found. If the field's string form is "A7", the result is
        // "A7 CARD_SWIPED".
        for(Field field: fields)
        {
            switch(field.getTag())
            {
                case TAG_STATUS_STATUS:
                {
                    return field.toString()+getValueDescriptionForTag(field.toString(),field.getTag());
                }
            }
        }
        return "";
    }
}
