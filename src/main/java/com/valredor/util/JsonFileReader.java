/*
 * Form layouts come from asset JSON. getJson reads the file into text, section parses that text
 * and picks one top-level member, and the two list readers turn the member into model lists with
 * Gson, always returning a list. toMap goes the other way: it flattens a model's own fields into
 * name-to-text pairs for a form to fill in.
 */
package com.valredor.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.valredor.yundimember.model.ServerAndOTAUrlsModel;
import com.valredor.yundimember.model.UserListInfoModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the form descriptions kept as JSON in the assets (an object whose members are the form
 * sections, each a list of rows) and turns a model into the field map the forms show.
 */
public class JsonFileReader {

    /** The whole text of an asset file, "" when it cannot be read. */
    public static String getJson(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The asset is copied into memory chunk by chunk until read returns -1 at the end of
            // the stream.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // All bytes are decoded as UTF-8 at once, so a multi-byte character split across two
            // chunks still comes out whole.
            return bos.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset yields "", which section treats as no data.
            return "";
        } finally {
            // The stream is closed on both the success and the failure path; an error while
            // closing is ignored because the result is already decided.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static JsonElement section(String json, String type) {
        if (Utils.isEmpty(json)) {
            return null;
        }
        // Throws when the text is not a JSON object, for example a top-level array or broken JSON;
        // only empty text is caught above.
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        // Gives null when the object has no member of that name.
        return root.get(type);
    }

    /** The rows of one section (e.g. "basicInfo"); empty when the section is missing. */
    public static List<UserListInfoModel> setInfoListData(String json, String type) {
        JsonElement rows = section(json, type);
        // The anonymous TypeToken subclass keeps the List element type at run time, which Gson
        // needs to build UserListInfoModel items rather than plain maps.
        List<UserListInfoModel> list = rows == null ? null
                : new Gson().<List<UserListInfoModel>>fromJson(rows, new TypeToken<List<UserListInfoModel>>() {
        }.getType());
        // Gson returns null for a JSON null member. Both that case and a missing section become an
        // empty list, so callers can iterate without a null check.
        return list == null ? new ArrayList<UserListInfoModel>() : list;
    }

    /** The server and OTA addresses of one section (e.g. "test_ServerAndOTAUrlsInfo"). */
    public static List<ServerAndOTAUrlsModel> getUrlsInfoListData(String json, String type) {
        JsonElement rows = section(json, type);
        List<ServerAndOTAUrlsModel> list = rows == null ? null
                : new Gson().<List<ServerAndOTAUrlsModel>>fromJson(rows, new TypeToken<List<ServerAndOTAUrlsModel>>() {
        }.getType());
        // Same empty-list rule as setInfoListData.
        return list == null ? new ArrayList<ServerAndOTAUrlsModel>() : list;
    }

    /** The model's fields by name with their values as text; a null value becomes "". */
    public static Map<String, String> toMap(Object model) {
        Map<String, String> map = new HashMap<String, String>();
        if (model == null) {
            return map;
        }
        // getDeclaredFields covers only the model's own class, so fields inherited from a
        // superclass never appear in the map.
        for (Field field : model.getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Static constants and transient fields are skipped, so the map holds only per-object
            // values.
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                continue;
            }
            try {
                // setAccessible lets private model fields be read; without it, field.get would
                // throw IllegalAccessException on them.
                field.setAccessible(true);
                Object value = field.get(model);
                // Values go through String.valueOf, so a number becomes its usual text; for
                // example, the int 170 gives "170".
                map.put(field.getName(), value == null ? "" : String.valueOf(value));
            } catch (IllegalAccessException e) {
                // A field that still cannot be read is simply left out of the map.
                e.printStackTrace();
            }
        }
        return map;
    }
}
