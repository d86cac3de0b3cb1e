/*
 * Collects asset paths for bitmap fonts, number fonts and a TrueType font, plus a level length
 * value. The .fnt and .png entries come in pairs, a font description and its texture. The
 * number-font entries are base paths with no file extension. Keep each description and texture
 * pair in step when renaming assets.
 */
package com.dorrovik.moto.global;

public class GameConstants {
	public static final String ARIAL_ITALIC_EFFECT_FONT_DES = "Fonts/Arial_Italic.fnt";
	public static final String ARIAL_ITALIC_FONT_TEXTURE = "Fonts/Arial_Italic.png";
	public static final String ARIAL_REGULAR_EFFECT_FONT_DES = "Fonts/Arial_Regular.fnt";

	public static final String ARIAL_REGULAR_FONT_TEXTURE = "Fonts/Arial_Regular.png";
	/**
	 * These number-font paths have no extension, unlike the .fnt and .png paths above.
	 */
	public static final String CHART_WINDOW_SCORE_NUM_FONT = "Fonts/number/chart_score_num";
	public static final String CHART_WINDOW_RANK_NUM_FONT = "Fonts/number/chart_rank_num";
	public static final String GAME_PANEL_SCORE_NUM_FONT = "Fonts/number/shuzi_03";
	public static final String GAME_PANEL_BOOST_NUM_FONT = "Fonts/number/boost_num";
	public static final String GAME_PANEL_SPEED_NUM_FONT = "Fonts/number/shuzi_01";
	public static final String GAME_PANEL_SCORE_BUBBLE_NUM_FONT = "Fonts/number/score_num";
	public static final String AUTOMETER_KEDU_FONT = "fonts/texturefont/kedu";
	public static final String ENTER_SANSMAN_EFFECT_FONT_DES = "Fonts/car_name.fnt";
	public static final String ENTER_SANSMAN_EFFECT_FONT_TEXTURE = "Fonts/car_name.png";
	public static final String ENTER_SANSMAN_FONT_DES = "Fonts/enter_sansman.fnt";
	public static final String ENTER_SANSMAN_FONT_TEXTURE = "Fonts/enter_sansman.png";
	public static final String STORE_PRICE_EFFECT_FONT_DES = "Fonts/store_price.fnt";
	public static final String STORE_PRICE_FONT_TEXTURE = "Fonts/store_price.png";

	public static final String STORE_COIN_FONT_DES = "Fonts/store_coin.fnt";
	public static final String STORE_COIN_FONT_TEXTURE = "Fonts/store_coin.png";

	/**
	 * Pairs a key name with the path of a TrueType font file.
	 */
	public final static String ENTSANI = "entsani";
	public final static String ENTSANI_PATH = "Fonts/entsani.ttf";

	/**
	 * This is computed in float arithmetic, so 2000 / 3.6f gives about 555.56 rather than an
	 * integer.
	 */
	public final static float LEVEL_LONGTH = 2000 / 3.6f;
}
