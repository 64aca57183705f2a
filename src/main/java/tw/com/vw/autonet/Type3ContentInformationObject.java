/*
 * Carries the descriptive data of one content file, such as book and file numbers, titles, an
 * image and an xml value, and can pass between Android components as a Parcelable. writeToParcel
 * and readFromParcel write and read seven strings in one fixed order, and CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package tw.com.vw.autonet;

import android.os.Parcel;
import android.os.Parcelable;

public class Type3ContentInformationObject implements Parcelable {

	private String bookImg;
	private String etitle;
	private String bookNo;
	private String efileNo;
	private String efileTitle;
	private String efileSubtitle;
	/**
	 * Returned by getXml; the content activity stores this value as a bookmark's content URL.
	 */
	private String xml;

	public Type3ContentInformationObject(){}
	
	public Type3ContentInformationObject(Parcel parcel){
		this.readFromParcel(parcel);
	}
	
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

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}
	
	public static final Parcelable.Creator<Type3ContentInformationObject> CREATOR = new Parcelable.Creator<Type3ContentInformationObject>() {  
		public Type3ContentInformationObject createFromParcel(Parcel in) { 
			return new Type3ContentInformationObject(in);  
		}  
		public Type3ContentInformationObject[] newArray(int size) {  
			return new Type3ContentInformationObject[size];  
		}  
	};

	@Override
	public int describeContents() {
		// Zero signals that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must mirror readFromParcel field by field. A Parcel keeps values by
		// position, so a new field must be added at the same place in both methods, or every later
		// field would read the wrong value.
		dest.writeString(this.bookImg);
		dest.writeString(this.etitle);
		dest.writeString(this.bookNo);
		dest.writeString(this.efileNo);
		dest.writeString(this.efileTitle);
		dest.writeString(this.efileSubtitle);
		dest.writeString(this.xml);
	}
	
	private void readFromParcel(Parcel parcel){
		this.bookImg = parcel.readString();
		this.etitle = parcel.readString();
		this.bookNo = parcel.readString();
		this.efileNo = parcel.readString();
		this.efileTitle = parcel.readString();
		this.efileSubtitle = parcel.readString();
		this.xml = parcel.readString();
	}
}
