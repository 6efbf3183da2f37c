/*
 * Serializable holder for a user's choices: level, label, note, days per week, and target and
 * priority server ids. It has plain getters and setters with no checks, so ints default to 0 and
 * strings to null.
 */
package by.soldalio.mobiletrainer.model;

import java.io.Serializable;

public class InputData implements Serializable{

	/**
	 * Read and written by getLevel and setLevel.
	 */
	private int rank;
	private String label;
	private String note;
	private int daysPerWeek;
	private String targetServerId;
	private String priorityServerId;

	public void setLevel(int rank) {
		this.rank = rank;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getLabel() {
		return label;
	}

	public int getLevel() {
		return rank;
	}

	public String getNote() {
		return note;
	}

	public int getDaysPerWeek() {
		return daysPerWeek;
	}

	public void setDaysPerWeek(int daysPerWeek) {
		this.daysPerWeek = daysPerWeek;
	}

	public String getTargetServerId() {
		return targetServerId;
	}

	public void setTargetServerId(String targetServerId) {
		this.targetServerId = targetServerId;
	}

	public String getPriorityServerId() {
		return priorityServerId;
	}

	public void setPriorityServerId(String priorityServerId) {
		this.priorityServerId = priorityServerId;
	}

}
