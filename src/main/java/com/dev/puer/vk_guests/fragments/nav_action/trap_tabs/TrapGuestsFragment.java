/*
 * Shows the people who visited the user's trap link. On view creation it asks a Retrofit backend
 * for guest ids and visit times, then asks the VK API for each guest's name, photo, city,
 * common-friend count and online flag, and finally sorts the list and hands it to a RecyclerView
 * adapter. mTrapGuestsList is the shared state: getTrapGuests refills it, getTrapGuestsVkData
 * enriches it in place, setTrapGuestsAdapter displays it, and the click listener reads it by row
 * position. Four saved purchase flags decide whether a purchase overlay is shown, and the host
 * activity must implement BuyVersionListener.
 */
package com.dev.puer.vk_guests.fragments.nav_action.trap_tabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.application.load_dialog.LoadDialog;
import com.dev.puer.vk_guests.fragments.nav_action.BuyVersionListener;
import com.dev.puer.vk_guests.helpers.NetworkHelper;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.listeners.RecyclerItemClickListener;
import com.dev.puer.vk_guests.models.JSONGeneral;
import com.dev.puer.vk_guests.models.JumpModelPlus;
import com.dev.puer.vk_guests.models.TrapGuestModel;
import com.dev.puer.vk_guests.models.TrapGuestsResponseModel;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.dev.puer.vk_guests.utils.GuestUtils;
import com.dev.puer.vk_guests.utils.RetrofitInterface;
import com.dev.puer.vk_guests.utils.VkUtils;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrapGuestsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Returned by ButterKnife in onCreateView and released in onDestroyView, which nulls the two
     * bound fields.
     */
    private Unbinder mUnbinder;


    @BindView(R.id.trap_guests_swipe)
    SwipeRefreshLayout mTrapGuestsSwipe;
    @BindView(R.id.no_trapGuests)
    ConstraintLayout mNoTrapGuests;


    /**
     * Host activity, set in onAttach and cleared in onDetach; used as the context for network
     * checks, resources and Glide.
     */
    private Activity mCurrentActivity;
    private RecyclerView mTrapGuestsRv;
    /**
     * Created and shown in onCreate, shown again at the start of each fetch, and dismissed by
     * whichever path ends that fetch.
     */
    private LoadDialog mLoadDialog;
    /**
     * Current user's VK id, read once in onCreate; an empty value stops fetching and stops
     * recording profile visits.
     */
    private String mVkId;

    /**
     * Rows in display order; the adapter holds this same list instance, so clearing or refilling
     * it changes what the adapter reports.
     */
    private List<JumpModelPlus> mTrapGuestsList;
    private FrameLayout mBlurAlertBuyDialog;

    /**
     * Host activity seen as a purchase listener; receives the preview-used event and the
     * buy-button clicks.
     */
    private BuyVersionListener mBuyVersionListener;

    //буливы для покупок
    private boolean mIsFull;
    private boolean mIsNoDemo;
    private boolean mIsPreview;
    private boolean mIsOneDayVersion;


    public TrapGuestsFragment(){
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCurrentActivity = (Activity) context;
        // The host must implement BuyVersionListener, otherwise attaching fails with a
        // ClassCastException that names the activity.
        try{
            mBuyVersionListener = (BuyVersionListener) mCurrentActivity;
        }catch (ClassCastException exception){
            throw new ClassCastException(mCurrentActivity.toString() + " должен реализовывать BuyVersionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog appears before the view exists; the first fetch started in onCreateView keeps
        // it up until the data arrives or an error path closes it.
        mLoadDialog = LoadDialog.createSpotDialog(mCurrentActivity);
        mLoadDialog.showLoadDialog();
        mVkId = VkUtils.getVkId(mCurrentActivity);

        // Must be set here, before onCreateView calls getTrapGuests, which uses it to build the
        // request.
        mRiGeneral = RetrofitFactory.initRetrofitInterface("https://guests-api.example/");

        // The overlay decision in onCreateView uses these snapshots and does not read the settings
        // again.
        mIsFull = SettingsHelper.getsInstance().getFullVersion(mCurrentActivity);
        mIsNoDemo = SettingsHelper.getsInstance().getNoDemoVersion(mCurrentActivity);
        mIsPreview = SettingsHelper.getsInstance().getPreview(mCurrentActivity);
        mIsOneDayVersion = SettingsHelper.getsInstance().getOneDayVersion(mCurrentActivity);
        mTrapGuestsList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trap_guests, null);
        // Binds mTrapGuestsSwipe and mNoTrapGuests; they stay non-null until onDestroyView
        // unbinds.
        mUnbinder = ButterKnife.bind(this, view);

        //проверяем покупки
        mBlurAlertBuyDialog = view.findViewById(R.id.dialog_blurAlert_buy);
        // Full or no-demo hides the overlay. Otherwise, a false preview flag hides it and reports
        // the preview as used; a true preview flag with the one-day version hides it; and a true
        // preview flag without it shows the overlay and wires its buy buttons.
        if (!mIsFull && !mIsNoDemo) {
            if (!mIsPreview) {
                mBlurAlertBuyDialog.setVisibility(View.GONE);
                mBuyVersionListener.sendPreviewUsed();
            }else{
                if (mIsOneDayVersion){
                    mBlurAlertBuyDialog.setVisibility(View.GONE);
                }else {
                    mBlurAlertBuyDialog.setVisibility(View.VISIBLE);
                    // Called after setVisibility(VISIBLE), because checkBuyVersion wires the
                    // buttons only while the overlay is visible.
                    checkBuyVersion();
                }
            }
        } else mBlurAlertBuyDialog.setVisibility(View.GONE);
        //настройка swipe
        mTrapGuestsSwipe.setOnRefreshListener(this);
        mTrapGuestsSwipe.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2);

        //адаптер для посетителей профиля
        mTrapGuestsRv = view.findViewById(R.id.trap_guests_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mCurrentActivity);
        mTrapGuestsRv.setLayoutManager(layoutManager);
        mTrapGuestsRv.setItemAnimator(new DefaultItemAnimator());
        // A limit of zero for view type 0, the only type this adapter uses, keeps no scrapped rows
        // in the pool, so rows that scroll off are discarded and new ones are inflated.
        mTrapGuestsRv.getRecycledViewPool().setMaxRecycledViews(0, 0);
        mTrapGuestsRv.addItemDecoration(new DividerItemDecoration(
                mCurrentActivity,
                layoutManager.getOrientation()
        ));
        // Row taps open the tapped guest's VK profile through mOpenProfile.
        mTrapGuestsRv.addOnItemTouchListener(mOpenProfile);


        // Starts the two-step load each time the view is created, including when the fragment
        // returns from the back stack.
        getTrapGuests();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, mNoTrapGuests is null; getTrapGuestsVkData and setTrapGuestsAdapter check
        // that so late callbacks do not touch a destroyed view.
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detaching.
        mCurrentActivity = null;
        mBuyVersionListener = null;
    }


    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; the load dialog shown by getTrapGuests serves as the
        // progress indicator instead.
        mTrapGuestsSwipe.setRefreshing(false);
        getTrapGuests();
    }

    //слушатель клика в гостях
    private RecyclerItemClickListener mOpenProfile = new RecyclerItemClickListener(getContext(),
            (v, position) -> {
        // Negative positions are skipped before the list is read.
        if ((position <= mTrapGuestsList.size()) && (position >= 0)) {
            try {
                // The profile address is the VK profile prefix with the guest's numeric id
                // appended, opened by whatever app handles the view intent.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://vk.com/id" + mTrapGuestsList.get(position).getR_user_vk_id_guest())));

                // A visit is recorded through GuestUtils.addGuest only when the current id is
                // known and differs from the guest's, compared as strings, so opening one's own
                // profile records nothing.
                if (!mVkId.isEmpty()) {
                    if (!String.valueOf(mTrapGuestsList.get(position).getR_user_vk_id_guest()).equalsIgnoreCase(mVkId))
                        GuestUtils.addGuest(mVkId, String.valueOf(mTrapGuestsList.get(position).getR_user_vk_id_guest()));
                } else Toast.makeText(App.getAppContext(),
                            getResources().getString(R.string.err_vk_getId, 13),
                            Toast.LENGTH_SHORT
                    ).show();
            } catch (ActivityNotFoundException e) {
                // Thrown when no installed app can handle the view intent; a toast is shown in
                // place of a crash.
                Toast.makeText(App.getAppContext(),
                        mCurrentActivity.getResources().getString(R.string.err_activity_notFound, 3),
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
            });


    /**
     * First step of the load: it posts the user's VK id to the backend, rebuilds mTrapGuestsList
     * from the reply, then hands off to getTrapGuestsVkData. No connection or an empty id ends the
     * load with a toast and a dismissed dialog.
     */
    public void getTrapGuests() {
        if (NetworkHelper.isConnected(mCurrentActivity)) {
            if (!mVkId.isEmpty()) {
                mLoadDialog.showLoadDialog();
                JSONGeneral jsonGeneral = new JSONGeneral();
                jsonGeneral.setId_vk(mVkId);
                //получаем посетителей с сервера
                Call<TrapGuestsResponseModel> call = mRiGeneral.getTrapGuests(jsonGeneral);
                // Queued asynchronously; the callbacks run later, possibly after the view has been
                // destroyed.
                if (call != null)
                    call.enqueue(new Callback<TrapGuestsResponseModel>() {
                @Override
                public void onResponse(Call<TrapGuestsResponseModel> call, Response<TrapGuestsResponseModel> response) {
                    if (response.body() != null) {
                        // Old rows are removed before the new ones are added, so a refresh
                        // replaces the list instead of appending to it.
                        mTrapGuestsList.clear();
                        //прошли по всем гостям
                        List<TrapGuestModel> guestsTemp = response.body().getTrapGuestsResponseModel();
                        for (int i = 0; i < guestsTemp.size(); i++) {
                            TrapGuestModel trapGuestModel = guestsTemp.get(i);
                            int idVk = trapGuestModel.getRUserVkIdGuest();
                            // The server sends seconds. The cast to long comes before the
                            // multiply, so 2,000,000,000 s becomes 2,000,000,000,000 ms instead of
                            // overflowing int, whose limit is 2,147,483,647.
                            long rDateAdd = (((long) trapGuestModel.getUnixTime()) * 1000);

                            //если unix-времени нет, берём дату из строки
                            if (rDateAdd== 0){
                                String parse = trapGuestModel.getRDateAdd();
                                // A null or empty date string leaves the time at zero.
                                if (parse != null)
                                    if (!parse.isEmpty())
                                        rDateAdd = DataUtils.parseDateTrapGuest(parse);
                            }

                            // Each row starts with only a time and an id; the VK step later fills
                            // in names, photo, city, friend count and online state.
                            mTrapGuestsList.add(new JumpModelPlus(
                                    rDateAdd,
                                    idVk,
                                    true));
                        }
                        //подтягиваем инфу из вк
                        getTrapGuestsVkData();
                    } else {
                        if (mLoadDialog != null) mLoadDialog.dismissLoadDialog();
                        Toast.makeText(App.getAppContext(),
                                App.getAppContext().getResources().getString(R.string.err_server_response, 12),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }

                @Override
                public void onFailure(Call<TrapGuestsResponseModel> call, Throwable t) {
                    // On failure the list is emptied and, if the fragment is on screen, passed
                    // through the VK step so the empty-list placeholder appears.
                    if (isVisible()) {
                        mTrapGuestsList.clear();
                        getTrapGuestsVkData();
                    }
                    if (mLoadDialog != null) mLoadDialog.dismissLoadDialog();
                    Toast.makeText(App.getAppContext(),
                            App.getAppContext().getResources().getString(R.string.err_server_onFailure, 19) + t.toString(),
                            Toast.LENGTH_SHORT
                    ).show();
                }
            });
            } else {
                //если не удалось получить vkId
                if (mLoadDialog != null) mLoadDialog.dismissLoadDialog();
                Toast.makeText(App.getAppContext(),
                        getResources().getString(R.string.err_vk_getId, 14),
                        Toast.LENGTH_SHORT
                ).show();
            }
        } else {
            // The dialog shown in onCreate is closed when there is no network, so the screen is
            // not left blocked.
            mLoadDialog.dismissLoadDialog();
            Toast.makeText(App.getAppContext(),
                    getResources().getString(R.string.err_network_problem),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    
    /**
     * Second step: asks VK for the profile data of every id in mTrapGuestsList in one users.get
     * call and copies each returned field into the matching rows. It calls setTrapGuestsAdapter on
     * both success and error.
     */
    private void getTrapGuestsVkData() {
        // The view is gone (unbound, the fragment detached): nothing to fill; the dialog closes.
        if (mNoTrapGuests == null) {
            mLoadDialog.dismissLoadDialog();
            return;
        }
        if (NetworkHelper.isConnected(mCurrentActivity)) {
            //формируем строки с идентификаторами гостей
            StringBuilder sb = new StringBuilder();
            // Joins the ids with a comma and a space: ids 5, 7 and 9 give "5, 7, 9", and an empty
            // list gives an empty string.
            for (int i = 0; i < (mTrapGuestsList.size()); i++) {
                sb.append(mTrapGuestsList.get(i).getR_user_vk_id_guest());
                if (i != (mTrapGuestsList.size() - 1)) sb.append(", "); //не нужно мне последняя запятая
            }
            //запрашиваем из вк информацию по всем id из листа гостей
            VKRequest trackVkRq = VKApi.users().get(VKParameters.from(
                    "user_ids", sb,
                    "fields", "city, common_count, photo_100, online"));
            // The listener receives onComplete or onError later; both end in setTrapGuestsAdapter,
            // which closes the dialog.
            trackVkRq.executeWithListener(new VKRequest.VKRequestListener() {
                @Override
                public void onComplete(VKResponse response) {
                    super.onComplete(response);
                    try {
                        JSONArray  tempJson = response.json.getJSONArray("response");
                        for (int i = 0; i < tempJson.length(); i++) {
                            // Each VK user is compared against every row, so all rows sharing an
                            // id get the same data; rows VK does not return keep only their server
                            // fields.
                            for (int j = 0; j < mTrapGuestsList.size(); j++) {
                                if (tempJson.getJSONObject(i).getInt("id") == mTrapGuestsList.get(j).getR_user_vk_id_guest()) {
                                    // Each field is copied only when it is present and not JSON
                                    // null, so a missing field leaves that row value unchanged.
                                    if (!tempJson.getJSONObject(i).isNull("city"))
                                        mTrapGuestsList.get(j).setCity(
                                                tempJson.getJSONObject(i).getJSONObject("city").getString("title"));
                                    if (!tempJson.getJSONObject(i).isNull("photo_100"))
                                        mTrapGuestsList.get(j).setPhoto_100(tempJson.getJSONObject(i).getString("photo_100"));
                                    if (!tempJson.getJSONObject(i).isNull("common_count"))
                                        mTrapGuestsList.get(j).setCommon_count(tempJson.getJSONObject(i).getInt("common_count"));
                                    if (!tempJson.getJSONObject(i).isNull("online"))
                                        mTrapGuestsList.get(j).setOnline(tempJson.getJSONObject(i).getInt("online"));
                                    if (!tempJson.getJSONObject(i).isNull("first_name"))
                                        mTrapGuestsList.get(j).setFirst_name(tempJson.getJSONObject(i).getString("first_name"));
                                    if (!tempJson.getJSONObject(i).isNull("last_name"))
                                        mTrapGuestsList.get(j).setLast_name(tempJson.getJSONObject(i).getString("last_name"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error stops the copying midway; rows filled before it keep their
                        // data, and the list is still shown below.
                        Toast.makeText(App.getAppContext(),
                                App.getAppContext().getResources().getString(R.string.err_json, 11) + e.toString(),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                    setTrapGuestsAdapter();
                }

                @Override
                public void onError(VKError error) {
                    super.onError(error);
                    // On a VK error the rows are still shown, holding only their server time and
                    // id.
                    setTrapGuestsAdapter();
                    Toast.makeText(App.getAppContext(),
                            App.getAppContext().getResources().getString(R.string.err_vk_response, 10) + error.toString(),
                            Toast.LENGTH_LONG
                    ).show();
                }
            });
        } else {
            mLoadDialog.dismissLoadDialog();
            Toast.makeText(App.getAppContext(),
                    getResources().getString(R.string.err_network_problem),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }


    /**
     * настраиваем адаптер
     */
    private void setTrapGuestsAdapter() {
        // Also reached from the VK callbacks, so the same destroyed-view check applies here before
        // any view is touched.
        if (mNoTrapGuests == null) {
            mLoadDialog.dismissLoadDialog();
            return;
        }
        if (mTrapGuestsList.size() > 0) {
            mNoTrapGuests.setVisibility(View.GONE);
            // Sorted in JumpModelPlus's natural order, which its Comparable implementation
            // defines.
            Collections.sort(mTrapGuestsList);

            TrapGuestsAdapter trapGuestsAdapter = new TrapGuestsAdapter(mTrapGuestsList);
            // Each load attaches a new adapter; clearing the pool drops holders built for the
            // previous one.
            mTrapGuestsRv.getRecycledViewPool().clear();
            mTrapGuestsRv.setAdapter(trapGuestsAdapter);

            //анимация добавления данных
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(mCurrentActivity, R.anim.layout_animation_fall_down);
            // Rows enter with the fall-down layout animation the next time the list lays out its
            // children.
            mTrapGuestsRv.setLayoutAnimation(controller);

            trapGuestsAdapter.notifyDataSetChanged();
        }else mNoTrapGuests.setVisibility(View.VISIBLE);
        // Every path through this method ends with the dialog dismissed.
        mLoadDialog.dismissLoadDialog();
    }


    /**
     * Адаптер
     */
    public class TrapGuestsAdapter extends RecyclerView.Adapter<TrapGuestsAdapter.TrapGuestsViewHolder> {

        /**
         * The same list instance the fragment fills; the constructor stores it without copying.
         */
        private List<JumpModelPlus> mTrapGuestsList;

        TrapGuestsAdapter(List<JumpModelPlus> trapGuestsList) {
            this.mTrapGuestsList = trapGuestsList;
        }

        @Override
        public TrapGuestsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.trap_guests_row, parent, false);

            return new TrapGuestsViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TrapGuestsViewHolder holder, int position) {
            JumpModelPlus trapGuest = mTrapGuestsList.get(position);

            if (trapGuest == null) return;
            /*----------------------------
            Устанавливаем аватарки
            ----------------------------*/
            setAvatars(trapGuest, holder);

            /*----------------------------
            Устанавливаем индикатор онлайн
            ----------------------------*/
            if (trapGuest.getOnline() == 1)
                holder.mOnline.setVisibility(View.VISIBLE);
            else holder.mOnline.setVisibility(View.GONE);

            // The name and date texts come from string-resource templates with the values passed
            // as format arguments.
            holder.mUserName.setText(mCurrentActivity.getResources().getString(R.string.trap_guests_row_userName,
                    trapGuest.getFirst_name(),
                    trapGuest.getLast_name()
            ));
            // r_date_add is in epoch milliseconds and is formatted in the device's default time
            // zone; a row whose time stayed zero shows the epoch start.
            holder.mVisiteDate.setText(mCurrentActivity.getResources().getString(R.string.trap_guests_row_visiteDate,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(
                            new Date(trapGuest.getR_date_add()))
            ));
            holder.mCommonFriends.setText(DataUtils.formatNumber(trapGuest.getCommon_count()));
            // A missing city shows as empty text instead of the word null.
            holder.mCityName.setText(trapGuest.getCity() == null ? "" : trapGuest.getCity());
        }

        @Override
        public int getItemCount() {
            return mTrapGuestsList.size();
        }


        /**
         * устанавливаем ава
         */
        private void setAvatars(JumpModelPlus trapGuest, TrapGuestsViewHolder holder) {
            // Loads the VK photo when there is one, otherwise the bundled placeholder. Both use a
            // circular crop, load a half-size thumbnail first and cache the transformed result on
            // disk.
            if ((trapGuest.getPhoto_100()!= null) && (!trapGuest.getPhoto_100().isEmpty())){
                Glide.with(mCurrentActivity).load(trapGuest.getPhoto_100())
                        .thumbnail(0.5f)
                        .apply(new RequestOptions()
                                .centerCrop()
                                .circleCrop()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .priority(Priority.NORMAL)
                        )
                        .into(holder.mAvatar);
            } else Glide.with(mCurrentActivity).load(R.drawable.ic_no_guest_photo)
                    .thumbnail(0.5f)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .priority(Priority.NORMAL)
                    )
                    .into(holder.mAvatar);
        }

        /**
         * ВьюХолдер
         */
        class TrapGuestsViewHolder extends RecyclerView.ViewHolder {
            /**
             * Package-visible because the generated binding class assigns these fields directly.
             */
            @BindView(R.id.trap_guests_row_avatar)
            ImageView mAvatar;
            @BindView(R.id.trap_guests_row_online)
            ImageView mOnline;
            @BindView(R.id.trap_guests_row_userName)
            TextView mUserName;
            @BindView(R.id.trap_guests_row_visiteDate)
            TextView mVisiteDate;
            @BindView(R.id.trap_guests_row_commonFriends_count)
            TextView mCommonFriends;
            @BindView(R.id.trap_guests_row_cityName)
            TextView mCityName;

            TrapGuestsViewHolder(View view) {
                super(view);
                // Binds the six row views through the generated binding; the returned unbinder is
                // not kept.
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Wires the two purchase buttons only while the overlay is visible; each click just forwards
     * to the host activity through the listener.
     */
    private void checkBuyVersion() {
        if (mBlurAlertBuyDialog.getVisibility() == View.VISIBLE) {
            Button mBuyFull = mBlurAlertBuyDialog.findViewById(R.id.dialog_blurAlert_buyFull);
            mBuyFull.setOnClickListener(v -> {
                mBuyVersionListener.checkBuyFullVersion();
            });

            Button mBuyOneDay = mBlurAlertBuyDialog.findViewById(R.id.dialog_blurAlert_buyOneDay);
            mBuyOneDay.setOnClickListener(v -> {
                mBuyVersionListener.checkBuyOneDayVersion();
            });
        }
    }

    /**
     * Backend interface created in onCreate and used by getTrapGuests to build the guest request.
     */
    private RetrofitInterface mRiGeneral;
}
