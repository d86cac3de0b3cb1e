/*
 * Holds fixed lists of asset paths, grouped by screen (fonts, menus, panel, game over, tutorial,
 * moto selection, store, common buttons) and by model kind (scenes, cars, rider, motos, selection
 * backdrop). The class only declares the arrays; nothing here loads them. Groups mix .jpg and .png
 * images with .json files.
 */
package com.dorrovik.moto;

public class TextureGroups {

	/**
	 * The png entries for Arial_Regular, enter_sansman, car_name, store_coin, Arial_Italic and the
	 * four number fonts have base names matching the textures RacingGraphics.createFonts looks up;
	 * the 13 entries also include two jpg files and two slide png files.
	 */
	public static final String[] FONT_TEXTURES = new String[] { "Fonts/black.jpg", "Fonts/Arial_Regular.png",  "Fonts/enter_sansman.png", "Fonts/car_name.png",
			"Fonts/number/boost_num.png", "Fonts/number/score_num.png", "Fonts/number/shuzi_03.png", "Fonts/number/shuzi_01.png", "Fonts/store_coin.png", "Fonts/white.jpg", "Fonts/slide_fg.png", "Fonts/slide_bg.png", "Fonts/Arial_Italic.png"};

	/**
	 * The menu group pairs one jpg with menu.json.
	 */
	public static final String[] MENU_TEXTURES = new String[] { "Textures/MenuTextures/menus/cover_bg.jpg",
			"Textures/MenuTextures/menus/menu.json" };

	public static final String[] PANEL_TEXTURES = new String[] { "Textures/MenuTextures/panel/warning_64_32.png",
			"Textures/MenuTextures/panel/pointer.png" , "Textures/MenuTextures/panel/panel.json"};

	/**
	 * The game-over group lists its .json before its png.
	 */
	public static final String[] GAMEOVER_TEXTURES = new String[] { "Textures/MenuTextures/gameover/gameover.json",
			"Textures/MenuTextures/gameover/gameovershuzi.png" };

	/**
	 * The tutorial, moto-selection UI and store groups each hold a single .json path and no image
	 * path.
	 */
	public static final String[] TUTORIAL_TEXTURES = new String[] { "Textures/MenuTextures/tutorial/tutorial.json" };

	public static final String[] SELECT_MOTO_UI_TEXTURES = new String[] { "Textures/MenuTextures/selectMoto/selectMoto.json" };

	public static final String[] STORE_TEXTURES = new String[] { "Textures/MenuTextures/store/store.json" };

	/**
	 * The trailing comma after the last entry is allowed in a Java array initializer and adds no
	 * element, so the length is 5.
	 */
	public static final String[] COMMON_TEXTURES = new String[] {
			"Textures/MenuTextures/common/btn_close_normal.png", 
			"Textures/MenuTextures/common/btn_close_press.png",
			"Textures/MenuTextures/common/btnblue_press.png",
			"Textures/MenuTextures/common/btnblue_normal.png",
			"Textures/MenuTextures/common/weeklychart_bg.png",
			};
	
	/**
	 * 45 paths under Textures/ModelTextures/Scenes; the jpg entries carry no alpha channel, as
	 * JPEG has none, while the png entries can.
	 */
	public static final String[] SCENES_TEXTURES = new String[]{"Textures/ModelTextures/Scenes/dengxiang.jpg",
		"Textures/ModelTextures/Scenes/shandi_shachehen.png",
		"Textures/ModelTextures/Scenes/haishui.jpg",
		"Textures/ModelTextures/Scenes/xiaozhen_dimian.jpg",
		"Textures/ModelTextures/Scenes/xuedi_shachehen.png",
		"Textures/ModelTextures/Scenes/songshulin.png",
		"Textures/ModelTextures/Scenes/fengshugan.jpg",
		"Textures/ModelTextures/Scenes/xiaozhen_lumian.jpg",
		"Textures/ModelTextures/Scenes/diaoqiqo_xiugai.jpg",
		"Textures/ModelTextures/Scenes/fengshutouying-shachehen.png",
		"Textures/ModelTextures/Scenes/qiangzhuan.jpg",
		"Textures/ModelTextures/Scenes/shandi1.jpg",
		"Textures/ModelTextures/Scenes/yangguang.png",
		"Textures/ModelTextures/Scenes/shandi_paodao.jpg",
		"Textures/ModelTextures/Scenes/suidao_lumian.jpg",
		"Textures/ModelTextures/Scenes/shandi_cao.png",
		"Textures/ModelTextures/Scenes/xuedi.jpg",
		"Textures/ModelTextures/Scenes/shamo.jpg",
		"Textures/ModelTextures/Scenes/qita.jpg",
		"Textures/ModelTextures/Scenes/songshu2.png",
		"Textures/ModelTextures/Scenes/langan.png",
		"Textures/ModelTextures/Scenes/fengshuye.png",
		"Textures/ModelTextures/Scenes/shitou.jpg",
		"Textures/ModelTextures/Scenes/diaoqiao_shidun.jpg",
		"Textures/ModelTextures/Scenes/xiaozhen_touying.png",
		"Textures/ModelTextures/Scenes/suidao_dizhuan.jpg",
		"Textures/ModelTextures/Scenes/shukeng.jpg",
		"Textures/ModelTextures/Scenes/suidao_dutou.jpg",
		"Textures/ModelTextures/Scenes/suidao.jpg",
		"Textures/ModelTextures/Scenes/diaoqiao.png",
		"Textures/ModelTextures/Scenes/shamotouying-shachehen.png",
		"Textures/ModelTextures/Scenes/shu.png",
		"Textures/ModelTextures/Scenes/loufang_01.jpg",
		"Textures/ModelTextures/Scenes/shamo_zhiwu.png",
		"Textures/ModelTextures/Scenes/suidao_lumian-guodu.png",
		"Textures/ModelTextures/Scenes/shandi_kushu.png",
		"Textures/ModelTextures/Scenes/suidao_dutou2.jpg",
		"Textures/ModelTextures/Scenes/songshu1.png",
		"Textures/ModelTextures/Scenes/wa.jpg",
		"Textures/ModelTextures/Scenes/shamo_paodao.jpg",
		"Textures/ModelTextures/Scenes/st.jpg",
		"Textures/ModelTextures/Scenes/diaoqiao_touying-shachehen.png",
		"Textures/ModelTextures/Scenes/haishui_shang.png",
		"Textures/ModelTextures/Scenes/xiaozhen_dizhuan.jpg",
		"Textures/ModelTextures/Scenes/fengshu_dimian.jpg"};
	
	/**
	 * 15 paths, with jpg and png mixed.
	 */
	public static final String[] CAR_TEXTURES = new String[]{
		"Textures/ModelTextures/Cars/qicheyingzi.png",
		"Textures/ModelTextures/Cars/TAXI.jpg",
		"Textures/ModelTextures/Cars/sanxiangche_taxi.jpg",
		"Textures/ModelTextures/Cars/Pickup_qing.jpg",
		"Textures/ModelTextures/Cars/wood.jpg",
		"Textures/ModelTextures/Cars/sanxiangche_bai.jpg",
		"Textures/ModelTextures/Cars/suv_lv.jpg",
		"Textures/ModelTextures/Cars/suv_zi.jpg",
		"Textures/ModelTextures/Cars/suv_lan.jpg",
		"Textures/ModelTextures/Cars/chedeng_hong.png",
		"Textures/ModelTextures/Cars/Pickup_huang.jpg",
		"Textures/ModelTextures/Cars/sanxiangche_paochei.jpg",
		"Textures/ModelTextures/Cars/Pickup_cheng.jpg",
		"Textures/ModelTextures/Cars/weiyi.jpg",
		"Textures/ModelTextures/Cars/chedeng_huang.png"};
	
	/**
	 * One of two model groups holding a single image path, the other being SELECT_MOTO_TEXTURES.
	 */
	public static final String[] MAN_TEXTURES = new String[]{"Textures/ModelTextures/Man/girl.jpg"};
	
	/**
	 * 15 paths under Motos, with png and jpg mixed as in the car group.
	 */
	public static final String[] MOTO_TEXTURES = new String[]{
		"Textures/ModelTextures/Motos/zisehuoyan01.png",
		"Textures/ModelTextures/Motos/huoyan_02.png",
		"Textures/ModelTextures/Motos/moto_yingzi.png",
		"Textures/ModelTextures/Motos/lansehuoyan02.png",
		"Textures/ModelTextures/Motos/moto06.jpg",
		"Textures/ModelTextures/Motos/moto05.jpg",
		"Textures/ModelTextures/Motos/lansehuoyan01.png",
		"Textures/ModelTextures/Motos/moto03.jpg",
		"Textures/ModelTextures/Motos/moto04.jpg",
		"Textures/ModelTextures/Motos/zisehuoyan02.png",
		"Textures/ModelTextures/Motos/qiliu.png",
		"Textures/ModelTextures/Motos/moto01.jpg",
		"Textures/ModelTextures/Motos/huoyan_03.png",
		"Textures/ModelTextures/Motos/huoyan_01.png",
		"Textures/ModelTextures/Motos/moto02.jpg"};
	
	public static final String[] SELECT_MOTO_TEXTURES = new String[]{"Textures/ModelTextures/SelectMoto/xuanche_jianbian.jpg"};
}
