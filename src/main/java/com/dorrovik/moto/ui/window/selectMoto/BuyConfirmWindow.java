/*
 * Shows a modal dialog that asks the player to confirm unlocking the moto currently selected in
 * MotoManager. The constructor builds a background sprite, two lines of text and Yes/No buttons,
 * and registers the window as the buttons' click listener. layoutSelf places each widget relative
 * to the window or to another widget. A click on either button plays the click sound and closes
 * the dialog, and only Yes then unlocks the moto at the current index through Driver.
 */
package com.dorrovik.moto.ui.window.selectMoto;

import com.dorrovik.moto.data.driver.Driver;
import com.dorrovik.moto.gameentity.MotoManager;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.telterel.scene.flat.Sprite;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BaseButton;
import com.telterel.ui.BitmapButton;
import com.telterel.ui.Window;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.widget.TextBgButton;
import com.telterel.ui.widget.TextView;

/**
 * for moto
 */
public class BuyConfirmWindow extends Window implements BaseButton.ClickListener
{
    private Sprite bg;
    private TextView info;
    private TextView info2;
    private BitmapButton yesButton, noButton;

    public BuyConfirmWindow()
    {
        // The window is named and given a fixed size of 407 by 277, which the centre and bottom
        // anchors in layoutSelf are measured against.
        super("ConfirmBuyWindow", 407, 277);

        setBackgroundAlpha(0.6f);

        bg = new Sprite("Bombboxbg");
        BitmapFont font = FontManager.getInstance().getFont(
                "Fonts/enter_sansman.fnt");
        info = new TextView(font);
        info.setFontSize(24);
        info.setText("Are you sure to unlock");

        info2 = new TextView(font);
        info2.setFontSize(24);
        info2.setText("this moto?");

        yesButton = new TextBgButton("btnblue_normal", "btnblue_press",
                "btn_yes");

        noButton = new TextBgButton("btnblue_normal", "btnblue_press", "btn_no");

        // Both buttons report to onButtonClick, which tells them apart by reference.
        yesButton.setClickListener(this);
        noButton.setClickListener(this);

        addChild(bg);
        addChild(info);
        addChild(info2);
        addChild(noButton);
        addChild(yesButton);
    }

    // 实现基类的方法
    @Override
    protected void layoutSelf()
    {
        super.layoutSelf();
        LayoutUtil.layout(bg, AlignType.CENTER, this, AlignType.CENTER);
        LayoutUtil.layout(info, AlignType.CENTER, this, AlignType.CENTER, 0, 20);
        LayoutUtil.layout(info2, AlignType.CENTER_TOP, info, AlignType.CENTER_BOTTOM, 0, -5);
        // Both buttons share a vertical offset of 60 from the window's bottom centre and sit 93 to
        // either side of it, so they mirror each other.
        LayoutUtil.layout(yesButton, AlignType.CENTER, this,
                AlignType.CENTER_BOTTOM, 93, 60);
        LayoutUtil.layout(noButton, AlignType.CENTER, this,
                AlignType.CENTER_BOTTOM, -93, 60);
    }

    // 按钮点击处理
    @Override
    public void onButtonClick(AbstractWidget button)
    {
        Shared.gameManager().playSound(Sounds.Click);
        // The dialog pops itself before any action, so both buttons close it and No needs no
        // branch of its own.
        this.popFromManager();
        if (button == yesButton)
        {
            // 解锁该车
            int index = MotoManager.getInstance().getCurrentMotoIndex();
            // The index is read when Yes is pressed, not when the dialog was built, so the unlock
            // applies to whichever moto is selected at that moment.
            Driver.getInstance().unlockMoto(index);
        }
    }
}
