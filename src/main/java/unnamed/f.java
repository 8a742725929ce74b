package unnamed;

import com.raltevan.sdk.miura.emv.tlv.Tag;

/**
 * The tags that the PIN-pad driver and the PIN pad exchange. EMV data elements carry their EMV
 * tags; the pad's own data uses private tags DF01 to DF16; templates are private constructed tags
 * E0 to ED, and 62 (file information, with the file size in 80).
 */
public class f {

	// templates
	public static final Tag bb = new Tag("E0"); // command data
	public static final Tag c = new Tag("E1"); // response data
	public static final Tag be = new Tag("E2"); // online request
	public static final Tag bd = new Tag("E3"); // transaction approved
	public static final Tag bf = new Tag("E4"); // transaction declined
	public static final Tag bc = new Tag("E5"); // pause for the cashback check
	public static final Tag b = new Tag("E6"); // PIN status
	public static final Tag bh = new Tag("ED"); // configuration entry: name and version
	public static final Tag s = new Tag("62"); // file information
	public static final Tag v = new Tag("80"); // file size

	// the PIN pad's own data
	public static final Tag aY = new Tag("DF01"); // name
	public static final Tag ba = new Tag("DF02"); // version
	public static final Tag d = new Tag("DF03"); // card status: chip, mag stripe
	public static final Tag bX = new Tag("DF04"); // battery percentage
	public static final Tag by = new Tag("DF05"); // P2PE status bits: 01 initialised, 02 PIN ready
	public static final Tag bp = new Tag("DF06"); // key pressed, 1B is cancel
	public static final Tag bm = new Tag("DF07"); // PIN status, 02 is verified
	public static final Tag bn = new Tag("DF08"); // pause for the cashback check
	public static final Tag bo = new Tag("DF09"); // transaction options
	public static final Tag bq = new Tag("DF0A"); // numeric entry prompt
	public static final Tag br = new Tag("DF0B"); // numeric entry format: digits, decimals
	public static final Tag bs = new Tag("DF0C"); // numeric entry result
	public static final Tag bu = new Tag("DF0D"); // file offset
	public static final Tag bv = new Tag("DF0E"); // file size or chunk size
	public static final Tag bw = new Tag("DF0F"); // stream timeout
	public static final Tag bx = new Tag("DF10"); // MD5 of a file
	public static final Tag bz = new Tag("DF11"); // encrypted track 2
	public static final Tag bA = new Tag("DF12"); // track data KSN
	public static final Tag bB = new Tag("DF13"); // encrypted PIN block
	public static final Tag bC = new Tag("DF14"); // PIN KSN
	public static final Tag bD = new Tag("DF15"); // masked track 2 of a swipe
	public static final Tag bE = new Tag("DF16"); // masked track 2 of a chip card

	// EMV data elements
	public static final Tag X = new Tag("4F"); // application identifier
	public static final Tag f_2 = new Tag("50"); // application label; the PAN in the online PIN command
	public static final Tag x = new Tag("82"); // application interchange profile
	public static final Tag p = new Tag("84"); // dedicated file name
	public static final Tag L = new Tag("95"); // terminal verification results
	public static final Tag bV = new Tag("9A"); // transaction date
	public static final Tag N = new Tag("9B"); // transaction status information
	public static final Tag O = new Tag("9C"); // transaction type
	public static final Tag i = new Tag("5F20"); // cardholder name
	public static final Tag n = new Tag("5F28"); // issuer country code
	public static final Tag m = new Tag("5F2A"); // transaction currency code
	public static final Tag ay = new Tag("5F34"); // PAN sequence number
	public static final Tag q = new Tag("5F36"); // transaction currency exponent
	public static final Tag T = new Tag("9F02"); // amount, authorised
	public static final Tag U = new Tag("9F03"); // amount, other
	public static final Tag Y = new Tag("9F07"); // application usage control
	public static final Tag az = new Tag("9F09"); // application version number
	public static final Tag af = new Tag("9F10"); // issuer application data
	public static final Tag al = new Tag("9F1A"); // terminal country code
	public static final Tag ao = new Tag("9F1E"); // terminal serial number
	public static final Tag bW = new Tag("9F21"); // transaction time
	public static final Tag as = new Tag("9F26"); // application cryptogram
	public static final Tag at = new Tag("9F27"); // cryptogram information data
	public static final Tag aQ = new Tag("9F34"); // CVM results
	public static final Tag aB = new Tag("9F36"); // application transaction counter
	public static final Tag aC = new Tag("9F37"); // unpredictable number
}
