/*
 * A plain mutable holder: each field starts as null or false and changes only through its setter.
 * No setter checks its argument, and setIccData stores the array reference, so getIccData returns
 * that same array and a caller that changes it changes the request.
 */
package com.raltevan.sdk.miura.request;

/**
 * What the PIN pad read for a transaction, handed to the acquirer host: hex strings are upper-case
 * hex of the bytes the pad returned.
 */
public class HostRequest {

	/**
	 * Amounts are kept as the String given; nothing here checks or implies a format or currency.
	 */
	private String cashbackAmount;
	private String amount;
	/**
	 * This flag and swipeTransaction are set independently, and nothing here keeps them exclusive,
	 * so both can be true or both false.
	 */
	private boolean emvTransaction;
	private String maskedTrack;
	private boolean swipeTransaction;
	/**
	 * Unlike the other flags this is a String, so it is null and not false until set, and its
	 * getter keeps the "Is" in its name.
	 */
	private String isFallbackTransaction;
	private boolean cardRemovedFromSlotFlag;
	private boolean transactionApproved;
	private boolean terminalDeclined;
	private boolean pinVerifiedFlag;
	/**
	 * The only byte field: it holds raw bytes, not hex text like track2, ksn and the other
	 * strings, and it is null until set.
	 */
	private byte[] iccData;
	/**
	 * Hex text as the class comment describes, but the setters take any String and do not check
	 * that it is hex or upper case.
	 */
	private String track2;
	private String ksn;
	private String cardHolderName;
	private String pinData;
	private String pinKsn;
	private String tvr;
	private String tsi;
	private String aid;
	private String aidName;
	private String tc;
	private String tipAmount;

	public String getCashbackAmount() {
		return this.cashbackAmount;
	}

	public void setCashbackAmount(String cashbackAmount) {
		this.cashbackAmount = cashbackAmount;
	}

	public String getAmount() {
		return this.amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Some accessors use upper-case names (isEMVTransaction, getTVR, getAID), so JavaBeans
	 * introspection derives the properties "EMVTransaction", "TVR" and "AID", which differ from
	 * the field names.
	 */
	public boolean isEMVTransaction() {
		return this.emvTransaction;
	}

	public void setEMVTransaction(boolean emvTransaction) {
		this.emvTransaction = emvTransaction;
	}

	public String getMaskedTrack() {
		return this.maskedTrack;
	}

	public void setMaskedTrack(String maskedTrack) {
		this.maskedTrack = maskedTrack;
	}

	public boolean isSwipeTransaction() {
		return this.swipeTransaction;
	}

	public void setSwipeTransaction(boolean swipeTransaction) {
		this.swipeTransaction = swipeTransaction;
	}

	public String getIsFallbackTransaction() {
		return this.isFallbackTransaction;
	}

	public void setIsFallbackTransaction(String isFallbackTransaction) {
		this.isFallbackTransaction = isFallbackTransaction;
	}

	public boolean isCardRemovedFromSlotFlag() {
		return this.cardRemovedFromSlotFlag;
	}

	public void setCardRemovedFromSlotFlag(boolean cardRemovedFromSlotFlag) {
		this.cardRemovedFromSlotFlag = cardRemovedFromSlotFlag;
	}

	public boolean isTransactionApproved() {
		return this.transactionApproved;
	}

	public void setTransactionApproved(boolean transactionApproved) {
		this.transactionApproved = transactionApproved;
	}

	public boolean isTerminalDeclined() {
		return this.terminalDeclined;
	}

	public void setTerminalDeclined(boolean terminalDeclined) {
		this.terminalDeclined = terminalDeclined;
	}

	public boolean isPinVerifiedFlag() {
		return this.pinVerifiedFlag;
	}

	public void setPinVerifiedFlag(boolean pinVerifiedFlag) {
		this.pinVerifiedFlag = pinVerifiedFlag;
	}

	public byte[] getIccData() {
		return this.iccData;
	}

	public void setIccData(byte[] iccData) {
		this.iccData = iccData;
	}

	public String getTrack2() {
		return this.track2;
	}

	public void setTrack2(String track2) {
		this.track2 = track2;
	}

	public String getKsn() {
		return this.ksn;
	}

	public void setKsn(String ksn) {
		this.ksn = ksn;
	}

	public String getCardHolderName() {
		return this.cardHolderName;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public String getPinData() {
		return this.pinData;
	}

	public void setPinData(String pinData) {
		this.pinData = pinData;
	}

	public String getPinKsn() {
		return this.pinKsn;
	}

	public void setPinKsn(String pinKsn) {
		this.pinKsn = pinKsn;
	}

	public String getTVR() {
		return this.tvr;
	}

	public void setTVR(String tvr) {
		this.tvr = tvr;
	}

	public String getTSI() {
		return this.tsi;
	}

	public void setTSI(String tsi) {
		this.tsi = tsi;
	}

	public String getAID() {
		return this.aid;
	}

	public void setAID(String aid) {
		this.aid = aid;
	}

	public String getAIDName() {
		return this.aidName;
	}

	public void setAIDName(String aidName) {
		this.aidName = aidName;
	}

	public String getTC() {
		return this.tc;
	}

	public void setTC(String tc) {
		this.tc = tc;
	}

	public String getTipAmount() {
		return this.tipAmount;
	}

	public void setTipAmount(String tipAmount) {
		this.tipAmount = tipAmount;
	}
}
