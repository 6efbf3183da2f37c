/*
 * Serializable record of one exercise result: the exercise's server id, a weight and a count.
 */
package by.soldalio.mobiletrainer.model;

import java.io.Serializable;

public class ExerciseResult implements Serializable {
	/**
	 * Read and written by getExerciseServerId and setExerciseServerId.
	 */
	private String name;
	private double weight;
	private int count;

	public ExerciseResult() {
	}
	/**
	 * Copies all three fields, so the argument must not be null.
	 */
	public ExerciseResult(ExerciseResult exerciseResult) {
		this.name = exerciseResult.getExerciseServerId();
		this.weight = exerciseResult.getWeight();
		this.count = exerciseResult.getCount();
	}
	public String getExerciseServerId() {
		return name;
	}



	public void setWeight(double weight) {
		this.weight = weight;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setExerciseServerId(String name) {
		this.name = name;
	}

	public double getWeight() {
		return weight;
	}

	public int getCount() {
		return count;
	}
}
