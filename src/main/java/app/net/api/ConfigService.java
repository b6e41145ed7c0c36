package app.net.api;

import com.lin.majiabao.entity.JeanCloudBean;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 启动配置接口
 */
public interface ConfigService {

    /**
     * 获取启动配置（type、url）
     */
    @GET("config")
    Call<JeanCloudBean> fetchConfig();
}
