/*
 * Persists a cache as two files named by the path prefix plus the cache name: a ".cache" file
 * holding each value's bytes back to back, and a ".index" file holding a list of IndexObject
 * entries that give each key and its byte length in the same order. save writes the data file and
 * then the index; load reads the index, then slices the data file by the recorded sizes and puts
 * each pair into a new cache from CacheFactory. filepath is joined directly to the name, so a
 * directory path needs its trailing separator.
 */
package org.obdatra.kiara.cache.store;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.obdatra.kiara.cache.Cache;
import org.obdatra.kiara.cache.CacheException;
import org.obdatra.kiara.cache.CacheFactory;
import org.obdatra.kiara.cache.CacheObject;
import org.obdatra.priderock.util.ObjectUtils;

/** 
 * 缓存文件存储
 */
public class CacheFileStore {
	
	/**
	 * Returns null when either file is missing or any exception occurs.
	 */
	public static Cache load(String name, String filepath) {
		File file = new File(filepath + name + ".index");
		if (!file.exists()) {
			return null;
		}
		
		FileInputStream input = null;
		ObjectInputStream indexIn = null;
		ByteArrayOutputStream buffer = null;
		
		try { 
			input = new FileInputStream(file);
			
			indexIn = new ObjectInputStream(input);
			List<IndexObject> index = (List<IndexObject>)indexIn.readObject();
			
			indexIn.close();
			
			file = new File(filepath + name + ".cache");
			
			if (!file.exists()) {
				return null;
			}
			
			input = new FileInputStream(file);
			buffer = new ByteArrayOutputStream();
			int n = 0;
			int size = index.size();
			List<String> keys = new ArrayList<String>();
			List<Object> values = new ArrayList<Object>();
			
			for (int i=0; i<size; i++) {
				// Each buffer is sized from the index, so successive reads walk the data file in
				// order; with sizes 10 and 25, bytes 0-9 hold the first value and 10-34 the
				// second.
				byte[] b = new byte[index.get(i).getSize()];

				keys.add(index.get(i).getKey());
				
				n = input.read(b);
				if (n != -1) {
					buffer.write(b, 0, n);
					Object object = ObjectUtils.getObjectFromBytes(buffer.toByteArray());
					values.add(object);
					buffer.reset();
				} 
			}
			
			input.close();
			buffer.close();
			
			// The cache is created and filled only after every value has been read.
			Cache cache = CacheFactory.getInstance().createCache(name);
			for (int i=0; i<size; i++) {
				cache.put(keys.get(i), values.get(i));
			}
			return cache;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
			}
		}
	}
	
	public static void save(String name, String filepath, Cache cache) throws CacheException {
		Collection<CacheObject> cacheObjects = cache.getCacheObjectSet();
		
		if (cacheObjects.size() > 0) {
			FileOutputStream fileOut = null;
			DataOutputStream dataOut = null;
			List<IndexObject> index = new ArrayList<IndexObject>();
			
			try {	
				fileOut = new FileOutputStream(filepath + name + ".cache");
				dataOut = new DataOutputStream(fileOut);
				
				for (CacheObject cacheObject : cacheObjects) {
					byte[] data = ObjectUtils.getBytes(cacheObject.getValue());
					// The index entry is added in iteration order, so the n-th index entry
					// describes the n-th block written.
					index.add(new IndexObject(data.length, cacheObject.getKey()));
					dataOut.write(data);
				}
				
				dataOut.close();
				fileOut.close();
				
				fileOut = new FileOutputStream(filepath + name + ".index");
				dataOut = new DataOutputStream(fileOut);
				// The whole index list goes out as one block, which load reads back with
				// ObjectInputStream.
				dataOut.write(ObjectUtils.getBytes(index));
				
				dataOut.close();
				fileOut.close();
			} catch (IOException e) {
				throw new CacheException(e);
			} finally {
				try {
					if (dataOut != null) {
						dataOut.close();
					}
				} catch (IOException e) {
				}
			}
		} else {
			// An empty cache leaves no files, so a later load finds nothing to restore.
			new File(filepath + name + ".index").delete();
			new File(filepath + name + ".cache").delete();
		}
	}	

}
