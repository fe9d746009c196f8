/*
 * Rebuilds UserInfoBean objects from a Parcel and makes typed arrays, serving as the bean's
 * CREATOR.
 */
package cn.egame.terminal.sdk.pay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserInfoBeanCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel dest) {
        return new UserInfoBean(dest);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserInfoBean[size];
    }
}
