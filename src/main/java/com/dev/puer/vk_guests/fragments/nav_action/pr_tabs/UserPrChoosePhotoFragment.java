/*
 * Shows the photos stored in Realm as a sorted two-column grid and sends a PR order for the one
 * the user taps. A tap, when online, stores the position and opens BuyPhotoPrDialog with this
 * fragment as target. On confirmation, addPRUser builds a JSONPRUser from the saved user, the
 * chosen photo and mType, and posts it through Retrofit. A reply with status "update" saves the
 * returned balance, asks the host activity to refresh it and shows the success dialog; any other
 * status shows the error dialog. mPhotoList feeds both the adapter and the purchase, so it must
 * keep the sorted order the grid shows.
 */
package com.dev.puer.vk_guests.fragments.nav_action.pr_tabs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.custom.dialog.BuyPhotoPrDialog;
import com.dev.puer.vk_guests.custom.dialog.BuyPrErrorDialog;
import com.dev.puer.vk_guests.custom.dialog.BuyPrSuccessDialog;
import com.dev.puer.vk_guests.helpers.NetworkHelper;
import com.dev.puer.vk_guests.helpers.RealmConfig;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.listeners.RecyclerItemClickListener;
import com.dev.puer.vk_guests.models.AddPrUserResponseModel;
import com.dev.puer.vk_guests.models.Album;
import com.dev.puer.vk_guests.models.JSONPRUser;
import com.dev.puer.vk_guests.models.User;
import com.dev.puer.vk_guests.models.realm_model.RealmPhotoModel;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.dev.puer.vk_guests.utils.RetrofitInterface;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.text.StringEscapeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * Отображение фотографий для пиара и рейтинга, которые необходимо выбрать до покупки
 *
 */
public class UserPrChoosePhotoFragment extends Fragment implements BuyPhotoPrDialog.BuyPhotoPrDialogListener{

    /** Интерфейс для обновления баланса **/
    public interface UserPrChoosePhotoListener {
        void getUserBalanceForPr();
    }

    private Unbinder mUnbinder;

    // инициализация UI
    @BindView(R.id.no_ratingPhoto) ConstraintLayout mNoPrChoosePhoto;
    @BindView(R.id.pr_choose_photo_rv) RecyclerView mPrChoosePhotoRv;

    private PrChoosePhotoAdapter mPrChoosePhotoAdapter;
    private ArrayList<Album> mPhotoList;
    private Realm mRealm;
    private RetrofitInterface mRiGeneral;
    private User currentUser;
    private int mItemPosition;
    private int mType;

    private Activity mCurrentActivity;
    private UserPrChoosePhotoListener mUserPrChoosePhotoListener;


    public UserPrChoosePhotoFragment() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; the cast fails for any other Context.
        mCurrentActivity = (Activity) context;

        try {
            // The host activity must implement UserPrChoosePhotoListener, because a successful
            // purchase calls it to refresh the balance; otherwise attaching fails with a clearer
            // message.
            mUserPrChoosePhotoListener = (UserPrChoosePhotoListener) mCurrentActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(mCurrentActivity.toString()
                    + " должен реализовывать UserPrChoosePhotoListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Realm and the list are set up here, before onCreateView, because prepareAlbum reads
        // both.
        mRealm = RealmConfig.getInstance().getRealm();
        mRiGeneral = RetrofitFactory.initRetrofitInterface("https://api.example/");
        mPhotoList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pr_choose_photo, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // получаем тип пиар задания
        Bundle args = getArguments();
        if(args != null){
            // The order type defaults to 1 when the argument is absent, and stays 0 when there are
            // no arguments at all.
            mType = args.getInt("pr_order_type", 1);
        }
        // The adapter must exist before prepareAlbum, which calls notifyDataSetChanged on it.
        mPrChoosePhotoAdapter = new PrChoosePhotoAdapter();

        prepareAlbum();

        if(mPhotoList.size() > 0){
            mNoPrChoosePhoto.setVisibility(View.GONE);

            // Sorting happens before the adapter is attached, so a tapped position indexes the
            // same sorted list that addPRUser reads.
            Collections.sort(mPhotoList);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mCurrentActivity, 2);
            mPrChoosePhotoRv.setLayoutManager(gridLayoutManager);
            mPrChoosePhotoRv.setItemAnimator(new DefaultItemAnimator());
            // The adapter declares no view types, so all items are type 0; a pool size of 0
            // discards recycled holders instead of reusing them.
            mPrChoosePhotoRv.getRecycledViewPool().setMaxRecycledViews(0,0);
            mPrChoosePhotoRv.addOnItemTouchListener(mListener);
            mPrChoosePhotoRv.setAdapter(mPrChoosePhotoAdapter);

        }else{
            mPrChoosePhotoRv.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; unbinding twice throws.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach can see the fragment has no activity.
        mCurrentActivity = null;
        mUserPrChoosePhotoListener = null;
    }

    /**
     * RecyclerView click listener
     */
    private RecyclerItemClickListener mListener = new RecyclerItemClickListener(getContext(),
            new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Saved before the network check; addPRUser later reads the photo at this
                    // position.
                    mItemPosition = position;

                    if(!NetworkHelper.isConnected(mCurrentActivity)){
                        Toast.makeText(App.getAppContext(), getResources()
                                        .getString(R.string.err_network_problem),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // показываем диалог покупки/отмены покупки
                    BuyPhotoPrDialog buyDialog = BuyPhotoPrDialog.newInstance();
                    // The dialog gets this fragment as its target; buyPhotoPr is this fragment's
                    // BuyPhotoPrDialogListener method.
                    buyDialog.setTargetFragment(UserPrChoosePhotoFragment.this, 0);
                    buyDialog.show(((FragmentActivity) mCurrentActivity).getSupportFragmentManager(), "");
                }
            }
    );

    /**
     * Проверка на нулл в realm and isClosed
     */
    private void prepareAlbum() {
        // A view made again for this fragment fills the list anew rather than appending to it.
        mPhotoList.clear();
        if(mRealm != null &&  !mRealm.isClosed()) {
            RealmResults<RealmPhotoModel> realmPhotoModels = mRealm.where(RealmPhotoModel.class).findAll();

            for (int i = 0; i < realmPhotoModels.size(); i++) {

                // Null results are skipped, so list positions follow only the photos that were
                // copied.
                if (realmPhotoModels.get(i) != null) {
                    Album album = new Album();
                    album.setPicture(realmPhotoModels.get(i).getPicture());
                    album.setRaiting(realmPhotoModels.get(i).getRaiting());
                    mPhotoList.add(album);
                }
            }
            mPrChoosePhotoAdapter.notifyDataSetChanged();
        }else{
            // Without an open Realm the list stays empty, and only this message is shown.
            Toast.makeText(App.getAppContext(), mCurrentActivity.getResources().getString(R.string.err_realm_closed, 19), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void buyPhotoPr() {
        // отправляем покупку на сервер
        addPRUser();
    }

    /** Отправка данных на сервер
     *  Добавление Pr задания
     */
    private void addPRUser(){

        if(!NetworkHelper.isConnected(mCurrentActivity)){
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
            return;
        }

        // Kept in a field because checkPurchase later checks it before showing the success dialog.
        currentUser = SettingsHelper.getsInstance().getCurrentUser(mCurrentActivity);
        JSONPRUser jsonPRUser = new JSONPRUser();

        // Получение возраста из даты рождения
        if(!currentUser.getBdate().isEmpty()){
            // An empty birth date sends age 0 instead of a parsed age.
            long age = DataUtils.parseAgeForPr(currentUser.getBdate());
            jsonPRUser.setAge(age);
        }else{
            // если не имеет даты рождения
            jsonPRUser.setAge(0L);
        }
        // escapeJava turns quotes, control characters and non-ASCII letters into Java escapes; for
        // example, a quote becomes a backslash and a quote.
        jsonPRUser.setCity(StringEscapeUtils.escapeJava(currentUser.getCity().getTitle()));
        jsonPRUser.setSex(currentUser.getSex());
        jsonPRUser.setAccess_hash(mCurrentActivity.getResources().getString(R.string.hash_access));
        // The link is taken from the sorted list at the last tapped position.
        jsonPRUser.setPhoto_link(mPhotoList.get(mItemPosition).getPicture());
        jsonPRUser.setName(StringEscapeUtils.escapeJava(currentUser.getFirst_name()));
        jsonPRUser.setType(mType);
        jsonPRUser.setUser_vk_id(currentUser.getId());

        Call<AddPrUserResponseModel> addPrUser = mRiGeneral.addPRUser(jsonPRUser);

        // When no call object is returned, nothing is sent and the user gets no message.
        if (addPrUser != null) {
            addPrUser.enqueue(new Callback<AddPrUserResponseModel>() {
                @Override
                public void onResponse(Call<AddPrUserResponseModel> call, Response<AddPrUserResponseModel> response) {

                    // Retrofit gives a null body for non-2xx replies, which end in the
                    // server-response toast.
                    if (response.body() != null) {
                        AddPrUserResponseModel responseData = response.body();

                        // The status is compared without case, so "UPDATE" also counts as success.
                        if (responseData.getStatus().equalsIgnoreCase("update")) {

                            // The balance is saved before the activity is told, so
                            // getUserBalanceForPr can read the new value.
                            SettingsHelper.getsInstance().saveBalance(mCurrentActivity, responseData.getBalance());

                            // обновляем баланс через интерфейс в Activity
                            mUserPrChoosePhotoListener.getUserBalanceForPr();
                            // показываем пользователю результат
                            checkPurchase(true);
                        } else {
                            checkPurchase(false);
                        }
                    } else {
                        Toast.makeText(App.getAppContext(), App.getAppContext().getResources()
                                .getString(R.string.err_server_response, 17), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AddPrUserResponseModel> call, Throwable t) {
                    // The throwable's text is appended to the message for network or parsing
                    // failures.
                    Toast.makeText(App.getAppContext(), App.getAppContext().getResources()
                            .getString(R.string.err_server_onFailure, 23) + t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Проверка состояния покупки и показ соответствующего диалога
     *
     * @param transactionState - состояние покупки (true - покупка прошла успешно, false - покупка не прошла)
     */
    private void checkPurchase(boolean transactionState){

        if (transactionState) {

            // If the fragment has detached or no user was loaded, the success dialog is skipped.
            if (mCurrentActivity == null || currentUser == null) {
                return;
            }

            BuyPrSuccessDialog purchaseSuccess = BuyPrSuccessDialog.newInstance();
            purchaseSuccess.show(((FragmentActivity) mCurrentActivity).getSupportFragmentManager(), "");

        } else {
            // Reached for any status other than "update".
            BuyPrErrorDialog purchaseError = BuyPrErrorDialog.newInstance();
            purchaseError.show(((FragmentActivity) mCurrentActivity).getSupportFragmentManager(), "");
        }
    }

    /**
     * RecyclerView adapter
     */
    public class PrChoosePhotoAdapter extends RecyclerView.Adapter<PrChoosePhotoAdapter.PrChoosePhotoViewHolder> {

        /**
         * View holder inner class
         */
        class PrChoosePhotoViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.pr_choose_photo_card_img) ImageView mImg;

            PrChoosePhotoViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        @Override
        public PrChoosePhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pr_choose_photo_card, parent, false);

            return new PrChoosePhotoViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(PrChoosePhotoViewHolder holder, int position) {

            Album album = mPhotoList.get(position);

            // thumbnail(0.5f) loads a half-size copy first; DiskCacheStrategy.ALL caches both the
            // original and the cropped image.
            Glide.with(mCurrentActivity).load(album.getPicture()).thumbnail(0.5f)
                    .apply(new RequestOptions().centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.NORMAL))
                    .into(holder.mImg);

        }

        @Override
        public int getItemCount() {
            return mPhotoList.size();
        }
    }
}
