/*
 * Shows the current user's profile summary: avatar, name, totals computed from every stored guest
 * record plus the user's own counters, and a rating that is saved locally and sent to a server.
 * The host activity must implement both BuyPromotionListener and ActivityFragmentListener.
 * onAttach casts the host and keeps it until onDetach. onCreate fetches the Realm and the VK id,
 * and onCreateView binds the views and runs updateActivity at once. The host can call
 * updateActivity again later. Pull-to-refresh only asks the host to reload user data; the numbers
 * on screen change only when updateActivity runs.
 */
package com.dev.puer.vk_guests.fragments.nav_action;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.helpers.NetworkHelper;
import com.dev.puer.vk_guests.helpers.RealmConfig;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.User;
import com.dev.puer.vk_guests.models.realm_model.GuestsRealmModel;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.dev.puer.vk_guests.utils.VkUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.swipe_activity)
    SwipeRefreshLayout mSwipeActivity;
    @BindView(R.id.activity_btn_orderPromotion)
    Button mBtnOrderPromotion;
    @BindView(R.id.activity_avatar)
    ImageView mAvatar;
    @BindView(R.id.activity_userName)
    TextView mUserName;
    @BindView(R.id.activity_rating_count)
    TextView mRatingCount;
    @BindView(R.id.activity_friends_count)
    TextView mFriendsCount;
    @BindView(R.id.activity_comments_count)
    TextView mCommentsCount;
    @BindView(R.id.activity_likes_count)
    TextView mLikesCount;
    @BindView(R.id.activity_presents_count)
    TextView mPresentsCount;
    @BindView(R.id.activity_events_count)
    TextView mEventsCount;
    @BindView(R.id.activity_otherActivity_count)
    TextView mOtherActivityCount;
    @BindView(R.id.activity_men_count)
    TextView mMenCount;
    @BindView(R.id.activity_woman_count)
    TextView mWomanCount;

    private String mVkId;
    private Unbinder mUnbinder;
    private Activity mCurrentActivity;
    private Realm mRealm;
    private BuyPromotionListener mBuyPromotionListener;
    private ActivityFragmentListener mActivityFragmentListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the context is an Activity. The kept reference serves toasts,
        // resources, Glide and the settings lookups until onDetach clears it.
        mCurrentActivity = (Activity) context;
        try {
            mBuyPromotionListener = (BuyPromotionListener) mCurrentActivity;
            mActivityFragmentListener = (ActivityFragmentListener) mCurrentActivity;
        } catch (ClassCastException e) {
            // Failing at attach time exposes a host that lacks either listener right away, instead
            // of on the first button press or refresh.
            throw new ClassCastException(mCurrentActivity.toString() +
                    " должен реализовывать BuyPromotionListener и ActivityFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Realm is taken once per fragment creation. updateActivity checks that it is neither
        // null nor closed before querying.
        mRealm = RealmConfig.getInstance().getRealm();
        // The id is read once here. sendRating skips the upload and shows an error toast when it
        // is empty.
        mVkId = VkUtils.getVkId(mCurrentActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity, null);
        // Binding must come before setOnRefreshListener and updateActivity, which both use bound
        // views. The returned Unbinder is released in onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        mSwipeActivity.setOnRefreshListener(this);
        mSwipeActivity.setColorSchemeResources(R.color.swipe_color_1,
                R.color.swipe_color_2);
        updateActivity();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound view field back to null, which is why mSwipeActivity is
        // null-checked before use elsewhere.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCurrentActivity = null;
        mBuyPromotionListener = null;
        mActivityFragmentListener = null;
    }

    @Override
    public void onRefresh() {
        // The refresh indicator is switched off right after the request, not when new data
        // arrives.
        mActivityFragmentListener.refreshVkUserData();
        if (mSwipeActivity != null) {
            mSwipeActivity.setRefreshing(false);
        }
    }

    @OnClick(R.id.activity_btn_orderPromotion)
    void transferToPromotion() {
        mBuyPromotionListener.buyPromotion();
    }

    /**
     * обновить данные в фрагменте
     */
    public void updateActivity() {

        // Without an open Realm no totals can be computed, so the indicator stops, an error toast
        // appears and the views keep their previous values.
        if (mRealm == null || mRealm.isClosed()) {
            if (mSwipeActivity != null) {
                mSwipeActivity.setRefreshing(false);
            }
            Toast.makeText(App.getAppContext(), mCurrentActivity.getResources()
                    .getString(R.string.err_realm_closed, 10), Toast.LENGTH_SHORT).show();
            return;
        }

        // Each stored guest record counts as one event, so the size of this list becomes the
        // events figure.
        RealmResults<GuestsRealmModel> realmList = mRealm.where(GuestsRealmModel.class).findAll();

        // The first and last names are joined with a line break, so the name shows on two lines.
        User vkUser = SettingsHelper.getsInstance().getCurrentUser(mCurrentActivity);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(vkUser.getFirst_name())
                .append("\n")
                .append(vkUser.getLast_name());
        mUserName.setText(stringBuffer);

        // A half-size thumbnail shows first, then the full image, cropped to a circle. The disk
        // cache keeps the decoded resource.
        Glide.with(mCurrentActivity).load(vkUser.getPhoto_max())
                .thumbnail(0.5f)
                .apply(new RequestOptions().centerCrop().circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .priority(Priority.NORMAL))
                .into(mAvatar);

        // The totals are plain int sums over the records; a null entry adds nothing.
        int comments = 0, likes = 0, otherActivity = 0, menCount = 0, womanCount = 0;

        for (int i = 0; i < realmList.size(); i++) {

            GuestsRealmModel realmUser = realmList.get(i);
            if (realmUser != null) {
                likes += realmUser.getLikes();
                comments += realmUser.getComents();

                // прочая активность: упоминания, записи на стене и остальное
                otherActivity += realmUser.getOther() + realmUser.getMentions() + realmUser.getWall();

                //подсчет мужчин и женщин
                switch (realmUser.getSex()) {
                    // A sex value other than 1 or 2 goes into neither count, so men plus women can
                    // be fewer than the events figure.
                    case 1:
                        //в реалме 1 - ж, 2 - м;
                        womanCount++;
                        break;
                    case 2:
                        menCount++;
                        break;
                }

            }
        }

        // формируем рейтинг
        int rating = likes + comments + otherActivity + vkUser.getCounters().getGifts()
                + vkUser.getCounters().getFriends() + vkUser.getCounters().getFollowers();

        // Example: 3 likes, 2 comments, 1 other, 4 gifts, 10 friends and 5 followers give a rating
        // of 25.
        mRatingCount.setText(DataUtils.formatNumber(rating));
        // The rating is stored before the upload, so it stays saved even when sendRating returns
        // early because there is no network or no id.
        SettingsHelper.getsInstance().setCurrentUserRating(mCurrentActivity, rating);

        // The friends figure includes followers: 10 friends and 5 followers show as 15.
        mFriendsCount.setText(DataUtils.formatNumber(vkUser.getCounters().getFriends()
                + vkUser.getCounters().getFollowers()));
        mCommentsCount.setText(DataUtils.formatNumber(comments));
        mLikesCount.setText(DataUtils.formatNumber(likes));
        mPresentsCount.setText(DataUtils.formatNumber(vkUser.getCounters().getGifts()));
        mEventsCount.setText(DataUtils.formatNumber(realmList.size()));
        mOtherActivityCount.setText(DataUtils.formatNumber(otherActivity));
        mMenCount.setText(DataUtils.formatNumber(menCount));
        mWomanCount.setText(DataUtils.formatNumber(womanCount));

        //отсылаем рейтинг на сервер
        sendRating(rating);

        //убираем индикатор обновления
        if (mSwipeActivity != null) {
            mSwipeActivity.setRefreshing(false);
        }

    }

    //отсылка рейтинга пользователя
    private void sendRating(int rating) {
        // When offline, no request is made and a toast is shown, but the screen already shows the
        // new totals.
        if (!NetworkHelper.isConnected(mCurrentActivity)) {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (!mVkId.isEmpty()) {
            //данные в джосне: название - значение
            Map<String, Object> jsonParams = new HashMap<>();
            // The request body has exactly two entries: the VK id as a string and the rating as an
            // int.
            jsonParams.put("user_vk_id", mVkId);
            jsonParams.put("rating", rating);

            Call<Object> call = RetrofitFactory.initRetrofitInterface("https://rating-server.example/").
                    saveRating(jsonParams);

            if (call != null) {

                // The request is sent asynchronously. A response is ignored whatever its status,
                // and only a transport failure shows a toast with the exception text, using the
                // application context rather than the fragment.
                call.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_server_onFailure, 9)
                                + t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else
            Toast.makeText(App.getAppContext(), mCurrentActivity.getResources()
                    .getString(R.string.err_vk_getId, 10), Toast.LENGTH_SHORT).show();
    }

    /**
     * Implemented by the host and called from onRefresh to reload the VK user's data.
     */
    public interface ActivityFragmentListener {
        void refreshVkUserData();
    }
}
