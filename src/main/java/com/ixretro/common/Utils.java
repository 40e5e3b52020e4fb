/*
 * Static helpers for version checks, locale tests and reflection-based conversion between objects
 * and JSON. The remote check reads currentversion from a JSON file and falls back to the installed
 * version code on any error. Object conversion pairs getX and setX methods declared on the
 * object's own class with map keys named x, and all values are carried as strings.
 */
package com.ixretro.common;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class Utils {
	/**
	 * Looks up the fixed package "com.ixretro" and returns -1 if that lookup throws.
	 */
	public static long getVerCode(Context context) {         
        long verCode = -1;     
        try {              
            verCode = context.getPackageManager().getPackageInfo(            
            "com.ixretro", 0).versionCode;      
        } catch (Exception e) { 
        	Log.e("Util.getVerCode", e.getMessage());
        }         
        return verCode;
    } 
	
	/**
	 * Does the same package lookup as getVerCode but returns the version name, which stays empty
	 * if the lookup throws.
	 */
	public static String getVerName(Context context) {         
		String verName = "";     
        try {              
            verName = context.getPackageManager()
                    .getPackageInfo(            
                            "com.ixretro", 0).versionName;      
        } catch (Exception e) { 
        	Log.e("Util.getVerName", e.getMessage());
        }         
        return verName;         
    } 
	
	public static long getRemoteVerCode(Context context) {         
        // Starting from the local code means any network, parse or missing-key failure returns the
        // installed version. For example, a body of {"currentversion": 12} returns 12.
        long verCode = getVerCode(context);     
        String uri = Global.VERCODE_URL;
        try {
        	URL url = new URL(uri);
        	InputStream inputStream = url.openStream(); 
        	BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
        	StringBuffer content = new StringBuffer();
        	String line = null;
        	while ((line = reader.readLine()) != null) {
        		content.append(line);
        	}
        	reader.close();
        	
        	JSONObject res = new JSONObject(content.toString());
        	verCode = res.getLong("currentversion");
        	
        } catch (Exception e) { 
        	e.printStackTrace();            
        }         
        return verCode;         
    }
	
	public static Boolean isSimplifiedChinese(){
		Locale loc = Locale.getDefault();
		
		// Builds language-country, so zh-CN matches while zh-TW does not, and neither does zh with
		// no country, which gives zh-. Case is ignored.
		String sysLang = String.format("%s-%s", 
	    		loc.getLanguage(),
	    		loc.getCountry());
		
		if ( sysLang.compareToIgnoreCase("zh-CN") == 0 ) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Convert Java Bean to json
	 * */
	public static JSONObject toJSON(Object bean){
		JSONObject json = null;
		Map map = toMap(bean);
		json = new JSONObject(map);
		return json;
	}
	
	/**
	 * Convert map to Javabean
	 * */
	public static Object toJavaBean(Object bean, Map map){
		Class classType = bean.getClass();
		Method[] methods = classType.getDeclaredMethods();
		for( Method method : methods ) {
			try {
				if (method.getName().startsWith("set")) {
					String field = method.getName();
					field = field.substring(field.indexOf("set") + 3);
					// setUserName yields userName as the map key; a key missing from the map
					// passes null.
					field = field.toLowerCase().charAt(0) + field.substring(1);
					// A setter whose parameter cannot take the map value throws; the error is
					// printed and the loop moves on to the next method.
					method.invoke(bean, map.get(field));
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		return bean;
	}
	
	/**
	 * Convert json to javabean
	 * */
	public static void toJavaBean(Object bean, String json){
		try {
			JSONObject result = new JSONObject(json);
			Map map = toMap(result);
			// Rebinding the parameter does nothing for the caller; the result is the fields set on
			// the bean that was passed in.
			bean = toJavaBean(bean, map);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Convert Json data to map
	 * */
	public static Map toMap(JSONObject json) {
		Map data = new HashMap();
		String value = null;
		for (Iterator iterator = json.keys(); iterator.hasNext();) {
			String key = (String) iterator.next();
			try {
				value = json.getString(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			data.put(key, value);
		}
		return data;
	}
	
	/**
	 * Convert javabean to map
	 * */
	public static Map toMap(Object bean) {
		Class type = bean.getClass();
		Map returnMap = new HashMap();
		Method[] methods = type.getDeclaredMethods();
		for (Method method : methods) {
			try {
				if (method.getName().startsWith("get")) {
					String field = method.getName();
					field = field.substring(field.indexOf("get") + 3);
					field = field.toLowerCase().charAt(0) + field.substring(1);
					// Getters that need arguments throw here and are silently left out. For
					// example, getAge returning 7 becomes age mapped to "7", and a null value
					// becomes an empty string.
					Object value = method.invoke(bean, (Object[]) null);
					returnMap.put(field, value==null?"":value.toString());
				}
			} catch (Exception e) {

			}
		}

		return returnMap;
	}
	
	public static boolean chkJsonObjectExists(JSONObject parent, String nodeName){
		boolean ret = false;
		try {
			// A present key passes whatever its value type; a missing key throws, is printed, and
			// gives false.
			parent.get(nodeName);
			ret = true;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return ret;
	}

	public static boolean chkJsonArrayExists(JSONObject parent, String nodeName){
		boolean ret = false;
		try {
			// Returns true only when the key holds an array; a missing key or any other type
			// prints a trace and gives false.
			parent.getJSONArray(nodeName);
			ret = true;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return ret;
	}
}
