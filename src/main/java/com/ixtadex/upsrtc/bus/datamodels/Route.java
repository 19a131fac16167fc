package com.ixtadex.upsrtc.bus.datamodels;

/**
 * One stop of a bus's route, held as text as received: arrival and departure as
 * dd/MM/yyyy HH:mm:ss or "-", and the distance in km from the origin.
 */
public class Route {

	private String busStopName;
	private String arrivalTime;
	private String departureTime;
	private String distance;

	public String getBusStopName() {
		return busStopName;
	}

	public void setBusStopName(String busStopName) {
		this.busStopName = busStopName;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
