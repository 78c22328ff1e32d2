/*
 * Shows one other player's avatar, name and info, with two buttons that both open BaseActivity:
 * one passes that player's id, the other a fixed -2. newInstance packs the four values into
 * fragment arguments, onCreate reads them back, and onCreateView binds the views with ButterKnife
 * and fills them. The host Activity is captured in onAttach and cleared in onDetach. Image loading
 * and both button handlers use it, so they need the fragment attached.
 */
package com.dev.puer.vk_guests.fragments.game.round_three;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.puer.vk_guests.BaseActivity;
import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.Const;

public class GameMutuallyFragment extends Fragment {

    /**
     * Argument keys; newInstance writes under these names and onCreate reads under the same ones.
     */
    private static final String PARAM_USER_ID = "param_user_id";
    private static final String PARAM_USER_AVATAR = "param_user_avatar";
    private static final String PARAM_USER_NAME = "param_user_name";
    private static final String PARAM_USER_INFO = "param_user_info";
    private int mParamUserId;
    private String mParamUserAvatar;
    private String mParamUserName;
    private String mParamUserInfo;

    /**
     * The host context cast to Activity in onAttach; it is null before attach and after detach.
     */
    private Activity mCurrentActivity;
    private Unbinder mUnbinder;

    @BindView(R.id.game_mutually_avatar)
    ImageView mAvatar;
    @BindView(R.id.game_mutually_name)
    TextView mName;
    @BindView(R.id.game_mutually_info)
    TextView mInfo;
    @BindView(R.id.game_mutually_write)
    Button mWrite;
    @BindView(R.id.game_mutually_write_later)
    Button mLater;

    public GameMutuallyFragment() {
        // Required empty public constructor
    }

    /**
     * Sets no arguments, so the id stays 0, the three strings stay null, and setAvatar skips
     * loading.
     */
    public static GameMutuallyFragment newInstance() {
        return new GameMutuallyFragment();
    }

    public static GameMutuallyFragment newInstance(int userId, String userAvatar, String userName, String userInfo) {
        GameMutuallyFragment fragment = new GameMutuallyFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_USER_ID, userId);
        args.putString(PARAM_USER_AVATAR, userAvatar);
        args.putString(PARAM_USER_NAME, userName);
        args.putString(PARAM_USER_INFO, userInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        mCurrentActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep their defaults of 0 and null.
        if (getArguments() != null) {
            mParamUserId = getArguments().getInt(PARAM_USER_ID);
            mParamUserName = getArguments().getString(PARAM_USER_NAME);
            mParamUserAvatar = getArguments().getString(PARAM_USER_AVATAR);
            mParamUserInfo = getArguments().getString(PARAM_USER_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_mutually, container, false);
        // Binding must come before setAvatar and the setText calls, because they use the bound
        // fields.
        mUnbinder = ButterKnife.bind(this, view);
        setAvatar(mParamUserAvatar);
        mName.setText(mParamUserName);
        mInfo.setText(mParamUserInfo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners; calling unbind a second time on the
        // same Unbinder throws.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCurrentActivity = null;
    }

    private void setAvatar(String avatar) {
        // A null or empty file name skips loading and leaves the layout's own image in place.
        if (avatar != null && !avatar.isEmpty()) {
            // Loads the file name appended to a fixed upload path and shows a half-size thumbnail
            // first. It crops the result to a circle, shows the placeholder while loading and on
            // failure, and caches the transformed image on disk.
            Glide
                    .with(mCurrentActivity)
                    .load("https://app-host.example/uploads/p500x500/" + avatar)
                    .thumbnail(0.5f)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .circleCrop()
                            .placeholder(R.drawable.avatar_placeholder)
                            .error(R.drawable.avatar_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .priority(Priority.NORMAL))
                    .into(mAvatar);
        }
    }

    @OnClick(R.id.game_mutually_write) void writeForUser() {
        Intent intent = new Intent(mCurrentActivity, BaseActivity.class);
        // Passes the id read from the arguments, or 0 if the fragment came from the no-argument
        // factory.
        intent.putExtra(Const.EXTRA_MUTUALLY_USER_ID, mParamUserId);
        mCurrentActivity.startActivity(intent);
    }

    @OnClick(R.id.game_mutually_write_later) void writeLater() {
        Intent intent = new Intent(mCurrentActivity, BaseActivity.class);
        // Sends the literal -2 in the same extra where writeForUser sends the player id.
        intent.putExtra(Const.EXTRA_MUTUALLY_USER_ID, -2);
        // Starts through the fragment, while writeForUser starts through the stored Activity.
        startActivity(intent);
    }
}
