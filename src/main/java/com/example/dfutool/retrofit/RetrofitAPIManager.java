/*
 * Builds Retrofit interfaces for the lock cloud and the fleet service and runs their calls.
 * enqueue sends a call, reads the raw body as text and passes it to parse, which checks the
 * cloud's error code before reading the JSON as the caller's type. The outcome reaches onResult or
 * onError on the main thread. Every request is a form field map and every answer a ResponseBody,
 * so each caller's TypeToken alone fixes the JSON shape.
 */
package com.example.dfutool.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Map;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The lock cloud and the fleet service. Answers come back on the main thread and are read with
 * Gson; a cloud error body ({"errcode": non-zero, "errmsg": ...}) becomes a failed result.
 */
public class RetrofitAPIManager {

    /**
     * Base URLs of the two servers; settings that may change at run time.
     */
    public static String clientBaseUrl = "https://euapi.ttlock.com/";
    /**
     * Tests point both at a local server. A change only affects APIs built after it, since the URL
     * is read when provideClientApi or provideRentlyApi runs. Retrofit's builder rejects a base
     * URL that does not end in "/".
     */
    public static String rentlyBaseUrl = "https://api.rently.com/";

    private static final Gson GSON = new Gson();
    /**
     * One HTTP client and one main-thread handler serve every call, whichever base URL it uses.
     */
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();
    /**
     * The callback executor of every Retrofit built here, so onResponse and onFailure run on the
     * main looper.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public interface ClientApi {
        @FormUrlEncoded
        @POST("v3/lock/getLockIdByMac")
        Call<ResponseBody> getLockIdByMac(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v3/lock/upgradeCheck")
        Call<ResponseBody> lockUpgradeCheck(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v3/key/get")
        Call<ResponseBody> getKey(@FieldMap Map<String, String> params);
    }

    public interface RentlyApi {
        @FormUrlEncoded
        @POST("api/locks/fw_update")
        Call<ResponseBody> updateLockFWUpdate(@FieldMap Map<String, String> params);
    }

    /**
     * One answer: success with the body read as T, or not with the cloud's error message.
     */
    public static class ApiResult<T> {
        /**
         * Defaults to false; parse sets it true only when there is no non-zero errcode.
         */
        public boolean success;
        private String msg;
        private T result;

        public String getMsg() {
            return msg;
        }

        public T getResult() {
            return result;
        }
    }

    public static ClientApi provideClientApi() {
        // Builds a new Retrofit on each call, using the base URL current at that moment.
        return retrofit(clientBaseUrl).create(ClientApi.class);
    }

    public static RentlyApi provideRentlyApi() {
        return retrofit(rentlyBaseUrl).create(RentlyApi.class);
    }

    private static Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(HTTP_CLIENT).callbackExecutor(MAIN_HANDLER::post).build();
    }

    public static <T> void enqueue(Call<ResponseBody> call, TypeToken<T> typeToken,
                                   Consumer<ApiResult<T>> onResult, Consumer<Throwable> onError) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ApiResult<T> result;
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status goes to onError as an HttpException carrying the
                        // response and is never parsed.
                        throw new HttpException(response);
                    }
                    // string() reads the whole body. An IOException while reading, a null body or
                    // malformed JSON all end in onError.
                    result = parse(response.body().string(), typeToken);
                } catch (IOException | RuntimeException e) {
                    onError.accept(e);
                    return;
                }
                // Sits outside the try, so an exception thrown by onResult itself is not reported
                // to onError.
                onResult.accept(result);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onError.accept(t);
            }
        });
    }

    private static <T> ApiResult<T> parse(String json, TypeToken<T> typeToken) {
        ApiResult<T> result = new ApiResult<>();
        // Example: {"errcode":10001,"errmsg":"x"} gives success false, msg "x" and a null result.
        // {"errcode":0,"lockId":5}, and an answer with no errcode, both read the whole object as
        // T.
        JsonElement element = GSON.fromJson(json, JsonElement.class);
        JsonObject object = element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        // getAsInt throws on a non-numeric errcode, and enqueue turns that into onError.
        if (object != null && object.has("errcode") && object.get("errcode").getAsInt() != 0) {
            // A missing errmsg leaves msg as an empty string, so callers can still show it.
            result.msg = object.has("errmsg") ? object.get("errmsg").getAsString() : "";
            return result;
        }
        result.success = true;
        // The whole element is read as T, errcode included when present; Gson skips any names T
        // lacks.
        result.result = GSON.fromJson(element, typeToken.getType());
        return result;
    }
}
