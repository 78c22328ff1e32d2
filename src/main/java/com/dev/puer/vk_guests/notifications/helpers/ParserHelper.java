/*
 * Turns a JSON array of notifications into flat NotifGetModel records of user id, date and
 * category, appended to a list the caller owns. Each notification's "type" string picks one of
 * five categories: 1 likes, 2 mentions and replies, 3 wall posts, 4 comments, 5 everything else.
 * Some types carry one sender in feedback.from_id and others carry a list in feedback.items.
 * FaikeHelper.getNotifFriends later groups these records by user_id, counting each category and
 * keeping the latest date. A JSON error ends parsing and shows a toast, while the records added so
 * far stay in the list.
 */
package com.dev.puer.vk_guests.notifications.helpers;

import android.widget.Toast;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.notifications.application.App;
import com.dev.puer.vk_guests.notifications.models.NotifGetModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Has no per-call state: parseNotifAll writes only into the list it is given, so the shared
 * instance can be reused across calls.
 */
public class ParserHelper {
    public static ParserHelper instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static ParserHelper getInstance(){
        if(instance == null){
            instance = new ParserHelper();
        }
        return instance;
    }

    private ParserHelper(){
    }

    //парсим полученные нотификейшены по группам:
    // 1 лайки
    // 2 упоминания и ответы на комментарии
    // 3 записи на стене
    // 4 комментарии
    // 5 остальные
    void parseNotifAll(JSONArray notificationVch, ArrayList<NotifGetModel> uniqueNotifGuests ) {
        // One try spans the whole loop, so the first bad notification stops the parse. For
        // example, if item 3 of 10 has no "date", items 0 to 2 are already in the list and items 3
        // to 9 are never read.
        try{
            // Records are appended with no deduplication, so the same user can appear many times,
            // once per notification or feedback item.
            for(int i = 0; i < notificationVch.length(); i++){

                //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
                // like_post            - лайк поста
                // like_comment         - лайк комментария к посту
                // like_photo           - лайк фотографии
                // like_video           - лайк видеозаписи
                // like_comment_photo   - лайк комментария к фотографии
                // like_comment_video   - лайк комментария к видеозаписи
                // like_comment_topic   - лайк комментария к обсуждению
                //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
                if(notificationVch.getJSONObject(i).getString("type").equals("like_post") || notificationVch.getJSONObject(i).getString("type").equals("like_comment") || notificationVch.getJSONObject(i).getString("type").equals("like_photo") || notificationVch.getJSONObject(i).getString("type").equals("like_video") || notificationVch.getJSONObject(i).getString("type").equals("like_comment_photo")  || notificationVch.getJSONObject(i).getString("type").equals("like_comment_video") || notificationVch.getJSONObject(i).getString("type").equals("like_comment_topic") ){
                    //лайки параметр "from_id" в "items"
                    for(int j = 0; j < notificationVch.getJSONObject(i).getJSONObject("feedback").getJSONArray("items").length(); j++){
                        // Makes one record per entry in feedback.items, each with that entry's
                        // from_id. All of them get the parent notification's date, so three likes
                        // on one post give three type-1 records with equal dates.
                        NotifGetModel notifGetModel = new NotifGetModel();
                        notifGetModel.setUser_id(notificationVch.getJSONObject(i).getJSONObject("feedback").getJSONArray("items").getJSONObject(j).getInt("from_id"));
                        notifGetModel.setDate(notificationVch.getJSONObject(i).getLong("date"));
                        notifGetModel.setType(1);
                        uniqueNotifGuests.add(notifGetModel);
                    }
                }
                // Ответ на комментарий ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
                //mention                      - появление пользователей в ответе на комментарий
                //mention_comments             - появление пользователей в комментарии
                //reply_comment                -            ответ на комментарий к записи
                //reply_comment_photo          -            ответ на комментарий к фотографии
                //reply_comment_video          -            ответ на комментарий к видеозаписи
                //reply_comment_market         -            ответ на комментарий к товару
                //reply_topic                  -            ответ в обсуждении
                //mention_comment_photo        -            упоминание в комментарии к фотографии
                //mention_comment_video        -            упоминание в комментарии к видеозаписи
                // Ответ на комментарий ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
                else if(notificationVch.getJSONObject(i).getString("type").equals("mention") || notificationVch.getJSONObject(i).getString("type").equals("mention_comments") || notificationVch.getJSONObject(i).getString("type").equals("reply_comment") || notificationVch.getJSONObject(i).getString("type").equals("reply_comment_photo") || notificationVch.getJSONObject(i).getString("type").equals("reply_comment_video") || notificationVch.getJSONObject(i).getString("type").equals("reply_comment_market") || notificationVch.getJSONObject(i).getString("type").equals("reply_topic") || notificationVch.getJSONObject(i).getString("type").equals("mention_comment_photo") || notificationVch.getJSONObject(i).getString("type").equals("mention_comment_video")){
                    // Mention and reply types read a single sender from feedback.from_id rather
                    // than a list, so each such notification adds exactly one type-2 record.
                    NotifGetModel notifGetModel = new NotifGetModel();
                    notifGetModel.setUser_id(notificationVch.getJSONObject(i).getJSONObject("feedback").getInt("from_id"));
                    notifGetModel.setDate(notificationVch.getJSONObject(i).getLong("date"));
                    notifGetModel.setType(2);
                    uniqueNotifGuests.add(notifGetModel);
                }

                //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
                // wall                 - сообщение на стене пользователя
                // wall_publish         - запись, опубликованная на стене сообщества
                //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
                else if(notificationVch.getJSONObject(i).getString("type").equals("wall") || notificationVch.getJSONObject(i).getString("type").equals("wall_publish") ){
                    // Wall types use the same single-sender shape as mentions, tagged as type 3.
                    NotifGetModel notifGetModel = new NotifGetModel();
                    notifGetModel.setUser_id(notificationVch.getJSONObject(i).getJSONObject("feedback").getInt("from_id"));
                    notifGetModel.setDate(notificationVch.getJSONObject(i).getLong("date"));
                    notifGetModel.setType(3);
                    uniqueNotifGuests.add(notifGetModel);
                }

                //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
                // comment_post         - комментарий к записи
                // comment_photo        - комментарий к фотографии
                // comment_video        - комментарий к видеозаписи
                //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
                else if(notificationVch.getJSONObject(i).getString("type").equals("comment_post") || notificationVch.getJSONObject(i).getString("type").equals("comment_photo") || notificationVch.getJSONObject(i).getString("type").equals("comment_video") ){
                    // Comment types use the same single-sender shape, tagged as type 4.
                    NotifGetModel notifGetModel = new NotifGetModel();
                    notifGetModel.setUser_id(notificationVch.getJSONObject(i).getJSONObject("feedback").getInt("from_id"));
                    notifGetModel.setDate(notificationVch.getJSONObject(i).getLong("date"));
                    notifGetModel.setType(4);
                    uniqueNotifGuests.add(notifGetModel);
                }

                // follow               - новый подписчик
                // friend_accepted      - принятие заявки в друзья
                // copy_post            - копия поста на стене
                // copy_photo           - копия фотографии
                // copy_video           - копия видео
                // параметр "from_id" в "items"
                else if(notificationVch.getJSONObject(i).getString("type").equals("follow") || notificationVch.getJSONObject(i).getString("type").equals("friend_accepted") || notificationVch.getJSONObject(i).getString("type").equals("copy_post") || notificationVch.getJSONObject(i).getString("type").equals("copy_photo") || notificationVch.getJSONObject(i).getString("type").equals("copy_video")){
                    // Follow, friend-accept and copy types read a list of senders from
                    // feedback.items, like likes, but every entry is tagged type 5.
                    for(int j = 0; j < notificationVch.getJSONObject(i).getJSONObject("feedback").getJSONArray("items").length(); j++){
                        NotifGetModel notifGetModel = new NotifGetModel();
                        notifGetModel.setUser_id(notificationVch.getJSONObject(i).getJSONObject("feedback").getJSONArray("items").getJSONObject(j).getInt("from_id"));
                        notifGetModel.setDate(notificationVch.getJSONObject(i).getLong("date"));
                        notifGetModel.setType(5);
                        uniqueNotifGuests.add(notifGetModel);
                    }
                }

                // остальные типы
                else{
                    // Any type string not matched above, including unknown ones, is read as a
                    // single sender in feedback.from_id and tagged type 5. If such a notification
                    // has no from_id there, a JSONException ends the whole parse.
                    NotifGetModel notifGetModel = new NotifGetModel();
                    notifGetModel.setUser_id(notificationVch.getJSONObject(i).getJSONObject("feedback").getInt("from_id"));
                    notifGetModel.setDate(notificationVch.getJSONObject(i).getLong("date"));
                    notifGetModel.setType(5);
                    uniqueNotifGuests.add(notifGetModel);
                }
            }
        }catch (JSONException e){
            // The message is the err_json string resource formatted with the number 4, followed by
            // the exception text. It uses the application context, so it can be shown without an
            // activity.
            Toast toast = Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_json, 4) + e.toString(), Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
