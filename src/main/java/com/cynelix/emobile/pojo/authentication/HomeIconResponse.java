package com.cynelix.emobile.pojo.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Home Icon response
 */
public class HomeIconResponse implements Parcelable {
	
	public String status;
    public HomeIcons response;

	/**
	 * Built lazily by getCountMap and also parceled, so a restored instance keeps the map without
	 * rebuilding it.
	 */
	public HashMap<String, String[]> countMap;

	/**
	 * Get the comma separated values of each home icon by name
	 * @return map of icon name to its values, or null on error
	 */
	public Map<String, String[]> getCountMap() {
		
		try {
			// Built once. After that the non-null map is returned as is until setResponse clears
			// it.
			if (countMap == null) {
				countMap = new HashMap<String, String[]>();
				
				// With a null response the empty map is still cached until a response is set.
				if (response != null) {
					
					if (response.getEncounters() != null){
						// Splits on commas, so "3,1" gives ["3", "1"]. String.split drops trailing
						// empty strings, so "3," gives just ["3"].
						countMap.put("Encounters", response.getEncounters().split(","));
					}
					if(response.getLabs() != null){
						countMap.put("Labs", response.getLabs().split(","));
					}
					
					if(response.getMessages() != null){
						countMap.put("Messages", response.getMessages().split(","));
					}
					
					if(response.getSchedule() != null){
						countMap.put("Schedule", response.getSchedule().split(","));
					}	
					if(response.getBilling()!= null ){
					countMap.put("Billing",response.getBilling().split(","));
					}				

					if(response.getRefills() != null ){
					countMap.put("Refills",response.getRefills().split(","));					
					}
					
					if(response.getSettings() != null ){
					countMap.put("Settings",response.getSettings().split(","));
					}
					if(response.getSearch() != null ){
					countMap.put("Search" , response.getSearch().split(","));
					}
					if(response.getLogout() != null ){
					// Keys are case-sensitive and not uniform: logout, reviewPN and h2hCallLogs
					// start lowercase, the rest uppercase.
					countMap.put("logout" , response.getLogout().split(","));
					}
					if(response.getNewPatient() != null ){
					countMap.put("NewPatient" , response.getNewPatient().split(","));
					}		
					if(response.getReviewPN() != null ){
					countMap.put("reviewPN" , response.getReviewPN().split(","));
					}

					if(response.getH2hCallLogs() != null ){
						countMap.put("h2hCallLogs" , response.getH2hCallLogs().split(","));
					}
				}
			}
			return countMap;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Get the response in home icons format
	 * @return home icons
	 */
	public HomeIcons getResponse() {
		return response;
	}

	/**
	 * Get the status
	 * @return status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Setter for response
	 * @param response Home icons
	 */
	public void setResponse(HomeIcons response) {
		this.response = response;
		this.countMap = null;
	}

	/**
	 * Setter for status
	 * @param status Status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(status);
		// The order status, response, countMap must match the Parcel constructor.
		dest.writeParcelable(response, flags);
		dest.writeSerializable(countMap);
	}
	/**
	 * Creates responses from a parcel
	 */
	public static final Parcelable.Creator<HomeIconResponse> CREATOR = new Parcelable.Creator<HomeIconResponse>() {
		/**
		 * Create a response from the parcel
		 */
		@Override
		public HomeIconResponse createFromParcel(Parcel in) {
			return new HomeIconResponse(in);
		}

		/**
		 * Create a new array of responses
		 */
		@Override
		public HomeIconResponse[] newArray(int size) {
			return new HomeIconResponse[size];
		}
	};

	/**
	 * Read a response from a parcel
	 * @param in parcel to read
	 */
	private HomeIconResponse(Parcel in) {
		status = in.readString();
		// Uses the HomeIcons class loader so the nested Parcelable can be resolved on read.
		response = in.readParcelable(HomeIcons.class.getClassLoader());
		// A null map written by writeSerializable reads back as null.
		countMap = (HashMap<String, String[]>) in.readSerializable();
	}
	
	/**
	 * Create an empty response
	 */
	public HomeIconResponse(){
		
	}
}
