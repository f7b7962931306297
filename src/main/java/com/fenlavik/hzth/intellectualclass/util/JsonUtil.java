/*
 * Parses JSON with one shared Gson instance. json2List builds a List-of-clazz type token, so the
 * elements become clazz objects rather than generic maps.
 */
package com.fenlavik.hzth.intellectualclass.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtil {
	private static Gson gson = new Gson();

	public static <T> T json2JavaPojo(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	public static <T> List<T> json2List(String json, Class<T> clazz) {
		return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
	}
}
