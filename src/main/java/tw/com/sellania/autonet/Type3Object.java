/*
 * Carries one ebook entry from the listing XML (sort order, number, titles, URL, image and an ad
 * flag) and can be written to and rebuilt from a Parcel. writeToParcel and readFromParcel must
 * keep the same field order, because a Parcel is read back by position.
 */
package tw.com.sellania.autonet;

import android.os.Parcel;
import android.os.Parcelable;

public class Type3Object implements Parcelable {

	private int		efileSort;

	private String	efileNo, efileTitle, efileSubtitle, efileUrl, efileImg;

	private boolean ad;

	/**
	 * Used by Type3XmlHandler, which fills the fields through the setters.
	 */
	public Type3Object() {

	}

	/**
	 * Called by CREATOR to rebuild an object from the parcel.
	 */
	public Type3Object(Parcel parcel) {

		readFromParcel(parcel);

	}

	public int getEfileSort() {

		return efileSort;

	}

	public void setEfileSort(int efileSort) {

		this.efileSort = efileSort;

	}

	public String getEfileNo() {

		return efileNo;

	}

	public void setEfileNo(String efileNo) {

		this.efileNo = efileNo;

	}

	public String getEfileTitle() {

		return efileTitle;

	}

	public void setEfileTitle(String efileTitle) {

		this.efileTitle = efileTitle;

	}

	public String getEfileSubtitle() {

		return efileSubtitle;

	}

	public void setEfileSubtitle(String efileSubtitle) {

		this.efileSubtitle = efileSubtitle;

	}

	public String getEfileUrl() {

		return efileUrl;

	}

	public void setEfileUrl(String efileUrl) {

		this.efileUrl = efileUrl;

	}

	public String getEfileImg() {

		return efileImg;

	}

	public void setEfileImg(String efileImg) {

		this.efileImg = efileImg;

	}

	public boolean isAd() {

		return ad;

	}

	public void setAd(boolean ad) {

		this.ad = ad;

	}

	@Override
	public int describeContents() {

		// No file descriptors are written, so the flag mask is 0.
		return 0;

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(efileSort);

		dest.writeString(efileNo);

		dest.writeString(efileTitle);

		dest.writeString(efileSubtitle);

		dest.writeString(efileUrl);

		dest.writeString(efileImg);

		// The boolean is stored as one byte, 1 for true and 0 for false.
		dest.writeByte((byte) (ad ? 1 : 0));

	}

	private void readFromParcel(Parcel parcel) {

		efileSort = parcel.readInt();

		efileNo = parcel.readString();

		efileTitle = parcel.readString();

		efileSubtitle = parcel.readString();

		efileUrl = parcel.readString();

		efileImg = parcel.readString();

		// Any byte other than 1 reads back as false.
		ad = parcel.readByte() == 1;

	}

	/**
	 * Parcelable requires CREATOR, for example when Bundle.getParcelable rebuilds the object.
	 */
	public static final Parcelable.Creator<Type3Object>	CREATOR	= new Parcelable.Creator<Type3Object>() {

																	@Override
																	public Type3Object createFromParcel(Parcel in) {

																		return new Type3Object(in);

																	}

																	@Override
																	public Type3Object[] newArray(int size) {

																		return new Type3Object[size];

																	}

																};

}
