/*
 * Declares the backend HTTP API for Retrofit: each method maps to one endpoint, its @Body object
 * is serialized by the converter set up where RetrofitFactory.initRetrofitInterface builds the
 * interface, and the returned Call runs only once execute or enqueue is called. Endpoints typed
 * Call<Object> leave the response shape to the caller, while the others bind it to a model class.
 * Relative paths resolve against the base URL, and paths starting with a slash resolve against the
 * host root.
 */
package com.dev.puer.vk_guests.utils;

import com.dev.puer.vk_guests.models.AddBalanceModel;
import com.dev.puer.vk_guests.models.AddBalanceResponseModel;
import com.dev.puer.vk_guests.models.AddPrUserResponseModel;
import com.dev.puer.vk_guests.models.AddToTopResponse;
import com.dev.puer.vk_guests.models.AllGuestPrModel;
import com.dev.puer.vk_guests.models.ChangeBalanceModel;
import com.dev.puer.vk_guests.models.ChangeBalanceResponseModel;
import com.dev.puer.vk_guests.models.DeviceRegistrationModel;
import com.dev.puer.vk_guests.models.GetBalanceModel;
import com.dev.puer.vk_guests.models.GetBalanceResponseModel;
import com.dev.puer.vk_guests.models.GetSubscriptionModel;
import com.dev.puer.vk_guests.models.GetSubscriptionResponseModel;
import com.dev.puer.vk_guests.models.JSONGeneral;
import com.dev.puer.vk_guests.models.JSONPRId;
import com.dev.puer.vk_guests.models.JSONPRLike;
import com.dev.puer.vk_guests.models.JSONPRUser;
import com.dev.puer.vk_guests.models.JsonCheckIdModel;
import com.dev.puer.vk_guests.models.JsonVersionModel;
import com.dev.puer.vk_guests.models.PRUsers;
import com.dev.puer.vk_guests.models.PrReactionResponseModel;
import com.dev.puer.vk_guests.models.PreviewModel;
import com.dev.puer.vk_guests.models.PreviewResponseModel;
import com.dev.puer.vk_guests.models.RegFromVkResponse;
import com.dev.puer.vk_guests.models.SetSubscriptionModel;
import com.dev.puer.vk_guests.models.SetSubscriptionResponseModel;
import com.dev.puer.vk_guests.models.TrapGuestsResponseModel;
import com.dev.puer.vk_guests.models.game.FastGameResponse;
import com.dev.puer.vk_guests.models.game.events.AllMutuallyResponse;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.AllUsersInfo;
import com.dev.puer.vk_guests.models.new_guests.AddGuestRequestModel;
import com.dev.puer.vk_guests.models.new_guests.GuestResponse;
import com.dev.puer.vk_guests.models.new_guests.GuestToSend;
import com.dev.puer.vk_guests.models.new_guests.UserId;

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
     * Map bodies carry whatever keys the caller puts in them; nothing here fixes their names.
     */
    @POST("user_data")
    Call<Object> getUserData(
            @Body Map<String, String> map
    );

    @POST("all_chat")
    Call<Object> allChats(
            @Body Map<String, Object> map
    );

    @POST("all_message")
    Call<Object> allMessage(
            @Body Map<String, Object> map
    );

    @POST("new_shadow/add_user")
    Call<Object> addUser(
            @Body JsonVersionModel map
    );

    /**
     * VkUtils.checkUserDemo sends the stored VK id here and reads one character of a field in the
     * reply.
     */
    @POST("new_shadow/check")
    Call<Object> checkUser(
            @Body JsonCheckIdModel map
    );

    @POST("add_pr_user")
    Call<AddPrUserResponseModel> addPRUser(
            @Body JSONPRUser map
    );

    /**
     * A GET with no body; the reply comes back untyped.
     */
    @GET("all_rating_user_vk")
    Call<Object> getTopRating();

    /**
     * The leading slash drops any path part of the base URL, so this and the other slash-prefixed
     * endpoints hit the host root.
     */
    @POST("/add_device_id")
    Call<Object> addDeviceId(@Body DeviceRegistrationModel map);

    @POST("/del_device_id")
    Call<Object> delDeviceId(@Body DeviceRegistrationModel map);

    @POST("get_refer")
    Call<Object> getRefer(@Body JSONGeneral map);

    @POST("user_upgrade")
    Call<Object> upgradeUserProfile(
            @Body Map<String, Object> map
    );

    @POST("user_guests")
    Call<Object> getCompleteUser(
            @Body Map<String, Object> map
    );

    /**
     * A raw Map without type arguments, so the compiler checks neither its keys nor its values.
     */
    @POST("rating_guest_vk")
    Call<Object> saveRating(
            @Body Map map
    );

    @POST("rating_count")
    Call<Object> countRating(
            @Body Map map
    );

    @POST("/set_premium/top")
    Call<AddToTopResponse> setTopPaid(@Body Map map);

    /**
     * The reply is bound to RegFromVkResponse, while the request keys are left to the caller.
     */
    @POST("reg_from_vk")
    Call<RegFromVkResponse> getRegFromVkToken(@Body Map map);

    @POST("game_result")
    Call<AllUsersInfo> currentGameResult(@Body Map<String, Object> map);

    @POST("game_gis")
    Call<FastGameResponse> getGameGis(@Body Map<String, Object> map);

    @POST("vk_event")
    Call<AllMutuallyResponse> getAllMutually(@Body Map map);

    @POST("set_pr_reaction")
    Call<PrReactionResponseModel> setPrReaction(@Body JSONPRLike map);

    @POST("get_pr_guest")
    Call<AllGuestPrModel> getPRGuests(@Body JSONPRId map);

    @POST("/getGuests")
    Call<GuestResponse> getGuests(@Body UserId guests);

    @POST("/setGuests")
    Call<Object> setGuests(@Body GuestToSend guests);

    @POST("set_subscription")
    Call<SetSubscriptionResponseModel> setSubscription(@Body SetSubscriptionModel map);

    @POST("get_subscription")
    Call<GetSubscriptionResponseModel> getSubscription(@Body GetSubscriptionModel map);

    @POST("set_preview_used")
    Call<PreviewResponseModel> setPreviewUsed(@Body PreviewModel map);

    @POST("get_balance")
    Call<GetBalanceResponseModel> getBalance(@Body GetBalanceModel map);

    @POST("add_balance")
    Call<AddBalanceResponseModel> addBalance(@Body AddBalanceModel map);

    @POST("change_balance")
    Call<ChangeBalanceResponseModel> changeBalance(@Body ChangeBalanceModel map);

    /**
     * Multipart form: the description goes out as a part named description, the file part carries
     * its own name, and user_id and secret are URL-encoded into the path.
     */
    @Multipart
    @POST("add_user_photo/{user_id}/{secret}")
    Call<Object> uploadPhoto(@Part("description") RequestBody description,
                                    @Part MultipartBody.Part file,
                                    @Path("user_id") String userId,
                                    @Path("secret") String secret);

    /**
     * GuestUtils.addGuest posts here with the visitor's id and a seconds timestamp, nested under
     * the visited user's id.
     */
    @POST("/addTopRatingGuest")
    Call<Object> setUniqueGuest(@Body AddGuestRequestModel map);

    @POST("get_guest")
    Call<TrapGuestsResponseModel> getTrapGuests(@Body JSONGeneral map);

    /**
     * Both ints become their decimal text in the path, so sex 1 and user 42 give
     * show_pr_user_info/1/42.
     */
    @GET("show_pr_user_info/{sex}/{user_id}")
    Call<PRUsers> showPrUserInfo(
            @Path("sex") int sex,
            @Path("user_id") int userId
    );

}
