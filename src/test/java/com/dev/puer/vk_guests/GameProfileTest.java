/*
 * Drives the main screen through game registration and the game profile under Robolectric at a
 * fixed phone size, asserting on the fragments, texts, toasts and saved settings that result. Each
 * test signs in through consent(false), opens the game with openLove, then walks the screens with
 * click and shown. Each click is followed by settle before the next check reads the container.
 * Game accounts and mutual choices are seeded through the game API and mBackend before the app
 * opens, so the app finds them on its first request. Photo picks go through pickFromGallery, which
 * answers the gallery intent with a PNG from the project's resources.
 */
package com.dev.puer.vk_guests;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.puer.vk_guests.fragments.game_profile.GameRegistrationFragment;
import com.dev.puer.vk_guests.fragments.game_profile.UserGameProfileFragment;
import com.dev.puer.vk_guests.fragments.game_profile.mutuallies.GameMutualliesFragment;
import com.dev.puer.vk_guests.fragments.game_profile.registration.GameAddLocationFragment;
import com.dev.puer.vk_guests.fragments.game_profile.registration.GameAddPhotoFragment;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.RegFromVkResponse;
import com.dev.puer.vk_guests.models.User;
import com.dev.puer.vk_guests.utils.RetrofitInterface;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game registration (photo step, city step) that ends on the game profile; the game
 * profile (name, city and age, question, photo change, mutual likes and their list).
 */
@Config(qualifiers = "w360dp-h640dp")
public class GameProfileTest extends PhoneTest {

    /** A man of the VK data file. */
    private static final int VOLKOV = 50213347;
    /**
     * Relative to the test working directory; the same path serves as the file Uri and as the
     * bytes registered for it.
     */
    private static final String PICTURE = "src/main/res/drawable-xxhdpi/ic_no_guest_photo.png";

    /**
     * A new Retrofit interface per call, used both to seed accounts and to read back what the app
     * stored on the server.
     */
    private static RetrofitInterface game() {
        return RetrofitFactory.initRetrofitInterface("https://game-api.example/");
    }

    /** That VK user joins the game on his phone, signed in to VK there. */
    private static RegFromVkResponse register(int vkId) throws Exception {
        // The token is the access_token field of the top-level object in vk-users.json, loaded
        // from the classpath next to VkServer; every registration sends this same token and
        // differs only in vk_id.
        String token = JsonParser.parseReader(new InputStreamReader(example.vk.VkServer.class
                .getResourceAsStream("vk-users.json"), StandardCharsets.UTF_8)).getAsJsonObject().get("access_token").getAsString();
        Map<String, String> map = new HashMap<>();
        map.put("vk_id", String.valueOf(vkId));
        map.put("access_token", token);
        // execute() blocks until the answer; Retrofit gives a null body for a non-2xx answer, so a
        // failed registration surfaces later as a NullPointerException at getUserId.
        return game().getRegFromVkToken(map).execute().body();
    }

    /** A tap on the More popup's second item, the game. */
    private static void openLove(BaseActivity base) throws InterruptedException {
        // Called by name through reflection with index 1; settle afterwards lets the fragment
        // transaction and its first requests finish.
        ReflectionHelpers.callInstanceMethod(base, "chooseMoreItemFragment", ClassParameter.from(int.class, 1));
        settle();
    }

    /**
     * Null when the container is empty, so an instanceof check on an empty container fails instead
     * of throwing.
     */
    private static Fragment shown(BaseActivity base, int container) {
        return base.getSupportFragmentManager().findFragmentById(container);
    }

    private static String text(BaseActivity base, int id) {
        return ((TextView) base.findViewById(id)).getText().toString();
    }

    private static void click(BaseActivity base, int id) throws InterruptedException {
        // performClick runs the listener at once; settle lets any fragment change or request it
        // started complete.
        base.findViewById(id).performClick();
        settle();
    }

    /** The photo dialog's "gallery" button, and the user picks the picture there. */
    private static void pickFromGallery(BaseActivity base, boolean pick) throws Exception {
        // getLatestAlertDialog is null unless a click just opened the photo dialog, so callers tap
        // the avatar first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();
        // Fails if the app started no activity for result; the action must be a pick, not a camera
        // capture.
        ShadowActivity.IntentForResult started = shadowOf(base).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        Uri picture = Uri.fromFile(new java.io.File(PICTURE));
        // Registered before the result is delivered, because the result handler opens this Uri
        // through the content resolver to read the image.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture, new FileInputStream(PICTURE));
        // A cancelled pick carries no data intent, which is what the toast case in the photo-step
        // test relies on.
        shadowOf(base).receiveResult(started.intent, pick ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                pick ? new Intent().setData(picture) : null);
        settle();
    }

    @Test
    public void withAVkPhotoRegistrationAsksTheCityAndEndsOnTheProfile() throws Exception {
        BaseActivity base = consent(false);
        openLove(base);
        assertTrue(shown(base, R.id.container_base) instanceof GameRegistrationFragment);
        // With a VK photo present the photo step is skipped and registration starts at the city
        // step.
        assertTrue(shown(base, R.id.container_game_registration) instanceof GameAddLocationFragment);

        EditText city = base.findViewById(R.id.game_add_location_edit);
        // Two spaces count as empty, so the city is trimmed before the accept button is enabled.
        city.setText("  ");
        assertFalse(base.findViewById(R.id.game_add_location_accept).isEnabled());
        city.setText("Москва");
        click(base, R.id.game_add_location_accept);

        assertTrue(shown(base, R.id.container_base) instanceof UserGameProfileFragment);
        assertEquals("Анна", text(base, R.id.game_user_profile_userName));
        // City and age are joined as "city, N лет"; here the city just entered and an age of 30.
        assertEquals("Москва, 30 лет", text(base, R.id.game_user_profile_userInfo));
        // the game user has her VK photo
        assertFalse(SettingsHelper.getsInstance().getUserGameProfile(base).getPhoto().isEmpty());
        // the next Love tap goes straight to the profile
        ReflectionHelpers.callInstanceMethod(base, "replaceLove", ClassParameter.from(int.class, 0));
        settle();
        assertTrue(shown(base, R.id.container_base) instanceof UserGameProfileFragment);
    }

    @Test
    public void withoutAPhotoRegistrationUploadsOneThenAsksTheCity() throws Exception {
        BaseActivity base = consent(false);
        // a VK user without a profile photo
        User user = SettingsHelper.getsInstance().getCurrentUser(base);
        // Saved before openLove so registration reads hasPhoto 0 and starts at the photo step.
        user.setHasPhoto(0);
        SettingsHelper.getsInstance().saveCurrentUser(base, user);
        openLove(base);
        assertTrue(shown(base, R.id.container_game_registration) instanceof GameAddPhotoFragment);
        // Accept stays disabled until a picture has been chosen.
        assertFalse(base.findViewById(R.id.game_add_photo_accept).isEnabled());

        click(base, R.id.game_add_photo_img_base);
        pickFromGallery(base, false);
        // A cancelled pick leaves the user on the photo step with only a toast.
        assertEquals("Изображение не загружено!", ShadowToast.getTextOfLatestToast());

        click(base, R.id.game_add_photo_img_base);
        pickFromGallery(base, true);
        assertEquals("Далее", text(base, R.id.game_add_photo_accept));
        click(base, R.id.game_add_photo_accept);

        assertTrue(shown(base, R.id.container_game_registration) instanceof GameAddLocationFragment);
        String photo = SettingsHelper.getsInstance().getUserGameProfile(base).getPhoto();
        assertFalse(photo.isEmpty());
        Map<String, String> me = new HashMap<>();
        // The game id and secret saved at registration sign the request; matching photo URLs show
        // the upload reached the server and not only local settings.
        me.put("id", String.valueOf(SettingsHelper.getsInstance().getCurrentUserIdForGame(base)));
        me.put("secret", SettingsHelper.getsInstance().getCurrentUserSecret(base));
        assertEquals(photo, ((Map<?, ?>) game().getUserData(me).execute().body()).get("photo"));
    }

    /** Anna registered in the game earlier with a city, and she and Volkov chose each other in a game. */
    private void annaAndVolkovChoseEachOther() throws Exception {
        // Registered before the app opens, so the app's own registration finds an existing game
        // account with a city.
        RegFromVkResponse anna = register(mVk.accountId());
        Map<String, Object> upgrade = new HashMap<>();
        upgrade.put("id", anna.getUserId());
        upgrade.put("secret", anna.getSecret());
        upgrade.put("city", "Москва");
        // The answer is not checked; the test depends on the city being set so Love opens the
        // profile directly.
        game().upgradeUserProfile(upgrade).execute();
        int volkov = register(VOLKOV).getUserId();
        // Two calls, one per direction, make the choice mutual.
        mBackend.chooseInGame(anna.getUserId(), volkov);
        mBackend.chooseInGame(volkov, anna.getUserId());
    }

    @Test
    public void profileShowsMutualLikesSavesTheQuestionAndChangesThePhoto() throws Exception {
        annaAndVolkovChoseEachOther();
        BaseActivity base = consent(false);
        openLove(base);
        assertTrue(shown(base, R.id.container_base) instanceof UserGameProfileFragment);
        // One mutual pair gives a count of "1", and the latest sympathy shows that man's name.
        assertEquals("1", text(base, R.id.game_user_profile_sympathy_count));
        assertEquals("Дмитрий", text(base, R.id.game_user_profile_lastSympathy_userName));

        click(base, R.id.game_user_profile_sympathy_count);
        assertTrue(shown(base, R.id.container_base) instanceof GameMutualliesFragment);
        RecyclerView list = base.findViewById(R.id.game_mutuallies_rv);
        // One laid-out row for the single mutual like.
        assertEquals(1, list.getChildCount());
        assertEquals("Дмитрий", ((TextView) list.getChildAt(0).findViewById(R.id.game_mutuallies_row_userName)).getText().toString());
        click(base, R.id.toolbar_game_mutuallies_ic_back);
        assertTrue(shown(base, R.id.container_base) instanceof UserGameProfileFragment);

        EditText question = base.findViewById(R.id.game_user_profile_edit_question);
        question.setText(" ");
        // IME_ACTION_DONE submits the question; a blank one is refused with a toast.
        question.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Задайте вопрос", ShadowToast.getTextOfLatestToast());
        question.setText("Какую книгу ты читаешь?");
        question.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A valid question is stored in SettingsHelper and read back from there.
        assertEquals("Какую книгу ты читаешь?", SettingsHelper.getsInstance().getUserGameProfileQuestion(base));

        String before = SettingsHelper.getsInstance().getUserGameProfile(base).getPhoto();
        click(base, R.id.game_user_profile_edit_user_avatar);
        pickFromGallery(base, true);
        // A new pick replaces the stored photo URL, so it must differ from the one before.
        assertNotEquals(before, SettingsHelper.getsInstance().getUserGameProfile(base).getPhoto());
    }

    @Test
    public void theMutualLikesArrivingAfterTheProfileClosedAreDropped() throws Exception {
        annaAndVolkovChoseEachOther();
        BaseActivity base = consent(false);
        // the profile opens and asks for her mutual likes; the app is closed before the answer
        base.changeGameFragments("tag_user_game_profile");
        // Commits the fragment without running the pending network callbacks.
        base.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(base, R.id.container_base) instanceof UserGameProfileFragment);
        // the answer (Volkov) comes for views that are gone: nothing is filled in, and nothing crashes
        closeMainThenSettle();
    }
}
