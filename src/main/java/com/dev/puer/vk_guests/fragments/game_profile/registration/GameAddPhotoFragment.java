/*
 * Lets the user choose a profile photo during game registration, from the camera or the gallery,
 * then uploads it and moves to the next screen. A tap on the photo frame opens a chooser. The
 * camera path first passes a permission check, and both paths end in onActivityResult, which turns
 * the result into a Bitmap. saveAndUploadPhoto writes that Bitmap as a PNG to a fixed file in the
 * app's files directory and previews it through addPhoto. The accept button then calls
 * updateUserProfilePhoto, which reads the same file back and sends it as a multipart upload.
 * mState comes from the creation argument and picks the button label, which decides whether a
 * successful upload leads to the location step or to the profile screen.
 */
package com.dev.puer.vk_guests.fragments.game_profile.registration;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.application.load_dialog.LoadDialog;
import com.dev.puer.vk_guests.fragments.game_profile.UserGameProfileFragment;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.game.UserGameProfile;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameAddPhotoFragment extends Fragment {

    /**
     * The clickable frame; the generated binding wires it to openPhotoDialog as well as assigning
     * this field.
     */
    @BindView(R.id.game_add_photo_img_base)
    FrameLayout mAvatarAdd;

    @BindView(R.id.game_add_photo_avatar)
    ImageView mAvatar;

    @BindView(R.id.game_add_photo_ic_info)
    TextView mIcInfo;

    @BindView(R.id.game_add_photo_accept)
    Button mAccept;

    private Unbinder mUnbinder;

    /**
     * Set in onAttach and cleared in onDetach, so a network callback that arrives after detaching
     * finds null here; onFailure checks for that.
     */
    private Activity mCurrentActivity;
    private LoadDialog mLoadDialog;

    /**
     * Registration mode, 0 or 1. With 1 the accept button reads "Готово" and the flow ends at the
     * profile screen instead of the location step.
     */
    private int mState = 0;

    /**
     * Stores the mode under the key that onCreate reads; for example, newInstance(1) gives a
     * fragment whose accept button finishes registration.
     */
    public static GameAddPhotoFragment newInstance(int fragment_state) {

        Bundle args = new Bundle();

        args.putInt("registration_fragment_state", fragment_state);

        GameAddPhotoFragment fragment = new GameAddPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity here; the upload callback later casts it further to
        // FragmentActivity.
        this.mCurrentActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, which works because onAttach has already set
        // mCurrentActivity.
        mLoadDialog = LoadDialog.createSpotDialog(mCurrentActivity);

        // Получить фрагмент, из которого был переход
        Bundle bundle = getArguments();
        if (bundle != null) {
            int fragment_state = bundle.getInt("registration_fragment_state");

            // Only 0 and 1 are mapped. A missing key reads as 0, and any other value keeps the
            // default 0.
            switch (fragment_state) {
                case 0:

                    mState = 0;
                    break;

                case 1:

                    mState = 1;
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_add_photo, null);
        // Binding must happen before any use of the @BindView fields; the returned Unbinder is
        // released in onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);

        // Label shown before a photo is chosen; addPhoto replaces it with a label for the current
        // mode.
        mAccept.setText("Добавить фото");

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields so the fragment keeps no views after they are torn down; any
        // view access after this would hit null.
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // REQUEST_CODE_CAMERA serves as both the camera permission code and the capture code. These arrive in
        // separate callbacks, so they don't clash. Exactly one result is expected because
        // checkCameraPermissions asks for a single permission.
        if (requestCode == Const.REQUEST_CODE_CAMERA && grantResults.length == 1) {
            // When granted, the camera opens at once, as checkCameraPermissions does when the
            // permission is already held. When denied, a dialog with only a cancel button appears,
            // and the user must pick the camera option again to retry.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Внимание!")
                        .setMessage("Чтобы сделать фото необходимо предоставить разрешение на использование камеры!")
                        .setCancelable(false)
                        .setNegativeButton("cancel",
                                (dialog, id) -> {
                                    dialog.cancel();
                                });
                AlertDialog alert = builder.create();
                alert.show();
                // The button colour can only be set after show(), because getButton returns null
                // until the dialog is shown.
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF009688"));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri;
        Bitmap bitmap = null;
        // Both handled codes end in saveAndUploadPhoto on success; any other request code is
        // ignored.
        switch (requestCode) {

            case Const.REQUEST_CODE_CAMERA:

                // A cancel or any other result shows the same toast.
                if (resultCode == Activity.RESULT_OK) {
                    // With no output URI in the capture intent, the camera app returns only a
                    // small thumbnail Bitmap in the "data" extra, so that thumbnail is what gets
                    // saved.
                    bitmap = (Bitmap) data.getExtras().get("data");
                    if (bitmap != null) {
                        saveAndUploadPhoto(bitmap);
                    } else {
                        Toast.makeText(mCurrentActivity,
                                "Изображение не загружено!",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mCurrentActivity,
                            "Изображение не загружено!",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case Const.REQUEST_CODE_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked item's content URI, decoded into a full-size Bitmap through the
                    // content resolver.
                    uri = data.getData();
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(mCurrentActivity.getContentResolver(), uri);
                    } catch (IOException e) {
                        // A read failure leaves bitmap null, so the toast below appears instead of
                        // an upload.
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        saveAndUploadPhoto(bitmap);
                    } else {
                        Toast.makeText(mCurrentActivity,
                                "Изображение не загружено!",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mCurrentActivity,
                            "Изображение не загружено!",
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @OnClick(R.id.game_add_photo_img_base)
    void openPhotoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Добавление фото");
        builder.setMessage("Сделать фото на камеру или выбрать из галереи?");

        builder.setPositiveButton("Камера", (dialog, arg1) -> {
            checkCameraPermissions();
        });

        builder.setNeutralButton("Галерея", (dialog, arg1) -> {
            openGallery();
        });

        builder.setNegativeButton("Отмена", (dialog, id) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF009688"));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF009688"));
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.parseColor("#FF009688"));
    }

    private void checkCameraPermissions() {
        if (ContextCompat.checkSelfPermission(mCurrentActivity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // Requested through the fragment, so the answer comes back to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, Const.REQUEST_CODE_CAMERA);
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Started from the fragment, so the result returns to this fragment's onActivityResult
        // under the same code.
        startActivityForResult(intent, Const.REQUEST_CODE_CAMERA);
    }

    private void openGallery() {
        Intent gallery = new Intent(Intent.ACTION_PICK);
        // Limits the picker to image MIME types.
        gallery.setType("image/*");
        startActivityForResult(gallery, Const.REQUEST_CODE_GALLERY);
    }

    private void saveAndUploadPhoto(Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(mCurrentActivity,
                    "Ошибка записи Bitmap!",
                    Toast.LENGTH_LONG).show();
            return;
        }

        File rootPath = mCurrentActivity.getFilesDir();
        // Fixed name: each new photo overwrites the previous one, and updateUserProfilePhoto reads
        // back this exact file.
        File photoFile = new File(rootPath, "addPhoto.png");

        // The stream is closed on every path, a failed write too.
        try (OutputStream out = new FileOutputStream(photoFile)) {
            // For PNG the quality value 100 is ignored, since the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

            // Reached only when the write and flush finish without an exception, so the preview
            // and the enabled button follow a file that is on disk.
            addPhoto(photoFile);
        } catch (Exception e) {
            Toast.makeText(mCurrentActivity,
                    "Ошибка записи Bitmap: " + e,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the saved file as a round preview and enables the accept button with a label chosen by
     * mState.
     */
    private void addPhoto(File photoFile) {
        // The file name never changes, so a cached result could be an earlier photo; with both
        // caches off, each load reads the current file.
        Glide.with(mCurrentActivity)
                // Загружаемое изображение
                .load(photoFile)
                .thumbnail(0.5f)
                .apply(new RequestOptions()
                        // Использовать все доступное простран-во стандартным способом
                        .centerCrop()
                        .circleCrop()
                        // Пока изображение загружается
                        .placeholder(R.drawable.avatar_placeholder)
                        // Если при загрузке возникнет ошибка
                        .error(R.drawable.avatar_placeholder)
                        // Не использовать кэширование на диске
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        // Не использовать кэш в памяти
                        .skipMemoryCache(true))
                // Куда загружать изображение
                .into(mAvatar);
        // Reveals the preview and hides the hint text.
        mAvatar.setVisibility(View.VISIBLE);
        mIcInfo.setVisibility(View.GONE);
        mAccept.setEnabled(true);
        // The label also acts as the navigation flag, because checkNavigation later compares it
        // with "Готово".
        switch (mState) {
            case 0:
                mAccept.setText("Далее");
                break;

            case 1:
                mAccept.setText("Готово");
                break;
        }
    }

    @OnClick(R.id.game_add_photo_accept)
    void checkNavigation(View view) {
        boolean isTransitionEnabled;
        Button btn = (Button) view;
        // Navigation is read back from the label set in addPhoto. In state 1 the label is
        // "Готово", which gives false, and the upload then leads to the profile screen. "Далее"
        // gives true and leads to the location step.
        isTransitionEnabled = !btn.getText().equals("Готово");
        updateUserProfilePhoto(isTransitionEnabled);
    }

    private void updateUserProfilePhoto(boolean isTransitionEnabled) {
        // The loading dialog and the disabled button stop a second upload from starting while this
        // one is pending.
        mLoadDialog.showLoadDialog();

        // Замуть кнопки при отправке запроса
        mAccept.setEnabled(false);

        // Файл изменений
        File rootPath = mCurrentActivity.getApplicationContext().getFilesDir();
        // Same fixed file that saveAndUploadPhoto writes; a photo must have been saved earlier for
        // it to exist.
        File photoFile = new File(rootPath, "addPhoto.png");

        // Конвертировать его для serverApi
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), photoFile);
        // Form part named "file" that carries the PNG under its on-disk name, addPhoto.png.
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", photoFile.getName(), requestFile);
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "hello, this is description speaking");

        // Данные для запроса
        int user_id = SettingsHelper.getsInstance().getUserGameProfile(mCurrentActivity).getId();
        String user_secret = SettingsHelper.getsInstance().getCurrentUserSecret(mCurrentActivity);

        // Запрос для обновления данных профиля
        Call<Object> request = RetrofitFactory.initRetrofitInterface("https://api.example/")
                .uploadPhoto(description, photo, "" + user_id, user_secret);

        // Ответ сервера
        request.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                // Runs once the request returns, possibly after the fragment has left its
                // activity; getActivity() is then null and nothing happens, not even dismissing
                // the dialog.
                if (GameAddPhotoFragment.this.getActivity() != null && !getActivity().isFinishing()) {

                    if (response.code() == 200) {
                        // The body arrives as a generic object, so it is turned back into JSON and
                        // parsed as UserGameProfile. A non-null error field marks a failure even
                        // when the status is 200.
                        UserGameProfile profileData = new Gson().fromJson(new Gson().toJson(response.body()), UserGameProfile.class);

                        if (profileData.getError() == null) {
                            // Перезаписываем секретный ключ и json файл профиля данных. They are
                            // stored whether or not the step is visible: the server issued them.
                            SettingsHelper.getsInstance().setCurrentUserSecret(mCurrentActivity, profileData.getSecret());
                            SettingsHelper.getsInstance().setUserGameProfilePhoto(mCurrentActivity, profileData.getPhoto());

                            if (mLoadDialog != null) {
                                mLoadDialog.dismissLoadDialog();
                            }

                            // Переход на следующий(или другой) фрагмент, only while the step is
                            // shown, since its container may be gone otherwise.
                            if (isVisible()) {
                                // true leads to GameAddLocationFragment in state 2; false leads to
                                // the profile screen.
                                Fragment fragment = isTransitionEnabled ? GameAddLocationFragment.newInstance(2) : UserGameProfileFragment.newInstance();
                                FragmentManager fragmentManager = ((FragmentActivity) mCurrentActivity).getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
                                transaction.replace(R.id.container_game_registration, fragment);
                                // The commit is allowed even if the activity has already saved its
                                // state, which can happen because this runs inside a network
                                // callback.
                                transaction.commitAllowingStateLoss();
                            }
                        } else {
                            if (isVisible()) {
                                Toast.makeText(mCurrentActivity,
                                        "UploadFile. Ошибка:" + profileData.getError(),
                                        Toast.LENGTH_LONG).show();
                            }

                            if (mLoadDialog != null) {
                                mLoadDialog.dismissLoadDialog();
                            }
                        }
                    } else {
                        // Any status other than 200, for example 500, shows its code in a toast
                        // while visible and dismisses the dialog.
                        if (isVisible()) {
                            Toast.makeText(mCurrentActivity.getApplicationContext(),
                                    "UploadPhoto. Код ошибки: " + response.code(),
                                    Toast.LENGTH_LONG).show();
                        }
                        if (mLoadDialog != null) {
                            mLoadDialog.dismissLoadDialog();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // Checks the field that onDetach clears; after detaching the failure is dropped
                // with no toast and no dismiss.
                if (mCurrentActivity != null && !mCurrentActivity.isFinishing()) {
                    if (mLoadDialog != null) {
                        mLoadDialog.dismissLoadDialog();
                    }
                    if (isVisible()) {
                        Toast.makeText(mCurrentActivity,
                                "UploadFile. Ошибка ответа сервера: " + t.toString(),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
}
