/*
 * Callback for a tap on a tree row; it gets the node and its adapter position.
 */
package net.tordavan.app.danpin.adapter.tree_adapter;

public interface OnTreeNodeClickListener {
    void onClick(Node node, int position);
}
