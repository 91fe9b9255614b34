/*
 * Carries share content as five strings exposed through getters, with a bracketed toString for
 * logging.
 */
package com.peltetra.framework.controller.info;

public class ShareInfo {
	private String mCallback;
	private String mCaption;
	private String mDescription;
	private String mLink;
	private String mPictureUrl;

	public String getCallback() {
		return mCallback;
	}

	public String getCaption() {
		return mCaption;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getLink() {
		return mLink;
	}

	public String getPictureUrl() {
		return mPictureUrl;
	}

	@Override
	public String toString() {
		return "[callback:" + mCallback + ",caption:" + mCaption + ",description:" + mDescription + ",link:"
				+ mLink + ",pictureUrl:" + mPictureUrl + "]";
	}
}
