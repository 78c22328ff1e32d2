package com.dev.puer.vk_guests.start;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.SplashScreenActivity;
import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.ServerSetting;
import com.dev.puer.vk_guests.models.JSONGeneral;
import com.dev.puer.vk_guests.models.JSONPRUser;
import com.dev.puer.vk_guests.models.RegFromVkResponse;
import com.dev.puer.vk_guests.utils.RetrofitInterface;
import com.google.gson.Gson;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vk.sdk.VKAccessToken;

import example.billing.PlayBilling;
import example.push.OneSignalServer;
import example.vk.VkServer;
import example.vk.VkSignIn;

import org.apache.commons.text.StringEscapeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import example.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: starts the stand-in servers on loopback, runs the app from its launcher activity through the
 * manifest's App and does the phone's part for the steps a user gives (file named by -Dstart.steps, one
 * step a line): tap:ID or tap:TEXT, pull:ID or pull:TEXT (a finger pulls it down), type:ID=TEXT, back,
 * wait, wait:SECONDS or wait:ID or wait:TEXT (real time, as the game's rounds run on the game server's
 * clock: that long, or until that view is shown), visit:VKID (that VK user opens the signed-in user's trap
 * link), rating:VKID=N (that VK user's app sends his rating N), promote:VKID (that VK user orders a
 * promotion of his photo), push:TYPE (OneSignal delivers a push to a registered, subscribed device: 1 a
 * new event, 2 a new trap guest; example.push.OneSignalServer), gallery:FILE (the picture picked the next
 * time the app opens the gallery), match:VKID or match:VKID=TEXT (that VK user and the signed-in user
 * choose each other in the game; with TEXT he writes it to her), and at VK's sign-in vk:allow or vk:cancel
 * (example.vk.VkSignIn; VK's servers are example.vk.VkServer). Google Play's billing service, which the
 * app binds, is example.billing.PlayBilling (unpaid); no browser offers custom tabs. After each step it
 * prints the visible texts of the screen (and a notification posted since the last step) and writes a PNG
 * of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<>();
    /** The intents of the activities started for a result, whose result goes to the one below. */
    private final Map<Activity, Intent> mForResult = new HashMap<>();
    private VkServer mVk;
    private BackendServer mBackend;
    private OneSignalServer mPush;
    /** The notifications printed already. */
    private final Set<Notification> mNotifications = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The picture the user picks the next time the app opens the gallery (step gallery:FILE). */
    private File mGalleryPick;
    private int mShot;
    private String mLastToast;

    @Test
    public void start() throws Exception {
        mBackend = BackendServer.start();
        System.setProperty(ServerSetting.PROPERTY, mBackend.url());
        // frames (and so animations) run only as the clock moves, as on a phone
        ShadowChoreographer.setPaused(true);
        // a view's animation runs as its frames are drawn and its end reaches the view, as on a phone (the end of
        // pull to refresh's spinner animation starts the refresh)
        ShadowView.setUseRealViewAnimations(true);
        mVk = VkServer.start();
        mPush = OneSignalServer.start(mVk);
        for (String host : BackendServer.PHOTO_HOSTS) mVk.serve(host, mBackend.photos());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                PlayBilling.bindIntent(), PlayBilling.COMPONENT, new PlayBilling(RuntimeEnvironment.getApplication()));
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(
                "android.support.customtabs.action.CustomTabsService");
        mStack.push(Robolectric.buildActivity(SplashScreenActivity.class).setup());
        settle();
        show("launch");
        String file = System.getProperty("start.steps", "");
        List<String> steps = file.isEmpty() ? Collections.<String>emptyList()
                : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
        for (String step : steps) {
            if (step.trim().isEmpty()) continue;
            if (mStack.isEmpty()) {
                System.out.println("The app is closed.");
                return;
            }
            perform(step.trim());
            settle();
            show(step.trim());
        }
    }

    @After
    public void stopVk() {
        if (mVk != null) mVk.stop();
    }

    private void perform(String step) {
        if (step.equals("back")) {
            // VK's sign-in dialog lies above its activity's window, which is added after it
            View root = vkSignInPage() != null ? vkSignInPage().getRootView() : topWindow();
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.equals("wait")) {
            pass(3000);
        } else if (step.startsWith("wait:")) {
            // real time (the game's server keeps its own clock): that many seconds, or until that view is shown
            String what = step.substring(5);
            boolean seconds = what.matches("\\d+");
            long end = System.currentTimeMillis() + 1000L * (seconds ? Integer.parseInt(what) : 120);
            while (System.currentTimeMillis() < end && (seconds || find(what) == null)) frame();
        } else if (step.startsWith("type:")) {
            String[] idAndText = step.substring(5).split("=", 2);
            ((EditText) find(idAndText[0])).setText(idAndText[1]);
        } else if (step.startsWith("tap:")) {
            tap(step.substring(4));
        } else if (step.startsWith("pull:")) {
            View view = find(step.substring(5));
            if (view == null) throw new IllegalArgumentException("nothing to pull on the screen: " + step);
            finger(view, view.getRootView().getHeight() / 2f);
        } else if (step.startsWith("rating:")) {
            // that VK user's app sends his rating, as ActivityFragment.sendRating does
            String[] idAndRating = step.substring(7).split("=", 2);
            Map<String, Object> rating = new HashMap<>();
            rating.put("user_vk_id", idAndRating[0]);
            rating.put("rating", Integer.parseInt(idAndRating[1]));
            try {
                RetrofitFactory.initRetrofitInterface("https://rating-server.example/").saveRating(rating).execute();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        } else if (step.startsWith("visit:")) {
            // the VK user with that id opens the signed-in user's trap link (the one get_refer gives)
            try {
                JSONGeneral me = new JSONGeneral();
                me.setId_vk(String.valueOf(mVk.accountId()));
                Object refer = RetrofitFactory.initRetrofitInterface("https://refer.example/").getRefer(me).execute().body();
                new URL(((Map<?, ?>) refer).get("referal") + "?vk_id=" + step.substring(6)).openStream().close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        } else if (step.startsWith("gallery:")) {
            mGalleryPick = new File(step.substring(8));
        } else if (step.startsWith("promote:")) {
            promote(step.substring(8));
        } else if (step.startsWith("push:")) {
            if (!mPush.push(RuntimeEnvironment.getApplication(), Integer.parseInt(step.substring(5))))
                System.out.println("No device gets the push: OneSignal has none registered with notifications on.");
        } else if (step.startsWith("match:")) {
            String[] idAndText = step.substring(6).split("=", 2);
            match(idAndText[0], idAndText.length > 1 ? idAndText[1] : null);
        } else if (step.equals("vk:allow") || step.equals("vk:cancel")) {
            WebView page = vkSignInPage();
            if (page == null) throw new IllegalArgumentException("VK's sign-in page is not open: " + step);
            if (step.equals("vk:allow")) VkSignIn.allow(page);
            else VkSignIn.cancel(page);
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** That VK user's profile with those fields, as VK gives it to the signed-in user (for the step named). */
    private static Map<?, ?> vkUser(String step, String vkId, String fields) throws IOException {
        if (VKAccessToken.currentToken() == null) throw new IllegalArgumentException(step + ": needs a signed-in user");
        try (InputStream in = new URL("https://api.vk.com/method/users.get?v=5.131&fields=" + fields + "&user_ids="
                + vkId + "&access_token=" + VKAccessToken.currentToken().accessToken).openStream()) {
            return (Map<?, ?>) ((List<?>) new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                    Map.class).get("response")).get(0);
        }
    }

    /** That VK user orders a standard promotion of his VK photo on his own phone, with coins the stand-in gives him. */
    private void promote(String vkId) {
        try {
            Map<?, ?> user = vkUser("promote", vkId, "sex,city,photo_max");
            Map<?, ?> city = (Map<?, ?>) user.get("city");
            JSONPRUser order = new JSONPRUser();
            order.setUser_vk_id(Integer.parseInt(vkId));
            order.setName(StringEscapeUtils.escapeJava((String) user.get("first_name")));
            order.setSex(((Number) user.get("sex")).intValue());
            order.setCity(city == null ? "" : StringEscapeUtils.escapeJava((String) city.get("title")));
            order.setPhoto_link((String) user.get("photo_max"));
            order.setType(Const.TYPE_PR_STANDART);
            order.setAccess_hash(RuntimeEnvironment.getApplication().getString(R.string.hash_access));
            mBackend.setBalance(vkId, Const.PAY_PR_STANDART);
            RetrofitFactory.initRetrofitInterface("https://api.example/").addPRUser(order).execute();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * That VK user registers in the game (the stand-in takes his VK name and birthday) with his VK
     * city, he and the signed-in user choose each other in a game, and with a text he then writes it
     * to her.
     */
    private void match(String vkId, String text) {
        try {
            Map<?, ?> city = (Map<?, ?>) vkUser("match", vkId, "city").get("city");
            RetrofitInterface game = RetrofitFactory.initRetrofitInterface("https://game-api.example/");
            RegFromVkResponse me = game.getRegFromVkToken(registration(String.valueOf(mVk.accountId()))).execute().body();
            RegFromVkResponse him = game.getRegFromVkToken(registration(vkId)).execute().body();
            Map<String, Object> profile = new HashMap<>();
            profile.put("id", him.getUserId());
            profile.put("secret", him.getSecret());
            profile.put("city", city == null ? "" : city.get("title"));
            game.upgradeUserProfile(profile).execute();
            mBackend.chooseInGame(me.getUserId(), him.getUserId());
            mBackend.chooseInGame(him.getUserId(), me.getUserId());
            if (text != null) mBackend.sendChatMessage(him.getUserId(), me.getUserId(), text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> registration(String vkId) {
        Map<String, String> map = new HashMap<>();
        map.put("vk_id", vkId);
        map.put("access_token", VKAccessToken.currentToken().accessToken);
        map.put("google_token", "0");
        return map;
    }

    private void tap(String what) {
        View view = find(what);
        if (view == null) {
            int id = idOf(what);
            for (View root : windows()) {
                BottomNavigationView nav = findNav(root);
                if (nav != null && id != 0 && nav.getMenu().findItem(id) != null) {
                    nav.setSelectedItemId(id);
                    return;
                }
            }
            throw new IllegalArgumentException("nothing to tap on the screen: " + what);
        }
        finger(view, 0);
    }

    /** A finger touches the middle of the view, moves that far down (a pull; 0 for a tap) and is lifted. */
    private void finger(View view, float pull) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        pass(50);
        for (int i = 1; pull > 0 && i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x,
                    y + pull * i / 10, 0));
            pass(20);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x,
                y + pull, 0));
    }

    /** The view with that id name, else the shown view whose text is that text, top window first. */
    private View find(String what) {
        int id = idOf(what);
        List<View> roots = windows();
        Collections.reverse(roots);
        for (View root : roots) {
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null && view.isShown()) return view;
            view = findText(root, what);
            if (view != null) return view;
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page of VK's sign-in dialog (the VK SDK's VKOpenAuthDialog) of the top activity, if it is open. */
    private WebView vkSignInPage() {
        for (View root : windows()) {
            View page = root.findViewById(com.vk.sdk.R.id.copyUrl);
            if (page instanceof WebView && root.isShown() && page.getContext() == mStack.peek().get()) {
                return (WebView) page;
            }
        }
        return null;
    }

    private static BottomNavigationView findNav(View view) {
        if (view instanceof BottomNavigationView) return (BottomNavigationView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BottomNavigationView found = findNav(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private int idOf(String name) {
        Activity top = mStack.peek().get();
        return name.matches("[A-Za-z_][A-Za-z0-9_]*")
                ? top.getResources().getIdentifier(name, "id", top.getPackageName()) : 0;
    }

    /** Lets the clock and the app's worker threads run, and does what the system does meanwhile. */
    private void settle() {
        for (int i = 0; i < 40; i++) frame();
    }

    private void frame() {
        pass(100);
        followActivities();
        // the display draws a frame (layout animations, such as a list's rows coming in, run as frames are drawn)
        if (!mStack.isEmpty()) draw();
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activities the app asked for and drops the finished ones, returning their results. */
    private void followActivities() {
        ShadowActivity.IntentForResult started;
        while (!mStack.isEmpty() && (started = shadowOf(mStack.peek().get()).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            if (intent.getComponent() == null && Intent.ACTION_PICK.equals(intent.getAction()) && mGalleryPick != null) {
                System.out.println("The user picks " + mGalleryPick + " in the gallery");
                Uri picture = Uri.fromFile(mGalleryPick);
                try {
                    shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                            .registerInputStream(picture, new FileInputStream(mGalleryPick));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                shadowOf(mStack.peek().get()).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(picture));
                mGalleryPick = null;
                continue;
            }
            if (intent.getComponent() == null) {
                System.out.println("The app asks another app: " + intent);
                // the user comes back from it without a choice
                if (started.requestCode >= 0) {
                    shadowOf(mStack.peek().get()).receiveResult(intent, Activity.RESULT_CANCELED, null);
                }
                continue;
            }
            ActivityController<? extends Activity> running = singleTask(intent);
            if (running != null) {
                // a singleTask activity already running: the ones above it close and it gets the intent
                while (mStack.peek() != running) mStack.pop().pause().stop().destroy();
                running.restart().start().newIntent(intent).resume();
                continue;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!mStack.isEmpty()) mStack.pop().pause().stop().destroy();
            } else {
                mStack.peek().pause().stop();
            }
            mStack.push(Robolectric.buildActivity(activityClass(intent), intent).setup());
            if (started.requestCode >= 0) mForResult.put(mStack.peek().get(), intent);
        }
        while (!mStack.isEmpty() && mStack.peek().get().isFinishing()) {
            Activity finished = mStack.pop().pause().stop().destroy().get();
            if (mStack.isEmpty()) continue;
            ActivityController<? extends Activity> below = mStack.peek().restart().start();
            Intent request = mForResult.remove(finished);
            if (request != null) {
                shadowOf(below.get()).receiveResult(request, shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
            }
            below.resume();
        }
    }

    /** The running activity the intent names, if its launch mode is singleTask. */
    private ActivityController<? extends Activity> singleTask(Intent intent) {
        for (ActivityController<? extends Activity> running : mStack) {
            Activity activity = running.get();
            if (!activity.getClass().getName().equals(intent.getComponent().getClassName())) continue;
            try {
                if (activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode
                        == ActivityInfo.LAUNCH_SINGLE_TASK) return running;
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<View> windows() {
        return new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
    }

    private View topWindow() {
        List<View> roots = windows();
        return roots.get(roots.size() - 1);
    }

    /** Prints the visible texts of every window and writes the screen as a PNG. */
    private void show(String step) throws Exception {
        System.out.println("=== " + step);
        if (mStack.isEmpty()) {
            System.out.println("The app is closed.");
            return;
        }
        if (vkSignInPage() != null) System.out.println("  (VK's sign-in page: vk:allow or vk:cancel)");
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(mLastToast)) System.out.println("toast: " + toast);
        mLastToast = toast;
        for (Notification posted : shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (!mNotifications.add(posted)) continue;
            CharSequence title = posted.extras.getCharSequence(Notification.EXTRA_TITLE);
            System.out.println("notification: " + (title == null ? "" : title + ": ")
                    + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        }

        for (View root : windows()) {
            if (root.isShown()) printTexts(root);
        }
        Bitmap bitmap = draw();
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", mShot++, step.replaceAll("[^A-Za-z0-9_]+", "_")));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getPath());
    }

    /** Draws the shown windows of the top activity's screen. */
    private Bitmap draw() {
        View screen = mStack.peek().get().getWindow().getDecorView();
        // an activity that shows no view of its own (the VK SDK's sign-in) has the display's size
        int width = screen.getWidth() > 0 ? screen.getWidth() : screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getHeight() > 0 ? screen.getHeight() : screen.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : windows()) {
            if (!root.isShown()) continue;
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            if (root != screen && at[0] == 0 && at[1] == 0) {
                // a dialog or popup: centred over the screen
                at[0] = (width - root.getWidth()) / 2;
                at[1] = (height - root.getHeight()) / 2;
            }
            // the frame's time, which animations read; the phone's ViewRootImpl sets it as it draws a frame
            Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
            if (attachInfo != null) ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : "  #" + name(view);
            System.out.println("  " + ((TextView) view).getText() + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
