/*
 * Connects an item click in one privilege group's list to the click listener held by the outer
 * groups adapter. Each instance is bound to one group, so the group's name can travel with the
 * clicked privilege.
 */
package app.privilege.adapter;

import cn.net.mideza.jinbao.model.beans.Privilege;
import cn.net.mideza.jinbao.model.beans.PrivilegesGroup;
import cn.net.mideza.jinbao.ui.BaseRecyclerViewAdapter;
import cn.net.mideza.jinbao.ui.privilege.adapter.PrivilegeGroupsAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PrivilegeItemClickListener implements BaseRecyclerViewAdapter.OnItemClickListener<Privilege> {

    public final PrivilegeGroupsAdapter groupsAdapter;
    public final PrivilegesGroup group;

    public PrivilegeItemClickListener(PrivilegeGroupsAdapter groupsAdapter, PrivilegesGroup group) {
        this.groupsAdapter = groupsAdapter;
        this.group = group;
    }

    @Override
    public void onItemClick(@NotNull Privilege item, int position) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The listener is fetched from the adapter on every click, so a later replacement is used;
        // position is the index within this group's list, passed on as is.
        groupsAdapter.getPrivilegeClickListener().onPrivilegeClick(item, group.getName(), position);
    }
}
