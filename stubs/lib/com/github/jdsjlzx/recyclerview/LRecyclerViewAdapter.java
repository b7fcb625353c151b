/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx): the adapter wrapper that puts the refresh
 * header row before the wrapped adapter's rows. Written from the app's caller
 * (AllEquipmentFragmentView), not from the library's code.
 */
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemLongClickListener;

/**
 * Wraps an adapter: position 0 is the refresh header (a row of no height while no refresh runs),
 * and wrapped row i is at position i + 1. Rows are the wrapped adapter's own view holders, so
 * getAdapterPosition() on them counts the header. Changes the wrapped adapter announces are
 * passed on shifted by one.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int HEADER_COUNT = 1;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private OnItemLongClickListener onItemLongClickListener;

    @SuppressWarnings("rawtypes")
    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.inner = innerAdapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + HEADER_COUNT, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + HEADER_COUNT, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + HEADER_COUNT, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + HEADER_COUNT, toPosition + HEADER_COUNT);
            }
        });
    }

    /**
     * Called with the wrapped position of a row that is long-pressed.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + HEADER_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < HEADER_COUNT) {
            return TYPE_REFRESH_HEADER;
        }
        return inner.getItemViewType(position - HEADER_COUNT);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            View header = new View(parent.getContext());
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        final RecyclerView.ViewHolder holder = inner.onCreateViewHolder(parent, viewType);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemLongClickListener == null || position == RecyclerView.NO_POSITION) {
                    return false;
                }
                onItemLongClickListener.onItemLongClick(v, position - HEADER_COUNT);
                return true;
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= HEADER_COUNT) {
            inner.onBindViewHolder(holder, position - HEADER_COUNT);
        }
    }
}
