package com.dradanor.osportplus.function.firmware.ota.service;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The firmware server's API.
 */
public interface OTAService {

    /**
     * Reports the result of a firmware update, with the common server parameters.
     */
    @FormUrlEncoded
    @POST("returnUpdateState")
    Call<ResponseBody> returnUpdateState(@FieldMap Map<String, String> parameters,
                                         @Field("firmwareId") String firmwareId,
                                         @Field("curVersion") String curVersion,
                                         @Field("targetVersion") String targetVersion,
                                         @Field("updateState") String updateState);
}
