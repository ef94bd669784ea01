/*
 * A vertical view with two equal-width buttons above a WeChat-clean card. Phone boost goes through
 * HomeFragmentNew, and junk clean goes through HomeOnekeyCleanView's non-one-key launch. refresh
 * passes a show on to the card, and the boost button's window position is available for a guide.
 */
package com.lorvaria.cleaner.main.home.style2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.main.fragments.HomeFragmentNew;
import com.lorvaria.cleaner.main.model.WechatCleanViewHolder;

/** The style-2 home's clean menu: phone boost and junk clean, and the WeChat-clean card. */
public class HomeCleanMenuView extends LinearLayout {
    private final Button phoneBoost;
    private final WechatCleanViewHolder wechatCard;

    public HomeCleanMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        phoneBoost = new Button(context);
        phoneBoost.setText(R.string.boost_title);
        phoneBoost.setOnClickListener(v -> clickPhoneBoost());
        Button junkClean = new Button(context);
        junkClean.setText(R.string.lock_junk);
        junkClean.setOnClickListener(v -> HomeOnekeyCleanView.startJunkClean(getContext(), false));
        // A width of 0 with weight 1 on both buttons splits the row into equal halves.
        buttons.addView(phoneBoost, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(junkClean, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons);
        // The card is built with this view as its parent, and its view is added below the button
        // row.
        wechatCard = new WechatCleanViewHolder(LayoutInflater.from(context), this, context);
        addView(wechatCard.getView());
    }

    public void refresh() {
        wechatCard.onShow();
    }

    /**
     * Returns null until the button has been laid out. The array order matches the arguments of
     * HomeGuideView.show.
     */
    public int[] getPhoneBoostPosition() {
        return HomeOnekeyCleanView.positionOf(phoneBoost);
    }

    public void clickPhoneBoost() {
        HomeFragmentNew.startPhoneBoost(getContext(), false);
    }
}
