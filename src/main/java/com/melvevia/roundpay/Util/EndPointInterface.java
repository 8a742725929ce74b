/*
 * Describes, as a Retrofit service interface, the HTTP requests the app sends: sign-in and
 * password changes, recharges and bill lookups, sender and beneficiary steps for money transfer,
 * fund moves, ledgers and reports, outlet and device updates, and two multipart posts that forward
 * payment results. No state is held here. Each method only describes a request, while the Retrofit
 * instance that builds the implementation supplies the base URL and the converter that turns each
 * body into the declared response type. Most calls send the caller's mobile number and password
 * with every request, but under keys that vary, so the annotation text, not the Java parameter
 * name, decides what the server receives.
 */
package com.melvevia.roundpay.Util;

import com.melvevia.roundpay.Activities.BrowsePlan.dto.ResponsePlan;
import com.melvevia.roundpay.Activities.CommisionSlab.dto.CommissionSlabResponse;
import com.melvevia.roundpay.Api.Object.SendMoneyResponse;
import com.melvevia.roundpay.Api.Response.BalanceCheckResponse;
import com.melvevia.roundpay.Api.Response.BankDetailResponse;
import com.melvevia.roundpay.Api.Response.BankListResponse;
import com.melvevia.roundpay.Api.Response.CheckOperatorResponse;
import com.melvevia.roundpay.Api.Response.DMRReportResponse;
import com.melvevia.roundpay.Api.Response.DisputeResponse;
import com.melvevia.roundpay.Api.Response.FundRecResponse;
import com.melvevia.roundpay.Api.Response.GetOperatorResponse;
import com.melvevia.roundpay.Api.Response.GetSlabResponse;
import com.melvevia.roundpay.Api.Response.HelloWorldResponse;
import com.melvevia.roundpay.Api.Response.KeyUpdateResponse;
import com.melvevia.roundpay.Api.Response.LedgerReportResponse;
import com.melvevia.roundpay.Api.Response.MPOSReportResponse;
import com.melvevia.roundpay.Api.Response.NumberListResponse;
import com.melvevia.roundpay.Api.Response.OfferDetailResponse;
import com.melvevia.roundpay.Api.Response.RechargeReportResponse;
import com.melvevia.roundpay.Api.Response.RechargeResponse;
import com.melvevia.roundpay.Api.Response.ServicesResponse;
import com.melvevia.roundpay.Api.Response.SpinnerDetailResponse;
import com.melvevia.roundpay.Api.Response.UserListReportResponse;
import com.melvevia.roundpay.Api.Response.VideoGalleryResponse;
import com.melvevia.roundpay.Api.Response.ViewBillResponse;
import com.melvevia.roundpay.DMR.dto.DMR;
import com.melvevia.roundpay.DMR.dto.LoginSenderResponse;
import com.melvevia.roundpay.Login.dto.LoginResponse;
import com.melvevia.roundpay.ROffer.dto.ROfferResponse;
import com.melvevia.roundpay.UserDayBook.dto.UserDayBookResponse;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface EndPointInterface {

    // Api Service calls

    @FormUrlEncoded
    @POST("/api/B2BSecureService.asmx/Login?")
    public Call<LoginResponse> secureLogin(@Field("_UMobile") String _UMobile,
                                           @Field("_UPassword") String _UPassword,
                                           @Field("_DeviceId") String _DeviceId);

    /**
     * Sends all eight sign-up values as query parameters of a GET, unlike the login above, which
     * posts its fields in a form body. The server path is spelled SingUp, and renaming it here
     * would change the URL that is requested.
     */
    @GET("/api/B2BSecureService.asmx/SingUp?")
    public Call<HelloWorldResponse> secureCreate(@Query("_SPONSORID") String _SPONSORID,
                                                 @Query("_Name") String _Name,
                                                 @Query("_Email") String _Email,
                                                 @Query("_Mobile") String _Mobile,
                                                 @Query("_PIN") String _PIN,
                                                 @Query("_City") String _City,
                                                 @Query("_State") String _State,
                                                 @Query("_Appid") String _Appid);

    // offer detail
    @GET("/api/B2BSecureService.asmx/OfferDetail?")
    public Call<OfferDetailResponse> OfferDetail(@Query("_Key") String _Key);

    // create user

    @GET("/api/B2BSecureService.asmx/CreateUser?")
    public  Call<RechargeResponse> CreateUser(@Query("_Appid") String _Appid,
                                              @Query("_UPassword") String _UPassword,
                                              @Query("_Name") String _Name,
                                              @Query("_Email") String _Email,
                                              @Query("_Mobile") String _Mobile,
                                              @Query("_PIN") String _PIN,
                                              @Query("_SlabId") String _SlabId,
                                              @Query("_Role_Id") String _Role_Id,
                                              @Query("_BusinessModuleID") String _BusinessModuleID);

    //Update password

    @FormUrlEncoded
    @POST("/api/B2BSecureService.asmx/ChangePassword?")
    public Call<HelloWorldResponse> changePassword(@Field("_UMobile") String _UMobile,
                                                   @Field("_OldPassword") String _OldPassword,
                                                   @Field("_NewPassword") String _NewPassword);

    // Forgot password
    @GET("/api/B2BSecureService.asmx/ForgotPassword?")
    public  Call<LoginResponse> forgotPassword(@Query("_UMobile") String _UMobile);

    // Key update
    @GET("/api/B2BSecureService.asmx/KeyUpdate?")
    public  Call<KeyUpdateResponse> KeyUpdate(@Query("_UMobile") String _UMobile,
                                              @Query("_UPassword") String _UPassword,
                                              @Query("_DeviceId") String _DeviceId);

    // find circle code
    @GET("/api/B2BSecureService.asmx/CircleCode?")
    public Call<HelloWorldResponse> CircleCode(@Query("_UMobile") String _UMobile,
                                               @Query("_UPassword") String _UPassword);

    // recharge plans
    @GET("/plansservices.asmx/RechargePlansNew?")
    Call<ResponsePlan> RechargePlans(@Query("umobile") String umobile,
                                     @Query("token") String token,
                                     @Query("OperatorID") String OperatorID,
                                     @Query("ZoneID") String ZoneID);
    // dth plans
    @GET("/plansservices.asmx/DTHPlans?")
    Call<ResponsePlan> DTHPlans(@Query("UMobile") String umobile,
                                     @Query("Token") String token,
                                     @Query("OperatorID") String OperatorID,
                                     @Query("ZoneID") String ZoneID);

    // validate operator

    @GET("/WebService.asmx/getVaildedOpertorApp?")
    Call<List<CheckOperatorResponse>> CheckValidOperator(@Query("search") String search);

    // spinner details
    @GET("/api/B2BSecureService.asmx/B2B_EditProfileDetail?")
    public Call<SpinnerDetailResponse> AllSpinnerDetail(@Query("_UMobile") String _UMobile,
                                                        @Query("_Password") String _Password);


    // balance check
    @GET("/api/B2BSecureService.asmx/BalanceCheck?")
    public Call<BalanceCheckResponse> BalanceCheck(@Query("_UMobile") String _UMobile,
                                                   @Query("_UPassword") String _UPassword);

    // banking charges
    @GET("/api/B2BSecureService.asmx/GetBankingCharges?")
    public Call<BalanceCheckResponse> GetBankingCharges();

    // dispute report
    @GET("/api/B2BSecureService.asmx/DisputeReport?")
    public Call<DisputeResponse> DisputeReport(@Query("_UMobile") String _UMobile,
                                                   @Query("_UPassword") String _UPassword);

    // checksum generation
    @GET("/api/B2BSecureService.asmx/GenerateCheckSum?")
    public Call<BalanceCheckResponse> GetCheckSumApi(@Query("_UMobile") String _UMobile,
                                               @Query("_UPassword") String _UPassword,
                                               @Query("TXN_AMOUNT") String TXN_AMOUNT,
                                               @Query("TXN_TOTAMOUNT") String TXN_TOTAMOUNT);

    // user list
    @GET("/api/B2BSecureService.asmx/UserList?")
    public Call<UserListReportResponse> UserListStatus(@Query("_UMobile") String _UMobile,
                                                  @Query("UPassword") String UPassword,
                                                  @Query("_Search") String _Search);

    // fos list
    @GET("/api/B2BSecureService.asmx/FOSList?")
    public Call<UserListReportResponse> FOSList(@Query("_UMobile") String _UMobile,
                                                       @Query("UPassword") String UPassword,
                                                       @Query("_Search") String _Search);

    /**
     * The Java parameter is named UPassword, but the value goes out under the key _UPassword from
     * the annotation. The response is parsed into the same FundRecResponse class that
     * FundTransferStatus and FundReversal use, so a change to that class affects all three.
     */
    @GET("/api/B2BSecureService.asmx/FundReceiveStatus?")
    public Call<FundRecResponse> FundReceiveStatus(@Query("_UMobile") String _UMobile,
                                                   @Query("_UPassword") String UPassword);

    /**
     * Both dates go out as plain strings, so their format is whatever the caller builds, and
     * nothing here checks it. The account filter is sent under the key _AccontNo exactly as
     * written, and that key has to match what the server expects.
     */
    @GET("/api/B2BSecureService.asmx/DMRTransaction?")
    public Call<DMRReportResponse> DMRTransaction(@Query("_UMobile") String _UMobile,
                                                  @Query("_UPassword") String UPassword,
                                                  @Query("_FromDate") String _FromDate,
                                                  @Query("_ToDate") String _ToDate,
                                                  @Query("_AccontNo") String _AccontNo);

    /**
     * Has the same shape as FundReceiveStatus, with the same two keys, the same mismatch between
     * the Java parameter UPassword and the key _UPassword, and the same FundRecResponse result.
     * Only the path differs.
     */
    @GET("/api/B2BSecureService.asmx/FundTransferStatus?")
    public Call<FundRecResponse> FundTransferStatus(@Query("_UMobile") String _UMobile,
                                                   @Query("_UPassword") String UPassword);


    /**
     * Uses the lower-case keys _u_mobile and _password rather than the _UMobile/_UPassword pair
     * used by most methods, so copying parameters from a neighbouring method would send keys with
     * the wrong case. All bank details travel in the query string of a GET.
     */
    @GET("/api/B2BSecureService.asmx/UpdateBankDetail?")
    public Call<LoginResponse> UpdateBankDetail(@Query("_u_mobile") String _u_mobile,
                                                @Query("_password") String _password,
                                                @Query("Bank") String Bank,
                                                @Query("Branch") String Branch,
                                                @Query("AccountNo") String AccountNo,
                                                @Query("AccountHolderName") String AccountHolderName,
                                                @Query("IFSC") String IFSC,
                                                @Query("OutletId") String OutletId);

    /**
     * Posts thirty form fields. Retrofit binds them purely by position, and since every argument
     * is a String, swapping two arguments at a call site compiles without error and sends each
     * value under the other's key. A null argument drops its field from the body. The keys
     * Qulification and Populution are sent spelled exactly as written.
     */
    @FormUrlEncoded
    @POST("/api/B2BSecureService.asmx/UpdateOutlet?")
    public Call<LoginResponse> UpdateOutlet(@Field("_u_mobile") String _u_mobile,
                                            @Field("_password") String _password,
                                            @Field("Latitude") String Latitude,
                                            @Field("Longitude") String Longitude,
                                            @Field("ShopType") String ShopType,
                                            @Field("Name") String Name,
                                            @Field("LastName") String LastName,
                                            @Field("OutletId") String OutletId,
                                            @Field("OutletName") String OutletName,
                                            @Field("PhoneNo") String PhoneNo,
                                            @Field("EmailId") String EmailId,
                                            @Field("DOB") String DOB,
                                            @Field("Landmark") String Landmark,
                                            @Field("Location") String Location,
                                            @Field("Pincode") String Pincode,
                                            @Field("Area") String Area,
                                            @Field("City") String City,
                                            @Field("DistrictId") String DistrictId,
                                            @Field("State") String State,
                                            @Field("StateId") String StateId,
                                            @Field("Country") String Country,
                                            @Field("PermanentAddress") String PermanentAddress,
                                            @Field("CurrentAddress") String CurrentAddress,
                                            @Field("Status") String Status,
                                            @Field("Aadhaar") String Aadhaar,
                                            @Field("Pan") String Pan,
                                            @Field("GSTNumber") String GSTNumber,
                                            @Field("Qulification") String Qulification,
                                            @Field("Populution") String Populution,
                                            @Field("ProfilePic") String ProfilePic);


    /**
     * Uses the same lower-case credential keys and the same OutletId key as UpdateOutlet and
     * UpdateBankDetail. The four link values are plain strings in a form body, so anything
     * uploaded has to be turned into a link before this call. The key GSTLInk keeps its mixed case
     * on the wire.
     */
    @FormUrlEncoded
    @POST("/api/B2BSecureService.asmx/UpdateDocument?")
    public Call<LoginResponse> UpdateDocument(@Field("_u_mobile") String _u_mobile,
                                            @Field("_password") String _password,
                                            @Field("ShopLink") String ShopLink,
                                            @Field("PanLink") String PanLink,
                                            @Field("AadharLink") String AadharLink,
                                            @Field("GSTLInk") String GSTLInk,
                                            @Field("OutletId") String OutletId);

    /**
     * Returns LoginSenderResponse like every other sender and beneficiary call below, so each of
     * them parses into one shared class. ValidateStatus, BankId and Verification_Type lack the
     * leading underscore that the other keys here carry.
     */
    @GET("/api/B2BSecureService.asmx/AddBeneficiary?")
    public Call<LoginSenderResponse> AddBeneficiary_new(@Query("_UMobile") String _UMobile,
                                                        @Query("_UPassword") String _UPassword,
                                                        @Query("_SenderMobileNo") String _SenderMobileNo,
                                                        @Query("_BeneName") String _BeneName,
                                                        @Query("_BeneMobileNo") String _BeneMobileNo,
                                                        @Query("_BeneBankAccount") String _BeneBankAccount,
                                                        @Query("_BeneBankCode_IFSC") String _BeneBankCode_IFSC,
                                                        @Query("ValidateStatus") String ValidateStatus,
                                                        @Query("BankId") String BankId,
                                                        @Query("Verification_Type") String Verification_Type);


    /**
     * Along with the sender-mobile calls that follow, this one identifies the sender only by
     * _SenderMobileNo next to the caller's own credentials. That sender number has to be passed
     * the same way on each call for them to refer to the same record.
     */
    @GET("/api/B2BSecureService.asmx/CreateSender?")
    public Call<LoginSenderResponse> CreateSender(@Query("_UMobile") String _UMobile,
                                                  @Query("_UPassword") String _UPassword,
                                                  @Query("_SenderMobileNo") String _SenderMobileNo,
                                                  @Query("_SenderName") String _SenderName,
                                                  @Query("Area") String Area,
                                                  @Query("Address") String Address,
                                                  @Query("Pincode") String Pincode);

    /**
     * Sends the OTP as a query parameter together with the sender's mobile number and name. The
     * OTP string is passed through exactly as the caller gives it.
     */
    @GET("/api/B2BSecureService.asmx/VerifySender?")
    public Call<LoginSenderResponse> VerifySender(@Query("_UMobile") String _UMobile,
                                                  @Query("_UPassword") String _UPassword,
                                                  @Query("_SenderMobileNo") String _SenderMobileNo,
                                                  @Query("_SenderName") String _SenderName,
                                                  @Query("_OTP") String _OTP);


    /**
     * Looks up a sender by _SenderMobileNo alone, besides the credentials. ResendOtp and
     * GetBeneficiary send exactly the same three keys, and only the path decides the action.
     */
    @GET("/api/B2BSecureService.asmx/GetSender?")
    public Call<LoginSenderResponse> GetSender(@Query("_UMobile") String _UMobile,
                                  @Query("_UPassword") String _UPassword,
                                  @Query("_SenderMobileNo") String _SenderMobileNo);

    /**
     * Removes a beneficiary by _RecipientId. The transfer call below sends a recipient under the
     * key _Recipientid, whose case differs, so each call has to keep its own key exactly.
     */
    @GET("/api/B2BSecureService.asmx/DeleteBeneficiary?")
    public Call<LoginSenderResponse> DeleteBeneficiary(@Query("_UMobile") String _UMobile,
                                                        @Query("_UPassword") String _UPassword,
                                                        @Query("_SenderMobileNo") String _SenderMobileNo,
                                                        @Query("_RecipientId") String _RecipientId);



    /**
     * Carries eleven query parameters, and its result parses into SendMoneyResponse rather than
     * the LoginSenderResponse used by the other sender calls. _Amount is a String, so formatting
     * the amount and any decimal places is left to the caller. _Key and _Channel are sent exactly
     * as given.
     */
    @GET("/api/B2BSecureService.asmx/SendMoney?")
    public Call<SendMoneyResponse> SendMoney(@Query("_UMobile") String _UMobile,
                                             @Query("_UPassword") String _UPassword,
                                             @Query("_SenderMobileNo") String _SenderMobileNo,
                                             @Query("_BankAccount") String _BankAccount,
                                             @Query("_Amount") String _Amount,
                                             @Query("_Recipientid") String _Recipientid,
                                             @Query("_Channel") String _Channel,
                                             @Query("_Key") String _Key,
                                             @Query("_BeneficiaryName") String _BeneficiaryName,
                                             @Query("_BeneficiaryBank") String _BeneficiaryBank,
                                             @Query("_SenderName") String _SenderName);

    /**
     * Sends _VenderID, _OTP and _TransactionID together. Refund below sends the same _VenderID key
     * without an OTP, so the same vendor id has to reach both calls when they are used for one
     * refund.
     */
    @GET("/api/B2BSecureService.asmx/VerifyRefund?")
    public Call<LoginSenderResponse> VerifyRefund(@Query("_UMobile") String _UMobile,
                                                  @Query("_UPassword") String _UPassword,
                                                  @Query("_SenderMobileNo") String _SenderMobileNo,
                                                  @Query("_VenderID") String _VenderID,
                                                  @Query("_OTP") String _OTP,
                                                  @Query("_TransactionID") String _TransactionID);

    /**
     * The bank code goes out under the key _BackCode exactly as written, whereas
     * AddBeneficiary_new uses _BeneBankCode_IFSC. The two calls therefore cannot share a parameter
     * map.
     */
    @GET("/api/B2BSecureService.asmx/VerifyBeneficiary?")
    public Call<LoginSenderResponse> VerifyBeneficiary(@Query("_UMobile") String _UMobile,
                                                  @Query("_UPassword") String _UPassword,
                                                  @Query("_SenderMobileNo") String _SenderMobileNo,
                                                  @Query("_BankAccount") String _BankAccount,
                                                  @Query("_BackCode") String _BackCode);

    /**
     * Sends only credentials, the sender number and _VenderID. There is no amount or OTP, so
     * anything beyond the vendor id is decided by the server.
     */
    @GET("/api/B2BSecureService.asmx/Refund?")
    public Call<LoginSenderResponse> Refund(@Query("_UMobile") String _UMobile,
                                            @Query("_UPassword") String _UPassword,
                                            @Query("_SenderMobileNo") String _SenderMobileNo,
                                            @Query("_VenderID") String _VenderID);


    /**
     * Has the same three keys as GetSender and GetBeneficiary. If the path were mistyped, a
     * request would reach a different action with no error raised on the client side.
     */
    @GET("/api/B2BSecureService.asmx/ResendOtp?")
    public Call<LoginSenderResponse> ResendOtp(@Query("_UMobile") String _UMobile,
                                          @Query("_UPassword") String _UPassword,
                                          @Query("_SenderMobileNo") String _SenderMobileNo);


    /**
     * Lists beneficiaries for the given sender number. The result parses into the same
     * LoginSenderResponse as the other sender calls.
     */
    @GET("/api/B2BSecureService.asmx/GetBeneficiary?")
    public Call<LoginSenderResponse> GetBeneficiary(@Query("_UMobile") String _UMobile,
                                               @Query("_UPassword") String _UPassword,
                                               @Query("_SenderMobileNo") String _SenderMobileNo);


    /**
     * The Java method is named Recharge, but it requests the path Recharge1. option1 to option4
     * are extra values for the operator; any that are passed as null are left out of the query
     * rather than sent empty. The amount and operator id are strings that the caller formats.
     */
    @GET("/api/B2BSecureService.asmx/Recharge1?")
    Call<RechargeResponse> Recharge(@Query("_UMobile") String _UMobile,
                                    @Query("_UPassword") String _UPassword,
                                    @Query("_Mobile") String _Mobile,
                                    @Query("_Amount") String _Amount,
                                    @Query("_OperatorID") String _OperatorID,
                                    @Query("_STDCode") String _STDCode,
                                    @Query("_Key") String _Key,
                                    @Query("option1") String option1,
                                    @Query("option2") String option2,
                                    @Query("option3") String option3,
                                    @Query("option4") String option4);

    // last recharge status
    @GET("/api/B2BSecureService.asmx/LastRechargeStatus?")
    public  Call<RechargeReportResponse> LastRechargeStatus(@Query("_UMobile") String _UMobile,
                                                            @Query("_UPassword") String _UPassword,
                                                            @Query("_RechargeMobile") String _RechargeMobile,
                                                            @Query("_Child_Mobileno") String _Child_Mobileno,
                                                            @Query("_FromDate") String _FromDate,
                                                            @Query("_ToDate") String _ToDate);

    /**
     * Parses into BalanceCheckResponse, the same class as BalanceCheck, GetBankingCharges and
     * GetCheckSumApi. Changes to that class therefore reach four endpoints. The downline account
     * is picked by _Child_MobileNo.
     */
    @GET("/api/B2BSecureService.asmx/CheckBalanceDownline?")
    public Call<BalanceCheckResponse> CheckBalanceDownline(@Query("_UMobile") String _UMobile,
                                                           @Query("_UPassword") String _UPassword,
                                                           @Query("_Child_MobileNo") String _Child_MobileNo);


    // fund transfer
    @GET("/api/B2BSecureService.asmx/FundTransfer?")
    public Call<RechargeResponse> FundTransfer(@Query("_UMobile") String _UMobile,
                                               @Query("_UPassword") String _UPassword,
                                               @Query("_Mobile") String _Mobile,
                                               @Query("_Amount") String _Amount,
                                               @Query("_FundType") String _FundType,
                                               @Query("_Key") String _Key);
    // fos fund transfer
    @GET("/api/B2BSecureService.asmx/Fos_FundTransfer?")
    Call<RechargeResponse> Fos_FundTransfer(@Query("_UMobile") String _UMobile,
                                               @Query("_UPassword") String _UPassword,
                                               @Query("_Mobile") String _Mobile,
                                               @Query("_Amount") String _Amount,
                                               @Query("_Key") String _Key);

    // fund transfer from fos
    @GET("/api/B2BSecureService.asmx/From_Fos_FundTransfer?")
    Call<RechargeResponse> From_Fos_FundTransfer(@Query("_UMobile") String _UMobile,
                                            @Query("_UPassword") String _UPassword,
                                            @Query("_Mobile") String _Mobile,
                                            @Query("_Amount") String _Amount,
                                            @Query("_Key") String _Key);

    /**
     * Sends a single date, _FromDate, with no end date, unlike the ledger and report calls that
     * take both _FromDate and _ToDate.
     */
    @GET("/api/B2BSecureService.asmx/GetUserDayBook?")
    Call<UserDayBookResponse> GetUserDayBook(@Query("_UMobile") String _UMobile,
                                             @Query("_UPassword") String _UPassword,
                                             @Query("_Child_MobileNo") String _Child_MobileNo,
                                             @Query("_FromDate") String _FromDate);

    /**
     * Needs only the caller's credentials. The list that comes back parses into BankListResponse.
     */
    @GET("/api/B2BSecureService.asmx/BankList?")
    public Call<BankListResponse> BankList(@Query("_UMobile") String _UMobile,
                                           @Query("_UPassword") String _UPassword);


    /**
     * Takes the same _BusinessModuleID key that CreateUser sends, so the same module id value can
     * be used for both calls.
     */
    @GET("/api/B2BSecureService.asmx/BankDetail?")
    public Call<BankDetailResponse> BankDetail(@Query("_UMobile") String _UMobile,
                                               @Query("_UPassword") String _UPassword,
                                               @Query("_BusinessModuleID") String _BusinessModuleID);


    /**
     * Sends only the old secret and a _Type selector, and there is no parameter for a new value.
     * Whatever gets changed, and to what, is decided by the server from these three values.
     */
    @GET("/api/B2BSecureService.asmx/ChangePinPassword?")
    public Call<HelloWorldResponse> ChangePinPassword(@Query("_UMobile") String _UMobile,
                                                      @Query("_OldPass") String _OldPass,
                                                      @Query("_Type") String _Type);


    // fund exchange
    @GET("/api/B2BSecureService.asmx/FundExChange?")
    public Call<RechargeResponse> FundExchange(@Query("_UMobile") String _UMobile,
                                               @Query("_UPassword") String _UPassword,
                                               @Query("_Amount") String _Amount,
                                               @Query("_FundType") String _FundType,
                                               @Query("_Key") String _Key);



    // fund reversal
    @GET("/api/B2BSecureService.asmx/FundReversal?")
    public Call<FundRecResponse> FundReversal(@Query("_UMobile") String _UMobile,
                                              @Query("_UPassword") String _UPassword,
                                              @Query("TableId") String _TableId,
                                              @Query("_Key") String _Key);


    // mark dispute
    @GET("/api/B2BSecureService.asmx/MarkDispute?")
    public Call<DisputeResponse> MarkDispute(@Query("_u_mobile") String _u_mobile,
                                             @Query("_Password") String _Password,
                                             @Query("_RID") String _RID,
                                             @Query("_Remark") String _Remark);

    /**
     * The child filter uses the camel-case key _childMobileNumber, while the day-book calls use
     * _Child_MobileNo. Fos_Ledger and MPOSLedger send these same five keys and differ only in path
     * and, for MPOSLedger, in response type.
     */
    @GET("/api/B2BSecureService.asmx/Ledger?")
    public Call<LedgerReportResponse> Ledger(@Query("_UMobile") String _UMobile,
                                             @Query("_UPassword") String _UPassword,
                                             @Query("_FromDate") String _FromDate,
                                             @Query("_ToDate") String _ToDate,
                                             @Query("_childMobileNumber") String _childMobileNumber);

    // fos ledger
    @GET("/api/B2BSecureService.asmx/Fos_Ledger?")
    public Call<LedgerReportResponse> Fos_Ledger(@Query("_UMobile") String _UMobile,
                                             @Query("_UPassword") String _UPassword,
                                             @Query("_FromDate") String _FromDate,
                                             @Query("_ToDate") String _ToDate,
                                             @Query("_childMobileNumber") String _childMobileNumber);


    /**
     * Parses into UserListReportResponse, as do GetMPOSPlans, DeviceMapped, FOSPostImage and
     * several list calls. That class is shared across unrelated endpoints.
     */
    @GET("/api/B2BSecureService.asmx/GetMposDevicePlan?")
    public Call<UserListReportResponse> GetMposDevicePlan(@Query("_UMobile") String _UMobile,
                                              @Query("_UPassword") String _UPassword);

    /**
     * Has the same two keys and response type as GetMposDevicePlan, so only the path tells the two
     * requests apart.
     */
    @GET("/api/B2BSecureService.asmx/GetMPOSPlans?")
    public Call<UserListReportResponse> GetMPOSPlans(@Query("_UMobile") String _UMobile,
                                                     @Query("_UPassword") String _UPassword);

    // mpos device activation
    @FormUrlEncoded
    @POST("/api/B2BSecureService.asmx/ActivateDevice?")
    public Call<RechargeResponse> ActivateDevice(@Field("_UMobile") String _UMobile,
                                                 @Field("_UPassword") String _UPassword,
                                                 @Field("_Bank") String _Bank,
                                                 @Field("_Branch") String _Branch,
                                                 @Field("_AccountNo") String _AccountNo,
                                                 @Field("_AccountHolderName") String _AccountHolderName,
                                                 @Field("_IFSC") String _IFSC,
                                                 @Field("_PanNo") String _PanNo,
                                                 @Field("_AadhaarNo") String _AadhaarNo,
                                                 @Field("_AadharLink") String _AadharLink,
                                                 @Field("_PANLink") String _PANLink,
                                                 @Field("_SerialNo") String _SerialNo,
                                                 @Field("_PermanentAddress") String _PermanentAddress,
                                                 @Field("_State") String _State,
                                                 @Field("_Pin") String _Pin,
                                                 @Field("_City") String _City,
                                                 @Field("_Uid") String _Uid,
                                                 @Field("_DeviceCostId") String _DeviceCostId,
                                                 @Field("_RentalId") String _RentalId);

    /**
     * Sends the same five keys as Ledger, but its result parses into MPOSReportResponse. Switching
     * the path alone would leave the response class mismatched.
     */
    @GET("/api/B2BSecureService.asmx/MPOSLedger?")
    public Call<MPOSReportResponse> MPOSLedger(@Query("_UMobile") String _UMobile,
                                             @Query("_UPassword") String _UPassword,
                                             @Query("_FromDate") String _FromDate,
                                             @Query("_ToDate") String _ToDate,
                                             @Query("_childMobileNumber") String _childMobileNumber);





    // operator balance
    @GET("/WebSerives/All_Recharge.asmx/GetOperatorBalance_App?")
    Call<ViewBillResponse> GetOperatorBalance_App(@Query("Token") String Token,
                                                  @Query("MobileNo") String MobileNo,
                                                  @Query("OPID") String OPID,
                                                  @Query("optional1") String optional1,
                                                  @Query("optional2") String optional2);

    // ViewBill API
    @GET("/webservice/ViewOperatorBill.asmx/viewOperatorBill?")
    Call<HelloWorldResponse> viewOperatorBill(@Query("MobileNo") String MobileNo,
                                              @Query("OPID") String OPID,
                                              @Query("optional1") String optional1,
                                              @Query("optional2") String optional2,
                                              @Query("optional3") String optional3,
                                              @Query("optional4") String optional4);

    /**
     * Sends the same operator id and optional1 to optional4 keys as viewOperatorBill, and adds the
     * caller's credentials. The number goes under the key RecheNo instead of MobileNo. Options
     * passed as null are dropped from the query.
     */
    @GET("/api/B2BSecureService.asmx/GetBill?")
    public Call<HelloWorldResponse> GetBill(@Query("_UMobile") String _UMobile,
                                            @Query("_UPassword") String _UPassword,
                                            @Query("RecheNo") String RecheNo,
                                            @Query("OPID") String OPID,
                                            @Query("optional1") String optional1,
                                            @Query("optional2") String optional2,
                                            @Query("optional3") String optional3,
                                            @Query("optional4") String optional4);

    /**
     * Sends only credentials, and the result parses into UserListReportResponse.
     */
    @GET("/api/B2BSecureService.asmx/DeviceMapped?")
    public Call<UserListReportResponse> DeviceMapped(@Query("_UMobile") String _UMobile,
                                                     @Query("_UPassword") String _UPassword);


    /**
     * Sends only PinCode, with no credentials. Its result parses into the DMR class rather than
     * into one of the response classes.
     */
    @GET("/api/B2BSecureService.asmx/FindArea?")
    public Call<DMR> FindArea(@Query("PinCode") String PinCode);

    /**
     * The path begins with /Api on a different service than the rest, and the call sends eight
     * transaction values with no user credentials. Each value is a String that the caller fills
     * in, and one passed as null is left out of the query.
     */
    @GET("/Api/AepsService.asmx/CheckStatus?")
    public  Call<RechargeResponse> GetFing_Detail(@Query("Txntype") String Txntype,
                                                  @Query("Timestamp") String Timestamp,
                                                  @Query("BcId") String BcId,
                                                  @Query("TerminalId") String TerminalId,
                                                  @Query("TransactionId") String TransactionId,
                                                  @Query("Amount") String Amount,
                                                  @Query("TxnStatus") String TxnStatus,
                                                  @Query("BankIIN") String BankIIN);


    /**
     * Sends only _UMobile, with no password, and reuses RechargeResponse for its result.
     */
    @GET("/api/B2BSecureService.asmx/CustomerCare?")
    public Call<RechargeResponse> CustomerCare(@Query("_UMobile") String _UMobile);

    /**
     * The Java method is named FosRetailerDetail, but the request goes to B2B_User_Detail. The
     * password key here is _Password, not _UPassword.
     */
    @GET("/api/B2BSecureService.asmx/B2B_User_Detail?")
    public Call<UserListReportResponse> FosRetailerDetail(@Query("_UMobile") String _UMobile,
                                                            @Query("_Password") String _Password,
                                                            @Query("_FosId") String _FosId);

    /**
     * Needs only credentials. The result parses into CommissionSlabResponse, which lives in a
     * different package from most of the response classes.
     */
    @GET("/api/B2BSecureService.asmx/CommissionSlab?")
    public Call<CommissionSlabResponse> CommissionSlab(@Query("_UMobile") String _UMobile,
                                                       @Query("_UPassword") String _UPassword);


    /**
     * Uses the same date keys as the ledgers, plus _cardNumber, but its result parses into
     * RechargeReportResponse, the class LastRechargeStatus also uses.
     */
    @GET("/api/B2BSecureService.asmx/MposTransaction?")
    public Call<RechargeReportResponse> MposTransaction(@Query("_UMobile") String _UMobile,
                                                     @Query("_UPassword") String _UPassword,
                                                     @Query("_FromDate") String _FromDate,
                                                     @Query("_ToDate") String _ToDate,
                                                     @Query("_cardNumber") String _cardNumber);

    /**
     * Has the same four keys as GetUserDayBook, including the single _FromDate, and differs only
     * in path.
     */
    @GET("/api/B2BSecureService.asmx/GetMPOSUserDayBook?")
    public Call<UserDayBookResponse> GetMPOSUserDayBook(@Query("_UMobile") String _UMobile,
                                                     @Query("_UPassword") String _UPassword,
                                                     @Query("_Child_MobileNo") String _Child_MobileNo,
                                                     @Query("_FromDate") String _FromDate);


    /**
     * Sends the password under UPassword with no underscore, as UserListStatus and FOSList do,
     * while _UMobile and _Search keep theirs.
     */
    @GET("/api/B2BSecureService.asmx/FOSRetailerList?")
    public Call<UserListReportResponse> FOSRetailerList(@Query("_UMobile") String _UMobile,
                                                     @Query("UPassword") String UPassword,
                                                     @Query("_Search") String _Search);


    /**
     * Sends the terminal id under _terminalId, starting with a lower-case letter. The result is a
     * RechargeResponse, unlike DeviceMapped, which returns a list type.
     */
    @GET("/api/B2BSecureService.asmx/MposDeviceMapped?")
    public Call<RechargeResponse> MposDeviceMapped(@Query("_UMobile") String _UMobile,
                                                        @Query("_UPassword") String _UPassword,
                                                        @Query("_terminalId") String _terminalId);

    /**
     * The Java parameters are named _UMobile and _UPassword, but they go out as _u_mobile and
     * _Password. Callers pass the logged-in user's values here, and the account being reset is
     * named by FOSId and FOSMobile.
     */
    @GET("/api/B2BSecureService.asmx/FOSResetPassword?")
    public Call<RechargeResponse> FOSResetPassword(@Query("_u_mobile") String _UMobile,
                                                   @Query("_Password") String _UPassword,
                                                   @Query("FOSId") String FOSId,
                                                   @Query("FOSMobile") String FOSMobile);

    /**
     * Sends the same three keys as changePassword, but as query parameters of a GET instead of
     * form fields of a POST. Merging the two would change how the values reach the server.
     */
    @GET("/api/B2BSecureService.asmx/FOSChangePassword?")
    public Call<HelloWorldResponse> FOSChangePassword(@Query("_UMobile") String _UMobile,
                                                      @Query("_OldPassword") String _OldPassword,
                                                      @Query("_NewPassword") String _NewPassword);

    /**
     * Sends the caller's credentials under _UMobile and _Password, together with a second pair of
     * credentials under AepsUserid and AEPSPass.
     */
    @GET("/api/B2BSecureService.asmx/GetBC_Detail?")
    public Call<RechargeResponse> GetBC_Detail(@Query("_UMobile") String _UMobile,
                                               @Query("_Password") String _Password,
                                               @Query("AepsUserid") String AepsUserid,
                                               @Query("AEPSPass") String AEPSPass);



    /**
     * A form-encoded POST whose image arrives as the String field _ImgSlip1, so the caller has to
     * turn the image into text before the call. Fields are bound by position, and a null field is
     * left out of the body.
     */
    @FormUrlEncoded
    @POST("/api/B2BSecureService.asmx/FOSPostImage?")
    public Call<UserListReportResponse>   FOSPostImage(@Field("_u_mobile") String _u_mobile,
                                                       @Field("_Password") String _Password,
                                                       @Field("Latitude") String Latitude,
                                                       @Field("Longitude") String Longitude,
                                                       @Field("ShopType") String ShopType,
                                                       @Field("ShopId") String ShopId,
                                                       @Field("ImageName") String ImageName,
                                                       @Field("_ImgSlip1") String _ImgSlip1);





    // services list
    @GET("/api/B2BSecureService.asmx/App_Services_Provided?")
    public Call<ServicesResponse> App_Services_Provided(@Query("_AppId") String _AppId);


    // mpos response
    @Multipart
    @POST("/MposResponse_APP2.aspx")
    public Call<RechargeResponse> mposresponseBijliPay(@Part("TransactionType") RequestBody TransactionType,
                                                       @Part("Amount") RequestBody Amount,
                                                       @Part("Response") RequestBody Response,
                                                       @Part("MobileNo") RequestBody MobileNo,
                                                       @Part("Vendor") RequestBody Vendor);


    // slab list
    @GET("/api/B2BSecureService.asmx/GetSlab?")
    public Call<GetSlabResponse> GetSlab(@Query("_UMobile") String _UMobile,
                                                 @Query("_Password") String _Password);

    /**
     * The Java method is named FosSummary, but the path is B2B_Fos_summary. The password key is
     * _Password.
     */
    @GET("/api/B2BSecureService.asmx/B2B_Fos_summary?")
    public Call<UserListReportResponse> FosSummary(@Query("_UMobile") String _UMobile,
                                                           @Query("_Password") String _Password);

    /**
     * Sends the amount, fund type and transaction reference as query strings. _RequestedTo names
     * the receiving party, and its value is passed through exactly as the caller gives it.
     */
    @GET("/api/B2BSecureService.asmx/PaymentRequest?")
    public Call<RechargeResponse> PaymentRequest(@Query("_UMobile") String _UMobile,
                                                   @Query("_UPassword") String _UPassword,
                                                   @Query("_AccountNo") String _AccountNo,
                                                   @Query("_TransactionID") String _TransactionID,
                                                   @Query("_Amount") String _Amount,
                                                   @Query("_FundType") String _FundType,
                                                   @Query("_RequestedTo") String _RequestedTo);

    /**
     * Sends only _AppId and no user credentials, so it can be called before the user signs in.
     */
    @GET("/api/B2BSecureService.asmx/GetOperators?")
    Call<GetOperatorResponse> GetOperators(@Query("_AppId") String _AppId);

    // Video Gallery
    @GET("/api/B2BSecureService.asmx/VideoImageGallery?")
    public Call<VideoGalleryResponse> VideoGallery(@Query("AppInfo") String AppInfo);

    // Number List
    @GET("/api/B2BSecureService.asmx/GetNumberList?")
    public Call<NumberListResponse> GetNumberList(@Query("_AppInfo") String AppInfo);

    // paytm payment response
    @Multipart
    @POST("/paytmres.aspx")
    public Call<RechargeResponse> paytmresponse(@Part("STATUS") RequestBody STATUS,
                                                @Part("CHECKSUMHASH") RequestBody CHECKSUMHASH,
                                                @Part("BANKNAME") RequestBody BANKNAME,
                                                @Part("ORDERID") RequestBody ORDERID,
                                                @Part("TXNAMOUNT") RequestBody TXNAMOUNT,
                                                @Part("TXNDATE") RequestBody TXNDATE,
                                                @Part("MID") RequestBody MID,
                                                @Part("TXNID") RequestBody TXNID,
                                                @Part("RESPCODE") RequestBody RESPCODE,
                                                @Part("PAYMENTMODE") RequestBody PAYMENTMODE,
                                                @Part("BANKTXNID") RequestBody BANKTXNID,
                                                @Part("CURRENCY") RequestBody CURRENCY,
                                                @Part("GATEWAYNAME") RequestBody GATEWAYNAME,
                                                @Part("RESPMSG") RequestBody RESPMSG);

    /**
     * The wire keys come from the annotations, so the argument named OperatorID goes out as number
     * and the one named ZoneID goes out as opcode. Callers have to pass arguments in the order of
     * those keys, not the order the Java names suggest.
     */
    @GET("/api/ROfferPlan.asmx/BestOffer?")
    public Call<ROfferResponse> RofferPlans(@Query("umobile") String umobile,
                                                     @Query("token") String token,
                                                     @Query("number") String OperatorID,
                                                     @Query("opcode") String ZoneID);

    /**
     * The operator key is sent spelled Opcdoe, exactly as written. The result parses into
     * DthResponsePlan, whereas DTHPlans parses into ResponsePlan.
     */
    @GET("/plansservices.asmx/GetCustomerInfo?")
    public Call<DthResponsePlan> GetCustomerInfo(@Query("umobile") String umobile,
                                               @Query("token") String token,
                                               @Query("VcNumber") String VcNumber,
                                               @Query("Opcdoe") String Opcdoe);
}
