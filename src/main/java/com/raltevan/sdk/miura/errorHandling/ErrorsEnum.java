/*
 * Pairs each error constant with a fixed English text that getMessage returns. The constant's
 * name() is the snake_case identifier, and the text is what a user reads; ErrorsEnum.valueOf takes
 * the name, never the text. Constants that share a prefix, such as p2pe_inject_ or
 * chip_transaction_, narrow the general failure that the bare prefix names for the same operation.
 */
package com.raltevan.sdk.miura.errorHandling;

/**
 * The error texts that the PIN-pad driver sets as its message.
 */
public enum ErrorsEnum {
	/**
	 * Constants are listed in alphabetical order of their names, and ordinal() follows this order,
	 * so inserting one shifts the ordinal of every later constant.
	 */
	abort_transaction("Could not abort the transaction"),
	battery_status("Could not read the battery status"),
	battery_status_low_batttery("Battery too low"),
	card_status("Could not read the card status"),
	cashback_not_allowed("Cashback is not allowed for this card"),
	chip_card_continue_transaction("Could not continue the chip transaction"),
	chip_transaction("Chip transaction failed"),
	chip_transaction_ICC_read_error("Chip read error"),
	chip_transaction_card_blocked("Card blocked"),
	chip_transaction_data_missing_from_command_APDU("Data missing from the transaction command"),
	chip_transaction_invalid_data_in_command_APDU("Invalid data in the transaction command"),
	chip_transaction_invalid_issuer_public_key_hash_check_failed("Issuer public key hash check failed"),
	chip_transaction_missing_file("File missing on the card"),
	chip_transaction_terminal_not_ready("Terminal not ready"),
	chip_transaction_transaction_already_in_progress("A transaction is already in progress"),
	chip_transaction_unsupported_card("Card not supported"),
	chip_transaction_user_cancelled("Cancelled by the user"),
	generate_host_request_for_chip("Could not build the host request"),
	getConfiguration("Could not read the configuration"),
	getDate("Could not read the date and time"),
	getFile("Could not read the file"),
	/**
	 * Unlike its neighbours, this text names a cause, an empty file, and not the operation that
	 * failed.
	 */
	get_file_file_size_exception("The file is empty"),
	get_system_log("Could not read the system log"),
	p2peInject("Key injection failed"),
	p2pe_initialize_reading_response_exception("Key initialisation failed"),
	p2pe_inject_HSM_files_missing("Key injection: HSM files missing"),
	p2pe_inject_failed_to_install_DUKPT_initial_key_serial_number("Key injection: could not install the DUKPT initial key serial number"),
	p2pe_inject_failed_to_install_DUKPT_key("Key injection: could not install the DUKPT key"),
	p2pe_inject_failed_to_load_RSA_key("Key injection: could not load the RSA key"),
	p2pe_inject_failed_to_validate_HSM_crt("Key injection: HSM certificate not valid"),
	p2pe_inject_failed_to_validate_transport_key("Key injection: transport key not valid"),
	p2pe_inject_internal_error("Key injection: internal error"),
	p2pe_status("Could not read the key status"),
	p2pe_status_internal_error("Key status: internal error"),
	p2pe_status_key_signing_key_error("Key status: key signing key error"),
	p2pe_status_product_certificate_error("Key status: product certificate error"),
	p2pe_status_root_certificate_error("Key status: root certificate error"),
	p2pe_status_terminal_certificate_error("Key status: terminal certificate error"),
	put_file_reading_response_exception("Could not send the file"),
	read_power_on("Could not read the power-on message"),
	remove_log("Could not remove the system log"),
	reset_device("Could not reset the PIN pad"),
	reset_device_reboot("Could not reboot the PIN pad"),
	setDate("Could not set the date and time"),
	show_text("Could not show the text"),
	swipe_transaction("Swipe transaction failed"),
	swipe_transaction_cancelled("Swipe transaction cancelled"),
	swipe_transaction_error("Swipe transaction error"),
	swipe_transaction_rejected_due_to_invalid_data("Swipe rejected: card data not valid"),
	swipe_transaction_rejected_due_to_service_code("Swipe rejected: chip card, please insert"),
	tip_transaction("Tip entry failed"),
	tip_validaiton_exception("Tip amount not valid"),
	/**
	 * These two texts report a failure to show the outcome, not the outcome itself; an approval or
	 * a decline is not an error here.
	 */
	transaction_approved("Could not show the approval"),
	transaction_declined("Could not show the decline"),
	validate_amount("Amount not valid"),
	wait_for_card_status("Waiting for the card failed");

	/**
	 * The constructor sets this once per constant, and enum constants are single shared instances,
	 * so the text is the same wherever the constant is used.
	 */
	private final String message;

	ErrorsEnum(String message) {
		this.message = message;
	}

	/**
	 * Returns the literal given to the constructor, unchanged and not localised.
	 */
	public String getMessage() {
		return this.message;
	}
}
