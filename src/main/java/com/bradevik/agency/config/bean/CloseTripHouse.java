/*
 * Pairs a trip house id with a status string. Both stay null after the no-arg constructor and are
 * set through the two-argument constructor or the setters. toString shows both in single quotes.
 */
package com.bradevik.agency.config.bean;

public class CloseTripHouse {
	private String trip_house_id;
	private String status;
	public CloseTripHouse() {}
	
	public CloseTripHouse(String trip_house_id, String status) {
		this.trip_house_id = trip_house_id;
		this.status = status;
	}
	public String getStatus() {
		return status;
	}

	public String getTrip_house_id() {
		return trip_house_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTrip_house_id(String trip_house_id) {
		this.trip_house_id = trip_house_id;
	}

	@Override
	public String toString() {
		return "CloseTripHouse{" +
				"trip_house_id='" + trip_house_id + '\'' +
				", status='" + status + '\'' +
				'}';
	}
}
