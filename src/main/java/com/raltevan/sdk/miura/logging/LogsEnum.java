package com.raltevan.sdk.miura.logging;

/**
 * Kinds of entry in the PIN-pad driver's log.
 */
public enum LogsEnum {
	log_request,
	log_response,
	read_power_on_tag,
	battery_status_battery_percentage,
	terminal_info,
	p2pe_status_uninitialize,
	p2pe_status_initialised,
	p2pe_status_pin_ready,
	chip_transaction_approved,
	chip_transaction_declined
}
