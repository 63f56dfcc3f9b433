/*
 * Small helpers: stringsToList copies an array into a new ArrayList in the same order, or returns
 * null for null input.
 */
package com.telsavan.lyl.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ErroCodeMsgUtils {

    public static String handlerErrorCode(Context context, int errorCode) {
        // Without a context, the result is null instead of a string.
        if (context == null) {
            return null;
        }
        String msg = "";
        return msg;
    }
    public static List<String> stringsToList(String[] strs) {
		if (strs == null) {
			return null;
		} else {
			List<String> strList = new ArrayList<String>();
			for (String str : strs) {
				strList.add(str);
			}
			return strList;
		}
	}
}
