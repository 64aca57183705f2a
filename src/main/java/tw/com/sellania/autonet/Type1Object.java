/*
 * Value object for one news item, with getters and setters, that can cross Activities as a
 * Parcelable. The Parcel constructor delegates to readFromParcel and CREATOR uses that
 * constructor, so the field order in writeToParcel is the whole wire format.
 */
package tw.com.sellania.autonet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news item of a type 1 channel, filled by Type1XmlHandler and passed to
 * Type1ContentActivity as a Parcelable; writeToParcel and readFromParcel keep the same order.
 */
public class Type1Object implements Parcelable {

	private String title;

	private String link;

	private String newsImg;

	private String description;

	private String pubDate;

	private String author;

	/**
	 * Has only a setter here; it is written to and read from the parcel but never read back
	 * through this class.
	 */
	private int sortNo;

	public Type1Object() {

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getNewsImg() {
		return newsImg;
	}

	public void setNewsImg(String newsImg) {
		this.newsImg = newsImg;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Writes seven values, six strings and then the int; a null string is written and read
		// back as null.
		parcel.writeString(title);
		parcel.writeString(link);
		parcel.writeString(newsImg);
		parcel.writeString(description);
		parcel.writeString(pubDate);
		parcel.writeString(author);
		parcel.writeInt(sortNo);
	}

	/**
	 * Must read in exactly the write order, because a mismatch would silently shift values between
	 * fields.
	 */
	private void readFromParcel(Parcel parcel) {
		title = parcel.readString();
		link = parcel.readString();
		newsImg = parcel.readString();
		description = parcel.readString();
		pubDate = parcel.readString();
		author = parcel.readString();
		sortNo = parcel.readInt();
	}

	public Type1Object(Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * Android finds this public static field by name when it unparcels a Type1Object.
	 */
	public static final Parcelable.Creator<Type1Object> CREATOR = new Parcelable.Creator<Type1Object>() {

		@Override
		public Type1Object createFromParcel(Parcel in) {
			return new Type1Object(in);
		}

		@Override
		public Type1Object[] newArray(int size) {
			return new Type1Object[size];
		}
	};
}
