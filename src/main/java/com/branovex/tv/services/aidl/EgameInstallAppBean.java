package com.branovex.tv.services.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An installed catalogue game as IEgameService.getValue hands it to other apps
 * (parcelable EgameInstallAppBean in the AIDL contract).
 */
public class EgameInstallAppBean implements Parcelable {

	private String name;
	private String packageName;
	private String versionCode;
	private String id;
	private String picpath;

	public EgameInstallAppBean() {
	}

	protected EgameInstallAppBean(Parcel in) {
		name = in.readString();
		packageName = in.readString();
		versionCode = in.readString();
		id = in.readString();
		picpath = in.readString();
	}

	public static final Creator<EgameInstallAppBean> CREATOR = new Creator<EgameInstallAppBean>() {

		@Override
		public EgameInstallAppBean createFromParcel(Parcel in) {
			return new EgameInstallAppBean(in);
		}

		@Override
		public EgameInstallAppBean[] newArray(int size) {
			return new EgameInstallAppBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(packageName);
		dest.writeString(versionCode);
		dest.writeString(id);
		dest.writeString(picpath);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}
}
