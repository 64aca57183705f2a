/*
 * Holds one channel entry built from the channel XML by AutonetXmlHandler: number, title, type,
 * URL, image, three flags and a sort position. It implements Parcelable so entries can travel
 * between components inside Intents or Bundles. writeToParcel and the Parcel constructor must
 * write and read the nine fields in exactly the same order.
 */
package tw.com.sellania.autonet;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoNetObject implements Parcelable {

	private int channelNo;
	
	private String title;
	
	/**
	 * 1, 2, 3, 4
	 */
	private int channelType;
	
	private String channelUrl;
	
	private String channelImg;
	
	/**
	 * 是否本次更新
	 */
	private boolean changeFlag;
	
	/**
	 * 是否有廣告
	 */
	private boolean adFlag;
	
	/**
	 * 是否為 VIP權限
	 */
	private boolean vip;
	
	/**
	 * 順序，由小到大
	 */
	private int sortNo;
	
	public AutoNetObject() {
		
	}

	public int getChannelNo() {
		return channelNo;
	}

	public void setChannelNo(int CHANNEL_NO) {
		this.channelNo = CHANNEL_NO;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String TITLE) {
		this.title = TITLE;
	}

	public int getChannelType() {
		return channelType;
	}

	public void setChannelType(int CHANNEL_TYPE) {
		this.channelType = CHANNEL_TYPE;
	}

	public String getChannelUrl() {
		return channelUrl;
	}

	public void setChannelUrl(String CHANNEL_URL) {
		this.channelUrl = CHANNEL_URL;
	}

	public String getChannelImg() {
		return channelImg;
	}

	public void setChannelImg(String CHANNEL_IMG) {
		this.channelImg = CHANNEL_IMG;
	}

	public boolean isChangeFlag() {
		return changeFlag;
	}

	public void setChangeFlag(boolean CHANGE_FLAG) {
		this.changeFlag = CHANGE_FLAG;
	}

	public boolean isAdFlag() {
		return adFlag;
	}

	public void setAdFlag(boolean AD_FLAG) {
		this.adFlag = AD_FLAG;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean VIP) {
		this.vip = VIP;
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setSortNo(int SORT_NO) {
		this.sortNo = SORT_NO;
	}

	/**
	 * Zero means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The field order here is the parcel format; readFromParcel reads the same nine values in the
	 * same order, so a new field must be added at the same spot in both methods.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(channelNo);
		parcel.writeString(title);
		parcel.writeInt(channelType);
		parcel.writeString(channelUrl);
		parcel.writeString(channelImg);
		// Each flag is written as a byte, 1 for true and 0 for false.
		parcel.writeByte((byte) (changeFlag ? 1 : 0));
		parcel.writeByte((byte) (adFlag ? 1 : 0));
		parcel.writeByte((byte) (vip ? 1 : 0));
		parcel.writeInt(sortNo);
	}
	
	private void readFromParcel(Parcel parcel) {
		channelNo = parcel.readInt();
		title = parcel.readString();
		channelType = parcel.readInt();
		channelUrl = parcel.readString();
		channelImg = parcel.readString();
		// Only a byte equal to 1 becomes true; any other value reads as false.
		changeFlag = parcel.readByte() == 1;
		adFlag = parcel.readByte() == 1;
		vip = parcel.readByte() == 1;
		sortNo = parcel.readInt();
	}
	
	//Constructor
	public AutoNetObject(Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * Android finds this static CREATOR field by name to rebuild entries, so it must stay public
	 * static final; newArray serves arrays of entries.
	 */
	public static final Parcelable.Creator<AutoNetObject> CREATOR = new Parcelable.Creator<AutoNetObject>() {
		
		@Override
		public AutoNetObject createFromParcel(Parcel in) {
			return new AutoNetObject(in);
		}
		
		@Override
		public AutoNetObject[] newArray(int size) {
			return new AutoNetObject[size];
		}
	};
}
