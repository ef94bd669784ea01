/*
 * A RecyclerView adapter that lists permissions, one text row each. setData replaces the whole
 * list and redraws it. Each row shows the name that PermissionConstants.PERMISSION_NAMES gives for
 * the permission's type.
 */
package com.lorvaria.cleaner.main.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.util.PermissionConstants;

import java.util.ArrayList;
import java.util.List;

/** The permissions still to fix, one name a row. */
public class AgainCheckAutoPermissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<AutoPermission> permissions = new ArrayList<>();

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show up. A null argument makes addAll throw.
     */
    public void setData(List<AutoPermission> pending) {
        permissions.clear();
        permissions.addAll(pending);
        notifyDataSetChanged();
    }

    /**
     * Always equal to getItemCount; callers use it to learn how many permissions are still
     * pending.
     */
    public int getPendingCount() {
        return permissions.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(0, 16, 0, 16);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; the row itself
        // is the item view.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    /**
     * Looks up the display name by the row's permission type; the row is cast back to the TextView
     * made in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(PermissionConstants.PERMISSION_NAMES.get(permissions.get(position).getPermissionType()));
    }

    @Override
    public int getItemCount() {
        return permissions.size();
    }
}
