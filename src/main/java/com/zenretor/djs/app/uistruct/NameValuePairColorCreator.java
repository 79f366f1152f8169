/*
 * Rebuilds NameValuePairColor objects from a Parcel through that class's Parcel constructor, and
 * allocates typed arrays of it for Android's Parcelable mechanism.
 */
package com.zenretor.djs.app.uistruct;

import android.os.Parcel;
import android.os.Parcelable;

final class NameValuePairColorCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new NameValuePairColor(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new NameValuePairColor[size];
	}
}
