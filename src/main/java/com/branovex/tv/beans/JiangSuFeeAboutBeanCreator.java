package com.branovex.tv.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Uses JiangSuFeeAboutBean's package-private Parcel constructor, so it must stay in the same package.
 */
final class JiangSuFeeAboutBeanCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new JiangSuFeeAboutBean(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new JiangSuFeeAboutBean[size];
	}
}
