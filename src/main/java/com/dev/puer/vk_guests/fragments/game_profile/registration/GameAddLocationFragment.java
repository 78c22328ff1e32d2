/*
 * Lets the user set a city for the game profile, either by typing it or by tapping the geolocation
 * icon inside the field, and sends it to the server with the stored profile. An icon tap hides the
 * keyboard and checks or requests location permissions. It then asks the network provider for one
 * location, which onLocationChanged geocodes on a background thread into the field's text. A text
 * watcher enables the accept button and decides whether the typed city can be sent. Accepting
 * posts the profile, and on success stores the city and has the host activity switch fragments.
 * All steps share mCurrentActivity, which is set in onAttach and cleared in onDetach.
 */
package com.dev.puer.vk_guests.fragments.game_profile.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.application.load_dialog.LoadDialog;
import com.dev.puer.vk_guests.fragments.game_profile.GameFragmentChanger;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.User;
import com.dev.puer.vk_guests.models.game.UpdateUserResponse;
import com.dev.puer.vk_guests.models.game.UserGameProfile;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as its own LocationListener, so the single update requested in
 * checkGeolocationPermissions arrives in onLocationChanged; onDestroyView unregisters it.
 */
public class GameAddLocationFragment extends Fragment implements LocationListener {

    /**
     * The host activity, used after a successful upgrade to switch to the profile fragment; null
     * after onDetach.
     */
    private GameFragmentChanger mGameFragmentChanger;
    private Unbinder mUnbinder;
    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroyView,
     * which is why onFinished checks it for null.
     */
    @BindView(R.id.game_add_location_edit)
    EditText mEditCity;
    /**
     * Enabled and disabled by TextWatcherValidate; its click runs updateUserProfileStart.
     */
    @BindView(R.id.game_add_location_accept)
    Button mAccept;

    /**
     * Replaced in onCreate by the argument from newInstance; Bundle.getInt gives 0 if the key is
     * absent from a non-null bundle.
     */
    private int mState = 2;
    /**
     * Shown at the start of updateUserProfileStart and dismissed on every network outcome, except
     * when the activity is gone or finishing.
     */
    private LoadDialog mLoadDialog;
    /**
     * Set in onAttach and nulled in onDetach; the network callbacks return early when it is null.
     */
    private Activity mCurrentActivity;

    public GameAddLocationFragment() {
    }

    /**
     * The key written here must match the one read in onCreate.
     */
    public static GameAddLocationFragment newInstance(int state) {

        GameAddLocationFragment fragmentGame = new GameAddLocationFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("registration_fragment_state", state);
        fragmentGame.setArguments(arguments);
        return fragmentGame;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The context must be an Activity; only the cast to GameFragmentChanger below is wrapped
        // to give a clearer message.
        mCurrentActivity = (Activity) context;

        try {
            mGameFragmentChanger = (GameFragmentChanger) mCurrentActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(mCurrentActivity.toString() + " должен реализовывать GameFragmentChanger");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onAttach has already run, so mCurrentActivity is set here.
        mLoadDialog = LoadDialog.createSpotDialog(mCurrentActivity);

        Bundle arguments = getArguments();
        if (arguments != null) {

            mState = arguments.getInt("registration_fragment_state");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_game_add_location, null);
        // The unbinder is kept so onDestroyView can release the bound views and the click
        // listener.
        mUnbinder = ButterKnife.bind(this, view);

        // The icon goes in the right slot, index 2 of getCompoundDrawables, which the touch
        // listener uses to find the tap area.
        Drawable drawableGeo = AppCompatResources.getDrawable(mCurrentActivity, R.drawable.ic_geolocation);
        mEditCity.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableGeo, null);
        mEditCity.setOnTouchListener(mTouchEditLocationIcListener);
        mEditCity.addTextChangedListener(new TextWatcherValidate(mEditCity));

        return view;
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A location asked for and not yet delivered is no longer wanted: the field is gone.
        LocationManager locationManager = (LocationManager) mCurrentActivity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) locationManager.removeUpdates(this);
        // After this, mEditCity and mAccept are null, so late geocoder results are dropped in
        // onFinished.
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDetach() {

        super.onDetach();

        // In-flight network callbacks see null here and stop before touching the UI.
        mCurrentActivity = null;
        mGameFragmentChanger = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // REQUEST_CODE_LOCATION is the request code used in checkGeolocationPermissions. Both fine and coarse
        // location must be granted. A result with any other length, such as an empty one from an
        // interrupted request, is ignored.
        if (requestCode == Const.REQUEST_CODE_LOCATION) {
            if (grantResults.length == 2) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    // Running the check again now finds both permissions granted and goes straight
                    // to requesting a location.
                    checkGeolocationPermissions();

                } else {

                    String alertTitle = "Внимание!";
                    String alertMessageHelp = "Для корректной работы приложения необходимо предоставить разрешение " +
                            "на использование служб геолокации и геопозиционирования!";

                    AlertDialog.Builder alertAllowGeoLoc = new AlertDialog.Builder(getActivity());

                    alertAllowGeoLoc.setTitle(alertTitle)
                            .setMessage(alertMessageHelp)
                            .setCancelable(false)
                            .setNegativeButton("cancel", (dialog, id)
                                    -> dialog.cancel());

                    AlertDialog alertDialog = alertAllowGeoLoc.create();
                    alertDialog.show();

                    // The button is looked up after show(), because the dialog has no buttons
                    // before it is shown.
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF009688"));
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // A tap on the right-hand geolocation icon fills the city from the current location
    private View.OnTouchListener mTouchEditLocationIcListener = (v, event) -> {

        // Only the finger lift is tested against the icon; every other event falls through to the
        // focus handling below.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            // The icon's hit area is the field's own rightmost strip, as wide as drawable [2], the
            // right drawable set in onCreateView. That drawable must stay set or this lookup fails.
            if (event.getX() >= (mEditCity.getWidth() - mEditCity.
                    getCompoundDrawables()[2].getBounds().width())) {

                checkGeolocationPermissions();
                // Returning true consumes the tap, so the field does not treat it as a tap on its
                // text. For example, with a 600 px field and a 48 px icon, any x of 552 or more
                // counts as a tap on the icon.
                return true;
            }
        }

        // Every other event resets focus to the field and returns false, so the EditText still
        // handles it normally.
        mEditCity.clearFocus();
        mEditCity.requestFocus();
        return false;
    };

    private void checkGeolocationPermissions() {

        InputMethodManager imm = (InputMethodManager) mCurrentActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service, nothing else happens: no permission check and no
        // location request.
        if (imm == null) return;
        imm.hideSoftInputFromWindow(mCurrentActivity.getWindow().getDecorView().getWindowToken(), 0);

        // Both permissions are required. If either is missing, both are requested under
        // REQUEST_CODE_LOCATION and the answer comes back in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mCurrentActivity, android.Manifest
                .permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(mCurrentActivity, android.Manifest
                        .permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission
                    .ACCESS_FINE_LOCATION, android.Manifest.permission
                    .ACCESS_COARSE_LOCATION}, Const.REQUEST_CODE_LOCATION);

        } else {

            LocationManager locationManager = (LocationManager) mCurrentActivity.getSystemService(Context.LOCATION_SERVICE);

            if (locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                // With a null looper, the callback runs on the calling thread, here the main
                // thread, and arrives once in onLocationChanged.
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);

            } else {

                // Shown both when the location manager is missing and when the network provider is
                // disabled.
                Toast.makeText(mCurrentActivity, "Нет разрешений 1", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Receives the geocoder's addresses on the main thread from onPostExecute.
     */
    private abstract class OnGeocoderFinishedListener {

        abstract void onFinished(List<Address> results);
    }

    private void getCityName(Location location, OnGeocoderFinishedListener listener) {

        // getFromLocation can block on network I/O, so it runs off the main thread and the result
        // is handed back in onPostExecute.
        AsyncTask<Void, Integer, List<Address>> task = new AsyncTask<Void, Integer, List<Address>>() {

            @Override
            protected List<Address> doInBackground(Void... params) {

                // Geocoder lookups block, hence the background thread.
                // The application's context: the fragment may be detached meanwhile.
                Geocoder coder = new Geocoder(App.getAppContext(), Locale.getDefault());
                List<Address> results = null;

                try {

                    // Asks for at most one address. The list can come back empty, and on
                    // IOException the result stays null, so the listener is never called.
                    results = coder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    return results;

                } catch (IOException ignore) {
                }

                return results;
            }

            @Override
            protected void onPostExecute(List<Address> results) {

                // A null result, from an IOException, means no callback at all, and the field
                // keeps its text.
                if (results != null && listener != null) {
                    listener.onFinished(results);
                }
            }
        };

        task.execute();
    }

    @Override
    public void onLocationChanged(Location location) {

        // Each location delivered starts one geocoder task.
        getCityName(location, new OnGeocoderFinishedListener() {

            @Override
            void onFinished(List<Address> results) {

                // The first non-null address wins, and an empty list changes nothing. A null
                // locality clears the field, which then disables the accept button through the
                // watcher. Nothing is filled once the view is unbound.
                if (mEditCity == null) return;
                for (Address myAddress : results) {

                    if (myAddress != null) {

                        mEditCity.setText(myAddress.getLocality());
                        break;
                    }
                }
            }
        });
    }

    /**
     * Provider state changes are ignored, since only one update is requested.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Attached only to mEditCity in onCreateView; the switch by view id has a single case.
     */
    private class TextWatcherValidate implements TextWatcher {

        private EditText editText;

        TextWatcherValidate(EditText editText) {

            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            switch (editText.getId()) {

                case R.id.game_add_location_edit:

                    // Both tests must pass to enable the button. For example, "ab" (length 2) and
                    // "   " (blank) disable it, while " ab" (length 3, not blank) enables it.
                    if (editText.getText().toString().trim().isEmpty() ||
                            editText.getText().length() < 3) {

                        mAccept.setEnabled(false);

                    } else {

                        mAccept.setEnabled(true);
                    }
                    break;
            }
        }
    }

    /**
     * Bound through the view binding, which also drops clicks that come in quick succession.
     */
    @OnClick(R.id.game_add_location_accept)
    void updateUserProfileStart() {

        mLoadDialog.showLoadDialog();

        // Both stored objects are used without null checks, so a user and a game profile must
        // already be saved before this runs.
        User currentUser = SettingsHelper.getsInstance().getCurrentUser(mCurrentActivity);
        UserGameProfile currentUserProfile = SettingsHelper.getsInstance().getUserGameProfile(mCurrentActivity);

        int idUser = currentUserProfile.getId();
        String secretUser = SettingsHelper.getsInstance().getCurrentUserSecret(mCurrentActivity);
        String name = currentUserProfile.getName();
        int sex = currentUserProfile.getSex();
        long birth = currentUserProfile.getBirth();
        String city = mEditCity.getText().toString();

        // With no secret on the stored user, the dialog is closed and nothing is sent; the secret
        // actually posted comes from getCurrentUserSecret.
        if (currentUser.getSecret() == null) {
            mLoadDialog.dismissLoadDialog();
            return;
        }

        // The server receives the stored profile's id, name, sex and birth, and only the city
        // comes from the field.
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("id", idUser);
        postBody.put("secret", secretUser);
        postBody.put("name", name);
        postBody.put("sex", sex);
        postBody.put("birth", birth);
        postBody.put("city", city);

        Call<Object> objectCall = RetrofitFactory.initRetrofitInterface("https://api.example/").upgradeUserProfile(postBody);

        objectCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                // The dialog is left as it is when the activity is gone or finishing, since there
                // is nothing left to update.
                if (mCurrentActivity == null || mCurrentActivity.isFinishing()) return;

                if (response.code() == 200) {

                    // Closed on every 200 answer, also when nothing follows (no upgrade, or not
                    // visible); a successful upgrade then changes the fragment.
                    if (mLoadDialog != null) {

                        mLoadDialog.dismissLoadDialog();
                    }

                    if (isVisible()) {

                        Gson gson = new Gson();
                        // The body is typed as Object, so it is turned back into JSON and parsed
                        // again as UpdateUserResponse.
                        String json = gson.toJson(response.body());

                        UpdateUserResponse userResponse = gson.fromJson(json, UpdateUserResponse.class);
                        String error = userResponse.getError();

                        if (error == null) {

                            if (isVisible()) {

                                if (userResponse.isUser_upgrade()) {

                                    // The new city is kept for the profile and the next Love tap.
                                    currentUserProfile.setCity(city);
                                    // Written back so the stored profile carries the new city.
                                    SettingsHelper.getsInstance().setUserGameProfile(mCurrentActivity, currentUserProfile);

                                    mGameFragmentChanger.changeGameFragments(Const.TAG_USER_GAME_PROFILE);

                                }
                            }
                        } else {

                            if (isVisible()) {

                                // A non-null error string from the server is shown as it stands.
                                Toast.makeText(mCurrentActivity, "Update. Ошибка: " + error, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                } else {

                    // Any status other than 200 only closes the dialog and shows the code.
                    if (mLoadDialog != null) {

                        mLoadDialog.dismissLoadDialog();
                    }

                    if (isVisible()) {

                        Toast.makeText(mCurrentActivity, "Update. : " + response.code(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // Network failures follow the same early return as onResponse, then close the
                // dialog and show the exception text.
                if (mCurrentActivity == null || mCurrentActivity.isFinishing()) return;

                if (mLoadDialog != null) {

                    mLoadDialog.dismissLoadDialog();
                }

                if (isVisible()) {

                    Toast.makeText(mCurrentActivity, "Update. Ошибка ответа сервера: " + t.toString(),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
