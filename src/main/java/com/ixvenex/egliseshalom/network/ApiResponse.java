package com.ixvenex.egliseshalom.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a successful API answer, parsed on demand with Gson.
 */
public class ApiResponse {

    private static final Gson gson = new Gson();
    private final String body;

    public ApiResponse(String body) {
        this.body = body;
    }

    public boolean isEmpty() {
        // A null body, an empty one and one of only whitespace all count as empty.
        return body == null || body.trim().isEmpty();
    }

    public <T> T parse(Class<T> type) {
        // A null or empty body parses to null.
        return gson.fromJson(body, type);
    }

    /**
     * Parses the "data" array that Graph API lists answer with.
     */
    public <T> List<T> parseList(Class<T> type) {
        // Items keep the order of the data array. Each goes through its own Gson pass into type.
        List<T> list = new ArrayList<>();
        for (Object item : gson.fromJson(body, JsonObject.class).getAsJsonArray("data")) {
            list.add(gson.fromJson(item.toString(), type));
        }
        return list;
    }
}
