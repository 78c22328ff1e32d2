/*
 * Shows a rating screen with the current user's place and a list of top users. Creating the view
 * loads the user's avatar and asks the rating server for the user's place. It then fetches the top
 * list, paid entries first and then the top 100, adds names, photos, cities and online flags from
 * the VK users API, and gives the merged list to a RecyclerView adapter. A load dialog is opened
 * in onCreate and on pull-to-refresh. It is dismissed when the VK step finishes or when a step
 * reports an error. Tapping a row opens that user's VK profile and records a guest visit unless
 * the row is the user's own. mCurrentActivity, set in onAttach and cleared in onDetach, supplies
 * the context for almost every call.
 */
package com.dev.puer.vk_guests.fragments.nav_action.rating_tabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.dev.puer.vk_guests.application.load_dialog.LoadDialog;
import com.dev.puer.vk_guests.custom.dialog.BuyTopInfoDialog;
import com.dev.puer.vk_guests.helpers.NetworkHelper;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.listeners.RecyclerItemClickListener;
import com.dev.puer.vk_guests.models.RequestCountRating;
import com.dev.puer.vk_guests.models.RequestTopRating;
import com.dev.puer.vk_guests.models.RequestVKTOP;
import com.dev.puer.vk_guests.models.TopModelPlus;
import com.dev.puer.vk_guests.models.User;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.dev.puer.vk_guests.utils.GuestUtils;
import com.dev.puer.vk_guests.utils.RetrofitInterface;
import com.dev.puer.vk_guests.utils.VkUtils;
import com.google.gson.Gson;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingUsersFragment
        extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rating_users_top_avatar)
    ImageView mAvatar;
    @BindView(R.id.rating_users_top_myPlace_value)
    TextView mMyPlaceValue;
    @BindView(R.id.swipe_rating_users)
    SwipeRefreshLayout mSwipeRatingUsers;
    @BindView(R.id.rating_users_rv)
    RecyclerView mRatingUsersRv;

    /**
     * Retrofit interface for the rating server, built in onCreate. Both server requests go through
     * it, so they can only run after onCreate.
     */
    private RetrofitInterface mRiGeneral;
    /**
     * Replaced on every successful fetch by the server's paid list, with the top-100 list appended
     * to it. The adapter and the row click listener both index into this same list instance.
     */
    private List<TopModelPlus> mRatingUsersList;
    private Activity mCurrentActivity;
    private Unbinder mUnbinder;
    /**
     * Read once in onCreate. An empty value means no own id is known, so row taps show an error
     * instead of recording a guest.
     */
    private String mVkId;
    private LoadDialog mLoadDialog;

    /**
     * The bounds check drops any position that does not index the current list, so a tap never
     * reads past its end. The profile link is built from the entry's VK id.
     */
    private RecyclerItemClickListener mOpenProfile = new RecyclerItemClickListener(getContext(), (view, position) -> {
        if (position < mRatingUsersList.size() && position >= 0) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://vk.com/id" + mRatingUsersList.get(position).getUser_vk_id())));
                // A guest visit is recorded only when the own id is known and differs from the
                // tapped id. The comparison is on the string form and ignores case.
                if (!mVkId.isEmpty()) {
                    if (!String.valueOf(mRatingUsersList.get(position).getUser_vk_id()).equalsIgnoreCase(mVkId))
                        GuestUtils.addGuest(mVkId, String.valueOf(mRatingUsersList.get(position).getUser_vk_id()));
                } else
                    Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_vk_getId, 12), Toast.LENGTH_SHORT).show();
            } catch (ActivityNotFoundException ignored) {
                // Reached when no installed app can handle the profile link, so the tap only shows
                // a toast.
                Toast.makeText(App.getAppContext(), mCurrentActivity.getResources().getString(R.string.err_activity_notFound, 2), Toast.LENGTH_SHORT).show();
            }

        }
    });

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity. Everything later uses this reference as
        // its context.
        mCurrentActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVkId = VkUtils.getVkId(mCurrentActivity);
        mLoadDialog = LoadDialog.createSpotDialog(mCurrentActivity);
        // The dialog appears before any view exists. Only getRatingUsers and the steps after it
        // close it.
        mLoadDialog.showLoadDialog();
        mRiGeneral = RetrofitFactory.initRetrofitInterface("https://rating-server.example/");
        mRatingUsersList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rating_users, null);
        // Binding must happen before the bound fields are touched below. The unbinder is kept so
        // onDestroyView can clear them.
        mUnbinder = ButterKnife.bind(this, view);
        User user = SettingsHelper.getsInstance().getCurrentUser(mCurrentActivity);
        Glide.with(mCurrentActivity)
                .load(user.getPhoto_max())
                .thumbnail(0.5f)
                .apply(new RequestOptions()
                        .centerCrop()
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .priority(Priority.NORMAL)).into(mAvatar);  //MyPlace
        // This request runs alongside the list request, and its answer can arrive after the view
        // is gone. That is why its callback checks mMyPlaceValue for null.
        getMyPlaceValue();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mCurrentActivity);
        //RecyclerView
        mRatingUsersRv.setLayoutManager(linearLayoutManager);
        mRatingUsersRv.setItemAnimator(new DefaultItemAnimator());
        // The adapter defines no view types besides 0. A pool size of 0 therefore keeps no
        // recycled holders, and scrolled-in rows are inflated fresh.
        mRatingUsersRv.getRecycledViewPool().setMaxRecycledViews(0, 0);
        mRatingUsersRv.addItemDecoration(new DividerItemDecoration(mCurrentActivity, linearLayoutManager.getOrientation()));
        mRatingUsersRv.addOnItemTouchListener(mOpenProfile);
        mSwipeRatingUsers.setOnRefreshListener(this);
        mSwipeRatingUsers.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2);
        getRatingUsers();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields. Late network callbacks check mMyPlaceValue and
        // mRatingUsersRv to detect this.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCurrentActivity = null;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once, and the load dialog shows progress for the reload
        // instead.
        mSwipeRatingUsers.setRefreshing(false);
        mLoadDialog.showLoadDialog();
        getRatingUsers();
    }


    @OnClick(R.id.rating_users_top_buy)
    void showBuyTopInfo() {
        // The cast to FragmentActivity is needed for the support fragment manager. The dialog is
        // shown with an empty tag.
        BuyTopInfoDialog.newInstance().show(((FragmentActivity) mCurrentActivity).getSupportFragmentManager(), "");
    }


    private void getMyPlaceValue() {
        // Without a network only a toast is shown and no request is made. Unlike getRatingUsers,
        // this leaves the load dialog alone.
        if (!NetworkHelper.isConnected(mCurrentActivity)) {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The request carries the user's current rating as a string. The server answers with the
        // user's place and the total count.
        map.put("rating", String.valueOf(SettingsHelper.getsInstance().getCurrentUserRating(mCurrentActivity)));
        Call<Object> call = mRiGeneral.countRating(map);
        if (call != null) {
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                    if (response.body() != null) {
                        // The body arrives as an untyped Object. It is serialized back to JSON and
                        // parsed again to get a typed RequestCountRating.
                        RequestCountRating countRating = new Gson().fromJson(new Gson().toJson(response.body()), RequestCountRating.class);
                        if (countRating.getError() == null) {
                            // The view may be gone (unbound, the fragment detached) by now.
                            if (mMyPlaceValue == null) return;
                            // Both the place and the total go through DataUtils.formatNumber
                            // before they fill the two placeholders of the string resource.
                            mMyPlaceValue.setText(mCurrentActivity
                                    .getResources()
                                    .getString(R.string.rating_users_top_myPlace_value,
                                            DataUtils.formatNumber(countRating.getRating()),
                                            DataUtils.formatNumber(countRating.getAll())));
                        } else {
                            Toast.makeText(App.getAppContext(),
                                    App.getAppContext().getResources().getString(R.string.err_server_response_error, 1) + countRating.getError(), Toast.LENGTH_SHORT).show(); //1
                        }
                    } else
                        Toast.makeText(App.getAppContext(),
                                App.getAppContext().getResources().getString(R.string.err_server_response, 10), Toast.LENGTH_SHORT).show(); //10
                }

                @Override
                public void onFailure(@NonNull Call<Object> call, Throwable t) {
                    Toast.makeText(App.getAppContext(),
                            App.getAppContext().getResources().getString(R.string.err_server_onFailure, 17) + t.toString(), Toast.LENGTH_SHORT).show(); //17
                }
            });
        }
    }

    /**
     * First step of the list chain, which continues in getRatingUsersVkData and ends in
     * setRatingUsersAdapter. On no network the dialog is closed here, because no later step will
     * run.
     */
    private void getRatingUsers() {
        if (!NetworkHelper.isConnected(mCurrentActivity)) {
            mLoadDialog.dismissLoadDialog();
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
            return;
        }
        Call<Object> call = mRiGeneral.getTopRating();
        if (call != null) {
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                    if (response.body() != null) {
                        // Same round-trip as in getMyPlaceValue: the untyped body is re-serialized
                        // and parsed into RequestTopRating.
                        RequestTopRating rt = new Gson().fromJson(new Gson().toJson(response.body()), RequestTopRating.class);
                        if (rt.getError() == null) {
                            // The paid list object itself becomes the field, and addAll extends
                            // it. For example, 3 paid and 100 top entries give 103 items with the
                            // paid ones at positions 0–2, which the adapter styles as paid.
                            mRatingUsersList = rt.getTop_paid();
                            mRatingUsersList.addAll(rt.getTop_100());
                            // The dialog stays open here because the VK step still has to run and
                            // will close it.
                            getRatingUsersVkData();
                        } else {
                            if (mLoadDialog != null)
                                mLoadDialog.dismissLoadDialog();
                            Toast.makeText(App.getAppContext(),
                                    App.getAppContext().getResources().getString(R.string.err_server_response_error, 2) + rt.getError(), Toast.LENGTH_SHORT).show(); //2
                        }
                    } else {
                        if (mLoadDialog != null)
                            mLoadDialog.dismissLoadDialog();
                        Toast.makeText(App.getAppContext(),
                                App.getAppContext().getResources().getString(R.string.err_server_response, 11), Toast.LENGTH_SHORT).show(); //11
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Object> call, Throwable t) {
                    if (mLoadDialog != null)
                        mLoadDialog.dismissLoadDialog();
                    Toast.makeText(App.getAppContext(),
                            App.getAppContext().getResources().getString(R.string.err_server_onFailure, 18) + t.toString(), Toast.LENGTH_SHORT).show(); //18
                }
            });
        }
    }

    private void getRatingUsersVkData() {
        // The view is gone (unbound, the fragment detached): nothing to fill; the dialog closes.
        if (mRatingUsersRv == null) {
            mLoadDialog.dismissLoadDialog();
            return;
        }
        if (!NetworkHelper.isConnected(mCurrentActivity)) {
            mLoadDialog.dismissLoadDialog();
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
            return;
        }
        // Joins the ids with ", ". For example, ids 5, 8 and 13 give "5, 8, 13", and an empty list
        // gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mRatingUsersList.size(); i++) {
            sb.append(mRatingUsersList.get(i).getUser_vk_id());
            if (i != mRatingUsersList.size() - 1) sb.append(", ");
        }
        // Asks VK for these users with city, photo_100 and online included, alongside the default
        // name fields.
        VKRequest request = VKApi.users()
                .get(VKParameters.from("user_ids", sb, "fields", "city, photo_100, online"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                // The raw response JSON is parsed with Gson into RequestVKTOP, whose response list
                // holds one object per returned user.
                RequestVKTOP rt = new Gson().fromJson(response.json.toString(), RequestVKTOP.class);
                // Each server entry is matched to its VK profile by id, stopping at the first
                // match. Entries that VK did not return keep the values from the rating server.
                // Empty VK strings and a city VK leaves out never overwrite existing values, but the
                // online flag is always overwritten.
                for (int i = 0; i < mRatingUsersList.size(); i++) {
                    // Each list entry scans the VK results from the start, so the work grows with
                    // the product of the two sizes.
                    for (int j = 0; j < rt.getResponse().size(); j++) {
                        if (rt.getResponse().get(j).getId() == mRatingUsersList.get(i).getUser_vk_id()) {
                            if (rt.getResponse().get(j).getCity() != null && !rt.getResponse().get(j).getCity().getTitle().isEmpty())
                                mRatingUsersList.get(i).setCity(rt.getResponse().get(j).getCity().getTitle());
                            if (!rt.getResponse().get(j).getPhoto_100().isEmpty())
                                mRatingUsersList.get(i).setPhoto_100(rt.getResponse().get(j).getPhoto_100());
                            if (!rt.getResponse().get(j).getFirst_name().isEmpty())
                                mRatingUsersList.get(i).setFirst_name(rt.getResponse().get(j).getFirst_name());
                            if (!rt.getResponse().get(j).getLast_name().isEmpty())
                                mRatingUsersList.get(i).setLast_name(rt.getResponse().get(j).getLast_name());
                            // The online flag is copied even when VK reports the user offline, so
                            // a stale server value never remains.
                            mRatingUsersList.get(i).setOnline(rt.getResponse().get(j).getOnline());
                            break;
                        }
                    }
                }
                // The adapter is built even when no VK profile matched, so rows then show the
                // server's own values.
                setRatingUsersAdapter();
                if (mLoadDialog != null)
                    mLoadDialog.dismissLoadDialog();
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                if (mLoadDialog != null)
                    mLoadDialog.dismissLoadDialog();
                Toast.makeText(App.getAppContext(),
                        App.getAppContext().getResources().getString(R.string.err_vk_response, 11) + error.toString(), Toast.LENGTH_LONG).show(); //11
            }

        });
    }

    /**
     * Builds a fresh adapter over the shared list on each successful load. This replaces any
     * earlier adapter rather than updating it.
     */
    private void setRatingUsersAdapter() {
        // An empty result, or a view that is gone, leaves the adapter and rows untouched.
        if (mRatingUsersList.size() > 0 && mRatingUsersRv != null) {
            RatingUsersAdapter ratingUsersAdapter = new RatingUsersAdapter(mRatingUsersList);
            // Clearing the pool keeps holders bound by the previous adapter from being reused
            // under the new one.
            mRatingUsersRv.getRecycledViewPool().clear();
            mRatingUsersRv.setAdapter(ratingUsersAdapter);
            ratingUsersAdapter.notifyDataSetChanged();
            // The fall-down layout animation is set after the adapter, so the rows of this load
            // animate in as they are laid out.
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(mCurrentActivity, R.anim.layout_animation_fall_down);
            mRatingUsersRv.setLayoutAnimation(animation);
        }
    }


    /**
     * Inner, non-static adapter that reads mCurrentActivity from the fragment for resources,
     * colors and Glide.
     */
    public class RatingUsersAdapter extends RecyclerView.Adapter<RatingUsersAdapter.RatingUsersViewHolder> {

        /**
         * The same list instance the fragment holds when the adapter is built. A later fetch
         * replaces the fragment's field but not this reference.
         */
        private List<TopModelPlus> mRatingUsersList;


        RatingUsersAdapter(List<TopModelPlus> ratingUsersList) {
            this.mRatingUsersList = ratingUsersList;
        }

        @NonNull
        @Override
        public RatingUsersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rating_users_row, parent, false);
            return new RatingUsersViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RatingUsersViewHolder holder, int position) {
            TopModelPlus item = mRatingUsersList.get(position);
            // A null entry leaves the row as it was inflated, with no data written into it.
            if (item == null) return;
            setAvatars(item, holder);
            // Only the value 1 shows the online indicator. Any other value hides it and frees its
            // space.
            if (item.getOnline() == 1) holder.mOnline.setVisibility(View.VISIBLE);
            else holder.mOnline.setVisibility(View.GONE);
            holder.mUserName.setText(mCurrentActivity
                    .getResources()
                    .getString(R.string.rating_users_row_userName, item.getFirst_name(), item.getLast_name()));
            holder.mUserRating.setText(DataUtils.formatNumber(item.getRating()));
            // A missing city shows an empty label, so no text is left over from the layout.
            holder.mCityName.setText(item.getCity() == null ? "" : item.getCity());
            // Positions 0–2 get the paid style with a fixed label and an icon. Positions 3–5 get
            // the top style, and later ones the other style, both numbered position − 2. For
            // example, position 3 shows place 1 and position 6 shows place 4.
            if (position <= 2) {
                Drawable rating_user_paid = AppCompatResources.getDrawable(mCurrentActivity, R.drawable.ic_rating_user_paid);
                holder.mRatingPlace.setTextColor(mCurrentActivity.getResources().getColor(R.color.rating_place_paid_titleColor));
                holder.mRatingPlace.setCompoundDrawablesWithIntrinsicBounds(rating_user_paid, null, null, null);
                holder.mRatingPlace.setBackground(mCurrentActivity.getResources().getDrawable(R.drawable.rating_place_paid_bg));
                holder.mRatingPlace.setText(mCurrentActivity
                        .getResources()
                        .getString(R.string.rating_users_row_place_paid));
            } else if (position <= 5) {
                holder.mRatingPlace.setText(mCurrentActivity
                        .getResources()
                        .getString(R.string.rating_users_row_place, position - 2));
                holder.mRatingPlace.setTextColor(mCurrentActivity
                        .getResources()
                        .getColor(R.color.rating_place_top_titleColor));
                holder.mRatingPlace.setBackground(mCurrentActivity.getResources().getDrawable(R.drawable.rating_place_top_bg));
            } else {
                holder.mRatingPlace.setText(mCurrentActivity
                        .getResources()
                        .getString(R.string.rating_users_row_place, position - 2));
                holder.mRatingPlace.setTextColor(mCurrentActivity
                        .getResources()
                        .getColor(R.color.rating_place_other_titleColor));
                holder.mRatingPlace.setBackground(mCurrentActivity.getResources().getDrawable(R.drawable.rating_place_other_bg));
            }

        }

        @Override
        public int getItemCount() {
            return mRatingUsersList.size();
        }

        /**
         * Loads the entry's photo_100 URL, or the no-photo drawable when the URL is null or empty.
         * Both loads use the same circular crop and cache options.
         */
        private void setAvatars(TopModelPlus item, RatingUsersViewHolder holder) {
            if (item.getPhoto_100() != null && !item.getPhoto_100().isEmpty())
                Glide.with(mCurrentActivity)
                        .load(item.getPhoto_100())
                        .thumbnail(0.5f)
                        .apply(new RequestOptions()
                                .centerCrop()
                                .circleCrop()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .priority(Priority.NORMAL)).into(holder.mAvatar);
            else
                Glide.with(mCurrentActivity)
                        .load(R.drawable.ic_no_guest_photo)
                        .thumbnail(0.5f)
                        .apply(new RequestOptions()
                                .centerCrop()
                                .circleCrop()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .priority(Priority.NORMAL)).into(holder.mAvatar);
        }


        /**
         * ButterKnife.bind fills these fields through the generated
         * RatingUsersViewHolder_ViewBinding class, which looks up each view by the id in its
         * annotation.
         */
        class RatingUsersViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.rating_users_row_avatar)
            ImageView mAvatar;
            @BindView(R.id.rating_users_row_online)
            ImageView mOnline;
            @BindView(R.id.rating_users_row_userName)
            TextView mUserName;
            @BindView(R.id.rating_users_row_userRating_count)
            TextView mUserRating;
            @BindView(R.id.rating_users_row_cityName)
            TextView mCityName;
            @BindView(R.id.rating_users_row_place)
            TextView mRatingPlace;

            RatingUsersViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }


}
