/*
 * Builds encrypted request strings for a set of server operations and sends them either through
 * the service returned by RetroInterface.getService(context) or as SOAP calls run on an AsyncTask.
 * Each public method gathers its fields from arguments, session or registration preferences and
 * device helpers, joins them with "|" through buildParams, and passes the result through
 * encodeRequest, which encrypts it and records it with DateUtils.trackRequest. Callback-style
 * requests hand that key and the caller's callback straight to the service. SOAP requests go
 * through one of three task classes: doInBackground performs the blocking call, and onPostExecute
 * decrypts the envelope's data, reshapes it into JSON, maps it onto ApiResponse and delivers it
 * through callback.success. Each task must receive its context and callback through setup before
 * execute is called.
 */
package com.welmeria.tougoaonline.retro;

import response.AlertListResponse;
import api.response.ApiResponse;
import response.OfflineDataResponse;
import response.AttendanceDetailResponse;
import response.BankBranchResponse;
import response.BeachDropdownResponse;
import response.BeachListResponse;
import response.BinStatusResponse;
import response.CleaningListResponse;
import response.ComplianceDashboardResponse;
import response.ComplianceDetailResponse;
import response.ComplianceItemDetailResponse;
import response.CountryListResponse;
import response.DashCountResponse;
import app.citizen.model.DataResponse;
import response.DisbursementResponse;
import response.InventoryCountResponse;
import response.InventoryDetailResponse;
import response.InventoryListResponse;
import api.response.MessageResponse;
import response.OffenceDetailResponse;
import response.OffenceListResponse;
import response.QueryDetailResponse;
import response.QueryListResponse;
import response.QueryReplyListResponse;
import response.TrafficViolationListResponse;
import response.RewardDetailResponse;
import response.RewardListResponse;
import response.SentinelProfileResponse;
import api.response.SentinelResponse;
import response.ServerTimeResponse;
import response.ServiceListResponse;
import response.StateListResponse;
import response.SaveResponse;
import response.TotalComplianceListResponse;
import response.UpdatedComplianceListResponse;
import api.response.UserInfoResponse;
import response.UserProfileResponse;
import response.UserServicesResponse;
import response.ViolationMasterResponse;
import response.WardenStatusResponse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import app.entity.BeachPeriod;
import app.entity.ItemRecord;
import app.entity.Offence;
import app.entity.ServiceDetail;
import app.entity.VehicleOffence;

import app.citizen.model.BankBranch;
import app.citizen.model.StringHolder;
import app.citizen.model.UserProfile;

import app.prefs.AppStatusPrefs;
import app.prefs.RegisterPrefs;
import app.prefs.SessionPrefs;

import app.secure.AesCrypto;
import app.secure.StringCipher;

import error.ErrorFactory;
import soap.SoapEnvelopeResult;

import app.util.DateUtils;
import app.util.DeviceUtils;
import app.util.Logger;

import java.io.StringReader;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import retrofit.Callback;

/**
 * Every member is static and the class keeps no fields apart from TAG, so each request reads what
 * it needs from the Context and the preference helpers at the moment it is built.
 */
public class ApiRequests {
    /**
     * Shared log tag for most log lines in this class; a few lines pass their own tags instead.
     */
    private static final String TAG = "a";

    /**
     * Most fetch methods share this three-field layout: a request code, the session user id, and
     * an argument, or "NA" when none applies. With user id "42" the joined string is
     * "ALERTLIST|42|NA", which is then encrypted before it is sent.
     */
    public static void fetchAlertList(Context context, Callback<AlertListResponse> callback) {
        String param = buildParams("ALERTLIST", SessionPrefs.getUserId(context), "NA");
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getAlertList(key, callback);
    }

    /**
     * Same three-field layout with the VALIDPTS code; the reply type is the traffic violation list
     * shared with the pending, rejected and offence-row requests.
     */
    public static void fetchApprovedPoints(Context context, Callback<TrafficViolationListResponse> callback) {
        String param = buildParams("VALIDPTS", SessionPrefs.getUserId(context), "NA");
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getApproved(key, callback);
    }


    /**
     * The timeslot id is sent as the third field, as given, with no formatting.
     */
    public static void fetchAttendanceItemDetail(Context context, String timeslotId, Callback<AttendanceDetailResponse> callback) {
        String param = buildParams("ATTENDANCEDESC", SessionPrefs.getUserId(context), timeslotId);
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getAttendanceItemDetail(key, callback);
    }

    /**
     * The bank key becomes the third field; a null key would be appended by StringBuilder as the
     * text "null".
     */
    public static void fetchBankBranch(Context context, String bankKey, Callback<BankBranchResponse> callback) {

        String param = buildParams("BANKBRANCH", SessionPrefs.getUserId(context), bankKey);
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getBankBranch(key, callback);
    }

    /**
     * Fixed BEACHLIST code with no argument; the reply fills a dropdown-style response type.
     */
    public static void fetchBeachList(Context context, Callback<BeachDropdownResponse> callback) {
        String param = buildParams("BEACHLIST", SessionPrefs.getUserId(context), "NA");

        String key = ApiRequests.encodeRequest(context, param);
        RetroInterface.getService(context).getBeachesDrpDown(key, callback);

    }

    /**
     * The caller supplies the request code itself, so one endpoint can be asked for different
     * lists; the third field is always "NA".
     */
    public static void fetchBeachListByKey(Context context, String dKey, Callback<BeachListResponse> callback) {

        String param = buildParams(dKey, SessionPrefs.getUserId(context), "NA");
        String key = ApiRequests.encodeRequest(context, param);

        RetroInterface.getService(context).getBeachlist(key, callback);

    }

    /**
     * The offset string is passed through unchanged as the third field.
     */
    public static void fetchBinStatuses(Context context, String offset, Callback<BinStatusResponse> callback) {

        String param = buildParams("INVSTATUS", SessionPrefs.getUserId(context), offset);
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getBinStatuses(key, callback);
    }

    /**
     * The argument packs three values with "~" in the order fromDate, toDate, beachId, which
     * differs from the order of the method's parameters; with beachId "7" it reads
     * "<from>~<to>~7".
     */
    public static void fetchCleaningList(Context context, String beachId, String fromDate, String toDate, Callback<CleaningListResponse> callback) {

        String param = buildParams("COMPLIANCELISTING", SessionPrefs.getUserId(context), fromDate + "~" + toDate + "~" + beachId);
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getcleaninglist(key, callback);


    }

    /**
     * Same from~to~beach packing as the cleaning list, sent under the COMPLIANCEDASH code.
     */
    public static void fetchComplianceDashboard(Context context, String fromDate, String toDate, String beachId, Callback<ComplianceDashboardResponse> callback) {

        String value = fromDate + "~" + toDate + "~" + beachId;

        String param = buildParams("COMPLIANCEDASH", SessionPrefs.getUserId(context), value);
        String key = encodeRequest(context, param);

        RetroInterface.getService(context).getCompliancedashboard(key, callback);


    }

    /**
     * Sends the timeslot id under TIMESLOTDTL; the item-detail request below sends the same kind
     * of id under a different code.
     */
    public static void fetchComplianceDetails(Context context, String timeslotId, Callback<ComplianceDetailResponse> callback) {

        String param = buildParams("TIMESLOTDTL", SessionPrefs.getUserId(context), timeslotId);
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getComplianceDetails(key, callback);

    }

    /**
     * BINCOMPLIANCEDESC request with the timeslot id as its only argument.
     */
    public static void fetchComplianceItemDetail(Context context, String timeslotId, Callback<ComplianceItemDetailResponse> callback) {

        String param = buildParams("BINCOMPLIANCEDESC", SessionPrefs.getUserId(context), timeslotId);
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getComplianceItemDetail(key, callback);

    }

    /**
     * Both the user field and the argument are "NA", and SessionPrefs is not read, so this request
     * does not depend on a stored user id.
     */
    public static void fetchCountries(Context context, Callback<CountryListResponse> callback) {

        String param = buildParams("COUNTRY", "NA", "NA");

        String key = ApiRequests.encodeRequest(context, param);

        RetroInterface.getService(context).getCountries(key, callback);
    }

    /**
     * Fixed DASHCOUNTS code, session user, no argument.
     */
    public static void fetchDashCounts(Context context, Callback<DashCountResponse> callback) {

        String param = buildParams("DASHCOUNTS", SessionPrefs.getUserId(context), "NA");

        String key = ApiRequests.encodeRequest(context, param);

        RetroInterface.getService(context).getDashCounts(key, callback);


    }

    /**
     * Fixed DEPOSITED code, session user, no argument.
     */
    public static void fetchDisbursementDeposited(Context context, Callback<DisbursementResponse> callback) {

        String param = buildParams("DEPOSITED", SessionPrefs.getUserId(context), "NA");

        String key = encodeRequest(context, param);

        RetroInterface.getService(context).getDisbursementDeposited(key, callback);

    }

    /**
     * The offset is sent as the third field under OFFLINEITMCOUNT.
     */
    public static void fetchInventoryCount(Context context, String offset, Callback<InventoryCountResponse> callback) {

        String param = buildParams("OFFLINEITMCOUNT", SessionPrefs.getUserId(context), offset);

        String key = encodeRequest(context, param);

        RetroInterface.getService(context).getInventoryCnt(key, callback);

    }

    /**
     * The item code is sent as the third field under ITEMDESCRIPTION.
     */
    public static void fetchInventoryDetails(Context context, String itemCode, Callback<InventoryDetailResponse> callback) {

        String param = buildParams("ITEMDESCRIPTION", SessionPrefs.getUserId(context), itemCode);

        String key = encodeRequest(context, param);

        RetroInterface.getService(context).getInventoryDetails(key, callback);

    }

    /**
     * Packs offset, limit and a fixed third value of "0"; offset "0" and limit "20" give the
     * argument "0~20~0".
     */
    public static void fetchInventoryList(Context context, String offset, String limit, Callback<InventoryListResponse> callback) {

        String param = buildParams("INVENTORYLIST", SessionPrefs.getUserId(context), offset + "~" + limit + "~0");

        String key = encodeRequest(context, param);

        RetroInterface.getService(context).getInventoryList(key, callback);

    }

    /**
     * The argument depends on the stored role: for role "REPORTER" an offence id "15" is sent as
     * "15-report", for any other role as "15". The comparison is exact and case-sensitive.
     */
    public static void fetchOffenceDetails(Context context, String offenceId, Callback<OffenceDetailResponse> callback) {

        String value = offenceId;
        if (SessionPrefs.getUserRole(context).equals("REPORTER")) value += "-report";

        String param = buildParams("OFFENSEDTLS", SessionPrefs.getUserId(context), value);

        String key = encodeRequest(context, param);

        RetroInterface.getService(context).getOffenceDetails(key, callback);

    }

    /**
     * The caller's key is used as the request code, the same layout as fetchBeachListByKey.
     */
    public static void fetchOffenceList(Context context, String offenceKey, Callback<OffenceListResponse> callback) {

        String param = buildParams(offenceKey, SessionPrefs.getUserId(context), "NA");

        String key = encodeRequest(context, param);

        RetroInterface.getService(context).getOffencelist(key, callback);

    }

    /** fetchOffenceList's list (r_offlst ...) as VehicleViolation2 rows. */
    public static void fetchOffenceRows(Context context, String offenceKey, Callback<TrafficViolationListResponse> callback) {
        // Builds exactly the same key as fetchOffenceList but calls a different service method, so
        // the same list arrives as a traffic violation list.
        String key = encodeRequest(context, buildParams(offenceKey, SessionPrefs.getUserId(context), "NA"));
        RetroInterface.getService(context).getOffenceRows(key, callback);
    }

    /**
     * Fixed OFFPENDING code, session user, no argument.
     */
    public static void fetchPendingOffences(Context context, Callback<TrafficViolationListResponse> callback) {

        String param = buildParams("OFFPENDING", SessionPrefs.getUserId(context), "NA");

        String key = encodeRequest(context, param);

        RetroInterface.getService(context).getPendingOffenceList(key, callback);

    }

    /**
     * Fixed ALLBS_PENDOFFLINE code, session user, no argument.
     */
    public static void fetchPendingOfflineData(Context context, Callback<OfflineDataResponse> callback) {
        String param = buildParams("ALLBS_PENDOFFLINE", SessionPrefs.getUserId(context), "NA");

        String key = encodeRequest(context, param);

        RetroInterface.getService(context).getofflinedata(key, callback);
    }

    /**
     * The Long is turned into text by concatenation, so 105 becomes "105" and a null id becomes
     * "null".
     */
    public static void fetchQueryDetails(Context context, Long queryId, Callback<QueryDetailResponse> callback) {

        String param = buildParams("QUERY", SessionPrefs.getUserId(context), queryId + "");

        String key = encodeRequest(context, param);

        RetroInterface.getService(context).getQueryDetails(key, callback);

    }

    /**
     * Fixed QUERYLIST code, session user, no argument.
     */
    public static void fetchQueryList(Context context, Callback<QueryListResponse> callback) {

        String param = buildParams("QUERYLIST", SessionPrefs.getUserId(context), "NA");

        String key = encodeRequest(context, param);

        RetroInterface.getService(context).getQueryList(key, callback);

    }

    /**
     * Same id-to-text conversion as fetchQueryDetails, under the QUERYDTLS code.
     */
    public static void fetchQueryResponses(Context context, Long queryId, Callback<QueryReplyListResponse> callback) {
        String param = buildParams("QUERYDTLS", SessionPrefs.getUserId(context), queryId + "");

        String key = encodeRequest(context, param);

        RetroInterface.getService(context).getQueryResponses(key, callback);
    }

    /**
     * Fixed REJECTED code, session user, no argument.
     */
    public static void fetchRejectedList(Context context, Callback<TrafficViolationListResponse> callback) {

        String param = buildParams("REJECTED", SessionPrefs.getUserId(context), "NA");

        String key = encodeRequest(context, param);

        RetroInterface.getService(context).getRejectedList(key, callback);


    }

    /**
     * The reward id is sent as the third field under REWARDDTL.
     */
    public static void fetchRewardDetails(Context context, String rewardId, Callback<RewardDetailResponse> callback) {

        String param = buildParams("REWARDDTL", SessionPrefs.getUserId(context), rewardId);
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getRewardDetails(key, callback);


    }

    /**
     * Fixed READYXFER code, session user, no argument.
     */
    public static void fetchRewards(Context context, Callback<RewardListResponse> callback) {

        String param = buildParams("READYXFER", SessionPrefs.getUserId(context), "NA");
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getRewards(key, callback);

    }

    /**
     * Fixed SENPROFILE code, session user, no argument.
     */
    public static void fetchSentinelProfile(Context context, Callback<SentinelProfileResponse> callback) {

        String param = buildParams("SENPROFILE", SessionPrefs.getUserId(context), "NA");
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getSentinelProfile(key, callback);

    }

    /**
     * Like the country list, it sends "NA" for the user field and reads no session value.
     */
    public static void fetchServerTime(Context context, Callback<ServerTimeResponse> callback) {

        String param = buildParams("SERVERDATETIME", "NA", "NA");
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getServerTime(key, callback);
    }

    /**
     * Fixed SERVICELIST code, session user, no argument.
     */
    public static void fetchServiceList(Context context, Callback<ServiceListResponse> callback) {

        String param = buildParams("SERVICELIST", SessionPrefs.getUserId(context), "NA");
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getServiceList(key, callback);


    }

    /**
     * No session user; the country code is the only variable field.
     */
    public static void fetchStates(Context context, String countryCode, Callback<StateListResponse> callback) {

        String param = buildParams("STATE", "NA", countryCode);
        String key = ApiRequests.encodeRequest(context, param);

        RetroInterface.getService(context).getStates(key, callback);
    }

    /**
     * Packs timeSlotId~fromDate~toDate, a different order from the other date-range requests,
     * which put the dates first.
     */
    public static void fetchTtlComplianceList(Context context, String timeSlotId, String fromDate, String toDate, Callback<TotalComplianceListResponse> callback) {
        String param = buildParams("ITEMDATA", SessionPrefs.getUserId(context), timeSlotId + "~" + fromDate + "~" + toDate);
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getTtlCompliancelist(key, callback);

    }

    /**
     * Packs fromDate~toDate~beachId under BINCOMPLIANCELISTING.
     */
    public static void fetchUpdComplianceList(Context context, String fromDate, String toDate, String beachId, Callback<UpdatedComplianceListResponse> callback) {
        String param = buildParams("BINCOMPLIANCELISTING", SessionPrefs.getUserId(context), fromDate + "~" + toDate + "~" + beachId);
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getUpdCompliancelist(key, callback);

    }

    /**
     * Fixed USERPROFILE code, session user, no argument.
     */
    public static void fetchUserProfile(Context context, Callback<UserProfileResponse> callback) {

        String param = buildParams("USERPROFILE", SessionPrefs.getUserId(context), "NA");
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getUserProfile(key, callback);
    }

    /**
     * Fixed USERSERVICES code, session user, no argument.
     */
    public static void fetchUserServices(Context context, Callback<UserServicesResponse> callback) {

        String param = buildParams("USERSERVICES", SessionPrefs.getUserId(context), "NA");
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getUserServices(key, callback);

    }

    /**
     * Fixed VIOMASTER code, session user, no argument.
     */
    public static void fetchViolationMaster(Context context, Callback<ViolationMasterResponse> callback) {

        String param = buildParams("VIOMASTER", SessionPrefs.getUserId(context), "NA");
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getViolationMaster(key, callback);

    }

    /**
     * Packs fromDate~toDate~beachId under INVSTATUSCOMPLIANCE.
     */
    public static void fetchWardenStatus(Context context, String fromDate, String toDate, String beachId, Callback<WardenStatusResponse> callback) {
        String value = fromDate + "~" + toDate + "~" + beachId;
        String param = buildParams("INVSTATUSCOMPLIANCE", SessionPrefs.getUserId(context), value);
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).getWardenStatus(key, callback);
    }

    /**
     * Sends sixteen fields led by the item type, with the caller's media string placed third, then
     * goes through SoapRequestTask rather than the service. Latitude and longitude are converted
     * with String.valueOf, so 15.5 becomes "15.5".
     */
    public static void saveItemDetails(Context context, ItemRecord item, String encKey, Callback<ApiResponse> callback) {

        String param = buildParams(item.getItemType(),
                item.getItemCode(),
                encKey,
                item.getMediaType(),
                item.getEvidenceType(),
                item.getFileExt(),
                item.getItemName(),
                item.getComments(),
                item.getDateSubmitted(),
                String.valueOf(item.getLatitude()),
                String.valueOf(item.getLongitude()),
                item.getUserId(),
                item.getBeachId(),
                item.getFunctionalYn(),
                item.getLocation(),
                item.getKey());

        Logger.logError(TAG, param);
        // A fresh task is created for each call, because an Android AsyncTask instance can be
        // executed only once.
        SoapRequestTask task = new SoapRequestTask();
        task.setup(context, callback);
        // The three execute arguments are read by doInBackground by position: the encrypted key,
        // the service name that is appended to the URL, and the SOAP method name.
        task.execute(encodeRequest(context, param), "TOUITEMDETAILS", "itemdetails");
    }

    /**
     * Five fields with no request code or session user; the offence key leads and the other values
     * come from the caller.
     */
    public static void saveAction(Context context, String offenceKey, String actionhit, String offline_app, String appversion, String authcode, Callback<DataResponse> callback) {

        String param = buildParams(offenceKey, actionhit, offline_app, appversion, authcode);

        String key = encodeRequest(context, param);

        RetroInterface.getService(context).ActionSave(key, callback);

    }

    /**
     * Eleven fields led by the action mode, with the media string third; this is sent through
     * SoapRequestPlainTask, whose background step is invokeSoap.
     */
    public static void saveBeachAction(Context context, Offence action, String encKey, Callback<ApiResponse> callback) {

        String param = buildParams(action.getMode(),
                action.getOffenceId(),
                encKey,
                action.getMediaType(),
                action.getEvidenceType(),
                action.getFileExt(),
                action.getViolationList(),
                action.getComments(), action.getDateTime(), action.getUserId(), action.getObjectId());

        Logger.logError(TAG, "TOUACTIONSAVEBEACH : " + param);
        SoapRequestPlainTask task = new SoapRequestPlainTask();
        task.setup(context, callback);
        task.execute(encodeRequest(context, param), "TOUACTIONSAVEBEACH", "databeach");
    }

    public static void saveLocation(Context context, BeachPeriod bsPeriod, Callback<SaveResponse> callback) {

        // Each end of the location is one "~"-packed segment; beach 3 at 15.5, 73.8 gives
        // "START~3~15.5~73.8", and the whole key reads "UPDATELOC|START~...|END~...".
        String start = "START~" + bsPeriod.getBeachId() + "~" + bsPeriod.getStartLatitude() + "~" + bsPeriod.getStartLongitude();
        String end = "END~" + bsPeriod.getBeachId() + "~" + bsPeriod.getEndLatitude() + "~" + bsPeriod.getEndLongitude();
        String param = buildParams("UPDATELOC", start, end);
        String key = ApiRequests.encodeRequest(context, param);
        RetroInterface.getService(context).latLongSave(key, callback);
    }

    /**
     * Four fields: session user, query id, the message text and the stored service detail id.
     * Values are joined without escaping, so a "|" typed into the message splits it into extra
     * fields.
     */
    public static void saveUserQuery(Context context, String messageText, String queryId, Callback<ApiResponse> callback) {

        String param = buildParams(SessionPrefs.getUserId(context), queryId, messageText, SessionPrefs.getServiceDtlId(context));
        String key = encodeRequest(context, param);

        RetroInterface.getService(context).saveUserQuery(key, callback);


    }

    public static void saveWardenStatus(Context context, String beachId, String timeslotId, String inventoryId, String warden, String status, Callback<SaveResponse> callback) {

        // Five values packed with "~" in the order beach, timeslot, inventory, warden, status,
        // then sent as the argument of COMPLIANCESTATUSSAVE.
        String value = beachId + "~" + timeslotId + "~" + inventoryId + "~" + warden + "~" + status;
        String param = buildParams("COMPLIANCESTATUSSAVE", SessionPrefs.getUserId(context), value);
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).saveWardenStatus(key, callback);

    }

    public static void updateInventoryStatus(Context context, String status, String inventoryId, String offline_app, Callback<SaveResponse> callback) {
        // Packs status~inventoryId~offline_app as the argument of UPDATESTATUS.
        String param = buildParams("UPDATESTATUS", SessionPrefs.getUserId(context), status + "~" + inventoryId + "~" + offline_app);
        String key = encodeRequest(context, param);
        RetroInterface.getService(context).inventoryStatusUpdate(key, callback);

    }

    /**
     * Eleven profile fields; the mobile number and user id are taken from the session, not from
     * the profile object.
     */
    public static void updateUserProfile(Context context, UserProfile userProfile, Callback<ApiResponse> callback) {

        String param = buildParams(userProfile.getUserName(),
                userProfile.getAddress(),
                userProfile.getCountryCode(),
                userProfile.getStateCode(),
                userProfile.getPinCode(),
                userProfile.getDob(),
                userProfile.getGender(),
                userProfile.getAadhar(),
                SessionPrefs.getMobile(context),
                userProfile.getEmail(),
                SessionPrefs.getUserId(context));

        String key = encodeRequest(context, param);
        RetroInterface.getService(context).updateUserProfile(key, callback);


    }

    /**
     * Performs a blocking SOAP 1.1 call and returns the response as text, so it must run off the
     * main thread; the task classes call it only from doInBackground. The endpoint is the base URL
     * plus "/services/" and the service name, and the encrypted string is the request's single KEY
     * property.
     */
    private static String invokeSoap(String inputString, String serviceName, String methodName) {
        String url = RetroInterface.baseUrl() + "/services/" + serviceName;
        String SOAP_ACTION = "http://webService.welmeria.com/" + methodName;
        String NAMESPACE = "http://webService.welmeria.com";
        SoapObject request = new SoapObject(NAMESPACE, methodName);
        request.addProperty("KEY", inputString);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // In ksoap2, implicitTypes leaves type attributes off the serialized elements and dotNet
        // changes how the request's elements are namespace-qualified.
        envelope.implicitTypes = true;
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        // The timeout is 5 * 60 * 1000 = 300000 ms, so one call can block its background thread
        // for up to five minutes.
        HttpTransportSE httpTransport = new HttpTransportSE(url, 5 * 60 * 1000);
        // With debug on, ksoap2 keeps the raw request and response dumps on the transport object.
        httpTransport.debug = true;

        try {

            // A failed call is only logged; execution still falls through to getResponse, which
            // then decides whether text or null is returned.
            httpTransport.call(SOAP_ACTION, envelope);
            Logger.logError("#Connection", "Connected");

        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        try {
            // getResponse throws when the envelope holds no usable body or a SOAP fault; that path
            // returns null, which the tasks treat as a failed request.
            Object response = envelope.getResponse();
            Logger.logError(TAG, "Response: " + response);
            // String.valueOf turns a null response into the text "null" rather than a null
            // reference, so the caller still receives a string.
            return String.valueOf(response);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

        return null;
    }

    /**
     * Same request building and timeout as invokeSoap; the only difference is that a failed call
     * also logs its localized message under the "#Connection" tag.
     */
    private static String invokeSoapWithError(String inputString, String serviceName, String methodName) {
        String url = RetroInterface.baseUrl() + "/services/" + serviceName;
        String SOAP_ACTION = "http://webService.welmeria.com/" + methodName;
        String NAMESPACE = "http://webService.welmeria.com";
        SoapObject request = new SoapObject(NAMESPACE, methodName);
        request.addProperty("KEY", inputString);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        HttpTransportSE httpTransport = new HttpTransportSE(url, 5 * 60 * 1000);
        httpTransport.debug = true;

        try {

            httpTransport.call(SOAP_ACTION, envelope);
            Logger.logError("#Connection", "Connected");

        } catch (Exception e) {
            Logger.logThrowable(e);
            Logger.logError("#Connection", "" + e.getLocalizedMessage());
        }
        try {
            Object response = envelope.getResponse();
            Logger.logError(TAG, "Response: " + response);
            return String.valueOf(response);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

        return null;
    }

    /**
     * Builds the fifteen-field attendance record, with "GPS" and "NA" fixed in the eighth and
     * ninth positions and the media string tenth. It is private and reached only through
     * submitBeachEntry when the service detail id is "TOU0401".
     */
    private static void submitAttendance(Context context, ServiceDetail action, String encKey, Callback<ApiResponse> callback) {
        String oid = action.getOid();
        String serviceDtlId = action.getServiceDtlId();
        String comments = action.getComments();
        String itemName = action.getItemName();
        String dateTime = action.getDateTime();
        String mediaType = action.getMediaType();
        String fileExt = action.getFileExt();
        String itemKey = action.getItemKey();
        double latitude = action.getLatitude();
        double longitude = action.getLongitude();
        String beachId = action.getBeachId();



        String param = buildParams(action.getUserId(),
                oid,
                serviceDtlId,
                dateTime,
                String.valueOf(latitude),
                String.valueOf(longitude),
                comments,
                "GPS",
                "NA",
                encKey,
                mediaType,
                fileExt,
                itemName,
                beachId,
                itemKey);


        // These lines log each attendance field separately; the media string is logged between
        // "(.." markers.
        Logger.logError(TAG, " media : (.. " + encKey + " ..)");
        Logger.logError(TAG, " mediatype : " + mediaType);
        Logger.logError(TAG, " extension : " + fileExt);
        Logger.logError(TAG, " attType : " + itemName);
        Logger.logError(TAG, " beach_id : " + beachId);
        Logger.logError(TAG, " attKey : " + itemKey);

        Logger.logError(TAG, "TOUATTENDANCE : " + param);

        encodeRequest(context, param);

        // Attendance goes through SoapRequestWithErrorTask to the TOUATTENDANCE service with
        // method staffattendance.
        SoapRequestWithErrorTask task = new SoapRequestWithErrorTask();
        task.setup(context, callback);
        task.execute(encodeRequest(context, param), "TOUATTENDANCE", "staffattendance");

    }

    /**
     * Builds eighteen fields led by the user id. The empty string in sixteenth position becomes
     * two adjacent separators, which keeps timeslotId and beachId in positions seventeen and
     * eighteen.
     */
    public static void submitBeachData(Context context, ServiceDetail ServiceDetail, String encKey, Callback<ApiResponse> callback) {
        String oid = ServiceDetail.getOid();
        String serviceDtlId = ServiceDetail.getServiceDtlId();
        String comments = ServiceDetail.getComments();
        String evidenceType = ServiceDetail.getEvidenceType();
        String dateTime = ServiceDetail.getDateTime();
        String landmark = ServiceDetail.getLandmark();
        String mediaType = ServiceDetail.getMediaType();
        String fileExt = ServiceDetail.getFileExt();

        String timeslotId = ServiceDetail.getTimeslotId();
        double latitude = ServiceDetail.getLatitude();
        double longitude = ServiceDetail.getLongitude();

        String location = ServiceDetail.getLocation();
        String beachId = ServiceDetail.getBeachId();


        String param = buildParams(ServiceDetail.getUserId(),
                oid,
                serviceDtlId,
                dateTime,
                evidenceType,
                String.valueOf(latitude),
                String.valueOf(longitude),
                location,
                landmark,
                comments,
                "GPS",
                "NA",
                encKey,
                mediaType,
                fileExt,
                "",
                timeslotId,
                beachId);

        Logger.logError(TAG, "TOUREGBEACHDATA : " + param);

        Logger.logError(TAG, "TOUREGBEACHDATA - Retro oid: " + oid + " servicedtlid: " + serviceDtlId + " offencedattime: " + dateTime + " comments: " + comments +
                " evidencetype: " + evidenceType + " latitude: " + latitude + " longitude: " + longitude + " location: " + location +
                " landmarkVal: " + landmark + " gpssource: GPS" + " media: base64(image/video)" + " mediatype: " + mediaType + " fileext: " + fileExt +" timeslot: " + timeslotId + " ");


        // Beach data uses the same task class as attendance but the TOUREGBEACHDATA service with
        // method beachImages.
        SoapRequestWithErrorTask task = new SoapRequestWithErrorTask();
        task.setup(context, callback);
        task.execute(encodeRequest(context, param), "TOUREGBEACHDATA", "beachImages");

    }

    /**
     * Routes on an exact, case-sensitive match of the service detail id: "TOU0401" goes to
     * submitAttendance and every other id to submitBeachData. A null id throws before either path
     * runs.
     */
    public static void submitBeachEntry(Context context, ServiceDetail ServiceDetail, String encKey, Callback<ApiResponse> callback) {

        if (ServiceDetail.getServiceDtlId().equals("TOU0401")){

            submitAttendance(context, ServiceDetail, encKey, callback);

        } else {

            submitBeachData(context, ServiceDetail, encKey, callback);
        }

    }

    /**
     * Joins the holders' values with commas and drops the trailing comma; values "4" and "9" give
     * "4,9,", then "4,9". An empty list leaves the builder empty, so the else branch returns "NA".
     */
    public static String joinIds(List<StringHolder> ids) {
        StringBuilder sentinel = new StringBuilder();

        for (StringHolder id : ids) {

            sentinel.append(id.getValue());
            sentinel.append(",");

        }

        // After a non-empty loop the builder always ends with a comma, so lastIndexOf finds
        // exactly that trailing separator.
        if (sentinel.length() != 0 && sentinel.lastIndexOf(",") != -1) {

            sentinel.deleteCharAt(sentinel.lastIndexOf(","));

        } else {

            sentinel.append("NA");

        }

        return sentinel.toString();
    }

    /**
     * Seventeen fields led by the offence id, with no session user, and an empty final field.
     * Coordinates are converted by string concatenation, so 15.5 becomes "15.5".
     */
    public static void submitOffense(Context context, VehicleOffence VehicleOffence, String encKey, Callback<ApiResponse> callback) {
        String oid = VehicleOffence.getOid();
        String serviceDtlId = VehicleOffence.getServiceDtlId();
        String offenseDateTime = VehicleOffence.getOffenseDateTime();
        String comments = VehicleOffence.getComments();
        String evidenceType = VehicleOffence.getEvidenceType();
        double latitude = VehicleOffence.getLatitude();
        double longitude = VehicleOffence.getLongitude();
        String sLat = latitude + "";
        String sLon = longitude + "";

        String location = VehicleOffence.getLocation();

        // The placeholder "NONE" is sent as an empty location; this comparison runs before any
        // null check, so a null location throws here.
        if (location.equals("NONE")) location = "";
        String landmark = VehicleOffence.getLandmark();

        String vehNo = VehicleOffence.getVehNo();
        String gpsSource = VehicleOffence.getGpsSource();
        String mediaType = VehicleOffence.getMediaType();
        String fileExt = VehicleOffence.getFileExt();
        String violationList = VehicleOffence.getViolationList();

        try {


            // An empty location is reported as a logged exception built by ErrorFactory; the
            // surrounding try keeps any failure in that reporting from stopping the submission.
            if (location != null && location.trim().length() == 0)
                Logger.logThrowable(ErrorFactory.create("Location name not found " + "=>" + " Location " + " " + sLat + " " + sLon));

        } catch (Exception e) {

            Logger.logThrowable(e);
        }

        String param = buildParams(
                oid,
                serviceDtlId,
                offenseDateTime,
                comments,
                evidenceType,
                sLat,
                sLon,
                location,
                landmark,
                vehNo,
                gpsSource,
                "NA",
                encKey,
                mediaType,
                fileExt,
                violationList, "");

        Logger.logError(TAG, param);


        Logger.logError(TAG, "TOUREGOFFENSE - Retro oid: " + serviceDtlId + " servicedtlid: " + offenseDateTime + " offencedattime: " + comments + " comments: " + vehNo +
                " evidencetype: " + evidenceType + " latitude: " + sLat + " longitude: " + sLon + " location: " + location +
                " landmarkVal: " + landmark + " gpssource: " + gpsSource + " media: base64(image/video)" + " mediatype: " + mediaType + " fileext: " + fileExt + " violationlist: " + violationList + " ");

        // Offences use SoapRequestPlainTask, whose background step is invokeSoap, with the service
        // and method names exactly as written here.
        SoapRequestPlainTask task = new SoapRequestPlainTask();
        task.setup(context, callback);
        task.execute(encodeRequest(context, param), "TOUREGOFFENSE", "TOUREGOFFENCE");

    }

    public static void deleteNotification(Context context, String notificationId, Callback<ApiResponse> callback) {

        // Two fields: session user and notification id.
        String param = buildParams(SessionPrefs.getUserId(context), notificationId);
        String key = encodeRequest(context, param);

        RetroInterface.getService(context).deleteNotification(key, callback);

    }

    /**
     * Sends ten fields to registerSentinel. A null branch is allowed and becomes two empty fields,
     * giving adjacent "|" separators, while the registration-number slot is always "NA".
     */
    public static void registerSentinel(Context context, BankBranch branch, String mobile, String ifscCode,
                                         String accNo, String accHoName, String accTyp,
                                         List<StringHolder> ids, Callback<SentinelResponse> callback) {
        String bankKey, branchKey;

        if (branch != null) {
            bankKey = branch.getBankKey();
            branchKey = branch.getBranchKey();
            Logger.logError(TAG, "RegSen " + branchKey + " " + bankKey + " " + mobile);
        } else {
            bankKey = "";
            branchKey = "";
        }

        String param = buildParams(SessionPrefs.getUserId(context),
                bankKey,
                branchKey,
                mobile,
                ifscCode,
                accNo,
                "NA",
                accHoName,
                accTyp,
                joinIds(ids));

        String key = encodeRequest(context, param);
        RetroInterface.getService(context).registerSentinel(key, callback);
    }

    /**
     * Every request method in this class passes its joined fields through here. If the cipher
     * cannot be built or encryption throws, the exception is recorded and the unencrypted text is
     * returned instead. DateUtils.trackRequest is called with whichever string is returned.
     */
    public static String encodeRequest(Context context, String param) {

       Logger.logError(TAG, "Before Encode");

        try {
            StringCipher cipher = new StringCipher(context);

            param = cipher.encrypt(param);
        } catch (Exception e) {
            Logger.recordException(e);
        }

        Logger.logError(TAG, "After Encode " + param);
        DateUtils.trackRequest(context, param);
        return param;
    }

    /**
     * Seven fields: session user plus device id, FCM id, app version, OS version, device model and
     * app signature from the device and status helpers.
     */
    public static void linkDevice(Context context, Callback<ApiResponse> callback) {
        String param = buildParams(SessionPrefs.getUserId(context),
                DeviceUtils.getDeviceId(context),
                AppStatusPrefs.getFcmId(context),
                DeviceUtils.getAppVersion(context),
                DeviceUtils.getOsVersion(),
                DeviceUtils.getDeviceModel(),
                DeviceUtils.getAppSignature(context));

        String key = encodeRequest(context, param);
        RetroInterface.getService(context).linkDevice(key, callback);
    }


    public static void loginWithOtp(Context context, String mobile, String usertype, Callback<MessageResponse> callback) {

        // Just mobile and user type; no session value is read, because this request comes before a
        // session user exists.
        String param = buildParams(mobile, usertype);

        Logger.logError("##","login_params"+param);
        RetroInterface.getService(context).loginWithOTP(encodeRequest(context, param), callback);

    }

    public static void logoutUser(Context context, String notificationId, Callback<ApiResponse> callback) {

        // Three fields: session user, the caller's notification id and the device id.
        String param = buildParams(SessionPrefs.getUserId(context), notificationId, DeviceUtils.getDeviceId(context));
        String key = encodeRequest(context, param);

        RetroInterface.getService(context).logoutUser(key, callback);
    }

    /**
     * Same ten-field layout and service method as registerSentinel, but it sends the stored
     * registration number instead of "NA" and dereferences bankBranch directly, so the branch must
     * be non-null.
     */
    public static void registerSentinelDetails(Context context, BankBranch bankBranch, String mobile, String ifscCode, String accountNo, String accountHolderName, String accountType, List<StringHolder> preferredDisbursAgent, Callback<SentinelResponse> callback) {
        String param = buildParams(SessionPrefs.getUserId(context),
                bankBranch.getBankKey(),
                bankBranch.getBranchKey(),
                mobile,
                ifscCode,
                accountNo,
                SessionPrefs.getRegNo(context),
                accountHolderName,
                accountType,
                joinIds(preferredDisbursAgent));

        String key = encodeRequest(context, param);

        RetroInterface.getService(context).registerSentinel(key, callback);
    }

    public static void registerUser(Context context, Callback<UserInfoResponse> callback) {

        // Nineteen fields read from the registration preferences and device helpers; the password
        // is replaced by its md5 hex digest before joining, and "Y" and "NA" sit in fixed
        // positions.
        String param = buildParams(
                RegisterPrefs.getName(context), RegisterPrefs.getAddress(context),
                RegisterPrefs.getCountryCode(context), RegisterPrefs.getStateCode(context),
                RegisterPrefs.getPin(context), RegisterPrefs.getDob(context),
                RegisterPrefs.getGender(context), RegisterPrefs.getAadharNo(context),
                AesCrypto.md5Hex(RegisterPrefs.getPassword(context)), "Y",
                RegisterPrefs.getPhone(context), RegisterPrefs.getEmail(context),
                "NA", DeviceUtils.getDeviceId(context),
                AppStatusPrefs.getFcmId(context),
                DeviceUtils.getAppVersion(context),
                DeviceUtils.getOsVersion(),
                DeviceUtils.getDeviceModel(),
                DeviceUtils.getAppSignature(context));


        String key = encodeRequest(context, param);
        RetroInterface.getService(context).registerUser(key, callback);


    }

    /**
     * Also nineteen fields and the same service method as registerUser, but in a different order,
     * with every value taken from the arguments and none transformed before joining.
     */
    public static void registerUserFull(Context context, String userName, String email, String address, String keyNumber, String keyExpiry, String countryCode, String stateCode, String district, String subDistrict, String pinCode, String dob, String gender, String aadharNo, String userPassword, String isMobileLinked, String mobile, String deviceInfo, String fcmId, String appName, Callback<UserInfoResponse> callback) {

        String param = buildParams(userName,
                email,
                address,
                keyNumber,
                keyExpiry,
                countryCode,
                stateCode,
                district,
                subDistrict,
                pinCode,
                dob,
                gender,
                aadharNo,
                userPassword,
                isMobileLinked,
                mobile,
                deviceInfo,
                fcmId,
                appName);
        String key = encodeRequest(context, param);

        RetroInterface.getService(context).registerUser(key, callback);
    }

    /**
     * Appends each value followed by "|" and then removes the last "|": ("A","B","NA") becomes
     * "A|B|NA|", then "A|B|NA". Values are appended as they are, so null becomes "null", ""
     * produces adjacent separators, and a value containing "|" counts as more than one field. With
     * no arguments the guard skips the removal and "" is returned.
     */
    private static String buildParams(String... params) {

        StringBuilder keyBuilder = new StringBuilder();

        for (String param : params) {

            keyBuilder.append(param);
            keyBuilder.append("|");
        }

        if (keyBuilder.length() != 0 && keyBuilder.lastIndexOf("|") != -1) {

            keyBuilder.deleteCharAt(keyBuilder.lastIndexOf("|"));
        }

        return keyBuilder.toString();
    }

    public static void verifyLoginOtp(Context context, String mobileNo, String otp, Callback<UserInfoResponse> callback) {

        // The literal "OTP" in third position follows the mobile number and the code, ahead of the
        // same device fields that linkDevice sends.
        String param = buildParams(mobileNo, otp, "OTP",
                DeviceUtils.getDeviceId(context),
                AppStatusPrefs.getFcmId(context),
                DeviceUtils.getAppVersion(context),
                DeviceUtils.getOsVersion(),
                DeviceUtils.getDeviceModel(),
                DeviceUtils.getAppSignature(context));

        String key = encodeRequest(context, param);

        RetroInterface.getService(context).verifyLoginOTP(key, callback);


    }


    /**
     * Runs a SOAP request in the background and reshapes its reply into an ApiResponse on the main
     * thread. setup must be called before execute. Its background step uses invokeSoapWithError,
     * the same path as SoapRequestWithErrorTask, and it is used by saveItemDetails.
     */
    static class SoapRequestTask extends AsyncTask<String, Void, String> {

        /**
         * The Context is kept only so onPostExecute can build the cipher for decryption; the lint
         * warning about a task holding a context is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        private Context context;
        private Callback<ApiResponse> callback;

        public void setup(Context context, Callback<ApiResponse> callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                return invokeSoapWithError(params[0], params[1], params[2]);

            } catch (Exception e) {
                Logger.recordException(e);
            }


            return null;
        }

        @Override
        protected void onPostExecute(String json) {

            ApiResponse results = new ApiResponse();
            results.setApiMessage("Unable to complete Request");
            results.setApiSuccess(false);

            if (json != null) {

                Logger.logError(TAG, "onPostExecute " + json);
                Logger.logError("ResponseDecode ", "JsonData : " + json);


                Gson gson = new Gson();
                JsonReader envelopeReader = new JsonReader(new StringReader(json));
                // Lenient mode lets Gson accept loosely formed JSON in the envelope text.
                envelopeReader.setLenient(true);


                try {
                    // The envelope carries the encrypted payload, a message and a success flag;
                    // only the payload is decrypted.
                    SoapEnvelopeResult result = gson.fromJson(envelopeReader, SoapEnvelopeResult.class);

                    StringCipher cipher = new StringCipher(context);
                    String decryptedString;
                    try {
                        // A payload that cannot be decrypted becomes "", which sends the flow to
                        // the branch that keeps only the message and flag.
                        decryptedString = cipher.decrypt(result.getData());
                    } catch (Exception e) {
                        Logger.recordException(e);
                        decryptedString = "";
                    }


                    String decryptedTrimmedString = decryptedString.trim();

                    String messageString = result.getApiMessage();
                    String successYn = result.getSuccessFlag();

                    JSONObject simpleJSON;

                    // The first character of the decrypted text chooses the shape: "" keeps only
                    // the message and flag, "[" wraps the array under "List", "{" uses the object
                    // itself, and anything else is stored as text under "Data".
                    if (decryptedTrimmedString.equals("")) {

                        simpleJSON = new JSONObject();
                        simpleJSON.put("api_message", messageString);
                        simpleJSON.put("api_success", successYn.equals("N"));

                    } else if (decryptedTrimmedString.startsWith("[")) {

                        simpleJSON = new JSONObject();
                        simpleJSON.put("List", new JSONArray(decryptedTrimmedString));
                        simpleJSON.put("api_message", messageString);
                        simpleJSON.put("api_success", successYn.equals("N"));

                    } else if (decryptedTrimmedString.startsWith("{")) {
                        // The payload's own keys are kept; put replaces any payload key that is
                        // also named api_message or api_success.
                        simpleJSON = new JSONObject(decryptedTrimmedString);
                        simpleJSON.put("api_message", messageString);
                        simpleJSON.put("api_success", successYn.equals("N"));


                    } else {

                        simpleJSON = new JSONObject();
                        simpleJSON.put("Data", decryptedTrimmedString);
                        simpleJSON.put("api_message", messageString);
                        simpleJSON.put("api_success", successYn.equals("N"));

                    }

                    // The JSON is turned back into text and read by Gson, so the List, Data,
                    // api_message and api_success keys land on ApiResponse through its own field
                    // mapping.
                    String simpleJSONText = simpleJSON.toString();
                    JsonReader replyReader = new JsonReader(new StringReader(simpleJSONText));
                    replyReader.setLenient(true);
                    results = gson.fromJson(replyReader, ApiResponse.class);


                } catch (Exception e) {
                    // results is reassigned only at the final Gson step, so an exception anywhere
                    // in this block leaves the default failure response in place.
                    Logger.logThrowable(e);

                }
            }

            if (callback != null) {
                // Failures are also delivered through success, carrying the default message; the
                // second argument, where a Retrofit Response would go, is always null.
                callback.success(results, null);
            }

        }
    }

    /**
     * Same reply handling as SoapRequestTask, but its background step uses invokeSoap;
     * saveBeachAction and submitOffense send through it.
     */
    static class SoapRequestPlainTask extends AsyncTask<String, Void, String> {

        @SuppressLint("StaticFieldLeak")
        private Context context;
        private Callback<ApiResponse> callback;

        public void setup(Context context, Callback<ApiResponse> callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // AsyncTask runs this on a worker thread, which is what lets the five-minute
                // blocking SOAP call stay off the main thread.
                return invokeSoap(params[0], params[1], params[2]);

            } catch (Exception e) {
                Logger.recordException(e);
            }


            return null;
        }

        @Override
        protected void onPostExecute(String json) {

            // The default failure object is what the callback receives when invokeSoap returned
            // null.
            ApiResponse results = new ApiResponse();
            results.setApiMessage("Unable to complete Request");
            results.setApiSuccess(false);

            if (json != null) {

                Logger.logError(TAG, "onPostExecute " + json);
                Logger.logError("ResponseDecode ", "JsonData : " + json);


                Gson gson = new Gson();
                JsonReader envelopeReader = new JsonReader(new StringReader(json));
                envelopeReader.setLenient(true);


                try {
                    // If the returned text is "null", Gson yields no envelope object, the
                    // following reads throw, and the outer catch leaves the default failure
                    // response.
                    SoapEnvelopeResult result = gson.fromJson(envelopeReader, SoapEnvelopeResult.class);


                    StringCipher cipher = new StringCipher(context);
                    String decryptedString;

                    try {
                        decryptedString = cipher.decrypt(result.getData());
                    } catch (Exception e) {
                        Logger.recordException(e);
                        decryptedString = "";
                    }

                    String decryptedTrimmedString = decryptedString.trim();

                    String messageString = result.getApiMessage();
                    String successYn = result.getSuccessFlag();

                    JSONObject simpleJSON;

                    if (decryptedTrimmedString.equals("")) {

                        simpleJSON = new JSONObject();
                        simpleJSON.put("api_message", messageString);
                        simpleJSON.put("api_success", successYn.equals("N"));

                    } else if (decryptedTrimmedString.startsWith("[")) {

                        simpleJSON = new JSONObject();
                        // new JSONArray throws on a malformed array; the outer catch then keeps
                        // the default response.
                        simpleJSON.put("List", new JSONArray(decryptedTrimmedString));
                        simpleJSON.put("api_message", messageString);
                        simpleJSON.put("api_success", successYn.equals("N"));

                    } else if (decryptedTrimmedString.startsWith("{")) {
                        simpleJSON = new JSONObject(decryptedTrimmedString);
                        simpleJSON.put("api_message", messageString);
                        simpleJSON.put("api_success", successYn.equals("N"));


                    } else {

                        simpleJSON = new JSONObject();
                        simpleJSON.put("Data", decryptedTrimmedString);
                        simpleJSON.put("api_message", messageString);
                        simpleJSON.put("api_success", successYn.equals("N"));

                    }

                    String simpleJSONText = simpleJSON.toString();
                    JsonReader replyReader = new JsonReader(new StringReader(simpleJSONText));
                    replyReader.setLenient(true);
                    // This is the only assignment of results inside the try, so a successful parse
                    // fully replaces the default failure object.
                    results = gson.fromJson(replyReader, ApiResponse.class);


                } catch (Exception e) {
                    Logger.logThrowable(e);

                }
            }

            if (callback != null) {
                // Without a callback from setup the reply is parsed but dropped.
                callback.success(results, null);
            }

        }
    }

    /**
     * Used by submitAttendance and submitBeachData; it differs from SoapRequestTask in name only,
     * since both call invokeSoapWithError and reshape replies the same way.
     */
    static class SoapRequestWithErrorTask extends AsyncTask<String, Void, String> {

        @SuppressLint("StaticFieldLeak")
        private Context context;
        private Callback<ApiResponse> callback;

        public void setup(Context context, Callback<ApiResponse> callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // The extra connection log in invokeSoapWithError is the only behaviour that
                // separates this path from SoapRequestPlainTask's.
                return invokeSoapWithError(params[0], params[1], params[2]);

            } catch (Exception e) {
                Logger.recordException(e);
            }


            return null;
        }

        @Override
        protected void onPostExecute(String json) {

            // The callback receives this failure object whenever the background step returned
            // null.
            ApiResponse results = new ApiResponse();
            results.setApiMessage("Unable to complete Request");
            results.setApiSuccess(false);

            if (json != null) {

                Logger.logError(TAG, "onPostExecute " + json);
                Logger.logError("ResponseDecode ", "JsonData : " + json);


                Gson gson = new Gson();
                JsonReader envelopeReader = new JsonReader(new StringReader(json));
                envelopeReader.setLenient(true);


                try {
                    SoapEnvelopeResult result = gson.fromJson(envelopeReader, SoapEnvelopeResult.class);


                    StringCipher cipher = new StringCipher(context);
                    String decryptedString;

                    try {
                        decryptedString = cipher.decrypt(result.getData());
                    } catch (Exception e) {
                        Logger.recordException(e);
                        decryptedString = "";
                    }

                    String decryptedTrimmedString = decryptedString.trim();

                    String messageString = result.getApiMessage();
                    String successYn = result.getSuccessFlag();

                    JSONObject simpleJSON;

                    // Empty decrypted text also covers a failed decryption, so such a reply keeps
                    // only the envelope's message and flag.
                    if (decryptedTrimmedString.equals("")) {

                        simpleJSON = new JSONObject();
                        simpleJSON.put("api_message", messageString);
                        simpleJSON.put("api_success", successYn.equals("N"));

                    } else if (decryptedTrimmedString.startsWith("[")) {

                        simpleJSON = new JSONObject();
                        simpleJSON.put("List", new JSONArray(decryptedTrimmedString));
                        simpleJSON.put("api_message", messageString);
                        simpleJSON.put("api_success", successYn.equals("N"));

                    } else if (decryptedTrimmedString.startsWith("{")) {
                        simpleJSON = new JSONObject(decryptedTrimmedString);
                        simpleJSON.put("api_message", messageString);
                        simpleJSON.put("api_success", successYn.equals("N"));


                    } else {

                        simpleJSON = new JSONObject();
                        simpleJSON.put("Data", decryptedTrimmedString);
                        simpleJSON.put("api_message", messageString);
                        simpleJSON.put("api_success", successYn.equals("N"));

                    }

                    String simpleJSONText = simpleJSON.toString();
                    JsonReader replyReader = new JsonReader(new StringReader(simpleJSONText));
                    replyReader.setLenient(true);
                    // Gson reads the rebuilt text leniently, the same way the envelope was read.
                    results = gson.fromJson(replyReader, ApiResponse.class);


                } catch (Exception e) {
                    Logger.logThrowable(e);

                }
            }

            if (callback != null) {
                // The callback is invoked once per execution, on the main thread, whether or not
                // the request succeeded.
                callback.success(results, null);
            }

        }
    }

}
