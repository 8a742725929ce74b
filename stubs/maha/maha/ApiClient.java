/* Stand-in for the AEPS helpers of package maha (outside code that no registry serves): the
 * Retrofit client of the AEPS server. */
package maha;

import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Setting: where the AEPS server is reached. Its scheme, host and port take the place of those
     * of the address that the screens give, whose path stays; by default the stand-in on this machine.
     */
    public static String server = "http://localhost:8780";

    /** The service at baseUrl; its answers arrive on the main thread. */
    public static AepsService getService(String baseUrl) {
        HttpUrl at = HttpUrl.get(server);
        return new Retrofit.Builder()
                .baseUrl(HttpUrl.get(baseUrl).newBuilder().scheme(at.scheme()).host(at.host()).port(at.port()).build())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build().create(AepsService.class);
    }
}
