/*
 * Builds a Retrofit client for the configuration endpoint, taking its base URL from a string
 * resource and parsing JSON with Gson. Constructing an ApiClient stores the created ConfigService
 * in a static field, and Retrofit callbacks run on the main thread.
 */
package app.net.api;

import android.os.Handler;
import android.os.Looper;

import com.lin.wenyuan.R;

import lifecycle.ActivityTracker;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求客户端：构建Retrofit并提供启动配置接口
 */
public class ApiClient {

    public static ApiClient instance;
    public static ConfigService service;

    public ApiClient() {
        //回调投递到主线程
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ActivityTracker.getInstance().application.getString(R.string.config_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
        service = retrofit.create(ConfigService.class);
    }
}
