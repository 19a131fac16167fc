/*
 * Serializable record of one past search: a from and a to BusStop, the journey date as text and an
 * int order value. Serializing a record also writes both BusStop objects, which works because
 * BusStop is Serializable.
 */
package com.ixtadex.upsrtc.bus.datamodels;

import java.io.Serializable;

/**
 * Has no equals or hashCode, so two entries with the same stops and date are still separate
 * objects in collections.
 */
public class SearchBusHistory implements Serializable {
	
	/**
	 * Set explicitly so the stream identifier does not change when the class is recompiled; stored
	 * copies keep loading as long as field changes stay compatible.
	 */
	private static final long serialVersionUID = -7329566902320271579L;
	
	private int id;
	private BusStop busStopFrom;
	private BusStop busStopTo;
	private String journeyDate;
	private int searchOrder;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public BusStop getBusStopFrom() {
		return busStopFrom;
	}
	public void setBusStopFrom(BusStop stopFrom) {
		this.busStopFrom = stopFrom;
	}
	public BusStop getBusStopTo() {
		return busStopTo;
	}
	public void setBusStopTo(BusStop stopTo) {
		this.busStopTo = stopTo;
	}
	public String getJourneyDate() {
		return journeyDate;
	}
	public void setJourneyDate(String journeyDate) {
		this.journeyDate = journeyDate;
	}
	public int getSearchOrder() {
		return searchOrder;
	}
	public void setSearchOrder(int searchOrder) {
		this.searchOrder = searchOrder;
	}
	@Override
	public String toString() {
		return "SearchBusHistory [id=" + id + ", busStopFrom=" + busStopFrom + ", busStopTo="
				+ busStopTo + ", journeyDate=" + journeyDate + ", searchOrder=" + searchOrder + "]";
	}
}
