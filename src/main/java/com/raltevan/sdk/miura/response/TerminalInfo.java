/*
 * A mutable holder filled through its setters; every field is null until set. toString joins each
 * MPI and OS name to its version with a space, so a name "X" with version "1.0" shows as "mpi=X
 * 1.0", and unset values show as "null null".
 */
package com.raltevan.sdk.miura.response;

import java.util.Date;

/**
 * Facts about the PIN pad: its terminal id, the names and versions of its MPI and OS, and the date
 * and time of its clock.
 */
public class TerminalInfo {

	private String terminalId;
	private String mpiName;
	private String mpiVersion;
	private String osName;
	private String osVersion;
	/**
	 * The Date is stored by reference, so later changes to the object passed in show here. In
	 * toString it appears through Date.toString, in the JVM's default time zone.
	 */
	private Date dateTime;

	public String getTerminalId() {
		return this.terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getMpiName() {
		return this.mpiName;
	}

	public void setMpiName(String mpiName) {
		this.mpiName = mpiName;
	}

	public String getMpiVersion() {
		return this.mpiVersion;
	}

	public void setMpiVersion(String mpiVersion) {
		this.mpiVersion = mpiVersion;
	}

	public String getOsName() {
		return this.osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getOsVersion() {
		return this.osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public Date getDateTime() {
		return this.dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	@Override
	public String toString() {
		return "TerminalInfo [terminalId=" + this.terminalId + ", mpi=" + this.mpiName + " " + this.mpiVersion + ", os=" + this.osName + " "
		        + this.osVersion + ", dateTime=" + this.dateTime + "]";
	}
}
