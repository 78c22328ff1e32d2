/*
 * Shows the user's promotion-package history as an expandable list. Each group row is a stored
 * PRGuest record, newest dateAdd first, and its children are the entries of that record's
 * GuestForPackagePR list. onAttach takes the host activity and its BuyPromotionListener, onCreate
 * fetches the VK id and a Realm, and onCreateView queries Realm and then either installs the inner
 * adapter or shows the empty-history layout. The adapter fills each child row from a
 * HistoryUserInfo looked up by guest id. Tapping a child opens that guest's VK page and passes
 * both ids to GuestUtils.addGuest.
 */
package com.dev.puer.vk_guests.fragments.nav_action.pr_tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.fragments.nav_action.BuyPromotionListener;
import com.dev.puer.vk_guests.helpers.RealmConfig;
import com.dev.puer.vk_guests.models.AbstractModel;
import com.dev.puer.vk_guests.models.GuestForPackagePR;
import com.dev.puer.vk_guests.models.PRGuest;
import com.dev.puer.vk_guests.models.realm_model.HistoryUserInfo;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.dev.puer.vk_guests.utils.GuestUtils;
import com.dev.puer.vk_guests.utils.VkUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

/**
 * Must be attached to an Activity that implements BuyPromotionListener. The adapter and the click
 * handlers reach resources through mCurrentActivity, which is set only between onAttach and
 * onDetach.
 */
public class UserPrHistoryFragment extends Fragment {

    private Activity mCurrentActivity;
    private BuyPromotionListener mBuyPromotionListener;

    private Realm mRealm;
    /**
     * The current user's VK id as a string. An empty value makes child taps show an error toast
     * instead of calling GuestUtils.addGuest.
     */
    private String mVkId;

    private Unbinder mUnbinder;
    @BindView(R.id.no_prHistory)
    ConstraintLayout mNoPrHistory;
    @BindView(R.id.user_pr_history_list)
    ExpandableListView mUserPrHistoryList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast to Activity assumes the host is an Activity; a context of another type throws
        // ClassCastException here, before the listener check runs.
        this.mCurrentActivity = (Activity) context;
        try {
            // The listener cast is rethrown with a message naming the host. A host without
            // BuyPromotionListener therefore fails at attach time, not at the first tap on the
            // order button.
            this.mBuyPromotionListener = (BuyPromotionListener) mCurrentActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(mCurrentActivity.toString()
                    + " должен реализовывать BuyPromotionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment lifecycle calls onAttach before onCreate, so mCurrentActivity is already
        // set and can serve as the context here.
        mVkId = VkUtils.getVkId(mCurrentActivity);
        // The Realm may be null or already closed; onCreateView and getChildView check both before
        // querying.
        mRealm = RealmConfig.getInstance().getRealm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_user_pr_history, null);
        // Binding fills mNoPrHistory and mUserPrHistoryList. The returned Unbinder is kept so
        // onDestroyView can clear them.
        mUnbinder = ButterKnife.bind(this, view);

        if (mRealm != null && !mRealm.isClosed()) {

            // Removes the default expand arrow; getGroupView draws its own open and close icon
            // instead.
            mUserPrHistoryList.setGroupIndicator(null);
            // Sorted newest first by dateAdd. The adapter and the child click listener both index
            // this same results object, so group positions agree between what is drawn and what is
            // clicked.
            final RealmResults<PRGuest> prGuests =
                    mRealm.where(PRGuest.class)
                            .findAll()
                            .sort("dateAdd", Sort.DESCENDING);
            if (prGuests.size() > 0) {

                mNoPrHistory.setVisibility(View.GONE);
                mUserPrHistoryList.setVisibility(View.VISIBLE);

                RealmResults<HistoryUserInfo> historyUserInfos =
                        mRealm.where(HistoryUserInfo.class)
                                .findAll();

                ExpandableListAdapter adapter = new ExpandableListAdapter(prGuests, historyUserInfos);
                mUserPrHistoryList.setAdapter(adapter);

                // Example: tapping the second child of the first group reads index 1 of
                // prGuests.get(0)'s guest list, builds the VK profile URL from that guest id and
                // opens it with ACTION_VIEW.
                mUserPrHistoryList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {

                    PRGuest prGuest = prGuests.get(groupPosition);
                    long vkId = prGuest.getGuestForPackagePRArrayList().get(childPosition).getGuestId();

                    String vkLink = "https://vk.com/id" + vkId;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(vkLink)));

                    // The ids are compared as strings, ignoring case, so the user's own id is
                    // never passed to addGuest as a guest. An empty own id shows the error toast,
                    // with format argument 20, instead.
                    if (!mVkId.isEmpty()) {
                        if (!String.valueOf(vkId).equalsIgnoreCase(mVkId)) {
                            GuestUtils.addGuest(mVkId, String.valueOf(vkId));
                        }
                    } else Toast.makeText(App.getAppContext(),
                            getResources().getString(R.string.err_vk_getId, 20), Toast.LENGTH_SHORT).show();

                    // Returning true marks the click as handled.
                    return true;
                });

            } else {
                mNoPrHistory.setVisibility(View.VISIBLE);
                mUserPrHistoryList.setVisibility(View.GONE);

                // The order button is wired only in the empty-history branch; tapping it hands
                // control to the host activity through buyPromotion.
                mNoPrHistory.getViewById(R.id.no_prHistory_orderPromotion_btn).setOnClickListener(v ->
                        mBuyPromotionListener.buyPromotion());
            }

        } else {
            // With no usable Realm, the empty layout is shown without wiring its order button, and
            // a toast reports the closed Realm.
            mNoPrHistory.setVisibility(View.VISIBLE);
            mUserPrHistoryList.setVisibility(View.GONE);

            Toast.makeText(App.getAppContext(),
                    mCurrentActivity.getResources()
                            .getString(R.string.err_realm_closed, 16), Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound view fields. A second unbind throws, so this call pairs with the single
        // bind in onCreateView.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the activity and listener references once the fragment leaves its host. The
        // adapter reads mCurrentActivity, so it must not draw rows after this point.
        this.mCurrentActivity = null;
        this.mBuyPromotionListener = null;
    }

    /**
     * Groups are the PRGuest records and children are the entries of each record's
     * GuestForPackagePR list. Every method reads them from prGuests on each call instead of
     * copying them into the adapter.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {

        private ArrayList<AbstractModel> mGroups;
        private LayoutInflater inflater;

        private RealmResults<PRGuest> prGuests;

        ExpandableListAdapter(RealmResults<PRGuest> prGuests, RealmResults<HistoryUserInfo> historyUserInfos) {

            this.prGuests = prGuests;
        }

        @Override
        public int getGroupCount() {
            return prGuests.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count is the size of that group's guest list; an empty list gives a group
            // that expands to nothing.
            return prGuests.get(groupPosition).getGuestForPackagePRArrayList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return prGuests.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return prGuests.get(groupPosition).getGuestForPackagePRArrayList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, so they identify a row only within the current order of
            // prGuests.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * These view references are shared fields, overwritten on every getGroupView call.
         * checkPackageType writes into them, so it must run after the findViewById lookups for the
         * same row.
         */
        private ImageView mAvatar;
        private TextView mType, mDate, mViews, mPercent;
        private ProgressBar mProgress;
        private ImageView mIcOpening;

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A recycled row is reused when given, and only a missing row is inflated. Every view
            // is set again below, because a recycled row still shows another group's values.
            if (convertView == null) {
                inflater = (LayoutInflater) mCurrentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.user_pr_history_row, null);
            }

            mAvatar = convertView.findViewById(R.id.user_pr_history_row_avatar);
            mType = convertView.findViewById(R.id.user_pr_history_row_type);
            mDate = convertView.findViewById(R.id.user_pr_history_row_date);
            mViews = convertView.findViewById(R.id.user_pr_history_row_views);
            mProgress = convertView.findViewById(R.id.user_pr_history_row_progress);
            mPercent = convertView.findViewById(R.id.user_pr_history_row_percent);
            mIcOpening = convertView.findViewById(R.id.user_pr_history_row_ic_opening);

            setAvatars(mAvatar, prGuests.get(groupPosition).getPhotoLink());
            // dateAdd is formatted as a day only, while child rows show both date and time.
            mDate.setText(DataUtils.parseDate(prGuests.get(groupPosition).getDateAdd(), "yyyy-MM-dd"));
            mProgress.setProgressDrawable(getResources().getDrawable(R.drawable.pr_history_progress));

            checkPackageType(prGuests.get(groupPosition).getType(), groupPosition);

            // An expanded group shows the close icon. A collapsed group shows the open icon,
            // whether or not it has children.
            if (isExpanded)
                mIcOpening.setImageDrawable(mCurrentActivity.getResources().getDrawable(R.drawable.ic_group_close));
            else {
                mIcOpening.setImageDrawable(mCurrentActivity.getResources().getDrawable(R.drawable.ic_group_open));
                if (prGuests.get(groupPosition).getGuestForPackagePRArrayList().size() == 0)
                    mIcOpening.setImageDrawable(mCurrentActivity.getResources().getDrawable(R.drawable.ic_group_open));
            }

            return convertView;
        }

        /**
         * Loads the group photo with Glide. A half-size thumbnail shows first, then the
         * centre-cropped image with 12 px rounded corners. The transformed resource is what gets
         * written to the disk cache.
         */
        private void setAvatars(ImageView imageView, String photo) {
            Glide.with(mCurrentActivity).load(photo)
                    .thumbnail(0.5f)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .optionalTransform(new RoundedCorners(12))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .priority(Priority.NORMAL)).into(imageView);
        }

        /**
         * Each package type sets its label, its background and its progress from its own Const
         * package size; the five branches differ only in those constants and resources. Any other
         * type matches no case, so a recycled row keeps its previous label, bar and texts.
         */
        private void checkPackageType(int typePackage, int parentPosition) {
            switch (typePackage) {
                case Const.TYPE_PR_STANDART:
                    mType.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_type_standart));
                    mType.setBackground(mCurrentActivity.getResources().getDrawable(R.drawable.bg_pr_type_standart));

                    // Remaining views are the package size minus getCountView when that count is
                    // positive, otherwise the full size. Example with a size of 50 and a count of
                    // 20: the bar shows 30 of 50 and the percent is 30 * 100 / 50 = 60.
                    int stViews;
                    if (prGuests.get(parentPosition).getCountView() > 0) {
                        stViews = Const.VIEWS_PR_STANDART - prGuests.get(parentPosition).getCountView();
                    } else stViews = Const.VIEWS_PR_STANDART;
                    mProgress.setMax(Const.VIEWS_PR_STANDART);
                    mProgress.setProgress(stViews);

                    // Status 2 replaces the count text with the booked string, but the bar and the
                    // percent are still set from stViews.
                    if (prGuests.get(parentPosition).getStatus() == 2)
                        mViews.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_views_booked));
                    else
                        mViews.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_views_count, stViews, Const.VIEWS_PR_STANDART));
                    // Integer division truncates, so 2 remaining out of 3 gives 66, not 67.
                    mPercent.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_percent, (stViews * 100 / Const.VIEWS_PR_STANDART)));
                    break;
                // Same steps as the standard case, using the gold size and resources.
                case Const.TYPE_PR_GOLD:
                    mType.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_type_gold));
                    mType.setBackground(mCurrentActivity.getResources().getDrawable(R.drawable.bg_pr_type_gold));

                    int goldViews;
                    if (prGuests.get(parentPosition).getCountView() > 0) {
                        goldViews = Const.VIEWS_PR_GOLD - prGuests.get(parentPosition).getCountView();
                    } else goldViews = Const.VIEWS_PR_GOLD;
                    mProgress.setMax(Const.VIEWS_PR_GOLD);
                    mProgress.setProgress(goldViews);

                    if (prGuests.get(parentPosition).getStatus() == 2)
                        mViews.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_views_booked));
                    else
                        mViews.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_views_count, goldViews, Const.VIEWS_PR_GOLD));
                    mPercent.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_percent, (goldViews * 100 / Const.VIEWS_PR_GOLD)));
                    break;
                // Same steps, using the platinum size and resources.
                case Const.TYPE_PR_PLATINUM:
                    mType.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_type_platinum));
                    mType.setBackground(mCurrentActivity.getResources().getDrawable(R.drawable.bg_pr_type_platinum));

                    int platinumViews;
                    if (prGuests.get(parentPosition).getCountView() > 0) {
                        platinumViews = Const.VIEWS_PR_PLATINUM - prGuests.get(parentPosition).getCountView();
                    } else platinumViews = Const.VIEWS_PR_PLATINUM;
                    mProgress.setMax(Const.VIEWS_PR_PLATINUM);
                    mProgress.setProgress(platinumViews);

                    if (prGuests.get(parentPosition).getStatus() == 2)
                        mViews.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_views_booked));
                    else
                        mViews.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_views_count, platinumViews, Const.VIEWS_PR_PLATINUM));
                    mPercent.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_percent, (platinumViews * 100 / Const.VIEWS_PR_PLATINUM)));
                    break;
                // Same steps, using the VIP size and resources.
                case Const.TYPE_PR_VIP:
                    mType.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_type_vip));
                    mType.setBackground(mCurrentActivity.getResources().getDrawable(R.drawable.bg_pr_type_vip));

                    int vipViews;
                    if (prGuests.get(parentPosition).getCountView() > 0) {
                        vipViews = Const.VIEWS_PR_VIP - prGuests.get(parentPosition).getCountView();
                    } else vipViews = Const.VIEWS_PR_VIP;
                    mProgress.setMax(Const.VIEWS_PR_VIP);
                    mProgress.setProgress(vipViews);

                    if (prGuests.get(parentPosition).getStatus() == 2)
                        mViews.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_views_booked));
                    else
                        mViews.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_views_count, vipViews, Const.VIEWS_PR_VIP));
                    mPercent.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_percent, (vipViews * 100 / Const.VIEWS_PR_VIP)));
                    break;
                // Same steps, using the present size and resources.
                case Const.TYPE_PR_PRESENT:
                    mType.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_type_present));
                    mType.setBackground(mCurrentActivity.getResources().getDrawable(R.drawable.bg_pr_type_present));

                    int presentViews;
                    if (prGuests.get(parentPosition).getCountView() > 0) {
                        presentViews = Const.VIEWS_PR_PRESENT - prGuests.get(parentPosition).getCountView();
                    } else presentViews = Const.VIEWS_PR_PRESENT;
                    mProgress.setMax(Const.VIEWS_PR_PRESENT);
                    mProgress.setProgress(presentViews);

                    if (prGuests.get(parentPosition).getStatus() == 2)
                        mViews.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_views_booked));
                    else
                        mViews.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_views_count, presentViews, Const.VIEWS_PR_PRESENT));
                    mPercent.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_percent, (presentViews * 100 / Const.VIEWS_PR_PRESENT)));
                    break;
            }
        }

        private TextView mChildName, mChildDate, mChildCity;
        private ImageView mChildAvatar, mChildOnline, mChildReaction;

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Child rows are recycled the same way as group rows, and all six views are looked up
            // again on each call.
            if (convertView == null) {
                convertView = ((LayoutInflater) mCurrentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.user_pr_history_row_child, null);
            }

            mChildAvatar = convertView.findViewById(R.id.user_pr_history_row_child_avatar);
            mChildName = convertView.findViewById(R.id.user_pr_history_row_child_name);
            mChildOnline = convertView.findViewById(R.id.user_pr_history_row_child_online);
            mChildDate = convertView.findViewById(R.id.user_pr_history_row_child_date);
            mChildCity = convertView.findViewById(R.id.user_pr_history_row_child_city);
            mChildReaction = convertView.findViewById(R.id.user_pr_history_row_child_reaction);

            // The guest's profile data comes from a per-child Realm query that matches
            // HistoryUserInfo.id to the child's guest id and takes the first hit.
            if (mRealm != null && !mRealm.isClosed()) {
                HistoryUserInfo historyUserInfo =
                        mRealm.where(HistoryUserInfo.class)
                                .equalTo("id", prGuests.get(groupPosition).getGuestForPackagePRArrayList().get(childPosition).getGuestId())
                                .findFirst();

                setAvatarsChild(mChildAvatar, historyUserInfo.getPhotoLink());
                mChildName.setText(historyUserInfo.getName());
                setOnline(historyUserInfo);
                setCity(historyUserInfo);
                setEmotion(groupPosition, childPosition);

                // The child's own date is shown to the minute, unlike the group's day-only date.
                long date = prGuests.get(groupPosition).getGuestForPackagePRArrayList().get(childPosition).getDates();
                mChildDate.setText(DataUtils.parseDate(date, "yyyy-MM-dd HH:mm"));
            } else Toast.makeText(App.getAppContext(),
                    mCurrentActivity.getResources()
                            .getString(R.string.err_realm_closed, 17), Toast.LENGTH_SHORT).show();

            return convertView;
        }

        /**
         * Picks the wink and super icons by the group's package type, starting from the standard
         * pair; the present type reuses the platinum icons. A like value of 3 shows the wink icon,
         * and any other value shows the super icon.
         */
        private void setEmotion(int groupPosition, int childPosition) {
            Drawable ic_wink_like = AppCompatResources.getDrawable(mCurrentActivity, R.drawable.ic_wink_standart);
            Drawable ic_super_like = AppCompatResources.getDrawable(mCurrentActivity, R.drawable.ic_super_standart);
            switch (prGuests.get(groupPosition).getType()) {
                case Const.TYPE_PR_STANDART:
                    ic_wink_like = AppCompatResources.getDrawable(mCurrentActivity, R.drawable.ic_wink_standart);
                    ic_super_like = AppCompatResources.getDrawable(mCurrentActivity, R.drawable.ic_super_standart);
                    break;
                case Const.TYPE_PR_GOLD:
                    ic_wink_like = AppCompatResources.getDrawable(mCurrentActivity, R.drawable.ic_wink_gold);
                    ic_super_like = AppCompatResources.getDrawable(mCurrentActivity, R.drawable.ic_super_gold);
                    break;
                case Const.TYPE_PR_PLATINUM:
                    ic_wink_like = AppCompatResources.getDrawable(mCurrentActivity, R.drawable.ic_wink_platinum);
                    ic_super_like = AppCompatResources.getDrawable(mCurrentActivity, R.drawable.ic_super_platinum);
                    break;
                case Const.TYPE_PR_VIP:
                    ic_wink_like = AppCompatResources.getDrawable(mCurrentActivity, R.drawable.ic_wink_vip);
                    ic_super_like = AppCompatResources.getDrawable(mCurrentActivity, R.drawable.ic_super_vip);
                    break;
                case Const.TYPE_PR_PRESENT:
                    ic_wink_like = AppCompatResources.getDrawable(mCurrentActivity, R.drawable.ic_wink_platinum);
                    ic_super_like = AppCompatResources.getDrawable(mCurrentActivity, R.drawable.ic_super_platinum);
                    break;
            }

            if (prGuests.get(groupPosition).getGuestForPackagePRArrayList().get(childPosition).getLike() == 3)
                mChildReaction.setImageDrawable(ic_wink_like);
            else mChildReaction.setImageDrawable(ic_super_like);
        }

        /**
         * Same Glide request as setAvatars, but with a circular crop for the child's round avatar.
         */
        private void setAvatarsChild(ImageView imageView, String photo) {
            Glide.with(mCurrentActivity).load(photo)
                    .thumbnail(0.5f)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .priority(Priority.NORMAL)).into(imageView);
        }

        private void setOnline(HistoryUserInfo historyUserInfo) {
            // Only an online value of exactly 1 shows the indicator. Any other value sets it to
            // GONE, which also frees its space in the layout.
            if (historyUserInfo.getOnline() == 1) mChildOnline.setVisibility(View.VISIBLE);
            else mChildOnline.setVisibility(View.GONE);
        }

        private void setCity(HistoryUserInfo historyUserInfo) {
            // A null city shows the placeholder string; an empty string is shown as it is.
            if (historyUserInfo.getCity() != null) mChildCity.setText(historyUserInfo.getCity());
            else
                mChildCity.setText(mCurrentActivity.getResources().getString(R.string.user_pr_history_row_child_city_notDefines));
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }
}
