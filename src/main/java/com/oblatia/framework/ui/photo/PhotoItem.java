/*
 * Mutable holder for one photo Uri, null until setUri is called.
 */
package com.oblatia.framework.ui.photo;

import android.net.Uri;

public class PhotoItem {
	
	private Uri uri;
	
	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}


}
