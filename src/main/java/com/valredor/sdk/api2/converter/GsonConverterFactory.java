/*
 * Lets Retrofit read and write JSON with a supplied Gson. For each declared type it hands back a
 * converter that parses a response body into that type or serialises a request object with it.
 */
package com.valredor.sdk.api2.converter;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit.Converter;

/**
 * Gson converters for Retrofit. The response converter keeps the full return type in a field
 * named "type": ValredorAPIImpl reads it by reflection to parse cached replies.
 */
public final class GsonConverterFactory extends Converter.Factory {

	/**
	 * The fixed UTF-8 charset makes RequestBody.create encode every request string in UTF-8.
	 */
	private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

	private final Gson gson;

	private GsonConverterFactory(Gson gson) {
		this.gson = gson;
	}

	public static GsonConverterFactory create(Gson gson) {
		return new GsonConverterFactory(gson);
	}

	@Override
	public Converter<ResponseBody, ?> fromResponseBody(Type type, Annotation[] annotations) {
		return new GsonResponseBodyConverter<Object>(gson, type);
	}

	@Override
	public Converter<?, RequestBody> toRequestBody(Type type, Annotation[] annotations) {
		return new GsonRequestBodyConverter<Object>(gson, type);
	}

	static final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
		private final Gson gson;
		private final Type type;

		GsonResponseBodyConverter(Gson gson, Type type) {
			this.gson = gson;
			this.type = type;
		}

		@Override
		public T convert(ResponseBody value) throws IOException {
			try {
				// Parses straight from the character stream with the full declared type, so
				// generic types such as a list of models keep their element type.
				return gson.fromJson(value.charStream(), type);
			} finally {
				// Closes the body in finally, so its stream is released even when Gson throws on
				// malformed JSON.
				value.close();
			}
		}
	}

	static final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
		private final Gson gson;
		private final Type type;

		GsonRequestBodyConverter(Gson gson, Type type) {
			this.gson = gson;
			this.type = type;
		}

		@Override
		public RequestBody convert(T value) throws IOException {
			// Passing type to toJson serialises by the declared type rather than by the runtime
			// class of value.
			return RequestBody.create(MEDIA_TYPE, gson.toJson(value, type));
		}
	}
}
