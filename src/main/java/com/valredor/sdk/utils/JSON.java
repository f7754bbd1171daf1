/*
 * Wraps one shared Gson instance for parsing and writing. It adds adapters that accept numbers
 * sent either as JSON numbers or as numeric strings. All four adapters read through readNumber, so
 * null, "" and blank strings become null for the boxed types.
 */
package com.valredor.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * JSON helper over Gson. Number fields accept the server's empty strings as null.
 */
public class JSON {

	/**
	 * Adapters are registered for Integer, Double, Float and Long only. Primitive fields such as
	 * int allPage still use Gson's default handling, so an empty string there is not turned into
	 * null.
	 */
	private static final Gson GSON = new GsonBuilder()
			.registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
			.registerTypeAdapter(Double.class, new DoubleTypeAdapter())
			.registerTypeAdapter(Float.class, new FloatTypeAdapter())
			.registerTypeAdapter(Long.class, new LongTypeAdapter())
			.create();

	public static <T> T parseObject(String text, Class<T> clazz) {
		return GSON.fromJson(text, clazz);
	}

	/**
	 * Use with a Type for generic targets such as a list of models, where a Class loses the
	 * element type.
	 */
	public static <T> T parseObject(String text, Type type) {
		return GSON.fromJson(text, type);
	}

	public static String toJSONString(Object object) {
		return GSON.toJson(object);
	}

	/**
	 * Reads a JSON number or numeric string; null and "" give null.
	 */
	private static String readNumber(JsonReader in) throws IOException {
		// The null token has to be consumed, or the reader would stay on it.
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		// nextString also accepts a JSON number token and returns its text, so 12 and "12" read
		// the same.
		String value = in.nextString();
		// Surrounding blanks are trimmed: " 12 " gives "12", and "" or "   " gives null.
		return value == null || value.trim().length() == 0 ? null : value.trim();
	}

	public static class IntegerTypeAdapter extends TypeAdapter<Integer> {
		@Override
		public void write(JsonWriter out, Integer value) throws IOException {
			out.value(value);
		}

		@Override
		public Integer read(JsonReader in) throws IOException {
			String value = readNumber(in);
			// Parsed as a double, then truncated: "12.7" gives 12. An out-of-range value clamps,
			// so "3e10" gives 2147483647. Text that is not a number throws NumberFormatException.
			return value == null ? null : Integer.valueOf((int) Double.parseDouble(value));
		}
	}

	public static class LongTypeAdapter extends TypeAdapter<Long> {
		@Override
		public void write(JsonWriter out, Long value) throws IOException {
			out.value(value);
		}

		@Override
		public Long read(JsonReader in) throws IOException {
			String value = readNumber(in);
			// Goes through a double, so values above 2^53 can lose their lowest digits, and "1.9"
			// gives 1.
			return value == null ? null : Long.valueOf((long) Double.parseDouble(value));
		}
	}

	public static class DoubleTypeAdapter extends TypeAdapter<Double> {
		@Override
		public void write(JsonWriter out, Double value) throws IOException {
			out.value(value);
		}

		@Override
		public Double read(JsonReader in) throws IOException {
			String value = readNumber(in);
			// Double.valueOf also accepts forms like "1e3"; text that is not a number throws
			// NumberFormatException.
			return value == null ? null : Double.valueOf(value);
		}
	}

	public static class FloatTypeAdapter extends TypeAdapter<Float> {
		@Override
		public void write(JsonWriter out, Float value) throws IOException {
			out.value(value);
		}

		@Override
		public Float read(JsonReader in) throws IOException {
			String value = readNumber(in);
			return value == null ? null : Float.valueOf(value);
		}
	}
}
