/*
 * Fetches the user's referral link from the server by VK id, shortens it through VK's
 * utils.getShortLink method, and shows the result in a TextView. Two buttons act on that link: one
 * copies it to the clipboard and opens a follow-up dialog, the other opens a dialog for posting it
 * on the user's wall. The lifecycle order matters: onAttach stores the host activity, onCreate
 * reads the VK id and builds the Retrofit interface, and onCreateView binds the views before the
 * fetch starts. The dialogs call back into this fragment through their listener interfaces,
 * reaching it as their target fragment.
 */
package com.dev.puer.vk_guests.fragments.nav_action.trap_tabs;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.custom.dialog.TrapLinkCopyDialog;
import com.dev.puer.vk_guests.custom.dialog.TrapLinkOnWallDialog;
import com.dev.puer.vk_guests.helpers.NetworkHelper;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.models.JSONGeneral;
import com.dev.puer.vk_guests.utils.RetrofitInterface;
import com.dev.puer.vk_guests.utils.VkUtils;
import com.google.gson.Gson;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.dialogs.VKShareDialog;
import com.vk.sdk.dialogs.VKShareDialogBuilder;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrapLinkFragment extends Fragment
        implements TrapLinkCopyDialog.TrapLinkCopyDialogListener,
        TrapLinkOnWallDialog.TrapLinkOnWallDialogListener {
    /**
     * Host activity, used for system services and the support fragment manager; set in onAttach
     * and cleared in onDetach, so it is null outside that window.
     */
    private Activity mCurrentActivity;
    private Unbinder mUnbinder;
    private RetrofitInterface mRiGeneral;
    /**
     * Request code passed to startActivityForResult in chooseImgFromGallery and matched again in
     * onActivityResult.
     */
    private final int GALLERY_REQUEST = 1;
    /**
     * Filled by ButterKnife.bind in onCreateView and reset to null by unbind in onDestroyView,
     * which is why the asynchronous callbacks check it for null.
     */
    @BindView(R.id.trap_link_value) TextView mTrapLinkValue;
    private String mVkId;

    public TrapLinkFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity; the dialog code further casts it to
        // FragmentActivity.
        mCurrentActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance; getTrapLink refuses to call the server when it is
        // empty.
        mVkId = VkUtils.getVkId(mCurrentActivity);
        mRiGeneral = RetrofitFactory.initRetrofitInterface("https://refer.example/");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trap_link, null);
        // Binding must come before getTrapLink, because the chain it starts ends by writing into
        // mTrapLinkValue.
        mUnbinder = ButterKnife.bind(TrapLinkFragment.this, view);

        getTrapLink();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mTrapLinkValue and removes both click listeners, so server or VK replies
        // that arrive later find a null field.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCurrentActivity = null;
    }

    @OnClick({R.id.trap_link_on_wall, R.id.trap_link_copy})
    void chooseTrapLinkAction(View view) {
        // Both buttons share this handler and are told apart by view id; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.trap_link_copy:
                copyTrapLink();
                break;
            case R.id.trap_link_on_wall:
                showTrapLinkOnWallDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery pick returns a result other than RESULT_OK and is ignored, so no
        // post dialog opens.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST:
                    // The picked image's content Uri goes straight to the wall-post flow.
                    addTrapLinkOnWall(data.getData());
                    break;
            }
        }
    }

    /* получаем свою реферальную ссылку с сервера */
    private void getTrapLink() {
        // Two preconditions are checked, network first and then a non-empty VK id, and each
        // failure shows its own toast.
        if (NetworkHelper.isConnected(mCurrentActivity)) {
            if (!mVkId.isEmpty()) {
                JSONGeneral jsonGeneral = new JSONGeneral();
                jsonGeneral.setId_vk(mVkId);

                Call<Object> call = mRiGeneral.getRefer(jsonGeneral);
                if (call != null) {
                    // The request runs asynchronously, so the link reaches the screen only after
                    // the response arrives and createShortLink has completed its own VK round
                    // trip.
                    call.enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                            if (response.body() != null) {
                                try {
                                    // The body arrives as a generic Object, so it is serialised
                                    // back to JSON with Gson and parsed with JSONObject to read
                                    // the "referal" field.
                                    JSONObject referralObject = new JSONObject(new Gson().toJson(response.body()));
                                    String referralValue = referralObject.getString("referal");
                                    createShortLink(referralValue);
                                } catch (JSONException e) {
                                    Toast.makeText(App.getAppContext(),
                                            App.getAppContext().getResources().getString(R.string.err_json, 13) + e.toString(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A response with no body counts as a server error and shows a
                                // toast rather than a link.
                                Toast.makeText(App.getAppContext(),
                                        App.getAppContext().getResources().getString(R.string.err_server_response, 13),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                            Toast.makeText(App.getAppContext(),
                                    App.getAppContext().getResources().getString(R.string.err_server_onFailure, 20) + t.toString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else {
                Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_vk_getId, 15), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    /* создаем короткую реферальную ссылку */
    private void createShortLink(String refer) {
        // The view is gone (unbound, the fragment detached): there is no field to fill.
        if (mTrapLinkValue == null) return;
        // The VK request needs its own connectivity check, because the network may have dropped
        // since the server call.
        if (NetworkHelper.isConnected(mCurrentActivity)) {
            // Asks VK to shorten the referral URL; the "private" flag is sent as 0.
            VKRequest request = new VKRequest("utils.getShortLink",
                    VKParameters.from("url", refer, "private", 0));

            request.executeWithListener(new VKRequest.VKRequestListener() {
                @Override
                public void onComplete(VKResponse response) {
                    super.onComplete(response);
                    try {
                        // Reads response.short_url from the VK reply; if either key is missing,
                        // the JSONException branch shows a toast instead.
                        String trapLink = response.json.getJSONObject("response").getString("short_url");
                        // The view may have been unbound while the request was in flight, so the
                        // text is set only if the field still exists.
                        if (mTrapLinkValue != null) mTrapLinkValue.setText(trapLink);
                    } catch (JSONException e) {
                        Toast.makeText(App.getAppContext(),
                                App.getAppContext().getResources().getString(R.string.err_json, 14) + e.toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VKError error) {
                    super.onError(error);
                    Toast.makeText(App.getAppContext(),
                            App.getAppContext().getResources().getString(R.string.err_vk_response, 9) + error.toString(),
                            Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    /* копируем реферальную ссылку */
    private void copyTrapLink() {
        // Copies whatever the TextView shows at the moment, which is empty if the link has not
        // arrived yet.
        ClipboardManager clipboardManager = (ClipboardManager) mCurrentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("", mTrapLinkValue.getText());

        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            // The follow-up dialog opens only after the clip has actually been placed on the
            // clipboard.
            showTrapLinkCopyDialog();
        } else {
            Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.trap_link_notCopied),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /* идем добавлять ссылку в контакты VK */
    @Override
    public void addTrapLinkToVk() {
        // Called back by TrapLinkCopyDialog; it opens the Const.ACT_CONTACTS address in whatever
        // app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Const.ACT_CONTACTS));
        startActivity(intent);
    }

    /* диалог на показ реф. ссылки после копирования */
    private void showTrapLinkCopyDialog() {
        if (NetworkHelper.isConnected(mCurrentActivity)) {
            TrapLinkCopyDialog trapLinkCopyDialog = TrapLinkCopyDialog.newInstance();
            // Setting the target fragment is how the dialog finds this fragment, so it can call
            // addTrapLinkToVk.
            trapLinkCopyDialog.setTargetFragment(TrapLinkFragment.this, 0);
            trapLinkCopyDialog.show(((FragmentActivity) mCurrentActivity).getSupportFragmentManager(), "");
        } else {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    /* диалог на размещение реф. ссылки на стене*/
    private void showTrapLinkOnWallDialog() {
        // The wall dialog is offered only while online, since posting needs the VK share flow.
        if (NetworkHelper.isConnected(mCurrentActivity)) {
            TrapLinkOnWallDialog trapLinkOnWallDialog = TrapLinkOnWallDialog.newInstance();
            // Makes this fragment the receiver of the dialog's chooseImgFromGallery and
            // addTrapLinkOnWall callbacks.
            trapLinkOnWallDialog.setTargetFragment(TrapLinkFragment.this, 0);
            trapLinkOnWallDialog.show(((FragmentActivity) mCurrentActivity).getSupportFragmentManager(), "");
        } else {
            Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void chooseImgFromGallery() {
        // Opens a picker limited to images; the choice comes back through onActivityResult under
        // GALLERY_REQUEST.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, GALLERY_REQUEST);
    }

    @Override
    public void addTrapLinkOnWall(Uri selectedImage) {
        VKShareDialogBuilder vkShareDialogBuilder = new VKShareDialogBuilder();
        // Every outcome, whether complete, cancel or error, calls VkUtils.setVkOffline; errors
        // also show the VK message.
        vkShareDialogBuilder.setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
            @Override
            public void onVkShareComplete(int postId) {
                VkUtils.setVkOffline();
            }

            @Override
            public void onVkShareCancel() {
                VkUtils.setVkOffline();
            }

            @Override
            public void onVkShareError(VKError error) {
                VkUtils.setVkOffline();
                Toast.makeText(App.getAppContext(),
                        getResources().getString(R.string.err_vk_share) + error.errorMessage,
                        Toast.LENGTH_LONG)
                        .show();
            }
        });

        String whoWatchedText = "WOW‼ Это просто невероятно \uD83D\uDE31\uD83D\uDE06";

        vkShareDialogBuilder.setText(whoWatchedText)
                .setAttachmentLink("Ссылка", String.valueOf(mTrapLinkValue.getText()));

        if (selectedImage != null) {
            try {
                // Decodes the full-size image into memory; if it cannot be read, a toast is shown
                // and the post continues without an image.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(mCurrentActivity.getContentResolver(), selectedImage);
                vkShareDialogBuilder.setAttachmentImages(new VKUploadImage[]{
                        new VKUploadImage(bitmap, VKImageParameters.jpgImage(100))
                });
            } catch (IOException e) {
                Toast.makeText(App.getAppContext(), getResources().getString(R.string.err_get_image_gallery) + e.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }
        vkShareDialogBuilder.show(getFragmentManager(), "Shape");
    }
}
