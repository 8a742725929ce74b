package unnamed;

import com.raltevan.sdk.miura.emv.tlv.g;

/**
 * The tags that the PIN-pad driver and the PIN pad exchange. EMV data elements carry their EMV
 * tags; the pad's own data uses private tags DF01 to DF16; templates are private constructed tags
 * E0 to ED, and 62 (file information, with the file size in 80).
 */
public class f {

	// templates
	public static final g bb = new g("E0"); // command data
	public static final g c = new g("E1"); // response data
	public static final g be = new g("E2"); // online request
	public static final g bd = new g("E3"); // transaction approved
	public static final g bf = new g("E4"); // transaction declined
	public static final g bc = new g("E5"); // pause for the cashback check
	public static final g b = new g("E6"); // PIN status
	public static final g bh = new g("ED"); // configuration entry: name and version
	public static final g s = new g("62"); // file information
	public static final g v = new g("80"); // file size

	// the PIN pad's own data
	public static final g aY = new g("DF01"); // name
	public static final g ba = new g("DF02"); // version
	public static final g d = new g("DF03"); // card status: chip, mag stripe
	public static final g bX = new g("DF04"); // battery percentage
	public static final g by = new g("DF05"); // P2PE status bits: 01 initialised, 02 PIN ready
	public static final g bp = new g("DF06"); // key pressed, 1B is cancel
	public static final g bm = new g("DF07"); // PIN status, 02 is verified
	public static final g bn = new g("DF08"); // pause for the cashback check
	public static final g bo = new g("DF09"); // transaction options
	public static final g bq = new g("DF0A"); // numeric entry prompt
	public static final g br = new g("DF0B"); // numeric entry format: digits, decimals
	public static final g bs = new g("DF0C"); // numeric entry result
	public static final g bu = new g("DF0D"); // file offset
	public static final g bv = new g("DF0E"); // file size or chunk size
	public static final g bw = new g("DF0F"); // stream timeout
	public static final g bx = new g("DF10"); // MD5 of a file
	public static final g bz = new g("DF11"); // encrypted track 2
	public static final g bA = new g("DF12"); // track data KSN
	public static final g bB = new g("DF13"); // encrypted PIN block
	public static final g bC = new g("DF14"); // PIN KSN
	public static final g bD = new g("DF15"); // masked track 2 of a swipe
	public static final g bE = new g("DF16"); // masked track 2 of a chip card

	// EMV data elements
	public static final g X = new g("4F"); // application identifier
	public static final g f_2 = new g("50"); // application label; the PAN in the online PIN command
	public static final g x = new g("82"); // application interchange profile
	public static final g p = new g("84"); // dedicated file name
	public static final g L = new g("95"); // terminal verification results
	public static final g bV = new g("9A"); // transaction date
	public static final g N = new g("9B"); // transaction status information
	public static final g O = new g("9C"); // transaction type
	public static final g i = new g("5F20"); // cardholder name
	public static final g n = new g("5F28"); // issuer country code
	public static final g m = new g("5F2A"); // transaction currency code
	public static final g ay = new g("5F34"); // PAN sequence number
	public static final g q = new g("5F36"); // transaction currency exponent
	public static final g T = new g("9F02"); // amount, authorised
	public static final g U = new g("9F03"); // amount, other
	public static final g Y = new g("9F07"); // application usage control
	public static final g az = new g("9F09"); // application version number
	public static final g af = new g("9F10"); // issuer application data
	public static final g al = new g("9F1A"); // terminal country code
	public static final g ao = new g("9F1E"); // terminal serial number
	public static final g bW = new g("9F21"); // transaction time
	public static final g as = new g("9F26"); // application cryptogram
	public static final g at = new g("9F27"); // cryptogram information data
	public static final g aQ = new g("9F34"); // CVM results
	public static final g aB = new g("9F36"); // application transaction counter
	public static final g aC = new g("9F37"); // unpredictable number
}
