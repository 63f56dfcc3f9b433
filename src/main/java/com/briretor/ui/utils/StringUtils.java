/*
 * Static string helpers for blank checks, trimmed array lookup, MD5 hex digests, display-width
 * counting, character filtering and capping text typed into a length-limited field.
 * getStringByteCount and getStringByType both weigh each character through isChineseWord, so they
 * agree on width. getByteLength uses a different rule, doubling any character above 0xFF.
 */
package com.briretor.ui.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	
	private static final String TAG = StringUtils.class.getSimpleName();
	
	/**
	 * 判断一个字符串是否为空
	 * 
	 * @param value
	 *            字符串
	 * @return 布尔值
	 */
	public static boolean isStringEmpty(String value) {
		// Whitespace-only input counts as empty, and so does the exact lowercase text "null";
		// "NULL" does not, unlike isStringNull.
		if (value == null || value.trim().length() == 0 || value.equals("null")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 格式化String，如果是null则返回""<br>
	 * 
	 * @param value
	 *            需要判空的字符串
	 * @return String
	 */
	public static String formatString(String value) {
		if (value == null) {
			return "";
		} else {
			return value;
		}
	}
	
	public static boolean isStringNull(String value) {
		// Calling on the literal makes this null-safe: a null argument returns false.
		if ("null".equalsIgnoreCase(value)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean contains(String[] arrays, String value) {
		String temp = null;
		
		// Only the probe is trimmed; array entries are compared as they stand, so an entry " a"
		// never matches.
		if (value == null) {
			temp = value;
		} else {
			temp = value.trim();
		}
		
		// A null array throws here, while a null value can still match a null entry.
		List<String> list = Arrays.asList(arrays);
		
		return list.contains(temp);
	}
	
	public static int indexOf(String[] arrays, String value) {
		String temp = null;
		
		if (value == null) {
			temp = value;
		} else {
			temp = value.trim();
		}
		
		List<String> list = Arrays.asList(arrays);
		
		// Gives the first matching position, or -1 when absent.
		return list.indexOf(temp);
	}
	
	/**
	 * 将一个字符串MD5加密<br>
	 * @param string
	 * @return md5String
	 */
	public static String stringToMD5(String string) {  
		
		String md5String = null;
		
        // Null or empty input yields "" rather than the digest of the empty string.
        if (TextUtils.isEmpty(string)) {
        	md5String = "";
        } else {
        	byte[] hash;  
            
            try {
                hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();  
                // On failure the method returns null, not "".
                return md5String;  
            }  catch (UnsupportedEncodingException e) {
                e.printStackTrace();  
                return md5String;  
            }  
      
            StringBuilder hex = new StringBuilder(hash.length * 2);  
            for (byte b : hash) {  
                // Pads single-digit bytes so each byte gives two hex digits, e.g. 0x0A gives "0a",
                // making the result 32 lowercase characters.
                if ((b & 0xFF) < 0x10)  
                    hex.append("0");  
                hex.append(Integer.toHexString(b & 0xFF));  
            }
            
            md5String = hex.toString();  
        }
        
        return md5String;  
    }
	
	/**
	 * 获取字符串长度(英文字母长度为1,汉字长度为2)
	 * @param str
	 * @return int
	 */
	public static int getByteLength(String str) {
		if ("".equals(str) || str == null) {
			return 0;
		} else {
			// Each character outside 0x00–0xFF becomes two, e.g. "ab中" becomes "ab**", giving 4.
			return str.replaceAll("[^\\x00-\\xff]", "**").length();
		}
	}
	
	/**
	 * 过滤指定字符串<br>
	 * [0-9a-zA-Z \u4E00-\u9FA5]:包含空格，字母，数字，中文
	 * @param value 输入的字符串
	 * @return 
	 */
	public static String formatValidWord(String value) {
		Pattern pattern = Pattern.compile("[0-9a-zA-Z \u4E00-\u9FA5]*");
		Matcher matcher = pattern.matcher(value);
		// The match check only skips the replace when the text is already clean; a null value
		// throws.
		if(!matcher.matches()) {
			value = value.replaceAll("[^0-9a-zA-Z \u4E00-\u9FA5]", "");
		}
		return value;
	}
	
	public static boolean isNumeric(String str){ 
		// The star allows zero digits, so "" counts as numeric.
		Pattern pattern = Pattern.compile("[0-9]*"); 
		return pattern.matcher(str).matches();    
	} 
	
	/**
	 * 检验名称(只允许汉字、字母、数字和下划线)<br>
	 * 
	 * @param name
	 * @return
	 */
	public static boolean checkName(String name) {
		String value = name;
		// The plus requires at least one character, so "" fails.
		String regExp = "^[\u4e00-\u9fa5_a-zA-Z0-9]+$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(value);
		return m.matches();
	}
	
	/**
	 * 判断是否是单个汉字
	 * @param value
	 * @return
	 */
	public static boolean isChineseWord(String value) {
		// Only a one-character string can match; longer input returns false.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(value);
		return m.matches();
	}
	
	/**
	 * 通过判断汉字英文字节数得到字符串的真实长度
	 * @param value
	 * @return
	 */
	public static int getStringByteCount(String value) {
		int tempCount = 0;
		
		if (value == null || value.length() == 0) {
			tempCount = 0;
		} else {
			int tempLength = value.length();
			
			for (int i = 0; i < tempLength; i ++) {
				// Weighs one UTF-16 unit at a time, e.g. "a中" gives 1 + 2 = 3.
				String tempWord = value.substring(i, i + 1);
				if (isChineseWord(tempWord)) {
					tempCount += 2;
				} else {
					tempCount += 1;
				}
			}
		}
		
		return tempCount;
	}
	
	/**
	 * 获取指定类型字符串<br>
	 * @param value 原始字符
	 * @param maxCount 长度最大值
	 * @param newIndex 新输入索引
	 * @param newCount 新输入长度
	 */
	public static String getStringByType(String value, int maxCount, int newIndex, int newCount) {
		if (value == null || value.length() == 0) {
			return "";
		} else {
			Log.d(TAG, "newIndex = " + newIndex);
			Log.d(TAG, "newCount = " + newCount);
			Log.d(TAG, "value.length() = " + value.length());
			
			// When nothing was typed at the end (a deletion there), the text is returned as it is.
			if (newIndex == value.length()) {
				return value.substring(0, newIndex);
			} else {
				// The inserted span; newIndex + newCount must not exceed the text length.
				String newValue = value.substring(newIndex, newIndex + newCount);
				Log.d(TAG, "newValue = " + newValue);
				StringBuffer sbOld = new StringBuffer();
				sbOld.append(value.substring(0, newIndex))
					.append(value.substring(newIndex + newCount));
				// The surrounding text is measured in characters, each weighing one, unlike the
				// new span.
				int oldLen = sbOld.toString().length();
				if (newValue == null || newValue.length() == 0) {
					// With no inserted span, the text is simply cut to maxCount characters.
					return value.substring(0, Math.min(maxCount, value.length()));
				} else {
					int newLen = newValue.length();
					int tempCount = 0;
					StringBuffer sbTemp = new StringBuffer();
					
					if (newIndex > 0) {
						sbTemp.append(value.substring(0, newIndex));
						
						Log.d(TAG, "value.substring(0, newIndex) = " + value.substring(0, newIndex));
					}
					
					for (int i=0; i<newLen; i++) {
						String tempSingleWord = newValue.substring(i, i + 1);
						Log.d(TAG, "tempSingleWord = " + tempSingleWord);
						if (isChineseWord(tempSingleWord)) {
							tempCount += 2;
						} else {
							tempCount += 1;
						}
						Log.d(TAG, "tempCount = " + tempCount);
						Log.d(TAG, "oldLen = " + oldLen);
						Log.d(TAG, "maxCount = " + maxCount);
						// Weight only grows, so once the limit is passed every later new character
						// is dropped. E.g. maxCount 10, oldLen 7, inserting "a中b": a gives 8 and
						// is kept, 中 gives 10 and is kept, b gives 11 and is dropped.
						if (tempCount + oldLen <= maxCount) {
							sbTemp.append(tempSingleWord);
						}
					}
					// The text after the inserted span is restored unchanged.
					sbTemp.append(value.substring(newIndex + newCount));
					
					Log.d(TAG, "sbTemp = " + sbTemp.toString());
					
					return sbTemp.toString();
				}
			}
		}
	}
	
	/**
	 * 格式化输入时间<br>
	 * @param value
	 * @return
	 */
	public static String formatTimeType(int value) 
	{
		// Pads to two digits for time display, e.g. 5 becomes "05" and 12 stays "12".
		return value < 10 ? "0" + value : "" + value;
	}
}
