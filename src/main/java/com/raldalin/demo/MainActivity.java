/*
 * A demo screen that connects layout buttons to an ad SDK singleton. It shows interstitials by
 * placement name, and shows banners and promotions at a position chosen in a spinner. It also
 * handles link-outs and opens NewActivity. Each handler is a click callback that switches on the
 * clicked view's id and ignores any id it does not know. onCreate must run before the banner and
 * promotion handlers, because they read the spinners it looks up. onDestroy releases the banner
 * and promotion.
 */
package com.raldalin.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;

import com.raldalin.core.Adunion;
import com.raldalin.demo1.R;

public class MainActivity extends Activity {

	private final String TAG = "Joy_MainActivity"; 
	/**
	 * Both spinners are set in onCreate. Their selected index is used to pick from the position
	 * arrays.
	 */
	private Spinner bannerSpinner, promotionSpinner;
	// 下拉框的序号对应的 banner 位置
	private int [] mBannerPosition = {0, 1, 2, 3, 4, 5, 6, 7, 8};
	// 下拉框的序号对应的 promotion 位置
	private int [] mPromotionPosition = {0, 1, 2, 3, 4, 5, 6, 7, 8};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		bannerSpinner = findViewById(R.id.bannerposition);
		promotionSpinner = findViewById(R.id.promotionposition);
	}
	
	/**
	 * 弹出插播广告点击处理
	 * @param view
	 */
	public void interstitialAdClickHandler(View view){
		switch (view.getId()) {
		case R.id.gamestart:	
			Adunion.getInstance(this).showInterstitialAd("gamestart");
			break;
		case R.id.gamepause:
			Adunion.getInstance(this).showInterstitialAd("gamepause");
			break;
		case R.id.gamegift:
			Adunion.getInstance(this).showInterstitialAd("gamegift");
			break;
		case R.id.gameexit:
			Adunion.getInstance(this).showInterstitialAd("gameexit");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Banner广告点击处理
	 * @param view
	 */
	public void bannerAdClickHandler(View view){
		switch (view.getId()) {
		case R.id.showbanner:
			// The spinner index is used directly as an array index, so index 3 gives position 3.
			// The array has nine entries, so any index outside 0 to 8 throws
			// ArrayIndexOutOfBoundsException.
			int positionIndex = bannerSpinner.getSelectedItemPosition();			
			Adunion.getInstance(this).showBannerAd(mBannerPosition[positionIndex]);
			break;
		case R.id.closebanner:
			Adunion.getInstance(this).closeBannerAd();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 应用墙， 游戏数据
	 * @param view
	 */
	public void linkToClickHandler(View view){
		switch (view.getId()) {
		case R.id.moregame:
			Adunion.getInstance(this).linkTo("moregame");
			break;
		case R.id.gamescore:
			Adunion.getInstance(this).linkTo("gamescore");
			break;
		case R.id.gaincoins:
			// Here the string returned by linkTo is kept and logged as the coin result. The other
			// links discard what linkTo returns.
			String coins = Adunion.getInstance(this).linkTo("gaincoins");
			Log.i(TAG, "gain coins: " + coins);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 推广功能
	 * @param view
	 */
	public void promotionClickHandler(View view){
		switch (view.getId()) {
		case R.id.showpromotion:
			// The promotion spinner maps to its array the same way as the banner one, with the
			// same 0 to 8 range.
			int postion = promotionSpinner.getSelectedItemPosition();
			Adunion.getInstance(this).showPromotion(mPromotionPosition[postion]);
			break;
		case R.id.newactivity:
			Intent intent = new Intent(this, NewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The banner and the promotion are released before super.onDestroy runs.
		Adunion.getInstance(this).destroyBannerAd();
		Adunion.getInstance(this).destroyPromotion();
		super.onDestroy();
	}
	
}
