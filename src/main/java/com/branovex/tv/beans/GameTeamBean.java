/*
 * Holds one team member's position, nickname and picture path, filled either from JSON keys of the
 * same names or restored from a Parcel.
 */
package com.branovex.tv.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

/**
 * 描述：游戏开发团队成员的 model
 */

public class GameTeamBean implements Parcelable, IData {

	private String position;// 职务
	private String nick_name;// 昵称
	private String pic_path;// 照片

	public GameTeamBean() {
	}

	/**
	 * o must be non-null; a missing key becomes an empty string.
	 */
	public GameTeamBean(JSONObject o) {
		this.position = o.optString("position");
		this.nick_name = o.optString("nick_name");
		this.pic_path = o.optString("pic_path");
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getPic_path() {
		return pic_path;
	}

	public String getPosition() {
		return position;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * Raw Creator that Android uses to rebuild instances through the package-private Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public GameTeamBean createFromParcel(Parcel in) {
			return new GameTeamBean(in);
		}

		public GameTeamBean[] newArray(int size) {
			return new GameTeamBean[size];
		}
	};

	/**
	 * Reads the three strings in the exact order that writeToParcel writes them; changing one
	 * order without the other swaps fields.
	 */
	GameTeamBean(Parcel p) {
		position = p.readString();
		nick_name = p.readString();
		pic_path = p.readString();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(position);
		dest.writeString(nick_name);
		dest.writeString(pic_path);
	}
}
