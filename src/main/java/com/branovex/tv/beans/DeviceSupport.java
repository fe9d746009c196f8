/*
 * Reads one device entry from a JSON object at construction, storing its string fields and a list
 * of large image URLs for the getters.
 */
package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceSupport implements IData {
	private String deviceType;
	private String deviceId;
	private String deviceName;
	private String smallImageUrl;
    /**
     * Starts empty, so the getter returns an empty list rather than null when the JSON has no
     * image array.
     */
    private ArrayList bigImageUrlList = new ArrayList();

	public DeviceSupport(JSONObject deviceTypeObject) {
		
		deviceName = deviceTypeObject.optString("name");
		deviceId = deviceTypeObject.optString("id");
		deviceType = deviceTypeObject.optString("device_type");
		smallImageUrl = deviceTypeObject.optString("small_img_url");
		// optJSONArray returns null when the key is absent or not an array, hence the check;
		// missing string keys become empty strings through optString.
		JSONArray bigImageArray = deviceTypeObject.optJSONArray("img_url_list");
		if (bigImageArray != null) {
			for(int i=0;i<bigImageArray.length();i++){
			   bigImageUrlList.add(bigImageArray.optString(i));
			}
		}
	}
    public ArrayList getBigImageUrlList(){
   	  return bigImageUrlList;
     }
    public String getDeviceId(){
      	return deviceId;
       }
      public String getDeviceName(){
      	return deviceName;
       }
      public String getDeviceType(){
      	return deviceType;
       }
    public String getSmallImageUrl(){
      	return smallImageUrl;
       }
}
