/*
 * Fixed score-boost table for levels 1 to MAX_SCORE_BOOST: the coin price is read from the array
 * at level-1, and the boost is level times ten. Level 3 costs 2000 and gives 30.
 */
package com.dorrovik.moto.data.driver;

public class ScoreBoostDatas {
	public static final int MAX_SCORE_BOOST = 5;
	
	private int [] coins= {100,1000,2000,3000,4000};
	private static ScoreBoostDatas instance = new ScoreBoostDatas();
	
	private ScoreBoostDatas() {
		
	}
	
	public static  ScoreBoostDatas getInstance() {
		return instance;
	}
	
	public int getMaxLevel() {
		return MAX_SCORE_BOOST;
	}
	
	public int getCoinNeeded(int level) {
		return coins[level-1];
	}
	
	public int getBoost(int level) {
		return level * 10;
	}
}
