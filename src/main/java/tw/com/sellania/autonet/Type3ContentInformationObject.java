/*
 * Describes one type 3 file, holding its book image, titles, numbers and xml address, and passes
 * it between components as a Parcelable. In the content activity, efileTitle, efileSubtitle and
 * xml become a new bookmark's title, description and content URL. The seven strings are written
 * and read in one fixed order.
 */
package tw.com.sellania.autonet;

import android.os.Parcel;
import android.os.Parcelable;

public class Type3ContentInformationObject implements Parcelable{

	private String bookImg;
	private String etitle;
	private String bookNo;
	private String efileNo;
	private String efileTitle;
	private String efileSubtitle;
	private String xml;
	
	public Type3ContentInformationObject() {
		
	}
	
	public Type3ContentInformationObject(Parcel parcel) {
		
		readFromParcel(parcel);
	}
	
	/**
	 * Parcelable requires this static CREATOR to rebuild instances and arrays.
	 */
	public static final Parcelable.Creator<Type3ContentInformationObject> CREATOR = new Parcelable.Creator<Type3ContentInformationObject>() {

		@Override
		public Type3ContentInformationObject createFromParcel(Parcel in) {
			
			return new Type3ContentInformationObject(in);
		}

		@Override
		public Type3ContentInformationObject[] newArray(int size) {

			return new Type3ContentInformationObject[size];
		}
	};
	
	public String getBookImg() {
		return bookImg;
	}

	public void setBookImg(String bookImg) {
		this.bookImg = bookImg;
	}

	public String getEtitle() {
		return etitle;
	}

	public void setEtitle(String etitle) {
		this.etitle = etitle;
	}

	public String getBookNo() {
		return bookNo;
	}

	public void setBookNo(String bookNo) {
		this.bookNo = bookNo;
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

	/**
	 * The content activity stores this value as the bookmark's content URL.
	 */
	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	@Override
	public int describeContents() {
		// Nothing special such as a file descriptor is written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// Seven strings in fixed order, and readFromParcel reads them back in that order.
		dest.writeString(bookImg);
		dest.writeString(etitle);
		dest.writeString(bookNo);
		dest.writeString(efileNo);
		dest.writeString(efileTitle);
		dest.writeString(efileSubtitle);
		dest.writeString(xml);
	}
	
	private void readFromParcel(Parcel parcel) {
		
		// A mismatch with the write order raises no error; it only shifts each value into the
		// wrong field.
		bookImg = parcel.readString();
		etitle = parcel.readString();
		bookNo = parcel.readString();
		efileNo = parcel.readString();
		efileTitle = parcel.readString();
		efileSubtitle = parcel.readString();
		xml = parcel.readString();
		
	
	}
}
