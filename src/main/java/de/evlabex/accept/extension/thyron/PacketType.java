package de.evlabex.accept.extension.thyron;

/**
 * The terminal packets the SDK knows: the file content it sends (62), and the terminal's
 * information (15) and status report (49) it receives.
 */
public enum PacketType {
    EPOS_FleContent,
    Thyron_GetInformation,
    Thyron_StatusReport
}
