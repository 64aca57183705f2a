/*
 * Holds two object URL strings, one for the left side and one for the right, with plain getters
 * and setters.
 */
package tw.com.vw.autonet;

public class Type3ContentLandscapeObject {

	private String objUrlL;
	private String objUrlR;

	public String getObjUrlL() {
		return objUrlL;
	}

	public void setObjUrlL(String objUrlL) {
		this.objUrlL = objUrlL;
	}

	public String getObjUrlR() {
		return objUrlR;
	}

	public void setObjUrlR(String objUrlR) {
		this.objUrlR = objUrlR;
	}
}
