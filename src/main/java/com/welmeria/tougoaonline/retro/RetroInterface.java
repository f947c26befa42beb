/*
 * Sets up the Retrofit 1 client that the app uses for its JSON backend and declares every remote
 * call it can make. Each TrafficRestApi method sends one form-encoded POST carrying a single KEY
 * field and delivers the reply asynchronously, parsed into the callback's type; many methods share
 * the /TOUDATA or /TSDATA path and differ only in that response type. baseUrl decides where
 * requests go: a runtime override first, then a system property, then the fixed default.
 * getService captures that URL in a fresh OkHttp client with the request interceptor and 30-second
 * timeouts, and returns a proxy that implements the interface.
 */
package com.welmeria.tougoaonline.retro;

import app.citizen.model.DataResponse;
import api.response.ApiResponse;
import response.ComplianceItemDetailResponse;
import response.AttendanceDetailResponse;
import response.ComplianceDetailResponse;
import response.BankBranchResponse;
import response.RewardDetailResponse;
import response.BeachListResponse;
import response.RewardListResponse;
import response.BeachDropdownResponse;
import response.SentinelProfileResponse;
import response.OffenceListResponse;
import response.CleaningListResponse;
import response.ServerTimeResponse;
import response.ComplianceDashboardResponse;
import response.ServiceListResponse;
import response.TotalComplianceListResponse;
import response.StateListResponse;
import response.UpdatedComplianceListResponse;
import response.SaveResponse;
import response.CountryListResponse;
import response.DashCountResponse;
import response.UserProfileResponse;
import response.DisbursementResponse;
import response.UserServicesResponse;
import response.QueryDetailResponse;
import response.ViolationMasterResponse;
import response.QueryListResponse;
import response.WardenStatusResponse;
import response.QueryReplyListResponse;
import response.BinStatusResponse;
import response.InventoryCountResponse;
import response.InventoryDetailResponse;
import response.InventoryListResponse;
import response.AlertListResponse;
import response.OffenceDetailResponse;
import response.TrafficViolationListResponse;
import response.OfflineDataResponse;
import api.response.MessageResponse;
import api.response.SentinelResponse;
import api.response.UserInfoResponse;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import network.RequestInterceptor;

public class RetroInterface {
    public static final String API_PATH = "/TOUAPI";


    /**
     * NONE turns off RestAdapter's own logging of requests and responses; raising it logs each
     * call through Retrofit's default log.
     */
    private static final RestAdapter.LogLevel LOG_LEVEL = RestAdapter.LogLevel.NONE;


    public interface TrafficRestApi {



        @Deprecated
        @FormUrlEncoded
        @POST("/VERIFYSIGNUPOTP")
        void verifySignupOTP(
                @Field("KEY")String KEY
                ,retrofit.Callback<ApiResponse> response
        );

        @FormUrlEncoded
        @POST("/VERIFYLOGINOTP")
        void verifyLoginOTP(
                @Field("KEY")String KEY
                ,retrofit.Callback<UserInfoResponse> response
        );

        /**
         * Sends the same request as loginWithOTP, to the same path with the same field, and parses
         * the reply into the same type.
         */
        @Deprecated
        @FormUrlEncoded
        @POST("/OTPREQUEST")
        void OTPRequest(
                @Field("KEY")String KEY
        ,retrofit.Callback<MessageResponse> response
        );

        @FormUrlEncoded
        @POST("/OTPREQUEST")
        void loginWithOTP(
                @Field("KEY")String KEY
                ,retrofit.Callback<MessageResponse> response
        );

        @Deprecated
        @FormUrlEncoded
        @POST("/USERLOGIN")
        void login(
                @Field("KEY")String KEY
        ,retrofit.Callback<UserInfoResponse> response
        );

        @FormUrlEncoded
        @POST("/LOGOUT")
        void logoutUser(
                @Field("KEY")String KEY
                , retrofit.Callback<ApiResponse> response
        );

        @FormUrlEncoded
        @POST("/SIGNUP")
        void registerUser(
                @Field("KEY")String KEY
        ,retrofit.Callback<UserInfoResponse> response
        );

        /**
         * /TSDATA calls follow the same pattern as the /TOUDATA ones below: one KEY field, with
         * the response class set only by the method.
         */
        @FormUrlEncoded
        @POST("/TSDATA")
        void getBankBranch(@Field("KEY") String KEY
                ,retrofit.Callback<BankBranchResponse> response);

        /**
         * From here on, many methods post to /TOUDATA with nothing but KEY, so requests differ
         * only by the KEY value the caller builds, and the method chosen decides only which class
         * the reply is parsed into. Gson skips unknown JSON fields and leaves missing ones at
         * their defaults, so pairing a KEY with the wrong method usually gives a mostly empty
         * object rather than an error.
         */
        @FormUrlEncoded
        @POST("/TOUDATA")
        void getBeachlist(@Field("KEY") String KEY
                , retrofit.Callback<BeachListResponse> response);

        /**
         * getBeachesDrp and getBeachesDrpDown declare identical requests and response types, so
         * either produces the same call.
         */
        @FormUrlEncoded
        @POST("/TOUDATA")
        void getBeachesDrp(@Field("KEY") String KEY
                , retrofit.Callback<BeachDropdownResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getBeachesDrpDown(@Field("KEY") String KEY
                , retrofit.Callback<BeachDropdownResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getofflinedata(@Field("KEY") String KEY
                , retrofit.Callback<OfflineDataResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getcleaninglist(@Field("KEY") String KEY
                , retrofit.Callback<CleaningListResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getOffencelist(@Field("KEY") String KEY
                , retrofit.Callback<OffenceListResponse> response);

        /** getOffencelist's list, read as the rows OffenceListActivity shows. */
        @FormUrlEncoded
        @POST("/TOUDATA")
        void getOffenceRows(@Field("KEY") String KEY
                , retrofit.Callback<TrafficViolationListResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getCompliancedashboard(@Field("KEY") String KEY
                , retrofit.Callback<ComplianceDashboardResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getServiceList(@Field("KEY") String KEY
                , retrofit.Callback<ServiceListResponse> response);

        /**
         * A write sent through the same /TOUDATA path as the reads; here only the SaveResponse
         * type sets it apart from them.
         */
        @FormUrlEncoded
        @POST("/TOUDATA")
        void latLongSave(@Field("KEY") String KEY
                ,retrofit.Callback<SaveResponse> response);

        @FormUrlEncoded
        @POST("/LINKDEVICE")
        void linkDevice(@Field("KEY") String KEY
                ,retrofit.Callback<ApiResponse> response);

        @FormUrlEncoded
        @POST("/TOUUPDATEUSER")
        void updateUserProfile(@Field("KEY") String KEY
                ,retrofit.Callback<ApiResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getUserProfile(@Field("KEY") String KEY
                ,retrofit.Callback<UserProfileResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getTtlCompliancelist(@Field("KEY") String KEY
                ,retrofit.Callback<TotalComplianceListResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getStates(@Field("KEY") String KEY
                ,retrofit.Callback<StateListResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getCountries(@Field("KEY") String KEY
                ,retrofit.Callback<CountryListResponse> response);

        /**
         * Unlike getSERVERDATETIME, which posts to /TSDATA and parses into ApiResponse.
         */
        @FormUrlEncoded
        @POST("/TOUDATA")
        void getServerTime(@Field("KEY") String KEY
                ,retrofit.Callback<ServerTimeResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getUpdCompliancelist(@Field("KEY") String KEY
                ,retrofit.Callback<UpdatedComplianceListResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getUserServices(@Field("KEY") String KEY
                ,retrofit.Callback<UserServicesResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getDashCounts(@Field("KEY") String KEY
                ,retrofit.Callback<DashCountResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getInventoryCnt(@Field("KEY") String KEY
                ,retrofit.Callback<InventoryCountResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getInventoryDetails(@Field("KEY") String KEY
                ,retrofit.Callback<InventoryDetailResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getInventoryList(@Field("KEY") String KEY
                ,retrofit.Callback<InventoryListResponse> response);

        /**
         * With Object as the target, Gson builds plain maps and lists and reads JSON numbers as
         * Double, so callers must cast and read values by key.
         */
        @FormUrlEncoded
        @POST("/TOUDATA")
        void getLocationWise(@Field("KEY") String KEY
                ,retrofit.Callback<Object> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void inventoryStatusUpdate(@Field("KEY") String KEY
                ,retrofit.Callback<SaveResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getViolationMaster(@Field("KEY") String KEY
                ,retrofit.Callback<ViolationMasterResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getWardenStatus(@Field("KEY") String KEY
                ,retrofit.Callback<WardenStatusResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void saveWardenStatus(@Field("KEY") String KEY
                ,retrofit.Callback<SaveResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getAlertList(@Field("KEY") String KEY
                ,retrofit.Callback<AlertListResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getOffenceDetails(@Field("KEY") String KEY
                ,retrofit.Callback<OffenceDetailResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getAttendanceItemDetail(@Field("KEY") String KEY
                ,retrofit.Callback<AttendanceDetailResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getComplianceItemDetail(@Field("KEY") String KEY
                ,retrofit.Callback<ComplianceItemDetailResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getBinStatuses(@Field("KEY") String KEY
                ,retrofit.Callback<BinStatusResponse> response);

        @FormUrlEncoded
        @POST("/TOUDATA")
        void getComplianceDetails(@Field("KEY") String KEY
                ,retrofit.Callback<ComplianceDetailResponse> response);

        /**
         * Posts to its own /TOUACTIONSAVE path and parses into DataResponse, unlike the saves that
         * go through /TOUDATA.
         */
        @FormUrlEncoded
        @POST("/TOUACTIONSAVE")
        void ActionSave(@Field("KEY") String KEY
                ,retrofit.Callback<DataResponse> response);


        @FormUrlEncoded
        @POST("/TSDATA")
        void getSERVERDATETIME(@Field("KEY") String KEY
                ,retrofit.Callback<ApiResponse> response);

        @FormUrlEncoded
        @POST("/DELNOTIFICATION")
        void deleteNotification(@Field("KEY") String KEY
                ,retrofit.Callback<ApiResponse> response);

        @FormUrlEncoded
        @POST("/REGISTERSENTINEL")
        void registerSentinel(@Field("KEY") String KEY
                ,retrofit.Callback<SentinelResponse> response);

        @FormUrlEncoded
        @POST("/TSDATA")
        void getSentinelProfile(@Field("KEY") String KEY
                ,retrofit.Callback<SentinelProfileResponse> response);

        @FormUrlEncoded
        @POST("/TSDATA")
        void getDeactivateService(@Field("KEY") String KEY
                ,retrofit.Callback<ApiResponse> response);

        @FormUrlEncoded
        @POST("/TSDATA")
        void getOSTATUS(@Field("KEY") String KEY
                ,retrofit.Callback<ApiResponse> response);

        @FormUrlEncoded
        @POST("/TSDATA")
        void getQueryDetails(@Field("KEY") String KEY
                ,retrofit.Callback<QueryDetailResponse> response);

        @FormUrlEncoded
        @POST("/TSDATA")
        void getQueryList(@Field("KEY") String KEY
                ,retrofit.Callback<QueryListResponse> response);


        @FormUrlEncoded
        @POST("/SAVEUSEQUERY")
        void saveUserQuery(@Field("KEY") String KEY
                ,retrofit.Callback<ApiResponse> response);

        @FormUrlEncoded
        @POST("/TSDATA")
        void getQueryResponses(@Field("KEY") String KEY
                ,retrofit.Callback<QueryReplyListResponse> response);

        /**
         * getTrafficViolations, getApproved, getPendingOffenceList and getRejectedList send
         * identical requests and parse into the same type, so only KEY tells them apart.
         */
        @FormUrlEncoded
        @POST("/TSDATA")
        void getTrafficViolations(@Field("KEY") String KEY
                ,retrofit.Callback<TrafficViolationListResponse> response);

        @FormUrlEncoded
        @POST("/TSDATA")
        void getRewards(@Field("KEY") String KEY
                ,retrofit.Callback<RewardListResponse> response);

        /**
         * getOMediaURL and getOMediaURLV1 are declared alike, both with an untyped Object reply
         * handled as described for getLocationWise.
         */
        @FormUrlEncoded
        @POST("/TSDATA")
        void getOMediaURL(@Field("KEY") String KEY
                ,retrofit.Callback<Object> response);

        @FormUrlEncoded
        @POST("/TSDATA")
        void getOMediaURLV1(@Field("KEY") String KEY
                ,retrofit.Callback<Object> response);

        @FormUrlEncoded
        @POST("/TSDATA")
        void getRewardDetails(@Field("KEY") String KEY
                ,retrofit.Callback<RewardDetailResponse> response);

        @FormUrlEncoded
        @POST("/TSDATA")
        void getApproved(@Field("KEY") String KEY
                ,retrofit.Callback<TrafficViolationListResponse> response);

        @FormUrlEncoded
        @POST("/TSDATA")
        void getPendingOffenceList(@Field("KEY") String KEY
                ,retrofit.Callback<TrafficViolationListResponse> response);

        @FormUrlEncoded
        @POST("/TSDATA")
        void getRejectedList(@Field("KEY") String KEY
                ,retrofit.Callback<TrafficViolationListResponse> response);

        @FormUrlEncoded
        @POST("/TSDATA")
        void getDisbursementDeposited(@Field("KEY") String KEY
                ,retrofit.Callback<DisbursementResponse> response);
    }

    /**
     * Used by baseUrl only when neither the runtime override nor the system property is set.
     */
    public static final String BASE_URL = "https://api.example"+API_PATH;

    /**
     * The one base-URL setting, read at call time by the Retrofit endpoint and both SOAP helpers.
     * Unset, calls go to BASE_URL; set (setApiHost or -Dtougo.api.host), they go to that host
     * plus API_PATH, e.g. http://127.0.0.1:8080/TOUAPI for the stand-in backend.
     */
    private static volatile String apiHost;

    /**
     * Passing null clears the override, and baseUrl then falls back to the system property and
     * after that to BASE_URL. Only services built by getService afterwards see the change.
     */
    public static void setApiHost(String host) {
        apiHost = host;
    }

    /**
     * The setter wins over the property, which wins over BASE_URL. The host is joined to API_PATH
     * by plain concatenation, so no scheme is added, and a host ending in a slash produces a
     * double slash before TOUAPI.
     */
    public static String baseUrl() {
        String host = apiHost != null ? apiHost : System.getProperty("tougo.api.host");
        return host == null ? BASE_URL : host + API_PATH;
    }

    /**
     * Builds a new OkHttp client and adapter on every call; nothing is cached, so each adapter has
     * its own interceptor instance and settings.
     */
    private static RestAdapter createRestAdapter(Context context) {

        OkHttpClient okHttpClient = new OkHttpClient();
        // Adding to interceptors(), the application-level list, means the interceptor sees every
        // request from this client once per call, before OkHttp's own retries and redirects.
        okHttpClient.interceptors().add(new RequestInterceptor(context));

        // Each limit is 30 seconds per phase: connecting, waiting between reads, and waiting
        // between writes. The read limit applies to each read rather than to the whole response,
        // so a slow stream can take longer in total.
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);

        OkClient client = new OkClient(okHttpClient);

        // baseUrl() is read only once, here, so the endpoint stays fixed for the life of this
        // adapter and its proxy even if setApiHost is called later.
        return new RestAdapter.Builder()
                .setLogLevel(LOG_LEVEL)
                .setEndpoint(baseUrl())
                .setClient(client)
                .build();
    }


    /**
     * The returned object is a dynamic proxy. Each call to it builds a new request from the
     * annotations. Keeping the proxy keeps one client and its connections, while calling
     * getService again builds another client.
     */
    public static TrafficRestApi getService(Context context) {
        RestAdapter restAdapter = createRestAdapter(context);
        return restAdapter.create(TrafficRestApi.class);
    }

}
