/*
 * Checks GroupMenus' role rules directly on hand-built Group and GroupMember objects, with no
 * server or screen involved. settings and management take a group whose only set field is the
 * user's role. memberActions takes the actor's role, the actor's id and the target member.
 */
package com.umbrella.im.xianxin.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.net.GroupMenuItem;
import com.umbrella.im.db.table.Group;
import com.umbrella.im.db.table.GroupMember;
import com.umbrella.im.xianxin.util.GroupMenuEnum;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The role rules of a group's settings, management and member actions. */
@RunWith(RobolectricTestRunner.class)
public class GroupMenusTest {

    @Test
    public void settingsFollowTheRole() {
        List<GroupMenuItem> owner = GroupMenus.INSTANCE.settings(group(GroupMenus.OWNER));
        // For the owner, the settings include TYPE_ASSIGN_GROUP and end with 解散群聊, and the first
        // item is enabled.
        assertTrue(categories(owner).contains(GroupMenuEnum.TYPE_ASSIGN_GROUP));
        assertEquals("解散群聊", owner.get(owner.size() - 1).getTitle());
        assertTrue(owner.get(0).isEnabled());

        List<GroupMenuItem> admin = GroupMenus.INSTANCE.settings(group(GroupMenus.ADMIN));
        assertFalse(categories(admin).contains(GroupMenuEnum.TYPE_ASSIGN_GROUP));
        assertEquals("退出群聊", admin.get(admin.size() - 1).getTitle());
        assertTrue(admin.get(0).isEnabled());

        // Role 0 is the tests' plain member. Their settings have the items at positions 0 and 2
        // disabled.
        List<GroupMenuItem> member = GroupMenus.INSTANCE.settings(group(0));
        assertFalse(member.get(0).isEnabled());
        assertFalse(member.get(2).isEnabled());
    }

    @Test
    public void onlyTheOwnerSetsAdminsAndMembersManageNothing() {
        assertTrue(categories(GroupMenus.INSTANCE.management(group(GroupMenus.OWNER))).contains(GroupMenuEnum.TYPE_GROUP_MANAGER));
        List<GroupMenuEnum> admin = categories(GroupMenus.INSTANCE.management(group(GroupMenus.ADMIN)));
        assertFalse(admin.contains(GroupMenuEnum.TYPE_GROUP_MANAGER));
        assertTrue(admin.contains(GroupMenuEnum.TYPE_GROUP_ALL_MUTE));
        // management gives an empty list, not null, for role 0.
        assertTrue(GroupMenus.INSTANCE.management(group(0)).isEmpty());
    }

    @Test
    public void membersAreActedOnOnlyFromAbove() {
        GroupMember admin = member("2", GroupMenus.ADMIN);
        GroupMember plain = member("3", 0);
        plain.setMuteStatus(2);
        // The comparison uses List.of, so both the entries and their order are fixed.
        assertEquals(List.of(GroupMenuEnum.TYPE_GROUP_CANCEL_MANAGER, GroupMenuEnum.TYPE_GROUP_MUTE, GroupMenuEnum.TYPE_GROUP_BAN_REDPACKET),
                GroupMenus.INSTANCE.memberActions(GroupMenus.OWNER, "1", admin));
        // With muteStatus 2, the target gets TYPE_GROUP_REMOVE_MUTE, where the admin target above,
        // left at its default, got TYPE_GROUP_MUTE.
        assertEquals(List.of(GroupMenuEnum.TYPE_GROUP_REMOVE_MUTE, GroupMenuEnum.TYPE_GROUP_BAN_REDPACKET),
                GroupMenus.INSTANCE.memberActions(GroupMenus.ADMIN, "2", plain));
        // Empty results come from an admin acting on another admin, an admin on the owner, an
        // actor whose id equals the target's ("3"), and role 0 on anyone.
        assertTrue(GroupMenus.INSTANCE.memberActions(GroupMenus.ADMIN, "9", admin).isEmpty());
        assertTrue(GroupMenus.INSTANCE.memberActions(GroupMenus.ADMIN, "2", member("1", GroupMenus.OWNER)).isEmpty());
        assertTrue(GroupMenus.INSTANCE.memberActions(GroupMenus.OWNER, "3", plain).isEmpty());
        assertTrue(GroupMenus.INSTANCE.memberActions(0, "9", plain).isEmpty());
    }

    private static Group group(int role) {
        // Only groupUserRole is set, and every other Group field keeps its default.
        Group group = new Group();
        group.setGroupUserRole(role);
        return group;
    }

    private static GroupMember member(String id, int role) {
        GroupMember member = new GroupMember();
        member.setMemberId(id);
        member.setRole(role);
        return member;
    }

    private static List<GroupMenuEnum> categories(List<GroupMenuItem> items) {
        return items.stream().map(GroupMenuItem::getCategory).collect(Collectors.toList());
    }
}
