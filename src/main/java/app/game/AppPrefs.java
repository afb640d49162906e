/*
 * Reads and writes primitive settings in the app's private SharedPreferences file, named after the
 * package. Both key and value are passed through AppUtils.crypt with the key from
 * AppUtils.getCryptKey, then Base64-encoded without line wraps. Reads apply the same crypt call to
 * the Base64-decoded text. Values are stored as their decimal string form and parsed back with the
 * matching valueOf. The settings methods reach storage through TApplication.instance, so they need
 * the application object to exist first, and every exception is printed and swallowed.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import app.util.AppUtils;

import com.obvivio.socks2048.TApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AppPrefs {
	
	/**
	 * Buffers the whole stream in memory, decrypts it with the context's crypt key and decodes it
	 * into a square drawable. If decryption, decoding or scaling throws, it returns null; for
	 * example, undecodable bytes make decodeByteArray return null and the scaling call then fails.
	 */
	public static BitmapDrawable decodeDrawable(Context context, InputStream inputStream, int sizeInPx) {
		byte[] imgData = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] chunk = new byte[400000];
			int readLen;
			// Reading stops as soon as read returns 0 or -1 (end of stream).
			while ((readLen = inputStream.read(chunk)) > 0) {
			    baos.write(chunk, 0, readLen);
			}
			baos.flush();
			imgData = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			imgData = AppUtils.crypt(imgData, AppUtils.getCryptKey(context));
	
			Bitmap bmpOriginal = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
			// Both sides are forced to sizeInPx, ignoring the aspect ratio: a 300x200 image with
			// sizeInPx 96 becomes 96x96. Passing true enables bilinear filtering.
			Bitmap bmpResized = Bitmap.createScaledBitmap(bmpOriginal, sizeInPx, sizeInPx, true);
		    BitmapDrawable resultDrawable = new BitmapDrawable(context.getResources(), bmpResized);
		    // Scaling to the image's own size hands back the same bitmap, which the drawable uses.
		    if (bmpResized != bmpOriginal) {
		        bmpOriginal.recycle();
		    }

	        return resultDrawable;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
    /**
     * The plain key is transformed exactly as in putFloat, so a get and a put on the same name hit
     * the same entry. The default's text form is used as getString's fallback. A missing key, e.g.
     * default 0.5, yields "0.5", matches, and returns 0.5 without decoding. If anything throws,
     * such as text that is not Base64 or not a float, it returns 0 whatever the default.
     */
    public static float getFloat(String key, float defaultFloat) {
    	try {
        	key = android.util.Base64.encodeToString(AppUtils.crypt(key.getBytes(), AppUtils.getCryptKey(TApplication.instance)), android.util.Base64.NO_WRAP);
			SharedPreferences aPrefs = TApplication.instance.getSharedPreferences(
			        TApplication.instance.getPackageName(), Context.MODE_PRIVATE);
			String encodedStr = aPrefs.getString(key, "" + defaultFloat);
			if (!encodedStr.equalsIgnoreCase("" + defaultFloat)) {
			    byte[] decodedBytes = AppUtils.crypt(android.util.Base64.decode(encodedStr, android.util.Base64.NO_WRAP), 
			    		AppUtils.getCryptKey(TApplication.instance));
			    return Float.valueOf(new String(decodedBytes));
		    }
        	return defaultFloat;
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	return 0;
    }	
	
    /**
     * Works like getFloat but parses with Integer.valueOf; any failure returns 0 rather than
     * defaultInt.
     */
    public static int getInt(String key, int defaultInt) {
    	try {
        	key = android.util.Base64.encodeToString(AppUtils.crypt(key.getBytes(), AppUtils.getCryptKey(TApplication.instance)), android.util.Base64.NO_WRAP);
			SharedPreferences aPrefs = TApplication.instance.getSharedPreferences(
			        TApplication.instance.getPackageName(), Context.MODE_PRIVATE);
			String encodedStr = aPrefs.getString(key, "" + defaultInt);
			if (!encodedStr.equalsIgnoreCase("" + defaultInt)) {
			    byte[] decodedBytes = AppUtils.crypt(android.util.Base64.decode(encodedStr, android.util.Base64.NO_WRAP), 
			    		AppUtils.getCryptKey(TApplication.instance));
			    return Integer.valueOf(new String(decodedBytes));
		    }
        	return defaultInt;
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	return 0;
    }	
    
    /**
     * Works like getFloat but parses with Long.valueOf; any failure returns 0 rather than
     * defaultLong.
     */
    public static long getLong(String key, long defaultLong) {
    	try {
        	key = android.util.Base64.encodeToString(AppUtils.crypt(key.getBytes(), AppUtils.getCryptKey(TApplication.instance)), android.util.Base64.NO_WRAP);
			SharedPreferences aPrefs = TApplication.instance.getSharedPreferences(
			        TApplication.instance.getPackageName(), Context.MODE_PRIVATE);
			String encodedStr = aPrefs.getString(key, "" + defaultLong);
			if (!encodedStr.equalsIgnoreCase("" + defaultLong)) {
			    byte[] decodedBytes = AppUtils.crypt(android.util.Base64.decode(encodedStr, android.util.Base64.NO_WRAP), 
			    		AppUtils.getCryptKey(TApplication.instance));
			    return Long.valueOf(new String(decodedBytes));
		    }
        	return defaultLong;
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	return 0;
    }	
    
    /**
     * Works like getFloat. Boolean.valueOf gives true only for decrypted text equal to "true",
     * ignoring case, and false for any other text. Exceptions also return false.
     */
    public static boolean getBoolean(String key, boolean defaultBoolean) {
    	try {
        	key = android.util.Base64.encodeToString(AppUtils.crypt(key.getBytes(), AppUtils.getCryptKey(TApplication.instance)), android.util.Base64.NO_WRAP);
			SharedPreferences aPrefs = TApplication.instance.getSharedPreferences(
			        TApplication.instance.getPackageName(), Context.MODE_PRIVATE);
			String encodedStr = aPrefs.getString(key, "" + defaultBoolean);
			if (!encodedStr.equalsIgnoreCase("" + defaultBoolean)) {
			    byte[] decodedBytes = AppUtils.crypt(android.util.Base64.decode(encodedStr, android.util.Base64.NO_WRAP), 
			    		AppUtils.getCryptKey(TApplication.instance));
			    return Boolean.valueOf(new String(decodedBytes));
		    }
        	return defaultBoolean;
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	return false;
    }	
    
    /**
     * The value is saved as its string form, e.g. 1.5f becomes "1.5", then encrypted and
     * Base64-encoded. commit writes synchronously, and its success flag is ignored.
     */
    public static void putFloat(String key, float value) {
    	try {
    		key = android.util.Base64.encodeToString(AppUtils.crypt(key.getBytes(), AppUtils.getCryptKey(TApplication.instance)), android.util.Base64.NO_WRAP);
    		String valueStr = "" + value;
    		byte[] valueByte = AppUtils.crypt(valueStr.getBytes(), AppUtils.getCryptKey(TApplication.instance));
    		valueStr = android.util.Base64.encodeToString(valueByte, android.util.Base64.NO_WRAP);
		    
			SharedPreferences aPrefs = TApplication.instance.getSharedPreferences(
			        TApplication.instance.getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsPrivateEditor = aPrefs.edit();
			prefsPrivateEditor.putString(key, valueStr);
			prefsPrivateEditor.commit(); 
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Works like putFloat; e.g. 42 is stored from the text "42" and read back by getInt.
     */
    public static void putInt(String key, int value) {
    	try {
    		key = android.util.Base64.encodeToString(AppUtils.crypt(key.getBytes(), AppUtils.getCryptKey(TApplication.instance)), android.util.Base64.NO_WRAP);
    		String valueStr = "" + value;
    		byte[] valueByte = AppUtils.crypt(valueStr.getBytes(), AppUtils.getCryptKey(TApplication.instance));
    		valueStr = android.util.Base64.encodeToString(valueByte, android.util.Base64.NO_WRAP);
		    
			SharedPreferences aPrefs = TApplication.instance.getSharedPreferences(
			        TApplication.instance.getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsPrivateEditor = aPrefs.edit();
			prefsPrivateEditor.putString(key, valueStr);
			prefsPrivateEditor.commit(); 
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Works like putFloat, stored from the long's decimal text and read back by getLong.
     */
    public static void putLong(String key, long value) {
    	try {
    		key = android.util.Base64.encodeToString(AppUtils.crypt(key.getBytes(), AppUtils.getCryptKey(TApplication.instance)), android.util.Base64.NO_WRAP);
    		String valueStr = "" + value;
    		byte[] valueByte = AppUtils.crypt(valueStr.getBytes(), AppUtils.getCryptKey(TApplication.instance));
    		valueStr = android.util.Base64.encodeToString(valueByte, android.util.Base64.NO_WRAP);
		    
			SharedPreferences aPrefs = TApplication.instance.getSharedPreferences(
			        TApplication.instance.getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsPrivateEditor = aPrefs.edit();
			prefsPrivateEditor.putString(key, valueStr);
			prefsPrivateEditor.commit(); 
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }

}
