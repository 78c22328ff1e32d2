/*
 * Declares the backend HTTP endpoints the app calls, as a Retrofit service interface. Each method
 * maps to one request whose verb, path and body come from its annotations and parameters, and it
 * returns a Call that the caller runs with execute or enqueue. Some endpoints use typed model
 * bodies and replies, while others take a raw Map and return Object, which leaves the caller to
 * read the parsed structure. Paths that start with a slash resolve from the host root rather than
 * from the base URL's path, so they reach different URLs from the relative paths whenever the base
 * URL includes a path segment.
 */
package com.dev.puer.vk_guests.notifications.utils;

import com.dev.puer.vk_guests.notifications.models.AddBalanceModel;
import com.dev.puer.vk_guests.notifications.models.AddBalanceResponseModel;
import com.dev.puer.vk_guests.notifications.models.AddPrUserResponseModel;
import com.dev.puer.vk_guests.notifications.models.AddToTopResponse;
import com.dev.puer.vk_guests.notifications.models.AllGuestPrModel;
import com.dev.puer.vk_guests.notifications.models.ChangeBalanceModel;
import com.dev.puer.vk_guests.notifications.models.ChangeBalanceResponseModel;
import com.dev.puer.vk_guests.notifications.models.DeviceRegistrationModel;
import com.dev.puer.vk_guests.notifications.models.GetBalanceModel;
import com.dev.puer.vk_guests.notifications.models.GetBalanceResponseModel;
import com.dev.puer.vk_guests.notifications.models.GetSubscriptionModel;
import com.dev.puer.vk_guests.notifications.models.GetSubscriptionResponseModel;
import com.dev.puer.vk_guests.notifications.models.JSONGeneral;
import com.dev.puer.vk_guests.notifications.models.JSONPRId;
import com.dev.puer.vk_guests.notifications.models.JSONPRLike;
import com.dev.puer.vk_guests.notifications.models.JSONPRUser;
import com.dev.puer.vk_guests.notifications.models.JsonCheckIdModel;
import com.dev.puer.vk_guests.notifications.models.JsonVersionModel;
import com.dev.puer.vk_guests.notifications.models.PRUsers;
import com.dev.puer.vk_guests.notifications.models.PrReactionResponseModel;
import com.dev.puer.vk_guests.notifications.models.PreviewModel;
import com.dev.puer.vk_guests.notifications.models.PreviewResponseModel;
import com.dev.puer.vk_guests.notifications.models.RegFromVkResponse;
import com.dev.puer.vk_guests.notifications.models.SetSubscriptionModel;
import com.dev.puer.vk_guests.notifications.models.SetSubscriptionResponseModel;
import com.dev.puer.vk_guests.notifications.models.TrapGuestsResponseModel;
import com.dev.puer.vk_guests.notifications.models.game.FastGameResponse;
import com.dev.puer.vk_guests.notifications.models.game.events.AllMutuallyResponse;
import com.dev.puer.vk_guests.notifications.models.game.rounds.all_user_info.AllUsersInfo;
import com.dev.puer.vk_guests.notifications.models.new_guests.AddGuestRequestModel;
import com.dev.puer.vk_guests.notifications.models.new_guests.GuestResponse;
import com.dev.puer.vk_guests.notifications.models.new_guests.GuestToSend;
import com.dev.puer.vk_guests.notifications.models.new_guests.UserId;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface RetrofitInterface {

    /**
     * A GET with no body whose reply type is Object, so the rating list arrives untyped.
     */
    @GET("all_rating_user_vk")
    Call<Object> getTopRating();

    /**
     * With a raw Map body, keys and value types are unchecked at compile time, so the caller must
     * build exactly the map the server expects.
     */
    @POST("rating_guest_vk")
    Call<Object> saveRating(@Body Map map);

    @POST("get_guest")
    Call<TrapGuestsResponseModel> getTrapGuests(@Body JSONGeneral body);

    @POST("get_pr_guest")
    Call<AllGuestPrModel> getPRGuests(@Body JSONPRId JSONPRId);

    /**
     * Both ints are written into the URL; for example, sex 2 and id 15 give
     * show_pr_user_info/2/15.
     */
    @GET("show_pr_user_info/{sex}/{user_id}")
    Call<PRUsers> showPrUserInfo(@Path("sex") int sex, @Path("user_id") int id);

    @POST("add_pr_user")
    Call<AddPrUserResponseModel> addPRUser(@Body JSONPRUser JSONPRUser);

    @POST("set_pr_reaction")
    Call<PrReactionResponseModel> setPrReaction(@Body JSONPRLike JSONPRLike);

    /**
     * The leading slash anchors this path at the host root, unlike the relative paths around it.
     */
    @POST("/set_premium/top")
    Call<AddToTopResponse> setTopPaid(@Body Map map);

    /**
     * The map is typed String to String, so numeric ids must be turned into text before they are
     * added.
     */
    @POST("user_data")
    Call<Object> getUserData(@Body Map<String, String> arr);

    @POST("user_guests")
    Call<Object> getCompleteUser(@Body Map<String, Object> map);

    @POST("user_upgrade")
    Call<Object> upgradeUserProfile(@Body Map<String, Object> map);

    /**
     * A multipart request: description and file are sent as separate form parts, while userId and
     * secret are substituted into the URL path.
     */
    @Multipart
    @POST("add_user_photo/{user_id}/{secret}")
    Call<Object> uploadPhoto(@Part("description") RequestBody description, @Part MultipartBody.Part file, @Path("user_id") String userId, @Path("secret") String secret);


    /**
     * Both request and reply are typed models, so field names are fixed by their serialized-name
     * mappings.
     */
    @POST("set_preview_used")
    Call<PreviewResponseModel> setPreviewUsed(@Body PreviewModel preview);

    @POST("rating_count")
    Call<Object> countRating(@Body Map map);

    @POST("vk_event")
    Call<AllMutuallyResponse> getAllMutually(@Body Map map);

    @POST("get_subscription")
    Call<GetSubscriptionResponseModel> getSubscription(@Body GetSubscriptionModel userId);

    @POST("set_subscription")
    Call<SetSubscriptionResponseModel> setSubscription(@Body SetSubscriptionModel setSubscriptionModel);

    @POST("add_balance")
    Call<AddBalanceResponseModel> addBalance(@Body AddBalanceModel userId);

    @POST("change_balance")
    Call<ChangeBalanceResponseModel> changeBalance(@Body ChangeBalanceModel userId);

    @POST("get_balance")
    Call<GetBalanceResponseModel> getBalance(@Body GetBalanceModel userId);


    //fast chat
    @POST("all_chat")
    Call<Object> allChats(@Body Map<String, Object> map);

    /**
     * Has the same Map-in, Object-out shape as allChats, so the caller reads message fields from
     * the untyped reply.
     */
    @POST("all_message")
    Call<Object> allMessage(@Body Map<String, Object> map);


    //fast game
    @POST("game_gis")
    Call<FastGameResponse> getGamGis(@Body Map<String, Object> map);

    /**
     * Unlike the untyped calls, this reply is parsed into the AllUsersInfo model.
     */
    @POST("game_result")
    Call<AllUsersInfo> currentGameResult(@Body Map<String, Object> map);


    //notification
    @POST("/add_device_id")
    Call<Object> addDeviceId(@Body DeviceRegistrationModel model);
    /**
     * Takes the same DeviceRegistrationModel as addDeviceId, so one model can register a device
     * and later remove it.
     */
    @POST("/del_device_id")
    Call<Object> delDeviceId(@Body DeviceRegistrationModel model);

    /**
     * A raw Map request that still yields a typed RegFromVkResponse.
     */
    @POST("reg_from_vk")
    Call<RegFromVkResponse> getRegFromVkToken(@Body Map map);

    //guest
    @POST("/getGuests")
    Call<GuestResponse> getGuests(@Body UserId participationsId);

    /**
     * Only the request body is modelled here; the reply is left as Object.
     */
    @POST("/setGuests")
    Call<Object> setGuests(@Body GuestToSend guestToSend);

    @POST("/addTopRatingGuest")
    Call<Object> setUniqueGuest(@Body AddGuestRequestModel guestToSend);

    //shadow
    @POST("new_shadow/check")
    Call<Object> checkUser(@Body JsonCheckIdModel checkId);

    /**
     * This path is relative, unlike the root-anchored guest endpoints above it.
     */
    @POST("new_shadow/add_user")
    Call<Object> addUser(@Body JsonVersionModel version);

    /**
     * Reuses the JSONGeneral body type that getTrapGuests also sends.
     */
    @POST("get_refer")
    Call<Object> getRefer(@Body JSONGeneral id);

}
