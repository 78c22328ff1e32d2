/*
 * Shows the stored guests as a newest-first list and, depending on purchase flags, a blurred buy
 * dialog over it. onAttach captures the host, which must also be a BuyVersionListener. onCreate
 * reads the VK id, the Realm instance and four version flags. onCreateView uses those to choose
 * the dialog, then builds the RecyclerView and fills it from a Realm query through EventAdapter. A
 * tap on a row opens that guest's VK profile and records the guest, while a swipe asks the host to
 * reload guests.
 */
package com.dev.puer.vk_guests.fragments.nav_action;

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
import com.dev.puer.vk_guests.BaseActivity;
import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.helpers.RealmConfig;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.listeners.RecyclerItemClickListener;
import com.dev.puer.vk_guests.models.realm_model.GuestsRealmModel;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.dev.puer.vk_guests.utils.GuestUtils;
import com.dev.puer.vk_guests.utils.VkUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class EventFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Host activity, set in onAttach and cleared in onDetach; used for resources, Glide, toasts
     * and the casts to BuyVersionListener and BaseActivity.
     */
    private Activity mCurrentActivity;

    private Unbinder mUnbinder;
    /**
     * Current user's VK id; when it is an empty string, a row tap shows an error instead of
     * recording the guest.
     */
    private String mVkId;
    private Realm mRealm;
    private RecyclerView mRvEvent;

    /**
     * Purchase and preview flags, read once in onCreate; onCreateView combines them to decide
     * whether the buy dialog covers the list.
     */
    private boolean mIsFull;
    private boolean mIsNoDemo;
    private boolean mIsPreview;
    private boolean mIsOneDayVersion;

    private FrameLayout mBlurAlertBuyDialog;
    /**
     * Realm query result sorted by date, newest first; the tap listener indexes it by row position
     * and the adapter receives the same list.
     */
    private RealmResults<GuestsRealmModel> mGuests;

    private BuyVersionListener mBuyVersionListener;

    @BindView(R.id.swipe_event)
    SwipeRefreshLayout mSwipeEvent;

    // открытие профиля гостя ВК по нажатию на строку и запись гостя
    private RecyclerItemClickListener mOpenProfile = new RecyclerItemClickListener(getContext(), (view, position) -> {
        // Positions outside the list are ignored, so the lookups below only run for an index in it.
        if (position >= mGuests.size() || position < 0) return;
        try {
            // Builds the profile address from the guest's numeric id and hands it to whatever app
            // handles ACTION_VIEW.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/id" + mGuests.get(position).getId()));
            startActivity(link);

            // The guest is recorded only after startActivity returns, so when no app can open the
            // link the exception skips the recording.
            if (!mVkId.isEmpty()) {
                GuestUtils.addGuest(mVkId, String.valueOf(mGuests.get(position).getId()));
            } else
                Toast.makeText(App.getAppContext(), mCurrentActivity.getResources()
                        .getString(R.string.err_vk_getId, 11), Toast.LENGTH_SHORT).show();

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(App.getAppContext(), mCurrentActivity.getResources()
                    .getString(R.string.err_activity_notFound, 1), Toast.LENGTH_SHORT).show();
        }
    });

    // адаптер, и все что с ним связано
    public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {

        /**
         * Shadows the fragment field of the same name; the adapter reads only the list passed to
         * its constructor.
         */
        private RealmResults<GuestsRealmModel> mGuests;

        EventAdapter(RealmResults<GuestsRealmModel> data) {
            mGuests = data;
        }

        @Override
        public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; parent still
            // supplies the layout params.
            View guestRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_row, parent, false);

            return new EventViewHolder(guestRow);
        }

        /**
         * Fills one row. The online icon shows only when the value is 1, and any other value hides
         * it; both states are set, so a reused holder keeps nothing from its previous guest. The
         * visit date is always printed when getFrom() is 0. Otherwise it is printed only if it is
         * larger than Const.EVENT_UNKNOWN_VALUE, and the unknown-date text is shown for anything
         * at or below it. The five counters go through DataUtils.formatNumber.
         */
        @Override
        public void onBindViewHolder(EventViewHolder holder, int position) {
            // если данных нет - ничего не заполняем, выходим
            GuestsRealmModel guest = mGuests.get(position);
            if (guest == null) return;

            // заполняем аватарку гостя
            setAvatars(guest, holder);

            // показываем значок ОНЛАЙН
            if (guest.getOnline() == 1) holder.mOnline.setVisibility(View.VISIBLE);
            else holder.mOnline.setVisibility(View.GONE);

            // получаем и устанавливаем имя и фамилию
            holder.mUserName.setText(mCurrentActivity.getResources().getString(R.string.event_row_userName,
                    guest.getFirstName(), guest.getLastName()));

            // получаем и устанавливаем дату посещения гостем
            if (guest.getFrom() == 0)
                holder.mVisiteDate.setText(mCurrentActivity.getResources().getString(R.string.event_row_visiteDate,
                        DataUtils.parseDate(guest.getDate(), "yyyy-MM-dd")));
            else if (guest.getDate() > Const.EVENT_UNKNOWN_VALUE) // 2017-01-01
                holder.mVisiteDate.setText(mCurrentActivity.getResources().getString(R.string.event_row_visiteDate,
                        DataUtils.parseDate(guest.getDate(), "yyyy-MM-dd")));
            else
                holder.mVisiteDate.setText(mCurrentActivity.getResources().getString(R.string.event_row_visiteDate_unknown));


            // получаем количество лайков и устанавливаем
            holder.mCountLikes.setText(DataUtils.formatNumber(guest.getLikes()));

            // получаем количество упоминаний и устанавливаем
            holder.mCountAnswer.setText(DataUtils.formatNumber(guest.getMentions()));

            // получаем количество посещений стены и устанавливаем
            holder.mCountWall.setText(DataUtils.formatNumber(guest.getWall()));

            // получаем количество комментариев и устанавливаем
            holder.mCountComments.setText(DataUtils.formatNumber(guest.getComents()));

            // получаем количество прочих событий и устанавливаем
            holder.mCountOther.setText(DataUtils.formatNumber(guest.getOther()));
        }

        @Override
        public int getItemCount() {
            // The row count follows the list size; the fragment installs this adapter only when
            // that size is above zero.
            return mGuests.size();
        }

        // загружаем аватарку с кэшированием на диске
        private void setAvatars(GuestsRealmModel guest, EventViewHolder holder) {
            // A null or empty photo URL falls back to the bundled placeholder. Both branches use
            // the same options: a half-size thumbnail first, center-crop then circle-crop, and the
            // transformed result cached on disk.
            if (guest.getPhoto100() == null || guest.getPhoto100().isEmpty()) {
                Glide.with(mCurrentActivity)
                        .load(R.drawable.ic_no_guest_photo)
                        .thumbnail(0.5f)
                        .apply(new RequestOptions()
                                .centerCrop()
                                .circleCrop()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .priority(Priority.NORMAL))
                        .into(holder.mAvatar);
            } else {
                Glide.with(mCurrentActivity)
                        .load(guest.getPhoto100())
                        .thumbnail(0.5f)
                        .apply(new RequestOptions()
                                .centerCrop()
                                .circleCrop()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .priority(Priority.NORMAL))
                        .into(holder.mAvatar);
            }
        }

        // класс владельца определяет строчку гостя и ее содержимое
        class EventViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.event_row)
            ConstraintLayout mEventRow;

            @BindView(R.id.event_row_avatar)
            ImageView mAvatar;

            @BindView(R.id.event_row_online)
            ImageView mOnline;

            @BindView(R.id.event_row_userName)
            TextView mUserName;

            @BindView(R.id.event_row_visiteDate)
            TextView mVisiteDate;

            @BindView(R.id.event_row_count_likes)
            TextView mCountLikes;

            @BindView(R.id.event_row_count_answer)
            TextView mCountAnswer;

            @BindView(R.id.event_row_count_wall)
            TextView mCountWall;

            @BindView(R.id.event_row_count_comments)
            TextView mCountComments;

            @BindView(R.id.event_row_count_other)
            TextView mCountOther;

            // конструктор
            EventViewHolder(View view) {
                super(view);
                // Assigns the bound fields from the row; this must run in the constructor because
                // onBindViewHolder uses them directly.
                ButterKnife.bind(this, view);
            }
        }
    }

    // прикрепление к активности
    // получаем ссылку на текущую активность и слушатель покупки версии
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCurrentActivity = (Activity) context;
        // A host that does not implement BuyVersionListener fails here, at attach time, and the
        // rethrown exception names the host.
        try {
            mBuyVersionListener = (BuyVersionListener) mCurrentActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(mCurrentActivity.toString() + " должен реализовывать BuyVersionListener");
        }

    }

    // создание фрагмента
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // получение ВКид
        mVkId = VkUtils.getVkId(mCurrentActivity);

        // This instance may be unusable; onCreateView checks it for null or closed before
        // querying.
        mRealm = RealmConfig.getInstance().getRealm();

        mIsFull = SettingsHelper.getsInstance().getFullVersion(mCurrentActivity);
        mIsNoDemo = SettingsHelper.getsInstance().getNoDemoVersion(mCurrentActivity);
        mIsPreview = SettingsHelper.getsInstance().getPreview(mCurrentActivity);
        mIsOneDayVersion = SettingsHelper.getsInstance().getOneDayVersion(mCurrentActivity);
    }

    // создание представления фрагмента
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_event, null);
        // Binds mSwipeEvent; the Unbinder is kept so that onDestroyView can clear the binding.
        mUnbinder = ButterKnife.bind(this, view);

        // Branch order decides the dialog. Full or no-demo hides it. Otherwise a false preview
        // flag hides it and reports the preview as used. Otherwise the one-day flag hides it. Only
        // when all of these fail is it shown with its buttons wired, for example full=false,
        // noDemo=false, preview=true, oneDay=false.
        mBlurAlertBuyDialog = view.findViewById(R.id.dialog_blurAlert_buy);

        // показ диалога покупки в зависимости от версии
        if (mIsFull || mIsNoDemo) {
            mBlurAlertBuyDialog.setVisibility(View.GONE);
        } else if (!mIsPreview) {
            // отмечаем, что предпросмотр использован
            mBlurAlertBuyDialog.setVisibility(View.GONE);
            // Sent on every view creation that reaches this branch, since nothing here changes
            // mIsPreview.
            mBuyVersionListener.sendPreviewUsed();
        } else if (mIsOneDayVersion) {
            mBlurAlertBuyDialog.setVisibility(View.GONE);
        } else {
            mBlurAlertBuyDialog.setVisibility(View.VISIBLE);
            // Must follow setVisibility(VISIBLE), because checkBuyVersion wires the buttons only
            // while the dialog is visible.
            checkBuyVersion();
        }

        // установка листенеров и цветов обновления
        mSwipeEvent.setOnRefreshListener(this);
        mSwipeEvent.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2);

        // подготовка списка для вывода данных
        mRvEvent = view.findViewById(R.id.event_rv);
        LinearLayoutManager llmEvent = new LinearLayoutManager(mCurrentActivity);
        mRvEvent.setLayoutManager(llmEvent);
        mRvEvent.setItemAnimator(new DefaultItemAnimator());
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(mCurrentActivity, R.anim.layout_animation_fall_down);
        mRvEvent.setLayoutAnimation(animation);
        // Keeps zero pooled views for view type 0, the only type this adapter returns. Views sent
        // to the pool are dropped, and new rows come from onCreateViewHolder.
        mRvEvent.getRecycledViewPool().setMaxRecycledViews(0, 0);
        mRvEvent.addItemDecoration(new DividerItemDecoration(mCurrentActivity, llmEvent.getOrientation()));
        // Taps go through mOpenProfile, which maps the touched row position into mGuests.
        mRvEvent.addOnItemTouchListener(mOpenProfile);

        // подгрузка данных и вывод их в recycleView
        if (mRealm == null || mRealm.isClosed()) {
            // With Realm unusable, the code stops the spinner, shows the error and leaves the list
            // without an adapter.
            mSwipeEvent.setRefreshing(false);
            Toast.makeText(App.getAppContext(), mCurrentActivity.getResources()
                    .getString(R.string.err_realm_closed, 12), Toast.LENGTH_SHORT).show();
        } else {
            // загрузка гостей из памяти в RecycleView
            mGuests = mRealm.where(GuestsRealmModel.class).findAll().sort("date", Sort.DESCENDING);
            // An empty result installs no adapter and asks the host to show its no-events state
            // instead.
            if (mGuests.size() > 0) setEventsAdapter();
            else mBuyVersionListener.showNoEvents();

        }

        return view;
    }

    // проверка отображением диалоговых окон
    private void checkBuyVersion() {
        // When the dialog is hidden this does nothing; otherwise each button forwards its tap to
        // the host listener.
        if (mBlurAlertBuyDialog.getVisibility() == View.VISIBLE) {
            Button buttonFull = (Button) mBlurAlertBuyDialog.findViewById(R.id.dialog_blurAlert_buyFull);
            buttonFull.setOnClickListener(view -> {
                mBuyVersionListener.checkBuyFullVersion();
            });

            Button buttonOneDay = (Button) mBlurAlertBuyDialog.findViewById(R.id.dialog_blurAlert_buyOneDay);
            buttonOneDay.setOnClickListener(view -> {
                mBuyVersionListener.checkBuyOneDayVersion();
            });
        }
    }


    // функция добавления адаптера с гостями (с анимациями)
    public void setEventsAdapter() {
        // Needs mGuests and mRvEvent already set by onCreateView. The pool is cleared before the
        // new adapter replaces any old one, and the refresh indicator is turned off last.
        EventAdapter eventAdapter = new EventAdapter(mGuests); // создание адаптера
        mRvEvent.getRecycledViewPool().clear();
        mRvEvent.setAdapter(eventAdapter);
        eventAdapter.notifyDataSetChanged();
        mSwipeEvent.setRefreshing(false);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mSwipeEvent; the view must not be touched afterwards, and a second unbind would
        // throw.
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener reference; onDetach clears it again together with the activity.
        mBuyVersionListener = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCurrentActivity = null;
        mBuyVersionListener = null;
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once and the reload itself runs in the host, which must be a
        // BaseActivity or this cast throws.
        mSwipeEvent.setRefreshing(false);
        ((BaseActivity) mCurrentActivity).updateGuests();
    }
}
