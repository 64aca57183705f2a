/*
 * Holds one channel entry from the index feed as seven strings and is Parcelable, so it can travel
 * in Intents. writeToParcel and readFromParcel must keep the same field order, channel_no, title,
 * channel_type, channel_url, channel_img, ad_flag, sort_no, because a Parcel is read back by
 * position. CREATOR rebuilds objects through the Parcel constructor.
 */
package tw.com.sellania.autonet;

import android.os.Parcel;
import android.os.Parcelable;

public class IndexObject implements Parcelable {

	private String channel_no, title, channel_type, channel_url, channel_img, ad_flag, sort_no;

	/**
	 * IndexXmlHandler creates entries with this constructor and fills them through the setters as
	 * end tags arrive; fields that are never set stay null.
	 */
	public IndexObject() {

	}

	// constructor
	public IndexObject(Parcel parcel) {
		readFromParcel(parcel);

	}

	public String getChannel_no() {
		return channel_no;
	}

	public String getTitle() {
		return title;
	}

	public String getChannel_type() {
		return channel_type;
	}

	public String getChannel_url() {
		return channel_url;
	}

	public String getChannel_img() {
		return channel_img;
	}

	public String getAd_flag() {
		return ad_flag;
	}

	public String getSort_no() {
		return sort_no;
	}

	public void setChannel_no(String channelNO) {
		this.channel_no = channelNO;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setChannel_type(String channelType) {
		this.channel_type = channelType;
	}

	public void setChannel_url(String channelUrl) {
		this.channel_url = channelUrl;
	}

	public void setChannel_img(String channelImg) {
		this.channel_img = channelImg;
	}

	public void setAd_flag(String adFlag) {
		this.ad_flag = adFlag;
	}

	public void setSort_no(String sortNo) {
		this.sort_no = sortNo;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and readString returns it as null, so unset fields survive the
		// round trip.
		dest.writeString(channel_no);
		dest.writeString(title);
		dest.writeString(channel_type);
		dest.writeString(channel_url);
		dest.writeString(channel_img);
		dest.writeString(ad_flag);
		dest.writeString(sort_no);
	}

	private void readFromParcel(Parcel parcel) {
		channel_no = parcel.readString();
		title = parcel.readString();
		channel_type = parcel.readString();
		channel_url = parcel.readString();
		channel_img = parcel.readString();
		// The print sits between reads but consumes nothing from the parcel, so it does not shift
		// the read order.
		System.out.println("channel title : " + title);
		ad_flag = parcel.readString();
		sort_no = parcel.readString();
	}

	public static final Parcelable.Creator<IndexObject> CREATOR = new Parcelable.Creator<IndexObject>() {
		@Override
		public IndexObject createFromParcel(Parcel in) {
			return new IndexObject(in);
		}

		@Override
		public IndexObject[] newArray(int size) {
			return new IndexObject[size];
		}
	};

}
