package com.jalvetix.model;

/**
 * Mutable selection holder; until a setter runs, the id is 0 and the name and code are null.
 */
public final class SelectionState {
	/**
	 * @return the selectedId
	 */
	public final int getSelectedId() {
		return selectedId;
	}

	/**
	 * @param selectedId the selectedId to set
	 */
	public final void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

	/**
	 * @return the selectedName
	 */
	public final String getSelectedName() {
		return selectedName;
	}

	/**
	 * @param selectedName the selectedName to set
	 */
	public final void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
	}

	/**
	 * @return the selectedCode
	 */
	public final String getSelectedCode() {
		return selectedCode;
	}

	/**
	 * @param selectedCode the selectedCode to set
	 */
	public final void setSelectedCode(String selectedCode) {
		this.selectedCode = selectedCode;
	}

	private int selectedId;
	private String selectedName;
	private String selectedCode;
}
