/*
 * Hosts the app's main screen: a bottom navigation bar and a popup "more" menu choose which
 * fragment fills the base container, and each swap also inflates a matching custom toolbar. On
 * creation it reads the VK id and, only when one exists, chains network work: VK profile data,
 * then photos, promotion history and the coin balance, then the guest list, plus a delayed game
 * registration. Purchases, subscriptions, top placement and promotion orders reach it through the
 * listener interfaces it implements, and each one calls the pay or general Retrofit service and
 * updates balances saved in SettingsHelper. One shared load dialog, a Realm instance and a few
 * flags are used by all these callbacks, so most paths end by dismissing that dialog. Local
 * broadcasts for new guests are handled only between onResume and onPause.
 */
package com.dev.puer.vk_guests;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.application.load_dialog.LoadDialog;
import com.dev.puer.vk_guests.custom.dialog.BuyFullDialog;
import com.dev.puer.vk_guests.custom.dialog.BuyOneDayDialog;
import com.dev.puer.vk_guests.custom.dialog.BuyPrSuccessDialog;
import com.dev.puer.vk_guests.custom.dialog.BuyTopInfoDialog;
import com.dev.puer.vk_guests.custom.dialog.BuyTopPaidDialog;
import com.dev.puer.vk_guests.custom.dialog.BuyTopSuccessDialog;
import com.dev.puer.vk_guests.custom.dialog.ExitDialog;
import com.dev.puer.vk_guests.custom.dialog.NoCoinsDialog;
import com.dev.puer.vk_guests.custom.dialog.NotificationEventDialog;
import com.dev.puer.vk_guests.custom.dialog.NotificationTrapDialog;
import com.dev.puer.vk_guests.custom.dialog.SupportDialog;
import com.dev.puer.vk_guests.custom.menu.more_menu.PowerMenuUtils;
import com.dev.puer.vk_guests.fragments.CoinsFragment;
import com.dev.puer.vk_guests.fragments.CoinsUpdateInt;
import com.dev.puer.vk_guests.fragments.NoEventsFragment;
import com.dev.puer.vk_guests.fragments.game_profile.FastGameWaitFragment;
import com.dev.puer.vk_guests.fragments.game_profile.GameFragmentChanger;
import com.dev.puer.vk_guests.fragments.game_profile.GameRegistrationFragment;
import com.dev.puer.vk_guests.fragments.game_profile.UserGameProfileFragment;
import com.dev.puer.vk_guests.fragments.game_profile.messages.GameChatFragment;
import com.dev.puer.vk_guests.fragments.game_profile.messages.GameMessagesFragment;
import com.dev.puer.vk_guests.fragments.game_profile.messages.GameMessagesListener;
import com.dev.puer.vk_guests.fragments.game_profile.mutuallies.GameMutualliesFragment;
import com.dev.puer.vk_guests.fragments.nav_action.ActivityFragment;
import com.dev.puer.vk_guests.fragments.nav_action.BuyPromotionListener;
import com.dev.puer.vk_guests.fragments.nav_action.BuyVersionListener;
import com.dev.puer.vk_guests.fragments.nav_action.EventFragment;
import com.dev.puer.vk_guests.fragments.nav_action.RatingFragment;
import com.dev.puer.vk_guests.fragments.nav_action.TrapFragment;
import com.dev.puer.vk_guests.fragments.nav_action.UserPrFragment;
import com.dev.puer.vk_guests.fragments.nav_action.UserPrOrderListener;
import com.dev.puer.vk_guests.fragments.nav_action.pr_tabs.UserPrChoosePhotoFragment;
import com.dev.puer.vk_guests.fragments.nav_action.pr_tabs.UserPrHowWorkFragment;
import com.dev.puer.vk_guests.fragments.nav_action.pr_tabs.UserPrOrderFragment;
import com.dev.puer.vk_guests.fragments.nav_action.trap_tabs.TrapGuestsFragment;
import com.dev.puer.vk_guests.helpers.GuestBuilder;
import com.dev.puer.vk_guests.helpers.InApp;
import com.dev.puer.vk_guests.helpers.NetworkHelper;
import com.dev.puer.vk_guests.helpers.OneSignalHelper;
import com.dev.puer.vk_guests.helpers.RealmConfig;
import com.dev.puer.vk_guests.helpers.RealmHelper;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.AddToTopResponse;
import com.dev.puer.vk_guests.models.AllGuestPrModel;
import com.dev.puer.vk_guests.models.ChangeBalanceModel;
import com.dev.puer.vk_guests.models.ChangeBalanceResponseModel;
import com.dev.puer.vk_guests.models.GetBalanceModel;
import com.dev.puer.vk_guests.models.GetBalanceResponseModel;
import com.dev.puer.vk_guests.models.GetSubscriptionModel;
import com.dev.puer.vk_guests.models.GetSubscriptionResponseModel;
import com.dev.puer.vk_guests.models.GuestForPackagePR;
import com.dev.puer.vk_guests.models.JSONPRId;
import com.dev.puer.vk_guests.models.PRGuest;
import com.dev.puer.vk_guests.models.PreviewModel;
import com.dev.puer.vk_guests.models.PreviewResponseModel;
import com.dev.puer.vk_guests.models.RegFromVkResponse;
import com.dev.puer.vk_guests.models.SetSubscriptionModel;
import com.dev.puer.vk_guests.models.SetSubscriptionResponseModel;
import com.dev.puer.vk_guests.models.User;
import com.dev.puer.vk_guests.models.game.UserGameProfile;
import com.dev.puer.vk_guests.models.game.chat.Chat;
import com.dev.puer.vk_guests.models.game.chat.ChatResponse;
import com.dev.puer.vk_guests.models.realm_model.HistoryUserInfo;
import com.dev.puer.vk_guests.models.realm_model.PRUserModel;
import com.dev.puer.vk_guests.models.realm_model.PhotoStatus;
import com.dev.puer.vk_guests.models.realm_model.RealmPhotoModel;
import com.dev.puer.vk_guests.utils.ComponentUtils;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.dev.puer.vk_guests.utils.RetrofitInterface;
import com.dev.puer.vk_guests.utils.VkUtils;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.skydoves.powermenu.CustomPowerMenu;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single activity that owns navigation, toolbars and server calls; fragments and dialogs reach it
 * through the callback interfaces listed here and never swap the container themselves, so any new
 * screen that needs a toolbar must be routed through loadFragment in this class.
 */
public class BaseActivity extends AppCompatActivity implements
        ExitDialog.ExitDialogListener,
        BuyVersionListener,
        BuyFullDialog.BuyFullDialogListener,
        BuyOneDayDialog.BuyOneDayDialogListener,
        NoCoinsDialog.NoCoinsDialogListener,
        CoinsFragment.BuyCoinsListener,
        BuyPromotionListener,
        BuyTopPaidDialog.BuyTopPaidDialogListener,
        BuyTopInfoDialog.BuyTopInfoDialogListener,
        BuyTopSuccessDialog.BuyTopSuccessDialogListener,
        UserPrOrderListener,
        UserPrOrderFragment.UserPrOrderFragmentListener,
        UserPrChoosePhotoFragment.UserPrChoosePhotoListener,
        ActivityFragment.ActivityFragmentListener,
        BuyPrSuccessDialog.BuyPrSuccessDialogListener,
        CoinsUpdateInt,
        NotificationTrapDialog.NotificationTrapDialogListener,
        NotificationEventDialog.NotificationEventDialogListener,
        GameFragmentChanger,
        GameMessagesListener {

    /**
     * These views are filled by ButterKnife.bind in onCreate, so any method that touches them
     * before that call would see null; several methods still test mBottomNavMain for null before
     * using it.
     */
    @BindView(R.id.toolbar_base) Toolbar mToolbarBase;
    @BindView(R.id.bottom_nav_main) BottomNavigationView mBottomNavMain;
    @BindView(R.id.bg_base_top) ImageView mBgBaseTop;
    /**
     * Full-screen overlay shown while the more menu is open; tapping it is handled by
     * clickedOnTransparentDialog, which restores the previous bottom tab.
     */
    @BindView(R.id.bg_transparent_dialog) RelativeLayout mBgTransparentDialog;
    @BindView(R.id.root_container) FrameLayout rootContainer;

    /**
     * Static, so it outlives this activity instance for the whole process. It is set true after a
     * successful balance response and false when the balance request made with action "start"
     * fails; checkBuyFullVersion and checkBuyOneDayVersion only open their purchase dialogs while
     * it is true.
     */
    private static boolean robolikerStatus;

    /**
     * Billing helper created in onCreate; onActivityResult routes results to it and onDestroy
     * disposes it, so a purchase started by buySku only completes while this instance is alive.
     */
    private InApp mInApp;
    /**
     * One load dialog shared by every request in this class: a method shows it before a call and
     * its callbacks dismiss it, so a path that returns without dismissing leaves the spinner on
     * screen.
     */
    private LoadDialog mLoadDialog;
    private Realm mRealm;
    /**
     * Two Retrofit services: balance, preview and balance-change calls go through mRiPay, while
     * subscription, promotion-guest and top-placement calls go through mRiGeneral.
     */
    private RetrofitInterface mRiPay, mRiGeneral;

    /**
     * Means "no more-menu item chosen" for mSelectedMoreMenuItem and the menu's selected position,
     * and is also the default notification type read by the broadcast receiver, where it matches
     * no case.
     */
    private static final int DEFAULT_NAV_INDEX = -1;
    /**
     * Position of the more item inside the bottom menu; getMenu().getItem(INDEX_MORE_MENU_ITEM) is
     * used to swap that item's icon.
     */
    private static final int INDEX_MORE_MENU_ITEM = 4;
    /**
     * Added to the y coordinate when placing the more popup so it overlaps the bar slightly
     * instead of ending exactly at the icon's top edge.
     */
    private static final int MORE_MENU_OFFSET_Y = 12;
    /**
     * Bottom-menu position to return to when the more menu closes without a choice;
     * setItemAfterDismiss reads it with getMenu().getItem, so it must hold a valid item position
     * whenever mIsMoreMenu is true.
     */
    private AtomicInteger mPreviousSelectedItem;
    /**
     * Position picked in the more popup, or DEFAULT_NAV_INDEX when none; chooseMoreItemFragment
     * compares against it so picking the same entry twice does not reload the fragment.
     */
    private AtomicInteger mSelectedMoreMenuItem;
    private CustomPowerMenu mMoreMenu;
    /**
     * True from the moment the more item is selected until a regular tab is chosen; it tells the
     * tab cases that the selection came back from the more menu.
     */
    private AtomicBoolean mIsMoreMenu;
    /**
     * Set by buyPromotion just before it selects the more item in code, so the listener skips
     * opening the popup and the overlay; the listener clears it again.
     */
    private AtomicBoolean mIsAnotherFragment;

    /**
     * True once replaceActivity has loaded VK user data; onStop and onDestroy reset it, so the
     * next visit to the activity tab after the screen was stopped reloads the data.
     */
    private boolean wasStarted;

    /**
     * Time of the last back press in milliseconds, used by onBackPressed for the two-press exit.
     */
    private long mBackPressedTime = 0;

    private String mVkId;
    /**
     * Set by updatePrAfterPurchase and carried through getPRGuest, getPrGuests and getUsersPrInfo;
     * whichever step ends the chain, by success or failure, clears it and dismisses the load
     * dialog, and the success path also opens tab 1 of the promotion screen.
     */
    private boolean updatePrHistoryAfterPurchase;
    /**
     * Notification setting read once in onCreate; vkLogout uses it to decide whether to unregister
     * the device from OneSignal.
     */
    private boolean mNotificationStatus;
    /**
     * Set true in onStart and false in onStop, so it reflects whether the activity is currently
     * visible.
     */
    private boolean mActivityRunning;

    static {
        // Lets AppCompat load vector drawables from resources in places such as compound drawables
        // and menu icons on older platforms; it runs once when the class is loaded, before any
        // instance inflates views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    //----------------------------- onCreate-onDestroy start --------------------------------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, otherwise the bound views would not be
        // found.
        setContentView(R.layout.activity_base);
        ButterKnife.bind(this);

        // The spinner is shown at once and stays up until the first request chain dismisses it;
        // with an empty VK id nothing below dismisses it.
        mLoadDialog = LoadDialog.createSpotDialog(BaseActivity.this);
        mLoadDialog.showLoadDialog();

        // Both services are built from the same base address; they are kept as separate fields and
        // each call site uses a fixed one of them.
        mRiPay = RetrofitFactory.initRetrofitInterface("https://pay-api.example/");
        mRiGeneral = RetrofitFactory.initRetrofitInterface("https://pay-api.example/");
        mRealm = RealmConfig.getInstance().getRealm();

        setSupportActionBar(mToolbarBase);

        // Must run before replaceActivity and initMoreMenu are used, because it creates the atomic
        // state objects that the navigation listener and setDefaultMoreMenuValues read.
        initBottomNavMain();

        mInApp = new InApp(BaseActivity.this);
        mVkId = VkUtils.getVkId(BaseActivity.this);

        // Everything that needs the VK id is skipped when it is empty: notifications, the more
        // menu, the subscription check, the first fragment and game registration.
        if(!mVkId.isEmpty()) {
            mNotificationStatus = SettingsHelper.getsInstance().getNotificationStatus(BaseActivity.this);

            if(mNotificationStatus) {
                OneSignalHelper.getInstance().initOneSignal(BaseActivity.this, mNotificationStatus);
                OneSignalHelper.getInstance().registerDeviceForNotification(mVkId);
            }

            // The more menu must exist before any navigation selection, because the listener and
            // setDefaultMoreMenuValues call mMoreMenu without a null check.
            initMoreMenu();
            getOneDaySubscription(false);
            // Loads the activity tab and, on first start, starts the VK profile chain that later
            // loads the balance and guests.
            replaceActivity();
            VkUtils.checkUserDemo();
            // Регистрация в игре
            new Handler().postDelayed(() -> BaseActivity.this.regFromVk(), 500);
        }
    }

    /**
     * Handles a relaunch of this single instance, for example from a notification: an intent
     * carrying a mutual-user id opens that user's chat, and any other intent opens the game
     * profile.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Starts at -1 so that an intent without extras, or without the key, takes the profile
        // branch; a guest id of 0 still counts as a real id because the test is guestId >= 0.
        int guestId = - 1;
        if(intent.getExtras() != null)
            guestId = intent.getExtras().getInt(Const.EXTRA_MUTUALLY_USER_ID, -1);

        if(guestId >= 0)
            writeToMutuallyUser(guestId);
        else
            changeGameFragments(Const.TAG_USER_GAME_PROFILE);
    }


    /**
     * Fetches all game chats for the stored game id and secret and opens the first chat whose
     * guest id equals guestId; if none matches, no screen changes and only the load dialog is
     * closed.
     */
    private void writeToMutuallyUser(int guestId) {
        mLoadDialog.showLoadDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("id", SettingsHelper.getsInstance().getCurrentUserIdForGame(this));
        map.put("secret", SettingsHelper.getsInstance().getCurrentUserSecret(this));

        RetrofitFactory.initRetrofitInterface("https://game-api.example/").allChats(map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Callbacks can arrive after the user has left; checking isFinishing keeps toasts
                // and fragment swaps from running against a closing activity.
                if(!isFinishing()) {
                    if(response.code() == 200) {
                        // The response body arrives untyped, so it is serialised back to JSON and
                        // parsed again as ChatResponse to get typed fields.
                        ChatResponse chatResponse = new Gson().fromJson(new Gson().toJson(response.body()), ChatResponse.class);
                        if(chatResponse.getError() == null) {
                            // Stops at the first match; for chats with guest ids 3, 7 and 7 and
                            // guestId 7, only the second chat is opened.
                            for(Chat chat : chatResponse.getMsg_info()) {
                                if(chat.getGuest_id() == guestId) {
                                    BaseActivity.this.replaceGameMessages(chat);
                                    break;
                                }
                            }
                        }
                        else {
                            // The "access denied" error is shown as is, while other errors get a
                            // prefix naming the call.
                            if(chatResponse.getError().equals("access denied"))
                                Toast.makeText(BaseActivity.this, chatResponse.getError(), Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(BaseActivity.this, "Get chat. \u041e\u0448\u0438\u0431\u043a\u0430: " + chatResponse.getError(), Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                        Toast.makeText(BaseActivity.this, "Get chat. \u041a\u043e\u0434 \u043e\u0448\u0438\u0431\u043a\u0438: " + response.code(), Toast.LENGTH_LONG).show();
                    // Runs for every 200 and non-200 outcome, so the dialog shown at the start of
                    // the method is closed whether or not a chat was found.
                    if(mLoadDialog != null)
                        mLoadDialog.dismissLoadDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if(!isFinishing()) {
                    if(mLoadDialog != null)
                        mLoadDialog.dismissLoadDialog();
                    Toast.makeText(BaseActivity.this, "Get chat. \u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0442\u0432\u0435\u0442\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0430: " + t.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Registers the VK user in the game with the VK id, the VK access token and the Firebase
     * token; on success it stores the returned secret and game id and then loads the game profile.
     * Called 500 ms after onCreate.
     */
    private void regFromVk() {
        // регистрация в игре по токену вк - получение secret и id игрока
        if (mVkId.isEmpty() || VKAccessToken.currentToken() == null) {
            // Without an id or a VK token the session cannot be used, so the user is logged out
            // and sent back to the login screen.
            vkLogout();
            return;
        }

        try {
            Map<String, String> map = new HashMap<>();
            map.put("vk_id", mVkId);
            map.put("access_token", VKAccessToken.currentToken().accessToken);
            // The Firebase token is read three times; when it is null or empty the literal "0" is
            // sent in its place.
            map.put("google_token", (FirebaseInstanceId.getInstance().getToken() != null && !FirebaseInstanceId.getInstance().getToken().isEmpty()) ? FirebaseInstanceId.getInstance().getToken() : "0");

            RetrofitFactory.initRetrofitInterface("https://game-api.example/").getRegFromVkToken(map).enqueue(new Callback<RegFromVkResponse>() {
                @Override
                public void onResponse(Call<RegFromVkResponse> call, Response<RegFromVkResponse> response) {
                    // The body is used only when present; an empty body or an error status leaves
                    // the stored secret and game id unchanged and shows nothing.
                    if (!BaseActivity.this.isFinishing()) {
                        RegFromVkResponse regFromVkResponse = response.body();
                        if (regFromVkResponse != null) {
                            // The secret and game id are saved before getUserGameProfile runs,
                            // since that method reads them back from settings.
                            SettingsHelper.getsInstance().setCurrentUserSecret(BaseActivity.this, regFromVkResponse.getSecret());
                            SettingsHelper.getsInstance().setCurrentUserIdForGame(BaseActivity.this, regFromVkResponse.getUserId());

                            // загрузка данных игрового профиля
                            BaseActivity.this.getUserGameProfile();
                        }
                    }
                }

                @Override
                public void onFailure(Call<RegFromVkResponse> call, Throwable t) {
                    if (!BaseActivity.this.isFinishing())
                        Toast.makeText(BaseActivity.this, "RegFromVk. \u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0442\u0432\u0435\u0442\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0430: " + t.toString(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (NullPointerException e) {
            // A null token or null Firebase instance in the map building above ends in logout
            // instead of a crash.
            vkLogout();
        }
    }
    // получение данных подписки
    private void getOneDaySubscription(boolean state) {
        // Without a connection only a toast is shown and the load dialog is left as it is, so a
        // caller that showed the dialog before calling here keeps it on screen.
        if(!NetworkHelper.isConnected(BaseActivity.this)) {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!mVkId.isEmpty()) {
            GetSubscriptionModel getSubscriptionModel = new GetSubscriptionModel();
            getSubscriptionModel.setVkId(mVkId);

            // The state argument is true only when called after a purchase; then the response also
            // selects the activity tab and closes the load dialog, while the call from onCreate
            // leaves both alone.
            Call<GetSubscriptionResponseModel> getSubscription = mRiGeneral.getSubscription(getSubscriptionModel);

            if(getSubscription != null) {
                getSubscription.enqueue(new Callback<GetSubscriptionResponseModel>() {
                    @Override
                    public void onResponse(Call<GetSubscriptionResponseModel> call, Response<GetSubscriptionResponseModel> response) {
                        if (response.body() != null) {
                            GetSubscriptionResponseModel responseModel = response.body();
                            // The current time is converted to seconds to match the server
                            // timestamp; with now at 1000 s and a timestamp of 1500 the one-day
                            // version is on, at 1501 s it is off.
                            if(System.currentTimeMillis()/1000 <= responseModel.getUnixTimestamp())
                                SettingsHelper.getsInstance().setOneDayVersion(BaseActivity.this, true);
                            else
                                SettingsHelper.getsInstance().setOneDayVersion(BaseActivity.this, false);
                        }
                        else {
                            Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_server_response, 1), Toast.LENGTH_SHORT).show();
                        }
                        // When the body is null the activity tab is still selected and the dialog
                        // closed, so a failed post-purchase check does not leave the spinner up.
                        if(state) {
                            if(mBottomNavMain != null)
                                mBottomNavMain.setSelectedItemId(R.id.action_activity);
                            mLoadDialog.dismissLoadDialog();
                        }

                    }

                    @Override
                    public void onFailure(Call<GetSubscriptionResponseModel> call, Throwable t) {
                        // A network failure is treated as no active subscription.
                        SettingsHelper.getsInstance().setOneDayVersion(BaseActivity.this, false);
                        if(state && mLoadDialog != null)
                            mLoadDialog.dismissLoadDialog();
                        Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_server_onFailure, 1) + t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        else {
            // With no VK id the one-day flag is cleared as well, so a stale value from an earlier
            // account is not kept.
            SettingsHelper.getsInstance().setOneDayVersion(BaseActivity.this, false);
            mLoadDialog.dismissLoadDialog();
            String errorMessage = getResources().getString(R.string.err_vk_getId, 3);
            Toast.makeText(App.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Buys the one-day subscription on the server; a success saves the new balance and re-reads
     * the subscription with state true, which turns the one-day flag on, switches to the activity
     * tab and closes the dialog that buyOneDayVersion opened.
     */
    private void setOneDaySubscription() {
        if(!NetworkHelper.isConnected(BaseActivity.this)) {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!mVkId.isEmpty()) {
            SetSubscriptionModel setSubscriptionModel = new SetSubscriptionModel();
            setSubscriptionModel.setVkId(mVkId);
            setSubscriptionModel.setBalance(10);

            Call<SetSubscriptionResponseModel> setSubscription = mRiGeneral.setSubscription(setSubscriptionModel);

            if(setSubscription != null) {
                setSubscription.enqueue(new Callback<SetSubscriptionResponseModel>() {
                    @Override
                    public void onResponse(Call<SetSubscriptionResponseModel> call, Response<SetSubscriptionResponseModel> response) {
                        if (response.body() != null) {
                            SetSubscriptionResponseModel responseModel = response.body();

                            // Any error in the body is shown as the no-coins dialog, whatever the
                            // error text is.
                            if(responseModel.getError() != null) {
                                mLoadDialog.dismissLoadDialog();
                                NoCoinsDialog.newInstance().show(getSupportFragmentManager(), "");
                            }
                            else  {
                                SettingsHelper.getsInstance().saveBalance(BaseActivity.this, responseModel.getBalance());
                                // getOneDaySubscription(true) takes over closing the load dialog,
                                // so this branch does not close it itself.
                                getOneDaySubscription(true);
                                Toast.makeText(BaseActivity.this, getResources().getString(R.string.buy_subscription_info), Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            if(mLoadDialog != null)
                                mLoadDialog.dismissLoadDialog();
                            Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_server_response, 2), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SetSubscriptionResponseModel> call, Throwable t) {
                        if(mLoadDialog != null)
                            mLoadDialog.dismissLoadDialog();
                        Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_server_onFailure, 2) + t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        else {
            mLoadDialog.dismissLoadDialog();
            String errorMessage = getResources().getString(R.string.err_vk_getId, 4);
            Toast.makeText(App.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles a new-guest broadcast: if the matching screen is visible its data is reloaded in
     * place, otherwise a dialog offers to open it. Types other than 1 and 2, including the default
     * -1 from the receiver, do nothing.
     */
    private void updateGuestsAfterNotification(int type) {
        if(isFinishing())
            return;
        // Reads whatever fragment currently fills the base container; the decision below depends
        // on its type and visibility.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_base);

        // Case 1 with an EventFragment that is not visible, or with no fragment at all, does
        // nothing; case 2 with a TrapFragment that is not visible also does nothing, while case 2
        // with any other fragment or none shows the dialog.
        switch(type) {
            // новое событие в ленте
            case 1:
                // The isShowing checks below keep a second copy of the same dialog from opening
                // when several broadcasts arrive close together.
                if(fragment instanceof EventFragment) {
                    if(fragment.isVisible()) {
                        updateGuests();
                    }
                }
                else {
                    if(fragment != null && fragment.isVisible()) {
                        if(!NotificationEventDialog.isShowing())
                            NotificationEventDialog.newInstance().show(getSupportFragmentManager(), "");
                    }
                }
                break;

            // новый гость в ловушке
            case 2:
                if(fragment instanceof TrapFragment) {
                    if (fragment.isVisible()) {
                        TrapFragment trapFragment = (TrapFragment) fragment;
                        // Only tab 0 of the trap screen lists guests, so it is refreshed in place;
                        // on another tab the dialog is shown instead.
                        if (trapFragment.getTrapTabIndex() == 0) {
                            TrapGuestsFragment guestsFragment = (TrapGuestsFragment) trapFragment.getFragmentByIndex(0);
                            guestsFragment.getTrapGuests();
                        } else {
                            if (!NotificationTrapDialog.isShowing())
                                NotificationTrapDialog.newInstance().show(getSupportFragmentManager(), "");
                        }
                    }
                }
                else {
                    if(!NotificationTrapDialog.isShowing())
                        NotificationTrapDialog.newInstance().show(getSupportFragmentManager(), "");
                }
                break;
        }
    }

    /**
     * Called from the event notification dialog; selecting the tab runs the navigation listener,
     * which loads the event screen unless it is already selected, and the guest list is then
     * reloaded either way.
     */
    @Override
    public void showEvent() {
        if(mBottomNavMain != null)
            mBottomNavMain.setSelectedItemId(R.id.action_event);
        updateGuests();
    }

    /**
     * Called from the trap notification dialog; replaceTrap runs after the selection so a fresh
     * trap screen is loaded even when the trap tab was already selected, since the listener
     * ignores reselection.
     */
    @Override
    public void showTrap() {
        if(mBottomNavMain != null) {
            mBottomNavMain.setSelectedItemId(R.id.action_trap);
            replaceTrap();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared again in onStop.
        mActivityRunning = true;
    }

    /**
     * Delivers new-guest notifications posted through LocalBroadcastManager to
     * updateGuestsAfterNotification; it is registered only while resumed.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra falls back to DEFAULT_NAV_INDEX, which matches no case in
            // updateGuestsAfterNotification.
            updateGuestsAfterNotification(intent.getIntExtra("notification_guests_type", DEFAULT_NAV_INDEX));
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause pairs the two calls, so the receiver is
        // never registered twice and never fires while the activity is in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,
                new IntentFilter(Const.OPEN_NOTIFICATION_VK_GUESTS));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing this makes the next replaceActivity call fetch VK data again after the user
        // returns.
        wasStarted = false;
        mActivityRunning = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wasStarted = false;
        // Releases the shared Realm and the spot dialog so a new instance gets fresh ones,
        // disposes the billing helper and forgets the saved previous fragment so the coins
        // screen's back button has no stale target.
        RealmConfig.getInstance().resetRealm();
        mLoadDialog.resetSpotDialog();
        if(mInApp != null)
            mInApp.disposeIabHelper();
        SettingsHelper.getsInstance().clearPrevFragment(BaseActivity.this);
    }

    //----------------------------- onCreate-onDestroy end --------------------------------//


    //-------------------------- onBackPressed, onActivityResult start --------------------//

    @Override
    public void onBackPressed() {
        // Without a VK id at creation the menu was never made.
        if(mMoreMenu != null && mMoreMenu.isShowing()) {
            mMoreMenu.dismiss();
        }
        else {
            // Exit needs two presses within 2000 ms: a first press at time 0 shows the hint and
            // stores 0; a second at 1500 passes since 0 + 2000 > 1500, while one at 2500 only
            // shows the hint again. The time is stored after every press.
            if (mBackPressedTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
            } else
                Toast.makeText(App.getAppContext(), getResources().getString(R.string.exit_confirm), Toast.LENGTH_SHORT).show();
            mBackPressedTime = System.currentTimeMillis();
        }
    }

    /**
     * Purchase flows started by InApp.buySku return here; the billing helper gets the result first
     * and only results it does not recognise go to the default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!mInApp.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //-------------------------- onBackPressed, onActivityResult end --------------------//


    //---------------------------------- Fragments start --------------------------------//

    private void replacePrevFragment(int prevFragment) {
        // Restores the screen saved with setPrevFragment, used by the back button of the coins
        // toolbar; indices other than these five, such as the game ones, do nothing, so the coins
        // screen then stays open.
        switch(prevFragment) {
            case Const.INDEX_FRAGMENT_EVENT: replaceEvent();
                break;
            case Const.INDEX_FRAGMENT_RATING: replaceRating();
                break;
            case Const.INDEX_FRAGMENT_TRAP: replaceTrap();
                break;
            case Const.INDEX_FRAGMENT_PR: replaceUserPr(0);
                break;
            case Const.INDEX_FRAGMENT_PR_ORDER: replaceUserPrOrder();
                break;
        }
    }

    // фрагмент активность
    private void replaceActivity() {
        // Unlike the other screens this one does not call setPrevFragment, so coming back from the
        // coins screen never returns to it.
        loadFragment(new ActivityFragment(), R.layout.toolbar_activity);

        // VK data is loaded only on the first visit after a start, so switching tabs does not
        // repeat the whole request chain.
        if(!wasStarted) {
            getVkUserData();
            wasStarted = true;
        }
    }

    // фрагмент лента
    private void replaceEvent() {
        // Saving the index first lets the coins screen's back button return here through
        // replacePrevFragment.
        SettingsHelper.getsInstance().setPrevFragment(BaseActivity.this, Const.INDEX_FRAGMENT_EVENT);
        loadFragment(new EventFragment(), R.layout.toolbar_event);
    }

    // нет событий ленты
    private void replaceNoEvent() {
        // Used when the event list is empty; the index is not saved, so a later return from coins
        // goes to whatever was saved before.
        loadFragment(new NoEventsFragment(), R.layout.toolbar_event);
    }

    // фрагмент рейтинг
    private void replaceRating() {
        SettingsHelper.getsInstance().setPrevFragment(BaseActivity.this, Const.INDEX_FRAGMENT_RATING);
        loadFragment(new RatingFragment(), R.layout.toolbar_rating);
    }

    // фрагмент ловушка
    private void replaceTrap() {
        SettingsHelper.getsInstance().setPrevFragment(BaseActivity.this, Const.INDEX_FRAGMENT_TRAP);
        loadFragment(new TrapFragment(), R.layout.toolbar_trap);
    }

    // фрагмент userpr
    private void replaceUserPr(int fragmentIndex) {
        // The index is passed in the bundle under "index_pr_fragment"; 0 is used from the menu and
        // back buttons, 1 after a promotion purchase.
        SettingsHelper.getsInstance().setPrevFragment(BaseActivity.this, Const.INDEX_FRAGMENT_PR);

        Bundle bundle = new Bundle();
        bundle.putInt("index_pr_fragment", fragmentIndex);

        UserPrFragment userPrFragment = new UserPrFragment();
        userPrFragment.setArguments(bundle);

        loadFragment(userPrFragment, R.layout.toolbar_pr);
    }

    // фрагмент как это работает
    private void replaceUserPrHowWork() {
        loadFragment(new UserPrHowWorkFragment(), R.layout.toolbar_pr_how_work);
    }

    // фрагмент userprorder
    @Override
    public void replaceUserPrOrder() {
        SettingsHelper.getsInstance().setPrevFragment(BaseActivity.this, Const.INDEX_FRAGMENT_PR_ORDER);
        loadFragment(new UserPrOrderFragment(), R.layout.toolbar_pr_order);
    }

    // фрагмент userprchoosephoto
    @Override
    public void replaceUserPrChoosePhoto(int orderType, int orderCoins) {
        // The balance check below reads the value saved in settings; if it covers orderCoins the
        // photo chooser opens with the order type and price, otherwise the no-coins dialog
        // appears. With a saved balance of 500, an order of 500 opens the chooser and one of 600
        // does not.
        getUserBalance("noSaving");
        if(SettingsHelper.getsInstance().getBalance(BaseActivity.this) >= orderCoins) {
            Bundle bundle = new Bundle();
            bundle.putInt("pr_order_type", orderType);
            bundle.putInt("pr_order_coins", orderCoins);

            UserPrChoosePhotoFragment userPrChoosePhotoFragment = new UserPrChoosePhotoFragment();
            userPrChoosePhotoFragment.setArguments(bundle);

            loadFragment(userPrChoosePhotoFragment, R.layout.toolbar_pr_choose_photo);
        }
        else
            NoCoinsDialog.newInstance().show(getSupportFragmentManager(), "");
    }

    // фрагмент купить баллы
    private void replaceCoins() {
        loadFragment(new CoinsFragment(), R.layout.toolbar_coins);
    }

    // фрагмент love
    private void replaceLove(int state) {
        // Shows the game profile when the user has a VK photo and a game city, otherwise the
        // registration screen with a state that tells it what is missing.
        SettingsHelper.getsInstance().setPrevFragment(BaseActivity.this, Const.INDEX_FRAGMENT_GAME_REGISTRATION);

        User currentUser = SettingsHelper.getsInstance().getCurrentUser(BaseActivity.this);
        UserGameProfile userGameProfile = SettingsHelper.getsInstance().getUserGameProfile(BaseActivity.this);

        // fragmentState stays -1 only when hasPhoto is neither 0 nor 1 and a city is set; every
        // other path assigns 0, 1 or 2 or takes the profile branch.
        int fragmentState = -1;
        Fragment fragment = null;
        int toolbarLayout = -1;

        // Worked cases: hasPhoto 1 with city "Kazan" opens the profile; hasPhoto 0 with no city
        // gives 0; hasPhoto 0 with a city gives 1; hasPhoto 1 with no city gives 2.
        if(currentUser.hasPhoto() == 1 && !userGameProfile.getCity().isEmpty()) {
            fragment = new UserGameProfileFragment();
            toolbarLayout = R.layout.toolbar_game_user_profile;
        }
        else {
            // 0 - нет ни фото, ни города; 1 - есть только город; 2 - есть только фото
            if(currentUser.hasPhoto() == 0 && userGameProfile.getCity().isEmpty())
                fragmentState = 0;
            else if(currentUser.hasPhoto() != 0) {
                if(userGameProfile.getCity().isEmpty())
                    fragmentState = 2;
            }
            else
                fragmentState = 1;

            fragment = GameRegistrationFragment.newInstance(fragmentState);
            toolbarLayout = R.layout.toolbar_game_registration;
        }

        loadFragment(fragment, toolbarLayout);
    }
    // получение данных игрового профиля
    private void getUserGameProfile() {
        // Loads the game profile with the game id and secret of the saved user and stores it in
        // settings; nothing is sent when the secret is null, for example before regFromVk has
        // stored one.
        User currentUser = SettingsHelper.getsInstance().getCurrentUser(BaseActivity.this);
        if(currentUser.getSecret() == null)
            return;
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(currentUser.getGameUserId()));
        map.put("secret", currentUser.getSecret());

        RetrofitFactory.initRetrofitInterface("https://game-api.example/").getUserData(map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if(!isFinishing()) {
                    if(response.code() == 200) {
                        // Same round-trip as in writeToMutuallyUser: the untyped body is turned
                        // back into JSON and parsed as UserGameProfile, and it is saved only when
                        // no error field is present.
                        UserGameProfile userGameProfile = new Gson().fromJson(new Gson().toJson(response.body()), UserGameProfile.class);
                        if(userGameProfile.getError() == null)
                            SettingsHelper.getsInstance().setUserGameProfile(BaseActivity.this, userGameProfile);
                        else
                            Toast.makeText(BaseActivity.this, "getUserGameProfile. \u041e\u0448\u0438\u0431\u043a\u0430: " + userGameProfile.getError(), Toast.LENGTH_LONG).show();
                    }
                    else
                        Toast.makeText(BaseActivity.this, "getUserGameProfile. \u041a\u043e\u0434 \u043e\u0448\u0438\u0431\u043a\u0438: " + response.code(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if(!isFinishing())
                    Toast.makeText(BaseActivity.this, "getUserGameProfile. \u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0442\u0432\u0435\u0442\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0430: " + t.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    //---------------------------------- Fragments end --------------------------------//


    //---------------------------- App settings and variables start ---------------------//

    @Override
    public void updateToolbarCoins(int balance) {
        // Saves the new balance first so screens that read settings later see it, then updates the
        // label only when the promotion toolbar is the one currently inflated; other toolbars read
        // the saved balance when they are next built.
        SettingsHelper.getsInstance().saveBalance(BaseActivity.this, balance);
        String newBalance = getResources().getString(R.string.toolbar_pr_coins, DataUtils.formatNumber(balance));

        if(mToolbarBase != null && mToolbarBase.findViewById(R.id.toolbar_pr) != null) {
            TextView toolbarPrCoins = mToolbarBase.findViewById(R.id.toolbar_pr)
                    .findViewById(R.id.toolbar_pr_coins);
            toolbarPrCoins.setText(newBalance);
        }
    }

    /**
     * Lets fragments restart the same VK data chain as the first start.
     */
    @Override
    public void refreshVkUserData() {
        getVkUserData();
    }

    /**
     * Loads the signed-in VK user's profile, saves it in settings and, whatever the parse result,
     * starts the photo, promotion-history and balance requests; the balance request with "start"
     * later triggers the guest refresh.
     */
    public void getVkUserData() {
        if(!NetworkHelper.isConnected(BaseActivity.this)) {
            mLoadDialog.dismissLoadDialog();
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown here and, on success, closed further down the chain rather than in this callback.
        mLoadDialog.showLoadDialog();

        // The fields requested here are the ones the User model reads, such as has_photo used by
        // replaceLove and city used by the game screens.
        VKApi.users().get(VKParameters.from("fields", "has_photo,photo_max,counters,sex,bdate,city")).executeWithListener(new VKRequest.VKRequestListener() {

            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);

                try {
                    // The response is an array with one element, the current user, and element 0
                    // is parsed into User.
                    String json = response.json.getJSONArray("response").get(0).toString();

                    Gson gson = new GsonBuilder().create();
                    User user = gson.fromJson(json, User.class);

                    SettingsHelper.getsInstance().saveCurrentUser(BaseActivity.this, user);
                } catch (JSONException e) {
                    Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_json, 2) + e.toString(), Toast.LENGTH_SHORT).show();
                }
                // These three calls run even when parsing failed, so they work from whatever user
                // was saved before.
                getVkUserPhotos();
                getPRGuest();
                getUserBalance("start");
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                if(mLoadDialog != null)
                    mLoadDialog.dismissLoadDialog();
                Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_vk_response, 1) + error.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Replaces the stored photo list: old RealmPhotoModel rows are deleted before the request,
     * then each returned photo is saved with its 604-pixel link and like count.
     */
    private void getVkUserPhotos() {
        RealmHelper realmHelper = new RealmHelper();
        realmHelper.deleteRealmPhotoModel();

        // Asks for at most 100 photos; "extended" makes the response include the likes object read
        // below.
        VKRequest request = new VKRequest("photos.getAll", VKParameters.from("count", 100, "extended", 1));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                try {
                    JSONObject vkResponse = new JSONObject(response.json.getJSONObject("response").toString());
                    JSONArray items = vkResponse.getJSONArray("items");

                    RealmHelper realmHelper = new RealmHelper();
                    for(int i = 0; i < items.length(); i++) {
                        RealmPhotoModel realmPhotoModel = new RealmPhotoModel();

                        // A photo without a photo_604 field or likes object throws JSONException,
                        // which stops the loop, keeps the photos saved so far and shows a toast.
                        realmPhotoModel.setPicture(items.getJSONObject(i).getString("photo_604"));
                        realmPhotoModel.setRaiting(items.getJSONObject(i).getJSONObject("likes").getInt("count"));

                        realmHelper.copyToRealmOrUpdate(realmPhotoModel);
                    }
                } catch (JSONException e) {
                    Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_json, 3) + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_vk_response, 2) + error.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    //---------------------- Robolikerlove -------------------------------
    private void getPRGuest() {
        // Requests promotion guests for the current VK id; an empty id ends the purchase-refresh
        // chain at once if it was running.
        if(!mVkId.isEmpty()) {
            JSONPRId jsonPrId = new JSONPRId();
            // mVkId must hold a decimal number here, since Long.parseLong throws
            // NumberFormatException otherwise.
            jsonPrId.setUser_vk_id(Long.parseLong(mVkId));

            getPrGuests(jsonPrId);
        }
        else {
            if(updatePrHistoryAfterPurchase) {
                updatePrHistoryAfterPurchase = false;
                mLoadDialog.dismissLoadDialog();
            }

            String errorMessage = getResources().getString(R.string.err_vk_getId, 23);
            Toast.makeText(App.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies each promotion package from the response into a new PRGuest, stores packages with
     * status 1 or 2 in Realm, and collects the guest ids of every package so getUsersPrInfo can
     * fetch their names and photos.
     */
    private void getPrGuests(JSONPRId jsonPrId) {
        Call<AllGuestPrModel> prGuests = mRiGeneral.getPRGuests(jsonPrId);

        if(prGuests != null) {
            prGuests.enqueue(new Callback<AllGuestPrModel>() {
                @Override
                public void onResponse(Call<AllGuestPrModel> call, Response<AllGuestPrModel> response) {
                    if (response.body() != null) {
                        ArrayList<String> userIds = new ArrayList<>();
                        AllGuestPrModel userPrModel = response.body();
                        PRGuest prGuest;
                        if(userPrModel.getPrGuest() == null) {
                            // No promotion list: the dialog of an update after a purchase still closes.
                            if(updatePrHistoryAfterPurchase && mLoadDialog != null) {
                                updatePrHistoryAfterPurchase = false;
                                mLoadDialog.dismissLoadDialog();
                            }
                            return;
                        }
                        // The response objects are copied field by field into fresh PRGuest and
                        // GuestForPackagePR objects before anything reaches Realm.
                        for (int i = 0; i < userPrModel.getPrGuest().size(); i++) {
                            prGuest = new PRGuest();
                            RealmList<GuestForPackagePR> list = prGuest.getGuestForPackagePRArrayList();
                            for (int j = 0; j < userPrModel.getPrGuest().get(i).getGuestForPackagePRArrayList().size(); j++) {
                                GuestForPackagePR guestForPackagePR = new GuestForPackagePR();
                                guestForPackagePR.setDates(userPrModel.getPrGuest().get(i).getGuestForPackagePRArrayList().get(j).getDates());
                                guestForPackagePR.setGuestId(userPrModel.getPrGuest().get(i).getGuestForPackagePRArrayList().get(j).getGuestId());
                                guestForPackagePR.setLike(userPrModel.getPrGuest().get(i).getGuestForPackagePRArrayList().get(j).getLike());
                                list.add(guestForPackagePR);
                                // Ids are collected for every package, including ones whose status
                                // keeps them out of Realm, and an id that appears in two packages
                                // is added twice.
                                userIds.add(String.valueOf(userPrModel.getPrGuest().get(i).getGuestForPackagePRArrayList().get(j).getGuestId()));
                            }
                            prGuest.setPhotoLink(userPrModel.getPrGuest().get(i).getPhotoLink());
                            prGuest.setCountView(userPrModel.getPrGuest().get(i).getCountView());
                            prGuest.setType(userPrModel.getPrGuest().get(i).getType());
                            prGuest.setDateAdd(userPrModel.getPrGuest().get(i).getDateAdd());
                            prGuest.setPr_id(userPrModel.getPrGuest().get(i).getPr_id());
                            prGuest.setStatus(userPrModel.getPrGuest().get(i).getStatus());
                            // Only packages with status 1 or 2 are written; others are read but
                            // not stored.
                            if (userPrModel.getPrGuest().get(i).getStatus() == 2 ||
                                    userPrModel.getPrGuest().get(i).getStatus() == 1) {
                                // The shared Realm can already be closed if onDestroy ran before
                                // the response arrived, so each write checks first and shows a
                                // toast instead.
                                if (mRealm != null && !mRealm.isClosed()) {
                                    mRealm.beginTransaction();
                                        mRealm.copyToRealmOrUpdate(prGuest);
                                    mRealm.commitTransaction();
                                }
                                else {
                                    Toast.makeText(App.getAppContext(),
                                            App.getAppContext().getResources().getString(R.string.err_realm_closed, 14),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Joins the ids with ", " for the VK users.get call: ids 5, 7 and 9 become
                        // "5, 7, 9".
                        StringBuilder stringUsers = new StringBuilder();
                        for(int i = 0; i < userIds.size(); i++) {
                            stringUsers.append(userIds.get(i));
                            if(i != userIds.size() - 1)
                                stringUsers.append(", ");
                        }
                        getUsersPrInfo(stringUsers.toString());
                    }
                    else {
                        // An empty body also ends the purchase refresh, so the spinner is closed
                        // on this path too.
                        if(updatePrHistoryAfterPurchase && mLoadDialog != null) {
                            updatePrHistoryAfterPurchase = false;
                            mLoadDialog.dismissLoadDialog();
                        }
                        String errorMessage = App.getAppContext().getResources().getString(R.string.err_server_response, 14);
                        Toast.makeText(App.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AllGuestPrModel> call, Throwable t) {
                    if(updatePrHistoryAfterPurchase && mLoadDialog != null) {
                        updatePrHistoryAfterPurchase = false;
                        mLoadDialog.dismissLoadDialog();
                    }

                    String errorMessage = App.getAppContext().getResources().getString(R.string.err_server_onFailure, 12);
                    Toast.makeText(App.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Fetches VK details for the given ids and stores one HistoryUserInfo per user for the
     * promotion history; when a purchase refresh is running it ends here by opening tab 1 of the
     * promotion screen.
     */
    private void getUsersPrInfo(final String userIds) {
        VKRequest request = new VKRequest("users.get",
                VKParameters.from("user_ids", userIds, "fields",
                        "photo_max, counters,sex,bdate,city, online"));

        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                try {
                    // The response array is read again on each pass; each element becomes a User
                    // and then a HistoryUserInfo keyed by the user id.
                    for (int i = 0; i < response.json.getJSONArray("response").length(); i++) {
                        String json = response.json.getJSONArray("response").get(i).toString();

                        Gson gson = new GsonBuilder().create();
                        User user = gson.fromJson(json, User.class);
                        HistoryUserInfo historyUserInfo = new HistoryUserInfo();
                        historyUserInfo.setId(user.getId());
                        historyUserInfo.setName(user.getFirst_name());
                        historyUserInfo.setAge(user.getBdate());
                        historyUserInfo.setPhotoLink(user.getPhoto_max());
                        historyUserInfo.setOnline(user.getOnline());
                        // City is optional in VK profiles, so its title is copied only when
                        // present.
                        if (user.getCity() != null)
                            historyUserInfo.setCity(user.getCity().getTitle());

                        if (mRealm != null && !mRealm.isClosed()) {
                            mRealm.beginTransaction();
                            mRealm.copyToRealmOrUpdate(historyUserInfo);
                            mRealm.commitTransaction();
                        } else {
                            Toast.makeText(App.getAppContext(),
                                    App.getAppContext().getResources().getString(R.string.err_realm_closed, 15),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // The flag is cleared on the first user while the load dialog exists, so
                        // tab 1 is opened once per refresh rather than once per user.
                        if(updatePrHistoryAfterPurchase)
                            replaceUserPr(1);
                        if(updatePrHistoryAfterPurchase && mLoadDialog != null) {
                            updatePrHistoryAfterPurchase = false;
                            mLoadDialog.dismissLoadDialog();
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error the refresh ends as well; users stored before the error
                    // stay in Realm.
                    if(updatePrHistoryAfterPurchase && mLoadDialog != null) {
                        updatePrHistoryAfterPurchase = false;
                        mLoadDialog.dismissLoadDialog();
                    }
                    Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_json, 5) + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);

                if(updatePrHistoryAfterPurchase && mLoadDialog != null) {
                    updatePrHistoryAfterPurchase = false;
                    mLoadDialog.dismissLoadDialog();
                }

                Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_vk_response, 3) + error.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads balance, free-promotion use and preview state from the pay service into settings; the
     * action "start" marks the first load after VK data, which also schedules the guest refresh,
     * while other callers pass "noSaving" and get only the stored values.
     */
    public void getUserBalance(final String action) {
        if(!NetworkHelper.isConnected(BaseActivity.this)) {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!mVkId.isEmpty()) {
            GetBalanceModel getBalanceModel = new GetBalanceModel();
            getBalanceModel.setVkId(mVkId);

            Call<GetBalanceResponseModel> getBalance = mRiPay.getBalance(getBalanceModel);

            if(getBalance != null) {
                getBalance.enqueue(new Callback<GetBalanceResponseModel>() {
                    @Override
                    public void onResponse(Call<GetBalanceResponseModel> call, Response<GetBalanceResponseModel> response) {
                        if (response.body() != null) {
                            GetBalanceResponseModel responseModel = response.body();
                            // A body with a false status counts as a failure: the dialog is closed
                            // and no value is saved.
                            if(!responseModel.isStatus()) {
                                if(mLoadDialog != null)
                                    mLoadDialog.dismissLoadDialog();
                                Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_server_status, 1), Toast.LENGTH_SHORT).show();
                            }
                            else {
                                // The three values are saved before the guest refresh is
                                // scheduled, so screens built afterwards read the new balance.
                                SettingsHelper.getsInstance().saveUsePrFree(BaseActivity.this, responseModel.getUsePrFree());
                                SettingsHelper.getsInstance().saveBalance(BaseActivity.this, responseModel.getBalance());
                                SettingsHelper.getsInstance().savePreview(BaseActivity.this, responseModel.isPreview_used());

                                // The refresh is delayed by 2000 ms and checks isFinishing again
                                // because the activity may close in the meantime; on this success
                                // path the load dialog is left for updateGuests to show again.
                                if(action.equals("start")) {
                                    new Handler().postDelayed(() -> {
                                        if(!isFinishing())
                                            updateGuests();
                                    }, 2000);
                                }
                                // Set on every successful response, whichever action was passed.
                                robolikerStatus = true;
                            }
                        }
                        else {
                            if(mLoadDialog != null)
                                mLoadDialog.dismissLoadDialog();
                            Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_server_response, 3), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetBalanceResponseModel> call, Throwable t) {
                        // With "start", a failed balance call still loads guests so the first
                        // screen gets data, but purchase dialogs stay blocked through
                        // robolikerStatus.
                        if(action.equals("start")) {
                            if(!isFinishing())
                                updateGuests();
                            robolikerStatus = false;
                        }
                        if(mLoadDialog != null)
                            mLoadDialog.dismissLoadDialog();
                        Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_server_onFailure, 3) + t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        else {
            mLoadDialog.dismissLoadDialog();
            String errorMessage = getResources().getString(R.string.err_vk_getId, 5);
            Toast.makeText(App.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the load dialog and hands it to GuestBuilder, which loads the guest list.
     */
    public void updateGuests() {
        if(!NetworkHelper.isConnected(BaseActivity.this)) {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
            return;
        }
        // Nothing starts when the dialog is missing or the activity is closing, so a delayed call
        // after exit does no work.
        if(mLoadDialog != null && !isFinishing()) {
            mLoadDialog.showLoadDialog();
            GuestBuilder.getInstance(BaseActivity.this).getGuests(mLoadDialog);
        }
    }

    //---------------------- Robolikerlove -------------------------------
    //---------------------------- App settings and variables end ----------------------


    //---------------------------------- INTERFACES START -------------------------------

    //------------------------------- Transparent dialog listener ------------------------

    @OnClick(R.id.bg_transparent_dialog)
    public void clickedOnTransparentDialog() {
        // Tapping outside the open more menu with no entry picked returns the bottom bar to the
        // tab recorded in mPreviousSelectedItem; once an entry was picked the bar stays on more.
        if(mSelectedMoreMenuItem.get() == DEFAULT_NAV_INDEX) {
            setItemAfterDismiss();
        }
        mBgTransparentDialog.setVisibility(View.GONE);
    }
    //------------------------------- Transparent dialog listener ------------------------
    //------------------------------- BuyVersionListener ---------------------------------
    @Override
    public void checkBuyFullVersion() {
        // Purchase dialogs open only after the balance service has answered successfully at least
        // once in this process.
        if(robolikerStatus)
            BuyFullDialog.newInstance().show(getSupportFragmentManager(), "");
        else
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_app_status, 1), Toast.LENGTH_LONG).show();
    }

    @Override
    public void checkBuyOneDayVersion() {
        if(robolikerStatus)
            BuyOneDayDialog.newInstance().show(getSupportFragmentManager(), "");
        else
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_app_status, 2), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showNoEvents() {
        replaceNoEvent();
    }

    /**
     * Tells the pay service that the free preview was used and marks it locally; the local flag is
     * set on any response, including an error body.
     */
    @Override
    public void sendPreviewUsed() {
        if(!NetworkHelper.isConnected(BaseActivity.this)) {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!mVkId.isEmpty()) {
            PreviewModel previewModel = new PreviewModel();
            previewModel.setVk_id(mVkId);

            Call<PreviewResponseModel> setPreview = mRiPay.setPreviewUsed(previewModel);

            if(setPreview != null) {
                setPreview.enqueue(new Callback<PreviewResponseModel>() {
                    @Override
                    public void onResponse(Call<PreviewResponseModel> call, Response<PreviewResponseModel> response) {
                        SettingsHelper.getsInstance().savePreview(BaseActivity.this, true);
                    }

                    @Override
                    public void onFailure(Call<PreviewResponseModel> call, Throwable t) {
                        Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_server_onFailure, 4) + t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        else {
            String errorMessage = getResources().getString(R.string.err_vk_getId, 6);
            Toast.makeText(App.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void buyFullVersion() {
        if(!NetworkHelper.isConnected(BaseActivity.this)) {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
            return;
        }
        // The balance refresh and the store purchase run side by side, and the tab switch happens
        // at once without waiting for the purchase result, which arrives in onActivityResult.
        getUserBalance("noSaving");
        mInApp.buySku(1);
        if(mBottomNavMain != null)
            mBottomNavMain.setSelectedItemId(R.id.action_activity);

    }

    /**
     * Shows the spinner that the subscription chain closes later, either in setOneDaySubscription
     * on error or in getOneDaySubscription(true) on success.
     */
    @Override
    public void buyOneDayVersion() {
        if(!NetworkHelper.isConnected(BaseActivity.this)) {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
            return;
        }
        mLoadDialog.showLoadDialog();
        setOneDaySubscription();
    }
    //------------------------------- BuyVersionListener ---------------------------------
    //------------------------------- BuyCoinsListener -----------------------------------
    @Override
    public void buyCoinsList() {
        replaceCoins();
    }

    /**
     * The product number is passed unchanged to InApp.buySku.
     */
    @Override
    public void buySomeCoins(int product) {
        if(!NetworkHelper.isConnected(BaseActivity.this)) {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
            return;
        }
        mInApp.buySku(product);
    }
    //------------------------------- BuyCoinsListener -----------------------------------
    //------------------------------- BuyPromotionListener -------------------------------
    @Override
    public void showBuyTopPaid() {
        // The balance is refreshed while the dialog is open, so the saved value is current if the
        // user goes on to buy.
        BuyTopPaidDialog.newInstance().show(getSupportFragmentManager(), "");
        getUserBalance("noSaving");
    }

    /**
     * Starts the top-placement chain: changeBalanceTop charges the coins, addUserToTop places the
     * user and BuyTopSuccessDialog then calls updateTopAfterPurchase, which reloads the rating.
     */
    @Override
    public void buyTopPlace() {
        changeBalanceTop();
    }
    //----------------------- Robolikerlove -------------------------------
    private void changeBalanceTop() {
        // Spends 1000 coins for a top place; only a response that matches none of the error checks
        // goes on to addUserToTop and saves the returned balance.
        if(!NetworkHelper.isConnected(BaseActivity.this)) {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!mVkId.isEmpty()) {
            mLoadDialog.showLoadDialog();

            ChangeBalanceModel changeBalanceModel = new ChangeBalanceModel();
            changeBalanceModel.setVk_id(mVkId);
            changeBalanceModel.setCoins(1000);
            changeBalanceModel.setAccess_hash(getString(R.string.hash_access));
            // The request carries an MD5 hex digest of a fixed prefix string, the VK id and the
            // literal "+1000"; for VK id 42 the hashed text is the prefix followed by "42+1000",
            // so the amount set above must match this suffix.
            changeBalanceModel.setBalance(DigestUtils.md5Hex("SPEND_SALT_PLACEHOLDER" + mVkId + "+1000"));

            Call<ChangeBalanceResponseModel> changeBalance = mRiPay.changeBalance(changeBalanceModel);

            if(changeBalance != null) {
                changeBalance.enqueue(new Callback<ChangeBalanceResponseModel>() {
                    @Override
                    public void onResponse(Call<ChangeBalanceResponseModel> call, Response<ChangeBalanceResponseModel> response) {
                        if (response.body() != null) {
                            ChangeBalanceResponseModel balanceResponseModel = response.body();

                            // The branches are tried in order: both status and update set, then
                            // the roboliker error, then the balance-limit error; a body with
                            // status and update both true stops at the first branch and goes no
                            // further.
                            if(balanceResponseModel.isStatus() && balanceResponseModel.isUpdate()) {
                                if(mLoadDialog != null)
                                    mLoadDialog.dismissLoadDialog();
                                Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_server_status, 2), Toast.LENGTH_SHORT).show();
                            }
                            else if(checkRoboError(balanceResponseModel)) {
                                if(mLoadDialog != null)
                                    mLoadDialog.dismissLoadDialog();
                                Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_server_status, 3), Toast.LENGTH_SHORT).show();
                            }
                            else if(checkBalanceError(balanceResponseModel)) {
                                if(mLoadDialog != null)
                                    mLoadDialog.dismissLoadDialog();
                                NoCoinsDialog.newInstance().show(getSupportFragmentManager(), "");
                            }
                            else {
                                // The load dialog stays up here; addUserToTop closes it when its
                                // own call finishes.
                                addUserToTop();
                                SettingsHelper.getsInstance().saveBalance(BaseActivity.this, balanceResponseModel.getBalance());
                            }
                        }
                        else {
                            mLoadDialog.dismissLoadDialog();
                            Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_server_response, 4), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangeBalanceResponseModel> call, Throwable t) {
                        if(mLoadDialog != null)
                            mLoadDialog.dismissLoadDialog();
                        Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_server_onFailure, 5) + t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        else {
            mLoadDialog.dismissLoadDialog();
            String errorMessage = getResources().getString(R.string.err_vk_getId, 7);
            Toast.makeText(App.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second step of the top purchase: sends the VK id and the saved rating to the general service
     * and shows the success dialog when the status is true; every outcome closes the load dialog.
     */
    private void addUserToTop() {
        if(!mVkId.isEmpty()) {
            Map map = new HashMap<>();
            map.put("user_vk_id", mVkId);
            // The rating is read from settings, as saved by an earlier screen, not fetched again
            // here.
            map.put("rating", SettingsHelper.getsInstance().getCurrentUserRating(BaseActivity.this));

            Call<AddToTopResponse> setTopPaid = mRiGeneral.setTopPaid(map);

            if(setTopPaid != null) {
                setTopPaid.enqueue(new Callback<AddToTopResponse>() {
                    @Override
                    public void onResponse(Call<AddToTopResponse> call, Response<AddToTopResponse> response) {
                        if (response.body() != null) {
                            AddToTopResponse balanceResponseModel = response.body();
                            if(balanceResponseModel.isStatus()) {
                                if(mLoadDialog != null)
                                    mLoadDialog.dismissLoadDialog();
                                BuyTopSuccessDialog.newInstance().show(getSupportFragmentManager(), "");
                            }
                            else {
                                if(mLoadDialog != null)
                                    mLoadDialog.dismissLoadDialog();
                                Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_server_status, 4), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            if(mLoadDialog != null)
                                mLoadDialog.dismissLoadDialog();
                            Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_server_response, 5), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddToTopResponse> call, Throwable t) {
                        if(mLoadDialog != null)
                            mLoadDialog.dismissLoadDialog();
                        Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_server_onFailure, 6) + t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        else {
            mLoadDialog.dismissLoadDialog();
            String errorMessage = getResources().getString(R.string.err_vk_getId, 8);
            Toast.makeText(App.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
    //----------------------- Robolikerlove -------------------------------
    //------------------------------- BuyPromotionListener -------------------------------
    //------------------------------- BuyTopSuccessDialogListener ------------------------
    @Override
    public void updateTopAfterPurchase() {
        // Called by the success dialog so the rating screen reloads and shows the new top place.
        replaceRating();
    }
    //------------------------------- BuyTopSuccessDialogListener ------------------------
    //------------------------------- UserPrOrderListener --------------------------------
    @Override
    public void getUserBalanceForPr() {
        getUserBalance("noSaving");
    }

    @Override
    public void updatePrAfterPurchase() {
        // The spinner and flag start the promotion-history refresh chain that ends in
        // getUsersPrInfo by opening tab 1 of the promotion screen.
        mLoadDialog.showLoadDialog();
        updatePrHistoryAfterPurchase = true;
        getPRGuest();
    }
    //------------------------------- UserPrOrderListener ------------------------------------
    //------------------------------- UserPrOrderFragmentListener ----------------------------
    @Override
    public void buyPromotion() {
        // Opens the order screen and moves the bottom bar to more without opening the popup, then
        // sets the pressed icon and the menu state as if entry 0 had been picked, so the bar
        // matches the screen shown.
        if(mBottomNavMain != null) {
            replaceUserPrOrder();

            // Must be set before setSelectedItemId, because the listener reads it synchronously to
            // skip the popup and overlay and then clears it.
            mIsAnotherFragment.set(true);
            mBottomNavMain.setSelectedItemId(R.id.action_more);

            mBottomNavMain.getMenu().getItem(INDEX_MORE_MENU_ITEM)
                    .setIcon(ContextCompat.getDrawable(BaseActivity.this, R.drawable.ic_action_more_pressed));
            // Recording entry 0 as selected keeps chooseMoreItemFragment from reloading the
            // promotion screen if the user picks it from the menu next.
            mMoreMenu.setSelectedPosition(0);

            mSelectedMoreMenuItem.set(0);
            mPreviousSelectedItem.set(INDEX_MORE_MENU_ITEM);
        }
    }
    //------------------------------- UserPrOrderFragmentListener ----------------------------

    //------------------------------------- Game  ----------------------------------------------

    @Override
    public void changeGameFragments(String tag) {
        // Maps a game tag to its fragment and toolbar; an unknown tag falls back to the
        // registration screen in state 0.
        Fragment fragment = GameRegistrationFragment.newInstance(0);
        int toolbarLayout = R.layout.toolbar_game_registration;
        boolean addToBackStack = false;

        switch(tag) {
            case Const.TAG_USER_GAME_PROFILE:
                fragment = UserGameProfileFragment.newInstance();
                toolbarLayout = R.layout.toolbar_game_user_profile;
                break;
            case Const.TAG_USER_GAME_MUTUALLIES:
                fragment = new GameMutualliesFragment();
                toolbarLayout = R.layout.toolbar_game_mutuallies;
                addToBackStack = true;
                break;
            case Const.TAG_GAME_CHATS:
                fragment = new GameChatFragment();
                toolbarLayout = R.layout.toolbar_game_chats;
                break;
            case Const.TAG_FAST_GAME_WAIT:
                fragment = FastGameWaitFragment.newInstance();
                toolbarLayout = R.layout.toolbar_fast_game_wait;
                break;
        }

        loadFragment(fragment, toolbarLayout, addToBackStack);

        // Closes the spinner that writeToMutuallyUser or another caller may have left open before
        // switching screens.
        if(mLoadDialog != null)
            mLoadDialog.dismissLoadDialog();
    }

    private void replaceGameMutuallies() {
        SettingsHelper.getsInstance().setPrevFragment(BaseActivity.this, 70);
        loadFragment(new GameMutualliesFragment(), R.layout.toolbar_game_mutuallies);
    }

    @Override
    public void replaceGameMessages(Chat chat) {
        // Saves the messages index before loading; replacePrevFragment has no case for it, so the
        // coins back button does nothing from here.
        SettingsHelper.getsInstance().setPrevFragment(BaseActivity.this, Const.INDEX_FRAGMENT_USER_GAME_MESSAGES);
        loadFragment(GameMessagesFragment.newInstance(chat), R.layout.toolbar_game_messages);
    }

    //------------------------------------- Game  ----------------------------------------------
    //---------------------------------- Robolikerlove -------------------------------------------

    private boolean checkRoboError(ChangeBalanceResponseModel balanceResponseModel) {
        // True only for the "roboliker" error together with a false status.
        return balanceResponseModel.getError() != null && balanceResponseModel.getError().equals("roboliker") && !balanceResponseModel.isStatus();
    }

    private boolean checkBalanceError(ChangeBalanceResponseModel balanceResponseModel) {
        // True for the "balance limited" error whatever the status, which makes changeBalanceTop
        // show the no-coins dialog.
        return (balanceResponseModel.getError() != null &&
                balanceResponseModel.getError().equals("balance limited"));
    }
    //---------------------------------- Robolikerlove -------------------------------------------

    //-------------------------------- ExitDialogListener ---------------------------------------
    @Override
    public void vkLogout() {
        // Clears all local data of the current user and returns to the login screen; offline it
        // only closes the dialog and shows a toast, and with an empty VK id it does nothing.
        if(!NetworkHelper.isConnected(BaseActivity.this)) {
            mLoadDialog.dismissLoadDialog();
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_vk_getId, 9), Toast.LENGTH_SHORT).show();
            return;
        }

        // The OneSignal unregistration runs only when notifications were on at start, matching the
        // registration in onCreate.
        if(!mVkId.isEmpty()) {
            if(mNotificationStatus)
                OneSignalHelper.getInstance().unregisterDeviceForNotification(mVkId);

            // удаление данных из таблиц пользователя
            if(mRealm != null && !mRealm.isClosed()) {
                // All five user tables are emptied in one transaction, so either all of them are
                // cleared or none is.
                mRealm.executeTransaction((realm) -> {
                    RealmResults<PRUserModel> prUserModels = realm.where(PRUserModel.class).findAll();
                    RealmResults<PRGuest> prGuestRealmResults = realm.where(PRGuest.class).findAll();
                    RealmResults<HistoryUserInfo> historyUserInfoRealmResults = realm.where(HistoryUserInfo.class).findAll();
                    RealmResults<RealmPhotoModel> realmPhotoModelRealmResults = realm.where(RealmPhotoModel.class).findAll();
                    RealmResults<PhotoStatus> photoStatusRealmResults = realm.where(PhotoStatus.class).findAll();

                    prUserModels.deleteAllFromRealm();
                    prGuestRealmResults.deleteAllFromRealm();
                    historyUserInfoRealmResults.deleteAllFromRealm();
                    realmPhotoModelRealmResults.deleteAllFromRealm();
                    photoStatusRealmResults.deleteAllFromRealm();
                });
            }
            else {
                Toast.makeText(App.getAppContext(),
                        getResources().getString(R.string.err_realm_closed, 13),
                        Toast.LENGTH_SHORT).show();
            }

            // Settings are cleared after Realm so that nothing of the previous account is left for
            // the next login.
            SettingsHelper.getsInstance().clearPrefLogin(BaseActivity.this);
            SettingsHelper.getsInstance().clearCurrentUser(BaseActivity.this);
            SettingsHelper.getsInstance().clearBalance(BaseActivity.this);
            SettingsHelper.getsInstance().clearDemo(BaseActivity.this);

            VKSdk.logout();
            Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK removes this activity and the rest of the task, so back
            // from the login screen cannot return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
    //-------------------------------- ExitDialogListener ---------------------------------------
    //---------------------------------- INTERFACES END -------------------------------


    //---------------------------------- BOTTOM MENU START -------------------------------

    private void resetBottomNavigationItemsPadding() {
        // Zeroes the padding of each item's large label so the selected title sits at the same
        // height as the others.
        if(mBottomNavMain == null)
            return;
        // Relies on the first child of BottomNavigationView being its menu view and on the
        // material library's internal largeLabel id.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) mBottomNavMain.getChildAt(0);

        for (int i = 0; i < menuView.getChildCount(); i++) {

            final View largeLabel = menuView.getChildAt(i).findViewById(R.id.largeLabel);

            if (largeLabel instanceof TextView) {
                largeLabel.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Creates the shared navigation state and installs the listener that loads a fragment for each
     * tab and opens the more popup.
     */
    private void initBottomNavMain() {
        if(mBottomNavMain == null)
            return;
        resetBottomNavigationItemsPadding();

        mPreviousSelectedItem = new AtomicInteger();
        mPreviousSelectedItem.set(0);

        mSelectedMoreMenuItem = new AtomicInteger();
        mSelectedMoreMenuItem.set(DEFAULT_NAV_INDEX);

        mIsMoreMenu = new AtomicBoolean();
        mIsMoreMenu.set(false);

        mIsAnotherFragment = new AtomicBoolean();
        mIsAnotherFragment.set(false);

        // A null tint list keeps the icons' own colours; the more icon is swapped between
        // drawables instead of being tinted.
        mBottomNavMain.setItemIconTintList(null);

        mBottomNavMain.setOnNavigationItemSelectedListener(item -> {

            // Reselecting the current regular tab returns false and reloads nothing; the more item
            // is always handled so its popup can open again.
            if(item.getItemId() != R.id.action_more) {
                if(mBottomNavMain.getSelectedItemId() == item.getItemId())
                    return false;
            }

            // The overlay appears only when the more popup is about to open; any regular tab, or a
            // more selection made by buyPromotion, hides it.
            if(item.getItemId() == R.id.action_more) {
                if(mIsAnotherFragment.get())
                    mBgTransparentDialog.setVisibility(View.GONE);
                else
                    mBgTransparentDialog.setVisibility(View.VISIBLE);
            }
            else
                mBgTransparentDialog.setVisibility(View.GONE);

            switch (item.getItemId()) {

                case R.id.action_activity:
                    // Without the more menu the index is recorded and the screen loaded. Coming
                    // back from the more menu, for example after tapping the overlay,
                    // setItemAfterDismiss selects the stored tab, say rating with index 2, and the
                    // rating case sees mPreviousSelectedItem equal to 2, so it skips the reload
                    // and only resets the more-menu state.
                    if(!mIsMoreMenu.get()) {
                        mPreviousSelectedItem.set(0);
                        replaceActivity();
                        return true;
                    }
                    if(mPreviousSelectedItem.get() != 0)
                        replaceActivity();

                    setDefaultMoreMenuValues(0);
                    return true;

                case R.id.action_event:
                    if(!mIsMoreMenu.get()) {
                        mPreviousSelectedItem.set(1);
                        replaceEvent();
                        return true;
                    }
                    if(mPreviousSelectedItem.get() != 1)
                        replaceEvent();

                    setDefaultMoreMenuValues(1);
                    return true;

                case R.id.action_rating:
                    if(!mIsMoreMenu.get()) {
                        mPreviousSelectedItem.set(2);
                        replaceRating();
                        return true;
                    }
                    if(mPreviousSelectedItem.get() != 2)
                        replaceRating();

                    setDefaultMoreMenuValues(2);
                    return true;

                case R.id.action_trap:
                    if(!mIsMoreMenu.get()) {
                        mPreviousSelectedItem.set(3);
                        replaceTrap();
                        return true;
                    }
                    if(mPreviousSelectedItem.get() != 3)
                        replaceTrap();

                    setDefaultMoreMenuValues(3);
                    return true;

                case R.id.action_more:
                    // Marks that the next regular tab selection comes from the more menu, which
                    // changes how the tab cases decide whether to reload.
                    mIsMoreMenu.set(true);

                    // The popup is anchored above the more icon: with the icon at y 1800 and a
                    // menu 400 high, it is shown at y 1800 - 400 + 12 = 1412.
                    if(!mIsAnotherFragment.get()) {
                        mBottomNavMain.getMenu().getItem(INDEX_MORE_MENU_ITEM)
                                .setIcon(ContextCompat.getDrawable(BaseActivity.this, R.drawable.ic_action_more_open));

                        Point iconPoint = ComponentUtils.getLocationOnScreen(mBottomNavMain.findViewById(R.id.action_more));
                        mMoreMenu.showAtLocation(mBottomNavMain.findViewById(R.id.action_more), Gravity.NO_GRAVITY, iconPoint.x,
                                iconPoint.y - mMoreMenu.getContentViewHeight() + MORE_MENU_OFFSET_Y);
                    }
                    else
                        mIsAnotherFragment.set(false);

                    return true;
            }
            return false;
        });
    }

    /**
     * Returns the more item to its plain icon, clears the popup's selection and records the newly
     * chosen tab, so the next opening of the popup starts with no entry picked.
     */
    private void setDefaultMoreMenuValues(int previous) {
        if(mBottomNavMain == null)
            return;
        mPreviousSelectedItem.set(previous);
        mBottomNavMain.getMenu().getItem(INDEX_MORE_MENU_ITEM)
                .setIcon(ContextCompat.getDrawable(BaseActivity.this, R.drawable.ic_action_more));
        mMoreMenu.setSelectedPosition(DEFAULT_NAV_INDEX);
        mSelectedMoreMenuItem.set(DEFAULT_NAV_INDEX);
        mIsMoreMenu.set(false);
    }

    /**
     * Only acts while the more menu was opened; selecting the stored tab goes back through the
     * navigation listener, which then calls setDefaultMoreMenuValues.
     */
    private void setItemAfterDismiss() {
        if(mIsMoreMenu.get() && mBottomNavMain != null)
            mBottomNavMain.setSelectedItemId(mBottomNavMain.getMenu().getItem(mPreviousSelectedItem.get()).getItemId());
    }

    /**
     * Builds the more popup with two callbacks: a click loads the chosen entry, and the dismiss
     * callback sets the pressed icon only when an entry is selected.
     */
    private void initMoreMenu() {
        mMoreMenu = PowerMenuUtils.getCustomDialogPowerMenu(BaseActivity.this, BaseActivity.this,
                new OnMenuItemClickListener<PowerMenuUtils.IconPowerMenuItem>() {
                    @Override
                    public void onItemClick(int position, PowerMenuUtils.IconPowerMenuItem item) {
                        // The overlay is hidden and the position stored before the popup is
                        // dismissed, so the dismiss callback sees a position of 0 or more and sets
                        // the pressed icon.
                        mBgTransparentDialog.setVisibility(View.GONE);
                        mMoreMenu.setSelectedPosition(position);
                        chooseMoreItemFragment(position);
                        mMoreMenu.dismiss();
                    }
                }, () -> {
                    // A dismiss without a selection leaves the icon alone;
                    // setDefaultMoreMenuValues then restores the plain one through the overlay tap
                    // path.
                    if(mBottomNavMain != null && mMoreMenu.getSelectedPosition() >= 0) {
                        mBottomNavMain.getMenu().getItem(INDEX_MORE_MENU_ITEM)
                                .setIcon(ContextCompat.getDrawable(BaseActivity.this, R.drawable.ic_action_more_pressed));
                    }
                });
    }

    /**
     * Loads the screen for a more-menu entry, skipping the reload when that entry is already the
     * current one.
     */
    private void chooseMoreItemFragment(int position) {
        switch(position) {
            // Entry 0 opens promotion tab 0 and records the more item as the tab to return to.
            case 0: if(position != mSelectedMoreMenuItem.get()) {
                replaceUserPr(0);
                mSelectedMoreMenuItem.set(position);
                mPreviousSelectedItem.set(INDEX_MORE_MENU_ITEM);
            }
                break;

            case 1: if(position != mSelectedMoreMenuItem.get()) {
                replaceLove(0);
                mSelectedMoreMenuItem.set(position);
                mPreviousSelectedItem.set(50);
            }
                break;
        }
    }

    //---------------------------------- BOTTOM MENU END ---------------------------------


    //---------------------------------- TOOLBAR MENU START ------------------------------


    private void loadFragment(Fragment fragment, int toolbarLayout) {
        // The top background image is shown only under the activity and coins toolbars and hidden
        // for every other screen.
        if(toolbarLayout == R.layout.toolbar_activity || toolbarLayout == R.layout.toolbar_coins)
            mBgBaseTop.setVisibility(View.VISIBLE);
        else
            mBgBaseTop.setVisibility(View.GONE);

        changeToolbar(toolbarLayout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The four animations cover entering and exiting, and the two used when the back stack
        // pops.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        fragmentTransaction.replace(R.id.container_base, fragment);

        // commitAllowingStateLoss lets swaps triggered from network callbacks run after
        // onSaveInstanceState without throwing; such a swap may be lost if the activity is later
        // restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void loadFragment(Fragment fragment, int toolbarLayout, boolean addToBackStack) {
        if(toolbarLayout == R.layout.toolbar_activity || toolbarLayout == R.layout.toolbar_coins)
            mBgBaseTop.setVisibility(View.VISIBLE);
        else
            mBgBaseTop.setVisibility(View.GONE);

        changeToolbar(toolbarLayout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        fragmentTransaction.replace(R.id.container_base, fragment);

        fragmentTransaction.commitAllowingStateLoss();
    }

    public void changeToolbar(int toolbarLayout) {
        // Inflating against mToolbarBase without attaching gives the view the toolbar's layout
        // params, and removing the old views first keeps only one custom toolbar inside it.
        View view = LayoutInflater.from(BaseActivity.this).inflate(toolbarLayout, mToolbarBase, false);
        mToolbarBase.removeAllViews();
        mToolbarBase.addView(view);

        // Every case finds its root by id and fades it in; cases with buttons also wire them to
        // the screen they lead to, so a new toolbar layout needs its own case here to get its
        // buttons working.
        switch (toolbarLayout) {
            case R.layout.toolbar_activity:
                // тулбар активити
                LinearLayout toolbarActivity = mToolbarBase.findViewById(R.id.toolbar_activity);
                animToolbar(toolbarActivity);

                toolbarActivity.findViewById(R.id.toolbar_activity_ic_help)
                        .setOnClickListener((View v) -> SupportDialog.newInstance().show(getSupportFragmentManager(), ""));

                toolbarActivity.findViewById(R.id.toolbar_activity_ic_sign_out)
                        .setOnClickListener((View v) -> ExitDialog.newInstance().show(getSupportFragmentManager(), ""));
                break;

            case R.layout.toolbar_event:
                // тулбар лента
                LinearLayout toolbarEvent = mToolbarBase.findViewById(R.id.toolbar_event);
                animToolbar(toolbarEvent);
                break;

            case R.layout.toolbar_rating:
                // тулбар рейтинг
                LinearLayout toolbarRating = mToolbarBase.findViewById(R.id.toolbar_rating);
                animToolbar(toolbarRating);
                break;

            case R.layout.toolbar_trap:
                // тулбар ловушка
                LinearLayout toolbarTrap = mToolbarBase.findViewById(R.id.toolbar_trap);
                animToolbar(toolbarTrap);
                break;

            case R.layout.toolbar_pr:
                // тулбар продвижение
                LinearLayout toolbarPr = mToolbarBase.findViewById(R.id.toolbar_pr);
                animToolbar(toolbarPr);

                TextView toolbarPrCoins = toolbarPr.findViewById(R.id.toolbar_pr_coins);
                toolbarPrCoins.setText(getResources().getString(R.string.toolbar_pr_coins, DataUtils.formatNumber(SettingsHelper.getsInstance().getBalance(BaseActivity.this))));
                toolbarPrCoins.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        AppCompatResources.getDrawable(BaseActivity.this, R.drawable.ic_coin), null);

                toolbarPrCoins.setOnClickListener((View v) -> replaceCoins());

                toolbarPr.findViewById(R.id.toolbar_pr_ic_add).setOnClickListener((View v) -> replaceUserPrHowWork());
                break;

            case R.layout.toolbar_pr_how_work:
                // тулбар Как это работает
                LinearLayout toolbarPrHowWork = mToolbarBase.findViewById(R.id.toolbar_pr_how_work);
                animToolbar(toolbarPrHowWork);

                toolbarPrHowWork.findViewById(R.id.toolbar_pr_how_work_ic_back).setOnClickListener((View v) -> replaceUserPr(0));
                break;

            case R.layout.toolbar_pr_order:
                // тулбар Заказ продвижения
                LinearLayout toolbarPrOrder = mToolbarBase.findViewById(R.id.toolbar_pr_order);
                animToolbar(toolbarPrOrder);

                TextView toolbarPrOrderCoins = toolbarPrOrder.findViewById(R.id.toolbar_pr_order_coins);
                toolbarPrOrderCoins.setText(getResources().getString(R.string.toolbar_pr_order_coins, DataUtils.formatNumber(SettingsHelper.getsInstance().getBalance(BaseActivity.this))));
                toolbarPrOrderCoins.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        AppCompatResources.getDrawable(BaseActivity.this, R.drawable.ic_coin), null);

                toolbarPrOrderCoins.setOnClickListener((View v) -> replaceCoins());

                toolbarPrOrder.findViewById(R.id.toolbar_pr_order_ic_back).setOnClickListener((View v) -> replaceUserPr(0));
                break;

            case R.layout.toolbar_pr_choose_photo:
                // тулбар Выбор фото
                LinearLayout toolbarPrChooseFoto = mToolbarBase.findViewById(R.id.toolbar_pr_choose_photo);
                animToolbar(toolbarPrChooseFoto);

                toolbarPrChooseFoto.findViewById(R.id.toolbar_pr_choose_photo_ic_back).setOnClickListener((View v) -> replaceUserPrOrder());
                break;

            case R.layout.toolbar_coins:
                // тулбар покупка баллов
                LinearLayout toolbarBuyCoins = mToolbarBase.findViewById(R.id.toolbar_buy_coins);
                animToolbar(toolbarBuyCoins);

                // The back button returns to the screen saved by setPrevFragment; if none of the
                // five known indices was saved, pressing it does nothing.
                toolbarBuyCoins.findViewById(R.id.toolbar_coins_ic_back).setOnClickListener((View v) -> replacePrevFragment(SettingsHelper.getsInstance().getPrevFragment(BaseActivity.this)));

                // The refresh only acts when a CoinsFragment fills the container; with any other
                // fragment the tap is ignored.
                toolbarBuyCoins.findViewById(R.id.toolbar_coins_ic_refresh).setOnClickListener((View v) -> {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_base);
                    if(fragment instanceof CoinsFragment) {
                        ((CoinsFragment) fragment).updateCoins();
                        Toast.makeText(App.getAppContext(), getResources().getString(R.string.coins_updated_info), Toast.LENGTH_SHORT).show();
                    }
                });
                break;

            case R.layout.toolbar_game_user_profile:
                // тулбар профиль игры
                LinearLayout toolbarGameUserProfile = mToolbarBase.findViewById(R.id.toolbar_game_user_profile);
                animToolbar(toolbarGameUserProfile);

                toolbarGameUserProfile.findViewById(R.id.toolbar_game_user_profile_chat_ic).setOnClickListener((View v) -> {
                    // следующий фрагмент - список чатов игры
                    changeGameFragments(Const.TAG_GAME_CHATS);
                });
                break;

            case R.layout.toolbar_game_registration:
                // тулбар регистрация в игре
                LinearLayout toolbarGameRegistration = mToolbarBase.findViewById(R.id.toolbar_game_registration);
                animToolbar(toolbarGameRegistration);
                break;

            case R.layout.toolbar_game_mutuallies:
                // тулбар взаимные симпатии
                LinearLayout toolbarGameMutuallies = mToolbarBase.findViewById(R.id.toolbar_game_mutuallies);
                animToolbar(toolbarGameMutuallies);

                // Back from the mutual-likes screen always goes to the game profile, not to
                // whatever screen was shown before.
                toolbarGameMutuallies.findViewById(R.id.toolbar_game_mutuallies_ic_back).setOnClickListener((View v) -> changeGameFragments(Const.TAG_USER_GAME_PROFILE));
                break;

            case R.layout.toolbar_game_chats:
                // тулбар чаты
                LinearLayout toolbarGameChats = mToolbarBase.findViewById(R.id.toolbar_game_chats);
                animToolbar(toolbarGameChats);

                toolbarGameChats.findViewById(R.id.toolbar_game_chats_ic_back).setOnClickListener((View v) -> {
                    changeGameFragments(Const.TAG_USER_GAME_PROFILE);
                });
                break;
            case R.layout.toolbar_game_messages:
                // тулбар сообщения
                LinearLayout toolbarGameMessages = mToolbarBase.findViewById(R.id.toolbar_game_messages);
                animToolbar(toolbarGameMessages);

                toolbarGameMessages.findViewById(R.id.toolbar_game_messages_ic_back).setOnClickListener((View v) -> {
                    changeGameFragments(Const.TAG_GAME_CHATS);
                });
                break;

            case R.layout.toolbar_fast_game_wait:
                // тулбар ожидание участника быстрой игры
                LinearLayout toolbarFastGame = mToolbarBase.findViewById(R.id.toolbar_fast_game_wait);
                animToolbar(toolbarFastGame);
                break;
        }
    }

    private void animToolbar(View toolbar) {
        // The alpha animation is loaded anew for each toolbar from the application context, so it
        // does not hold on to this activity.
        toolbar.startAnimation(AnimationUtils.loadAnimation(App.getAppContext(), R.anim.alpha));
    }

    //---------------------------------- TOOLBAR MENU END --------------------------------

}
