/*
 * Shows other users' promoted photos one page at a time and sells one reaction per photo. Each new
 * view asks the server for new photos, merges them into Realm and builds a pager over every stored
 * row, while a page listener and showPrUsers keep the "n of total" text and progress bar in step.
 * A reaction click checks the connection and the stored balance and sends the reaction; on a
 * success status the server's balance is saved and the host asked to refresh, the reaction is
 * stored per photo, and the pages are redrawn so both buttons turn disabled. The Realm, Retrofit
 * interface and current user are set once in onCreate and shared by these callbacks.
 */
package com.dev.puer.vk_guests.fragments.nav_action.pr_tabs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.custom.button.ReactionButton;
import com.dev.puer.vk_guests.custom.dialog.NoCoinsDialog;
import com.dev.puer.vk_guests.helpers.NetworkHelper;
import com.dev.puer.vk_guests.helpers.RealmConfig;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.JSONPRLike;
import com.dev.puer.vk_guests.models.PRUsers;
import com.dev.puer.vk_guests.models.PrReactionResponseModel;
import com.dev.puer.vk_guests.models.User;
import com.dev.puer.vk_guests.models.realm_model.PRUserModel;
import com.dev.puer.vk_guests.models.realm_model.PhotoStatus;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.dev.puer.vk_guests.utils.RetrofitInterface;

import io.realm.Realm;
import io.realm.RealmResults;

import org.apache.commons.text.StringEscapeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "Showing" tab of the promotion screen: the promoted photos of other users (show_pr_user_info,
 * kept in Realm PRUserModel), one page each with its number and a progress bar, and the two paid
 * reactions (super like and wink, set_pr_reaction), one per photo, kept in Realm PhotoStatus.
 */
public class UserPrPhotoFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; it is the Context for the connection check,
     * settings, inflating and Glide.
     */
    private Activity mCurrentActivity;
    private UserPrChoosePhotoFragment.UserPrChoosePhotoListener mBalanceListener;

    /**
     * Taken in onCreate; the photo rows and reaction records are read and written through it, and
     * showPrUsers checks it for null and closed first.
     */
    private Realm mRealm;
    private RetrofitInterface mRiGeneral;
    /**
     * Read once; its sex and id go into the photo request and its id into each reaction.
     */
    private User mCurrentUser;

    private Unbinder mUnbinder;
    /**
     * The empty panel, shown when no photo is stored or Realm is closed; mUserPrPhotoShowing holds
     * the counter, progress bar and pager.
     */
    @BindView(R.id.no_prShowing) ConstraintLayout mNoPrShowing;
    @BindView(R.id.user_pr_photo_showing) LinearLayout mUserPrPhotoShowing;
    @BindView(R.id.prShowing_photo_count) TextView mPrShowingPhotoCount;
    @BindView(R.id.prShowing_progress) ProgressBar mPrShowingProgress;
    @BindView(R.id.prShowing_viewPager) ViewPager mPrShowingVp;

    public UserPrPhotoFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCurrentActivity = (Activity) context;
        // the balance is refreshed through the host, as after a PR purchase
        mBalanceListener = (UserPrChoosePhotoFragment.UserPrChoosePhotoListener) mCurrentActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach, so the activity is already set when the current user is
        // read.
        mRealm = RealmConfig.getInstance().getRealm();
        mRiGeneral = RetrofitFactory.initRetrofitInterface("https://api.example/");
        mCurrentUser = SettingsHelper.getsInstance().getCurrentUser(mCurrentActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_pr_photo, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // Updates the counter as the user swipes; showPrUsers sets the starting page's counter
        // itself.
        mPrShowingVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        // Runs for every new view, so coming back to this tab asks the server again; the answer
        // arrives after this method has returned.
        loadPrUsers();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCurrentActivity = null;
        mBalanceListener = null;
    }

    /** Asks the server for the photos not shown yet, stores them and shows all the stored ones. */
    private void loadPrUsers() {
        // Offline, no request is made and the photos already stored are shown from the first.
        if (!NetworkHelper.isConnected(mCurrentActivity)) {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
            showPrUsers(0);
            return;
        }
        Call<PRUsers> showPrUsers = mRiGeneral.showPrUserInfo(mCurrentUser.getSex(), mCurrentUser.getId());
        showPrUsers.enqueue(new Callback<PRUsers>() {
            @Override
            public void onResponse(Call<PRUsers> call, Response<PRUsers> response) {
                // The answer can come after the view is gone and its bindings released, so nothing
                // is touched then.
                if (getView() == null) return;
                // Stays 0 on an empty body, a null list or a closed Realm, so the stored photos
                // open at the first.
                int shownBefore = 0;
                if (response.body() == null) {
                    Toast.makeText(App.getAppContext(), App.getAppContext().getResources()
                            .getString(R.string.err_server_response, 18), Toast.LENGTH_SHORT).show();
                } else if (response.body().getPrUsers() != null && mRealm != null && !mRealm.isClosed()) {
                    // the new photos go after the stored ones, and the first new one is shown
                    shownBefore = mRealm.where(PRUserModel.class).findAll().size();
                    // copyToRealmOrUpdate replaces a row with the same primary key instead of
                    // adding one. Example: 3 rows stored and 2 new ones returned give shownBefore
                    // 3 and 5 pages, opening on index 3 shown as 4 of 5.
                    mRealm.beginTransaction();
                    for (PRUserModel prUser : response.body().getPrUsers())
                        mRealm.copyToRealmOrUpdate(prUser);
                    mRealm.commitTransaction();
                }
                // Every answer that reaches here ends in showPrUsers, so the screen leaves its
                // initial state whatever the server sent.
                showPrUsers(shownBefore);
            }

            @Override
            public void onFailure(Call<PRUsers> call, Throwable t) {
                if (getView() == null) return;
                Toast.makeText(App.getAppContext(), App.getAppContext().getResources()
                        .getString(R.string.err_server_onFailure, 24) + t.toString(), Toast.LENGTH_SHORT).show();
                // After a failed request the stored photos are still shown, from the first.
                showPrUsers(0);
            }
        });
    }

    private void showPrUsers(int position) {
        // With no usable Realm only the empty panel is made visible; the photo block keeps its
        // current visibility.
        if (mRealm == null || mRealm.isClosed()) {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_realm_closed, 20), Toast.LENGTH_SHORT).show();
            mNoPrShowing.setVisibility(View.VISIBLE);
            return;
        }
        // Every stored row, not only the ones just received, so earlier photos remain pageable.
        RealmResults<PRUserModel> prUsers = mRealm.where(PRUserModel.class).findAll();
        if (prUsers.size() > 0) {
            mNoPrShowing.setVisibility(View.GONE);
            mUserPrPhotoShowing.setVisibility(View.VISIBLE);
            // Max equals the page count, so the last page fills the bar; showPosition reads this
            // max back as the total.
            mPrShowingProgress.setMax(prUsers.size());
            mPrShowingVp.setAdapter(new PrPhotoPagerAdapter(prUsers));
            // A start past the end is clamped to the last page: position 5 with 5 rows gives 4;
            // size is at least 1 here, so the result is never negative.
            int current = Math.min(position, prUsers.size() - 1);
            mPrShowingVp.setCurrentItem(current, false);
            showPosition(current);
        } else {
            mNoPrShowing.setVisibility(View.VISIBLE);
            mUserPrPhotoShowing.setVisibility(View.GONE);
        }
    }

    private void showPosition(int position) {
        // Position 0 of 5 pages passes 1 and 5 to the counter text and sets progress to 1 of 5.
        mPrShowingPhotoCount.setText(getString(R.string.prShowing_photo_count, position + 1, mPrShowingProgress.getMax()));
        mPrShowingProgress.setProgress(position + 1);
    }

    /**
     * Sends the reaction (its code is also its price in coins). The stored balance is checked
     * first, as before a PR order.
     */
    private void sendReaction(int prId, int reaction) {
        // Offline, nothing is sent and the balance is not checked.
        if (!NetworkHelper.isConnected(mCurrentActivity)) {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
            return;
        }
        // The reaction code is its price: a balance below it opens NoCoinsDialog on the activity's
        // FragmentManager and sends nothing, while an equal balance passes.
        if (SettingsHelper.getsInstance().getBalance(mCurrentActivity) < reaction) {
            NoCoinsDialog.newInstance().show(((FragmentActivity) mCurrentActivity).getSupportFragmentManager(), "");
            return;
        }
        // The body carries the photo's pr id, the user's id, the reaction code and the access hash
        // from resources.
        JSONPRLike jsonPrLike = new JSONPRLike();
        jsonPrLike.setPr_id(prId);
        jsonPrLike.setUser_vk_id(mCurrentUser.getId());
        jsonPrLike.setLike(reaction);
        jsonPrLike.setAccess_hash(getResources().getString(R.string.hash_access));

        mRiGeneral.setPrReaction(jsonPrLike).enqueue(new Callback<PrReactionResponseModel>() {
            @Override
            public void onResponse(Call<PrReactionResponseModel> call, Response<PrReactionResponseModel> response) {
                // As for the photo request, a late answer after the view is gone changes nothing,
                // including the balance and the stored reaction.
                if (getView() == null) return;
                if (response.body() == null) {
                    Toast.makeText(App.getAppContext(), App.getAppContext().getResources()
                            .getString(R.string.err_server_response, 19), Toast.LENGTH_SHORT).show();
                } else if (!response.body().isStatus()) {
                    Toast.makeText(App.getAppContext(), App.getAppContext().getResources()
                            .getString(R.string.err_server_status, 5), Toast.LENGTH_SHORT).show();
                } else {
                    // The balance the server returns replaces the stored one; it is not lowered
                    // locally.
                    SettingsHelper.getsInstance().saveBalance(mCurrentActivity, response.body().getBalance());
                    mBalanceListener.getUserBalanceForPr();

                    // Keyed by the photo's pr id, the same field the adapter queries, so a second
                    // record for the same photo replaces the first.
                    PhotoStatus photoStatus = new PhotoStatus();
                    photoStatus.setPrId(prId);
                    photoStatus.setLike(reaction);
                    mRealm.beginTransaction();
                    mRealm.copyToRealmOrUpdate(photoStatus);
                    mRealm.commitTransaction();
                    // Because getItemPosition returns POSITION_NONE, this destroys and rebuilds
                    // the pages, which read the new PhotoStatus and draw both buttons disabled.
                    mPrShowingVp.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<PrReactionResponseModel> call, Throwable t) {
                // A failed send leaves the balance and reaction records untouched and the buttons
                // enabled.
                Toast.makeText(App.getAppContext(), App.getAppContext().getResources()
                        .getString(R.string.err_server_onFailure, 25) + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** One page a photo: the owner's name, age and city, and the reaction buttons. */
    private class PrPhotoPagerAdapter extends PagerAdapter {

        /**
         * The rows showPrUsers found; the page count is their size and page i shows row i.
         */
        private final RealmResults<PRUserModel> mPrUsers;

        PrPhotoPagerAdapter(RealmResults<PRUserModel> prUsers) {
            mPrUsers = prUsers;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A page is inflated anew each time, so a rebuilt page picks up the current reaction
            // state.
            View page = LayoutInflater.from(mCurrentActivity).inflate(R.layout.user_pr_photo_page, container, false);
            PRUserModel prUser = mPrUsers.get(position);

            Glide.with(mCurrentActivity).load(prUser.getPhotoLink())
                    .apply(new RequestOptions().centerCrop())
                    .into((ImageView) page.findViewById(R.id.user_pr_photo_page_img));

            // Name and city are unescaped from Java escapes before showing; an age of 0 is left
            // out and so is a null or empty city, giving "name, age" when the city is empty.
            StringBuilder info = new StringBuilder(StringEscapeUtils.unescapeJava(prUser.getName()));
            if (prUser.getAge() != 0) info.append(", ").append(DataUtils.parseBirth(prUser.getAge()));
            if (prUser.getCity() != null && !prUser.getCity().isEmpty())
                info.append(", ").append(StringEscapeUtils.unescapeJava(prUser.getCity()));
            ((TextView) page.findViewById(R.id.user_pr_photo_page_info)).setText(info);

            // The id is widened to long so the Long overload of equalTo is used.
            PhotoStatus photoStatus = mRealm.where(PhotoStatus.class)
                    .equalTo("prId", (long) prUser.getPrId()).findFirst();
            // 0 means no reaction yet; otherwise it is the price code stored by sendReaction.
            int like = photoStatus == null ? 0 : photoStatus.getLike();
            // Button types 1 and 2 pick the background; the reaction passed is the price constant,
            // which is also what is sent and stored. Example: like equal to SUPER_COINS_PAY
            // colours the super button and grays the wink, and both are disabled.
            setReaction(page.findViewById(R.id.user_pr_photo_page_super), 1, Const.SUPER_COINS_PAY,
                    R.drawable.ic_super_standart, R.string.user_pr_photo_super, prUser.getPrId(), like);
            setReaction(page.findViewById(R.id.user_pr_photo_page_wink), 2, Const.WINK_COINS_PAY,
                    R.drawable.ic_wink_standart, R.string.user_pr_photo_wink, prUser.getPrId(), like);

            container.addView(page);
            return page;
        }

        /**
         * A photo takes one reaction: after it both buttons are disabled, the chosen one in its own
         * colour and the other in gray.
         */
        private void setReaction(ReactionButton button, int buttonType, int reaction, int icon, int title,
                                 int prId, int like) {
            button.setContent(AppCompatResources.getDrawable(mCurrentActivity, icon), getString(title),
                    String.valueOf(reaction), AppCompatResources.getDrawable(mCurrentActivity, R.drawable.ic_coin_small));
            // Colour is kept before any reaction or on the button whose price matches the stored
            // one; otherwise the background is gray.
            button.setBackground(button.generateBackgroundWithShadow(buttonType, like == 0 || like == reaction));
            // Either button is enabled only while the photo has no reaction, so a disabled button
            // delivers no clicks to the listener below.
            button.setEnabled(like == 0);
            button.setOnClickListener(v -> sendReaction(prId, reaction));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the page view that instantiateItem added, so it is removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // pages are drawn again after a reaction
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mPrUsers.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so a page is matched to its object by
            // identity.
            return view == object;
        }
    }
}
