package net.tordavan.app.danpin.adapter.tree_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a tree of Nodes given as a flat list. The list is built parent first
 * (each node right after its parent or its parent's earlier children), so a node's parent is the
 * nearest earlier node whose id equals its pId; a node never parents itself, as the gateway rows
 * of the area tree carry their own id as pId. Rows show the nodes whose ancestors are all
 * expanded; tapping a row with children expands or collapses it and then tells the click
 * listener.
 */
public abstract class TreeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    /**
     * Every node in tree order.
     */
    protected List<Node> mAllNodes;
    /**
     * The nodes now shown, in tree order.
     */
    protected List<Node> mNodes;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    /**
     * @param defaultExpandLevel nodes above this level start expanded (level 0 is a root), e.g. 2
     *                           shows roots, their children and grandchildren
     * @param iconExpand         icon of an expanded node with children, -1 for none
     * @param iconNoExpand       icon of a collapsed node with children, -1 for none
     */
    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel,
                               int iconExpand, int iconNoExpand) {
        mContext = context;
        // Clearing links first lets the same Node objects be handed to a new adapter without
        // children being added twice.
        for (Node node : datas) {
            node.getChildren().clear();
            node.setParent(null);
            node.iconExpand = iconExpand;
            node.iconNoExpand = iconNoExpand;
        }
        List<Node> roots = new ArrayList<Node>();
        for (int i = 0; i < datas.size(); i++) {
            Node node = datas.get(i);
            Node parent = null;
            // Searches backward and stops at the first match. With duplicate ids, the nearest
            // earlier node wins. The worst case is quadratic in the list size.
            for (int j = i - 1; j >= 0 && parent == null; j--) {
                Node candidate = datas.get(j);
                if (candidate.getId() != null && candidate.getId().equals(node.getpId())) {
                    parent = candidate;
                }
            }
            // A node whose parent appears later in the list, or not at all, becomes a root.
            if (parent == null) {
                roots.add(node);
            } else {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
        // Rebuilt depth first from the roots, so mAllNodes follows tree order even when the input
        // interleaves branches.
        mAllNodes = new ArrayList<Node>();
        for (Node root : roots) {
            addInTreeOrder(root, defaultExpandLevel);
        }
        mNodes = visibleNodes();
    }

    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        this(mTree, context, datas, defaultExpandLevel, -1, -1);
    }

    @SuppressWarnings("unchecked")
    private void addInTreeOrder(Node node, int defaultExpandLevel) {
        mAllNodes.add(node);
        // E.g. defaultExpandLevel 0 starts every node collapsed, so only roots are shown.
        node.setExpand(node.getLevel() < defaultExpandLevel);
        setIcon(node);
        for (Node child : (List<Node>) node.getChildren()) {
            addInTreeOrder(child, defaultExpandLevel);
        }
    }

    private void setIcon(Node node) {
        if (node.isLeaf()) {
            node.setIcon(-1);
        } else {
            node.setIcon(node.isExpand() ? node.iconExpand : node.iconNoExpand);
        }
    }

    private List<Node> visibleNodes() {
        List<Node> visible = new ArrayList<Node>();
        for (Node node : mAllNodes) {
            if (node.isRoot() || node.isParentExpand()) {
                visible.add(node);
            }
        }
        return visible;
    }

    /**
     * Opens a closed node with children or closes an open one, and refreshes the rows.
     */
    public void expandOrCollapse(int position) {
        Node node = mNodes.get(position);
        if (node != null && !node.isLeaf()) {
            node.setExpand(!node.isExpand());
            // Every icon is recomputed, though only the toggled node's can change; this keeps each
            // icon in step with its expand flag.
            for (Node n : mAllNodes) {
                setIcon(n);
            }
            mNodes = visibleNodes();
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws the row of a node whose state (e.g. a task's on/off) changed.
     */
    public void notifyDataSwitch(Node node) {
        // indexOf gives -1 for a node hidden under a collapsed ancestor, and that case falls back
        // to a full refresh.
        int position = mNodes.indexOf(node);
        if (position >= 0) {
            notifyItemChanged(position);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows shift after an expand or
                // collapse. NO_POSITION during a pending layout is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The node is read before expandOrCollapse replaces mNodes. Leaves are passed to
                // the listener even though they do not toggle.
                Node node = mNodes.get(position);
                expandOrCollapse(position);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
        onBindViewHolder(mNodes.get(position), holder, position);
    }

    @Override
    public int getItemCount() {
        return mNodes.size();
    }

    public abstract void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position);
}
