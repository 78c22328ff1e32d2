/*
 * Drives the VK sign-in flow as a two-step screen held in one container: an entrance step that
 * starts VK authorization, then a step asking whether the user wants notifications. The persisted
 * login status selects the step: 1 shows the notification step and anything else shows the
 * entrance step. onActivityResult receives the VK authorization outcome, saves the user id and
 * moves to status 1. The notification step then saves the choice, sets status 2 and opens
 * BaseActivity in a fresh task. Buttons are disabled while an action runs and re-enabled by the
 * activity's helpers or by the fragment when it fails.
 */
package com.dev.puer.vk_guests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.helpers.NetworkHelper;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.helpers.SupportHelper;
import com.dev.puer.vk_guests.utils.VkUtils;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import javax.annotation.Nullable;

public class LoginActivity extends AppCompatActivity {


    /**
     * Tags for login fragments
     */
    private static final String FRAGMENT_LOGIN_ENTRANCE = "FRAGMENT_LOGIN_ENTRANCE";
    private static final String FRAGMENT_LOGIN_NOTIFICATION = "FRAGMENT_LOGIN_NOTIFICATION";

    @BindView(R.id.login_container) FrameLayout loginContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Restores the step the user last reached; for example, status 1 after a successful VK
        // login reopens the notification screen instead of asking the user to sign in again.
        chooseCurrentFragment(SettingsHelper.getsInstance().getLoginStatus(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 re-enables the inform-problem view that onViewClicked disabled before
        // calling SupportHelper.writeToSupport. This runs whatever the result code is, and before
        // the VK check.
        if (requestCode == 1) {
            enableLoginInformProblem();
        }
        //Если результат обработан VK SDK, то всё гуд. В противном случае - как обычно.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) { // Пользователь успешно использовал данные для авторизации
                // A token alone is not enough: without a non-empty VK id nothing is saved and the
                // login status stays unchanged.
                String id = VkUtils.getVkId(LoginActivity.this);
                if (!id.isEmpty()) {
                    SettingsHelper.getsInstance().setUserId(LoginActivity.this, id);
                    // Status 1 is saved before the fragment is switched, so a restart also lands
                    // on the notification step.
                    SettingsHelper.getsInstance().setLoginStatus(LoginActivity.this, 1);
                    chooseCurrentFragment(1);
                } else {
                    // The user stays on the entrance screen and may try again.
                    enableLoginEnter();
                    // The format argument 1 marks this failure as coming from the login step; the
                    // notification step passes 2 for the same message.
                    Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_vk_getId, 1), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(VKError error) { // Произошел сбой при использовании данных авторизации
                // Cancellation or failure leaves the status as it was and only re-enables the
                // login button that was disabled when the tap started authorization.
                enableLoginEnter();
                Toast.makeText(App.getAppContext(), getResources().getString(R.string.action_canceled), Toast.LENGTH_SHORT).show();
            }
        })) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Замена фрагмента в контейнере и его отображение
     */
    private void replaceLoginContainer(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(R.id.login_container, fragment, tag);
        // commitAllowingStateLoss does not throw if the activity's state was already saved, which
        // can be the case when this runs from onActivityResult. The cost is that the replacement
        // may be lost if that saved state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Выбор текущего фрагмента для отображения:
     *  - 1 -> LOGIN_NOTIFICATION - экран согласия на получение уведомлений
     *  - иначе -> LOGIN_ENTRANCE - экран входа
     */
    private void chooseCurrentFragment(int status) {
        // Case 0 and default do the same thing, so status 2 or any unknown value also shows the
        // entrance step; for example, a stored 2 reaching this activity would ask the user to sign
        // in.
        switch (status) {
            case 0:
                replaceLoginContainer(new LoginEntranceFragment(), FRAGMENT_LOGIN_ENTRANCE);
                break;
            case 1:
                replaceLoginContainer(new LoginNotificationFragment(), FRAGMENT_LOGIN_NOTIFICATION);
                break;
            default:
                replaceLoginContainer(new LoginEntranceFragment(), FRAGMENT_LOGIN_ENTRANCE);
        }
    }

    private void enableLoginEnter() {
        // When the notification fragment is showing, the tag lookup returns null and instanceof
        // fails, so this does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_LOGIN_ENTRANCE);
        if (fragment instanceof LoginEntranceFragment) {
            Button btnLoginEnter = ((LoginEntranceFragment) fragment).mBtnLoginEnter;
            // The field is null after the fragment's view is destroyed and unbound, so a late VK
            // result cannot touch a dead view.
            if (btnLoginEnter != null) {
                btnLoginEnter.setEnabled(true);
            }
        }
    }

    private void enableLoginInformProblem() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_LOGIN_ENTRANCE);
        if (fragment instanceof LoginEntranceFragment) {
            TextView tvLoginInformProblem = ((LoginEntranceFragment) fragment).mTvLoginInformProblem;
            if (tvLoginInformProblem != null) {
                tvLoginInformProblem.setClickable(true);
                tvLoginInformProblem.setEnabled(true);
            }
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, BaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK); //Чтоб не возвращаться на экран авторизации.
        startActivity(intent);
    }

    /**
     * Second step: records whether notifications are wanted and finishes the login by opening
     * BaseActivity. Both choices behave the same apart from the saved flag.
     */
    public static class LoginNotificationFragment extends Fragment {

        @BindView(R.id.login_notification_enabled) @Nullable Button mBtnNotificationEnabled;
        @BindView(R.id.login_notification_disabled) @Nullable TextView mTvNotificationDisabled;

        private Activity mCurrentActivity;
        private Unbinder mUnbinder;

        public LoginNotificationFragment() {
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);

            // The cast throws ClassCastException if the fragment is attached to a non-Activity
            // context; the reference is kept only between onAttach and onDetach.
            mCurrentActivity = (Activity) context;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflating without a parent means layout_ attributes on the root of the XML are
            // ignored; the fragment manager adds the view to the container itself.
            View view = inflater.inflate(R.layout.fragment_login_notification, null);
            mUnbinder = ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Unbinding nulls the view fields, which is why the click handlers check them for
            // null.
            mUnbinder.unbind();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            mCurrentActivity = null;
        }

        @OnClick({R.id.login_notification_disabled, R.id.login_notification_enabled})
        void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.login_notification_disabled:
                    // The tapped view is disabled before the VK id check to block repeated taps;
                    // initMainActivity re-enables it if no id is found.
                    if (mCurrentActivity != null && mTvNotificationDisabled != null) {
                        if (NetworkHelper.isConnected(mCurrentActivity)) {
                            mTvNotificationDisabled.setClickable(false);
                            mTvNotificationDisabled.setEnabled(false);
                            initMainActivity(false);
                        } else {
                            Toast.makeText(mCurrentActivity, getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.login_notification_enabled:
                    if (mCurrentActivity != null && mBtnNotificationEnabled != null) {
                        if (NetworkHelper.isConnected(mCurrentActivity)) {
                            mBtnNotificationEnabled.setEnabled(false);
                            initMainActivity(true);
                        } else {
                            Toast.makeText(mCurrentActivity, getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }

        private void initMainActivity(boolean isEnabled) {
            // Does nothing unless the fragment is attached to a LoginActivity, since
            // startMainActivity belongs to that class.
            if (mCurrentActivity instanceof LoginActivity) {
                String id = VkUtils.getVkId(mCurrentActivity);
                if (!id.isEmpty()) {
                    SettingsHelper.getsInstance().setNotificationStatus(mCurrentActivity, isEnabled);
                    // Status 2 makes SplashScreenActivity open BaseActivity directly on later
                    // launches.
                    SettingsHelper.getsInstance().setLoginStatus(mCurrentActivity, 2);
                    ((LoginActivity) mCurrentActivity).startMainActivity();
                } else {
                    // The user stays on this screen: the tapped choice is offered again.
                    if (isEnabled) {
                        // This field is non-null here because onViewClicked checked it just before
                        // the call on the same thread, and unbinding happens only in
                        // onDestroyView.
                        mBtnNotificationEnabled.setEnabled(true);
                    } else {
                        mTvNotificationDisabled.setClickable(true);
                        mTvNotificationDisabled.setEnabled(true);
                    }
                    // Argument 2 marks the failure as coming from the notification step.
                    Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_vk_getId, 2), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * First step: checks connectivity and starts VK authorization, or lets the user contact
     * support. The results arrive in LoginActivity.onActivityResult.
     */
    public static class LoginEntranceFragment extends Fragment {

        @BindView(R.id.login_enter) @Nullable Button mBtnLoginEnter;
        @BindView(R.id.login_inform_problem) @Nullable TextView mTvLoginInformProblem;

        /**
         * Permission names requested from VK at login; VKSdk.login receives the whole array.
         */
        private final String[] mScope = new String[]{ "friends", "messages", "wall", "photos", "notifications",
                "notify", "notes", "groups", "ads", "direct", "pages",
                "stats", "status", "offline", "video"};

        private Activity mCurrentActivity;
        private Unbinder mUnbinder;

        public LoginEntranceFragment() {
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);

            mCurrentActivity = (Activity) context;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_login_enterence, null);
            mUnbinder = ButterKnife.bind(this, view);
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
        }

        @OnClick({R.id.login_enter, R.id.login_inform_problem})
        void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.login_enter:
                    if (mCurrentActivity != null && mBtnLoginEnter != null) {
                        if (NetworkHelper.isConnected(mCurrentActivity)) {
                            // Disabled so the user cannot start authorization twice.
                            // LoginActivity.enableLoginEnter turns it back on after a VK error or
                            // an empty id, and on success the fragment is replaced.
                            mBtnLoginEnter.setEnabled(false);
                            VKSdk.login(mCurrentActivity, mScope);
                        } else {
                            Toast.makeText(mCurrentActivity, getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.login_inform_problem:
                    if (mCurrentActivity != null && mTvLoginInformProblem != null) {
                        // Stays disabled until a result with request code 1 reaches
                        // LoginActivity.onActivityResult, which calls enableLoginInformProblem.
                        // There is no connectivity check on this path.
                        mTvLoginInformProblem.setClickable(false);
                        mTvLoginInformProblem.setEnabled(false);
                        SupportHelper.writeToSupport(mCurrentActivity);
                    }
                    break;
            }
        }

    }
}
