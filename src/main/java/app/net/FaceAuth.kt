/*
 * Immutable data holder for one face verification record and its status fields.
 */
package app.net

data class FaceAuth(
    val createTime: String,
    val id: Int,
    val idcard: String,
    val imgUrl: String,
    val isDel: Int,
    val score: String,
    val status: Int,
    val surname: String,
    val updateTime: String,
    val userId: String,
    val verifyType: Int
)
