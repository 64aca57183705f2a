/*
 * Carries one banner entry's title, image, note and number as strings, and lets it travel between
 * components as a Parcelable. writeToParcel and readFromParcel must handle the four fields in the
 * same order, because a Parcel is read back in sequence.
 */
package tw.com.sellania.autonet;

import android.os.Parcel;
import android.os.Parcelable;

public class Type3BannerObject implements Parcelable {

	private String title;
	private String bookImg;
	private String ebookNote;
	private String bookNo;
	
	public Type3BannerObject() {
		
	}
	
	/**
	 * CREATOR calls this to rebuild an object from a received parcel.
	 */
	public Type3BannerObject(Parcel parcel) {
		
		readFromParcel(parcel);
		
	}
	
	public static final Parcelable.Creator<Type3BannerObject> CREATOR = new Parcelable.Creator<Type3BannerObject>(){
		
		@Override
		public Type3BannerObject createFromParcel(Parcel in) {
			
			return new Type3BannerObject(in);
		}

		@Override
		public Type3BannerObject[] newArray(int size) {
			
			return new Type3BannerObject[size];
		}		
	};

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

	@Override
	public int describeContents() {

		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(title);
		dest.writeString(bookImg);
		dest.writeString(ebookNote);
		dest.writeString(bookNo);
	}
	
	/**
	 * The read order must match the write order exactly, or values land in the wrong fields.
	 */
	private void readFromParcel(Parcel parcel) {
		
		title = parcel.readString();
		bookImg = parcel.readString();
		ebookNote = parcel.readString();
		bookNo = parcel.readString();
	}

}
