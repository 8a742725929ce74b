package unnamed;

import com.raltevan.sdk.miura.emv.tlv.Tag;

/**
 * The tags that the PIN-pad driver and the PIN pad exchange. EMV data elements carry their EMV
 * tags; the pad's own data uses private tags DF01 to DF16; templates are private constructed tags
 * E0 to ED, and 62 (file information, with the file size in 80).
 */
public class Tags {

	// templates
	public static final Tag COMMAND_DATA = new Tag("E0");
	public static final Tag RESPONSE_DATA = new Tag("E1");
	public static final Tag ONLINE_REQUEST = new Tag("E2");
	public static final Tag TRANSACTION_APPROVED = new Tag("E3");
	public static final Tag TRANSACTION_DECLINED = new Tag("E4");
	public static final Tag CASHBACK_CHECK = new Tag("E5"); // pause for the cashback check
	public static final Tag PIN_STATUS = new Tag("E6");
	public static final Tag CONFIGURATION_ENTRY = new Tag("ED"); // configuration entry: name and version
	public static final Tag FILE_INFORMATION = new Tag("62");
	public static final Tag FILE_SIZE = new Tag("80");

	// the PIN pad's own data
	public static final Tag CONFIGURATION_NAME = new Tag("DF01"); // name
	public static final Tag CONFIGURATION_VERSION = new Tag("DF02"); // version
	public static final Tag CARD_STATUS = new Tag("DF03"); // card status: chip, mag stripe
	public static final Tag BATTERY_PERCENTAGE = new Tag("DF04");
	public static final Tag P2PE_STATUS = new Tag("DF05"); // P2PE status bits: 01 initialised, 02 PIN ready
	public static final Tag KEY_PRESSED = new Tag("DF06"); // key pressed, 1B is cancel
	public static final Tag PIN_STATUS_VALUE = new Tag("DF07"); // PIN status, 02 is verified
	public static final Tag PAUSE_FOR_CASHBACK_CHECK = new Tag("DF08"); // pause for the cashback check
	public static final Tag TRANSACTION_OPTIONS = new Tag("DF09");
	public static final Tag NUMERIC_ENTRY_PROMPT = new Tag("DF0A");
	public static final Tag NUMERIC_ENTRY_FORMAT = new Tag("DF0B"); // numeric entry format: digits, decimals
	public static final Tag NUMERIC_ENTRY_RESULT = new Tag("DF0C");
	public static final Tag FILE_OFFSET = new Tag("DF0D");
	public static final Tag CHUNK_SIZE = new Tag("DF0E"); // file size or chunk size
	public static final Tag STREAM_TIMEOUT = new Tag("DF0F");
	public static final Tag FILE_MD5 = new Tag("DF10"); // MD5 of a file
	public static final Tag ENCRYPTED_TRACK2 = new Tag("DF11");
	public static final Tag TRACK_KSN = new Tag("DF12"); // track data KSN
	public static final Tag ENCRYPTED_PIN_BLOCK = new Tag("DF13");
	public static final Tag PIN_KSN = new Tag("DF14");
	public static final Tag SWIPE_MASKED_TRACK2 = new Tag("DF15"); // masked track 2 of a swipe
	public static final Tag CHIP_MASKED_TRACK2 = new Tag("DF16"); // masked track 2 of a chip card

	// EMV data elements
	public static final Tag APPLICATION_IDENTIFIER = new Tag("4F");
	public static final Tag APPLICATION_LABEL = new Tag("50"); // application label; the PAN in the online PIN command
	public static final Tag APPLICATION_INTERCHANGE_PROFILE = new Tag("82");
	public static final Tag DEDICATED_FILE_NAME = new Tag("84");
	public static final Tag TERMINAL_VERIFICATION_RESULTS = new Tag("95");
	public static final Tag TRANSACTION_DATE = new Tag("9A");
	public static final Tag TRANSACTION_STATUS_INFORMATION = new Tag("9B");
	public static final Tag TRANSACTION_TYPE = new Tag("9C");
	public static final Tag CARDHOLDER_NAME = new Tag("5F20");
	public static final Tag ISSUER_COUNTRY_CODE = new Tag("5F28");
	public static final Tag TRANSACTION_CURRENCY_CODE = new Tag("5F2A");
	public static final Tag PAN_SEQUENCE_NUMBER = new Tag("5F34");
	public static final Tag TRANSACTION_CURRENCY_EXPONENT = new Tag("5F36");
	public static final Tag AMOUNT_AUTHORISED = new Tag("9F02");
	public static final Tag AMOUNT_OTHER = new Tag("9F03");
	public static final Tag APPLICATION_USAGE_CONTROL = new Tag("9F07");
	public static final Tag APPLICATION_VERSION_NUMBER = new Tag("9F09");
	public static final Tag ISSUER_APPLICATION_DATA = new Tag("9F10");
	public static final Tag TERMINAL_COUNTRY_CODE = new Tag("9F1A");
	public static final Tag TERMINAL_SERIAL_NUMBER = new Tag("9F1E");
	public static final Tag TRANSACTION_TIME = new Tag("9F21");
	public static final Tag APPLICATION_CRYPTOGRAM = new Tag("9F26");
	public static final Tag CRYPTOGRAM_INFORMATION_DATA = new Tag("9F27");
	public static final Tag CVM_RESULTS = new Tag("9F34");
	public static final Tag APPLICATION_TRANSACTION_COUNTER = new Tag("9F36");
	public static final Tag UNPREDICTABLE_NUMBER = new Tag("9F37");
}
