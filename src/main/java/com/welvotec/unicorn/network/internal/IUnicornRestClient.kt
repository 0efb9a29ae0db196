/*
 * Retrofit builds the implementation of this interface, so each method only declares the HTTP
 * verb, the path, and which arguments fill path segments, query parameters or the JSON body.
 * Methods returning Call do nothing until executed, for instance through ApiCall.execute, while
 * Observable methods send their request on subscription. Bodies and results pass through the
 * converter the Retrofit instance is built with; the request and response classes carry Jackson
 * annotations. @JvmSuppressWildcards keeps Kotlin from emitting wildcard types such as Map<String,
 * ? extends Object> in the Java signatures Retrofit reflects on.
 */
package com.welvotec.unicorn.network.internal

import com.welvotec.unicorn.network.requests.AuthRequest
import com.welvotec.unicorn.network.requests.CreateGroupRequest
import com.welvotec.unicorn.network.requests.CreateThreadRequest
import com.welvotec.unicorn.network.requests.EmailAuthRequest
import com.welvotec.unicorn.network.requests.PostCommentRequest
import com.welvotec.unicorn.network.requests.UpdateTitleRequest
import com.welvotec.unicorn.network.requests.ValidateEmailRequest
import com.welvotec.unicorn.network.responses.AppValidResponse
import com.welvotec.unicorn.network.responses.AuthResponse
import com.welvotec.unicorn.network.responses.JsonAvailableInboxesResponse
import com.welvotec.unicorn.network.responses.JsonCommentsResponse
import com.welvotec.unicorn.network.responses.JsonContactsResponse
import com.welvotec.unicorn.network.responses.JsonInboxItemsResponse
import com.welvotec.unicorn.network.responses.JsonPostStatsResponse
import com.welvotec.unicorn.network.responses.JsonShareableLinkResponse
import com.welvotec.unicorn.network.responses.JsonUserAccountsResponse
import com.welvotec.unicorn.network.responses.NewOrganizationResponse
import com.welvotec.unicorn.network.responses.NewThreadResponse
import com.welvotec.unicorn.network.responses.NotificationCountResponse
import com.welvotec.unicorn.network.responses.PostCommentResponse
import com.welvotec.unicorn.network.responses.PostSessionResponse
import com.welvotec.unicorn.network.responses.ProfilePhotoResponse
import com.welvotec.unicorn.network.responses.SegmentResponse
import com.welvotec.unicorn.network.responses.ThreadDetailsResponse
import com.welvotec.unicorn.network.responses.ThreadResponse
import com.welvotec.unicorn.network.responses.TokenResponse
import com.welvotec.unicorn.network.responses.UploadInfoResponse
import com.welvotec.unicorn.network.responses.UploadSessionResponse
import com.welvotec.unicorn.network.responses.UploadStatusResponse
import com.welvotec.unicorn.network.responses.UserResponse
import com.welvotec.unicorn.network.responses.ValidateEmailResponse
import com.fasterxml.jackson.databind.JsonNode
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app's backend. Paths are relative to the API base URL, which ends in the API version.
 */
@JvmSuppressWildcards
interface IUnicornRestClient {

    // Auth

    @POST("auth")
    fun authenticate(@Body request: JsonNode): Observable<AuthResponse>

    /**
     * Same AuthResponse as authenticate, but the body is the typed EmailAuthRequest instead of a
     * raw JsonNode.
     */
    @POST("auth/email")
    fun emailAuth(@Body request: EmailAuthRequest): Observable<AuthResponse>

    /**
     * Shares auth/register with register; this variant posts whatever JSON tree the caller
     * assembles.
     */
    @POST("auth/register")
    fun authRegister(@Body request: JsonNode): Call<AuthResponse>

    @POST("auth/register")
    fun register(@Body request: AuthRequest): Call<AuthResponse>

    /**
     * Posts e-mail credentials to auth/convert and, being a Call, sends nothing until executed.
     */
    @POST("auth/convert")
    fun convertAccount(@Body request: EmailAuthRequest): Call<AuthResponse>

    /**
     * The code is URL-encoded into the path; no body is sent, and Void means no response body is
     * read.
     */
    @POST("auth/verify/{code}")
    fun verifyCode(@Path("code") code: String): Call<Void>

    @POST("auth/token")
    fun authToken(@Body request: JsonNode): Call<TokenResponse>

    @POST("auth/validate-email")
    fun validateEmail(@Body request: ValidateEmailRequest): Observable<ValidateEmailResponse>

    @get:GET("app/valid")
    val appValid: Call<AppValidResponse>

    // Users

    @GET("users/{id}")
    fun getUser(@Path("id") id: String): Call<UserResponse>

    @PUT("users/me")
    fun updateMyInfo(@Body info: Map<String, Any>): Call<Void>

    @POST("users/me/picture")
    fun updatePicture(): Call<ProfilePhotoResponse>

    @POST("users/reset-password")
    fun resetPassword(@Body info: Map<String, Any>): Call<Void>

    @POST("users/forgot-password")
    fun forgotPassword(@Body info: Map<String, Any>): Call<Void>

    @GET("users/{id}/accounts")
    fun getUserAccounts(@Path("id") userId: String): Call<JsonUserAccountsResponse>

    /**
     * Entries may have null values; the converter's settings decide whether they reach the server
     * as null.
     */
    @PUT("installations/{deviceId}")
    fun putInstallation(@Path("deviceId") deviceId: String, @Body params: Map<String, String?>): Call<Void>

    // Organizations, inboxes and contacts

    @POST("organizations")
    fun createOrganization(@Body params: Map<String, String>): Call<NewOrganizationResponse>

    @POST("organizations/join")
    fun joinOrganization(@Body params: Map<String, String>): Call<Void>

    @POST("organizations/{id}/groups")
    fun createGroup(@Path("id") orgId: String?, @Body request: CreateGroupRequest): Call<Void>

    @GET("inboxes/available")
    fun getAvailableInboxes(@Query("cursor") cursor: String?, @Query("version") version: Int): Observable<JsonAvailableInboxesResponse>

    /**
     * Same cursor-and-version scheme as getAvailableInboxes; the reply pairs a data page with a
     * paging block.
     */
    @GET("inboxes/{id}/items")
    fun inboxItems(@Path("id") id: String, @Query("cursor") cursor: String?, @Query("version") version: Int): Call<JsonInboxItemsResponse>

    /**
     * Subscribe and unsubscribe share one path and differ only in POST versus DELETE.
     */
    @POST("inboxes/{id}/subscription")
    fun inboxSubscribe(@Path("id") id: String): Call<Void>

    @DELETE("inboxes/{id}/subscription")
    fun inboxUnsubscribe(@Path("id") id: String): Call<Void>

    /**
     * A null orgId omits organizationId, producing a bare GET contacts.
     */
    @GET("contacts")
    fun getContacts(@Query("organizationId") orgId: String?): Call<JsonContactsResponse>

    /**
     * The term goes URL-encoded into q.
     */
    @GET("contacts/search")
    fun searchContacts(@Query("q") term: String): Call<JsonContactsResponse>

    @GET("notifications/count")
    fun notificationCount(): Observable<NotificationCountResponse>

    // Threads

    @POST("threads")
    fun newThread(@Body request: CreateThreadRequest): Call<NewThreadResponse>

    /**
     * Same request as getThread, returned as a Call instead of an Observable.
     */
    @GET("threads/{id}")
    fun getThreadById(@Path("id") id: String): Call<ThreadResponse>

    @GET("threads/{id}")
    fun getThread(@Path("id") id: String): Observable<ThreadResponse>

    @GET("threads/{id}/details")
    fun getThreadDetails(@Path("id") threadId: String): Call<ThreadDetailsResponse>

    /**
     * Wrapping Void in Response lets the RxJava adapter emit non-2xx replies as values; only
     * transport failures end in onError.
     */
    @PUT("threads/{id}/title")
    fun updateTitle(@Path("id") threadId: String, @Body request: UpdateTitleRequest): Observable<Response<Void>>

    /**
     * The map serializes as a JSON object whose values are string arrays, e.g. {"key":["a","b"]}.
     */
    @POST("threads/{id}/recipients")
    fun addRecipients(@Path("id") threadId: String, @Body params: Map<String, Array<String>>): Call<Void>

    @GET("threads/{id}/link")
    fun getShareableLink(@Path("id") threadId: String): Call<JsonShareableLinkResponse>

    /** Adds a post to the thread. */
    @POST("threads/{id}/posts")
    fun addToThread(@Path("id") threadId: String, @Body params: Map<String, Any?>?): Call<NewThreadResponse>

    // Posts

    @DELETE("posts/{id}/upload")
    fun cancelUpload(@Path("id") postId: String?): Call<Void>

    @GET("posts/{id}/upload-urls")
    fun refreshUploadUrls(@Path("id") postId: String): Call<UploadInfoResponse>

    @GET("posts/{id}/upload-status")
    fun getUploadStatus(@Path("id") postId: String): Call<UploadStatusResponse>

    @POST("posts/{id}/reactions")
    fun postReaction(@Path("id") postId: String, @Body params: Map<String, String>): Call<Void>

    /**
     * Adding and deleting a reaction share posts/{id}/reactions; the DELETE carries no body.
     */
    @DELETE("posts/{id}/reactions")
    fun postDeleteReaction(@Path("id") postId: String): Call<Void>

    @POST("posts/{id}/views")
    fun viewPost(@Path("id") postId: String): Call<Void>

    @GET("posts/{id}/stats")
    fun getPostStats(@Path("id") postId: String): Call<JsonPostStatsResponse>

    @GET("posts/{id}/comments")
    fun getComments(@Path("id") postId: String): Observable<JsonCommentsResponse>

    /** The post's id travels in the request, the text as a query parameter. */
    @POST("comments")
    fun postComment(@Query("message") message: String, @Body request: PostCommentRequest): Observable<PostCommentResponse>

    // Uploads

    @GET("upload-sessions/{id}")
    fun getUploadSession(@Path("id") uploadSessionId: String?): Call<UploadSessionResponse>

    @POST("post-sessions")
    fun postSession(): Call<PostSessionResponse>

    /**
     * Declares no body; the post-session id in the path is the only input.
     */
    @POST("post-sessions/{id}/segments")
    fun postSessionSegment(@Path("id") postSessionId: String): Call<SegmentResponse>
}
