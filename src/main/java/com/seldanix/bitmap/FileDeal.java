/*
 * Writes the given image bytes to a file at save_path through a buffered stream, then decodes the
 * same bytes into a bitmap with BitmapFactory.
 */
package com.seldanix.bitmap;

import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileDeal{

	public void dealImageFile(byte[] img, String save_path){
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try{
			File rec_file = new File(save_path);
			fos = new FileOutputStream(rec_file);
			bos = new BufferedOutputStream(fos);
			bos.write(img);
		}
		catch(Exception e)
		{
			// Failures while opening or writing are only printed, and the method still goes on to
			// the decode step.
			e.printStackTrace();
		}
		finally
		{
			if(bos != null)
			{
				try
				{
					// Closing the buffered stream flushes its buffer into the file and also closes
					// the FileOutputStream under it.
					bos.close();
				}
				catch(IOException ie)
				{
					ie.printStackTrace();
				}
			}
		}
		BitmapFactory.decodeByteArray(img, 0, img.length);
	}
	
}
