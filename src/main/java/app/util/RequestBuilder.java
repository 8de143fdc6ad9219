package app.util;

import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.RequestType;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.ResponseType;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the request of each server action the screens send through it. Every request goes to the
 * caller's "request_url" (ServerConfig.getSessionKey(), the practice AppServlet, when the map has
 * none) and carries, as form fields, "action" and each other entry of the caller's map; uid and
 * access_token are among them after login.
 *
 * <pre>
 * action                          fields besides uid, access_token          response (callers)
 * getMobileEndPointForPractice    Source, accountcode (no uid/token)        String: JSON list of EndpointResponse (central URL)
 * authenticate                    username, password, udeviceid, uagent,    AuthenticationResponse (authentication endpoint)
 *                                 udeviceToken, ipAddress, hostName, timezone (no uid/token)
 * authenticatesecurityans         securityAns, udeviceid, udeviceToken,      AuthenticationResponse (authentication endpoint)
 *                                 uagent, request_token, timezone (uid, no token)
 * send2FAOTPForAllUser            request_token, device_id, device_name,     SendOTPFor2FAResponse (authentication endpoint)
 *                                 otp_type (uid, no token)
 * verify2FAOTPForAllUser          request_token, device_id, device_token,    VerifyOTPFor2FAResponse (authentication endpoint)
 *                                 otp (uid, no token)
 * logout                          -                                          String
 * getConsentForm                  -                                          ConsentFormResponse
 * setConsentForm                  -                                          String (ConsentFormResponse JSON)
 * getPracticeSettings             -                                          SettingsResponse
 * getHomeIconsWithNumbers         -                                          HomeIconResponse
 * getProviderSettings             -                                          ProviderSettingsResponse
 * setAdminSettings                pincodeEnabled (yes|no)                    SaveResponse2
 * getScreenValidationData         screenName (ALL)                           ScreenValidationResponse
 * getMasterSession                -                                          MasterSessionResponse
 * sendDetailsToJtn                data                                       SendDetailsToJTNResponse
 * searchPatient                   firstName, lastName, gender, phone,        String: JSON
 *                                 phoneext, dob
 * getNewPatientFields             -                                          NewPatientFieldsResponse
 * getPatientIdentifierDetail      the caller's map (PatientIdentifierUtils)  PatientIdentifierDetailResponse
 * getRefillDetailInitFlowData     patientId, refillId                        RefillDetailInitFlowDataResponse
 * getRefillDetaileRx2017          patientId, patientName, refillId           RefillsERx2017Response
 * sendRefillDetaileRx2017         the caller's map                           SendRefillDetailERx2017Response
 * getInteraction                  ptId, rxList, ndcList                      String (the literal getInteraction
 *                                                                            requests send patientid, rxlist, ndcList)
 * getMedDetails                   select_item_id (literal requests:          HubMedDetailsResponse
 *                                 selectitemid)
 * getRxDispenseUnitOfMeasure      -                                          DispenseUnitOfMeasureResponse
 * getInteractionDetails           the caller's map                           String (HTML)
 * getPatientBasicDetails          patientId                                  PatientBasicDetailsResponse
 * getHubEnc                       patientid                                  HubEncResponse
 * getHubLab                       patientid                                  String: JSON HubLabResponse
 * getHubMedicalSummary            patientid, refresh                         HubMedicalSummaryResponse
 * getLabDIAdditionalContent       selected_order_itemid_list (central URL)   HubLabDIAdditionalContent
 * getPracticeInfo                 facilityid                                 String: JSON {status, response}
 * getProviderVisits               providerId                                 String: JSON list of HubProviderVisit
 * getReferringProviders           name                                       String: JSON list of Physician, or "0"
 * getFacilityList                 name, start, max                           String: JSON
 * getCodeFav                      codtype (ICD|CPT)                          FavoritesResponse
 * getAdminLogs                    start, max, start_date, end_date           AdminLogsResponse
 * getSmartIcdSearch               defaultLexImoCode                          SmartICDSearchResponse
 * getRelatedSmartIcd              pipeSeparatedModifierCombinations, useicd10 RelatedSmartIcdResultResponse
 * getRelatedNonImoIcd10Result     code                                       PossibleICD10NonImoResponse
 * getAutomapToIcd10Status         patientId                                  String: an int
 * getIcdSupplementDetails         patientId, itemId                          String: JSON
 * getProblemListAndPrevDx         patientid, patientname                     ProblemListAndPrevDxResponse
 * getAllClinicalNotes             patientId, start, end (central URL from    AllClinicalNotesResponse
 *                                 ClinicalNotesActivity)
 * saveClinicalNotes               patientId, notes, timeStamp (central URL)  String
 * deleteClinicalNotes             patientId, noteId (central URL from        String
 *                                 ClinicalNotesActivity)
 * addToRoundingList               patientId, ptName, notes, timeStamp,       AddToRoundingListResponse
 *                                 roomNo, AdmissDate, selectedPrId,
 *                                 selFacilityId, prRoundingListId
 * getAdmissionDateFromRL          patientId                                  AdmissionDateResponse
 * getBillingFilters               -                                          BillingFilterResponse
 * saveBillingFilters              sel_provider_id, facility_id, sort_by,     BillingFilterResponse
 *                                 sort_order
 * getAltaDexLogs                  encId, start, max (central URL)            AltaDexResponse
 * getVideoSession                 encounterId, patientId                     VideoSessionResponse
 * saveTelemedBillingNote          encId, billingNote                         SaveTelemedBillingNoteResponse
 * getTelemedQuestionnaire         encId, patientId (central URL)             String: JSON
 * getTelemedVitalsData            encId, patientId (central URL)             TelemedVitalsDataResponse
 * statusCheckOut                  encId, patientId, time                     StatusCheckOutResponse
 * saveTelemedSettings             telemedFacId, telemedVisitTypeId           TelemedSettingsResponse
 * </pre>
 * The charges list (app.charges.ChargeCaptureFragment) sends two more, as headers like the other
 * screens' own requests: getRoundingList (RoundingListResponse: ChargeInfo per patient and, in
 * additionalResponse, the patient count per facility) and getIncompleteChargeList
 * (IncompleteChargeListResponse), both with uid and access_token only; the server applies the
 * filter saved by saveBillingFilters.
 */
public final class RequestBuilder {

	public static final String REQUEST_URL = "request_url";
	public static final String ACTION = "action";

	private RequestBuilder() {
	}

	/**
	 * The request to the map's request_url with the action and the map's other entries as fields.
	 */
	public static HTTPRequestWrapper buildRequest(String action, Map<String, String> data,
			RequestType requestType, ResponseType responseType) {
		String url = data.get(REQUEST_URL);
		if (url == null || url.isEmpty()) {
			url = ServerConfig.getSessionKey();
		}
		HTTPRequestWrapper request = new HTTPRequestWrapper(url, requestType, responseType);
		request.addParam(ACTION, action);
		for (Map.Entry<String, String> entry : data.entrySet()) {
			if (!REQUEST_URL.equals(entry.getKey()) && !ACTION.equals(entry.getKey())) {
				request.addParam(entry.getKey(), entry.getValue());
			}
		}
		return request;
	}

	private static Map<String, String> sessionData(String requestUrl, String uid, String accessToken) {
		Map<String, String> data = new HashMap<String, String>();
		data.put(REQUEST_URL, requestUrl);
		data.put("uid", uid);
		data.put("access_token", accessToken);
		return data;
	}

	// Login and settings

	public static HTTPRequestWrapper buildMobileEndPointRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getMobileEndPointForPractice", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildAuthenticateRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("authenticate", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildAuthenticateSecurityAnsRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("authenticatesecurityans", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildSend2FAOtpRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("send2FAOTPForAllUser", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildVerify2FAOtpRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("verify2FAOTPForAllUser", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildLogoutRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("logout", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildConsentFormRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getConsentForm", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildSetConsentFormRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("setConsentForm", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildPracticeSettingsRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getPracticeSettings", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildHomeIconsRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getHomeIconsWithNumbers", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildProviderSettingsRequest(String requestUrl, String uid, String accessToken,
			RequestType requestType, ResponseType responseType) {
		return buildRequest("getProviderSettings", sessionData(requestUrl, uid, accessToken), requestType, responseType);
	}

	public static HTTPRequestWrapper buildSetAdminSettingsRequest(String requestUrl, String uid, String accessToken,
			String pinEnable, RequestType requestType, ResponseType responseType) {
		Map<String, String> data = sessionData(requestUrl, uid, accessToken);
		data.put("pincodeEnabled", pinEnable);
		return buildRequest("setAdminSettings", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildScreenValidationRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getScreenValidationData", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildMasterSessionRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getMasterSession", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildSendDetailsToJtnRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("sendDetailsToJtn", data, requestType, responseType);
	}

	// Patients

	public static HTTPRequestWrapper buildSearchPatientRequest(Map<String, String> data) {
		return buildRequest("searchPatient", data, RequestType.POST, ResponseType.STRING);
	}

	public static HTTPRequestWrapper buildNewPatientFieldsRequest(String requestUrl, String uid, String accessToken) {
		return buildRequest("getNewPatientFields", sessionData(requestUrl, uid, accessToken), RequestType.POST,
				ResponseType.JSON);
	}

	public static HTTPRequestWrapper buildPatientIdentifierRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getPatientIdentifierDetail", data, requestType, responseType);
	}

	// Refills and prescriptions

	public static HTTPRequestWrapper buildRefillDetailInitRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getRefillDetailInitFlowData", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildRefillDetailRx2017Request(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getRefillDetaileRx2017", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildSendRefillRx2017Request(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("sendRefillDetaileRx2017", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildInteractionRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getInteraction", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildMedDetailsRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getMedDetails", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildRxDispenseUnitRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getRxDispenseUnitOfMeasure", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildInteractionDetailsRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getInteractionDetails", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildPatientBasicDetailsRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getPatientBasicDetails", data, requestType, responseType);
	}

	// Patient hub

	public static HTTPRequestWrapper buildHubEncRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getHubEnc", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildHubLabRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getHubLab", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildHubMedicalSummaryRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getHubMedicalSummary", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildLabDiAdditionalContentRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getLabDIAdditionalContent", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildPracticeInfoRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getPracticeInfo", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildProviderVisitsRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getProviderVisits", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildReferringProvidersRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getReferringProviders", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildFacilityListRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getFacilityList", data, requestType, responseType);
	}

	// Charges, codes and settings

	public static HTTPRequestWrapper buildCodeFavRequest(String requestUrl, String uid, String accessToken, String codeType,
			RequestType requestType, ResponseType responseType) {
		Map<String, String> data = sessionData(requestUrl, uid, accessToken);
		data.put("codtype", codeType);
		return buildRequest("getCodeFav", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildAdminLogsRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getAdminLogs", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildSmartIcdSearchRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getSmartIcdSearch", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildRelatedSmartIcdRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getRelatedSmartIcd", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildRelatedNonImoIcd10Request(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getRelatedNonImoIcd10Result", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildAutomapIcd10StatusRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getAutomapToIcd10Status", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildIcdSupplementRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getIcdSupplementDetails", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildProblemListRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getProblemListAndPrevDx", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildAllClinicalNotesRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getAllClinicalNotes", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildSaveClinicalNotesRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("saveClinicalNotes", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildDeleteClinicalNotesRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("deleteClinicalNotes", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildAddToRoundingListRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("addToRoundingList", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildAdmissionDateRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getAdmissionDateFromRL", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildBillingFiltersRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getBillingFilters", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildSaveBillingFiltersRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("saveBillingFilters", data, requestType, responseType);
	}

	// Scribe and tele-visits

	public static HTTPRequestWrapper buildAltaDexLogsRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getAltaDexLogs", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildVideoSessionRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getVideoSession", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildSaveTelemedBillingNoteRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("saveTelemedBillingNote", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildTelemedQuestionnaireRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getTelemedQuestionnaire", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildTelemedVitalsRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("getTelemedVitalsData", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildStatusCheckOutRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("statusCheckOut", data, requestType, responseType);
	}

	public static HTTPRequestWrapper buildSaveTelemedSettingsRequest(Map<String, String> data, RequestType requestType, ResponseType responseType) {
		return buildRequest("saveTelemedSettings", data, requestType, responseType);
	}
}
