package com.cynelix.emobile.pojo.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

/**
 * Represents the user information
 */
public class AppUser implements Parcelable{



	/**
	 * Kept as an int rather than a boolean, so the exact stored value reaches callers.
	 */
	public int getMModalEnabled() {
		return mmodal_enabled;
	}

	public void setMModalEnabled(int mmodal_enabled) {
		this.mmodal_enabled = mmodal_enabled;
	}

	public String getMModalUserName() {
		return m_modal_user_name;
	}

	public String getMModalPassword() {
		return m_modal_password;
	}

	/**
	 * Despite the is prefix, this returns the int flag, not a boolean.
	 */
	public int isSupportUser() {
		return is_support_user;
	}

	/**
	 * Every field is copied by writeToParcel and the Parcel constructor. A field added without
	 * both calls is lost whenever the user is passed in a parcel.
	 */
	public int uid;
	public int apu_id;
	public String username;
	public String first_name;
	public String middle_name;
	public String last_name;
	public String dob;
	public String gender;
	public String address;
	public String address2;
	public String city;
	public String state;
	public String zip;
	public String phone;
	public String email;
	public String webpage;
	public String prefix;
	public String suffix;
	public String initials;
	public int facility_id;
	public String security_question;
	public String guarantor_id;
	public int oncall;
	public int user_type;
	public int cosentsign;
	public String access_token;
	public String appendpoint;
	public String authenticationendpoint;
	
	public String s_fac_name; //Site name of Facility Group
	/**
	 * The two pin flags are booleans in memory but travel as 1 or 0 in the parcel.
	 */
	public boolean is_pin_present;
	public String scribe_enabled;
	public int speech_anywhere_enabled;
	public String request_token;
	public String access_key;
	public boolean is_six_digit_pin_present;
	public int mmodal_enabled;
	public String m_modal_user_name;
	public String m_modal_password;
	public int h2h_enable;
	public String h2h_apikey;
	public int h2h_process_status_flag;
	public int is_support_user;
	public int two_factor_activation_status;
	public String mobile_number_to_display;
    public String email_address_to_display;
	
	/**
	 * Creates users from a parcel
	 */
	public static final Parcelable.Creator<AppUser> CREATOR = new Parcelable.Creator<AppUser>() {
		/**
		 * Return a new user read from the parcel
		 * @param source the parcel to read
		 * @return user data object
		 */
		@Override
		public AppUser createFromParcel(Parcel source) {
			// Delegates to the private constructor, which must read fields in the order
			// writeToParcel wrote them.
			return new AppUser(source);
		}
		/**
		 * Create a new array of users
		 * @param size get the size of the array
		 * @return user array
		 */
		@Override
		public AppUser[] newArray(int size) {
			// Elements start as null and are filled by the caller.
			return new AppUser[size];
		}
	};

	/**
	 * Generate user
	 */
	public AppUser( ) {

	}
	/**
	 * Allow defining a new object with an existing data
	 * @param source parcel source
	 */
	private AppUser(Parcel source) {
		// Reads must match writeToParcel one for one in order and type. A field read out of place
		// corrupts every value after it.
		uid = source.readInt();
		apu_id = source.readInt();
		username = source.readString();
		first_name = source.readString();
		middle_name = source.readString();
		last_name = source.readString();
		dob = source.readString();
		gender = source.readString();
		address = source.readString();
		address2 = source.readString();
		city = source.readString();
		state = source.readString();
		zip = source.readString();
		phone = source.readString();
		email = source.readString();
		webpage = source.readString();
		prefix = source.readString();
		suffix = source.readString();
		initials = source.readString();
		facility_id = source.readInt();
		security_question = source.readString();
		guarantor_id = source.readString();
		oncall = source.readInt();
		user_type = source.readInt();
		cosentsign = source.readInt();
		access_token = source.readString();
		appendpoint = source.readString();
		authenticationendpoint = source.readString();
		
		s_fac_name = source.readString();
		// Any stored value other than 1 reads back as false.
		is_pin_present = source.readInt() == 1;
		scribe_enabled = source.readString();
		speech_anywhere_enabled = source.readInt();
		request_token = source.readString();
		access_key = source.readString();
		is_six_digit_pin_present = source.readInt() == 1;
		mmodal_enabled = source.readInt();
		m_modal_user_name = source.readString();
		m_modal_password = source.readString();
		h2h_enable = source.readInt();
		h2h_apikey = source.readString();
		h2h_process_status_flag = source.readInt();
		is_support_user = source.readInt();
		two_factor_activation_status = source.readInt();
		mobile_number_to_display = source.readString();
		email_address_to_display = source.readString();
	}

	@Override
	public int describeContents() {
		// 0 means this object writes no file descriptors into the parcel.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Write order is the parcel format. Keep it identical to the Parcel constructor when
		// adding, removing or moving a field.
		dest.writeInt(uid);
		dest.writeInt(apu_id);
		dest.writeString(username);
		dest.writeString(first_name);
		dest.writeString(middle_name);
		dest.writeString(last_name);
		dest.writeString(dob);
		dest.writeString(gender);
		dest.writeString(address);
		dest.writeString(address2);
		dest.writeString(city);
		dest.writeString(state);
		dest.writeString(zip);
		dest.writeString(phone);
		dest.writeString(email);
		dest.writeString(webpage);
		dest.writeString(prefix);
		dest.writeString(suffix);
		dest.writeString(initials);
		dest.writeInt(facility_id);
		dest.writeString(security_question);
		dest.writeString(guarantor_id);
		dest.writeInt(oncall);
		dest.writeInt(user_type);
		dest.writeInt(cosentsign);
		dest.writeString(access_token);
		dest.writeString(appendpoint);
		dest.writeString(authenticationendpoint);
		
		dest.writeString(s_fac_name);
		// Written as 1 or 0 so that the == 1 test on the read side restores the flag.
		dest.writeInt(is_pin_present ? 1 :0);
		dest.writeString(scribe_enabled);
		dest.writeInt(speech_anywhere_enabled);
		dest.writeString(request_token);
		dest.writeString(access_key);
		dest.writeInt(is_six_digit_pin_present ? 1 :0);
		dest.writeInt(mmodal_enabled);
		dest.writeString(m_modal_user_name);
		dest.writeString(m_modal_password);
		dest.writeInt(h2h_enable);
		dest.writeString(h2h_apikey);
		dest.writeInt(h2h_process_status_flag);
		dest.writeInt(is_support_user);
		dest.writeInt(two_factor_activation_status);
		dest.writeString(mobile_number_to_display);
		dest.writeString(email_address_to_display);
	}
	
	/**
	 * get user middle name
	 * @return user middle name
	 */
	public String getMiddle_name() {
		return middle_name;
	}
	/**
	 * get user first name
	 * @return user first name
	 */
	public String getFirst_name() {
		return first_name;
	}
	/**
	 * Get apu id
	 * @return apu id
	 */
	public int getApu_id() {
		return apu_id;
	}
	/**
	 * get user primary key
	 * @return user primary key
	 */
	public int getUid() {
		return uid;
	}
	/**
	 * get user prefix
	 * @return user prefix
	 */
	public String getPrefix() {
		return prefix;
	}
	/**
	 * get user gender
	 * @return user gender
	 */
	public String getGender() {
		return gender;
	}
	/**
	 * get user access token
	 * @return access token
	 */
	public String getAccess_token() {
		return access_token;
	}
	/**
	 * get user suffix
	 * @return user suffix
	 */
	public String getSuffix() {
		return suffix;
	}
	/**
	 * get user initial
	 * @return user initial
	 */
	public String getInitials() {
		return initials;
	}
	/**
	 * get user login id
	 * @return user login id
	 */
	public String getUsername() {
		return username;
	}
	/**
	 * get user email
	 * @return user email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * get user facility id
	 * @return user facility id
	 */
	public int getFacility_id() {
		return facility_id;
	}
	/**
	 * get user phone number
	 * @return user phone number
	 */
	public String getPhone() {
		return phone;
	}
	/**
	 * get user consent form status
	 * @return consent form status
	 */
	public int getCosentsign() {
		return cosentsign;
	}
	/**
	 * get user on call status
	 * @return user on call status
	 */
	public int getOncall() {
		return oncall;
	}
	/**
	 * get user security question
	 * @return user security question
	 */
	public String getSecurity_question() {
		return security_question;
	}
	/**
	 * get user authentication endpoint
	 * @return user authentication endpoint
	 */
	public String getAuthenticationendpoint() {
		return authenticationendpoint;
	}
	/**
	 * get user app endpoint
	 * @return appendpoint
	 */
	public String getAppendpoint() {
		return appendpoint;
	}
	/**
	 * get user address first
	 * @return user address first
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * get user last name
	 * @return user last name
	 */
	public String getLast_name() {
		return last_name;
	}
	/**
	 * get user dob
	 * @return user dob
	 */
	public String getDob() {
		return dob;
	}
	/**
	 * get user address second
	 * @return user address second
	 */
	public String getAddress2() {
		return address2;
	}
	/**
	 * get user city
	 * @return user city
	 */
	public String getCity() {
		return city;
	}
	/**
	 * get user state
	 * @return user state
	 */
	public String getState() {
		return state;
	}
	/**
	 * get user guarantor id
	 * @return user guarantor id
	 */
	public String getGuarantor_id() {
		return guarantor_id;
	}
	/**
	 * get user zip code
	 * @return user zip code
	 */
	public String getZip() {
		return zip;
	}
	/**
	 * get user webpage
	 * @return user webpage
	 */
	public String getWebpage() {
		return webpage;
	}
	
	/**
	 * get user type
	 * @return user type
	 */
	public int getUser_type() {
		return user_type;
	}
	/**
	 * set the uid (user key)
	 * @param uid - user primary key
	 */
	public void setUid(int uid) {
		this.uid = uid;
	}
	/**
	 * set user apu id
	 * @param apu_id - user apu id
	 */
	public void setApu_id(int apu_id) {
		this.apu_id = apu_id;
	}
	/**
	 * set user login id
	 * @param username - user login id
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * set user first name
	 * @param first_name - user first name
	 */
	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}
	/**
	 * set user second name
	 * @param middle_name - user second name
	 */
	public void setMiddle_name(String middle_name) {
		this.middle_name = middle_name;
	}
	/**
	 * set user last name
	 * @param last_name - user last name
	 */
	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}
	/**
	 * set user dob
	 * @param dob - user dob
	 */
	public void setDob(String dob) {
		this.dob = dob;
	}
	/**
	 * set user gender
	 * @param gender - user gender
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}
	/**
	 * set user 1st address
	 * @param address - user 1st address
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * set user city field
	 * @param city - user city field
	 */
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * set user state
	 * @param state - user state
	 */
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * set user zip code
	 * @param zip - user zip code
	 */
	public void setZip(String zip) {
		this.zip = zip;
	}
	/**
	 * set user phone number
	 * @param phone - user phone number
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * set user email
	 * @param email - user email
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * set user prefix
	 * @param prefix - user prefix
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	/**
	 * set user suffix
	 * @param suffix - user suffix
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	/**
	 * set user initial
	 * @param initials - user initial
	 */
	public void setInitials(String initials) {
		this.initials = initials;
	}
	/**
	 * set user facility id
	 * @param facility_id  - user facility id
	 */
	public void setFacility_id(int facility_id) {
		this.facility_id = facility_id;
	}
	/**
	 * set user security question
	 * @param security_question - user recovery question
	 */
	public void setSecurity_question(String security_question) {
		this.security_question = security_question;
	}
	/**
	 * set user guarantor id
	 * @param guarantor_id - user guarantor id
	 */
	public void setGuarantor_id(String guarantor_id) {
		this.guarantor_id = guarantor_id;
	}
	/**
	 * set user on call status
	 * @param oncall - user on call status
	 */
	public void setOncall(int oncall) {
		this.oncall = oncall;
	}
	/**
	 * set user type
	 * @param user_type -- user type
	 */
	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}
	/**
	 * set user consent sign status
	 * @param cosentsign - user consent sign status
	 */
	public void setCosentsign(int cosentsign) {
		this.cosentsign = cosentsign;
	}
	/**
	 * set user secondary address
	 * @param address2 - user secondary address
	 */
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	/**
	 * set user website
	 * @param webpage - user web page
	 */
	public void setWebpage(String webpage) {
		this.webpage = webpage;
	}
	/**
	 * set user access token
	 * @param access_token - user access token
	 */
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	/**
	 * set user authentication endpoint
	 * @param authenticationendpoint - user authentication endpoint
	 */
	public void setAuthenticationendpoint(String authenticationendpoint) {
		this.authenticationendpoint = authenticationendpoint;
	}
	/**
	 * set user appendpoint
	 * @param appendpoint - user appendpoint
	 */
	public void setAppendpoint(String appendpoint) {
		this.appendpoint = appendpoint;
	}
	/**
	 * 
	 * @return site name of facility group
     */
	public String getS_fac_name() {
		return s_fac_name;
	}

	public void setS_fac_name(String s_fac_name) {
		this.s_fac_name = s_fac_name;
	}

	public boolean getIs_pin_present() {
		return is_pin_present;
	}

	public void setIs_pin_present(boolean is_pin_present) {
		this.is_pin_present = is_pin_present;
	}

	/**
	 * Held as a String, unlike the int flags around it, and parceled with writeString.
	 */
	public String getScribe_enabled() {
		return scribe_enabled;
	}

	public void setScribe_enabled(String scribe_enabled) {
		this.scribe_enabled = scribe_enabled;
	}

	public int getSpeech_anywhere_enabled() { return speech_anywhere_enabled; }

	public void setSpeech_anywhere_enabled(int speech_anywhere_enabled) { this.speech_anywhere_enabled = speech_anywhere_enabled; }

	/**
	 * Method to get the request token from authentication api.
	 * @return request_token
	 */
	public String getRequest_Token(){
		return request_token;
	}

	/**
	 * Method to set the request token from authentication api.
	 * @return void
	 */
	public void setRequest_Token(String Request_Token) {
		this.request_token = Request_Token;
	}

	/**
	 * Method to get the access key from authentication api.
	 * @return access_key
	 */
	public String getAccess_key(){
		return access_key;
	}

	/**
	 * Method to set the access key from authentication api.
	 * @return void
	 */
	public void setAccess_key(String access_key){
		this.access_key = access_key;
	}
	
	/**
	 * Method to check whether six digit pin is present from authentication api.
	 * @return boolean
	 */
	public boolean getIsSixDigitPinPresent(){
		return is_six_digit_pin_present;
	}

	/**
	 * Method to set six digit pin present from authentication api.
	 * @return void
	 */
	public void setIsSixDigitPinPresent(boolean is_six_digit_pin_present){
		this.is_six_digit_pin_present = is_six_digit_pin_present;
	}



	/**
	 * h2h_enable, h2h_apikey, two_factor_activation_status, is_support_user, the m_modal names and
	 * the display fields have no setters. They are set by direct field access or read from a
	 * parcel.
	 */
	public int getH2hEnable() {
		return h2h_enable;
	}

	public String getH2hApikey() {
		return h2h_apikey;
	}

	public int getH2HProcessStatusFlag() {
		return h2h_process_status_flag;
	}

	/**
	 * To set H2hProcessStatusFlag.
	 * @param h2h_process_status_flag
	 * @return void
	 */
	public void setH2HProcessStatusFlag(int h2h_process_status_flag) { this.h2h_process_status_flag = h2h_process_status_flag; }

	public int getTwoFactorActivationStatus() {
		return two_factor_activation_status;
	}
	
	/**
	 * Returns the value after AppUtils.toDisplayText. The stored field is left as it is, and that
	 * raw value is what gets parceled.
	 */
	public String getMobileNumberToDisplay() {
		return AppUtils.trimSafe(mobile_number_to_display);
	}
	
	public String getEmailAddressToDisplay() {
		return AppUtils.trimSafe(email_address_to_display);
	}
	
}
