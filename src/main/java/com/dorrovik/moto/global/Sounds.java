/*
 * Declares the game's sound effects as SoundType constants, each built from a resource id, a
 * boolean and a float of 1. ALL_SOUNDS gathers them so they can be handled as one set.
 */
package com.dorrovik.moto.global;

import com.raldalin.demo1.R;
import com.telterel.sound.SoundType;

public class Sounds {
	/**
	 * Click and ClickEngine take their ids from R.array entries of one package. The others use raw
	 * resources of another package.
	 */
	public final static SoundType Click = new SoundType(R.array.promotion_position, true, 1);
	public final static SoundType ClickEngine = new SoundType(R.array.banner_position, true, 1f);
	public final static SoundType Overtake = new SoundType(com.regame.crazymotolite.R.raw.snd_overtake, true, 1f);
	public final static SoundType TutorialEnd = new SoundType(com.regame.crazymotolite.R.raw.snd_tutorial_end, true, 1f);
	public final static SoundType CrashShort = new SoundType(com.regame.crazymotolite.R.raw.snd_crash_short, true, 1f);
	/**
	 * The three gear sounds pass false where every other sound passes true.
	 */
	public final static SoundType GearUpLoop = new SoundType(com.regame.crazymotolite.R.raw.snd_gearup_short, false, 1f);
	public final static SoundType GearNormalLoop = new SoundType(com.regame.crazymotolite.R.raw.snd_gearnormal_short, false, 1f);
	public final static SoundType GearDownLoop = new SoundType(com.regame.crazymotolite.R.raw.snd_geardown, false, 1f);

	/**
	 * Lists all eight constants declared above, in a different order. Code that loops over it sees
	 * this order.
	 */
	public final static SoundType[] ALL_SOUNDS = new SoundType[] { Click, Overtake, GearDownLoop,
			GearUpLoop, GearNormalLoop, CrashShort, ClickEngine, TutorialEnd };

}
