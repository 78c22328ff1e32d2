/*
 * Shows the player's game profile from SettingsHelper and lets them edit their stored question,
 * start a search, or open the mutual list through the host activity. It also loads the latest
 * mutual event from the server and replaces the avatar with a camera or gallery image. onAttach
 * keeps the activity and requires it to implement GameFragmentChanger, onCreate builds the load
 * dialog, and onCreateView binds views, shows the dialog, fills the views and starts allMutually,
 * whose callbacks dismiss the dialog. The photo path runs openPhotoDialog, then
 * checkCameraPermissions or openGallery, then onActivityResult, saveAndUploadPhoto, addPhoto(File)
 * and updateUserProfilePhoto. The last two steps share the private file name addPhoto.png.
 * mCurrentActivity serves as context for almost every step and is cleared in onDetach.
 */
package com.dev.puer.vk_guests.fragments.game_profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.application.load_dialog.LoadDialog;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.game.UserGameProfile;
import com.dev.puer.vk_guests.models.game.events.AllMutuallyResponse;
import com.dev.puer.vk_guests.models.game.events.Event;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserGameProfileFragment extends Fragment {

    /**
     * CAMERA_REQUEST is used both for requestPermissions and for startActivityForResult, so
     * onRequestPermissionsResult and onActivityResult both switch on it.
     */
    private static final int CAMERA_REQUEST = Const.REQUEST_CODE_CAMERA;
    private static final int GALLERY_REQUEST = Const.REQUEST_CODE_GALLERY;

    /**
     * Set in onAttach and nulled in onDetach. It supplies the context for settings, toasts, Glide,
     * files and the input method manager.
     */
    private Activity mCurrentActivity;
    private Unbinder mUnbinder;
    /**
     * The same object as mCurrentActivity, seen through its navigation interface, and cleared with
     * it in onDetach.
     */
    private GameFragmentChanger mGameFragmentChanger;
    /**
     * Shown in onCreateView and before an upload. Each network callback dismisses it.
     */
    private LoadDialog mLoadDialog;
    /**
     * Read fresh from settings in every onCreateView and used only to fill the header views.
     */
    private UserGameProfile mUserGameProfile;
    @BindView(R.id.game_user_profile_userAvatar) ImageView mUserAvatar;
    @BindView(R.id.game_user_profile_userName) TextView mUserName;
    @BindView(R.id.game_user_profile_userInfo) TextView mUserInfo;
    @BindView(R.id.game_user_profile_allGames_count) TextView mAllGamesCount;
    @BindView(R.id.game_user_profile_edit_question) EditText mEditQuestion;
    @BindView(R.id.game_user_profile_play) Button mPlay;
    @BindView(R.id.game_user_profile_sympathy_count) TextView mSympathyCount;
    @BindView(R.id.game_user_profile_lastSympathy_avatar) ImageView mLastSympathyAvatar;
    @BindView(R.id.game_user_profile_lastSympathy_userName) TextView mLastSympathyUserName;
    @BindView(R.id.game_user_profile_lastSympathy_date) TextView mLastSympathyDate;
    @BindView(R.id.game_user_profile_lastSympathy_age_value) TextView mLastSympathyAgeValue;
    @BindView(R.id.game_user_profile_lastSympathy_city_name) TextView mLastSympathyCityName;


    public static UserGameProfileFragment newInstance() {
        return new UserGameProfileFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The context is assumed to be the host Activity; only the interface cast below is
        // wrapped.
        mCurrentActivity = (Activity) context;
        try {
            mGameFragmentChanger = (GameFragmentChanger) mCurrentActivity;
        } catch (ClassCastException e) {
            // Rethrown with the activity's name in the message, so the failure points at the host
            // that lacks GameFragmentChanger.
            throw new ClassCastException(mCurrentActivity.toString() + " должен реализовывать GameFragmentChanger");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here, before onCreateView shows it, so the dialog already exists when the network
        // callbacks run.
        mLoadDialog = LoadDialog.createSpotDialog(mCurrentActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root view's layout params from the XML are not applied by the
        // inflater.
        View view = inflater.inflate(R.layout.fragment_user_game_profile, null);
        // The Unbinder is kept so that onDestroyView can release these bindings.
        mUnbinder = ButterKnife.bind(this, view);

        mLoadDialog.showLoadDialog();

        // The profile is read each time the view is made, so a view made again after an upload
        // shows the stored photo.
        mUserGameProfile = SettingsHelper.getsInstance().getUserGameProfile(mCurrentActivity);
        // Runs before the header fields are filled. It also reads the question, which lives in
        // settings apart from the profile object.
        configureEditQuestion();
        addPhoto(mUserAvatar, mUserGameProfile.getPhoto());
        mUserName.setText(mUserGameProfile.getName());
        // The city and DataUtils.parseBirth of the birth value, joined by a comma and a space.
        mUserInfo.setText(mUserGameProfile.getCity() + ", " + DataUtils.parseBirth(mUserGameProfile.getBirth()));
        // Wrapped in String.valueOf because setText with an int would treat the number as a string
        // resource id.
        mAllGamesCount.setText(String.valueOf(mUserGameProfile.getGames()));
        mSympathyCount.setText(String.valueOf(mUserGameProfile.getMutually()));

        // Asynchronous. The callback fills the last-sympathy views and dismisses the dialog shown
        // above.
        allMutually();

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields are null, and the allMutually callback checks
        // mLastSympathyAvatar for this.
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Upload onFailure tests mCurrentActivity for null to detect a detached fragment.
        mCurrentActivity = null;
        mGameFragmentChanger = null;
    }

    /**
     * Loads the saved question into the field, sets a Done key and text keyboard, and installs a
     * save handler and a focus handler.
     */
    private void configureEditQuestion() {
        // Captured once, so the focus handler restores the question read here, not one saved later
        // in the same view.
        final String currentQuestion = SettingsHelper.getsInstance().getUserGameProfileQuestion(mCurrentActivity);
        mEditQuestion.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEditQuestion.setRawInputType(InputType.TYPE_CLASS_TEXT);
        mEditQuestion.setText(currentQuestion);


        mEditQuestion.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                // Trimmed first, so "  hi " is saved as "hi" and a field holding only spaces is
                // rejected as empty.
                final String newQuestion = mEditQuestion.getText().toString().trim();
                if (newQuestion.isEmpty()) {
                    Toast.makeText(mCurrentActivity, "Задайте вопрос", Toast.LENGTH_SHORT).show();
                    // Returning false leaves the Done action unhandled, so nothing is saved and
                    // the keyboard stays.
                    return false;
                }

                // Counted after trimming: 500 characters is accepted, 501 is rejected.
                if (newQuestion.length() > 500) {
                    Toast.makeText(mCurrentActivity, "Слишком длинный вопрос", Toast.LENGTH_SHORT).show();
                    return false;
                }

                // Saved before clearing focus. Clearing focus fires the focus handler below, which
                // also hides the keyboard.
                SettingsHelper.getsInstance().setUserGameProfileQuestion(mCurrentActivity, newQuestion);
                mEditQuestion.clearFocus();
                InputMethodManager imm = (InputMethodManager) mCurrentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // After clearFocus, focus may move to another view or to none, so the current
                    // focus is checked for null before its window token is used.
                    if (imm.isActive() && mCurrentActivity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(mCurrentActivity.getCurrentFocus().getWindowToken(), 0);
                    }
                }

                Toast.makeText(mCurrentActivity, "Вопрос сохранен", Toast.LENGTH_SHORT).show();
                handled = true;
            }
            return handled;

        });


        // On losing focus, hides the keyboard and puts the question read at configure time back
        // into an empty field.
        mEditQuestion.setOnFocusChangeListener((v, hasFocus) -> {
            if (v.getId() == R.id.game_user_profile_edit_question && !hasFocus) {
                InputMethodManager imm = (InputMethodManager) mCurrentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                // Not trimmed, so a field holding spaces stays as it is on screen while nothing is
                // saved.
                if (mEditQuestion.getText().toString().isEmpty()) {
                    mEditQuestion.setText(currentQuestion);
                }
            }
        });
    }


    /**
     * The Play button hands navigation to the host by tag.
     */
    @OnClick(R.id.game_user_profile_play)
    void gameSearch() {
        mGameFragmentChanger.changeGameFragments(Const.TAG_FAST_GAME_WAIT);
    }


    /**
     * Tapping the count opens the full list of mutual matches through the host.
     */
    @OnClick(R.id.game_user_profile_sympathy_count)
    void showAllSympathies() {
        mGameFragmentChanger.changeGameFragments(Const.TAG_USER_GAME_MUTUALLIES);
    }


    /**
     * Posts the game user id and the current secret as a form map, and shows only the first
     * returned event in the last-sympathy block.
     */
    private void allMutually() {
        Map<String, String> currentProfileData = new HashMap<>();
        // Sent as a string even though settings store the id as a number.
        currentProfileData.put("id", String.valueOf(SettingsHelper.getsInstance().getCurrentUserIdForGame(mCurrentActivity)));
        // Read at call time, so a secret replaced by a photo upload is the one sent.
        currentProfileData.put("secret", SettingsHelper.getsInstance().getCurrentUserSecret(mCurrentActivity));

        Call<AllMutuallyResponse> allMutuallyCall = RetrofitFactory.initRetrofitInterface("https://love.example/")
                .getAllMutually(currentProfileData);
        if (allMutuallyCall != null) {
            allMutuallyCall.enqueue(new Callback<AllMutuallyResponse>() {
                @Override
                public void onResponse(Call<AllMutuallyResponse> call, Response<AllMutuallyResponse> response) {
                    // Retrofit gives a null body for non-2xx responses. Then only the dialog is
                    // dismissed and the last-sympathy views keep their layout values, as they do
                    // once the views are unbound.
                    if (response.body() != null && mLastSympathyAvatar != null) {
                        AllMutuallyResponse allMutuallyResponse = response.body();
                        // Only element 0 is used. A null or empty list leaves the views as they
                        // are.
                        if (allMutuallyResponse.getEvent() != null && allMutuallyResponse.getEvent().size() > 0) {

                            Event event = allMutuallyResponse.getEvent().get(0);


                            addPhoto(mLastSympathyAvatar, event.getAva());
                            mLastSympathyUserName.setText(event.getName());
                            // The add date is parsed with the pattern yyyy-MM-dd and prefixed with
                            // a label.
                            mLastSympathyDate.setText("Взаимность: " + DataUtils.parseDate(event.getDateAdd(), "yyyy-MM-dd"));
                            mLastSympathyAgeValue.setText(DataUtils.parseBirth(event.getBirth()));
                            mLastSympathyCityName.setText(event.getCity());
                        }
                    }


                    // Dismissed on every response, with a body or without one.
                    if (mLoadDialog != null) {
                        mLoadDialog.dismissLoadDialog();
                    }
                }

                @Override
                public void onFailure(Call<AllMutuallyResponse> call, Throwable t) {
                    // isVisible is false once the view is gone or hidden. The toast is skipped
                    // then, but the dialog is still dismissed.
                    if (isVisible()) {
                        Toast.makeText(mCurrentActivity, "AllMutually. Ошибка подключения к серверу!", Toast.LENGTH_SHORT).show();
                    }
                    if (mLoadDialog != null) {
                        mLoadDialog.dismissLoadDialog();
                    }
                }
            });
        }
    }


    /**
     * Loads a server photo path, appended to a fixed base with a fixed-size directory, into the
     * given view. centerCrop then circleCrop gives a round image, and RESOURCE caches the
     * transformed result on disk. thumbnail(0.5f) shows a half-size version first.
     */
    private void addPhoto(ImageView imageView, String url) {

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .priority(Priority.NORMAL);

        Glide.with(mCurrentActivity)
                .load("https://love.example/uploads/p500x500/" + url)
                .thumbnail(0.5f)
                .apply(options)
                .into(imageView);
    }


    /**
     * Handles only the camera request. One permission is asked for, so exactly one result is
     * expected, and an empty array from a cancelled request does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_REQUEST:
                if (grantResults.length == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openCamera();

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Внимание!")
                                .setMessage("Чтобы сделать фото необходимо предоставить разрешение на использование камеры!")
                                .setCancelable(false)
                                .setNegativeButton("cancel",
                                        (dialog, id) -> dialog.cancel());

                        final AlertDialog errorAlertDialog = builder.create();
                        errorAlertDialog.show();
                        // AlertDialog.getButton returns the button only after show(), so the color
                        // is set after the dialog is shown.
                        errorAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF009688"));
                    }
                }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CAMERA_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // ACTION_IMAGE_CAPTURE without an output Uri returns a small bitmap in the
                    // "data" extra, not a full-size file.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    if (bitmap != null) {
                        saveAndUploadPhoto(bitmap);
                    } else {
                        Toast.makeText(mCurrentActivity, "Изображение не загружено!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mCurrentActivity, "Изображение не загружено!", Toast.LENGTH_LONG).show();
                }

                break;

            case GALLERY_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery returns the Uri of the chosen image, which is decoded through
                    // the content resolver.
                    Uri selectedImage = data.getData();

                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(mCurrentActivity.getContentResolver(), selectedImage);

                    } catch (IOException e) {
                        // On an IOException the bitmap stays null, and the toast below reports the
                        // failure.
                        e.printStackTrace();
                    }

                    if (bitmap != null) {
                        saveAndUploadPhoto(bitmap);
                    } else {
                        Toast.makeText(mCurrentActivity, "Изображение не загружено!", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(mCurrentActivity, "Изображение не загружено!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }



    @OnClick(R.id.game_user_profile_edit_user_avatar)
    void openPhotoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Добавление фото");
        builder.setMessage("Сделать фото на камеру или выбрать из галереи?");
        builder.setPositiveButton("Камера", (dialog, which) -> checkCameraPermissions());
        builder.setNeutralButton("Галерея", (dialog, which) -> openGallery());
        builder.setNegativeButton("Отмена", (dialog, which) -> dialog.cancel());

        final AlertDialog photoDialog = builder.create();
        photoDialog.show();
        // Colors can only be set after show(), because the buttons do not exist before.
        photoDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF009688"));
        photoDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF009688"));
        photoDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.parseColor("#FF009688"));
    }

    private void checkCameraPermissions() {
        // If the permission is already granted, the camera opens at once. Otherwise the answer
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mCurrentActivity, android.Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, CAMERA_REQUEST);
        }
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    private void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, GALLERY_REQUEST);
    }

    /**
     * Writes the bitmap over the one fixed file in app-private storage, then shows it and uploads
     * it.
     */
    private void saveAndUploadPhoto(Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(mCurrentActivity, "Ошибка записи Bitmap!", Toast.LENGTH_LONG).show();
            return;
        }

        File filesDirectory = mCurrentActivity.getFilesDir();
        // updateUserProfilePhoto rebuilds this same name to read the file back, so the two names
        // must match.
        File photoFile = new File(filesDirectory, "addPhoto.png");
        // The stream is closed on every path, a failed write too.
        try (OutputStream outputStream = new FileOutputStream(photoFile)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            // Flushed before addPhoto, because the upload reads the image back from disk.
            outputStream.flush();

            // Called inside the try, so an exception while setting up the display or the upload is
            // also reported by the toast.
            addPhoto(photoFile);
        } catch (Exception e) {
            Toast.makeText(mCurrentActivity, "Ошибка записи Bitmap: " + e, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The same file path is reused for every new photo. Disk and memory caching are off so that
     * Glide decodes the new contents, not a cached earlier image.
     */
    private void addPhoto(File file) {

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .circleCrop()
                .placeholder(R.drawable.avatar_placeholder)
                .error(R.drawable.avatar_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        Glide.with(mCurrentActivity)
                .load(file)
                .thumbnail(0.5f)
                .apply(options)
                .into(mUserAvatar);

        mUserAvatar.setVisibility(View.VISIBLE);

        // The avatar updates locally before the server has accepted the upload.
        updateUserProfilePhoto();
    }

    /**
     * Sends the saved file as multipart part "file" with a description part, the profile id and
     * the current secret.
     */
    private void updateUserProfilePhoto() {
        mLoadDialog.showLoadDialog();

        File filesDirectory = mCurrentActivity.getApplicationContext().getFilesDir();

        final File file = new File(filesDirectory, "addPhoto.png");
        // The whole file becomes the request body, read from disk when the request is sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "hello, this is description speaking");
        // This id comes from the stored profile, while allMutually uses getCurrentUserIdForGame.
        int currentUserId = SettingsHelper.getsInstance().getUserGameProfile(mCurrentActivity).getId();
        String currentUserSecret = SettingsHelper.getsInstance().getCurrentUserSecret(mCurrentActivity);

        Call<Object> updateFileCall = RetrofitFactory.initRetrofitInterface("https://love.example/")
                .uploadPhoto(description, body, currentUserId + "", currentUserSecret);
        updateFileCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // A missing or finishing activity ends the callback early.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // Only 200 counts as success. Any other code, 201 included, goes to the error-code
                // toast.
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    // The body arrives as a generic Gson structure. Re-serializing it to JSON and
                    // parsing it as UserGameProfile gives typed access to error, secret and photo.
                    UserGameProfile uploadFileResponse = gson.fromJson(gson.toJson(response.body()), UserGameProfile.class);
                    if (uploadFileResponse.getError() == null) {
                        // The upload response carries a new secret. It is stored, visible or not,
                        // so that later requests, such as allMutually, send the current one.
                        SettingsHelper.getsInstance().setCurrentUserSecret(mCurrentActivity, uploadFileResponse.getSecret());
                        // Only settings are updated, not the mUserGameProfile field. The new photo
                        // appears the next time the view is built.
                        SettingsHelper.getsInstance().setUserGameProfilePhoto(mCurrentActivity, uploadFileResponse.getPhoto());

                        if (mLoadDialog != null) {
                            mLoadDialog.dismissLoadDialog();
                        }
                    } else {
                        if (isVisible()) {
                            Toast.makeText(mCurrentActivity, "UploadFile. Ошибка:" + uploadFileResponse.getError(), Toast.LENGTH_LONG).show();
                        }
                        if (mLoadDialog != null) {
                            mLoadDialog.dismissLoadDialog();
                        }
                    }

                } else {
                    if (isVisible()) {
                        // Uses the application context for this toast.
                        Toast.makeText(mCurrentActivity.getApplicationContext(), "UploadPhoto. Код ошибки: " + response.code(), Toast.LENGTH_LONG).show();
                    }
                    if (mLoadDialog != null) {
                        mLoadDialog.dismissLoadDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // mCurrentActivity is null after onDetach, so a late failure does nothing.
                if (mCurrentActivity == null || mCurrentActivity.isFinishing()) {
                    return;
                }
                if (mLoadDialog != null) {
                    mLoadDialog.dismissLoadDialog();
                }
                if (isVisible()) {
                    Toast.makeText(mCurrentActivity, "UploadFile. Ошибка ответа сервера: " + t.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
