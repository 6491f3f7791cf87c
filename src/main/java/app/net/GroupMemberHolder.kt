/*
 * Holds one group member list in a process-wide singleton so screens can hand it to one another.
 * setMembers keeps the caller's list itself, not a copy. Each getter builds a fresh list, and with
 * no list set they return empty results.
 */
package app.net

import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.db.table.GroupMemberOut

object GroupMemberHolder {
    private var members: ArrayList<GroupMemberOut>? = null

    /**
     * Items are added as they are, which compiles because GroupMemberOut is a GroupMember.
     */
    fun getMembers(): ArrayList<GroupMember> {
        val mems = ArrayList<GroupMember>()
        members?.apply {
            forEach { gmo ->
                val gm = gmo
                mems.add(gm)
            }
        }
        return mems
    }

    fun getMemberIds(): ArrayList<String> {
        val ids = ArrayList<String>()
        members?.apply {
            forEach { gm ->
                gm.memberId?.let(ids::add)
            }
        }
        return ids
    }

    fun getMemberOuts(): ArrayList<GroupMemberOut> {
        val outs = ArrayList<GroupMemberOut>()
        members?.apply {
            forEach { outs.add(it) }
        }
        return outs
    }

    /**
     * Returns the final element, or a new GroupMemberOut when nothing is stored.
     */
    fun getLastMemberOut(): GroupMemberOut {
        var out = GroupMemberOut()
        members?.apply {
            forEach { out = it }
        }
        return out
    }

    fun hasMembers(): Boolean {
        return members.isNullOrEmpty().not()
    }

    fun setMembers(members: ArrayList<GroupMemberOut>) {
        this.members = members
    }

    fun clearMembers() {
        // Empties the very list that was passed to setMembers, which the caller may still hold.
        members?.clear()
        members = null
    }
}
