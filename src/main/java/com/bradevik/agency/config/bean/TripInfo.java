/*
 * Serializable record of a trip id together with its meeting time and place: three Strings with
 * plain getters and setters and a fixed serialization UID.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;

public class TripInfo implements Serializable {

	private static final long serialVersionUID = -8869393334279883653L;
	
	/**
	 * All three fields stay null until their setters run.
	 */
	private String trip_id;
	private String meet_time;
	private String meet_place;
	public String getMeet_place() {
		return meet_place;
	}
	public String getMeet_time() {
		return meet_time;
	}
	public String getTrip_id() {
		return trip_id;
	}
	public void setMeet_place(String meet_place) {
		this.meet_place = meet_place;
	}
	public void setMeet_time(String meet_time) {
		this.meet_time = meet_time;
	}
	public void setTrip_id(String trip_id) {
		this.trip_id = trip_id;
	}
}
