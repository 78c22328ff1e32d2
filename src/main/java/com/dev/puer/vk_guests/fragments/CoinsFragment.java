/*
 * Shows the user's coin balance and four buy buttons, and fills the buttons with store prices from
 * the in-app billing service. The buttons buy nothing themselves; each passes a fixed number to
 * the hosting activity through BuyCoinsListener. For prices, onCreate binds the billing service,
 * and onServiceConnected starts GetItemList, which queries the four SKUs on a worker thread.
 * onPostExecute then hands the list to setCurrentPrice, which writes each price onto the button
 * for its SKU. onAttach must run first, because the binding and the balance display both use the
 * stored activity.
 */
package com.dev.puer.vk_guests.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.vending.billing.IInAppBillingService;
import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.utils.DataUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinsFragment extends Fragment {
    @BindView(R.id.coins_yourBalance_value) TextView mYourBalanceValue;
    @BindView(R.id.coins_buy100_btn) Button mBtnBuy100Coins;
    @BindView(R.id.coins_buy500_btn) Button mBtnBuy500Coins;
    @BindView(R.id.coins_buy1000_btn) Button mBtnBuy1000Coins;
    @BindView(R.id.coins_buy10000_btn) Button mBtnBuy10000Coins;

    private Unbinder unbinder;

    private Activity mCurrentActivity;

    public interface BuyCoinsListener {
        void buySomeCoins(int productId);
    }

    private BuyCoinsListener mBuyCoinsListener;

    /**
     * Static, so it is shared by every instance of this fragment. It is set on connect, cleared on
     * disconnect and read from GetItemList's worker thread.
     */
    private static IInAppBillingService mService;

    private GetItemList mGetItemListTask;

    /**
     * setCurrentPrice matches results by id, so the order here does not decide which button gets
     * which price.
     */
    private ArrayList<String> mCoinsSkuList = new ArrayList<>(Arrays.asList(
            "com.puer.one.dev.vk_guests",
            "com.puer.two.dev.vk_guests",
            "com.puer.three.dev.vk_guests",
            "com.puer.four.dev.vk_guests"
    ));

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCurrentActivity = (Activity) context;
        // A failed cast is rethrown with a message naming the host, so a host that lacks the
        // interface fails at attach time.
        try {
            mBuyCoinsListener = (BuyCoinsListener) mCurrentActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(mCurrentActivity.toString()
                    + " должен реализовывать BuyCoinsListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCurrentPrice();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coins, null);
        // onDestroyView unbinds this, which nulls the view fields, so updateCoins must only run
        // while the view exists.
        unbinder = ButterKnife.bind(this, view);
        updateCoins();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // With its listener cleared, a task result that arrives after destruction no longer
        // reaches the buttons; the service connection is released next.
        if (mGetItemListTask != null)
            mGetItemListTask.setListener(null);

        if (mServiceConnect != null && mCurrentActivity != null) {
            mCurrentActivity.unbindService(mServiceConnect);
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCurrentActivity = null;
        mBuyCoinsListener = null;
    }

    /**
     * Maps each button to the number passed to buySomeCoins: the 100 button gives 2, 500 gives 3,
     * 1000 gives 4 and 10000 gives 5.
     */
    @OnClick({R.id.coins_buy100_btn, R.id.coins_buy500_btn, R.id.coins_buy1000_btn, R.id.coins_buy10000_btn})
    void buyCoins(View view) {
        switch (view.getId()) {
            case R.id.coins_buy100_btn:
                mBuyCoinsListener.buySomeCoins(2);
                break;
            case R.id.coins_buy500_btn:
                mBuyCoinsListener.buySomeCoins(3);
                break;
            case R.id.coins_buy1000_btn:
                mBuyCoinsListener.buySomeCoins(4);
                break;
            case R.id.coins_buy10000_btn:
                mBuyCoinsListener.buySomeCoins(5);
                break;
        }
    }

    //TODO может настройки считывать из SQLite?
    public void updateCoins() {
        // Reads the stored balance, formats it with DataUtils.formatNumber into the balance string
        // resource, then plays the shake animation on the value.
        int yourBalance = SettingsHelper.getsInstance().getBalance(mCurrentActivity);
        mYourBalanceValue.setText(
                mCurrentActivity.getResources().getString(
                        R.string.coins_yourBalance_value,
                        DataUtils.formatNumber(yourBalance)
                )
        );
        shakeBalance();
    }

    private void shakeBalance() {
        Animation shake = AnimationUtils.loadAnimation(mCurrentActivity, R.anim.shake);
        mYourBalanceValue.startAnimation(shake);
    }

    private void initCurrentPrice() {
        // The intent uses the billing service's bind action and is limited to the
        // com.android.vending package. With no attached activity the method returns before
        // binding, and no prices are fetched.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");

        if (mCurrentActivity == null) return;

        mCurrentActivity.bindService(serviceIntent, mServiceConnect, Context.BIND_AUTO_CREATE);
    }

    /**
     * Created with the fragment, so it already exists when onCreate binds with it and when
     * onDestroy unbinds it.
     */
    private ServiceConnection mServiceConnect = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mService = IInAppBillingService.Stub.asInterface(iBinder);

            mGetItemListTask = new GetItemList(
                mCurrentActivity.getPackageName(), mCoinsSkuList
            );

            // The listener ignores a null result, so after any failure the buttons keep their
            // layout text.
            mGetItemListTask.setListener(
                skuPrice -> {
                    if (skuPrice != null)
                        for (SkuPriceModel model : skuPrice) setCurrentPrice(model);
                }
            );

            mGetItemListTask.execute();
        }
    };

    private static class GetItemList extends AsyncTask<Integer, Integer, ArrayList<SkuPriceModel>> {
        private SkuAsyncTaskListener listener;

        private String mPackageName;
        private ArrayList<String> mAllSku;

        void setListener(SkuAsyncTaskListener listener) {
            this.listener = listener;
        }

        public interface SkuAsyncTaskListener {
            void onSkuAsyncTaskFinished(ArrayList<SkuPriceModel> skuPriceModels);
        }

        GetItemList(String packageName, ArrayList<String> allSku) {
            mPackageName = packageName;
            mAllSku = allSku;
        }

        @Override
        protected ArrayList<SkuPriceModel> doInBackground(Integer... values) {
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", mAllSku);
            try {
                // Requests billing API version 3 with the inapp item type. A RESPONSE_CODE of 0
                // means success; any other code falls through to return null.
                Bundle skuDetail = mService.getSkuDetails(3, mPackageName, "inapp", querySkus);
                int response = skuDetail.getInt("RESPONSE_CODE");

                if (response == 0) {

                    ArrayList<String> responseList = skuDetail.getStringArrayList("DETAILS_LIST");
                    ArrayList<SkuPriceModel> skuPrice = new ArrayList<>();

                    if (responseList != null) {
                        int responseCounter = 0;
                        for (String thisResponse : responseList) {
                            // Each DETAILS_LIST entry is a JSON string, and a missing productId or
                            // price key throws JSONException.
                            JSONObject object = new JSONObject(thisResponse);
                            String sku = object.getString("productId");
                            String price = object.getString("price");

                            skuPrice.add(new SkuPriceModel(sku, price));
                            responseCounter++;
                        }
                        // Partial results are dropped: if 3 of the 4 requested SKUs come back, the
                        // list becomes null and no button shows a price.
                        if (responseCounter < mAllSku.size()) {
                            //TODO пока не придумал, что с этим делать
                            return null;
                        } else {
                            return skuPrice;
                        }
                    }
                }

            } catch (NullPointerException e) {
                // Errors are caught on the worker thread, so each toast is posted to the main
                // looper, and each catch formats its own number into the message. A null mService
                // ends up here as a NullPointerException.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(
                    App.getAppContext(),
                    App.getAppContext().getResources().getString(R.string.err_get_price, 1),
                    Toast.LENGTH_SHORT
                ).show());
            } catch (RemoteException e) {
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(
                    App.getAppContext(),
                    App.getAppContext().getResources().getString(R.string.err_get_price, 2),
                    Toast.LENGTH_SHORT
                ).show());
            } catch (JSONException e) {
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(
                    App.getAppContext(),
                    App.getAppContext().getResources().getString(R.string.err_json, 12) + e.toString(),
                    Toast.LENGTH_SHORT
                ).show());
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<SkuPriceModel> allPriceSku) {
            // Runs on the main thread, and a null listener, as set by onDestroy, discards the
            // result.
            if (listener != null) listener.onSkuAsyncTaskFinished(allPriceSku);
        }
    }

    private static class SkuPriceModel {
        private String mSkuId;
        private String mSkuPrice;

        SkuPriceModel(String id, String price) {
            mSkuId = id;
            mSkuPrice = price;
        }

        String getSkuPrice() {
            return mSkuPrice;
        }
    }

    private void setCurrentPrice(SkuPriceModel skuPrice) {
        // Null checks skip buttons whose views have been unbound, and an unknown id changes
        // nothing.
        switch (skuPrice.mSkuId) {
            case "com.puer.one.dev.vk_guests":
                if (mBtnBuy100Coins != null) mBtnBuy100Coins.setText(skuPrice.getSkuPrice());
                break;
            case "com.puer.two.dev.vk_guests":
                if (mBtnBuy500Coins != null) mBtnBuy500Coins.setText(skuPrice.getSkuPrice());
                break;
            case "com.puer.three.dev.vk_guests":
                if (mBtnBuy1000Coins != null) mBtnBuy1000Coins.setText(skuPrice.getSkuPrice());
                break;
            case "com.puer.four.dev.vk_guests":
                if (mBtnBuy10000Coins != null) mBtnBuy10000Coins.setText(skuPrice.getSkuPrice());
                break;
        }
    }
}
