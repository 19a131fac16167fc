/*
 * Serializable holder for one bus service, keeping route, timing, stop, fare and availability
 * values together so the whole object can be passed between components. Every field is a String,
 * so times, fares, distance and flags are kept exactly as supplied, and any parsing or arithmetic
 * is left to the code that reads them. Most fields are set through the long constructor or the
 * setters, but boardingTime and seatAvailable can only be set through their setters.
 */
package com.ixtadex.upsrtc.bus.datamodels;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class BusDetail implements Serializable {

	/**
	 * All fields start as null when the no-argument constructor is used, and no setter rejects
	 * null or empty values.
	 */
	private String busServiceNo;
	private String routeName;
	private String busTypeName;
	private String routeNo;
	private String deptTime;
	private String busTypeCode;
	private String departureTimeOrigin;
	private String departureTime;
	private String flagFlatRT;
	private String arrivalTime;
	/**
	 * Held as text rather than as a boolean, so whatever value arrives is stored unchanged, and
	 * any test against it must match the exact string.
	 */
	private String isAvlReservation;
	private String depotName;
	private String fromStopName;
	private String tillStopName;
	private String emailOrPhone;
	/**
	 * The fare fields and totalKM are strings, and nothing here checks that the totals agree with
	 * the per-person fares, so each value is stored exactly as given.
	 */
	private String adultFare;
	private String childFare;
	private String totalAdultFare;
	private String totalChildFare;
	/**
	 * Stored next to the trip data, but the class itself never reads it, so whether it is set
	 * depends only on the code that fills the object.
	 */
	private String errMsg;
	private String totalKM;

	/**
	 * Used when the object is built step by step through setters; every field stays null until
	 * set.
	 */
	public BusDetail(){
	}

	/**
	 * Takes 21 values in the same order as the fields are declared and assigns each one directly.
	 * Because every parameter is a String, swapping two arguments still compiles, so callers must
	 * keep the order by hand. boardingTime and seatAvailable are not among the parameters.
	 */
	public BusDetail(String busServiceNo, String routeName, String busTypeName, String routeNo, String deptTime,
					 String busTypeCode, String departureTimeOrigin, String departureTime, String flagFlatRT, String arrivalTime,
					 String isAvlReservation, String depotName, String fromStopName, String tillStopName, String emailOrPhone,
					 String adultFare, String childFare, String totalAdultFare, String totalChildFare, String errMsg, String totalKM) {
		super();
		this.busServiceNo = busServiceNo;
		this.routeName = routeName;
		this.busTypeName = busTypeName;
		this.routeNo = routeNo;
		this.deptTime = deptTime;
		this.busTypeCode = busTypeCode;
		this.departureTimeOrigin = departureTimeOrigin;
		this.departureTime = departureTime;
		this.flagFlatRT = flagFlatRT;
		this.arrivalTime = arrivalTime;
		this.isAvlReservation = isAvlReservation;
		this.depotName = depotName;
		this.fromStopName = fromStopName;
		this.tillStopName = tillStopName;
		this.emailOrPhone = emailOrPhone;
		this.adultFare = adultFare;
		this.childFare = childFare;
		this.totalAdultFare = totalAdultFare;
		this.totalChildFare = totalChildFare;
		this.errMsg = errMsg;
		this.totalKM = totalKM;
	}

	public String getBusServiceNo() {
		return busServiceNo;
	}

	public void setBusServiceNo(String busServiceNo) {
		this.busServiceNo = busServiceNo;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getBusTypeName() {
		return busTypeName;
	}

	public void setBusTypeName(String busTypeName) {
		this.busTypeName = busTypeName;
	}

	public String getRouteNo() {
		return routeNo;
	}

	public void setRouteNo(String routeNo) {
		this.routeNo = routeNo;
	}

	public String getDeptTime() {
		return deptTime;
	}

	public void setDeptTime(String deptTime) {
		this.deptTime = deptTime;
	}

	public String getBusTypeCode() {
		return busTypeCode;
	}

	public void setBusTypeCode(String busTypeCode) {
		this.busTypeCode = busTypeCode;
	}

	public String getDepartureTimeOrigin() {
		return departureTimeOrigin;
	}

	public void setDepartureTimeOrigin(String departureTimeOrigin) {
		this.departureTimeOrigin = departureTimeOrigin;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public String getFlagFlatRT() {
		return flagFlatRT;
	}

	public void setFlagFlatRT(String flagFlatRT) {
		this.flagFlatRT = flagFlatRT;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public String getIsAvlReservation() {
		return isAvlReservation;
	}

	public void setIsAvlReservation(String isAvlReservation) {
		this.isAvlReservation = isAvlReservation;
	}

	public String getDepotName() {
		return depotName;
	}

	public void setDepotName(String depotName) {
		this.depotName = depotName;
	}

	public String getFromStopName() {
		return fromStopName;
	}

	public void setFromStopName(String fromStopName) {
		this.fromStopName = fromStopName;
	}

	public String getTillStopName() {
		return tillStopName;
	}

	public void setTillStopName(String tillStopName) {
		this.tillStopName = tillStopName;
	}

	public String getEmailOrPhone() {
		return emailOrPhone;
	}

	public void setEmailOrPhone(String emailOrPhone) {
		this.emailOrPhone = emailOrPhone;
	}

	public String getAdultFare() {
		return adultFare;
	}

	public void setAdultFare(String adultFare) {
		this.adultFare = adultFare;
	}

	public String getChildFare() {
		return childFare;
	}

	public void setChildFare(String childFare) {
		this.childFare = childFare;
	}

	public String getTotalAdultFare() {
		return totalAdultFare;
	}

	public void setTotalAdultFare(String totalAdultFare) {
		this.totalAdultFare = totalAdultFare;
	}

	public String getTotalChildFare() {
		return totalChildFare;
	}

	public void setTotalChildFare(String totalChildFare) {
		this.totalChildFare = totalChildFare;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getTotalKM() {
		return totalKM;
	}

	public void setTotalKM(String totalKM) {
		this.totalKM = totalKM;
	}

	/**
	 * These two fields are declared after the accessors and are left out of the full constructor,
	 * so they stay null until their setters are called.
	 */
	private String boardingTime;
	private String seatAvailable;

	public String getBoardingTime() {
		return boardingTime;
	}

	public void setBoardingTime(String boardingTime) {
		this.boardingTime = boardingTime;
	}

	public String getSeatAvailable() {
		return seatAvailable;
	}

	public void setSeatAvailable(String seatAvailable) {
		this.seatAvailable = seatAvailable;
	}

	/**
	 * Lists all 23 fields as name='value' pairs, with boardingTime printed right after flagFlatRT
	 * rather than in declaration order. A null field prints as the text null inside the quotes,
	 * e.g. routeNo='null', so the result is never null.
	 */
	@NonNull
	@Override
	public String toString() {
		return "BusDetail{" +
				"busServiceNo='" + busServiceNo + '\'' +
				", routeName='" + routeName + '\'' +
				", busTypeName='" + busTypeName + '\'' +
				", routeNo='" + routeNo + '\'' +
				", deptTime='" + deptTime + '\'' +
				", busTypeCode='" + busTypeCode + '\'' +
				", departureTimeOrigin='" + departureTimeOrigin + '\'' +
				", departureTime='" + departureTime + '\'' +
				", flagFlatRT='" + flagFlatRT + '\'' +
				", boardingTime='" + boardingTime + '\'' +
				", arrivalTime='" + arrivalTime + '\'' +
				", isAvlReservation='" + isAvlReservation + '\'' +
				", depotName='" + depotName + '\'' +
				", fromStopName='" + fromStopName + '\'' +
				", tillStopName='" + tillStopName + '\'' +
				", emailOrPhone='" + emailOrPhone + '\'' +
				", adultFare='" + adultFare + '\'' +
				", childFare='" + childFare + '\'' +
				", totalAdultFare='" + totalAdultFare + '\'' +
				", totalChildFare='" + totalChildFare + '\'' +
				", errMsg='" + errMsg + '\'' +
				", totalKM='" + totalKM + '\'' +
				", seatAvailable='" + seatAvailable + '\'' +
				'}';
	}
}
