package by.soldalio.mobiletrainer.model;

import java.io.Serializable;

/**
 * Serializable base. Subclasses serialize rank, label and note along with their own fields.
 */
public class InputData implements Serializable{

	private int rank;
	private String label;
	private String note;

	public void setRank(int rank) {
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

	public int getRank() {
		return rank;
	}

	public String getNote() {
		return note;
	}

}
