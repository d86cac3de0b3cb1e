/*
 * Describes a level's traffic as five per-slot car counts, a turn probability and a velocity
 * range. set copies another level's values into this one.
 */
package com.dorrovik.moto.global;

public class Level {
	public int[] carCount = new int[5];
	public float turnProbability;
	public float minVelocity;
	public float maxVelocity;

	public Level() {

	}

	/**
	 * Keeps the given array itself rather than a copy, so later changes to that array show through
	 * this level.
	 */
	public Level(int[] carCount, float turnProbability, float minVelocity, float maxVelocity) {
		this.carCount = carCount;
		this.turnProbability = turnProbability;
		this.minVelocity = minVelocity;
		this.maxVelocity = maxVelocity;
	}

	/**
	 * Copies exactly five counts one by one into this level's own array, so both arrays must hold
	 * at least five entries.
	 */
	public void set(Level data) {
		for (int i = 0; i < 5; i++) {
			this.carCount[i] = data.carCount[i];
		}

		this.turnProbability = data.turnProbability;
		this.minVelocity = data.minVelocity;
		this.maxVelocity = data.maxVelocity;
	}

}
