/*
 * Collects the logged-in VK user's "guests" from three sources (friends, friend suggestions, and
 * recent conversations plus notifications), merges them with the snapshot a guests server returns,
 * and posts the result back to that server. A run starts in getGuests, which fetches the server
 * snapshot. checkGuestsTime then decides for each source whether to reuse the server's list or
 * query VK again, based on how old that source's last update is. Each source writes its part into
 * the shared GuestToSend payload and into Realm, then sets its ready flag; checkResults posts the
 * payload only when all three flags are set, after which createIds and getCatchUsersInfo load user
 * details for every stored guest and refresh the visible fragment. A source whose VK request fails
 * never sets its flag, so that run sends nothing; updateFragmentData drops the singleton so the
 * next run starts on a fresh instance.
 */
package com.dev.puer.vk_guests.helpers;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dev.puer.vk_guests.BaseActivity;
import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.application.load_dialog.LoadDialog;
import com.dev.puer.vk_guests.fragments.nav_action.ActivityFragment;
import com.dev.puer.vk_guests.fragments.nav_action.EventFragment;
import com.dev.puer.vk_guests.models.Fan;
import com.dev.puer.vk_guests.models.Fans;
import com.dev.puer.vk_guests.models.NotifGetModel;
import com.dev.puer.vk_guests.models.NotifGuest;
import com.dev.puer.vk_guests.models.User;
import com.dev.puer.vk_guests.models.new_guests.CommonFriends;
import com.dev.puer.vk_guests.models.new_guests.Dates;
import com.dev.puer.vk_guests.models.new_guests.GuestResponse;
import com.dev.puer.vk_guests.models.new_guests.GuestToSend;
import com.dev.puer.vk_guests.models.new_guests.GuestsToSend;
import com.dev.puer.vk_guests.models.new_guests.UserId;
import com.dev.puer.vk_guests.models.realm_model.GuestsRealmModel;
import com.dev.puer.vk_guests.models.vk_conversation.Conversation;
import com.dev.puer.vk_guests.models.vk_conversation.ConversationItems;
import com.dev.puer.vk_guests.models.vk_conversation.MesModel;
import com.dev.puer.vk_guests.models.vk_conversation.MessagesModel;
import com.dev.puer.vk_guests.models.vk_conversation.Peer;
import com.dev.puer.vk_guests.models.vk_conversation.Profile;
import com.dev.puer.vk_guests.utils.RetrofitInterface;
import com.dev.puer.vk_guests.utils.VkUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKApiConst;
import com.vk.sdk.api.VKBatchRequest;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuestBuilder {

    /**
     * Activity passed to the first getInstance call after each reset; later arguments are ignored
     * until updateFragmentData clears sInstance. It supplies resources, the current user and the
     * fragment manager.
     */
    private BaseActivity mBaseActivity;
    /**
     * Cleared only at the end of updateFragmentData, so a run that stops on an error leaves the
     * same instance, with its counter and payload, for the next call.
     */
    private static GuestBuilder sInstance;
    private Gson mGson;
    /**
     * Payload for setGuests. It is rebuilt at the start of every checkGuestsTime and filled part
     * by part by the friends, suggestions and messages paths.
     */
    private GuestToSend mModelToSend;
    /**
     * One flag per source, and checkResults sends only when all three are true. A part taken from
     * server data sets its flag synchronously; a part fetched from VK sets the same flag later in
     * its callback.
     */
    private boolean mFriendsReady = false;
    private boolean mSuggestionsReady = false;
    private boolean mMessagesReady = false;
    private RetrofitInterface mRiGeneral;
    /**
     * Last parsed messages.getConversations result, read only inside the batch callback.
     */
    private MessagesModel mMessagesList;
    private RealmHelperInterface mRealmHelper;
    /**
     * Counts the immediate retries getGuests makes when no VK token exists. It is only ever
     * increased, so one instance retries at most twice in total.
     */
    private int mCounterForGetGuests = 0;
    /**
     * Dialog from the latest getGuests call; error paths dismiss it, and so does a successful save
     * of guest details.
     */
    private LoadDialog mLoadDialog;
    /**
     * Realm results loaded in createIds; getCatchUsersInfo hands them to saveGuests together with
     * each fetched profile.
     */
    private RealmResults<GuestsRealmModel> mGuestsRealmModels;
    /**
     * Realm taken at the start of every run; createIds reads guests from it only while it is open.
     */
    private Realm mRealm;
    /**
     * Logged-in user, resolved inside the messages callback; when it is null the conversations
     * response is skipped.
     */
    private User mLoginUser;

    /**
     * Private, so instances come only from getInstance. The Retrofit interface, Realm helper and
     * Gson are created once and reused across runs of the same instance.
     */
    private GuestBuilder(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
        mRiGeneral = RetrofitFactory.initRetrofitInterface("https://guests-api.example/");
        mRealmHelper = new RealmHelper();
        mGson = new GsonBuilder().create();
    }

    /**
     * Lazy singleton without synchronization; the activity argument is used only when no instance
     * exists, for example after updateFragmentData has reset it.
     */
    public static GuestBuilder getInstance(BaseActivity ba) {
        if (sInstance == null){
            sInstance = new GuestBuilder(ba);
        }
        return sInstance;
    }

    /**
     * Stores the dialog and Realm for this run, then asks the guests server for the snapshot
     * stored for the current VK user id. A response with a body and a true status continues in
     * checkGuestsTime.
     */
    public void getGuests(final LoadDialog loadDialog){

        mLoadDialog = loadDialog;
        mRealm = RealmConfig.getInstance().getRealm();
        // A run that ended on an error keeps this instance with its ready flags set; each run
        // starts with none ready.
        mFriendsReady = mSuggestionsReady = mMessagesReady = false;

        if (VKAccessToken.currentToken() != null) {
            UserId userId = new UserId(VKAccessToken.currentToken().userId);

            Call<GuestResponse> guestResponseCall = mRiGeneral.getGuests(userId);
            if (guestResponseCall != null){
                guestResponseCall.enqueue(new Callback<GuestResponse>() {
                    @Override
                    public void onResponse(Call<GuestResponse> call, Response<GuestResponse> response) {

                        //from the server we have received a response - everything is fine :)
                        if (response.body() != null){
                            // Only a true status continues the run; with a false status this
                            // callback does nothing further.
                            if (response.body().getStatus()){
                                checkGuestsTime(response.body());
                            }
                        }
                        //there is no response from the server :(
                        else {
                            if (loadDialog != null){
                                loadDialog.dismissLoadDialog();
                            }
                            Toast.makeText(App.getAppContext(), App.getAppContext()
                                    .getResources().getString(R.string.err_server_response, 6),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GuestResponse> call, Throwable t) {
                        // Refreshes the visible fragment and resets the singleton through
                        // updateFragmentData before reporting the failure.
                        updateFragmentData();
                        if (loadDialog != null){
                            loadDialog.dismissLoadDialog();
                        }
                        Toast.makeText(App.getAppContext(), App.getAppContext()
                                .getResources().getString(R.string.err_server_onFailure, 7)
                                + t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        else {
            // Retries at once on the same call stack, without waiting for a token. Since the
            // counter lives on the instance, later calls without a token return silently after two
            // retries until the instance is replaced.
            if (mCounterForGetGuests < 2) {
                mCounterForGetGuests++;
                getGuests(loadDialog);
            }
        }
    }

    //--если данные с сервера пришли проверяем наличие всех компонентов: ----------------------------
    //--1) данные о последнем обновлении друзей, результатах, сообщений-------------------------------
    //--2) данные к ним (ид-дата)---------------------------------------------------------------------
    private void checkGuestsTime(GuestResponse modelFromServer) {

        //--очищаем контейнер с временными списковыми данными, который используется для формирования
        //--объекта, отправляемого на сервер-------------------------------------------------------
        mRealmHelper.clearGuests();

        //--создаем формируемый для сервера объект с гостями для чего нам в нем нужно еще
        //--поместить id пользователя, списки гостей, и даты отобранных для работы категорий--------
        mModelToSend = new GuestToSend();
        // The three sources later fill this GuestsToSend; the dates are added by setDatesToSend.
        mModelToSend.setGuests(new GuestsToSend());

        // Relies on the VK token that getGuests checked before sending the request.
        mModelToSend.setUserId(VKAccessToken.currentToken().userId);

        //если с сервера пришли даты - это не первый снимок гостей,
        //проверяем каждую категорию гостей по ее интервалу обновления----------------------------
        if (modelFromServer.getDates() != null){
          //--друзья------------------------------------------------------------------------------
            String datesFriendsS;
            // All dates are Unix seconds stored as decimal strings, and Long.parseLong throws on
            // any other text.
            long curDateLong = System.currentTimeMillis() / 1_000;
            long friendsDateLong = Long.parseLong(modelFromServer.getDates().getFriends());
            //если последнее обновление друзей было больше чем сутки назад
            if (curDateLong - friendsDateLong > 86400){
                // Friends older than a day are fetched from VK again, and the time of this run is
                // sent as the new friends date. For example a friends date of 1000 with now at
                // 90000 gives 89000, which is more than 86400. mFriendsReady is then set later by
                // the callback.
                guestsFromFriends();
                datesFriendsS = String.valueOf(System.currentTimeMillis() / 1_000);
            }
            else {
                // Otherwise the server's friends list is reused, minus entries whose own date is
                // over three days old; the list from the response is modified in place.
                List<CommonFriends> friends = modelFromServer.getGuests().getFriends();
                //(берем список друзей с сервера, проходимся по списку друзей, возвращаем список)
                if (friends != null){
                    if (friends.size() > 0) {
                        ArrayList<CommonFriends> tempList = new ArrayList<>();
                        //создаем список для удаляемых из основного списка
                        //перебираем основной список
                        for (CommonFriends friend : friends) {
                            // Each friend carries its own date. With now at 300000, a friend dated
                            // 30000 is 270000 seconds old, more than 259200, and is dropped.
                            curDateLong = System.currentTimeMillis() / 1_000;
                            //если последнее обновление этого друга больше чем три дня назад
                            if (curDateLong - Long.parseLong(friend.getDate()) > 259200){
                                //помещаем этого друга во временный список
                                tempList.add(friend);
                            }
                        }
                        // Removal waits until after the loop, because removing from the list
                        // inside its for-each loop would throw ConcurrentModificationException.
                        if (tempList.size() > 0){
                            friends.removeAll(tempList);
                        }
                    }
                }
                // The friends date is kept as the server sent it, so the next run still measures
                // the one-day interval from the same point.
                datesFriendsS = modelFromServer.getDates().getFriends();
                mModelToSend.getGuests().setFriends(friends);
                // Writes the kept friends to Realm and sets mFriendsReady at once, since no VK
                // request is made; a null list is tolerated by addToRealm.
                createFriendsFromServer(mModelToSend.getGuests().getFriends());
            }
          //--рекомендации---------------------------------------------------------------------------
            String datesSuggestionsS;
            curDateLong = System.currentTimeMillis() / 1_000;
            // Suggestions use a one-hour interval. Past 3600 seconds they are rebuilt through VK;
            // otherwise the server's list is reused as it is, with no age filter on its entries.
            long suggestionsDateLong = Long.parseLong(modelFromServer.getDates().getSuggestions());
            //если давно не было обновления советуемых
            if (curDateLong - suggestionsDateLong > 3600){
                // Asynchronous: mSuggestionsReady is set later in the guestsFromSuggestions
                // callback, and the date sent is the time of this run.
                checkSuggestions24(modelFromServer.getGuests().getSuggestions());
                datesSuggestionsS = String.valueOf(System.currentTimeMillis() / 1_000);
            }
            else {
                datesSuggestionsS = modelFromServer.getDates().getSuggestions();
                mModelToSend.getGuests().setSuggestions(modelFromServer.getGuests().getSuggestions());
                createSuggestionsFromServer(mModelToSend.getGuests().getSuggestions());
            }
          //--top guests------------------------------------------------------------------------
            if (modelFromServer.getGuests().getTop() != null) {
                if (modelFromServer.getGuests().getTop().size() != 0) {
                    createTopFromServer(modelFromServer.getGuests().getTop());
                }
            }
            //--сообщения и уведомления
            guestsFromMessagesAndNotifications(modelFromServer, false);

          //--дата сообщений: обновляем, если прошло больше 3 часов ---------------------------------
            String messagesTime = "";
            // A missing messages date starts counting from now. Otherwise the date moves to now
            // only after more than 10800 seconds: a server date of 1000 with now at 12000 gives
            // 11000, so now is sent.
            if (modelFromServer.getDates().getMessages() == null){
                messagesTime = String.valueOf(System.currentTimeMillis() / 1_000);
            }
            else {
                curDateLong = System.currentTimeMillis() / 1_000;
                // Unlike the other dates, this one is parsed with Integer.parseInt, which holds
                // Unix seconds up to 2147483647.
                int messagesInt = Integer.parseInt(modelFromServer.getDates().getMessages());
                if (curDateLong - messagesInt > 10800){
                    messagesTime = String.valueOf(System.currentTimeMillis() / 1_000);
                }
                else messagesTime = modelFromServer.getDates().getMessages();
            }

            // Puts the dates on the payload so it is complete when the last source calls
            // checkResults.
            setDatesToSend(datesFriendsS, datesSuggestionsS, messagesTime);

            // Sends now only if all three flags are already set; otherwise the last callback to
            // set its flag triggers the send.
            checkResults();
        }

        //--если дат с сервера нет - это первый снимок гостей,
        //--проходимся по всем источникам ('друзья', 'рекомендации', 'сообщения')--------------------
        else {
            // No dates means the server holds no earlier snapshot. All three sources are read from
            // VK, suggestions start from an empty list with a one-hour interval, and every date
            // sent is the time of this run.
            guestsFromFriends();
            guestsFromSuggestions(new ArrayList<CommonFriends>(), 3600);
            guestsFromMessagesAndNotifications(modelFromServer, true);

            String currentDate = String.valueOf(System.currentTimeMillis() / 1_000);
            setDatesToSend(currentDate, currentDate, currentDate);

            // Every flag in this branch is set by a VK callback, and each callback calls
            // checkResults again, so the payload goes out once the last of them finishes.
            checkResults();
        }
    }

    //--находим гостей среди друзей для записи в контейнер
    private void guestsFromFriends() {
        // Requests the user's friends ordered by hints, with sex, photo, online, last_seen and
        // blacklisted_by_me fields.
        VKRequest friendsRequest = new VKRequest("friends.get", VKParameters.from("order",
                "hints", VKApiConst.FIELDS, VKApiConst.SEX + ", " + "photo_200" + ", "
                + VKApiConst.ONLINE + ", last_seen, blacklisted_by_me"));
        friendsRequest.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                ArrayList<CommonFriends> commonFriends = new ArrayList<>();
                try {
                    JSONObject friendsJO = response.json.getJSONObject("response");
                    String friendsS = friendsJO.toString();
                    // The response object is serialized again and parsed by Gson into Fans, then
                    // passed through FaikeHelper's friends filter before guests are picked from
                    // it.
                    Fans friends = mGson.fromJson(friendsS, Fans.class);
                    friends = FaikeHelper.getsInstance().friendsFiltering(friends);
                    if (friends.getCount() > 0) {
                        List<Fan> guestsFromFriends = FaikeHelper.getsInstance().createGuestsFromFriends(friends);

                        for (Fan guestFromFriends : guestsFromFriends) {
                            CommonFriends friend = new CommonFriends();
                            // Each guest is reduced to an id and a date, the date being
                            // last_seen's time as a decimal string.
                            friend.setDate(String.valueOf(guestFromFriends.getLast_seen().getTime()));
                            friend.setId(String.valueOf(guestFromFriends.getId()));
                            commonFriends.add(friend);
                        }
                    }
                } catch (JSONException e) {
                    // After a parse error the dialog is closed, but the code below still runs:
                    // whatever was collected, possibly nothing, is stored, and the friends part
                    // counts as ready.
                    if (mLoadDialog != null){
                        mLoadDialog.dismissLoadDialog();
                    }
                    Toast.makeText(App.getAppContext(), App.getAppContext().getResources()
                            .getString(R.string.err_json, 6) + e.toString(), Toast.LENGTH_SHORT).show();
                }

                //помещаем друзей в модель для сервера и в БД
                mModelToSend.getGuests().setFriends(commonFriends);
                // Each collected friend is also written to Realm, where createIds later reads
                // every stored guest.
                for (int i = 0; i < commonFriends.size() ; i++) {
                    mRealmHelper.addGuestPartToRealm(commonFriends.get(i));
                }
                // Set even after a JSON error, so a failed parse still lets the payload go out
                // with an empty or partial friends list.
                mFriendsReady = true;
                checkResults();
            }
            @Override
            public void onError(VKError error) {
                super.onError(error);
                // A VK error leaves mFriendsReady false, so checkResults never sends this run's
                // payload.
                if (mLoadDialog != null){
                    mLoadDialog.dismissLoadDialog();
                }
                Toast.makeText(App.getAppContext(), App.getAppContext().getResources()
                        .getString(R.string.err_vk_response, 4) + error.toString(),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * tempList holds suggestions kept from the server and is copied, so the result is those
     * entries plus the new ones, with no duplicate check between them. tempTime goes unchanged to
     * FaikeHelper.createGuestsFromSuggestions.
     */
    private void guestsFromSuggestions(ArrayList<CommonFriends> tempList, int tempTime) {
        VKRequest suggestionsRequest = new VKRequest("friends.getSuggestions",
                VKParameters.from(VKApiConst.FIELDS, VKApiConst.SEX + ", " + "photo_200"
                        + ", " + VKApiConst.ONLINE + ", " + "last_seen"));
        suggestionsRequest.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);

                // Copying leaves the caller's list untouched.
                ArrayList<CommonFriends> suggestions = new ArrayList<>(tempList);
                try {
                    JSONObject friendsJO = response.json.getJSONObject("response");
                    String friendsS = friendsJO.toString();
                    Fans friends = mGson.fromJson(friendsS, Fans.class);
                    // Same parse steps as the friends path, but with FaikeHelper's suggestions
                    // filter.
                    friends = FaikeHelper.getsInstance().suggestionsFiltering(friends);
                    if (friends.getCount() > 0) {
                        List<Fan> guestsFromSuggestions = FaikeHelper.getsInstance()
                                .createGuestsFromSuggestions(friends, tempTime);

                        for (Fan guestFromSuggestions : guestsFromSuggestions) {
                            CommonFriends friend = new CommonFriends();
                            friend.setDate(String.valueOf(guestFromSuggestions.getLast_seen().getTime()));
                            friend.setId(String.valueOf(guestFromSuggestions.getId()));
                            suggestions.add(friend);
                        }
                    }
                } catch (JSONException e) {
                    // As with friends, the code after the catch still stores what was collected
                    // and marks suggestions ready.
                    if (mLoadDialog != null){
                        mLoadDialog.dismissLoadDialog();
                    }
                    Toast.makeText(App.getAppContext(), App.getAppContext().getResources()
                            .getString(R.string.err_json, 7) + e.toString(), Toast.LENGTH_SHORT).show();
                }

                // The payload receives the combined list, and every entry, including those kept
                // from the server, is written to Realm.
                mModelToSend.getGuests().setSuggestions(suggestions);
                for (int i = 0; i < suggestions.size() ; i++) {
                    mRealmHelper.addGuestPartToRealm(suggestions.get(i));
                }
                // Set even after a JSON error; only onError leaves the suggestions part unset.
                mSuggestionsReady = true;
                checkResults();
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                // A VK error leaves mSuggestionsReady false, so this run's payload is never sent.
                if (mLoadDialog != null){
                    mLoadDialog.dismissLoadDialog();
                }
                Toast.makeText(App.getAppContext(), App.getAppContext().getResources()
                        .getString(R.string.err_vk_response, 5) + error.toString(),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Keeps the server suggestions that are less than a day old and derives from their dates the
     * interval handed to guestsFromSuggestions.
     */
    private void checkSuggestions24(List<CommonFriends> suggestionsOnServer){
        //если с сервера пришли данные по рекомендованным,
        //сначала проходимся по всем кандидатам с сервера просеивая оставшихся за последние сутки
        ArrayList<CommonFriends> tempList = new ArrayList<>();
        // Stays zero when no kept entry has a positive date; zero selects the fixed one-hour
        // interval below.
        long newestSuggestionDateLong = 0;
        long longDate;
        if (suggestionsOnServer != null){
            long previousDateLong = 0;
            // Entries are compared in list order. The recorded date is that of the last kept entry
            // whose date exceeds the kept entry just before it, which need not be the largest. For
            // kept dates 300, 100, 200 it ends as 200: 300 is recorded, 100 only lowers
            // previousDateLong, and 200 exceeds 100.
            for (int i = 0; i < suggestionsOnServer.size(); i++) {
                longDate = Long.parseLong(suggestionsOnServer.get(i).getDate());
                // Age is measured against the clock at each entry; an entry exactly 86400 seconds
                // old is dropped.
                if ((System.currentTimeMillis() / 1_000) - longDate < 86400){
                    tempList.add(suggestionsOnServer.get(i));
                    //запоминаем дату рекомендации, если она больше предыдущей проверенной
                    if (Long.parseLong(suggestionsOnServer.get(i).getDate()) > previousDateLong){
                        newestSuggestionDateLong = Long.parseLong(suggestionsOnServer.get(i).getDate());
                        previousDateLong = Long.parseLong(suggestionsOnServer.get(i).getDate());
                    }
                    else {
                        previousDateLong = Long.parseLong(suggestionsOnServer.get(i).getDate());
                    }
                }
            }
        }

        //если свежих рекомендаций с сервера нет - генерируем гостей с часовым интервалом
        if (newestSuggestionDateLong == 0){
            // Reached when no kept entry has a date above zero, for example when the server list
            // is null or every entry is a day old or more.
            guestsFromSuggestions(tempList, 3600);
        }
        else {
            //иначе интервал - время, прошедшее с запомненной рекомендации
            long currentTimestamp = System.currentTimeMillis() / 1_000;
            // The interval is the number of seconds since the recorded date: with now at 100000
            // and a recorded date of 96400 it is 3600. Kept entries are under a day old, so the
            // int cast keeps the value.
            newestSuggestionDateLong = currentTimestamp - newestSuggestionDateLong;
            guestsFromSuggestions(tempList, (int) newestSuggestionDateLong);
        }
    }

    /**
     * firstStart means the server sent no dates. getDates() is then never read, because each use
     * is guarded by !firstStart or a null check.
     */
    private void guestsFromMessagesAndNotifications(final GuestResponse modelFromServer, final boolean firstStart) {
        //запрос метод диалоги
        VKRequest conversationsRequest = new VKRequest("messages.getConversations",
                VKParameters.from("count", 200, "extended", 1, "fields",
                        "id, " + "blacklisted_by_me"));
        //запрос метод уведомления
        long twoDaysAgo = (System.currentTimeMillis() / 1_000) - 172800;
        // Notifications are limited through start_time to the last 172800 seconds (two days), up
        // to 100 items of the listed types.
        VKRequest notificationsRequest = new VKRequest("notifications.get",
                VKParameters.from("count", 100, "filters", "likes, mentions, comments, wall, " +
                        "reposts, " + "followers, friends", "start_time", twoDaysAgo));

        //помещаем запросы в мульти...
        VKBatchRequest batchRequest = new VKBatchRequest(conversationsRequest, notificationsRequest);
        //выполняем запросы
        batchRequest.executeWithListener(new VKBatchRequest.VKBatchRequestListener(){
            @Override
            public void onComplete(VKResponse[] responses){
                super.onComplete(responses);

                // Combined message and notification guests. Messages are handled first, so for a
                // duplicate id the entry from messages is kept.
                ArrayList<CommonFriends> tempList = new ArrayList<>();

                // Index 0 is the conversations response and 1 the notifications response, in the
                // order given to VKBatchRequest. A continue in the messages branch moves on to the
                // notifications response; it does not leave the callback.
                for (int i = 0; i < responses.length ; i++) {

                    //сообщения----------------------------------------------------
                    if (i == 0){
                        try{
                            mLoginUser = SettingsHelper.getsInstance().getCurrentUser(mBaseActivity);
                            // Without a logged-in user the whole messages part is skipped, server
                            // messages included.
                            if (mLoginUser == null) continue;

                            // True only when the server sent a non-empty messages list; every loop
                            // below over the server's messages is guarded by it.
                            boolean isMessagesFromServer = checkMessagesFromServer(modelFromServer);
                            long curTime = System.currentTimeMillis() / 1_000;
                            //если это не первый запуск и обновление сообщений было меньше
                            // 3 часов назад
                            if (!firstStart && modelFromServer.getDates().getMessages() != null
                                    && (curTime - Integer.valueOf(modelFromServer.getDates().getMessages())
                                    <= 10800)){
                                // Within three hours of the last messages update, VK conversations
                                // are not read and only server entries less than a day old are
                                // kept. With now at 200000, an entry dated 120000 is 80000 seconds
                                // old and kept, while one dated 100000 is dropped.
                                if (isMessagesFromServer) {
                                    for (CommonFriends messagesFromServer : modelFromServer.getGuests()
                                            .getMessages()) {
                                        if (86400 > curTime - Integer.valueOf(messagesFromServer.getDate())) {
                                            setMessagesGuests(tempList,
                                                    Integer.valueOf(messagesFromServer.getId())
                                                    ,Integer.valueOf(messagesFromServer.getDate()));
                                        }
                                    }
                                }
                                continue;
                            }

                            String conversationsJsonS = responses[0].json.getJSONObject("response")
                                    .toString();

                            // The conversations JSON is parsed whole by Gson. A model without
                            // items or profiles falls back to the server's recent messages, as in
                            // the three-hour case.
                            mMessagesList = mGson.fromJson(conversationsJsonS, MessagesModel.class);
                            if (mMessagesList == null || mMessagesList.getProfiles() == null ||
                                    mMessagesList.getItems() == null) {
                                if (isMessagesFromServer) {
                                    for (CommonFriends messagesFromServer : modelFromServer.getGuests()
                                            .getMessages()) {
                                        if (86400 > curTime - Integer.valueOf(messagesFromServer.getDate())) {
                                            setMessagesGuests(tempList,
                                                    Integer.valueOf(messagesFromServer.getId())
                                                    ,Integer.valueOf(messagesFromServer.getDate()));
                                        }
                                    }
                                }
                                continue;
                            }

                            List<Profile> profiles = mMessagesList.getProfiles();
                            List<ConversationItems> tempConversationsList = new ArrayList<>();

                            // date is the server's last messages update, or -1 when it is absent;
                            // serverMessages records whether it was present.
                            boolean serverMessages = false;
                            int date = -1;
                            if (modelFromServer != null){
                                if (modelFromServer.getDates() != null){
                                    if (modelFromServer.getDates().getMessages() != null){
                                        date = Integer.parseInt(modelFromServer.getDates()
                                                .getMessages());
                                        serverMessages = true;
                                    }
                                }
                            }

                            // Conversations are scanned in response order. Entries with a missing
                            // part or field are skipped and do not end the scan.
                            for (ConversationItems conversationItem : mMessagesList.getItems()) {

                                if (conversationItem == null) continue;

                                Conversation conversation = conversationItem.getConversation();
                                MesModel lastMessage = conversationItem.getLastMessage();

                                if (conversation == null || lastMessage == null) continue;

                                Integer peerId, lastFromId, lastMesId, outRead, inRead;
                                Integer lastDate;
                                String peerType;

                                Peer peer = conversationItem.getConversation().getPeer();
                                if (peer == null) continue;
                                peerId = peer.getId();
                                peerType = peer.getType();
                                lastDate = lastMessage.getDate();
                                lastFromId = lastMessage.getFromId();
                                lastMesId = conversation.getLastMessageId();
                                outRead = conversation.getOutRead();
                                inRead = conversation.getInRead();

                                if (peerId == null || peerType == null || lastDate == null ||
                                        lastFromId == null || lastMesId == null ||
                                        outRead == null || inRead == null) continue;

                                //первый слишком старый диалог завершает просмотр списка
                                if ((!firstStart && !serverMessages) ||
                                        (firstStart && ((System.currentTimeMillis() / 1_000) -
                                        lastDate > 86400)) ||
                                        (!firstStart && serverMessages && (date > lastDate))){
                                    // There are three stop cases. A later run without a server
                                    // messages date stops at the first complete entry; a first run
                                    // stops at a last message over a day old; a later run stops at
                                    // a last message older than the server's messages date.
                                    // Stopping rather than skipping treats every later entry as
                                    // older.
                                    break;
                                }

                                // Peer id 100, the user's own id, non-user peers, and deactivated
                                // or blacklisted profiles are excluded. Both helpers return true
                                // for a missing profile list, which excludes every peer.
                                if (peerId != 100 && peerId != mLoginUser.getId() && peerType.equals("user") &&
                                        !isDeactivated(profiles, peerId) &&
                                        !isBlacklistedByMe(profiles, peerId)){

                                    // A conversation counts when the last message came from the
                                    // other side, or when the user wrote last and isWasReading
                                    // finds both read markers at that message.
                                    if ((lastFromId.equals(mLoginUser.getId()) &&
                                            isWasReading(inRead, outRead, lastMesId)) ||
                                            !lastFromId.equals(mLoginUser.getId())){

                                        tempConversationsList.add(conversationItem);
                                    }
                                }
                            }

                            // Nothing from VK and nothing from the server leaves the messages part
                            // empty.
                            if (tempConversationsList.size() == 0 && !isMessagesFromServer){
                                continue;
                            }

                            if (tempConversationsList.size() == 0 && isMessagesFromServer){
                                for (CommonFriends messagesFromServer : modelFromServer.getGuests()
                                        .getMessages()) {
                                    if (86400 > curTime - Integer.valueOf(messagesFromServer.getDate())) {
                                        setMessagesGuests(tempList,
                                                Integer.valueOf(messagesFromServer.getId())
                                                , Integer.valueOf(messagesFromServer.getDate()));
                                    }
                                }
                                continue;
                            }

                            // Server entries less than a day old are added before the VK
                            // conversations, so a peer present in both keeps the server's date in
                            // tempList.
                            if (tempConversationsList.size() > 0 && isMessagesFromServer){
                                for (CommonFriends messagesFromServer : modelFromServer.getGuests()
                                        .getMessages()) {
                                    if (86400 > curTime - Integer.valueOf(messagesFromServer.getDate())) {
                                        setMessagesGuests(tempList,
                                                Integer.valueOf(messagesFromServer.getId())
                                                , Integer.valueOf(messagesFromServer.getDate()));
                                    }
                                }
                            }

                            // guestsToTake is how many entries are taken from the front of the
                            // filtered list. One entry gives 1, two give 2, and more give
                            // floor(size * 0.8). For example 3 gives 2, 5 gives 4 and 10 gives 8.
                            // The list is never empty here, because the empty case was handled
                            // above.
                            int guestsToTake;

                            if (tempConversationsList.size() == 2) guestsToTake = 2;
                            else if (tempConversationsList.size() > 2) {
                                guestsToTake = (int) (tempConversationsList.size() * 0.8);
                            }
                            else guestsToTake = 1;

                            // Takes the first guestsToTake entries: the counter drops by one for
                            // each taken entry, and once it reaches zero the remaining entries are
                            // passed over.
                            for (int i1 = 0; i1 < tempConversationsList.size(); i1++) {
                                if (guestsToTake != 0){
                                    guestsToTake--;
                                }
                                else continue;

                                Integer peerId = tempConversationsList.get(i1).getConversation()
                                        .getPeer().getId();
                                Integer lastDate = tempConversationsList.get(i1).getLastMessage()
                                        .getDate();

                                if (peerId != null && lastDate != null){
                                    setMessagesGuests(tempList, peerId, lastDate);
                                }
                            }
                        }
                        catch (JSONException e) {
                            // The dialog is dismissed only while the activity is still running.
                            // The notifications response is still processed after this error.
                            if (mBaseActivity != null){
                                if (!mBaseActivity.isFinishing() && mLoadDialog != null){
                                    mLoadDialog.dismissLoadDialog();
                                }
                            }
                            Toast.makeText(App.getAppContext(), App.getAppContext()
                                    .getResources().getString(R.string.err_json, 8) + e.toString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    //уведомления----------------------------------------------------
                    else if (i == 1) {
                        try {
                            //разбираем уведомления в список
                            ArrayList<NotifGetModel> notifGetList = new ArrayList<>();
                            // Items are parsed by ParserHelper, then FaikeHelper turns them into
                            // NotifGuest entries, each with an id and a date.
                            JSONObject notifResponseJo = responses[i].json.getJSONObject("response");
                            JSONArray tempJsonArray = notifResponseJo.getJSONArray("items");
                            ParserHelper.getInstance().parseNotifAll(tempJsonArray, notifGetList);

                            //из полученного списка находим друзей + дата последнего движения
                            ArrayList<NotifGuest> notifGuests = FaikeHelper.getsInstance()
                                    .getNotifFriends(notifGetList);

                            //помещаем в контейнер
                            for (int j = 0; j <notifGuests.size() ; j++) {
                                //проверяем, не дубль ли?
                                //для чего проходимся по основному списку

                                CommonFriends cfTemp = new CommonFriends();
                                cfTemp.setDate(String.valueOf(notifGuests.get(j).getDate()));
                                cfTemp.setId(String.valueOf(notifGuests.get(j).getId()));
                                // An id already in tempList is not added again, but every
                                // notification guest is still written to Realm through its own
                                // helper method.
                                if (!idChecker(tempList, String.valueOf(notifGuests.get(j).getId()))){
                                    //и наконец если дублей нет - помещаем его туда
                                    tempList.add(cfTemp);
                                }
                                //тоже самое что и выше но при помощи realm
                                mRealmHelper.addNotifGuestPartToRealm(notifGuests.get(j));
                            }
                        }
                        catch (JSONException e) {
                            // A parse error here leaves notifications out; the messages collected
                            // before it are still sent.
                            if (mBaseActivity != null){
                                if (!mBaseActivity.isFinishing() && mLoadDialog != null){
                                    mLoadDialog.dismissLoadDialog();
                                }
                            }
                            Toast.makeText(App.getAppContext(), App.getAppContext()
                                    .getResources().getString(R.string.err_json, 8) +
                                    e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Runs after both responses, including after either parse error.
                VkUtils.setVkOffline();
                mModelToSend.getGuests().setMessages(tempList);
                // Set whenever the batch completes, even when the user was null or parsing failed;
                // only onError leaves the messages part unset.
                mMessagesReady = true;
                checkResults();
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                // On a batch error the offline call is still made, and mMessagesReady stays false,
                // so nothing is sent this run.
                VkUtils.setVkOffline();
                if (mLoadDialog != null){
                    mLoadDialog.dismissLoadDialog();
                }
                Toast.makeText(App.getAppContext(), App.getAppContext().getResources()
                        .getString(R.string.err_vk_response, 6) + error.toString(),
                        Toast.LENGTH_LONG).show();
            }});
    }

    /**
     * Missing input counts as deactivated. A peer is deactivated when a profile with its id has
     * any non-null deactivated value; profiles without an id or without that field are ignored.
     */
    private boolean isDeactivated(List<Profile> profiles, Integer idToCheck){
        if (profiles == null || profiles.size() == 0 || idToCheck == null) return true;

        for (int i = 0; i < profiles.size(); i++) {
            if (profiles.get(i) != null && profiles.get(i).getId() != null &&
                    profiles.get(i).getDeactivated() != null){

                if (idToCheck.equals(profiles.get(i).getId())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Missing input counts as blacklisted. Reaching a null profile, or one without an id, returns
     * true whatever idToCheck is. A matching profile with blacklisted_by_me equal to 1 also
     * returns true, and a matching profile with any other value does not end the scan.
     */
    private boolean isBlacklistedByMe(List<Profile> profiles, Integer idToCheck){
        if (profiles == null || profiles.size() == 0 || idToCheck == null) return true;

        for (int i = 0; i < profiles.size(); i++) {
            if ((profiles.get(i) != null && profiles.get(i).getId() != null)){
                if (idToCheck.equals(profiles.get(i).getId())){

                    int blacklistedByMe = profiles.get(i).getBlacklistedByMe();
                    if (blacklistedByMe == 1) return true;
                }
            }
            else return true;
        }
        return false;
    }

    /**
     * Guards every loop over the server's messages, so those loops always get a non-null,
     * non-empty list.
     */
    private boolean checkMessagesFromServer(GuestResponse modelFromServer) {
        return modelFromServer != null && modelFromServer.getGuests() != null
                && modelFromServer.getGuests().getMessages() != null
                && modelFromServer.getGuests().getMessages().size() > 0;
    }

    /**
     * Null arguments are ignored. The guest is added to tempList only when its id is new there,
     * but it is written to Realm as a message guest every time.
     */
    private void setMessagesGuests(ArrayList<CommonFriends> tempList, Integer fromId, Integer date) {
        if (tempList != null && fromId != null && date != null){
            CommonFriends cfTemp = new CommonFriends();//друг   ;)
            cfTemp.setId(String.valueOf(fromId));//id
            cfTemp.setDate(String.valueOf(date));//date
            if (!idChecker(tempList, String.valueOf(fromId))){//проверка дублей
                tempList.add(cfTemp);//комбинированный лист
            }
            mRealmHelper.addMessageGuestPartToRealm(cfTemp);//realm
        }
    }

    /**
     * Null-safe, because lists taken from the server response may be absent.
     */
    private void addToRealm(List<CommonFriends> guestsList) {
        if (guestsList != null){
            for (CommonFriends guest : guestsList) {
                mRealmHelper.addGuestPartToRealm(guest);
            }
        }
    }

    /**
     * Server-data counterpart of the friends callback. It stores the list and sets the flag
     * synchronously without calling checkResults, which checkGuestsTime calls at its end.
     */
    private void createFriendsFromServer(List<CommonFriends> guestsList){
        addToRealm(guestsList);
        mFriendsReady = true;
    }

    /**
     * Same as createFriendsFromServer, but for the suggestions part.
     */
    private void createSuggestionsFromServer(List<CommonFriends> guestsList){
        addToRealm(guestsList);
        mSuggestionsReady = true;
    }

    /**
     * A null list is ignored; each entry goes to the top-guest store in Realm.
     */
    private void createTopFromServer(List<CommonFriends> topFriendsList){
        if (topFriendsList != null){
            for (CommonFriends topFriend : topFriendsList) {
                mRealmHelper.addTopGuestPartToRealm(topFriend);
            }
        }
    }

    /**
     * Each value is Unix seconds as a string; the new Dates object replaces any earlier one on the
     * payload.
     */
    private void setDatesToSend(String datesFriendsS, String datesSuggestionsS, String messagesTime){
        Dates dates = new Dates();
        dates.setFriends(datesFriendsS);
        dates.setSuggestions(datesSuggestionsS);
        dates.setMessages(messagesTime);
        // завершаем создание сбора гостей для дальнейшего использования в виде отправки на сервер----
        mModelToSend.setDates(dates);
    }

    /**
     * Called after each part finishes; only a call that sees all three flags set posts the
     * payload.
     */
    private void checkResults(){
        if (mFriendsReady && mSuggestionsReady && mMessagesReady){
            setGuests();
        }
    }

    private void setGuests(){
        // Sends the whole payload. Any non-null body counts as success and moves on to loading
        // guest details.
        Call<Object> objectCall = mRiGeneral.setGuests(mModelToSend);
        if (objectCall != null) {
            objectCall.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call,
                                       Response<Object> response) {
                    if (response.body() != null) {
                        createIds();
                    }
                    else {
                        if (mLoadDialog != null){
                            mLoadDialog.dismissLoadDialog();
                        }
                        Toast.makeText(App.getAppContext(), App.getAppContext().getResources()
                                .getString(R.string.err_server_response, 7), Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    if (mLoadDialog != null){
                        mLoadDialog.dismissLoadDialog();
                    }
                    Toast.makeText(App.getAppContext(), App.getAppContext().getResources()
                            .getString(R.string.err_server_onFailure, 8) + t.toString(),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Collects the ids of every GuestsRealmModel stored in Realm, not only those of this run, into
     * one comma-separated string for users.get.
     */
    private void createIds() {

        if (mRealm != null && !mRealm.isClosed()){
            mGuestsRealmModels = mRealm.where(GuestsRealmModel.class).findAll();
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < mGuestsRealmModels.size(); i++) {
                ids.add(mGuestsRealmModels.get(i).getId().toString());
            }
            // ArrayList.toString gives "[1, 2, 3]", and cutting the first and last characters
            // leaves "1, 2, 3". With no stored guests it gives "[]" and an empty string.
            getCatchUsersInfo(ids.toString().substring(1, ids.toString().length()-1));
        }
        else {
            // With a missing or closed Realm the run ends after this toast.
            Toast.makeText(App.getAppContext(), mBaseActivity.getResources().getString
                    (R.string.err_realm_closed, 11), Toast.LENGTH_SHORT).show();
        }
    }

    //получаем основные настройки пользователей-гостей в виде имени, фамилии, пола и т.д.
    private void getCatchUsersInfo(String ids){
        // Fetches all listed users in one request, with photo_100, online and sex fields.
        VKApi.users().get(VKParameters.from("user_ids", ids, "fields", "photo_100, online, sex"))
                .executeWithListener(new VKRequest.VKRequestListener() {

            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                try {
                    JSONArray resp = response.json.getJSONArray("response");
                    for (int i = 0; i < resp.length(); i++) {
                        String tempS = resp.getJSONObject(i).toString();
                        // Each returned user is parsed into a GuestsRealmModel and saved through
                        // the helper, which also receives the results loaded in createIds.
                        GuestsRealmModel guestRealmModel = mGson.fromJson(tempS, GuestsRealmModel.class);
                        mRealmHelper.saveGuests(guestRealmModel, mGuestsRealmModels);
                    }
                    // Refreshing the fragment also resets the singleton, so the next getGuests
                    // call starts on a new instance.
                    updateFragmentData();// обновить фрагменты с гостями
                    if (mLoadDialog != null){
                        mLoadDialog.dismissLoadDialog();
                    }
                } catch (JSONException e) {
                    // On a parse error the fragment is not refreshed and the singleton stays
                    // cached.
                    if (mLoadDialog != null){
                        mLoadDialog.dismissLoadDialog();
                    }
                    Toast.makeText(App.getAppContext(), App.getAppContext().getResources()
                                    .getString(R.string.err_json, 9) + e.toString(),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                // A VK error likewise leaves the fragment unrefreshed and the singleton in place.
                if (mLoadDialog != null){
                    mLoadDialog.dismissLoadDialog();
                }
                Toast.makeText(App.getAppContext(), App.getAppContext().getResources()
                        .getString(R.string.err_vk_response, 7) + error.toString(),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Linear search by id string, stopping at the first match. id is the receiver of equals and
     * must not be null; callers pass String.valueOf results, which never are.
     */
    private boolean idChecker(ArrayList<CommonFriends> tempList, String id){
        boolean found = false;
        for (int i = 0; i < tempList.size(); i++) {
            if (id.equals(tempList.get(i).getId())){
                found = true;
                break;
            }
        }
        return found;
    }

    //обновление данных на фрагментах
    private void updateFragmentData(){
        // The early return also skips the reset at the end, so this instance stays cached.
        if (mBaseActivity == null || mBaseActivity.isFinishing()){
            return;
        }
        // Only the fragment in container_base is refreshed, and only when it is one of the two
        // handled types.
        Fragment currentFragment = mBaseActivity.getSupportFragmentManager()
                .findFragmentById(R.id.container_base);

        if (currentFragment instanceof ActivityFragment){
            ((ActivityFragment) currentFragment).updateActivity();
        }
        else if (currentFragment instanceof EventFragment){
            ((EventFragment) currentFragment).setEventsAdapter();
        }

        // The next getInstance builds a new instance, with the activity passed at that point and a
        // zero retry counter.
        sInstance = null;
    }

    /**
     * True only when both read markers equal the last message id: with last id 57, inRead 57 and
     * outRead 56 it is false. The Integer arguments are unboxed at the call, after nulls were
     * filtered out.
     */
    private boolean isWasReading(int inRead, int outRead, int lastMesId){
        return (inRead == lastMesId && outRead == lastMesId);
    }
}
