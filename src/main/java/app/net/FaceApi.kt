/*
 * Retrofit declarations of the face-check endpoints, all POST, with every answer wrapped in
 * BaseNetBean. The two checks send their fields as a body map, and the record reads send no body.
 * facePersonVerify returns a Single, and the rest return Observables.
 */
package app.net

import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/** The server's face-check endpoints: the check itself, and the user's face-check record. */
interface FaceApi {

    /** Checks the face in the uploaded image (imgFileUrl) against the user's real name. */
    @POST("face/facePersonVerify")
    fun facePersonVerify(@Body data: Map<String, String>): Single<BaseNetBean<Any>>

    /** A face (imgFileUrl) checked again against the one the user's phone (mobile) passed with. */
    @POST("face/submitFaceVerify")
    fun submitFaceVerify(@Body data: Map<String, String>): Observable<BaseNetBean<Any>>

    /** The caller's face-check record, null before a check. */
    @get:POST("face/getByUserId")
    val byUserId: Observable<BaseNetBean<FaceAuth>>

    /**
     * Returns the same FaceAuth payload type as byUserId, from a different endpoint.
     */
    @POST("face/getFaceAuth")
    fun getFaceAuth(): Observable<BaseNetBean<FaceAuth>>

    /**
     * Its payload is declared nullable, unlike the other two record reads.
     */
    @get:POST("face/getPayConfig")
    val payConfig: Observable<BaseNetBean<FaceAuth?>>
}
