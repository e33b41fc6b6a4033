package com.jalvetix.model;

/**
 * Plain mutable holder; label, imageUrl and code start null and change only through the setters.
 */
public final class TagItem {

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the imageUrl
	 */
	public final String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param imageUrl
	 *            the imageUrl to set
	 */
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	private String label;
	private String imageUrl;
	private String code;

	/**
	 * @return the code
	 */
	public final String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public final void setCode(String code) {
		this.code = code;
	}
}
