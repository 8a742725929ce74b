package de.evlabex.accept.sdk.model;

/** How the card was read at the point of sale. */
public enum POSEntryMode {
    MAGSTRIPE, CHIP, CONTACTLESS, MANUAL
}
