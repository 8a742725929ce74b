/* Stand-in for the AEPS helpers of package maha (see ApiClient): the AEPS server's calls. */
package maha;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AepsService {

    @POST("CashWithdraw")
    Call<ResponseBody> cashWithdraw(@Body WithdrawRequest request);

    @POST("BalanceInquiry")
    Call<ResponseBody> sendTransaction(@Body TransactionRequest request);
}
