/*
 * Binds SimpleAdapter data to ImageViews: a byte array is turned into a bitmap through
 * StaticValues.getImage, and null clears the image.
 */
package com.prisaRio.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

public class MyViewBinder implements SimpleAdapter.ViewBinder {

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		boolean isSet = false;
		//若获取的对象是图片
		if ((view instanceof ImageView)&(data instanceof byte[])) {
			Bitmap image = StaticValues.getImage((byte[]) data);
			ImageView iv = (ImageView) view;
			iv.setImageBitmap(image);
			isSet=true;
		}else if((view instanceof ImageView)&(data==null)){
			ImageView iv = (ImageView)view;
			iv.setImageBitmap(null);
			isSet=true;
		}
		
		// Returning false leaves SimpleAdapter to bind any other view or data type itself.
		return isSet;
	}

}
