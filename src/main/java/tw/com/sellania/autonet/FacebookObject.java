/*
 * Holds the four strings of a share and carries them between components as a Parcelable. The
 * no-argument constructor plus the setters build one, and the Parcel constructor rebuilds it.
 */
package tw.com.sellania.autonet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an article share carries: title, message, picture and link.
 */
public class FacebookObject implements Parcelable {

	private String name;

	private String description;

	private String picture;

	private String link;

	public FacebookObject() {

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(name);
		parcel.writeString(description);
		parcel.writeString(picture);
		parcel.writeString(link);
	}

	public FacebookObject(Parcel parcel) {
		name = parcel.readString();
		description = parcel.readString();
		picture = parcel.readString();
		link = parcel.readString();
	}

	/**
	 * Android looks up this static CREATOR by name to rebuild the object, so it must stay public
	 * static final.
	 */
	public static final Parcelable.Creator<FacebookObject> CREATOR = new Parcelable.Creator<FacebookObject>() {

		@Override
		public FacebookObject createFromParcel(Parcel in) {
			return new FacebookObject(in);
		}

		@Override
		public FacebookObject[] newArray(int size) {
			return new FacebookObject[size];
		}
	};
}
