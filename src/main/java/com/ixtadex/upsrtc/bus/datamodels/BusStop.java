/*
 * Serializable value type for a bus stop. Its identity in equals and hashCode is the pair of id
 * and busStopCode; the title and status flag are carried along but never compared.
 */
package com.ixtadex.upsrtc.bus.datamodels;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class BusStop implements Serializable {

	private int id;
	private String busStopTitle;
	private String busStopCode;
	private boolean busStopStatus;
	
	public BusStop() { }

	public BusStop(int id, String busStopTitle, String busStopCode, boolean busStopStatus) {
		this.id = id;
		this.busStopTitle = busStopTitle;
		this.busStopCode = busStopCode;
		this.busStopStatus = busStopStatus;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getBusStopTitle() {
		return busStopTitle;
	}
	public void setBusStopTitle(String busStopTitle) {
		this.busStopTitle = busStopTitle;
	}
	public String getBusStopCode() {
		return busStopCode;
	}
	public void setBusStopCode(String busStopCode) {
		this.busStopCode = busStopCode;
	}
	public boolean isBusStopStatus() {
		return busStopStatus;
	}
	public void setBusStopStatus(boolean busStopStatus) {
		this.busStopStatus = busStopStatus;
	}

	/**
	 * Combines busStopCode and id the same way equals compares them, so equal stops always hash
	 * alike. With a null code the result is 31*31 + id, e.g. 966 for id 5.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((busStopCode == null) ? 0 : busStopCode.hashCode());
		result = prime * result + id;
		return result;
	}

	/**
	 * Two stops with the same id and code are equal even when their titles or status differ, and a
	 * null code matches only another null code. Because getClass is compared, an instance of a
	 * subclass is never equal to a plain BusStop.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
        if(obj == null) return false;
        if(getClass() != obj.getClass()) return false;
        BusStop other = (BusStop) obj;
        if (busStopCode == null) {
            if (other.busStopCode != null) return false;
        } else if (!busStopCode.equals(other.busStopCode)) return false;
        if (id != other.id) return false;
        return true;
	}

	/**
	 * The output is labelled Station rather than BusStop, so log searches must look for that word.
	 */
	@NonNull
	@Override
	public String toString() {
		return "Station [id=" + id + ", busStopTitle=" + busStopTitle + ", busStopCode=" + busStopCode
				+ ", busStopStatus=" + busStopStatus + "]";
	}
}
