/*
 * Player profile held as a singleton: coin, crystal and stamina counts, the owned motorcycle
 * indices and a score boost level. Most changes are saved through SharedPrefs and announced with a
 * message so that other parts can refresh. Stamina regains one point per 300 seconds, counted from
 * a saved time in epoch seconds. Ownership is stored as a bitmask, which fromCarOwn and getCarOwn
 * convert to and from the index list. init must receive the stored values before any read, since
 * it replaces the defaults and then adds the stamina earned in the meantime.
 */
package com.dorrovik.moto.data.driver;

import com.dorrovik.moto.GameActivity;
import com.dorrovik.moto.SharedPrefs;
import com.dorrovik.moto.gameentity.MotoConfigureData;
import com.dorrovik.moto.gameentity.MotoDatas;
import com.dorrovik.moto.gameentity.MotoManager;
import com.dorrovik.moto.global.AnalysticsKey;
import com.dorrovik.moto.message.MessageWhats;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telterel.Racing;
import com.telterel.math.FastMath;
import com.telterel.messagesystem.MessageManager;

import java.util.ArrayList;

public class Driver {
    public static final int MAX_STAMINA_COUNT = 10;
    public static final int STRENGTH_DURATION = 300;
    private static Driver instance = new Driver();
    protected String name;
    protected int uniqueID;
    protected ArrayList<Integer> motos;
    /**
     * Epoch seconds from which stamina regeneration is counted; -1 until init or a stamina change
     * sets it.
     */
    protected long strengthSaveTime = -1;
    protected int coinCount;
    protected int crystalCount;
    protected int strengthCount;
    protected int scoreBoostLevel;

    /**
     * Defaults used by the eager singleton before init: a million coins and motorcycle 0 owned.
     */
    public Driver() {
        motos = new ArrayList<Integer>();
        coinCount = 1000000;
        motos.add(0);

    }

    public Driver(String name) {
        this.name = name;
    }

    public static Driver getInstance() {
        return instance;
    }

    /**
     * Order matters: strengthCount and strengthSaveTime must be set before checkStrength uses them
     * to add points earned while away.
     */
    public void init(int coinCount, int carOwn, int crystal, int strengthCount, long time) {
        this.coinCount = coinCount;
        fromCarOwn(carOwn);
        this.crystalCount = crystal;
        this.strengthCount = strengthCount;
        this.strengthSaveTime = time;
        checkStrength();
    }

    public int getCoins() {
        return coinCount;
    }

    public void addCoins(int count) {
        coinCount +=count;
        SharedPrefs.saveCoinCount(coinCount);
    }

    public int getCrystalCount() {
        return crystalCount;
    }

    public void addCrystal(int count) {
        crystalCount +=count;
        SharedPrefs.saveCrystalCount(crystalCount);
        MessageManager.getInstance().sendSimpleMessage(4, MessageWhats.MSG_LOGIC_UPDATE_COINS);
    }

    public void useCrystal(int count) {
        crystalCount -=count;
        SharedPrefs.saveCrystalCount(crystalCount);
        MessageManager.getInstance().sendSimpleMessage(4, MessageWhats.MSG_LOGIC_UPDATE_COINS);
    }

    public int getStrength() {
        return strengthCount;
    }

    public void useStrength() {
        strengthCount--;
        // Reaching 9 means stamina was full, so the regeneration clock starts now; with a day-old
        // save time, checkStrength would otherwise refill the point at once.
        if(strengthCount==9) {
            updateStrengthSaveTime();
        }
        SharedPrefs.saveStrengthInfo(strengthCount, strengthSaveTime);
        MessageManager.getInstance().sendSimpleMessage(4, MessageWhats.MSG_LOGIC_UPDATE_COINS);
    }
    
    private void addStrength(int count) {
        strengthCount+=count;

        // Every gain restarts the clock, so leftover time is dropped: 750 seconds away at 7 points
        // gives 2 points, and the 150 seconds beyond that are not carried over.
        updateStrengthSaveTime();

        SharedPrefs.saveStrengthInfo(strengthCount, strengthSaveTime);

        MessageManager.getInstance().sendSimpleMessage(4, MessageWhats.MSG_LOGIC_UPDATE_COINS);
    }
    
    public void addStrengthBottle(int count) {
        // Each bottle is worth two points, and the total is not capped at MAX_STAMINA_COUNT.
        addStrength(2 * count);
    }
    
    public void updateStrengthSaveTime() {
        strengthSaveTime = System.currentTimeMillis() /1000;
    }

    public long getStrengthSaveTime() {
        return strengthSaveTime;
    }

    // 按经过的时间恢复体力，未满时返回true
    private boolean checkStrength() {
        long currTime = System.currentTimeMillis() / 1000;
        if(strengthCount<MAX_STAMINA_COUNT) {
            // When the save time is not earlier than now, e.g. in the same second, nothing is
            // added and false is returned.
            if(strengthSaveTime < currTime) {
                // Counts whole 300-second periods since the save time, e.g. 750 seconds give 2; at
                // 8 points, a count of 5 is cut to the 2 that are missing.
                int value = (int)( (currTime- strengthSaveTime) / STRENGTH_DURATION);

                if (value > 0) {
                    if (strengthCount + value <= MAX_STAMINA_COUNT) {
                        addStrength(value);
                    }
                    else{
                        addStrength(MAX_STAMINA_COUNT - strengthCount );
                    }
                }

                // Returns true while strength is still below max after the regeneration.
                return strengthCount < MAX_STAMINA_COUNT;

            }
            else
                return false;
        }

        return false;
    }

    public long getStrengthCountDown() {
        boolean flag = checkStrength();
        if(flag) {
            long currTime = System.currentTimeMillis() /1000;
            // Seconds left until the next point: with the clock started 120 seconds ago this
            // returns 180. It returns -1 when stamina is full or the save time is not in the past.
            long dt = (currTime - strengthSaveTime);
            return STRENGTH_DURATION - dt;
        }

        return -1;
    }

    public void addScoreBoostLevel() {
        // The level is raised before pricing, so buying level 1 costs getCoinNeeded(1) = 100.
        // Levels above ScoreBoostDatas.MAX_SCORE_BOOST have no table entry, so callers must check
        // that limit first.
        scoreBoostLevel++;

        int coin = ScoreBoostDatas.getInstance().getCoinNeeded(scoreBoostLevel);
        coinCount-=coin;

        SharedPrefs.saveCoinCount(coinCount);

        Tracker analysticsTracker = ((GameActivity)Racing.app).getTracker();
        analysticsTracker.send(new HitBuilders.EventBuilder()
            .setCategory(AnalysticsKey.CATAGORY_SELECT_MOTO)
            .setAction("AddScoreBoostLevel")
            .setLabel("")
            .setValue(scoreBoostLevel)
            .build());

        MessageManager.getInstance().sendSimpleMessage(4, MessageWhats.MSG_LOGIC_UPDATE_COINS);
        MessageManager.getInstance().sendSimpleMessage(4, MessageWhats.MSG_LOGIC_UPDATE_SCORE_BOOST);
    }

    public int getScoreBoostLevel() {
        return scoreBoostLevel;
    }

    public void resetBoostLevel() {
        // Only the in-memory level changes and a message is sent; nothing is written to
        // SharedPrefs.
        scoreBoostLevel = 0;

        MessageManager.getInstance().sendSimpleMessage(4, MessageWhats.MSG_LOGIC_UPDATE_SCORE_BOOST);

    }

    public void unlockMoto(int index) {
        // Adding an index that is already owned leaves the bitmask unchanged, because getCarOwn
        // ORs the bits.
        motos.add(index);

        MotoConfigureData configData = MotoManager.getInstance().getMotoConfigData(index);
        // The isUseGem flag decides whether the price comes from crystals or coins; both counts
        // and the ownership mask are then saved.
        if(configData.isUseGem) {
            crystalCount-=configData.getUnlockValue();
        }
        else{
            coinCount-=configData.getUnlockValue();
        }

        SharedPrefs.saveCoinCount(coinCount);
        SharedPrefs.saveCrystalCount(crystalCount);
        SharedPrefs.saveCarOwn(getCarOwn());


        Tracker analysticsTracker = ((GameActivity)Racing.app).getTracker();
        // The event's value is the crystal count after the price was taken.
        analysticsTracker.send(new HitBuilders.EventBuilder()
            .setCategory(AnalysticsKey.CATAGORY_SELECT_MOTO)
            .setAction("UnlockMoto")
            .setLabel(configData.nameTexture)
            .setValue(crystalCount)
            .build());


        MessageManager.getInstance().sendSimpleMessage(4, MessageWhats.MSG_LOGIC_UPDATE_COINS);
        MessageManager.getInstance().sendSimpleMessage(4, MessageWhats.MSG_LOGIC_UPDATE_MOTO);
    }

    public boolean isUnlocked(int index) {
        for (Integer i : motos) {
            // i is unboxed, so the comparison is by value, not by Integer identity.
            if (i == index)
                return true;
        }
        return false;
    }

    // carown存车的下标 0为第一辆 4为第5辆
    public int getCarOwn() {
        int v = 0;
        for (Integer index : motos) {
            // Index i sets bit 2^i: owning 0, 1 and 4 gives 1 | 2 | 16 = 19.
            int flag = (int) FastMath.pow(2, index);
            v |= flag;
        }

        return v;
    }

    public void saveToDisk() {

    }

    private void fromCarOwn(int v) {
        motos.clear();
        // Only bits below MotoDatas.MOTO_COUNT are read and higher bits are ignored; 19 decodes
        // back to [0, 1, 4].
        for (int i = 0; i < MotoDatas.MOTO_COUNT; i++) {

            int flag = (int) FastMath.pow(2, i);
            int temp = v & flag;

            if (temp != 0) {
                motos.add(i);
            }
        }
    }
}
