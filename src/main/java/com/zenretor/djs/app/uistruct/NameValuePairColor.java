/*
 * Row value passed between screens as a Parcelable; writeToParcel and the Parcel constructor must
 * use the same field order: name, value, color.
 */
package com.zenretor.djs.app.uistruct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 明细表的一行：名称、值和值的显示颜色，经 Intent 在交易页之间传递。
 */
public class NameValuePairColor implements Parcelable {

	/**
	 * Android finds this field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new NameValuePairColorCreator();

	public String name;
	public String value;
	public int color;

	public NameValuePairColor() {
	}

	/**
	 * Reads fields in the exact order writeToParcel wrote them; changing one side without the
	 * other mixes up the fields.
	 */
	NameValuePairColor(Parcel source) {
		name = source.readString();
		value = source.readString();
		color = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(value);
		dest.writeInt(color);
	}
}
