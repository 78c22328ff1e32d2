package com.dev.puer.vk_guests.helpers;

import android.app.Activity;
import android.widget.Toast;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.fragments.CoinsUpdateInt;
import com.dev.puer.vk_guests.models.AddBalanceModel;
import com.dev.puer.vk_guests.models.AddBalanceResponseModel;
import com.dev.puer.vk_guests.until.IabHelper;
import com.dev.puer.vk_guests.until.IabResult;
import com.dev.puer.vk_guests.until.Purchase;
import com.dev.puer.vk_guests.utils.VkUtils;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Google Play purchases of an activity: the full version (Const.BUY_FULL_INDEX) and the coin packs
 * (Const.BUY_COINS_*_INDEX). Only a purchase whose Google signature verified counts: coins are then
 * credited on the pay server (add_balance) and the pack is consumed; the full version sets the
 * full-version flag. The activity passes every activity result to getIabHelper().
 */
public class InApp {
    private static final int RC_PURCHASE = 10001;

    /** By buy index: SKU, and the coins a pack credits (index 0 unused, 1 is the full version). */
    private static final String[] SKUS = {null, Const.ITEM_SKU_1, Const.ITEM_SKU_2, Const.ITEM_SKU_3,
            Const.ITEM_SKU_4, Const.ITEM_SKU_5};
    private static final int[] COINS = {0, 0, 100, 500, 1000, 10000};

    private final Activity mActivity;
    private final IabHelper mIabHelper;

    public InApp(Activity activity) {
        mActivity = activity;
        mIabHelper = new IabHelper(activity, Const.BASE64_ENCODED_PUBLIC_KEY);
        mIabHelper.startSetup();
    }

    /** Never null, also when billing is unavailable. */
    public IabHelper getIabHelper() {
        return mIabHelper;
    }

    public void disposeIabHelper() {
        mIabHelper.dispose();
    }

    public void buySku(int index) {
        if (!mIabHelper.isReady()) {
            toast("Оплата через Google Play недоступна на этом устройстве");
            return;
        }
        mIabHelper.launchPurchaseFlow(mActivity, SKUS[index], RC_PURCHASE, this::onPurchaseFinished);
    }

    private void onPurchaseFinished(IabResult result, Purchase purchase) {
        if (!result.isSuccess()) {
            switch (result.getResponse()) {
                case IabHelper.RESPONSE_USER_CANCELED:
                    toast("Покупка не завершена: оплата не прошла");
                    break;
                case IabHelper.ERROR_VERIFICATION:
                    toast("Покупка отклонена: подпись Google Play не прошла проверку");
                    break;
                default:
                    toast("Не удалось совершить покупку (" + result.getResponse() + ")");
            }
            return;
        }
        int index = Arrays.asList(SKUS).indexOf(purchase.getSku());
        if (index == Const.BUY_FULL_INDEX) {
            SettingsHelper.getsInstance().saveFullVersion(mActivity, true);
            toast("Полная версия открыта");
        } else if (index > Const.BUY_FULL_INDEX) {
            addBalance(purchase, COINS[index]);
        }
    }

    /** Credits the pack on the pay server; only then it is consumed and the toolbar updated. */
    private void addBalance(final Purchase purchase, int coins) {
        AddBalanceModel addBalanceModel = new AddBalanceModel();
        addBalanceModel.setVk_id(VkUtils.getVkId(mActivity));
        addBalanceModel.setCoins(coins);
        addBalanceModel.setAccess_hash(mActivity.getString(R.string.hash_access));
        addBalanceModel.setPurchase_data(purchase.getOriginalJson());
        addBalanceModel.setSignature(purchase.getSignature());

        RetrofitFactory.initRetrofitInterface("https://pay-api.example/").addBalance(addBalanceModel)
                .enqueue(new Callback<AddBalanceResponseModel>() {
                    @Override
                    public void onResponse(Call<AddBalanceResponseModel> call, Response<AddBalanceResponseModel> response) {
                        AddBalanceResponseModel responseModel = response.body();
                        if (responseModel == null || !responseModel.isStatus()) {
                            notCredited();
                            return;
                        }
                        mIabHelper.consumeAsync(purchase);
                        if (mActivity instanceof CoinsUpdateInt)
                            ((CoinsUpdateInt) mActivity).updateToolbarCoins(responseModel.getBalance());
                        toast(App.getAppContext().getResources().getString(R.string.coins_updated_info));
                    }

                    @Override
                    public void onFailure(Call<AddBalanceResponseModel> call, Throwable t) {
                        notCredited();
                    }
                });
    }

    /** The pack stays owned (not consumed): buying it again re-sends it without a new payment. */
    private void notCredited() {
        toast("Оплата прошла, но монеты не зачислены. Купите этот пакет ещё раз: повторно оплата не спишется");
    }

    private static void toast(String text) {
        Toast.makeText(App.getAppContext(), text, Toast.LENGTH_LONG).show();
    }
}
