/*
 * Holds one banner entry's title, book image, note and book number as strings, and lets it pass
 * between Android components as a Parcelable. writeToParcel and readFromParcel move the four
 * fields in one fixed order, and CREATOR rebuilds an instance through the Parcel constructor.
 */
package tw.com.vw.autonet;

import android.os.Parcel;
import android.os.Parcelable;

public class Type3BannerObject implements Parcelable {

	private String title;
	private String bookImg;
	private String ebookNote;
	private String bookNo;

	public Type3BannerObject() {
	}

	public Type3BannerObject(Parcel parcel) {
		this.readFromParcel(parcel);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBookImg() {
		return bookImg;
	}

	public void setBookImg(String bookImg) {
		this.bookImg = bookImg;
	}

	public String getEbookNote() {
		return ebookNote;
	}

	public void setEbookNote(String ebookNote) {
		this.ebookNote = ebookNote;
	}

	public String getBookNo() {
		return bookNo;
	}

	public void setBookNo(String bookNo) {
		this.bookNo = bookNo;
	}

	/**
	 * Android finds this static CREATOR by name when it unparcels the class; createFromParcel
	 * delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<Type3BannerObject> CREATOR = new Parcelable.Creator<Type3BannerObject>() {
		@Override
		public Type3BannerObject createFromParcel(Parcel in) {
			return new Type3BannerObject(in);
		}

		@Override
		public Type3BannerObject[] newArray(int size) {
			return new Type3BannerObject[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match readFromParcel, because a Parcel keeps values by position and not
		// by name. Swapping two lines would put the title into bookImg, for example.
		dest.writeString(this.title);
		dest.writeString(this.bookImg);
		dest.writeString(this.ebookNote);
		dest.writeString(this.bookNo);
	}

	private void readFromParcel(Parcel parcel) {
		this.title = parcel.readString();
		this.bookImg = parcel.readString();
		this.ebookNote = parcel.readString();
		this.bookNo = parcel.readString();
	}
}
