/*
 * A mutable download task record with one public field per task table column. It is Parcelable so
 * it can be passed inside Intents and between processes. The parcel constructor and writeToParcel
 * must list the fields in the same order and with the same types.
 */
package cn.egame.terminal.download.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.egame.terminal.download.provider.DownHelper;

/**
 * @description 下载任务实体
 */
public class DownItem implements Parcelable {
	public long 	_id;
	public String 	showName;
	public String 	keyName;
	public String 	suffix;
	public String 	sort;
	public String 	mimeType;
	public String 	iconPath;
	public String 	downUrl;
	/**
	 * These defaults (sdcard location, range resume, zero sizes) stay in place for items whose
	 * factory method does not set them.
	 */
	public int 		locationCode 	= DownHelper.LOCATION_SDCARD;
	public String 	storePath;
	public String 	source;
	public long 	downSize 		= 0L;
	public long 	totalSize 		= 0L;
	public String 	md5;
	public int 		state;
	public int 		method 			= DownHelper.METHOD_RANGE;
	public int 		errorCode;
	public String 	bak;
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them. If a field is added or
	 * moved in one method but not the other, every later field reads misaligned data.
	 */
	DownItem(Parcel in) {
		_id = in.readLong();
		showName = in.readString();
		keyName = in.readString();
		suffix = in.readString();
		sort = in.readString();
		mimeType = in.readString();
		iconPath = in.readString();
		downUrl = in.readString();
		locationCode = in.readInt();
		storePath = in.readString();
		source = in.readString();
		downSize = in.readLong();
		totalSize = in.readLong();
		md5 = in.readString();
		state = in.readInt();
		method = in.readInt();
		errorCode = in.readInt();
		bak = in.readString();
	}
	
	public DownItem(){
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeLong(_id);
		dest.writeString(showName);
		dest.writeString(keyName);
		dest.writeString(suffix);
		dest.writeString(sort);
		dest.writeString(mimeType);
		dest.writeString(iconPath);
		dest.writeString(downUrl);
		dest.writeInt(locationCode);
		dest.writeString(storePath);
		dest.writeString(source);
		dest.writeLong(downSize);
		dest.writeLong(totalSize);
		dest.writeString(md5);
		dest.writeInt(state);
		dest.writeInt(method);
		dest.writeInt(errorCode);
		dest.writeString(bak);
	}
	
    /**
     * Android looks up this static CREATOR by name to rebuild items and arrays from a Parcel.
     */
    public static final Parcelable.Creator<DownItem> CREATOR = new Creator<DownItem>() {  
        public DownItem createFromParcel(Parcel source) {  
            return new DownItem(source);  
        }  
    
        public DownItem[] newArray(int size) {  
            return new DownItem[size];  
        }  
    }; 
	
	/**
	 * Joins the fields with spaces in parcel order; null strings print as "null".
	 */
	public String toString() {
		return _id + " " + showName + " " + keyName + " " + suffix + " " + sort + " " +
				mimeType + " " + iconPath + " " + downUrl + " " + locationCode + " " + storePath + " " + 
				source + " " + downSize + " " + totalSize + " " + md5 + " " + state + " " + 
				method + " " +	errorCode + " " + bak + " ";
	}
	
}
