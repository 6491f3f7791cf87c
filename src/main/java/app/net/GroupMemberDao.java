/*
 * Declares the reads and writes on group members, keyed mostly by group id together with a member
 * or user id. Methods that return GroupMember give the table row itself, while those that return
 * GroupMemberOut give the joined form. LiveData results are holders the caller observes, Single
 * hands one value to a subscriber, and List and plain results come back directly on the calling
 * thread.
 */
package app.net;

import androidx.room.Dao;
import androidx.lifecycle.LiveData;
import com.umbrella.im.db.table.GroupMember;
import com.umbrella.im.db.table.GroupMemberOut;
import io.reactivex.Single;
import java.util.List;

/**
 * Room DAO for the GroupMember table (rows read as GroupMemberOut join FriendInfo); GroupMemberDaoImpl implements it.
 */
@Dao
public interface GroupMemberDao {
    GroupMember getMember(String groupId, String userId);
    void deactivateMember(String id, String groupId);
    /**
     * The two insertMembers overloads take the same rows, either as a List or as varargs.
     */
    void insertMembers(List<GroupMember> members);
    /**
     * This overload is scoped to one group, while updateMarkName(userId, remark) takes no group
     * id.
     */
    int updateMarkName(String groupId, String userId, String markName);
    void updateInviter(String inviterName, int type, String inviterHead, long inviteTime, String groupId, String memberId);
    LiveData<List<GroupMemberOut>> getAllowedMembersLive(String groupId, int role);
    void insert(GroupMember member);
    LiveData<List<GroupMemberOut>> getMembersByRoleLive(String groupId, int role);
    List<GroupMemberOut> getMembersPage(String groupId, int offset, int limit);
    LiveData<Long> countLiveMembers(String groupId);
    List<GroupMemberOut> searchMembersAboveRole(String groupId, int level, String key);
    List<GroupMemberOut> searchMembersByKeyword(String groupId, String keyword);
    GroupMemberOut findGroupMember(String groupId, String memberId);
    LiveData<List<GroupMemberOut>> getMutedMembersAboveRole(String groupId, int role);
    LiveData<List<GroupMemberOut>> getMembersExceptMember(String groupId, String memberId);
    LiveData<GroupMemberOut> getMember2(String groupId, String memberId);
    int deleteByGroupId(String groupId);
    List<GroupMemberOut> searchMembers(String groupId, int role, String keyword);
    void updateMemberState(String groupId, String memberId, int del, int isActive);
    void insertMembers(GroupMember... groupMembers);
    void updateMembers(List<GroupMember> groupMemberList);
    /**
     * The overload further down also takes a role.
     */
    LiveData<List<GroupMemberOut>> observeMembers(String groupId);
    List<String> findGroupIdsByMember(String memberId);
    void updateHeadAndNickName(String headUrl, String nickName, String memberId, String groupId);
    List<GroupMemberOut> searchGroupMembers(String groupId, int notRole, String key);
    int deleteMembers(List<GroupMember> members);
    LiveData<List<GroupMemberOut>> observeMembers(String groupId, int role);
    void updateMemberNames(String groupId, String userId, String name, String markName);
    List<GroupMemberOut> searchProhibitedRedpacketMembers(String groupId, int memberRole, String key);
    GroupMember getGroupOwner(String groupId);
    void deleteGroupMember(String groupId);
    int updateMarkName(String userId, String remark);
    void updateGroupMemberNickName(int showGroupNickName, String groupId, String memberId);
    List<GroupMemberOut> searchMembersWithMuteStatus(String groupId, int memberRole, String key);
    /**
     * This is the Rx form of a member lookup by group and user, for callers that subscribe rather
     * than observe.
     */
    Single<GroupMemberOut> getGroupMember(String groupId, String userId);
    LiveData<List<GroupMemberOut>> getGroupMembersLiveData(String groupId, int refreshNum);
    List<GroupMemberOut> searchGroupMembers3(String groupId, int role, String filter);
    /** Ownership passes from oldOwnerId, who becomes a plain member, to ownerId. */
    void updateGroupJoins(String groupId, String oldOwnerId, String ownerId);
}
