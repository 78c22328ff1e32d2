/*
 * Fetches a list of events for the current user from a backend through Retrofit and shows them in
 * a RecyclerView, one row each with avatar, name, date, age and city. onCreateView shows a loading
 * dialog, configures the list and starts the asynchronous request. On a non-empty reply the
 * callback stores the events in mGuests and builds a new adapter over them, and it dismisses the
 * dialog on success and on failure alike. Tapping a row opens a profile URL for that event's id
 * and records a guest through GuestUtils. mCurrentActivity, set in onAttach and cleared in
 * onDetach, supplies the context for the dialog, layout manager, toasts and image loading.
 */
package com.dev.puer.vk_guests.fragments.game_profile.mutuallies;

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
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.listeners.RecyclerItemClickListener;
import com.dev.puer.vk_guests.models.game.events.AllMutuallyResponse;
import com.dev.puer.vk_guests.models.game.events.Event;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.dev.puer.vk_guests.utils.GuestUtils;
import com.dev.puer.vk_guests.utils.VkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameMutualliesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private Activity mCurrentActivity;
    private LoadDialog mLoadDialog;
    private Unbinder mUnbinder;
    private List<Event> mGuests;

    private RecyclerView mRvGameMutuallies;



    /**
     * Taps are resolved to adapter positions, and the bounds check makes positions outside mGuests
     * do nothing.
     */
    private RecyclerItemClickListener mOpenProfile = new RecyclerItemClickListener(getContext(), (view, position) -> {
        if (position < mGuests.size() && position >= 0) {

            try {
                // If no app can handle the view intent, startActivity throws
                // ActivityNotFoundException, so the guest is not recorded and the catch below
                // shows a toast instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/id" + mGuests.get(position).getVkId())));

                String vkId = VkUtils.getVkId(mCurrentActivity);

                // The visit is recorded only when the current user's id is non-empty; otherwise an
                // error toast is shown.
                if(!vkId.isEmpty()) {
                    GuestUtils.addGuest(vkId, String.valueOf(mGuests.get(position).getVkId()));
                } else {
                    Toast.makeText(App.getAppContext(), mCurrentActivity.getResources().getString(R.string.err_vk_getId, 24), Toast.LENGTH_SHORT).show();
                }


            } catch (ActivityNotFoundException e) {
                Toast.makeText(App.getAppContext(), mCurrentActivity.getResources().getString(R.string.err_activity_notFound, 1), Toast.LENGTH_SHORT).show();
            }
        }
    });

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        mCurrentActivity = (Activity) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created once per fragment instance, before onCreateView shows it.
        mLoadDialog = LoadDialog.createSpotDialog(mCurrentActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_mutuallies, null);
        // The Unbinder is kept so onDestroyView can release the binding.
        mUnbinder = ButterKnife.bind(this, view);

        // The dialog stays up until the request callback dismisses it.
        mLoadDialog.showLoadDialog();


        mRvGameMutuallies = view.findViewById(R.id.game_mutuallies_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mCurrentActivity);
        mRvGameMutuallies.setLayoutManager(layoutManager);
        mRvGameMutuallies.setItemAnimator(new DefaultItemAnimator());


        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(mCurrentActivity, R.anim.layout_animation_fall_down);


        mRvGameMutuallies.setLayoutAnimation(controller);
        // Disable view recycling for the default view type
        mRvGameMutuallies.getRecycledViewPool().setMaxRecycledViews(0, 0);
        mRvGameMutuallies.addItemDecoration(new DividerItemDecoration(mCurrentActivity, layoutManager.getOrientation()));
        mRvGameMutuallies.addOnItemTouchListener(mOpenProfile);

        // The request starts each time the view is created, so a recreated view reloads the list.
        allMutually();

        return view;
    }

    private void allMutually() {

        Map<String, String> params = new HashMap<>();
        // The request sends the user's game id and secret, both read from SettingsHelper, as a
        // parameter map.
        params.put("id", String.valueOf(SettingsHelper.getsInstance().getCurrentUserIdForGame(mCurrentActivity)));
        params.put("secret", SettingsHelper.getsInstance().getCurrentUserSecret(mCurrentActivity));

        Call<AllMutuallyResponse> call = RetrofitFactory.initRetrofitInterface("https://backend.example/").getAllMutually(params);

        // When the factory yields no call, no request is sent.
        if(call != null) {

            call.enqueue(new Callback<AllMutuallyResponse>() {
                @Override
                public void onResponse(Call<AllMutuallyResponse> call, Response<AllMutuallyResponse> response) {

                    // Retrofit gives a null body for unsuccessful responses, and that case or an
                    // empty event list leaves mGuests and the adapter unchanged.
                    if (response.body() != null) {

                        AllMutuallyResponse allMutuallyResponse = response.body();

                        if(allMutuallyResponse.getEvent() != null && allMutuallyResponse.getEvent().size() > 0) {
                            mGuests = allMutuallyResponse.getEvent();
                            GameMutualliesFragment.this.setEventsAdapter();
                        }
                    }

                    if(mLoadDialog != null) {
                        mLoadDialog.dismissLoadDialog();
                    }
                }

                @Override
                public void onFailure(Call<AllMutuallyResponse> call, Throwable t) {

                    // The error toast appears only while the fragment is visible.
                    if (isVisible()) {
                        Toast.makeText(mCurrentActivity, "AllMutually. Ошибка подключения к серверу!", Toast.LENGTH_SHORT).show();
                    }

                    if(mLoadDialog != null) {
                        mLoadDialog.dismissLoadDialog();
                    }

                }
            });
        }
    }


    private void setEventsAdapter() {
        // Each response gets a fresh adapter rather than an update to the old one, and clearing
        // the pool discards holders left from a previous adapter.
        GameMutualliesAdapter mutualliesAdapter = new GameMutualliesAdapter(mGuests);
        mRvGameMutuallies.getRecycledViewPool().clear();
        mRvGameMutuallies.setAdapter(mutualliesAdapter);
        mutualliesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCurrentActivity = null;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Inner (non-static) class so row binding can reach mCurrentActivity for Glide. It keeps the
     * same list reference it is given, not a copy.
     */
    public class GameMutualliesAdapter extends RecyclerView.Adapter<GameMutualliesAdapter.GameMutualliesHolder> {
        private List<Event> mGuests;

        GameMutualliesAdapter(List<Event> guests) {mGuests = guests;}

        @Override
        public GameMutualliesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.game_mutuallies_row, parent, false);

            return new GameMutualliesHolder(view);
        }

        @Override
        public void onBindViewHolder(GameMutualliesHolder holder, final int position) {
            // A null entry returns early, so none of the row's views are set for it.
            Event guest = mGuests.get(position);
            if (guest == null) {
                return;
            }


            setAvatars(guest, holder);

            holder.mUserName.setText(guest.getName());

            // The date is passed to DataUtils.parseDate with the pattern yyyy-MM-dd, and the
            // result is shown after a fixed label.
            holder.mDate.setText("Взаимность: " + DataUtils.parseDate(guest.getDateAdd(), "yyyy-MM-dd"));
            holder.mAgeValue.setText(DataUtils.parseBirth(guest.getBirth()));
            holder.mCityName.setText(guest.getCity());
        }

        @Override
        public int getItemCount() {
            // Requires a non-null list; the fragment only builds an adapter from a non-empty list.
            return mGuests.size();
        }


        //TODO Переместить в другое место?
        private void setAvatars(Event guest, GameMutualliesAdapter.GameMutualliesHolder holder) {
            // The image URL is an uploads path with getAva() appended. thumbnail(0.5f) shows a
            // half-size version while the full image loads, circleCrop masks the picture to a
            // circle, and RESOURCE puts the decoded, transformed image in the disk cache.
            Glide
                    .with(mCurrentActivity)
                    .load("https://backend.example/uploads/p110x110/" + guest.getAva())
                    .thumbnail(0.5f)
                    .apply(new RequestOptions().centerCrop()
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .priority(Priority.NORMAL)
                    )
                    .into(holder.mAvatar);
        }

        /**
         * The fields are package-private so the generated binding class can assign them.
         */
        class GameMutualliesHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.game_mutuallies_row)
            ConstraintLayout mGameMutualliesRow;

            @BindView(R.id.game_mutuallies_row_avatar)
            ImageView mAvatar;

            @BindView(R.id.game_mutuallies_row_userName)
            TextView mUserName;

            @BindView(R.id.game_mutuallies_row_date)
            TextView mDate;

            @BindView(R.id.game_mutuallies_row_age_value)
            TextView mAgeValue;

            @BindView(R.id.game_mutuallies_row_city_name)
            TextView mCityName;

            GameMutualliesHolder(View itemView) {
                super(itemView);
                // The returned Unbinder is not kept, so a holder's row views are never released
                // through it.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
