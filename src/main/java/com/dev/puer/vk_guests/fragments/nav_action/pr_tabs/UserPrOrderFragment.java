/*
 * Shows four order cards for a PR purchase, each with a coin price, and passes the chosen card's
 * type code and coin cost to the host activity. onAttach stores the activity and casts it to the
 * listener. onCreateView binds the views through ButterKnife and fills the cards; onDestroyView
 * unbinds them, and onDetach drops both references. The standard card has two modes chosen by
 * PrUtils.isUsePrFree: a present card at zero coins, or a paid card at 100 coins. Without a
 * network connection a click shows a toast and nothing is passed on.
 */
package com.dev.puer.vk_guests.fragments.nav_action.pr_tabs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.helpers.NetworkHelper;
import com.dev.puer.vk_guests.utils.PrUtils;

public class UserPrOrderFragment extends Fragment {

    @BindView(R.id.pr_order_card_standart_coins_amount)
    TextView mStandartCoinsAmount;
    @BindView(R.id.pr_order_card_standart_title)
    TextView mStandartCoinsTitle;
    @BindView(R.id.pr_order_card_standart_count)
    TextView mStandartCoinsCount;
    @BindView(R.id.pr_order_card_gold_coins_amount)
    TextView mGoldCoinsAmount;
    @BindView(R.id.pr_order_card_platinum_coins_amount)
    TextView mPlatinumCoinsAmount;
    @BindView(R.id.pr_order_card_vip_coins_amount)
    TextView mVipCoinsAmount;

    /**
     * Set in onAttach and cleared in onDetach; every resource lookup and the PrUtils and
     * NetworkHelper checks go through it, so they rely on the fragment being attached.
     */
    private Activity mCurrentActivity;

    private UserPrOrderFragmentListener mUserPrOrderFragmentListener;

    private Unbinder mUnbinder;


    /**
     * The host activity must implement this; it receives the type code and the coins needed for
     * the chosen card.
     */
    public interface UserPrOrderFragmentListener {
        void replaceUserPrChoosePhoto(int resultPrType, int resultCoinsNeededAmount);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mCurrentActivity = (Activity) context;
        // The cast is rethrown with the activity's name, so a host that lacks the interface fails
        // at attach time rather than on the first click.
        try {
            mUserPrOrderFragmentListener = (UserPrOrderFragmentListener)
                    mCurrentActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(mCurrentActivity.toString()
                    + " должен реализовывать UserPrOrderFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View currentView = inflater.inflate(R.layout.fragment_user_pr_order, null);
        // The Unbinder is kept so that onDestroyView can clear the view fields and click
        // listeners.
        mUnbinder = ButterKnife.bind(this, currentView);

        // Must run after bind, because it writes to the bound TextViews.
        setOrderPrCardsUI();

        return currentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding a second time throws IllegalStateException, so this must run once per
        // onCreateView.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mCurrentActivity = null;
        mUserPrOrderFragmentListener = null;
    }

    /**
     * The standard card's title, count and price depend on the free-present flag, while the other
     * three cards only get a fixed coin price; all four price labels then get the same coin icon.
     */
    private void setOrderPrCardsUI() {
        // The same 100 serves as the view count in free mode and as the coin price in paid mode.
        // For example, free mode shows count 100 and 0 coins, and paid mode shows count
        // Const.VIEWS_PR_STANDART and 100 coins.
        final Integer pricePresentFree = 100;

        if (PrUtils.isUsePrFree(mCurrentActivity)) {
            mStandartCoinsTitle.setText(
                    mCurrentActivity.getResources().getString(R.string.pr_order_card_present_title));

            mStandartCoinsCount.setText(mCurrentActivity.getResources()
                    .getString(R.string.pr_order_card_standart_count, pricePresentFree));

            mStandartCoinsAmount.setText(mCurrentActivity.getResources()
                    .getString(R.string.pr_order_card_present_coins_amount, 0));

        } else {
            final int viewsStandartOrder = Const.VIEWS_PR_STANDART;

            mStandartCoinsTitle.setText(
                    mCurrentActivity.getResources().getString(R.string.pr_order_card_standart_title));

            mStandartCoinsCount.setText(mCurrentActivity.getResources()
                    .getString(R.string.pr_order_card_standart_count, viewsStandartOrder));

            mStandartCoinsAmount.setText(mCurrentActivity.getResources()
                    .getString(R.string.pr_order_card_standart_coins_amount, pricePresentFree));
        }


        // These prices match the coin amounts that choosePrType passes, so editing one without the
        // other makes the shown price differ from the amount sent on.
        final int priceGoldOrder = 300;
        final int pricePlatinumOrder = 500;
        final int priceVipOrder = 1500;


        mGoldCoinsAmount.setText(mCurrentActivity.getResources()
                .getString(R.string.pr_order_card_gold_coins_amount, priceGoldOrder));

        mPlatinumCoinsAmount.setText(mCurrentActivity.getResources()
                .getString(R.string.pr_order_card_platinum_coins_amount, pricePlatinumOrder));

        mVipCoinsAmount.setText(mCurrentActivity.getResources()
                .getString(R.string.pr_order_card_vip_coins_amount, priceVipOrder));

        // A single drawable is placed at the end of all four price labels.
        Drawable coinSmall = AppCompatResources.getDrawable(mCurrentActivity, R.drawable.ic_coin_small);

        mStandartCoinsAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, coinSmall, null);
        mGoldCoinsAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, coinSmall, null);
        mPlatinumCoinsAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, coinSmall, null);
        mVipCoinsAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, coinSmall, null);
    }

    /**
     * All four buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.pr_order_card_standart_btn, R.id.pr_order_card_gold_btn,
            R.id.pr_order_card_platinum_btn, R.id.pr_order_card_vip_btn})
    void choosePrType(View currentView) {
        // The network check comes before the switch, so the listener is never called while
        // offline.
        if (!NetworkHelper.isConnected(mCurrentActivity)) {
            Toast.makeText(App.getAppContext(),
                    getResources().getString(R.string.err_network_problem),
                    Toast.LENGTH_SHORT).show();

        } else {

            // arguments: pr type code, coins needed
            switch (currentView.getId()) {
                case R.id.pr_order_card_gold_btn:
                    mUserPrOrderFragmentListener.replaceUserPrChoosePhoto(2, 300);
                    break;

                case R.id.pr_order_card_platinum_btn:
                    mUserPrOrderFragmentListener.replaceUserPrChoosePhoto(3, 500);
                    break;

                case R.id.pr_order_card_standart_btn:
                    // The free flag is read again at click time. Free mode sends type 5 with 0
                    // coins, and otherwise type 1 with 100 coins, which matches the card as long
                    // as the flag has not changed since it was drawn.
                    if (PrUtils.isUsePrFree(mCurrentActivity)) {
                        mUserPrOrderFragmentListener.replaceUserPrChoosePhoto(5, 0);
                    } else {
                        mUserPrOrderFragmentListener.replaceUserPrChoosePhoto(1, 100);
                    }
                    break;

                case R.id.pr_order_card_vip_btn:
                    mUserPrOrderFragmentListener.replaceUserPrChoosePhoto(4, 1500);
                    break;
            }
        }
    }
}
