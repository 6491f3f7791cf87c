/*
 * Declares the group-related HTTP calls as a Retrofit service: Retrofit generates the
 * implementation, and each method POSTs one request to its path, resolved against the client's
 * base URL. Almost every call takes a string-keyed map as the request body, encoded by the
 * converter set on the Retrofit instance. The field names the server expects are therefore chosen
 * by callers and checked nowhere here. Every response is an RxJava Observable of BaseNetBean whose
 * type argument is the decoded payload, and Any leaves that payload untyped. Nothing is sent until
 * the Observable is subscribed.
 */
package app.net

import com.umbrella.im.db.table.ConversationState
import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.db.table.Group
import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.xianxin.bean.BugleData
import com.umbrella.im.xianxin.bean.GroupAuthInfo
import com.umbrella.im.xianxin.bean.GroupLevel
import com.umbrella.im.xianxin.bean.GroupMemberRecord
import com.umbrella.im.xianxin.bean.GroupMemberRecordBean
import com.umbrella.im.xianxin.bean.RegularlyBean
import com.umbrella.im.xianxin.bean.RouterGroup
import com.umbrella.im.xxcore.bean.BaseNetBean

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface GroupApi {
    /**
     * The three groupNote paths share one prefix: this one writes, getByGroupNote decodes
     * BugleData, and stopGroupNote returns only BaseNetBean<Any>.
     */
    @POST("groupNote/setUpGroupNote")
    fun setGroupNote(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    /**
     * Decodes a single GroupMember, whereas getGroupMembers, joinGroupMembers and getAllCsOnline
     * decode lists of them.
     */
    @POST("group/getGroupUserDetails")
    fun getGroupUserDetails(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<GroupMember>>

    /**
     * verifyTransferGroup is a separate call, and nothing in this interface makes one run before
     * the other, so any required order lives with the caller.
     */
    @POST("group/transferGroup")
    fun transferGroup(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    /**
     * Unlike the other groupCs calls, this one decodes its payload as FriendInfo rather than
     * GroupMember or Boolean.
     */
    @POST("groupCs/assignCs")
    fun assignCs(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<FriendInfo>>

    /**
     * addTop and delTop return only BaseNetBean<Any>, so the resulting list has to come from
     * queryListTop or updateTopSort, which both decode List<ConversationState>.
     */
    @POST("top/addTop")
    fun addTop(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    /**
     * Decodes a RouterGroup, not a Group, so callers read fields in that bean's shape.
     */
    @POST("group/queryQrCodeGroupInformation")
    fun queryQrCodeGroupInformation(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<RouterGroup>>

    /**
     * Applies to the whole group; the per-member setting goes through
     * updateGroupMemberMuteStateTime with its own map.
     */
    @POST("group/updateGroupMute")
    fun updateGroupMute(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/showRandomRedpacket")
    fun showRandomRedpacket(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    /**
     * Forms a set, get and delete trio with getRedPacketParameters and delRedPacketParameters
     * under the same group prefix.
     */
    @POST("group/setRedPacketParameters")
    fun setRedPacketParameters(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/updViewRedPacketAmount")
    fun updateViewRedPacketAmount(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    /**
     * The payload decodes to a Boolean; setCsOnlineStatus is the matching write, and it carries no
     * typed payload.
     */
    @POST("groupCs/getCsOnlineStatus")
    fun getCsOnlineStatus(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Boolean>>

    /**
     * Values reach callers as String whatever the server sent, so any number or flag in them has
     * to be parsed by the caller.
     */
    @POST("group/getRedPacketParameters")
    fun getRedPacketParameters(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Map<String, String>>>

    /**
     * Decodes the same Group type that createGroup returns.
     */
    @POST("group/getGroup")
    fun getGroup(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Group>>

    @POST("top/queryListTop")
    fun queryListTop(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<List<ConversationState>>>

    /**
     * Batch form of prohibitedRedpacket. Both bodies are free-form maps, so only the path tells
     * the server which form is meant.
     */
    @POST("group/batchProhibitedRedpacket")
    fun batchProhibitedRedpacket(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/queryGroupLeve")
    fun queryGroupLeve(): Observable<BaseNetBean<List<GroupLevel>>>

    /**
     * The method has no separate page arguments, so any paging values the server needs must be put
     * in the map. The page comes back inside GroupMemberRecordBean.
     */
    @POST("groupRecord/groupMemberRecordListPage")
    fun groupMemberRecordListPage(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<GroupMemberRecordBean>>

    @POST("group/updateShowGorupNikeName")
    fun updateShowGroupNickName(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("groupCs/setCsOnlineStatus")
    fun setCsOnlineStatus(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    /**
     * Decodes List<ConversationState>, the same type queryListTop returns, so the response can
     * replace a list read earlier.
     */
    @POST("top/updateTopSort")
    fun updateTopSort(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<List<ConversationState>>>

    @POST("group/updLuckyRedPacketSwitch")
    fun updateLuckyRedPacketSwitch(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/getGroupMembers")
    fun getGroupMembers(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<List<GroupMember>>>

    @POST("groupNote/getByGroupNote")
    fun getByGroupNote(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<BugleData>>

    @POST("group/verifyTransferGroup")
    fun verifyTransferGroup(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    /**
     * Reads GroupAuthInfo; generateAuthInfo decodes the same type, so both results can be handled
     * by one code path.
     */
    @POST("groupImgAuth/getAuthInfo")
    fun getAuthInfo(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<GroupAuthInfo>>

    @POST("group/updateIsAdminOpenSrp")
    fun updateIsAdminOpenSrp(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/agreeMemberJoin")
    fun agreeMemberJoin(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    /**
     * Of the regularly paths, this one and groupPickUpRegularly return only BaseNetBean<Any>,
     * while getPickUpRegularly decodes RegularlyBean.
     */
    @POST("regularly/cancelPickUpRegularly")
    fun cancelPickUpRegularly(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/groupScreenshotSwitch")
    fun groupScreenshotSwitch(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("groupImgAuth/generateAuthInfo")
    fun generateAuthInfo(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<GroupAuthInfo>>

    @POST("group/prohibitedRedpacket")
    fun prohibitedRedpacket(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/updateGroupQRCode")
    fun updateGroupQRCode(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("groupNote/stopGroupNote")
    fun stopGroupNote(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/remGroupMembers")
    fun remGroupMembers(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/updGroupMemberMark")
    fun updateGroupMemberMark(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    /**
     * Decodes a single GroupMemberRecord, not a GroupMember.
     */
    @POST("group/getGroupMemberType")
    fun getGroupMemberType(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<GroupMemberRecord>>

    @POST("group/groupUpgrade")
    fun groupUpgrade(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/showExclusiveRedpacket")
    fun showExclusiveRedpacket(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/updGroupName")
    fun updateGroupName(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/updViewUnaccalimedRedPacket")
    fun updateViewUnaccalimedRedPacket(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    /**
     * joinGroupMember returns BaseNetBean<Any>, while joinGroupMembers, whose path differs by one
     * letter, decodes List<GroupMember>. Check which path is meant before reusing either.
     */
    @POST("group/joinGroupMember")
    fun joinGroupMember(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    /**
     * Decodes the Group directly, so the caller does not need a follow-up getGroup.
     */
    @POST("group/createGroup")
    fun createGroup(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Group>>

    @POST("group/updGroupHeadUrl")
    fun updateGroupHeadUrl(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    /**
     * Decodes List<GroupMember>, not the Boolean that getCsOnlineStatus returns.
     */
    @POST("groupCs/getAllCsOnline")
    fun getAllCsOnline(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<List<GroupMember>>>

    @POST("group/editNeedAuth")
    fun editNeedAuth(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("top/delTop")
    fun delTop(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/joinGroupMembers")
    fun joinGroupMembers(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<List<GroupMember>>>

    @POST("group/updateGroupSettingAmount")
    fun updateGroupSettingAmount(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("regularly/groupPickUpRegularly")
    fun groupPickUpRegularly(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/updGroupCustomerServiceSwitch")
    fun updateGroupCustomerServiceSwitch(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/delRedPacketParameters")
    fun delRedPacketParameters(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/updateGroupCache")
    fun updateGroupCache(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/groupMemberProtection")
    fun groupMemberProtection(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/updGroupDoNotDisturb")
    fun updateGroupDoNotDisturb(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/updGroupJoinType")
    fun updateGroupJoinType(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/setGroupMembersRoleBatch")
    fun setGroupMembersRoleBatch(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/updateSendExclusiveAlipayRedpacket")
    fun updateSendExclusiveAlipayRedpacket(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/updateGroupNumberSwitch")
    fun updateGroupNumberSwitch(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/updGrouoMemberMuteStateTime")
    fun updateGroupMemberMuteStateTime(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    /**
     * A separate path from groupScreenshotSwitch; the interface does not tie the two calls
     * together.
     */
    @POST("group/groupScreenshotSwitchNotice")
    fun groupScreenshotSwitchNotice(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/quitGroup")
    fun quitGroup(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/updViewRedPacketMessageSwitch")
    fun updateViewRedPacketMessageSwitch(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("group/dismissGroup")
    fun dismissGroup(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<Any>>

    @POST("regularly/getPickUpRegularly")
    fun getPickUpRegularly(
        @Body
        param: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<BaseNetBean<RegularlyBean>>
}
