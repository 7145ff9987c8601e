package com.dalnera.xiaobao.mission;

import android.graphics.Bitmap;

import com.dalnera.xiaobao.common.Encrypt;
import com.dalnera.xiaobao.common.FileSystem;
import com.dalnera.xiaobao.common.ImageCache;
import com.dalnera.xiaobao.common.Network;
import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.page.PageManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Mission that resolves a url to a Bitmap; handle returns that Bitmap as its result.
 */
public class ImageLoader extends Mission {
	private String url = null;
	
	public ImageLoader(String mission,String url){
		// The owning page is the one current when the loader is constructed, not when handle runs.
		super(mission,PageManager.getInstance().getCurrent());
		this.url = url;
	}
	public String getUrl(){
		return this.url;
	}
	@Override
	public Object handle() throws Exception {
		Schema.Uri uri = Schema.parse(url);
		Bitmap bitmap = null;
		ImageCache cache = ImageCache.getInstance();
		if(uri.getType() == Schema.REMOTE){
			// Only REMOTE URIs use the cache. The cache file is named from the MD5 of the full
			// url, so urls that differ only in the query get separate entries.
			if(!cache.isCached(url)){
				// Download the remote image into the cache, then load it from there
				OutputStream fos = Schema.parse("cache://image-" + Encrypt.MD5(url)).getWriter();
				InputStream is = null;
				try{
				is = Network.read(url, null, 1000);
				byte[] buffer = new byte[128];
				int length;
				ByteArrayOutputStream bos = new ByteArrayOutputStream(1024 * 4);
				// read returns -1 at the end of the stream. Only length bytes from each pass are
				// copied, so a final partial buffer adds no stray bytes.
				while((length = is.read(buffer)) > -1){
					bos.write(buffer, 0, length);	
				}
				// The whole body is held in memory and written in one call.
				FileSystem.write(fos,bos.toByteArray());
				}finally{
					if(is != null)
						is.close();
					fos.close();
				}
				bitmap = cache.get(url);
			}else{
				bitmap = cache.get(url);
			}
		}else{
			// Local files with a query string are loaded as thumbnails
			if(uri.getType() == Schema.LOCAL && url.indexOf('?') > -1)
				bitmap = FileSystem.getThumbnail(url);
			else
				bitmap = uri.getBitmap();				
		}
		return bitmap;
	}
}
