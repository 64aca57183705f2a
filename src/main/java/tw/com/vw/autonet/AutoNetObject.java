/*
 * Describes one channel entry: its number, type, sort order, link, title, image and three yes/no
 * flags. Fields are filled one by one through setters, and the entry travels between components as
 * a Parcelable. AutonetXmlHandler builds one of these per channel element. Serialization is
 * positional, so writeToParcel and readFromParcel must keep the same sequence of ints, strings and
 * bytes.
 */
package tw.com.vw.autonet;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoNetObject implements Parcelable {
	private int channelNo;
	private int channelType;
	private int sortNo;
	private String channelUrl;
	private String title;
	private String channelImg;
	private boolean changeFlag;
	private boolean adFlag;
	private boolean vip;

	/**
	 * The empty constructor lets the XML handler create an instance and set each field as its
	 * element ends.
	 */
	public AutoNetObject() {
	}

	public AutoNetObject(Parcel parcel) {
		readFromParcel(parcel);
	}

	public int getChannelNo() {
		return channelNo;
	}

	public void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getChannelType() {
		return channelType;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public String getChannelUrl() {
		return channelUrl;
	}

	public void setChannelUrl(String channelUrl) {
		this.channelUrl = channelUrl;
	}

	public String getChannelImg() {
		return channelImg;
	}

	public void setChannelImg(String channelImg) {
		this.channelImg = channelImg;
	}

	public boolean isChangeFlag() {
		return changeFlag;
	}

	public void setChangeFlag(boolean changeFlag) {
		this.changeFlag = changeFlag;
	}

	public boolean isAdFlag() {
		return adFlag;
	}

	public void setAdFlag(boolean adFlag) {
		this.adFlag = adFlag;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(channelNo);
		dest.writeString(title);
		dest.writeInt(channelType);
		dest.writeString(channelUrl);
		dest.writeString(channelImg);
		// Booleans go out as single bytes, 1 for true and 0 for false, because the reader compares
		// each byte with 1.
		dest.writeByte((byte) (changeFlag ? 1 : 0));
		dest.writeByte((byte) (adFlag ? 1 : 0));
		dest.writeByte((byte) (vip ? 1 : 0));
		dest.writeInt(sortNo);
	}

	public static final Creator<AutoNetObject> CREATOR = new Creator<AutoNetObject>() {

		@Override
		public AutoNetObject createFromParcel(Parcel in) {
			return new AutoNetObject(in);
		}

		@Override
		public AutoNetObject[] newArray(int size) {
			return new AutoNetObject[size];
		}
	};

	/**
	 * Mirrors writeToParcel: an int, a string, an int, two strings, three flag bytes and an int.
	 * Swapping any two values of the same type would misassign them without any error.
	 */
	private void readFromParcel(Parcel parcel) {
		channelNo = parcel.readInt();
		title = parcel.readString();
		channelType = parcel.readInt();
		channelUrl = parcel.readString();
		channelImg = parcel.readString();
		changeFlag = parcel.readByte() == 1;
		adFlag = parcel.readByte() == 1;
		vip = parcel.readByte() == 1;
		sortNo = parcel.readInt();
	}
}
